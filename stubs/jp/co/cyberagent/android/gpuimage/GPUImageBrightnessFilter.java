// Stand-in for GPUImage, written from its callers here (Processing, the editor fragments): the
// served library renders through OpenGL ES and a native library, which do not exist under
// Robolectric, so this one applies the filters to the pixels on the CPU.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Color;

public class GPUImageBrightnessFilter extends GPUImageFilter {
    // added to each channel, -1..1
    private final float mBrightness;

    public GPUImageBrightnessFilter(float brightness) {
        mBrightness = brightness;
    }

    @Override
    protected void apply(int[] pixels) {
        float offset = mBrightness * 255;
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = pixel(Color.alpha(p), Color.red(p) + offset, Color.green(p) + offset, Color.blue(p) + offset);
        }
    }
}
