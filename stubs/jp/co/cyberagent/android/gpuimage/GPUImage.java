// Stand-in for GPUImage, written from its callers here (Processing, the editor fragments): the
// served library renders through OpenGL ES and a native library, which do not exist under
// Robolectric, so this one applies the filters to the pixels on the CPU.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

public class GPUImage {
    private Bitmap mBitmap;
    private GPUImageFilter mFilter = new GPUImageFilter();

    public GPUImage(Context context) {
    }

    public void setImage(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public void setFilter(GPUImageFilter filter) {
        mFilter = filter;
    }

    public void requestRender() {
    }

    public Bitmap getBitmapWithFilterApplied() {
        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();
        int[] pixels = new int[width * height];
        mBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        mFilter.apply(pixels);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }
}
