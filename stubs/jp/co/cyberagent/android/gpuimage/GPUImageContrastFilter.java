// Stand-in for GPUImage, written from its callers here (Processing, the editor fragments): the
// served library renders through OpenGL ES and a native library, which do not exist under
// Robolectric, so this one applies the filters to the pixels on the CPU.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Color;

public class GPUImageContrastFilter extends GPUImageFilter {
    // scale about mid-grey, 0..4, 1 = unchanged
    private final float mContrast;

    public GPUImageContrastFilter(float contrast) {
        mContrast = contrast;
    }

    @Override
    protected void apply(int[] pixels) {
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = pixel(Color.alpha(p), (Color.red(p) - 127.5f) * mContrast + 127.5f,
                    (Color.green(p) - 127.5f) * mContrast + 127.5f, (Color.blue(p) - 127.5f) * mContrast + 127.5f);
        }
    }
}
