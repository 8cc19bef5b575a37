/*
 * Shows one photo for editing, taken either from a share intent carrying an image or from
 * CreatePictureActivity.selectBitmap, and hands the edited result back to that screen. onCreate
 * loads the image into two references: bitmap keeps the starting image, and the static edBitmap
 * holds the current one, which onResume shows each time this screen returns to the front. The tool
 * buttons open separate activities, compare swaps between the two bitmaps while pressed, and done
 * writes edBitmap back and notifies the listener. getRealPathFromURI and isInPrivateStorage turn a
 * shared URI into a file path and reject paths that resolve into the app's data directory.
 */
package com.Example.BabyStoryEditor.Quoreedit_image;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Example.BabyStoryEditor.CreatePictureActivity;
import com.Example.BabyStoryEditor.ImageUtils;
import com.Example.BabyStoryEditor.QuoreFragments.SetImageListener;
import com.Example.BabyStoryEditor.R;

import java.io.File;
import java.io.IOException;

import vocsy.ads.GoogleAds;

public class PhotoEditor extends Activity {
	/**
	 * Starting image, shown while compare is held; only onCreate assigns it.
	 */
	Bitmap bitmap;
	/**
	 * Static, so every instance of this activity shares one value; onResume, compare and done all
	 * read it.
	 */
	static Bitmap edBitmap;

