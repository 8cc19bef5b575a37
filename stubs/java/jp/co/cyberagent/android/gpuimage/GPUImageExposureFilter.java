// Stand-in for GPUImage's exposure filter (GPU renderer: OpenGL does not run under Robolectric):
// it keeps its value and changes no pixel.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageExposureFilter extends GPUImageFilter {
    private float mExposure;

    public void setExposure(float exposure) {
        mExposure = exposure;
    }
}
