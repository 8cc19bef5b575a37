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
 * Blends one of a few overlay images, half transparent and stretched to the photo, over
 * PhotoEditor.edBitmap. Choosing another overlay replaces the first. Done writes the result back;
 * back leaves the field as it was.
 */
public class QuoreOverlays extends Activity {

    static final int[] BUTTONS = {R.id.overlay1, R.id.overlay2, R.id.overlay3};
    static final int[] OVERLAYS = {R.drawable.overlay_1, R.drawable.overlay_2, R.drawable.overlay_3};

    Bitmap original, bitmap;
    ImageView image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_overlays);

        GoogleAds.getInstance().admobBanner(QuoreOverlays.this, findViewById(R.id.ad_layout));

        image = (ImageView) findViewById(R.id.image);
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
        for (int i = 0; i < BUTTONS.length; i++) {
            final int overlay = OVERLAYS[i];
            findViewById(BUTTONS[i]).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    bitmap = original.copy(Bitmap.Config.ARGB_8888, true);
                    Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
                    paint.setAlpha(128);
                    new Canvas(bitmap).drawBitmap(BitmapFactory.decodeResource(getResources(), overlay), null,
                            new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), paint);
                    image.setImageBitmap(bitmap);
                }
            });
        }
    }
}
