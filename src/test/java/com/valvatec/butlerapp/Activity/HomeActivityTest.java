/*
 * Drives HomeActivity after a real login through the launch screen, which openHome in
 * ButlerTestCase performs as the seeded rider. Each test then taps the toolbar icon or drawer
 * rows, or feeds it permission results or a broadcast. It checks the fragments, the drawer state,
 * the snackbar, SessionManager and the stub server's user record. A drawer slide only settles
 * after animate has drawn its frames. Taps that call the server go through click, which runs
 * settle so every callback has run before the assertions.
 */
package com.valvatec.butlerapp.Activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;

import com.valvatec.butlerapp.ButlerTestCase;
import com.valvatec.butlerapp.Fragment.MyProfile;
import com.valvatec.butlerapp.Fragment.MyTasks;
import com.valvatec.butlerapp.Fragment.SlidingMenu;
import com.valvatec.butlerapp.Fragment.TransactionHistory;
import com.valvatec.butlerapp.R;
import com.valvatec.butlerapp.SessionManager;

import org.junit.Test;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.ACCESS_NETWORK_STATE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeActivityTest extends ButlerTestCase {

    @Test
    public void homeShowsTasksAndMenuAndTheToolbarIconOpensTheDrawer() {
        HomeActivity home = openHome(RIDER, RIDER_PASSWORD);

        // At start, the main container holds MyTasks and the menu_items container holds
        // SlidingMenu.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MyTasks);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.menu_items) instanceof SlidingMenu);
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // The keyboard is shown first so that the final assertion proves the drawer slide hid it;
        // without this the check would pass even if nothing reacted to the drawer.
        InputMethodManager keyboard = (InputMethodManager) home.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.showSoftInput(home.findViewById(R.id.container), 0);

        click(home.findViewById(R.id.container).findViewById(R.id.img_toolbar_icon));
        // animate draws 60 frames of 16 ms each, enough for the slide to finish so isDrawerOpen
        // reports the settled state.
        animate(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        // HomeActivity listens to the drawer and hides the keyboard while it slides.
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }

    @Test
    public void deniedLocationPermissionsAreAskedForAgainUnlessTheUserSaidNever() {
        HomeActivity home = openHome(RIDER, RIDER_PASSWORD);
        // Only the middle entry, ACCESS_FINE_LOCATION, is denied while the other two are granted,
        // so the activity's reaction turns on that one permission.
        String[] location = {ACCESS_NETWORK_STATE, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION};
        int[] denied = {PERMISSION_GRANTED, PERMISSION_DENIED, PERMISSION_GRANTED};
        // "Don't ask again": the system would deny at once, every time.
        home.onRequestPermissionsResult(1, location, denied);
        // No rationale flag has been set yet, so the shadow reports no rationale: nothing is
        // requested again and the denial snackbar is shown instead.
        assertNull(shadowOf(home).getLastRequestedPermission());
        assertEquals(home.getString(R.string.you_denied_permissions), snackbar(home));

        // With the rationale flag now true for the denied permission, the same result makes the
        // activity request all three permissions again, in their original order.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION, true);
        home.onRequestPermissionsResult(1, location, denied);
        assertArrayEquals(location, shadowOf(home).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void menuRowsShowTheirScreensAndCloseTheDrawer() {
        HomeActivity home = openHome(RIDER, RIDER_PASSWORD);
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        Class<?>[] screens = {MyTasks.class, MyProfile.class, TransactionHistory.class};
        // Rows are visited from 2 down to 0, so each pass switches to a screen other than the one
        // shown and the last pass returns to MyTasks; the drawer is reopened every time because
        // each tap closes it.
        for (int i = 2; i >= 0; i--) {
            home.openDrawer();
            animate(drawer);
            tapMenuRow(home, i);
            animate(drawer);
            assertEquals(screens[i], home.getSupportFragmentManager().findFragmentById(R.id.container).getClass());
            assertFalse(drawer.isDrawerOpen(Gravity.START));
        }
    }

    @Test
    public void logoutEndsTheSessionAndOpensLogin() {
        HomeActivity home = openHome(RIDER, RIDER_PASSWORD);
        // Row 3 is Logout, by menuRow's numbering; click settles, so the logout request has been
        // answered before the checks.
        tapMenuRow(home, 3);

        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // NEW_TASK together with CLEAR_TASK starts login in a cleared task, so the home screen is
        // not left behind it.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertFalse(new SessionManager(app).isUserLogin());
        assertNull(new SessionManager(app).getUserId());
        // Login stores a device_token on user 1's record, and logout must remove it.
        assertFalse(server.user("1").has("device_token"));
        assertTrue(home.isFinishing());

        // Logged in again in the same process, the toolbar icon opens the new home's drawer.
        HomeActivity again = openHome(RIDER, RIDER_PASSWORD);
        // The icon and drawer are taken from the new activity, not the finished one.
        click(again.findViewById(R.id.container).findViewById(R.id.img_toolbar_icon));
        animate(again.findViewById(R.id.drawer_layout));
        assertTrue(((DrawerLayout) again.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.START));
    }

    @Test
    public void aRefusedLogoutKeepsTheSessionAndShowsTheServersMessage() {
        HomeActivity home = openHome(RIDER, RIDER_PASSWORD);
        // The stub server has no user 99, so the logout call is refused, and the snackbar carries
        // the server's own message.
        new SessionManager(app).setUserId("99");
        tapMenuRow(home, 3);

        assertEquals("User not found", snackbar(home));
        assertTrue(new SessionManager(app).isUserLogin());
        // No activity was started, so the user stays on the home screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theProfileBroadcastUpdatesTheMenuHeader() {
        HomeActivity home = openHome(RIDER, RIDER_PASSWORD);
        assertEquals("Ravi Kumar", text(home, R.id.txt_user_name_sliding_menu));

        app.sendBroadcast(new Intent("settingProfile").putExtra("name", "Ravi K.").putExtra("image", ""));
        // settle idles the main looper, which delivers the broadcast to HomeActivity's receiver
        // before the header text is read.
        settle();
        assertEquals("Ravi K.", text(home, R.id.txt_user_name_sliding_menu));
    }
}
