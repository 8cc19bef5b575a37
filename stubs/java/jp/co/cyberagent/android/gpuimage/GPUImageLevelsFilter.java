// Stand-in for GPUImage's levels filter (GPU renderer: OpenGL does not run under Robolectric):
// it keeps its values and changes no pixel.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageLevelsFilter extends GPUImageFilter {
    private float mMin, mMid, mMax;

    public void setMin(float min, float mid, float max) {
        mMin = min;
        mMid = mid;
        mMax = max;
    }
}
