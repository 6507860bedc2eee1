// Small replacement for org.wysaid's ImageUtil (its library is not rebuilt), written from
// LiveFilterActivity's call: saves a taken picture as a JPEG under external storage.
package org.wysaid.myUtils;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {

    public static String saveBitmap(Bitmap bmp) {
        File dir = new File(Environment.getExternalStorageDirectory(), "libCGE");
        dir.mkdirs();
        File file = new File(dir, "rec_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            Log.e("libCGE_java", "Can not save picture " + file, e);
            return null;
        }
        return file.getAbsolutePath();
    }
}
