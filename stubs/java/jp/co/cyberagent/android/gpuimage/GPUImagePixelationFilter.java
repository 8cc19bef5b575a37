// Stand-in for GPUImage's pixelation filter (GPU renderer: OpenGL does not run under Robolectric):
// it keeps its value and changes no pixel.
package jp.co.cyberagent.android.gpuimage;

public class GPUImagePixelationFilter extends GPUImageFilter {
    private float mPixel;

    public void setPixel(float pixel) {
        mPixel = pixel;
    }
}
