// Stand-in for GPUImage's brightness filter (GPU renderer: OpenGL does not run under Robolectric):
// it keeps its value and changes no pixel.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageBrightnessFilter extends GPUImageFilter {
    private float mBrightness;

    public void setBrightness(float brightness) {
        mBrightness = brightness;
    }
}
