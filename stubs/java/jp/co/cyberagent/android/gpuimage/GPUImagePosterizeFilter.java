// Stand-in for GPUImage's posterize filter (GPU renderer: OpenGL does not run under Robolectric):
// it keeps its value and changes no pixel.
package jp.co.cyberagent.android.gpuimage;

public class GPUImagePosterizeFilter extends GPUImageFilter {
    private int mColorLevels;

    public void setColorLevels(int colorLevels) {
        mColorLevels = colorLevels;
    }
}
