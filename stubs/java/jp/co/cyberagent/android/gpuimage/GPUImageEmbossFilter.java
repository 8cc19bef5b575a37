// Stand-in for GPUImage's emboss filter (GPU renderer: OpenGL does not run under Robolectric):
// it keeps its value and changes no pixel.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageEmbossFilter extends GPUImageFilter {
    private float mIntensity;

    public void setIntensity(float intensity) {
        mIntensity = intensity;
    }
}
