// Stand-in for GPUImage's vignette filter (GPU renderer: OpenGL does not run under Robolectric):
// it keeps its value and changes no pixel.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageVignetteFilter extends GPUImageFilter {
    private float mVignetteStart;

    public void setVignetteStart(float vignetteStart) {
        mVignetteStart = vignetteStart;
    }
}
