/*
 * Lets the user adjust contrast, brightness, saturation and sharpness of PhotoEditor.edBitmap with
 * four sliders, rendered through a GPUImageView. The view holds one filter at a time. When a drag
 * starts on a slider other than the one last released, the current rendered frame is captured and
 * loaded into a fresh GPUImageView, so earlier adjustments are kept and the new filter works on
 * top of them. Holding the compare button overlays the unedited bitmap. Done writes the captured
 * result back to PhotoEditor.edBitmap.
 */
package com.Example.BabyStoryEditor.Quoreedit_image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.Example.BabyStoryEditor.R;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import vocsy.ads.GoogleAds;

public class QuoreCBSS extends Activity {
    String TAG = "QuoreCBSS";
    GPUImageView image;
    Bitmap bitmap;
    SeekBar coseek,brseek,saseek,shseek;
    /**
     * One flag per slider, true when that slider must bake the current result before its own
     * filter is installed; each onStopTrackingTouch clears its own flag and sets the other three,
     * so dragging the same slider again keeps adjusting the live filter, while all start true so
     * the first drag of any slider also bakes.
     */
    Boolean bakeBeforeBrightness=true,bakeBeforeContrast=true,bakeBeforeSaturation=true,bakeBeforeSharpen=true;
    ImageView done;
    RelativeLayout compare,rel;
    ImageView image1;
    Typeface ttf, ttf1;
    DisplayMetrics displaymetrics;
    TextView headertext,cotext,brtext,satext,shtext;

