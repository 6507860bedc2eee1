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

    public AISPreference(Context context1) {
        context = context1;
        prefFile =  new File(context.getExternalFilesDir(null), "aisPreferece");
        prefFile.mkdirs();
    }

    public static AISPreference getInstance(Context context2) {
        context = context2;
        if (aisPreference == null) {
            aisPreference = new AISPreference(context);
        }
        prefFile =  new File(context.getExternalFilesDir(null), "aisPreferece");
        prefFile.mkdirs();
        return aisPreference;
    }

    public byte[] serializeBitmap(Bitmap paramBitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        paramBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    public Bitmap deserializeBitmap(byte[] bitmap) {
        return bitmap != null ? BitmapFactory.decodeByteArray(bitmap, 0, bitmap.length) : null;
    }

    public void remove(String... strArr) {
        for (String str : strArr) {
            File file = new File(prefFile, str + ".txt");
            if (file.exists()) {
                file.delete();
            }
        }
    }

    public void clear() {
        for (File delete : prefFile.listFiles()) {
            delete.delete();
        }
    }
}
