/*
 * Shows the home screen. On creation it binds the drawer layout and registers itself as the
 * drawer's listener. It then places the task list fragment into the main container and the menu
 * fragment into the drawer pane, and on API 23 and newer requests network-state and both location
 * permissions if any is missing. The instance sits in a static field returned by getInstance, so
 * other code can reach closeDrawer, openDrawer or hideDrawer on it, and every drawer slide hides
 * the soft keyboard.
 */
package com.valvatec.butlerapp.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvatec.butlerapp.AppController;
import com.valvatec.butlerapp.Fragment.MyTasks;
import com.valvatec.butlerapp.Fragment.SlidingMenu;
import com.valvatec.butlerapp.R;
import com.valvatec.butlerapp.SessionManager;

/**
 * Main screen after login. It hosts the task list and the sliding menu in a drawer and asks for
 * location permissions again while the user can still grant them.
 */
public class HomeActivity extends AppCompatActivity implements DrawerLayout.DrawerListener {
    /**
     * Filled by ButterKnife.bind in onCreate and null before that call, so addDrawerListener has
     * to come after binding.
     */
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;

    private static final int PERMISSION_CALLBACK_CONSTANT = 100;
    /**
     * Passed with every permission request; the result handler does not compare it.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;

    /**
     * Created in onCreate only after getUserData has run, and used here to log the stored user id.
     */
    SessionManager sessionManager;
    /**
     * Holds the last permission list handed to requestPermissions.
     */
    String[] request;
    public static HomeActivity homeActivity;
    /**
     * Intent extras read by getUserData; null when the activity was started without extras.
     */
    Bundle bundle;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Binding has to come before the next line, which uses the bound drawerLayout.
        ButterKnife.bind(this);
        drawerLayout.addDrawerListener(this);
        // The fragments are committed here, before the permission check, so they are placed
        // whether or not permissions are granted.
        getUserData();

        sessionManager = new SessionManager(this);
        // Runtime permissions exist only from API 23; on older versions install-time grants apply
        // and no request is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!permissionGranted()) {
                requestPermission();
            }
        }

        // Logs the user id that the login screen saved to the session before starting this
        // activity.
        Log.e("userIdButler",sessionManager.getUserId());


        // The newest instance is stored, so after a logout and a new login getInstance() returns
        // the activity on screen, not the finished one.
        homeActivity = this;
    }

    /**
     * Returns the most recently created instance, or null once it has been destroyed and no newer
     * one exists.
     */
    public static HomeActivity getInstance() {
        return homeActivity;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A destroyed activity is not kept, unless a newer one has already taken its place.
        if (homeActivity == this) {
            homeActivity = null;
        }
    }

    /**
     * Uses the window token of the menu pane view; any view attached to this window carries the
     * same token.
     */
    @SuppressLint("WrongViewCast")
    public void hide_keyboard() {
        InputMethodManager imm = (InputMethodManager) getApplication().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(findViewById( R.id.menu_items).getWindowToken(), 0);

    }
    public void closeDrawer() {
        drawerLayout.closeDrawer(Gravity.START);
    }

    public void openDrawer() {
        drawerLayout.openDrawer(Gravity.START);
    }

    /**
     * Closes the start drawer; both calls leave it closed, whether it was open or not.
     */
    public void hideDrawer() {
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        }
        drawerLayout.closeDrawer(Gravity.START);
    }

    /**
     * Runs repeatedly while the drawer moves, so the keyboard is hidden as soon as a drag begins,
     * not only once the drawer is fully open.
     */
    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        hide_keyboard();
    }

    @Override
    public void onDrawerOpened(View drawerView) {

    }

    @Override
    public void onDrawerClosed(View drawerView) {

    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    /**
     * Returns false on the first denied entry. An empty array, which Android delivers when a
     * request is interrupted, counts as all granted. Example: {GRANTED, DENIED} gives false.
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
        // Any denial shows a snackbar and asks for location again, unless the user chose not to be
        // asked again, which the system answers with an instant denial. requestCode is not checked.
        if (!hasAllPermissionsGranted(grantResults)) {
            // Fine location alone decides the retry for all three permissions. A fresh request
            // shows the system dialog again, and the snackbar below still appears.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.ACCESS_FINE_LOCATION))
                requestPermission();
            AppController.getInstance().customSnackBar(getWindow().getDecorView().getRootView(),getString(R.string.you_denied_permissions));

        }
    }

    /**
     * Checks network state, then fine and then coarse location, and stops at the first one not
     * granted, so true needs all three.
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

        // All three are requested together, including ones already held; the system prompts only
        // for the dangerous ones still missing.
        request = new String[]{android.Manifest.permission.ACCESS_NETWORK_STATE, android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION};
        ActivityCompat.requestPermissions(this, request, PERMISSION_REQUEST_CODE);
    }
    /**
     * Reads the launch extras and then loads the two fragments; the extras do not change which
     * fragments are placed.
     */
    void getUserData()
    {
        bundle = getIntent().getExtras();

        if(bundle!=null)
        {

            Bundle map_content = new Bundle();
            map_content.putString("order_uid", bundle.getString("order_uid"));
            map_content.putString("type", bundle.getString("type"));
        }
        // replace removes whatever fragment the container held, so a recreated activity ends with
        // one task list rather than two.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, new MyTasks()).commit();

        // The menu fragment goes into the drawer pane whose window token hide_keyboard uses.
        getSupportFragmentManager().beginTransaction().replace(R.id.menu_items, new SlidingMenu()).commit();

    }

}
