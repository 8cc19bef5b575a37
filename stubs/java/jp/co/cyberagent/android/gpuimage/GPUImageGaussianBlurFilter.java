// Stand-in for GPUImage's gaussian blur filter (GPU renderer: OpenGL does not run under Robolectric):
// it keeps its value and changes no pixel.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageGaussianBlurFilter extends GPUImageFilter {
    private float mBlurSize;

    public void setBlurSize(float blurSize) {
        mBlurSize = blurSize;
    }
}
