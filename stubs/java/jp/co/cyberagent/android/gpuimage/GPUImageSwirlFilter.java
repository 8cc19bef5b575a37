// Stand-in for GPUImage's swirl filter (GPU renderer: OpenGL does not run under Robolectric):
// it keeps its value and changes no pixel.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSwirlFilter extends GPUImageFilter {
    private float mAngle;

    public void setAngle(float angle) {
        mAngle = angle;
    }
}
