/*
 * Drives CropActivity through its real layout. A two-colour picture is written to the cache folder
 * and passed by path, then menu items and buttons are clicked. After each step the crop view's
 * current cropped bitmap is measured and sampled. The last steps check the hand-over to the editor
 * through BaseActivity's static bitmap.
 */
package com.zaldezo.snappy.editor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zaldezo.snappy.editor.R;
import com.zaldezo.snappy.editor.customlibs.simplecropview.CropImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropActivityTest {

    /** Ratios from the bottom menu crop a 400x200 picture (left red, right blue), rotate turns it, save hands the crop to EditActivity. */
    @Test
    public void menuRatiosRotateAndSave() throws Exception {
        Bitmap picture = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        for (int x = 200; x < 400; x++) {
            for (int y = 0; y < 200; y++) {
                picture.setPixel(x, y, Color.BLUE);
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic.png");
        FileOutputStream out = new FileOutputStream(file);
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        CropActivity crop = open(file.getAbsolutePath());

        // A centred square of a 400x200 picture spans x 100 to 299, so its left edge is red and
        // its right edge blue; a square taken from one side would show only one colour.
        Bitmap square = clickMenu(crop, 2, "Square");
        assertSize(200, 200, square);
        assertEquals(Color.RED, square.getPixel(0, 100));
        assertEquals(Color.BLUE, square.getPixel(199, 100));
        Bitmap story = clickMenu(crop, 3, "Story");
        assertEquals(200, story.getHeight());
        // 9/16 of 200 is 112.5, so the width is 112 or 113; the 0.01 tolerance on the ratio allows
        // either.
        assertEquals(9 / 16f, story.getWidth() / 200f, 0.01f);

        clickMenu(crop, 0, "Fit");
        Bitmap right = click(crop, R.id.buttonRotateRight);
        // Turning right puts the red left half on top: the result is 200 wide and 400 high, with
        // red at (100, 0).
        assertSize(200, 400, right);
        assertEquals(Color.RED, right.getPixel(100, 0));
        Bitmap back = click(crop, R.id.buttonRotateLeft);
        // Turning left undoes the turn, restoring 400x200 with red on the left.
        assertSize(400, 200, back);
        assertEquals(Color.RED, back.getPixel(0, 100));

        clickMenu(crop, 2, "Square");
        click(crop, R.id.saveBtn);
        assertSize(200, 200, BaseActivity.getFinalCroppedImage());
        Intent started = shadowOf(crop).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(crop.isFinishing());
    }

    /** An unreadable picture leaves nothing to crop: save closes the crop screen and opens no editor. */
    @Test
    public void unreadablePictureGivesEditorNothing() {
        CropActivity crop = open(new File(RuntimeEnvironment.getApplication().getCacheDir(), "missing.png").getAbsolutePath());
        assertNull(click(crop, R.id.saveBtn));
        assertTrue(crop.isFinishing());
        assertNull(shadowOf(crop).getNextStartedActivity());
    }

    private static CropActivity open(String path) {
        // The picture travels as a plain path in the imageuri extra. Idling the main looper runs
        // work posted during setup before the crop view is read.
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, new Intent().putExtra("imageuri", path)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return crop;
    }

    private static Bitmap clickMenu(CropActivity crop, int position, String title) {
        RecyclerView menu = (RecyclerView) crop.findViewById(R.id.BottomMenuRecycleView);
        // Scrolling and idling first make sure the holder is bound, because
        // findViewHolderForAdapterPosition returns null for a position with no bound view.
        menu.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        View item = menu.findViewHolderForAdapterPosition(position).itemView;
        // Checking the title catches a change in menu order under these fixed positions.
        assertEquals(title, ((TextView) item.findViewById(R.id.iv_text)).getText().toString());
        item.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return cropped(crop);
    }

    private static Bitmap click(CropActivity crop, int id) {
        crop.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return cropped(crop);
    }

    private static Bitmap cropped(CropActivity crop) {
        return ((CropImageView) crop.findViewById(R.id.iv_cropview)).getCroppedBitmap();
    }

    private static void assertSize(int width, int height, Bitmap bitmap) {
        // Comparing one "WxH" string shows both dimensions in a failure message.
        assertEquals(width + "x" + height, bitmap.getWidth() + "x" + bitmap.getHeight());
    }
}
