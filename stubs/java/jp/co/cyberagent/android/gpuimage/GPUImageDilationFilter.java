// Stand-in for GPUImage's dilation filter (GPU renderer: OpenGL does not run under Robolectric):
// it has no parameter and changes no pixel.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageDilationFilter extends GPUImageFilter {
}