    /**
     * Filter currently installed on image; its class is compared in switchFilterTo to decide
     * whether a new filter is needed.
     */
    private GPUImageFilter mFilter;
    /**
     * Adjuster built around mFilter that maps a slider's progress onto the filter's parameter;
     * null until the first drag has started.
     */
    private GPUImageFilterTools.FilterAdjuster mFilterAdjuster;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_cbss);

        GoogleAds.getInstance().admobBanner(QuoreCBSS.this,findViewById(R.id.ad_layout));

        image=findViewById(R.id.gpuimage);
        rel=findViewById(R.id.rel);

        coseek=findViewById(R.id.coseek);
        brseek=findViewById(R.id.brseek);
        saseek=findViewById(R.id.saseek);
        shseek=findViewById(R.id.shseek);

        done=findViewById(R.id.done);
        compare=findViewById(R.id.compare);

        // Shrinks the compare button while pressed and shows image1, the unedited bitmap, over the
        // filtered view until the finger lifts.
        compare.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.e(TAG, "onTouch: " );
                if(event.getAction()==MotionEvent.ACTION_DOWN)
                {
                    Log.e(TAG, "onTouch:down " );
                    // Converts dp to pixels with +0.5 for rounding, e.g. at density 2.0 the width
                    // is (int)(80*2+0.5)=160 px; the pressed size 80x30 dp is smaller than the
                    // released 85x35 dp.
                    int width = (int)(80 * getResources().getDisplayMetrics().density + 0.5f);
                    int height = (int)(30 * getResources().getDisplayMetrics().density + 0.5f);
                    compare.getLayoutParams().height=height;
                    compare.getLayoutParams().width=width;

                }
                if(event.getAction()==MotionEvent.ACTION_UP )
                {
                    Log.e(TAG, "onTouch: up" );
                    int width = (int)(85 * getResources().getDisplayMetrics().density + 0.5f);
                    int height = (int)(35 * getResources().getDisplayMetrics().density + 0.5f);
                    compare.getLayoutParams().height=height;
                    compare.getLayoutParams().width=width;
                }

                // Show the original image while the compare button is held
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        image1.setVisibility(View.VISIBLE);
                        break;
                    case MotionEvent.ACTION_UP:
                        image1.setVisibility(View.INVISIBLE);
                        break;
                }

                // Returning true consumes ACTION_DOWN, which Android requires for this listener to
                // receive the later ACTION_UP that hides image1 again.
                return true;
            }
        });
        // Assigned after the touch listener is registered; this works because the listener reads
        // the field only when a touch arrives, after onCreate has finished.
        image1=findViewById(R.id.image1);

        // Progress is set before any listener is attached, so no onProgressChanged runs here; each
        // slider starts at the midpoint of its range.
        coseek.setProgress(50);
        brseek.setProgress(50);
        saseek.setProgress(50);
        shseek.setProgress(50);

        headertext=findViewById(R.id.headertext);
        cotext=findViewById(R.id.cotext);
        brtext=findViewById(R.id.brtext);
        satext=findViewById(R.id.satext);
        shtext=findViewById(R.id.shtext);


        ttf = Typeface.createFromAsset(getAssets(),
                "nunito_bold.ttf");
        ttf1 = Typeface.createFromAsset(getAssets(),
                "nunito_bold.ttf");
        headertext.setTypeface(ttf1);

        cotext.setTypeface(ttf, Typeface.BOLD);
        brtext.setTypeface(ttf, Typeface.BOLD);
        satext.setTypeface(ttf, Typeface.BOLD);
        shtext.setTypeface(ttf, Typeface.BOLD);

        // Reads the shared bitmap left by the caller; setRatio keeps the view at the bitmap's
        // shape, e.g. 1200x800 gives 1.5.
        bitmap = PhotoEditor.edBitmap;
        image.setRatio((float) bitmap.getWidth() / bitmap.getHeight());
        image.setImage(bitmap);

        // image1 keeps the original bitmap for the compare overlay and is never refiltered, so
        // compare always shows the state from when this screen opened.
        image1.setImageBitmap(bitmap);
        image1.setVisibility(View.INVISIBLE);

        findViewById(R.id.btn_bck).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        coseek.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Marks contrast as the last-released slider: a new contrast drag skips the bake,
                // while any other slider will bake first.
                bakeBeforeContrast=false;
                bakeBeforeBrightness=true;
                bakeBeforeSaturation=true;
                bakeBeforeSharpen=true;

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Bake the current result into a fresh view before switching to another filter
                if(bakeBeforeContrast)
                {
                    Bitmap bitmap = null;
                    try {
                        // capture returns the frame currently rendered by the view, including its
                        // active filter, which becomes the base image for the next filter.
                        bitmap = image.capture();
                    } catch (InterruptedException e) {

                        e.printStackTrace();
                    }
                    // Removing the old view drops it along with its filter, so the replacement
                    // starts from the baked pixels with no filter until switchFilterTo installs
                    // one.
                    rel.removeAllViews();
                    image=new GPUImageView(getApplicationContext());
                    image.setRatio((float) bitmap.getWidth() / bitmap.getHeight());
                    image.setImage(bitmap);
                    image.requestRender();
                    rel.addView(image);
                }
                // When the bake was skipped, mFilter is already a contrast filter of the same
                // class, so switchFilterTo keeps it and its adjuster and the slider continues from
                // the live state.
                switchFilterTo(GPUImageFilterTools.createFilterForType(QuoreCBSS.this,GPUImageFilterTools.FilterType.CONTRAST));
                image.requestRender();
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // The adjuster stays null until some slider's drag has started, so a progress
                // change before then only re-renders.
                if (mFilterAdjuster != null) {
                    mFilterAdjuster.adjust(progress);
                }
                image.requestRender();

            }
        });

        brseek.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // Same flag pattern as the contrast slider: brightness is the last-released
                // slider, and the other three will bake before switching.
                bakeBeforeContrast=true;
                bakeBeforeBrightness=false;
                bakeBeforeSaturation=true;
                bakeBeforeSharpen=true;

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // This follows the same bake-then-switch sequence as the contrast slider, keyed on
                // bakeBeforeBrightness.
                if(bakeBeforeBrightness)
                {
                    Bitmap bitmap = null;
                    try {
                        bitmap = image.capture();
                    } catch (InterruptedException e) {

                        e.printStackTrace();
                    }
                    rel.removeAllViews();
                    image=new GPUImageView(getApplicationContext());
                    image.setRatio((float) bitmap.getWidth() / bitmap.getHeight());
                    image.setImage(bitmap);
                    image.requestRender();
                    rel.addView(image);
                }
                switchFilterTo(GPUImageFilterTools.createFilterForType(QuoreCBSS.this,GPUImageFilterTools.FilterType.BRIGHTNESS));
                image.requestRender();

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mFilterAdjuster != null) {
                    mFilterAdjuster.adjust(progress);
                }
                image.requestRender();

            }
        });

        saseek.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Saturation becomes the last-released slider, so only a drag on another slider
                // bakes first.
                bakeBeforeContrast=true;
                bakeBeforeBrightness=true;
                bakeBeforeSaturation=false;
                bakeBeforeSharpen=true;

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // This follows the same bake-then-switch sequence, keyed on bakeBeforeSaturation.
                if(bakeBeforeSaturation)
                {
                    Bitmap bitmap = null;
                    try {
                        bitmap = image.capture();
                    } catch (InterruptedException e) {

                        e.printStackTrace();
                    }
                    rel.removeAllViews();
                    image=new GPUImageView(getApplicationContext());
                    image.setRatio((float) bitmap.getWidth() / bitmap.getHeight());
                    image.setImage(bitmap);
                    image.requestRender();
                    rel.addView(image);
                }
                switchFilterTo(GPUImageFilterTools.createFilterForType(QuoreCBSS.this,GPUImageFilterTools.FilterType.SATURATION));
                image.requestRender();
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mFilterAdjuster != null) {
                    mFilterAdjuster.adjust(progress);
                }
                image.requestRender();

            }
        });

        shseek.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Sharpen becomes the last-released slider, so only a drag on another slider bakes
                // first.
                bakeBeforeContrast=true;
                bakeBeforeBrightness=true;
                bakeBeforeSaturation=true;
                bakeBeforeSharpen=false;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // This follows the same bake-then-switch sequence, keyed on bakeBeforeSharpen.
                if(bakeBeforeSharpen)
                {
                    Bitmap bitmap = null;
                    try {
                        bitmap = image.capture();
                    } catch (InterruptedException e) {

                        e.printStackTrace();
                    }
                    rel.removeAllViews();
                    image=new GPUImageView(getApplicationContext());
                    image.setRatio((float) bitmap.getWidth() / bitmap.getHeight());
                    image.setImage(bitmap);
                    image.requestRender();
                    rel.addView(image);
                }
                switchFilterTo(GPUImageFilterTools.createFilterForType(QuoreCBSS.this,GPUImageFilterTools.FilterType.SHARPEN));
                image.requestRender();
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mFilterAdjuster != null) {
                    mFilterAdjuster.adjust(progress);
                }
                image.requestRender();

            }
        });

        // Captures the live view, meaning the baked base plus the current filter, into the shared
        // bitmap; finish runs only when the capture succeeds, so an interrupted capture leaves the
        // screen open.
        done.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                try {
                    PhotoEditor.edBitmap = image.capture();
                    finish();
                } catch (InterruptedException e) {

                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * True only when an active network exists and reports itself connected; a missing active
     * network gives false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Installs the filter when none is set yet or when the requested filter's class differs from
     * the current one, and then rebuilds the adjuster for it; a request of the same class leaves
     * the current filter and adjuster unchanged, so a fresh instance of that type is discarded.
     */
    private void switchFilterTo(final GPUImageFilter filter) {
        if (mFilter == null
                || (filter != null && !mFilter.getClass().equals(filter.getClass()))) {
            mFilter = filter;
            image.setFilter(mFilter);
            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
        }
    }
}
