/*
 * Drives the live-filter camera screen under Robolectric. One test goes from MainActivity's live
 * camera button through a filter pick and a capture, then back to the crop screen. The other
 * checks a capture made after the shared camera is stopped. Both run the main looper by hand
 * through idle(). The first test also reads the activity's log tag to confirm the filter's lookup
 * image was loaded.
 */
package com.zaldezo.snappy.editor.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zaldezo.snappy.editor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.wysaid.camera.CameraInstance;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode runs real Android bitmap code, so the bounds decoded from the captured file
 * below are the file's own.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveFilterActivityTest {

    /** Live camera -> LiveFilterActivity (request 47), a filter thumb loads its LUT, capture returns a 2048x2048 JPEG that opens in CropActivity. */
    @Test
    public void liveCameraFilterCaptureOpensCrop() throws Exception {
        // Registers camera 0 as back-facing so the app finds a camera when the live screen opens
        // it.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        // With storage and camera already granted, MainActivity has nothing to ask for, so the
        // click goes straight to starting the live screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ArrayList<View> buttons = new ArrayList<>();
        // The button is found by its visible label, so the test depends on the live_camera string
        // rather than on a view id.
        main.getWindow().getDecorView().findViewsWithText(buttons, main.getString(R.string.live_camera),
                View.FIND_VIEWS_WITH_TEXT);
        buttons.get(0).performClick();
        // Runs anything the click queued on the main looper before the started intent is read.
        idle();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(47, started.requestCode);

        // Robolectric only records the start, so the test builds LiveFilterActivity itself from
        // the same intent, extras included.
        LiveFilterActivity live = Robolectric.buildActivity(LiveFilterActivity.class, started.intent).setup().get();
        live.findViewById(R.id.button_filter).performClick();
        RecyclerView thumbs = (RecyclerView) live.findViewById(R.id.hl_filter_process);
        // The thumbnail list fills in asynchronously. The loop waits at most about 5 seconds (500
        // rounds of 10 ms), running the looper each round, until adapter position 1 has a bound
        // holder. If it never does, the click below fails with a NullPointerException.
        for (int i = 0; i < 500 && thumbs.findViewHolderForAdapterPosition(1) == null; i++) {
            Thread.sleep(10);
            idle();
        }
        thumbs.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Exact messages under LiveFilterActivity.LOG_TAG show that the filters/lut/01_bright.png
        // file was opened and its bitmap fully loaded.
        assertTrue(logged("Loading file: filters/lut/01_bright.png"));
        assertTrue(logged("Loading bitmap over, you can choose to recycle or cache"));

        // No idle() follows the click, so the capture has to finish and set RESULT_OK within the
        // click itself.
        live.findViewById(R.id.button_capture).performClick();
        assertTrue(live.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(live).getResultCode());
        Intent result = shadowOf(live).getResultIntent();
        String path = result.getStringExtra("path");
        // inJustDecodeBounds reads only the header: outMimeType, outWidth and outHeight are filled
        // without building a 2048x2048 bitmap, and decodeFile returns null, which is ignored.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        assertEquals("image/jpeg 2048x2048", bounds.outMimeType + " " + bounds.outWidth + "x" + bounds.outHeight);

        // Hands the live screen's result back to MainActivity, which should start CropActivity
        // with the same path under "imageuri".
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, result);
        Intent crop = shadowOf(main).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(path, crop.getStringExtra("imageuri"));
    }

    /** A capture that brings no picture (the camera was lost) closes the progress dialog, and the next capture goes through. */
    @Test
    public void failedCaptureLetsTheNextOneThrough() {
        // The controller is kept so this same activity can be paused and resumed later.
        ActivityController<LiveFilterActivity> controller = Robolectric.buildActivity(LiveFilterActivity.class).setup();
        LiveFilterActivity live = controller.get();
        // Stops the shared CameraInstance singleton so the coming capture brings no picture.
        CameraInstance.getInstance().stopCamera();
        live.findViewById(R.id.button_capture).performClick();
        idle();
        assertEquals("Take picture failed!", ShadowToast.getTextOfLatestToast());
        // alertDialog is the activity's package-visible progress dialog; after a failed capture it
        // has to be closed again.
        assertFalse(live.alertDialog.isShowing());
        // The pause-resume cycle comes before the second capture, which must then finish the
        // activity as a successful one does.
        controller.pause().resume();
        live.findViewById(R.id.button_capture).performClick();
        assertTrue(live.isFinishing());
    }

    /**
     * Scans every entry logged under the activity's tag and needs an exact match, so a message
     * with extra text counts as not logged.
     */
    private static boolean logged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(LiveFilterActivity.LOG_TAG)) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs the tasks already due on the main looper; tasks delayed into the future stay queued.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
