// Stand-in for GPUImage's GPUImageView (GPU renderer: OpenGL does not run under Robolectric):
// a FrameLayout holding an ImageView that shows the image unfiltered, sized to the set ratio.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class GPUImageView extends FrameLayout {
    private final ImageView mImageView;
    private Bitmap mBitmap;
    private GPUImageFilter mFilter;
    private float mRatio;

    public GPUImageView(Context context) {
        this(context, null);
    }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mImageView = new ImageView(context);
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (mRatio > 0 && width > 0 && height > 0) {
            // The largest box of the image's ratio that fits the space given
            if (width / mRatio < height) {
                height = Math.round(width / mRatio);
            } else {
                width = Math.round(height * mRatio);
            }
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setRatio(float ratio) {
        mRatio = ratio;
        requestLayout();
    }

    public void setImage(Bitmap bitmap) {
        mBitmap = bitmap;
        mImageView.setImageBitmap(bitmap);
    }

    public void setFilter(GPUImageFilter filter) {
        mFilter = filter;
    }

    public void requestRender() {
        mImageView.invalidate();
    }

    /** The image as shown: a copy of the one set, unfiltered. */
    public Bitmap capture() throws InterruptedException {
        return mBitmap.copy(Bitmap.Config.ARGB_8888, true);
    }
}
