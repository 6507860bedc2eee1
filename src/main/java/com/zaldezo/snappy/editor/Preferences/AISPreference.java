/*
 * Keeps a folder named aisPreferece under the app's external files directory, where each key maps
 * to a file named after the key plus .txt. remove deletes those files by key, and clear deletes
 * every file in the folder. The context and folder path are static, so all callers share them.
 * Bitmaps can be turned into PNG bytes and back.
 */
package com.zaldezo.snappy.editor.Preferences;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class AISPreference {

    static File prefFile;
    private static Context context;
    static AISPreference aisPreference;

    public AISPreference(Context newContext) {
        context = newContext;
        prefFile =  new File(context.getExternalFilesDir(null), "aisPreferece");
        prefFile.mkdirs();
    }

    /**
     * Builds the shared instance only on the first call, but each call rebinds the static context
     * and folder path, so the latest caller's context decides where every later read or delete
     * looks.
     */
    public static AISPreference getInstance(Context newContext) {
        context = newContext;
        if (aisPreference == null) {
            aisPreference = new AISPreference(context);
        }
        prefFile =  new File(context.getExternalFilesDir(null), "aisPreferece");
        prefFile.mkdirs();
        return aisPreference;
    }

    public byte[] serializeBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 does not change the bytes produced.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }

    public Bitmap deserializeBitmap(byte[] bitmap) {
        // Null input returns null without trying to decode.
        return bitmap != null ? BitmapFactory.decodeByteArray(bitmap, 0, bitmap.length) : null;
    }

    public void remove(String... keys) {
        for (String key : keys) {
            // A key such as theme maps to the file theme.txt; keys with no file are skipped.
            File file = new File(prefFile, key + ".txt");
            if (file.exists()) {
                file.delete();
            }
        }
    }

    public void clear() {
        for (File file : prefFile.listFiles()) {
            file.delete();
        }
    }
}
