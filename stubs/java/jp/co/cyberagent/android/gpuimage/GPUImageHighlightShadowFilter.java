// Stand-in for GPUImage's highlight/shadow filter (GPU renderer: OpenGL does not run under Robolectric):
// it keeps its value and changes no pixel.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageHighlightShadowFilter extends GPUImageFilter {
    private float mShadows;

    public void setShadows(float shadows) {
        mShadows = shadows;
    }
}
