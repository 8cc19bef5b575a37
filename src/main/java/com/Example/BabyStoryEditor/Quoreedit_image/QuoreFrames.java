/*
 * Keeps the photo taken from PhotoEditor.edBitmap as original and rebuilds bitmap from a fresh
 * mutable copy of it on each frame tap. The layout, buttons, images and alpha fields are set
 * during construction, before onCreate reads them. This lets a subclass such as QuoreOverlays swap
 * them in its constructor.
 */
package com.Example.BabyStoryEditor.Quoreedit_image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.Example.BabyStoryEditor.R;

import vocsy.ads.GoogleAds;

/**
 * Draws one of a few frame images, stretched to the photo, over PhotoEditor.edBitmap. Choosing
 * another frame replaces the first. Done writes the result back; back leaves the field as it was.
 * QuoreOverlays does the same with its own images, half transparent.
 */
public class QuoreFrames extends Activity {

    int layout = R.layout.activity_frames;
    /**
     * buttons and images are parallel: button i draws image i, so both arrays must keep the same
     * length.
     */
    int[] buttons = {R.id.frame1, R.id.frame2, R.id.frame3};
    int[] images = {R.drawable.frame_photo_1, R.drawable.frame_photo_2, R.drawable.frame_photo_3};
    /**
     * The paint alpha for the frame, in the range 0..255; 255 draws the frame opaque.
     */
    int alpha = 255;

    Bitmap original, bitmap;
    ImageView image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(layout);

        GoogleAds.getInstance().admobBanner(this, findViewById(R.id.ad_layout));

        image = findViewById(R.id.image);
        // original is never drawn on, so pressing done before any tap writes the same bitmap back.
        original = bitmap = PhotoEditor.edBitmap;
        image.setImageBitmap(bitmap);

        findViewById(R.id.btn_bck).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.done).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoEditor.edBitmap = bitmap;
                finish();
            }
        });
        for (int i = 0; i < buttons.length; i++) {
            // The resource id is copied into a final local, so each listener keeps its own frame.
            final int frame = images[i];
            findViewById(buttons[i]).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copying from original on each tap makes a second choice replace the first
                    // frame instead of drawing over it. Canvas needs the copy to be mutable.
                    bitmap = original.copy(Bitmap.Config.ARGB_8888, true);
                    Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
                    paint.setAlpha(alpha);
                    // A null source rect takes the whole frame image, and the destination rect
                    // stretches it to the photo's size whatever its aspect ratio.
                    // FILTER_BITMAP_FLAG smooths that scaling.
                    new Canvas(bitmap).drawBitmap(BitmapFactory.decodeResource(getResources(), frame), null,
                            new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), paint);
                    image.setImageBitmap(bitmap);
                }
            });
        }
    }
}
