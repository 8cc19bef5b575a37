/*
 * Crops a bitmap in a CropImageView and writes the result back to one of two shared static fields,
 * chosen by the "forSquareCrop" intent extra. With the extra set, the source is
 * CreatePictureActivity.selectBitmap, the ratio is locked to 1:1 and the ratio footer stays
 * hidden. Otherwise the source is PhotoEditor.edBitmap, and the footer slides in so the user can
 * choose a free crop, a square or one of fifteen fixed ratios. Before display, the bitmap is
 * scaled by resizeBitmap to fit the screen minus a height margin. Done stores the crop in the same
 * field it was read from and returns RESULT_OK.
 */
package com.Example.BabyStoryEditor.Quoreedit_image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Example.BabyStoryEditor.CreatePictureActivity;
import com.Example.BabyStoryEditor.ImageUtils;
import com.Example.BabyStoryEditor.R;
import com.edmodo.cropper.CropImageView;

import vocsy.ads.GoogleAds;

public class QuoreCrop extends Activity {

    Bitmap bitmap;
    CropImageView cropimage;
    ImageView done;
    RelativeLayout header,footer,rel;
    TextView square,custom,ratio1,ratio2,ratio3,ratio4,ratio5,ratio6,ratio7,ratio8,ratio9,ratio10,ratio11,ratio12,ratio13,ratio14,ratio15,headertext;
    Animation bottomUp,bottomDown;
    /**
     * Read once from the intent and used again in the done handler to pick which shared field
     * receives the crop.
     */
    private boolean forSquareCrop = false;
    Typeface ttf, ttf1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_crop);

        GoogleAds.getInstance().admobBanner(QuoreCrop.this,findViewById(R.id.ad_layout));

        header =findViewById(R.id.header);
        rel=findViewById(R.id.rel);
        footer=findViewById(R.id.footer);
        // The footer starts hidden and is shown only in the non-square path, so in square mode the
        // user has no ratio buttons and the crop stays 1:1.
        footer.setVisibility(View.GONE);

        cropimage = findViewById(R.id.cropimage);

        done=findViewById(R.id.done);


        custom=findViewById(R.id.cutom);
        square=findViewById(R.id.square);
        ratio1=findViewById(R.id.ratio1);
        ratio2=findViewById(R.id.ratio2);
        ratio3=findViewById(R.id.ratio3);
        ratio4=findViewById(R.id.ratio4);
        ratio5=findViewById(R.id.ratio5);
        ratio6=findViewById(R.id.ratio6);
        ratio7=findViewById(R.id.ratio7);
        ratio8=findViewById(R.id.ratio8);
        ratio9=findViewById(R.id.ratio9);
        ratio10=findViewById(R.id.ratio10);
        ratio11=findViewById(R.id.ratio11);
        ratio12=findViewById(R.id.ratio12);
        ratio13=findViewById(R.id.ratio13);
        ratio14=findViewById(R.id.ratio14);
        ratio15=findViewById(R.id.ratio15);
        headertext=findViewById(R.id.headertext);

        bottomUp = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.bottom_up);
        bottomDown = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.bottom_down);

        ttf = Typeface.createFromAsset(getAssets(),
                "nunito_bold.ttf");
        ttf1 = Typeface.createFromAsset(getAssets(),
                "nunito_bold.ttf");
        headertext.setTypeface(ttf1);

        custom.setTypeface(ttf, Typeface.BOLD);
        square.setTypeface(ttf, Typeface.BOLD);

        Intent intent = getIntent();
        // Value passed to resizeBitmap and subtracted there from the screen's pixel height,
        // reducing the room the image may fill vertically.
        int subtractHeight = ImageUtils
                .dpToPx(QuoreCrop.this, 102);
        // Defaults to false when the extra is absent, which selects the free-ratio path on
        // PhotoEditor.edBitmap.
        forSquareCrop = intent.getBooleanExtra("forSquareCrop", false);
        if (forSquareCrop) {
            bitmap = CreatePictureActivity.selectBitmap;
            cropimage.setFixedAspectRatio(true);
            cropimage.setAspectRatio(1, 1);
        } else {
            footer.setVisibility(View.VISIBLE);
            footer.startAnimation(bottomUp);
            bitmap = PhotoEditor.edBitmap;
        }

        // The crop view holds this scaled copy, so the cropped output's pixel size follows the
        // scaled dimensions rather than the source bitmap's.
        bitmap = resizeBitmap(bitmap, subtractHeight);

        cropimage.setImageBitmap(bitmap);


        findViewById(R.id.btn_bck).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        done.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The crop is taken from the scaled bitmap and replaces the field it came from, so
                // a square crop never touches PhotoEditor.edBitmap.
                bitmap = cropimage.getCroppedImage();
                if (forSquareCrop) {
                    CreatePictureActivity.selectBitmap = bitmap;
                } else {
                    PhotoEditor.edBitmap = bitmap;
                }
                setResult(RESULT_OK, new Intent());
                finish();
            }
        });

        // Only unlocks the ratio, so the crop frame can be dragged to any shape.
        custom.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cropimage.setFixedAspectRatio(false);
            }
        });
        // The square button and ratio1 to ratio15 each lock the frame and set an x:y ratio, e.g.
        // ratio14 gives 9:16; a later selection replaces the earlier one.
        square.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cropimage.setFixedAspectRatio(true);
                cropimage.setAspectRatio(1, 1);

            }
        });
        ratio1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cropimage.setFixedAspectRatio(true);
                cropimage.setAspectRatio(1, 2);
            }
        });
        ratio2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cropimage.setFixedAspectRatio(true);
                cropimage.setAspectRatio(2, 1);
            }
        });
        ratio3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cropimage.setFixedAspectRatio(true);
                cropimage.setAspectRatio(2, 3);
            }
        });
        ratio4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cropimage.setFixedAspectRatio(true);
                cropimage.setAspectRatio(3, 2);
            }
        });
        ratio5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cropimage.setFixedAspectRatio(true);
                cropimage.setAspectRatio(3, 4);
            }
        });
        ratio6.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cropimage.setFixedAspectRatio(true);
                cropimage.setAspectRatio(3, 5);
            }
        });
        ratio7.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cropimage.setFixedAspectRatio(true);
                cropimage.setAspectRatio(4, 3);
            }
        });
        ratio8.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cropimage.setFixedAspectRatio(true);
                cropimage.setAspectRatio(4, 5);
            }
        });
        ratio9.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cropimage.setFixedAspectRatio(true);
                cropimage.setAspectRatio(4, 7);
            }
        });
        ratio10.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cropimage.setFixedAspectRatio(true);
                cropimage.setAspectRatio(5, 3);
            }
        });
        ratio11.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cropimage.setFixedAspectRatio(true);
                cropimage.setAspectRatio(5, 4);
            }
        });
        ratio12.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cropimage.setFixedAspectRatio(true);
                cropimage.setAspectRatio(5, 6);
            }
        });
        ratio13.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cropimage.setFixedAspectRatio(true);
                cropimage.setAspectRatio(5, 7);
            }
        });
        ratio14.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cropimage.setFixedAspectRatio(true);
                cropimage.setAspectRatio(9, 16);
            }
        });
        ratio15.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cropimage.setFixedAspectRatio(true);
                cropimage.setAspectRatio(16, 9);
            }
        });

    }

    /**
     * Scales the bitmap so it fills either the full screen width or the available height (screen
     * height minus subtractHeight), keeping its aspect ratio, and may enlarge small images.
     */
    Bitmap resizeBitmap(Bitmap bitmap, int subtractHeight) {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float sw = metrics.widthPixels;
        float sh = (float) metrics.heightPixels - subtractHeight;
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();

        float wh = w / h;
        float hw = h / w;

        // Scale to the screen width, or else to the height left after subtractHeight
        if (w > sw || !(h > sh) && (wh > 0.75f || !(hw > 1.5f))) {
            sh = sw * hw;
        } else {
            sw = sh * wh;
        }

        // The int casts truncate fractional sizes, e.g. 1072.5 becomes 1072; filtering is off, so
        // scaling uses nearest-neighbour sampling.
        return Bitmap.createScaledBitmap(bitmap, (int) sw, (int) sh, false);
    }

    /**
     * True only when an active network exists and is connected; with no active network it returns
     * false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

}
