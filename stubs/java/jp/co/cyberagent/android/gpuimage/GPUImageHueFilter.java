// Stand-in for GPUImage's hue filter (GPU renderer: OpenGL does not run under Robolectric):
// it keeps its value and changes no pixel.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageHueFilter extends GPUImageFilter {
    private float mHue;

    public void setHue(float hue) {
        mHue = hue;
    }
}
