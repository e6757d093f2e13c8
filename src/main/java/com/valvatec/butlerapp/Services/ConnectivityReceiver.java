/*
 * Returns true only when the ConnectivityManager, reached through AppController's instance, has an
 * active network that reports itself connected. No active network, or one that is still
 * connecting, gives false.
 */
package com.valvatec.butlerapp.Services;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.valvatec.butlerapp.AppController;

/**
 * Tells whether the device has a connected network.
 */
public class ConnectivityReceiver {

    public static boolean isConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) AppController.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
