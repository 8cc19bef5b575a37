/*
 * Edits the shared picture PhotoEditor.edBitmap with GPU image filters. onCreate shows it in a
 * GPUImageView and wires 25 buttons, each bound to one FilterType. Button clicks go through
 * switchFilterTo, which sets the fields mFilter and mFilterAdjuster; the seek bar listener reads
 * mFilterAdjuster to change the active filter's strength. ThumbnailLoader renders a small bordered
 * preview of every filter in the background and puts each one on its button. Holding the compare
 * area shows the unfiltered picture. Done captures the filtered result back into
 * PhotoEditor.edBitmap and closes; back closes without writing it.
 */
package com.Example.BabyStoryEditor.Quoreedit_image;

import static com.Example.BabyStoryEditor.Quoreedit_image.GPUImageFilterTools.createFilterForType;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.Example.BabyStoryEditor.R;
import com.Example.BabyStoryEditor.Quoreedit_image.GPUImageFilterTools.FilterAdjuster;
import com.Example.BabyStoryEditor.Quoreedit_image.GPUImageFilterTools.FilterType;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import vocsy.ads.GoogleAds;

public class QuoreEffects extends Activity {
	/**
	 * The live, GPU-rendered preview; every filter change and slider move ends in a requestRender
	 * on it.
	 */
	GPUImageView image;
	Bitmap bb;
	ImageView done;
	SeekBar seek;
	RelativeLayout footer,rel,header,seekLay;
	/**
	 * The filter now on the preview. It stays null until the first effect button is pressed;
	 * switchFilterTo compares its class to decide whether a click changes anything.
	 */
	private GPUImageFilter mFilter;
	/**
	 * Built for mFilter by switchFilterTo, so it is null until the first effect is chosen. The
	 * seek bar listener checks for that null.
	 */
	private FilterAdjuster mFilterAdjuster;
	/**
	 * The source picture taken from PhotoEditor.edBitmap. The preview, the compare view and every
	 * thumbnail are built from it.
	 */
	Bitmap bitmap;
	Animation bottomUp,bottomDown;
	TextView headertext;
	Typeface face,headerFace;
	/**
	 * Offscreen renderer that only ThumbnailLoader uses. It is created in onPreExecute and given
	 * each thumbnail filter in turn.
	 */
	GPUImage thumbRenderer;
	/**
	 * Holds the unfiltered picture; the compare touch handler makes it visible only while a finger
	 * is down.
	 */
	ImageView originalView;
	RelativeLayout compare;
	/**
	 * One button per effect. The FilterType order here matches the order of bb1..bb25 in
	 * ThumbnailLoader, so each button's thumbnail shows the filter that its click applies.
	 */
	Button e1,e2,e3,e4,e5,e6,e7,e8,e9,e10,e11,e12,e13,e14,e15,e16,e17,e18,e19,e20,e21,e22,e23,e24,e25;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or Android throws; these two lines
		// therefore stay above it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_effects);

		// Loads a banner ad into the ad_layout container of the inflated layout.
		GoogleAds.getInstance().admobBanner(this, findViewById(R.id.ad_layout));

		header= findViewById(R.id.header);
		rel= findViewById(R.id.rel);
		footer= findViewById(R.id.footer);
		footer.setVisibility(View.INVISIBLE);

		image = findViewById(R.id.gpuimage);
		done = findViewById(R.id.done);
		seek = findViewById(R.id.seek);
		seekLay= findViewById(R.id.seekLay);

		// The slider starts at its midpoint of 50; switchFilterTo resets it to the same value for
		// every new filter.
		seek.setProgress(50);


		headertext = findViewById(R.id.headertext);
		compare= findViewById(R.id.compare);
		originalView= findViewById(R.id.image1);
		e1= findViewById(R.id.e1);
		e2= findViewById(R.id.e2);
		e3= findViewById(R.id.e3);
		e4= findViewById(R.id.e4);
		e5= findViewById(R.id.e5);
		e6= findViewById(R.id.e6);
		e7= findViewById(R.id.e7);
		e8= findViewById(R.id.e8);
		e9= findViewById(R.id.e9);
		e10= findViewById(R.id.e10);
		e11= findViewById(R.id.e11);
		e12= findViewById(R.id.e12);
		e13= findViewById(R.id.e13);
		e14= findViewById(R.id.e14);
		e15= findViewById(R.id.e15);
		e16= findViewById(R.id.e16);
		e17= findViewById(R.id.e17);
		e18= findViewById(R.id.e18);
		e19= findViewById(R.id.e19);
		e20= findViewById(R.id.e20);
		e21= findViewById(R.id.e21);
		e22= findViewById(R.id.e22);
		e23= findViewById(R.id.e23);
		e24= findViewById(R.id.e24);
		e25= findViewById(R.id.e25);



