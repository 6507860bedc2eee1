/*
 * Checks AISPreference's bitmap encoding and its file-backed removal. A 2x2 bitmap must come back
 * from serializeBitmap as PNG bytes and decode to identical pixels. Files placed in the preference
 * folder then show that remove deletes only the key's .txt file and clear empties the folder.
 */
package com.zaldezo.snappy.editor.Preferences;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AISPreferenceTest {

    @Test
    public void pngRoundTripKeepsPixelsAndRemoveClearDeleteFiles() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AISPreference preference = AISPreference.getInstance(context);
        int[] pixels = {Color.RED, Color.GREEN, Color.BLUE, 0xFF336699};
        Bitmap bitmap = Bitmap.createBitmap(pixels, 2, 2, Bitmap.Config.ARGB_8888);
        byte[] png = preference.serializeBitmap(bitmap);
        // A PNG starts with byte 0x89 followed by the ASCII letters PNG.
        assertEquals((byte) 0x89, png[0]);
        assertEquals("PNG", new String(png, 1, 3, "US-ASCII"));
        Bitmap back = preference.deserializeBitmap(png);
        int[] read = new int[4];
        back.getPixels(read, 0, 2, 0, 0, 2, 2);
        // Exact equality holds because PNG is lossless and all four colours are fully opaque.
        assertArrayEquals(pixels, read);

        File folder = new File(context.getExternalFilesDir(null), "aisPreferece");
        File x = new File(folder, "x.txt");
        File y = new File(folder, "y.txt");
        // createNewFile throws if the folder is missing, so this relies on the folder already
        // existing. It also returns false if a file of that name is left over.
        assertTrue(x.createNewFile() && y.createNewFile());
        preference.remove("x");
        assertTrue(!x.exists() && y.exists());
        assertTrue(new File(folder, "z.txt").createNewFile());
        preference.clear();
        assertEquals(0, folder.list().length);
    }
}
