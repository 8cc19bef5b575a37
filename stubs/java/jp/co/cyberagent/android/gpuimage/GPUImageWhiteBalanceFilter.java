// Stand-in for GPUImage's white balance filter (GPU renderer: OpenGL does not run under Robolectric):
// it keeps its value and changes no pixel.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageWhiteBalanceFilter extends GPUImageFilter {
    private float mTemperature;

    public void setTemperature(float temperature) {
        mTemperature = temperature;
    }
}
