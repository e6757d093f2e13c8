package com.valvatec.butlerapp.Retrofit;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the app's one Retrofit client. The server's address is a setting: the system property
 * "butler.api.url", read when the client is first built, and by default the API server on this
 * machine. Callbacks run on the main thread, since the screens update their views from them.
 */
public class ApiClient {
    public static final String BASE_URL_PROPERTY = "butler.api.url";
    public static final String DEFAULT_BASE_URL = "http://localhost:8080/";

    private static Retrofit retrofit;

    public static synchronized Retrofit getApiClient() {
        if (retrofit == null) {
            final Handler mainThread = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL))
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            mainThread.post(command);
                        }
                    })
                    .build();
        }
        return retrofit;
    }
}
