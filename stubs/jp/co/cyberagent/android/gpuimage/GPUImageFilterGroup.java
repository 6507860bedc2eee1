// Stand-in for GPUImage, written from its callers here (Processing, the editor fragments): the
// served library renders through OpenGL ES and a native library, which do not exist under
// Robolectric, so this one applies the filters to the pixels on the CPU.
package jp.co.cyberagent.android.gpuimage;

import java.util.ArrayList;
import java.util.List;

public class GPUImageFilterGroup extends GPUImageFilter {
    private final List<GPUImageFilter> mFilters = new ArrayList<GPUImageFilter>();

    public void addFilter(GPUImageFilter filter) {
        mFilters.add(filter);
    }

    @Override
    protected void apply(int[] pixels) {
        for (GPUImageFilter filter : mFilters) {
            filter.apply(pixels);
        }
    }
}
