// Stand-in for GPUImage's GPUImageFilter (GPU renderer: OpenGL does not run under Robolectric):
// the base of the filter stand-ins; it holds no shader and changes no pixel.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageFilter {
}
