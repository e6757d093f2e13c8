/*
 * Robolectric tests for the profile screen, which openProfile reaches by logging in as RIDER and
 * tapping menu row 1. The test server's user "1" is the one RIDER logs in as: tests read and
 * change it through server.user("1") to set up or check what the app shows and uploads. Picture
 * tests go through choose, which grants permissions and presses a chooser button. They then answer
 * the started intent with a JPEG written by writeJpeg, call settle, and check through
 * assertUploaded that the session and the server hold the same uploaded URL.
 */
package com.valvatec.butlerapp.Fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.valvatec.butlerapp.Activity.HomeActivity;
import com.valvatec.butlerapp.ButlerTestCase;
import com.valvatec.butlerapp.R;
import com.valvatec.butlerapp.SessionManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyProfileTest extends ButlerTestCase {

    private HomeActivity openProfile() {
        HomeActivity home = openHome(RIDER, RIDER_PASSWORD);
        tapMenuRow(home, 1);
        return home;
    }

    @Test
    public void theProfileShowsTheButlerAndUpdatesSessionAndMenu() {
        // The server's name is changed before the profile opens, so "Ravi K." can only come from
        // the fetched profile; the login name is "Ravi Kumar", as the server-error test shows.
        server.user("1").getAsJsonObject("profile").addProperty("contact_name", "Ravi K.");
        HomeActivity home = openProfile();

        assertEquals("Ravi K.", text(home, R.id.txt_name_profile));
        assertEquals("rider@butler.test", text(home, R.id.riderEmail));
        assertEquals("9876543210", text(home, R.id.riderPhone));
        // The expected location is street, city, state and postcode joined by commas with no
        // spaces.
        assertEquals("12 Park Street,Kolkata,West Bengal,700016", text(home, R.id.txt_location_profile));
        // The fetched name must also reach the session and the sliding menu, not just the profile
        // screen.
        assertEquals("Ravi K.", new SessionManager(app).getUserName());
        assertEquals("Ravi K.", text(home, R.id.txt_user_name_sliding_menu));
    }

    @Test
    public void withoutPermissionsATapOnThePictureAsksForThemAndOpensNoChooser() {
        HomeActivity home = openProfile();
        click(home.findViewById(R.id.img_profile));

        // Nothing is granted yet, so the tap must request all three permissions, in exactly this
        // order since assertArrayEquals compares by position.
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, CAMERA},
                shadowOf(home).getLastRequestedPermission().requestedPermissions);
        // Every dialog shown so far, including any progress dialog, must lack the gallery button,
        // which proves the chooser never opened.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertNull(dialog.findViewById(R.id.profile_dialog_gallery));
        }
    }

    /** Grants the permissions, taps the picture and picks the chooser's button. */
    private Intent choose(HomeActivity home, int button) {
        // Permissions are granted on the application's shadow before the tap, so the picture opens
        // the chooser instead of asking again.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, CAMERA);
        click(home.findViewById(R.id.img_profile));
        click(ShadowDialog.getLatestDialog().findViewById(button));
        // The intent is taken as the pending request so callers can answer it with receiveResult.
        return shadowOf(home).getNextStartedActivityForResult().intent;
    }

    private static void writeJpeg(File file) throws IOException {
        // The parent folder is created first because the target, for example the fragment's camera
        // destination, may sit in a folder that does not exist yet.
        file.getParentFile().mkdirs();
        // A 2400 by 1600 picture is written so the compressed copy has something to shrink; the
        // gallery test checks that it does get smaller.
        ImageIO.write(new BufferedImage(2400, 1600, BufferedImage.TYPE_INT_RGB), "jpg", file);
    }

    private void assertUploaded() {
        String url = new SessionManager(app).getUserImage();
        // The URL is passed as the message so a failure shows what was saved.
        assertTrue(url, url.startsWith(server.url() + "images/"));
        // The session must hold the exact URL the server stored, not one the app made up.
        assertEquals(url, server.user("1").getAsJsonObject("profile").get("profile_image").getAsString());
    }

    private File pickFromTheGallery(HomeActivity home) throws IOException {
        Intent pick = choose(home, R.id.profile_dialog_gallery);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picked = new File(app.getFilesDir(), "picked.jpg");
        writeJpeg(picked);
        // The result carries the picked file as a file Uri in its data, as a gallery pick would.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        settle();
        return picked;
    }

    @Test
    public void aPictureFromTheGalleryIsCompressedAndUploaded() throws IOException {
        File picked = pickFromTheGallery(openProfile());

        assertUploaded();
        // Only cache files named compressed_ are counted: exactly one copy per pick, smaller than
        // the original.
        File[] compressed = app.getCacheDir().listFiles((dir, name) -> name.startsWith("compressed_"));
        assertEquals(1, compressed.length);
        assertTrue(compressed[0].length() < picked.length());
    }

    @Test
    public void serverErrorsOnTheProfileAndTheUploadChangeNothing() throws IOException {
        HomeActivity home = openHome(RIDER, RIDER_PASSWORD);
        // The server breaks after login, so the profile fetch and the upload both fail.
        breakServer();
        tapMenuRow(home, 1);
        pickFromTheGallery(home);

        // The menu keeps the login name and the session gets no image URL, so the failed calls
        // changed nothing.
        assertEquals("Ravi Kumar", text(home, R.id.txt_user_name_sliding_menu));
        assertEquals("", new SessionManager(app).getUserImage());
    }

    @Test
    public void leavingBeforeTheProfileArrivesCrashesNothing() {
        HomeActivity home = openHome(RIDER, RIDER_PASSWORD);
        // The profile row is tapped first and the tasks row second, before the profile reply. The
        // container must end on MyTasks, so the late reply must neither crash nor bring the
        // profile back.
        tapBeforeTheServerAnswers(menuRow(home, 1), menuRow(home, 0));

        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MyTasks);
    }

    @Test
    public void aPhotoFromTheCameraIsWrittenThroughTheFileProviderAndUploaded() throws IOException {
        HomeActivity home = openProfile();
        Intent capture = choose(home, R.id.profile_dialog_camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera's output Uri must use the app's FileProvider authority rather than a file
        // Uri.
        assertEquals("com.valvatec.butlerapp.provider", output.getAuthority());

        MyProfile profile = (MyProfile) home.getSupportFragmentManager().findFragmentById(R.id.container);
        // The test writes the picture into the fragment's destination in place of a camera.
        writeJpeg(profile.destination);
        // The result data is null, as with a capture that was given EXTRA_OUTPUT, so the app has
        // to read the destination file itself.
        shadowOf(home).receiveResult(capture, Activity.RESULT_OK, null);
        settle();

        assertUploaded();
    }
}
