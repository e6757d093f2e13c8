package com.valvatec.butlerapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valvatec.butlerapp.Activity.HomeActivity;
import com.valvatec.butlerapp.Activity.LoginActivity;
import com.valvatec.butlerapp.Retrofit.ApiClient;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import butlerserver.ApiServer;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.ACCESS_NETWORK_STATE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app as its host starts it, against the stub API server (one per test JVM, back on its seed
 * data before every test), with the location permissions granted and a location fix.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ButlerTestCase {
    public static final String RIDER = "rider@butler.test", RIDER_PASSWORD = "butler123";
    public static final String RIDER_WITHOUT_HISTORY = "asha@butler.test", ITS_PASSWORD = "butler456";

    protected static ApiServer server;
    protected AppController app;

    @Before
    public void startApp() throws IOException {
        if (server == null) {
            server = new ApiServer(0);
            System.setProperty(ApiClient.BASE_URL_PROPERTY, server.url());
        }
        server.reset();
        app = (AppController) RuntimeEnvironment.getApplication();
        // Robolectric makes a new Application for each test in one process; on a device each start
        // is a new process, whose AppController is the instance.
        AppController.appController = app;
        shadowOf(app).grantPermissions(ACCESS_NETWORK_STATE, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.57);
        fix.setLongitude(88.36);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    protected LocationManager locationManager() {
        return (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    }

    /** Runs the main thread until every server call has answered and its callback has run. */
    protected static void settle() {
        Dispatcher dispatcher = ((OkHttpClient) ApiClient.getApiClient().callFactory()).dispatcher();
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (dispatcher.runningCallsCount() == 0) {
                shadowOf(Looper.getMainLooper()).idle();
                if (dispatcher.runningCallsCount() == 0) {
                    return;
                }
            }
            if (System.currentTimeMillis() > deadline) {
                fail("server calls did not finish");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The launcher activity, started from the launch intent as the host starts it. */
    protected LoginActivity startLogin() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
    }

    protected void logIn(LoginActivity login, String email, String password) {
        ((EditText) login.findViewById(R.id.edt_login_email)).setText(email);
        ((EditText) login.findViewById(R.id.edt_login_password)).setText(password);
        login.findViewById(R.id.cv_login_button).performClick();
        settle();
    }

    /** Logs in through LoginActivity and opens the HomeActivity it starts. */
    protected HomeActivity openHome(String email, String password) {
        logIn(startLogin(), email, password);
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        settle();
        return activity;
    }

    protected static void click(View view) {
        view.performClick();
        settle();
    }

    /** The text of the snackbar shown in the window, or null. */
    protected static String snackbar(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A row of the drawer menu: 0 My Tasks, 1 My Profile, 2 Transaction History, 3 Logout. */
    protected static View menuRow(Activity home, int position) {
        return row((RecyclerView) home.findViewById(R.id.rv_sliding_menu), position).findViewById(R.id.rl_item_click_sliding_menu);
    }

    protected static void tapMenuRow(Activity home, int position) {
        click(menuRow(home, position));
    }

    /** Taps the views one after another, as a user does, before the server answers any call. */
    protected static void tapBeforeTheServerAnswers(View... views) {
        synchronized (server) {
            for (View view : views) {
                view.performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        settle();
    }

    /** Spoils the server's first user record, so that it answers every call with HTTP 500. */
    protected static void breakServer() {
        server.user("1").remove("id");
    }

    /** Draws frames until a drawer or pager has finished its slide. */
    protected static void animate(View view) {
        for (int frame = 0; frame < 60; frame++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            view.computeScroll();
        }
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }
}
