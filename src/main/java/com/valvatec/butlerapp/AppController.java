/*
 * Sets a logging StrictMode policy and a default font at application start, and offers shared
 * helpers for a progress dialog and snackbars through a static instance.
 */
package com.valvatec.butlerapp;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.StrictMode;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.Window;

import com.valvatec.butlerapp.Util.TypefaceUtil;

public class AppController extends Application {

    /**
     * Set in onCreate; null only before the application has been created.
     */
    public static AppController appController;
    public Dialog progressDialog;

    @Override
    public void onCreate() {
        super.onCreate();
        // detectAll with penaltyLog reports main-thread disk and network access to the log without
        // crashing.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build();

        StrictMode.setThreadPolicy(policy);

        // Replaces the SERIF typeface app-wide with the bundled font file.
        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", "fonts/technic_Regular.ttf");
        if (appController == null) {
            appController = this;
        }
    }

    public static synchronized AppController getInstance() {
        return appController;
    }

    /**
     * Each call builds a new dialog for the given context and stores it in progressDialog,
     * replacing the previous one.
     */
    public Dialog initProgressDialog(Context context) {
        progressDialog = new Dialog(context);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setContentView(R.layout.progress_dialog_view);
        // Not cancelable, so back presses and outside touches cannot dismiss it; callers have to
        // hide it themselves.
        progressDialog.setCancelable(false);

        return progressDialog;
    }

    /**
     * The view is used only to find a parent for the snackbar.
     */
    public void customSnackBar(View coordinatorLayout, String Message) {
        Snackbar.make(coordinatorLayout, Message, Snackbar.LENGTH_LONG).show();
    }
}
