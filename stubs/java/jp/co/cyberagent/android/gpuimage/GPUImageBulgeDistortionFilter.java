// Stand-in for GPUImage's bulge distortion filter (GPU renderer: OpenGL does not run under Robolectric):
// it keeps its value and changes no pixel.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageBulgeDistortionFilter extends GPUImageFilter {
    private float mScale;

    public void setScale(float scale) {
        mScale = scale;
    }
}
