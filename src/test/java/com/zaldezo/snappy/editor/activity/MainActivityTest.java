/*
 * Exercises MainActivity end to end under Robolectric. It covers the start screen with its consent
 * and rating prompts and the bottom navigation. Gallery and camera picks must lead to the crop
 * screen, and the album of saved pictures must share and delete. Further tests cover the settings
 * share and GDPR buttons, the exit prompt, and refused permissions or a missing camera. Each test
 * builds a fresh activity through start(), granting only the permissions it names. Small helpers
 * click by label, switch tabs, answer dialogs with the positive button and run the main looper
 * between steps.
 */
package com.zaldezo.snappy.editor.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.zaldezo.snappy.editor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Short names for the two storage permissions passed to start() and to
     * onRequestPermissionsResult.
     */
    private static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Runs before every test, so each one starts with the storage root and FileProvider paths set
     * again.
     */
    @Before
    public void storageAsOnADevice() throws Exception {
        // DCIM sits in the external storage folder, and FileProvider forgets the folders of earlier tests (its static cache)
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getParentFile().toPath());
        // getDeclaredField throws NoSuchFieldException if FileProvider has no such private field,
        // which fails every test in the class.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Grants go to the application before the activity is built, so onCreate already sees them.
     * With no arguments nothing new is granted, but grants from earlier calls in the same test
     * stay.
     */
    private MainActivity start(String... granted) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(granted);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Clicks the first view showing the given string resource. An IndexOutOfBoundsException means
     * the label is not on screen.
     */
    private static void click(Activity activity, int text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(text), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        idle();
    }

    /**
     * setSelectedItemId goes through the navigation listener as a tap would; the looper then runs
     * what the switch posted.
     */
    private static void navigate(MainActivity activity, int item) {
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(item);
        idle();
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.titleActivity)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * getButton returns null if the dialog has no positive button, so this fails on a dialog built
     * without one.
     */
    private static void answer(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Reads the newest AlertDialog shown anywhere in the test, not one tied to a given activity.
     */
    private static CharSequence dialogTitle() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle();
    }

    /**
     * Takes the next started intent off the queue, so each call checks one started activity.
     */
    private static void assertCrop(Activity activity, Uri uri) {
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(uri.toString(), crop.getStringExtra("imageuri"));
    }

    @Test
    public void startShowsHomeNavigatesAndPromptsConsentThenRating() {
        MainActivity activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_layout_home).getVisibility());
        assertEquals(activity.getString(R.string.app_name), title(activity));
        // With nothing saved, the consent dialog titled "Ads" is the one showing after start.
        assertEquals("Ads", dialogTitle());
        navigate(activity, R.id.navigation_setting);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_layout_settings).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.main_layout_home).getVisibility());
        assertEquals(activity.getString(R.string.title_setting), title(activity));

        // RateMeDialogTimer, as shown, asks for at least 3 launches and 2 days. Here 3 launches (4
        // once the next start counts one) and 3 days meet both, so the second start shows "Rate
        // us".
        activity.getSharedPreferences("rate_me", Context.MODE_PRIVATE).edit().putInt("launches", 3)
                .putLong("first_launch", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(3)).commit();
        activity = start();
        assertEquals("Rate us", dialogTitle());
        // The positive answer should open the store listing through a market: URI.
        answer(ShadowAlertDialog.getLatestAlertDialog());
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.zaldezo.snappy.editor", store.getDataString());
    }

    @Test
    public void galleryPickOpensCrop() {
        MainActivity activity = start(READ, WRITE);
        click(activity, R.string.gallery);
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        // MainActivity only passes the picked URI on, so any content URI works; the same string
        // must reach "imageuri".
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
        assertCrop(activity, picked);
    }

    @Test
    public void cameraPictureOpensCrop() {
        // A default CameraInfo means a camera exists. Without one, as in the last test, the camera
        // button fails with a toast.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        MainActivity activity = start(READ, WRITE, Manifest.permission.CAMERA);
        click(activity, R.string.camera);
        Intent capture = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The output is a content URI, which needs the FileProvider paths set up before each test.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        // The camera returns no data intent; the crop screen must get the URI MainActivity handed
        // out.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        assertCrop(activity, output);
    }

    @Test
    public void albumListsDeletesAndShowsEmptyMessage() throws Exception {
        MainActivity activity = start(READ, WRITE);
        navigate(activity, R.id.navigation_album);
        // With no saved pictures the album shows the alert layout and its empty message.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutalert).getVisibility());
        assertEquals("There is no edited snappy", ((TextView) activity.findViewById(R.id.txtalert)).getText().toString());

        // assertTrue fails if the album folder already exists or cannot be made.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Snappy Editor");
        assertTrue(dir.mkdirs());
        // The picture content does not matter, only that two JPEG files exist.
        Bitmap picture = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            FileOutputStream out = new FileOutputStream(new File(dir, name));
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        }
        // Leaving the album and coming back through album() makes it list the folder again.
        navigate(activity, R.id.navigation_home);
        GridView grid = album(activity);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.layoutalert).getVisibility());

        grid.performItemClick(null, 0, 0);
        Dialog photo = ShadowDialog.getLatestDialog();
        assertTrue(photo.isShowing());
        // The test takes the first file from listFiles as the picture shown at grid position 0.
        File shown = dir.listFiles()[0];
        photo.findViewById(R.id.dialog_btn_share).performClick();
        Uri stream = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // Equal sizes show the shared content URI opens the same file on disk.
        assertEquals(shown.length(), activity.getContentResolver().openFileDescriptor(stream, "r").getStatSize());
        // Delete asks first. After the positive answer, the dialog must close, the file must be
        // gone and one picture must remain in both the folder and the grid.
        photo.findViewById(R.id.dialog_btn_delete).performClick();
        answer(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(photo.isShowing());
        assertFalse(shown.exists());
        assertEquals(1, dir.list().length);
        assertEquals(1, album(activity).getAdapter().getCount());
    }

    /**
     * Opens the album tab if it is hidden, then waits up to about 5 seconds (500 rounds of 10 ms)
     * for the newest dialog, the loading one, to close.
     */
    private static GridView album(MainActivity activity) throws InterruptedException {
        if (activity.findViewById(R.id.main_layout_album).getVisibility() != View.VISIBLE) {
            navigate(activity, R.id.navigation_album);
        }
        Dialog loading = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 500 && loading.isShowing(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertFalse(loading.isShowing());
        return (GridView) activity.findViewById(R.id.gridview);
    }

    @Test
    public void settingsShareSendsLinkAndGdprAsksConsent() {
        MainActivity activity = start();
        // Answers the start-up consent dialog so the GDPR button can be seen to build a new one.
        AlertDialog atStart = ShadowAlertDialog.getLatestAlertDialog();
        answer(atStart);
        activity.findViewById(R.id.btn_share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
                .contains("https://play.google.com/store/apps/details?id=com.zaldezo.snappy.editor"));
        activity.findViewById(R.id.btn_gpdr).performClick();
        // assertNotSame proves a new dialog was built rather than the first one shown again.
        assertNotSame(atStart, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Ads", dialogTitle());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void backAsksThenExits() {
        MainActivity activity = start();
        // Back only asks; the activity must keep running until the positive button is pressed.
        activity.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want exit!!", shadowOf(exit).getMessage().toString());
        assertFalse(activity.isFinishing());
        answer(exit);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deniedPermissionOrNoCameraStartsNothing() {
        MainActivity activity = start();
        click(activity, R.string.gallery);
        // Without storage grants the gallery click requests them with code 3 instead of opening
        // the picker.
        assertEquals(3, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Clears the started-activity queue so the null check below sees only what the denial
        // started.
        shadowOf(activity).getNextStartedActivity();
        // Delivers the answer directly with both permissions denied; nothing may start afterwards.
        activity.onRequestPermissionsResult(3, new String[]{READ, WRITE},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Everything is granted but no camera is registered, so the camera click must fail with a
        // toast and start nothing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ, WRITE, Manifest.permission.CAMERA);
        click(activity, R.string.camera);
        assertEquals("Failed to connect to camera", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
