/*
 * Holds a single bitmap that starts as PhotoEditor.edBitmap. Each button replaces it with a
 * transformed copy of the current one, so operations add up in the order they are tapped.
 */
package com.Example.BabyStoryEditor.Quoreedit_image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.Example.BabyStoryEditor.R;

import vocsy.ads.GoogleAds;

/**
 * Turns PhotoEditor.edBitmap by quarter turns and mirrors it. Done writes the result back; back
 * leaves the field as it was.
 */
public class QuoreOrientation extends Activity {

    /**
     * Replaced on each transform, never changed in place, so the bitmap in PhotoEditor.edBitmap
     * stays as it was until done assigns the new one.
     */
    Bitmap bitmap;
    ImageView image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_orientation);

        GoogleAds.getInstance().admobBanner(QuoreOrientation.this, findViewById(R.id.ad_layout));

        image = findViewById(R.id.image);
        bitmap = PhotoEditor.edBitmap;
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
        findViewById(R.id.rotate_left).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A quarter turn counter-clockwise; four taps in either direction return to the
                // start.
                transform(-90, 1, 1);
            }
        });
        findViewById(R.id.rotate_right).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                transform(90, 1, 1);
            }
        });
        findViewById(R.id.flip_h).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // sx of -1 negates x. createBitmap sizes the result to the mapped bounds, so the
                // negative coordinates a mirror produces still land inside the new bitmap.
                transform(0, -1, 1);
            }
        });
        findViewById(R.id.flip_v).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                transform(0, 1, -1);
            }
        });
    }

    /**
     * Rotates by degrees, then scales by sx, sy (-1 mirrors), into a new bitmap. Quarter turns and
     * mirrors map pixels one to one, so no filtering is needed.
     */
    void transform(float degrees, float sx, float sy) {
        Matrix matrix = new Matrix();
        // Rotation is posted before scaling, so a flip is applied after any rotation. Each button
        // passes only one part that is not the identity.
        matrix.postRotate(degrees);
        matrix.postScale(sx, sy);
        // A quarter turn swaps width and height: a 400 by 300 photo becomes 300 by 400.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        image.setImageBitmap(bitmap);
    }
}
