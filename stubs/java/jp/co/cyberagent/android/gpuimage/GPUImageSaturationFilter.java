// Stand-in for GPUImage's saturation filter (GPU renderer: OpenGL does not run under Robolectric):
// it keeps its value and changes no pixel.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSaturationFilter extends GPUImageFilter {
    private float mSaturation;

    public void setSaturation(float saturation) {
        mSaturation = saturation;
    }
}
