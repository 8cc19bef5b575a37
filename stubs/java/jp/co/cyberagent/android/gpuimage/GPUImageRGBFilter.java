// Stand-in for GPUImage's RGB filter (GPU renderer: OpenGL does not run under Robolectric):
// it keeps its value and changes no pixel.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageRGBFilter extends GPUImageFilter {
    private float mRed;

    public void setRed(float red) {
        mRed = red;
    }
}
