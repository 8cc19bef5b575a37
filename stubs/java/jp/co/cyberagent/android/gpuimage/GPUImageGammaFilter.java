// Stand-in for GPUImage's gamma filter (GPU renderer: OpenGL does not run under Robolectric):
// it keeps its value and changes no pixel.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageGammaFilter extends GPUImageFilter {
    private float mGamma;

    public void setGamma(float gamma) {
        mGamma = gamma;
    }
}
