// Stand-in for GPUImage's monochrome filter (GPU renderer: OpenGL does not run under Robolectric):
// it keeps its value and changes no pixel.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageMonochromeFilter extends GPUImageFilter {
    private float mIntensity;

    public void setIntensity(float intensity) {
        mIntensity = intensity;
    }
}
