// Stand-in for GPUImage's contrast filter (GPU renderer: OpenGL does not run under Robolectric):
// it keeps its value and changes no pixel.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageContrastFilter extends GPUImageFilter {
    private float mContrast;

    public void setContrast(float contrast) {
        mContrast = contrast;
    }
}
