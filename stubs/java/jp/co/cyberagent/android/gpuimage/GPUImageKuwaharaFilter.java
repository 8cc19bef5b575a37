// Stand-in for GPUImage's Kuwahara filter (GPU renderer: OpenGL does not run under Robolectric):
// it has no parameter and changes no pixel.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageKuwaharaFilter extends GPUImageFilter {
}
