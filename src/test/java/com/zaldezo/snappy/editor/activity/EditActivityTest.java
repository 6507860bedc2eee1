/*
 * Runs EditActivity on a 200x100 single-colour picture, stored the way CropActivity stores its
 * crop, and checks the editor through its views. AsyncTasks go to one real executor, and settle()
 * waits for that queue and the main looper in turn, so each step can be followed by an exact pixel
 * or view check. Static editor state is reset before each test, and dialogs are answered through
 * the one shown last.
 */
package com.zaldezo.snappy.editor.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zaldezo.snappy.editor.R;
import com.zaldezo.snappy.editor.adapter.stickerItemsAdapter;
import com.zaldezo.snappy.editor.constants.Constants;
import com.zaldezo.snappy.editor.customview.ClipArt;
import com.karumi.dexter.DexterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The editor as CropActivity hands it a bitmap (filters, stickers, original / back, save, save screen). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditActivityTest {

    // the app's AsyncTasks run one after another on this real background thread, so the tests can wait for them
    private static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor();
    private static final int PICTURE = Color.rgb(40, 120, 160);

    private Bitmap original;
    private ActivityController<EditActivity> controller;
    private EditActivity activity;

    @Before
    public void setUp() throws Exception {
        // This must come before the activity is built, so the tasks started during onCreate
        // already use BACKGROUND.
        ShadowPausedAsyncTask.overrideExecutor(BACKGROUND);
        // These are static, so they are cleared to give every test the same start: no edited
        // bitmap, no stored filter and selected_filter at 0.
        EditActivity.updateBitmap = null;
        EditActivity.sGlobalHashFiltersList.clear();
        Constants.selected_filter = 0;
        original = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        original.eraseColor(PICTURE);
        // The editor reads its picture from this static, as it does after CropActivity saves.
        BaseActivity.setFinalCroppedImage(original);
        controller = Robolectric.buildActivity(EditActivity.class).setup();
        activity = controller.get();
        settle();
    }

    private static void settle() throws Exception {
        // Each round waits for an empty task, which on the single thread finishes only after every
        // task queued before it. It then runs main-looper work due in the next 100 ms. Four rounds
        // let a task finish even when it posts work that starts another task. get throws
        // TimeoutException after 10 s.
        for (int i = 0; i < 4; i++) {
            BACKGROUND.submit(new Runnable() {
                @Override
                public void run() {
                }
            }).get(10, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private RecyclerView thumbs() {
        return (RecyclerView) activity.findViewById(R.id.hl_filter_process);
    }

    private void clickThumb(int position) throws Exception {
        thumbs().findViewHolderForAdapterPosition(position).itemView.performClick();
        settle();
    }

    private void toggle() throws Exception {
        activity.findViewById(R.id.toggleButton).performClick();
        settle();
    }

    private int shown() {
        ImageView view = (ImageView) activity.findViewById(R.id.iv_gestureView);
        // Samples the centre of the 200x100 picture; this assumes the shown drawable is a
        // BitmapDrawable.
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(100, 50);
    }

    private static void touch(View view, int action, float x, float y) {
        // The event has down and event times of 0 and no meta state; recycle returns it to the
        // pool.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void answerYes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The 6 filter thumbs; thumb 1 adds its JSON brightness (+0.25 * 255), thumb 0 removes it. */
    @Test
    public void filterThumbAppliesItsJsonAndTheFirstRestoresTheOriginal() throws Exception {
        assertEquals(6, thumbs().getAdapter().getItemCount());
        clickThumb(1);
        // 0.25 * 255 is about 64, added to each channel: 40, 120, 160 becomes 104, 184, 224.
        assertEquals(Color.rgb(104, 184, 224), shown());
        assertEquals(Collections.singleton("filterKey"), EditActivity.sGlobalHashFiltersList.keySet());
        clickThumb(0);
        assertEquals(PICTURE, shown());
        assertTrue(EditActivity.sGlobalHashFiltersList.isEmpty());
    }

    /** A second filter replaces the first, even with the list rebuilt on the filtered picture: mono of the original (106), not of the brightened one (170). */
    @Test
    public void secondFilterReplacesTheFirst() throws Exception {
        clickThumb(1);
        // Two toggles switch to the sticker list and back, rebuilding the filter thumbs from the
        // filtered picture.
        toggle();
        toggle();
        clickThumb(4);
        assertEquals(1, EditActivity.sGlobalHashFiltersList.size());
        // With grey weights 0.2125, 0.7154 and 0.0721, (40, 120, 160) gives about 106 and (104,
        // 184, 224) gives about 170.
        assertEquals(Color.rgb(106, 106, 106), shown());
    }

    /** The system recreates the editor (a rotation) with the filter, then the sticker fragment attached: both come back. */
    @Test
    public void fragmentsComeBackWhenTheEditorIsRecreated() throws Exception {
        // recreate returns a new instance, so activity is reassigned for thumbs() to read the live
        // views.
        activity = controller.recreate().get();
        settle();
        toggle();
        activity = controller.recreate().get();
        settle();
        assertFalse(activity.isFinishing());
        // After the second recreation the six filter thumbs are listed again.
        assertEquals(6, thumbs().getAdapter().getItemCount());
    }

    /** The toggle lists 9 categories; category 1 lists stickers/s2; a sticker is placed, dragged, closed. */
    @Test
    public void stickerIsPlacedDraggedAndClosed() throws Exception {
        toggle();
        assertEquals(9, thumbs().getAdapter().getItemCount());
        clickThumb(1);
        GridView grid = activity.hl_stickers;
        assertEquals(View.VISIBLE, grid.getVisibility());
        stickerItemsAdapter stickers = (stickerItemsAdapter) grid.getAdapter();
        assertEquals("stickers/s2", stickers.getPath());
        assertEquals(Arrays.asList("s2_a.png", "s2_b.png"), stickers.getList());

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        RelativeLayout placed = (RelativeLayout) activity.findViewById(R.id.rl_add_sticker);
        assertEquals(1, placed.getChildCount());
        ClipArt clipArt = (ClipArt) placed.getChildAt(0);
        // Settling lets the ClipArt be laid out, so its width and height are not zero when the
        // centre is computed.
        settle();
        float x = clipArt.getWidth() / 2f, y = clipArt.getHeight() / 2f;
        touch(clipArt, MotionEvent.ACTION_DOWN, x, y);
        // The move goes well past the touch slop, so ClipArt treats the gesture as a drag rather
        // than a click, and the view's translation matches the 30, 20 px the finger moved.
        touch(clipArt, MotionEvent.ACTION_MOVE, x + 30, y + 20);
        touch(clipArt, MotionEvent.ACTION_UP, x + 30, y + 20);
        assertEquals(30f, clipArt.getTranslationX(), 0.01f);
        assertEquals(20f, clipArt.getTranslationY(), 0.01f);
        // Child 1 is the close button, since ClipArt adds the image first and the button second.
        clipArt.getChildAt(1).performClick();
        assertEquals(0, placed.getChildCount());
    }

    /** Holding "original" shows the unedited picture until released; back asks to discard, Yes finishes. */
    @Test
    public void holdingOriginalShowsItAndBackAsksToDiscard() {
        View originalView = activity.findViewById(R.id.iv_gestureViewOriginal);
        View hold = activity.findViewById(R.id.iv_originalImage);
        // assertSame: the original view shows the very bitmap handed over, not a copy.
        assertSame(original, ((BitmapDrawable) ((ImageView) originalView).getDrawable()).getBitmap());
        touch(hold, MotionEvent.ACTION_DOWN, 1, 1);
        assertEquals(View.VISIBLE, originalView.getVisibility());
        touch(hold, MotionEvent.ACTION_UP, 1, 1);
        assertEquals(View.GONE, originalView.getVisibility());

        activity.findViewById(R.id.iv_back).performClick();
        // Back only opens the confirm dialog; the editor closes only after Yes.
        assertFalse(activity.isFinishing());
        answerYes();
        assertTrue(activity.isFinishing());
    }

    /** Save after an earlier denial: Dexter's rationale goes on to ask the system, and a later save asks again. */
    @Test
    public void saveAfterADenialAsksAgain() {
        // Marks the storage permission as one that needs a rationale, as it would after an earlier
        // denial.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        for (int attempt = 0; attempt < 2; attempt++) {
            activity.findViewById(R.id.iv_done).performClick();
            // Yes confirms the save dialog; the permission request then shows up as a started
            // DexterActivity.
            answerYes();
            Intent request = shadowOf(activity).getNextStartedActivity();
            assertEquals(DexterActivity.class.getName(), request.getComponent().getClassName());
            DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, request).setup().get();
            ShadowActivity.PermissionsRequest asked = shadowOf(dexter).getLastRequestedPermission();
            int[] denied = new int[asked.requestedPermissions.length];
            Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
            // Denying every requested permission ends this attempt; the second round checks that a
            // fresh save still reaches the request.
            dexter.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        }
    }

    /** Done, Yes, permission: a JPEG of resize_layout's size in DCIM/Snappy Editor; SaveActivity shows it, then closes. */
    @Test
    public void saveWritesJpegAndOpensSaveScreenWhichThePackageCheckCloses() throws Exception {
        // The permissions are granted up front, so the next started screen is SaveActivity rather
        // than a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.iv_done).performClick();
        answerYes();
        // settle lets any background save work, and the posts it makes, finish first.
        settle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), next.getComponent().getClassName());
        File jpeg = new File(next.getStringExtra("picture_path"));
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Snappy Editor"),
                jpeg.getParentFile());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // inJustDecodeBounds reads the type and size without decoding the pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(jpeg.getPath(), bounds);
        assertEquals("image/jpeg", bounds.outMimeType);
        assertEquals(activity.resize_layout.getWidth(), bounds.outWidth);
        assertEquals(activity.resize_layout.getHeight(), bounds.outHeight);
        // The 2:1 shape of the 200x100 picture carries through to the saved file.
        assertEquals(2 * bounds.outHeight, bounds.outWidth);

        SaveActivity save = Robolectric.buildActivity(SaveActivity.class, next).setup().get();
        assertNotNull(((ImageView) save.findViewById(R.id.picture)).getDrawable());
        assertTrue(save.isFinishing());
    }
}
