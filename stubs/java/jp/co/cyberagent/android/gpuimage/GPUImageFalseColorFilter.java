// Stand-in for GPUImage's false colour filter (GPU renderer: OpenGL does not run under Robolectric):
// it has no parameter and changes no pixel.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageFalseColorFilter extends GPUImageFilter {
}
