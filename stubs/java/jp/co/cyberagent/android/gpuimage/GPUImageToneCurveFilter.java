// Stand-in for GPUImage's tone curve filter (GPU renderer: OpenGL does not run under Robolectric):
// it has no parameter and changes no pixel.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageToneCurveFilter extends GPUImageFilter {
}
