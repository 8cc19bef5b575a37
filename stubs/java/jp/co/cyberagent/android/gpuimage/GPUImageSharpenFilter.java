// Stand-in for GPUImage's sharpen filter (GPU renderer: OpenGL does not run under Robolectric):
// it keeps its value and changes no pixel.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSharpenFilter extends GPUImageFilter {
    private float mSharpness;

    public void setSharpness(float sharpness) {
        mSharpness = sharpness;
    }
}
