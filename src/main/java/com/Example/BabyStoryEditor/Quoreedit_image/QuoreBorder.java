/*
 * Keeps two bitmaps. original is taken once from PhotoEditor.edBitmap, and bitmap holds the latest
 * result. Every colour tap or slider move rebuilds bitmap from original, so borders replace each
 * other instead of stacking.
 */
package com.Example.BabyStoryEditor.Quoreedit_image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import com.Example.BabyStoryEditor.R;

import vocsy.ads.GoogleAds;

/**
 * Puts a border of the chosen colour around PhotoEditor.edBitmap; the slider gives its width in
 * photo pixels, so the photo grows by twice the width. Done writes the result back; back leaves
 * the field as it was.
 */
public class QuoreBorder extends Activity {

    /**
     * BUTTONS and COLORS are parallel: button i selects colour i, so both arrays must keep the
     * same length and order.
     */
    static final int[] BUTTONS = {R.id.color1, R.id.color2, R.id.color3, R.id.color4};
    static final int[] COLORS = {Color.WHITE, Color.BLACK, Color.RED, Color.BLUE};

    Bitmap original, bitmap;
    ImageView image;
    SeekBar seek;
    /**
     * White is used until a colour button is tapped, including for borders drawn by moving the
     * slider alone.
     */
    int color = COLORS[0];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The no-title feature has to be requested before setContentView, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_border);

        GoogleAds.getInstance().admobBanner(QuoreBorder.this, findViewById(R.id.ad_layout));

        image = findViewById(R.id.image);
        seek = findViewById(R.id.seek);
        // Both fields start as the same object, so pressing done before any change writes the
        // unchanged bitmap back.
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
            final int c = COLORS[i];
            View button = findViewById(BUTTONS[i]);
            button.setBackgroundColor(c);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    color = c;
                    drawBorder();
                }
            });
        }
        seek.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is not checked, so a programmatic progress change also redraws.
                drawBorder();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /** The original photo on a canvas larger by the width on every side, filled with the colour. */
    void drawBorder() {
        int width = seek.getProgress();
        // A width of 10 on a 400 by 300 photo gives a 420 by 320 canvas. A width of 0 gives a
        // plain copy at the original size.
        bitmap = Bitmap.createBitmap(original.getWidth() + 2 * width, original.getHeight() + 2 * width,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The whole canvas is filled first, and the photo is then drawn over it at (width, width),
        // which leaves exactly width pixels of colour on each side.
        canvas.drawColor(color);
        canvas.drawBitmap(original, width, width, null);
        image.setImageBitmap(bitmap);
    }
}
