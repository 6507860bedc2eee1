// Stand-in for org.wysaid's CGENativeLibrary (the native CGE filter engine is not rebuilt), written from
// LiveFilterActivity's calls: it keeps the image loading callback that filter configs load their LUTs through.
package org.wysaid.nativePort;

import android.graphics.Bitmap;

public class CGENativeLibrary {

    public interface LoadImageCallback {
        Bitmap loadImage(String name, Object arg);

        void loadImageOK(Bitmap bmp, Object arg);
    }

    private static LoadImageCallback mLoadImageCallback;
    private static Object mCallbackArg;

    public static void setLoadImageCallback(LoadImageCallback callback, Object arg) {
        mLoadImageCallback = callback;
        mCallbackArg = arg;
    }

    public static void loadImage(String name) {
        Bitmap bmp = mLoadImageCallback.loadImage(name, mCallbackArg);
        if (bmp != null) {
            mLoadImageCallback.loadImageOK(bmp, mCallbackArg);
        }
    }
}
