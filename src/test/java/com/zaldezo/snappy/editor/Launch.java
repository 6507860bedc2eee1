/*
 * Boots the app in Robolectric from the package's launch intent rather than a named class. It
 * checks that the intent resolves to MainActivity, makes the activity visible, then measures, lays
 * out and draws the decor view into a bitmap of the same fixed size.
 */
package com.zaldezo.snappy.editor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.zaldezo.snappy.editor.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertTrue;

/** The start: launches the app as a home screen does and writes a PNG of its window to target/launch.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void launch() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.zaldezo.snappy.editor");
        // The class comes from the manifest's launcher entry, so this test fails if a different
        // activity becomes the launcher.
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, launch).setup().visible().get();
        assertTrue(activity instanceof MainActivity);

        View window = activity.getWindow().getDecorView();
        // Measuring and laying out by hand fixes the size at 480x800 px, whatever screen
        // Robolectric emulates.
        window.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 480, 800);
        Bitmap screen = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        File png = new File("target/launch.png");
        // FileOutputStream needs the target folder to exist relative to the working directory;
        // this code does not create it.
        FileOutputStream out = new FileOutputStream(png);
        screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        assertTrue(png.length() > 0);
    }
}
