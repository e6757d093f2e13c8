/*
 * Checks LoginActivity from the launcher intent through to the login request. One test covers the
 * font AppController installs and another a rider login that fills SessionManager and writes to
 * user 1's server record. The rest cover paths that keep the user on the screen: a server message,
 * a server error, a blank field, no network, location off and a denied location permission.
 * ButlerTestCase grants the location permissions and sets a last-known fix before every test, so
 * the failing tests take one of those away first. Most then check that no device_token reached the
 * server.
 */
package com.valvatec.butlerapp.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import com.google.firebase.iid.FirebaseInstanceId;
import com.valvatec.butlerapp.ButlerTestCase;
import com.valvatec.butlerapp.SessionManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyTypeface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends ButlerTestCase {

    @Test
    public void appStartsWithItsFontAndTheLoginScreen() {
        // AppController, made by the host from the manifest, put the asset font in place of SERIF.
        ShadowLegacyTypeface serif = Shadow.extract(Typeface.SERIF);
        // The shadow keeps the asset path the typeface was built from, so the family name shows
        // which file now stands in for SERIF.
        assertEquals("fonts/technic_Regular.ttf", serif.getFontDescription().getFamilyName());
        // startLogin builds the activity from the package's launch intent, so this also shows
        // LoginActivity is the launcher.
        assertEquals(LoginActivity.class, startLogin().getClass());
    }

    @Test
    public void butlerCredentialsFillTheSessionAndOpenHome() {
        logIn(startLogin(), RIDER, RIDER_PASSWORD);

        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The cleared task keeps the login screen from staying behind home.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        SessionManager session = new SessionManager(app);
        assertEquals("1", session.getUserId());
        assertEquals("Ravi Kumar", session.getUserName());
        assertTrue(session.isUserLogin());
        // The token on the server is the one the instance id API returns in this environment.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), server.user("1").get("device_token").getAsString());
        // 22.57 is the latitude of the last-known fix ButlerTestCase sets, so the login sends the
        // current location along with the token.
        assertEquals("22.57", server.user("1").get("latitude").getAsString());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginActivity login = startLogin();
        logIn(login, RIDER, "wrong");

        assertEquals("Invalid email or password", snackbar(login));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(new SessionManager(app).isUserLogin());
    }

    @Test
    public void aServerErrorSaysSomethingWentWrong() {
        // breakServer spoils user 1's record, so the login call gets an error response rather than
        // an answer.
        breakServer();
        LoginActivity login = startLogin();
        logIn(login, RIDER, RIDER_PASSWORD);

        assertEquals("Something went Wrong", snackbar(login));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void userOfAnotherRoleSeesInvalidCredentials() {
        LoginActivity login = startLogin();
        // This account exists on the stub server with another role, and it gets a different
        // message from a wrong password.
        logIn(login, "customer@butler.test", "customer123");

        assertEquals("Invalid Credentials", snackbar(login));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void anEmptyFieldSendsNothing() {
        LoginActivity login = startLogin();
        // A password of blanks counts as empty: no request is made, so there is no snackbar and
        // user 1 gets no device_token.
        logIn(login, RIDER, "  ");

        assertNull(snackbar(login));
        assertFalse(server.user("1").has("device_token"));
    }

    @Test
    public void offlineAsksForAConnection() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the connectivity check fail before any request is sent.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        LoginActivity login = startLogin();
        logIn(login, RIDER, RIDER_PASSWORD);

        assertEquals("Please connect to internet", snackbar(login));
        assertFalse(server.user("1").has("device_token"));
    }

    @Test
    public void locationOffShowsTheSettingsAlert() {
        // Both providers are switched off, so no location source is enabled.
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        LoginActivity login = startLogin();
        logIn(login, RIDER, RIDER_PASSWORD);

        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert instanceof AlertDialog);
        // The positive button opens the system location settings screen.
        click(((AlertDialog) alert).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertFalse(server.user("1").has("device_token"));
    }

    @Test
    public void withoutLocationPermissionNothingIsSentAndItIsAskedFor() {
        // Only fine location is revoked while coarse stays granted, yet login still stops and asks
        // for permission.
        shadowOf(app).denyPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        LoginActivity login = startLogin();
        logIn(login, RIDER, RIDER_PASSWORD);

        assertNotNull(shadowOf(login).getLastRequestedPermission());
        assertFalse(server.user("1").has("device_token"));
    }
}
