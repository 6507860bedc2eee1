// Stand-in for GPUImage, written from its callers here (Processing, the editor fragments): the
// served library renders through OpenGL ES and a native library, which do not exist under
// Robolectric, so this one applies the filters to the pixels on the CPU.
// No screen here reaches it: it keeps its picture (GPUImageTwoInputFilter) and passes the input through.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSourceOverBlendFilter extends GPUImageTwoInputFilter {
}
