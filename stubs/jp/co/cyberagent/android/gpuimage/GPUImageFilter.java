// Stand-in for GPUImage, written from its callers here (Processing, the editor fragments): the
// served library renders through OpenGL ES and a native library, which do not exist under
// Robolectric, so this one applies the filters to the pixels on the CPU.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageFilter {

    // changes the ARGB pixels in place; the base filter leaves them as they are
    protected void apply(int[] pixels) {
    }

    protected static int pixel(int alpha, float red, float green, float blue) {
        return alpha << 24 | clamp(red) << 16 | clamp(green) << 8 | clamp(blue);
    }

    private static int clamp(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }
}
