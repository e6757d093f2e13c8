/*
 * Signs a user in. A tap on the login card checks permissions and reads a location fix, and only
 * then sends email, password, coordinates and a Firebase token to the login endpoint. On success
 * with the role butler it saves user id, name, image and a logged-in flag, then opens the home
 * screen in a fresh task. The progress dialog is shown when the request starts and hidden in both
 * callbacks, and each failure path ends in a snackbar. Only one TrackGPS instance is kept at a
 * time; it is stopped before it is replaced and on destroy.
 */
package com.valvatec.butlerapp.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.WindowManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvatec.butlerapp.AppController;
import com.valvatec.butlerapp.Models.LoginModal;
import com.valvatec.butlerapp.R;
import com.valvatec.butlerapp.Retrofit.ApiClient;
import com.valvatec.butlerapp.Retrofit.ApiInterface;
import com.valvatec.butlerapp.Services.ConnectivityReceiver;
import com.valvatec.butlerapp.Services.TrackGPS;
import com.valvatec.butlerapp.SessionManager;
import com.google.firebase.iid.FirebaseInstanceId;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {
    /**
     * Text from both fields is trimmed before sending, so leading or trailing spaces in the
     * password are dropped too.
     */
    @BindView(R.id.edt_login_email)
    EditText eEmailLogin;
    @BindView(R.id.edt_login_password)
    EditText ePasswordLogin;
    /**
     * A click on this card runs loginButton through the OnClick binding.
     */
    @BindView(R.id.cv_login_button)
    CardView cvButtonLogin;

    CoordinatorLayout coordinatorLayout;
    SessionManager sessionManager;
    /**
     * Built once in initView; showDialog and hideDialog check isShowing, so repeated calls have no
     * extra effect.
     */
    Dialog progressDialog;
    /**
     * Null until the first login tap.
     */
    TrackGPS trackGps;

    /**
     * Rebuilt from the shared API client on every login attempt.
     */
    public ApiInterface apiInterface;
    String[] request;

    private static final int PERMISSION_CALLBACK_CONSTANT = 100;
    private static final int PERMISSION_REQUEST_CODE = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen decorations, so the
            // layout draws behind the status bar.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        sessionManager = new SessionManager(this);
        // Has to run before any login call, because showDialog and hideDialog use this dialog
        // without a null check.
        progressDialog = AppController.getInstance().initProgressDialog(this);

        // Asks up front on API 23 and newer; loginButton checks again because the user may have
        // refused here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!permissionGranted()) {
                requestPermission();
            }
        }

    }

    @OnClick(R.id.cv_login_button)
    public void loginButton() {
        // While permissions are missing a tap only re-requests them, so the user has to tap again
        // after granting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!permissionGranted()) {
                requestPermission();
            } else {
                locationTracker();
            }
        } else {
            locationTracker();
        }

    }

    /**
     * Sends the login request asynchronously. Retrofit on Android runs both callbacks on the main
     * thread, so they can touch views and the dialog directly.
     */
    public void getLoginStatus(String EmailId, String Password, String latitude, String longitude, String deviceToken) {
        showDialog();
        apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        // The last argument fixes the device type as android.
        Call<LoginModal> call = apiInterface.getLoginStatus(EmailId, Password, latitude, longitude, deviceToken, "android");

        call.enqueue(new Callback<LoginModal>() {
            @Override
            public void onResponse(Call<LoginModal> call, Response<LoginModal> response) {

                Log.e("response", response.toString());
                hideDialog();
                // An HTTP error status carries no body to read.
                if (response.body() == null) {
                    AppController.getInstance().customSnackBar(getWindow().getDecorView().getRootView(), "Something went Wrong");
                    return;
                }
                // A success value of 1 means the login was accepted; any other value shows the
                // server's message instead.
                if (response.body().getSuccess() == 1) {
                    // Only the butler role may enter, compared case-insensitively. Any other role
                    // with valid credentials gets the invalid-credentials snackbar, and nothing is
                    // stored.
                    if (response.body().getUserdata().getRole().equalsIgnoreCase("butler")) {
                        // The session is written before HomeActivity starts, since HomeActivity
                        // reads the user id in its onCreate.
                        sessionManager.setUserId(response.body().getUserdata().getId());
                        sessionManager.setIsUserLogin(true);
                        sessionManager.setUserName(response.body().getUserdata().getProfile().getContact_name());
                        sessionManager.setUserImage(response.body().getUserdata().getProfile().getProfile_image());
                        Log.e("UserId",""+response.body().getUserdata().getId());
                        Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                        // NEW_TASK together with CLEAR_TASK removes the login screen and anything
                        // beneath it, so pressing back on the home screen leaves the app.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    } else {
                        AppController.getInstance().customSnackBar(getWindow().getDecorView().getRootView(), "Invalid Credentials");
                    }

                } else {
                    AppController.getInstance().customSnackBar(getWindow().getDecorView().getRootView(),response.body().getMessage());
                }
            }

            // Runs for network errors or a body that cannot be parsed, not for HTTP error codes,
            // and shows the same no-internet message for every cause.
            @Override
            public void onFailure(Call<LoginModal> call, Throwable t) {
                Log.e("failure","" +t.toString());
                hideDialog();
                AppController.getInstance().customSnackBar(getWindow().getDecorView().getRootView(), "Please connect to internet");
            }

        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // trackGps is still null if the user never tapped login.
        if(trackGps!=null)
        {
            trackGps.stopUsingGPS();
        }
    }

    /**
     * Needs a location fix before logging in. The request goes out only when location is
     * available, both fields are non-empty after trimming, latitude is non-null and the device is
     * connected.
     */
    public void locationTracker(){

        // A new TrackGPS is created on every tap, after the previous one stops its updates.
        if (trackGps != null) {
            trackGps.stopUsingGPS();
        }
        trackGps = new TrackGPS(this);
        // When location cannot be obtained, the settings alert is shown instead and no request is
        // sent.
        if (trackGps.canGetLocation()) {
            // If a field is empty or no latitude is known yet, the tap does nothing and shows no
            // message.
            if (!eEmailLogin.getText().toString().trim().equalsIgnoreCase("") && !ePasswordLogin.getText().toString().trim().equalsIgnoreCase("") && trackGps.getLatitude()!=null) {
                // The connection is checked before showing the dialog, so an offline tap gets only
                // a snackbar.
                if (ConnectivityReceiver.isConnected())
                    getLoginStatus(eEmailLogin.getText().toString().trim(), ePasswordLogin.getText().toString().trim(),String.valueOf(trackGps.getLatitude()), String.valueOf(trackGps.getLongitude()),FirebaseInstanceId.getInstance().getToken());
                else
                    AppController.getInstance().customSnackBar(getWindow().getDecorView().getRootView(), "Please connect to internet");
            }
        } else {

            // can't get location
            // GPS or Network is not enabled
            // Ask user to enable GPS/network in settings
            trackGps.showSettingsAlert();
        }
    }

    /**
     * Does nothing when the dialog is already hidden.
     */
    public void hideDialog() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    public void showDialog() {
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    /**
     * Empty results, as from an interrupted request, count as granted.
     */
    public boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Unlike the home screen, a denial here only shows a snackbar and does not request again.
        if (!hasAllPermissionsGranted(grantResults)) {
            AppController.getInstance().customSnackBar(getWindow().getDecorView().getRootView(),getString(R.string.you_denied_permissions));
        }
    }

    /**
     * All three must be granted; the first one missing returns false.
     */
    private boolean permissionGranted() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_NETWORK_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }

    private void requestPermission() {

        request = new String[]{android.Manifest.permission.ACCESS_NETWORK_STATE, android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION};
        // The same request code is used for every request and is not checked on return.
        ActivityCompat.requestPermissions(this, request, PERMISSION_REQUEST_CODE);
    }
}