		bottomUp = AnimationUtils
				.loadAnimation(getApplicationContext(),
						R.anim.bottom_up);

		bottomDown = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.bottom_down);


		// Shows the footer and slides it in with the bottomUp animation loaded just above.
		footer.setVisibility(View.VISIBLE);
		footer.startAnimation(bottomUp);


		// PhotoEditor.edBitmap must be set before this activity starts; if it is null, the
		// getWidth call on the next line throws a NullPointerException.
		bitmap = PhotoEditor.edBitmap;
		// The float cast avoids integer division. For example, 1200x800 gives a ratio of 1.5
		// instead of 1, so the preview keeps the picture's shape.
		image.setRatio((float)bitmap.getWidth() / bitmap.getHeight());
		image.setImage(bitmap);
		// The original is loaded now but hidden, so the compare press only has to toggle
		// visibility.
		originalView.setImageBitmap(bitmap);
		originalView.setVisibility(View.INVISIBLE);

		face = Typeface.createFromAsset(getAssets(), "nunito_bold.ttf");
		headerFace = Typeface.createFromAsset(getAssets(), "nunito_bold.ttf");
		// Only the header text gets the bundled nunito_bold font here.
		headertext.setTypeface(headerFace);

		// Thumbnail rendering runs off the UI thread. The buttons work at once, but they show
		// their layout backgrounds until onPostExecute replaces them.
		new ThumbnailLoader().execute();



		findViewById(R.id.btn_bck).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes without touching PhotoEditor.edBitmap, so the filters chosen here are
				// dropped.
				finish();
			}
		});
		// Every effect button follows this same pattern: build a fresh filter for its FilterType,
		// hand it to switchFilterTo, then redraw. Tapping the button of the active effect keeps
		// the current filter, because switchFilterTo ignores a filter of the same class.
		e1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switchFilterTo(createFilterForType(QuoreEffects.this, FilterType.SEPIA));
				// switchFilterTo already redraws when it switches filters; this call also redraws
				// when the click left the filter unchanged.
				image.requestRender();
			}
		});
		e2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switchFilterTo(createFilterForType(QuoreEffects.this, FilterType.HUE));
				image.requestRender();
			}
		});
		e3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switchFilterTo(createFilterForType(QuoreEffects.this, FilterType.PIXELATION));
				image.requestRender();
			}
		});
		e4.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switchFilterTo(createFilterForType(QuoreEffects.this, FilterType.GRAYSCALE));
				image.requestRender();
			}
		});
		e5.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switchFilterTo(createFilterForType(QuoreEffects.this, FilterType.GAMMA));
				image.requestRender();
			}
		});
		e6.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switchFilterTo(createFilterForType(QuoreEffects.this, FilterType.POSTERIZE));
				image.requestRender();
			}
		});
		e7.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switchFilterTo(createFilterForType(QuoreEffects.this, FilterType.EMBOSS));
				image.requestRender();
			}
		});
		e8.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switchFilterTo(createFilterForType(QuoreEffects.this, FilterType.HIGHLIGHT_SHADOW));
				image.requestRender();
			}
		});
		e9.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switchFilterTo(createFilterForType(QuoreEffects.this, FilterType.RGB));
				image.requestRender();
			}
		});
		e10.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switchFilterTo(createFilterForType(QuoreEffects.this, FilterType.MONOCHROME));
				image.requestRender();
			}
		});
		e11.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switchFilterTo(createFilterForType(QuoreEffects.this, FilterType.WHITE_BALANCE));
				image.requestRender();
			}
		});
		e12.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switchFilterTo(createFilterForType(QuoreEffects.this, FilterType.VIGNETTE));
				image.requestRender();
			}
		});
		e13.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switchFilterTo(createFilterForType(QuoreEffects.this, FilterType.TONE_CURVE));
				image.requestRender();
			}
		});
		e14.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switchFilterTo(createFilterForType(QuoreEffects.this, FilterType.LOOKUP_AMATORKA));
				image.requestRender();
			}
		});
		e15.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switchFilterTo(createFilterForType(QuoreEffects.this, FilterType.GAUSSIAN_BLUR));
				image.requestRender();
			}
		});
		e16.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switchFilterTo(createFilterForType(QuoreEffects.this, FilterType.DILATION));
				image.requestRender();
			}
		});
		e17.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switchFilterTo(createFilterForType(QuoreEffects.this, FilterType.KUWAHARA));
				image.requestRender();
			}
		});
		e18.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switchFilterTo(createFilterForType(QuoreEffects.this, FilterType.RGB_DILATION));
				image.requestRender();
			}
		});
		e19.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switchFilterTo(createFilterForType(QuoreEffects.this, FilterType.TOON));
				image.requestRender();
			}
		});
		e20.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switchFilterTo(createFilterForType(QuoreEffects.this, FilterType.BULGE_DISTORTION));
				image.requestRender();
			}
		});
		e21.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switchFilterTo(createFilterForType(QuoreEffects.this, FilterType.EXPOSURE));
				image.requestRender();
			}
		});
		e22.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switchFilterTo(createFilterForType(QuoreEffects.this, FilterType.SWIRL));
				image.requestRender();
			}
		});
		e23.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switchFilterTo(createFilterForType(QuoreEffects.this, FilterType.FALSE_COLOR));
				image.requestRender();
			}
		});
		e24.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switchFilterTo(createFilterForType(QuoreEffects.this, FilterType.COLOR_BALANCE));
				image.requestRender();
			}
		});
		e25.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				switchFilterTo(createFilterForType(QuoreEffects.this, FilterType.LEVELS_FILTER_MIN));
				image.requestRender();
			}
		});


		// The slider only changes the strength of the current filter. Choosing a filter is left to
		// the buttons.
		seek.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar arg0) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Before any effect is chosen there is no adjuster, so slider moves do nothing but
				// redraw the unchanged preview.
				if(mFilterAdjuster!=null)
        		 	mFilterAdjuster.adjust(progress);
				image.requestRender();
			}
		});
		
		
		done.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try{
					// capture() reads back the rendered, filtered image from the preview. It can
					// throw InterruptedException while it waits for the render.
					PhotoEditor.edBitmap = image.capture();
					// finish runs only after a successful capture; on an interruption the activity
					// stays open and PhotoEditor.edBitmap keeps its old picture.
					finish();
				}catch (InterruptedException e)
				{e.printStackTrace();}

			}
		});
		
		
		// Holding the compare area shows the original image
		compare.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction())
				{
				// Pressing shows the original over the filtered preview; releasing, or a cancelled press, hides it again.
				case MotionEvent.ACTION_DOWN:originalView.setVisibility(View.VISIBLE);
				break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:originalView.setVisibility(View.INVISIBLE);
				break;
				}
				// Returning true consumes ACTION_DOWN, so the view goes on to receive the matching
				// UP or CANCEL. If it returned false, the original could stay visible after
				// release.
				return true;
			}
		});
	}
	
	/**
	 * A switch happens only when no filter is set yet, or when the new filter is non-null and of a
	 * different class from the current one. Otherwise the call leaves filter, adjuster and slider
	 * untouched.
	 */
	private void switchFilterTo(final GPUImageFilter filter) {
        if (mFilter == null || (filter != null && !mFilter.getClass().equals(filter.getClass()))) {
            mFilter = filter;
            image.setFilter(mFilter);
            // A new adjuster is built for every new filter, because each filter type maps slider
            // progress to a different parameter.
            mFilterAdjuster = new FilterAdjuster(mFilter);
            // Filters the adjuster cannot tune hide both the slider and its container; GONE also
            // frees their layout space.
            seekLay.setVisibility(mFilterAdjuster.canAdjust() ? View.VISIBLE : View.GONE);
            seek.setVisibility(mFilterAdjuster.canAdjust() ? View.VISIBLE : View.GONE);
            // setProgress fires onProgressChanged only when the value actually changes. If the
            // slider already sits at 50, no callback comes, so the next line applies the midpoint
            // strength to the new filter directly.
            seek.setProgress(50);
        	 mFilterAdjuster.adjust(seek.getProgress());
            image.requestRender();
        }
    }


	/**
	 * Runs in three steps. onPreExecute, on the UI thread, makes the shared small source and the
	 * renderer. doInBackground applies each of the 25 filters in order and adds a border.
	 * onPostExecute, back on the UI thread, sets the results as button backgrounds.
	 */
	class ThumbnailLoader extends AsyncTask<Void, Void, Void> {
		Bitmap bb1,bb2,bb3,bb4,bb5,bb6,bb7,bb8,bb9,bb10,bb11,bb12,bb13,bb14,bb15,bb16,bb17,bb18,bb19,bb20,bb21,bb22,bb23,bb24,bb25;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The chained assignment makes all 25 fields point at one scaled bitmap; each field is
			// later replaced by its own filter's output. Scaling to a fixed 200x200 ignores the
			// aspect ratio, so an 1200x800 picture is stretched. Passing false turns off bilinear
			// smoothing when scaling.
			bb1= bb2= bb3= bb4= bb5= bb6= bb7= bb8= bb9= bb10= bb11= bb12= bb13= bb14= bb15= bb16= bb17= bb18= bb19= bb20= bb21= bb22= bb23= bb24 = bb25 = Bitmap.createScaledBitmap(bitmap, 200, 200, false);
			// The renderer is created here, before doInBackground, so it exists before the first
			// setFilter call.
			thumbRenderer = new GPUImage(getApplicationContext());
		}

		@Override
		protected Void doInBackground(Void... params) {
			// One renderer serves all 25 thumbnails. Each setFilter replaces the one before, so
			// every setFilter must stay directly before the apply call that belongs to it.
			thumbRenderer.setFilter(createFilterForType(QuoreEffects.this, FilterType.SEPIA));
			bb1 = thumbRenderer.getBitmapWithFilterApplied(bb1);
			// With the 200x200 input and a border of 3, each thumbnail comes out 206x206 with a
			// white frame.
			bb1 = addBorder(bb1, 3, Color.WHITE);

			thumbRenderer.setFilter(createFilterForType(QuoreEffects.this, FilterType.HUE));
			bb2 = thumbRenderer.getBitmapWithFilterApplied(bb2);
			bb2 = addBorder(bb2, 3, Color.WHITE);

			thumbRenderer.setFilter(createFilterForType(QuoreEffects.this, FilterType.PIXELATION));
			bb3 = thumbRenderer.getBitmapWithFilterApplied(bb3);
			bb3 = addBorder(bb3, 3, Color.WHITE);

			thumbRenderer.setFilter(createFilterForType(QuoreEffects.this, FilterType.GRAYSCALE));
			bb4 = thumbRenderer.getBitmapWithFilterApplied(bb4);
			bb4 = addBorder(bb4, 3, Color.WHITE);

			thumbRenderer.setFilter(createFilterForType(QuoreEffects.this, FilterType.GAMMA));
			bb5 = thumbRenderer.getBitmapWithFilterApplied(bb5);
			bb5 = addBorder(bb5, 3, Color.WHITE);

			thumbRenderer.setFilter(createFilterForType(QuoreEffects.this, FilterType.POSTERIZE));
			bb6 = thumbRenderer.getBitmapWithFilterApplied(bb6);
			bb6 = addBorder(bb6, 3, Color.WHITE);

			thumbRenderer.setFilter(createFilterForType(QuoreEffects.this, FilterType.EMBOSS));
			bb7 = thumbRenderer.getBitmapWithFilterApplied(bb7);
			bb7 = addBorder(bb7, 3, Color.WHITE);

			thumbRenderer.setFilter(createFilterForType(QuoreEffects.this, FilterType.HIGHLIGHT_SHADOW));
			bb8 = thumbRenderer.getBitmapWithFilterApplied(bb8);
			bb8 = addBorder(bb8, 3, Color.WHITE);

			thumbRenderer.setFilter(createFilterForType(QuoreEffects.this, FilterType.RGB));
			bb9 = thumbRenderer.getBitmapWithFilterApplied(bb9);
			bb9 = addBorder(bb9, 3, Color.WHITE);

			thumbRenderer.setFilter(createFilterForType(QuoreEffects.this, FilterType.MONOCHROME));
			bb10 = thumbRenderer.getBitmapWithFilterApplied(bb10);
			bb10 = addBorder(bb10, 3, Color.WHITE);

			thumbRenderer.setFilter(createFilterForType(QuoreEffects.this, FilterType.WHITE_BALANCE));
			bb11 = thumbRenderer.getBitmapWithFilterApplied(bb11);
			bb11 = addBorder(bb11, 3, Color.WHITE);

			thumbRenderer.setFilter(createFilterForType(QuoreEffects.this, FilterType.VIGNETTE));
			bb12 = thumbRenderer.getBitmapWithFilterApplied(bb12);
			bb12 = addBorder(bb12, 3, Color.WHITE);

			thumbRenderer.setFilter(createFilterForType(QuoreEffects.this, FilterType.TONE_CURVE));
			bb13 = thumbRenderer.getBitmapWithFilterApplied(bb13);
			bb13 = addBorder(bb13, 3, Color.WHITE);

			thumbRenderer.setFilter(createFilterForType(QuoreEffects.this, FilterType.LOOKUP_AMATORKA));
			bb14 = thumbRenderer.getBitmapWithFilterApplied(bb14);
			bb14 = addBorder(bb14, 3, Color.WHITE);

			thumbRenderer.setFilter(createFilterForType(QuoreEffects.this, FilterType.GAUSSIAN_BLUR));
			bb15 = thumbRenderer.getBitmapWithFilterApplied(bb15);
			bb15 = addBorder(bb15, 3, Color.WHITE);

			thumbRenderer.setFilter(createFilterForType(QuoreEffects.this, FilterType.DILATION));
			bb16 = thumbRenderer.getBitmapWithFilterApplied(bb16);
			bb16 = addBorder(bb16, 3, Color.WHITE);

			thumbRenderer.setFilter(createFilterForType(QuoreEffects.this, FilterType.KUWAHARA));
			bb17 = thumbRenderer.getBitmapWithFilterApplied(bb17);
			bb17 = addBorder(bb17, 3, Color.WHITE);

			thumbRenderer.setFilter(createFilterForType(QuoreEffects.this, FilterType.RGB_DILATION));
			bb18 = thumbRenderer.getBitmapWithFilterApplied(bb18);
			bb18 = addBorder(bb18, 3, Color.WHITE);

			thumbRenderer.setFilter(createFilterForType(QuoreEffects.this, FilterType.TOON));
			bb19 = thumbRenderer.getBitmapWithFilterApplied(bb19);
			bb19 = addBorder(bb19, 3, Color.WHITE);

			thumbRenderer.setFilter(createFilterForType(QuoreEffects.this, FilterType.BULGE_DISTORTION));
			bb20 = thumbRenderer.getBitmapWithFilterApplied(bb20);
			bb20 = addBorder(bb20, 3, Color.WHITE);

			thumbRenderer.setFilter(createFilterForType(QuoreEffects.this, FilterType.EXPOSURE));
			bb21 = thumbRenderer.getBitmapWithFilterApplied(bb21);
			bb21 = addBorder(bb21, 3, Color.WHITE);

			thumbRenderer.setFilter(createFilterForType(QuoreEffects.this, FilterType.SWIRL));
			bb22 = thumbRenderer.getBitmapWithFilterApplied(bb22);
			bb22 = addBorder(bb22, 3, Color.WHITE);

			thumbRenderer.setFilter(createFilterForType(QuoreEffects.this, FilterType.FALSE_COLOR));
			bb23 = thumbRenderer.getBitmapWithFilterApplied(bb23);
			bb23 = addBorder(bb23, 3, Color.WHITE);

			thumbRenderer.setFilter(createFilterForType(QuoreEffects.this, FilterType.COLOR_BALANCE));
			bb24 = thumbRenderer.getBitmapWithFilterApplied(bb24);
			bb24 = addBorder(bb24, 3, Color.WHITE);

			thumbRenderer.setFilter(createFilterForType(QuoreEffects.this, FilterType.LEVELS_FILTER_MIN));
			bb25 = thumbRenderer.getBitmapWithFilterApplied(bb25);
			bb25 = addBorder(bb25, 3, Color.WHITE);


			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// View.setBackground only exists from API 16, JELLY_BEAN, onward. Older devices use
			// setBackgroundDrawable, and both branches set the same bitmap on the same button.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				e1.setBackgroundDrawable(new BitmapDrawable(getResources(), bb1));
				e2.setBackgroundDrawable(new BitmapDrawable(getResources(), bb2));
				e3.setBackgroundDrawable(new BitmapDrawable(getResources(), bb3));
				e4.setBackgroundDrawable(new BitmapDrawable(getResources(), bb4));
				e5.setBackgroundDrawable(new BitmapDrawable(getResources(), bb5));
				e6.setBackgroundDrawable(new BitmapDrawable(getResources(), bb6));
				e7.setBackgroundDrawable(new BitmapDrawable(getResources(), bb7));
				e8.setBackgroundDrawable(new BitmapDrawable(getResources(), bb8));
				e9.setBackgroundDrawable(new BitmapDrawable(getResources(), bb9));
				e10.setBackgroundDrawable(new BitmapDrawable(getResources(), bb10));
				e11.setBackgroundDrawable(new BitmapDrawable(getResources(), bb11));
				e12.setBackgroundDrawable(new BitmapDrawable(getResources(), bb12));
				e13.setBackgroundDrawable(new BitmapDrawable(getResources(), bb13));
				e14.setBackgroundDrawable(new BitmapDrawable(getResources(), bb14));
				e15.setBackgroundDrawable(new BitmapDrawable(getResources(), bb15));
				e16.setBackgroundDrawable(new BitmapDrawable(getResources(), bb16));
				e17.setBackgroundDrawable(new BitmapDrawable(getResources(), bb17));
				e18.setBackgroundDrawable(new BitmapDrawable(getResources(), bb18));
				e19.setBackgroundDrawable(new BitmapDrawable(getResources(), bb19));
				e20.setBackgroundDrawable(new BitmapDrawable(getResources(), bb20));
				e21.setBackgroundDrawable(new BitmapDrawable(getResources(), bb21));
				e22.setBackgroundDrawable(new BitmapDrawable(getResources(), bb22));
				e23.setBackgroundDrawable(new BitmapDrawable(getResources(), bb23));
				e24.setBackgroundDrawable(new BitmapDrawable(getResources(), bb24));
				e25.setBackgroundDrawable(new BitmapDrawable(getResources(), bb25));


			} else {
				e1.setBackground(new BitmapDrawable(getResources(), bb1));
				e2.setBackground(new BitmapDrawable(getResources(), bb2));
				e3.setBackground(new BitmapDrawable(getResources(), bb3));
				e4.setBackground(new BitmapDrawable(getResources(), bb4));
				e5.setBackground(new BitmapDrawable(getResources(), bb5));
				e6.setBackground(new BitmapDrawable(getResources(), bb6));
				e7.setBackground(new BitmapDrawable(getResources(), bb7));
				e8.setBackground(new BitmapDrawable(getResources(), bb8));
				e9.setBackground(new BitmapDrawable(getResources(), bb9));
				e10.setBackground(new BitmapDrawable(getResources(), bb10));
				e11.setBackground(new BitmapDrawable(getResources(), bb11));
				e12.setBackground(new BitmapDrawable(getResources(), bb12));
				e13.setBackground(new BitmapDrawable(getResources(), bb13));
				e14.setBackground(new BitmapDrawable(getResources(), bb14));
				e15.setBackground(new BitmapDrawable(getResources(), bb15));
				e16.setBackground(new BitmapDrawable(getResources(), bb16));
				e17.setBackground(new BitmapDrawable(getResources(), bb17));
				e18.setBackground(new BitmapDrawable(getResources(), bb18));
				e19.setBackground(new BitmapDrawable(getResources(), bb19));
				e20.setBackground(new BitmapDrawable(getResources(), bb20));
				e21.setBackground(new BitmapDrawable(getResources(), bb21));
				e22.setBackground(new BitmapDrawable(getResources(), bb22));
				e23.setBackground(new BitmapDrawable(getResources(), bb23));
				e24.setBackground(new BitmapDrawable(getResources(), bb24));
				e25.setBackground(new BitmapDrawable(getResources(), bb25));


			}
		}
	}
	/**
	 * Returns a new bitmap grown by borderSize on every side: it fills the canvas with color, then
	 * draws bmp offset by borderSize. For bmp 200x200 and a border of 3, the result is 206x206
	 * with the picture at (3,3). bmp itself is left unchanged.
	 */
	private Bitmap addBorder(Bitmap bmp, int borderSize, int color) {

		int width = bmp.getWidth();

		// The result uses bmp's own pixel config, so the bordered thumbnail keeps the format of
		// the renderer's output.
		Bitmap bmpWithBorder = Bitmap.createBitmap(width + 2 * borderSize, bmp.getHeight() + 2 * borderSize, bmp.getConfig());
		Canvas canvas = new Canvas(bmpWithBorder);
		canvas.drawColor(color);
		canvas.drawBitmap(bmp, borderSize, borderSize, null);
		return bmpWithBorder;
	}


	/**
	 * Returns true only when there is an active network and it reports connected.
	 * getActiveNetworkInfo returns null when there is no default network, and that case gives
	 * false.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager
				= (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}


}