	RelativeLayout allrel, header, footer, rel, forcalrel;
	ImageView image, done, img_blink;
	Button enhancer, crop, orientation, effects, overlays, frames, border,
			stickers, text, compare;
	LinearLayout logo_ll, linearlayout;
	SetImageListener imageListener;
	Animation bottomUp, bottomDown, blink;
	TextView headertext;
	Typeface ttf1, ttf;
	HorizontalScrollView scrollView;
	String filename;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_photoeditor);

		GoogleAds.getInstance().admobBanner(this,
				findViewById(R.id.ad_layout));
		allrel = findViewById(R.id.allrel);
		header = findViewById(R.id.header);
		footer = findViewById(R.id.footer);
		footer.setVisibility(View.INVISIBLE);
		rel = findViewById(R.id.rel);
		// The listener is whatever CreatePictureActivity.activity holds when onCreate runs, cast
		// to SetImageListener.
		imageListener = (SetImageListener) CreatePictureActivity.activity;
		forcalrel = findViewById(R.id.forcalrel);
		headertext = findViewById(R.id.headertext);
		enhancer = findViewById(R.id.enhancer);
		crop = findViewById(R.id.crop);
		orientation = findViewById(R.id.orientation);
		effects = findViewById(R.id.effects);
		overlays = findViewById(R.id.overlays);
		frames = findViewById(R.id.frames);
		border = findViewById(R.id.border);
		stickers = findViewById(R.id.stickers);
		text = findViewById(R.id.text);
		done = findViewById(R.id.done);
		compare = findViewById(R.id.compare);
		image = findViewById(R.id.image);
		logo_ll = findViewById(R.id.logo_ll);
		scrollView = findViewById(R.id.scrollview);
		linearlayout = findViewById(R.id.linearlayout);
		img_blink = findViewById(R.id.img_blink);

		bottomUp = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.bottom_up);
		bottomDown = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.bottom_down);
		blink = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.blink);

		footer.setVisibility(View.VISIBLE);
		footer.startAnimation(bottomUp);
		img_blink.startAnimation(blink);

		Intent intent = getIntent();
		String action = intent.getAction();
		// A share supplies the image as a stream URI, while ACTION_MAIN reuses the bitmap already
		// in CreatePictureActivity.selectBitmap; for any other action bitmap stays null and the
		// image view is cleared.
		if (action.equals(Intent.ACTION_SEND)) {
			Uri fileUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
			if (fileUri != null) {
				try {

					// Throws SecurityException for a path inside private storage; the outer catch
					// only logs it, so nothing is decoded.
					String realPath = getRealPathFromURI(fileUri);
					String mypath = Environment.getExternalStorageDirectory()
							+ "/MUS.png";
					try {

						// The shared file is resampled into one fixed file at the root of external
						// storage, overwritten by each share, and decoded from there.
						ImageUtils
								.resampleImageAndSaveToNewLocation(realPath,
										mypath);

					} catch (Exception e) {
						e.printStackTrace();
						// Nothing is loaded then: mypath may still hold an earlier share.
						throw e;
					}
					bitmap = BitmapFactory.decodeFile(mypath);
					DisplayMetrics dm = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(dm);
					float dmwidth = dm.widthPixels;
					float dmheight = dm.heightPixels;
					float width = bitmap.getWidth();
					float height = bitmap.getHeight();
					float hw = height / width;
					float wh = width / height;

					// Fit to screen width, otherwise fit to screen height
					if (width > dmwidth || height <= dmheight
							&& (wh > 0.75f || hw <= 1.5f)) {

						height = dmwidth * hw;
						width = dmwidth;
					} else {

						width = dmheight * wh;
						height = dmheight;
					}

					// A filter flag of false scales without bilinear filtering; edBitmap then
					// starts as the very same object as bitmap.
					bitmap = Bitmap.createScaledBitmap(bitmap, (int) width,
							(int) height, false);
					edBitmap = bitmap;
				} catch (Exception e) {
					e.printStackTrace();

				}
			}
		} else if (action.equals(Intent.ACTION_MAIN)) {
			// Both reference one object, so compare shows no difference until edBitmap is
			// replaced.
			bitmap = CreatePictureActivity.selectBitmap;
			edBitmap = CreatePictureActivity.selectBitmap;
		}
		image.setImageBitmap(bitmap);
		ttf = Typeface.createFromAsset(getAssets(), "nunito_bold.ttf");
		ttf1 = Typeface.createFromAsset(getAssets(), "nunito_bold.ttf");
		headertext.setTypeface(ttf1);

		compare.setTypeface(ttf, Typeface.BOLD);
		enhancer.setTypeface(ttf, Typeface.BOLD);
		crop.setTypeface(ttf, Typeface.BOLD);
		orientation.setTypeface(ttf, Typeface.BOLD);
		effects.setTypeface(ttf, Typeface.BOLD);
		overlays.setTypeface(ttf, Typeface.BOLD);
		border.setTypeface(ttf, Typeface.BOLD);
		frames.setTypeface(ttf, Typeface.BOLD);
		stickers.setTypeface(ttf, Typeface.BOLD);
		text.setTypeface(ttf, Typeface.BOLD);

		findViewById(R.id.btn_bck).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						PhotoEditor.this.finish();
					}
				});

		// Any scroll of the tool strip hides the blinking hint; it is never restarted afterwards.
		scrollView.getViewTreeObserver().addOnScrollChangedListener(
				new ViewTreeObserver.OnScrollChangedListener() {

					@Override
					public void onScrollChanged() {
						img_blink.clearAnimation();
						img_blink.setVisibility(View.GONE);
					}
				});
		enhancer.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(PhotoEditor.this, QuoreCBSS.class);

				startActivity(i);
			}
		});
		crop.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(PhotoEditor.this, QuoreCrop.class);
				// The height is read at click time, after layout has measured the view; read
				// during onCreate it would still be 0.
				i.putExtra("forcal", forcalrel.getHeight());

				startActivity(i);
			}
		});
		orientation.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(PhotoEditor.this, QuoreOrientation.class);

				startActivity(i);
			}
		});
		effects.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(PhotoEditor.this, QuoreEffects.class);

				startActivity(i);
			}
		});
		overlays.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(PhotoEditor.this, QuoreOverlays.class);

				startActivity(i);
			}
		});
		frames.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(PhotoEditor.this, QuoreFrames.class);

				startActivity(i);
			}
		});
		border.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(PhotoEditor.this, QuoreBorder.class);

				startActivity(i);
			}
		});
		stickers.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			}
		});
		text.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			}
		});
		done.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// selectBitmap is set before onImageFilter runs, so the listener already sees the
				// edited image.
				CreatePictureActivity.selectBitmap = edBitmap;
				imageListener.onImageFilter(1);
				PhotoEditor.this.finish();

			}
		});
		compare.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();

				switch (action) {
				case MotionEvent.ACTION_DOWN:
					// Pressing shows the starting image; lifting the finger restores the edited
					// one.
					image.setImageBitmap(bitmap);
					break;

				case MotionEvent.ACTION_UP:
					image.setImageBitmap(edBitmap);
					break;
				}
				// Returning true consumes the gesture, so the later ACTION_UP is also delivered
				// here.
				return true;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate and again on return from each tool activity, so changes to edBitmap
		// made meanwhile appear here.
		image.setImageBitmap(edBitmap);
	}

	/**
	 * Without a cursor the URI's own path is used; otherwise the DATA column of the first row is
	 * read and the cursor is closed in finally. Either result must pass isInPrivateStorage before
	 * it is returned.
	 */
	private String getRealPathFromURI(Uri contentUri) {
		Cursor cursor = getContentResolver().query(contentUri, null, null,
				null, null);
		String path;
		if (cursor == null) {
			path = contentUri.getPath();
		} else {
			try {
				cursor.moveToFirst();
				int idx = cursor
						.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
				path = cursor.getString(idx);
			} finally {
				cursor.close();
			}
		}
		if (isInPrivateStorage(path)) {
			throw new SecurityException("Path not accessible: " + path);
		}
		return path;
	}

	/**
	 * Canonical paths resolve ".." and symbolic links, so "/sdcard/../data/data/app/x" is matched
	 * by where it really points. The separator is appended so that a sibling such as
	 * "/data/data/app2" does not match the prefix "/data/data/app". A null path returns false, and
	 * an IOException returns true, so an unresolvable path is rejected.
	 */
	private boolean isInPrivateStorage(String path) {
		if (path == null) {
			return false;
		}
		try {
			String canonical = new File(path).getCanonicalPath();
			String dataDir = new File(getApplicationInfo().dataDir)
					.getCanonicalPath();
			return canonical.equals(dataDir)
					|| canonical.startsWith(dataDir + File.separator);
		} catch (IOException e) {
			return true;
		}
	}
}
