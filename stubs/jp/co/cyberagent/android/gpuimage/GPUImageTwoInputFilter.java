// Stand-in for GPUImage, written from its callers here (Processing, the editor fragments): the
// served library renders through OpenGL ES and a native library, which do not exist under
// Robolectric, so this one applies the filters to the pixels on the CPU.
// A filter that takes a second picture; no screen here reaches one, so it keeps the picture and
// passes the first one through.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageTwoInputFilter extends GPUImageFilter {
    private Bitmap mBitmap;

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }
}
