// Stand-in for GPUImage's off-screen renderer (GPU renderer: OpenGL does not run under
// Robolectric): it keeps the filter and hands back an unfiltered copy of the image.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

public class GPUImage {
    private GPUImageFilter mFilter;

    public GPUImage(Context context) {
    }

    public void setFilter(GPUImageFilter filter) {
        mFilter = filter;
    }

    public Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }
}
