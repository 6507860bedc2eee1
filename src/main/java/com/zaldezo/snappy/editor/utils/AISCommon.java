/*
 * Activity-bound helpers for getting and saving pictures. The gallery and camera methods start a
 * picker for a result. The camera method first stores the FileProvider URI it passes as output,
 * and getContentUriForCamera returns that URI when the result arrives, so the two must be called
 * in that order. saveBitmapToGallery writes a JPEG under DCIM, indexes it and moves on to
 * SaveActivity through the interstitial.
 */
package com.zaldezo.snappy.editor.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.zaldezo.snappy.editor.activity.SaveActivity;
import com.zaldezo.snappy.editor.app.Ads;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AISCommon {

    private Activity activity;
    private Uri cameraUri;

    public AISCommon(Activity activity) {
        this.activity = activity;
    }

    public void getImageFromGallery(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    public void getImageFromCamera(int requestCode) {
        // A millisecond timestamp names each capture, so repeated shots get separate files in the
        // app's own pictures folder.
        File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                "camera_" + System.currentTimeMillis() + ".jpg");
        // The authority must match the provider declared in the manifest, and the folder must be
        // among its shared paths, or getUriForFile throws.
        cameraUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    public Uri getContentUriForCamera() {
        return cameraUri;
    }

    public Bitmap getBitmapFromView(View view) {
        // The view must already be laid out: a width or height of zero makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public void saveBitmapToGallery(Bitmap bitmap, Ads ads) {
        String appName = activity.getPackageManager().getApplicationLabel(activity.getApplicationInfo()).toString();
        // The folder is named after the app's label, e.g. DCIM/Snappy Editor.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), appName);
        dir.mkdirs();
        File file = new File(dir, "snappy_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            Log.e("AISCommon", "cannot save " + file, e);
            // runOnUiThread lets the toast show even when saving runs on a background thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, "Cannot save the picture", Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }
        // Indexing makes the new JPEG appear in the gallery; this line is reached only after the
        // file was written without error.
        MediaScannerConnection.scanFile(activity, new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, null);

        Intent intent = new Intent(activity, SaveActivity.class);
        intent.putExtra("picture_path", file.getAbsolutePath());
        ads.showInterstitial(intent);
    }
}
