// Stand-in for GPUImage, written from its callers here (Processing, the editor fragments): the
// served library renders through OpenGL ES and a native library, which do not exist under
// Robolectric, so this one applies the filters to the pixels on the CPU.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Color;

public class GPUImageSaturationFilter extends GPUImageFilter {
    // 0 = grey, 1 = unchanged
    private final float mSaturation;

    public GPUImageSaturationFilter(float saturation) {
        mSaturation = saturation;
    }

    @Override
    protected void apply(int[] pixels) {
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            float luminance = 0.2125f * Color.red(p) + 0.7154f * Color.green(p) + 0.0721f * Color.blue(p);
            pixels[i] = pixel(Color.alpha(p), luminance + (Color.red(p) - luminance) * mSaturation,
                    luminance + (Color.green(p) - luminance) * mSaturation, luminance + (Color.blue(p) - luminance) * mSaturation);
        }
    }
}
