// Stand-in for GPUImage's sepia filter (GPU renderer: OpenGL does not run under Robolectric):
// it keeps its value and changes no pixel.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSepiaFilter extends GPUImageFilter {
    private float mIntensity;

    public void setIntensity(float intensity) {
        mIntensity = intensity;
    }
}
