/*
 * Shows a saved image full screen and offers ways to share it: a system chooser, sends aimed at
 * three specific app packages, and a store page. onCreate reads the image path and a thumbnail's
 * screen rectangle from the launching intent's extras and loads the file into the zoomable view.
 * When asked to, it plays an enter animation that grows the image out of that rectangle while the
 * background fades in. The scale and offset fields worked out in the pre-draw listener are shared
 * by enterAnimation and exitAnimation, so the exit retraces the same path. Back and the back
 * button use the exit only while openingAnim is true, and every share path turns the file into a
 * content URI through the same FileProvider authority.
 */
package com.Example.BabyStoryEditor;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.io.File;

import vocsy.ads.GoogleAds;

public class QuoreShare extends Activity implements View.OnClickListener {
    RelativeLayout frameLayout;
    /**
     * Each array has three slots; setTextSelected and setLayoutSelected read the id of every slot,
     * so each slot must hold a view before either method is called.
     */
    View[] ImageArr = new View[3];
    RelativeLayout[] LayArr = new RelativeLayout[3];
    TextView[] TextArr = new TextView[3];
    String path;
    SubsamplingScaleImageView image;
    Bitmap bitmap;
    ImageView home;
    SharedPreferences.Editor editor;
    RelativeLayout instaLay, fbLay, whatLay;
    RelativeLayout shareLay, moreLay;
    private Typeface ttf, headerTypeface;
    /**
     * Holds the "from" extra; the value "CreatePicture", in any case, makes onCreate show the
     * saved-path dialog.
     */
    private String from = null;
    /**
     * Starts true but is replaced from the intent whenever extras exist, with false as the default
     * there. It decides whether back runs exitAnimation, and it is cleared if setting up the
     * animation throws.
     */
    private boolean openingAnim = true;

    /**
     * Registered in onCreate for the "Remove_Watermark" action and unregistered in onDestroy;
     * onReceive does nothing with the broadcast.
     */
    private BroadcastReceiver removewatermark_update = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    };

    TextView headertext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        GoogleAds.getInstance().admobBanner(this, findViewById(R.id.ad_layout));


        try {
            // A failed registration is only printed and the activity carries on; the unregister in
            // onDestroy is wrapped the same way.
            registerReceiver(removewatermark_update,
                    new IntentFilter("Remove_Watermark"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        ttf = Typeface.createFromAsset(getAssets(), "nunito_bold.ttf");
        headerTypeface = Typeface.createFromAsset(getAssets(), "nunito_bold.ttf");
        image = findViewById(R.id.image);
        home = findViewById(R.id.home);
        shareLay = findViewById(R.id.shareLay);
        moreLay = findViewById(R.id.moreLay);
        fbLay = findViewById(R.id.fbLay);
        instaLay = findViewById(R.id.instaLay);
        whatLay = findViewById(R.id.whatLay);


        TextView txtheader = findViewById(R.id.txtheader);
        txtheader.setTypeface(headerTypeface);
        TextView txt_more = findViewById(R.id.txt_more);
        txt_more.setTypeface(ttf, Typeface.BOLD);
        TextView txt_share = findViewById(R.id.txt_share);
        txt_share.setTypeface(ttf, Typeface.BOLD);

        // getInt returns 0 for a missing key, so without these extras the thumbnail rectangle is
        // all zeros and the animation starts from a zero-size box at the screen origin.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            thumbnailTop = b.getInt("top");
            thumbnailLeft = b.getInt("left");
            thumbnailWidth = b.getInt("width");
            thumbnailHeight = b.getInt("height");
            path = b.getString("path");
            openingAnim = getIntent().getBooleanExtra("openingAnim", false);
            from = getIntent().getStringExtra("from");
        }
        headertext = findViewById(R.id.headertext);

        try {
            // new File(null) throws, so a missing path, like an unreadable file, is swallowed here
            // (Errors included) and leaves the view empty.
            image.setImage(ImageSource.uri(Uri.fromFile(new File(path))));
        } catch (Error | Exception e) {
        }

        if (from != null) {
            if (from.equalsIgnoreCase("CreatePicture")) {
                final Dialog alertDialog = new Dialog(QuoreShare.this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
                alertDialog.setContentView(R.layout.exitalert_dialog);
                alertDialog.setCancelable(true);
                TextView headerTv = alertDialog.findViewById(R.id.header_text);
                headerTv.setTypeface(headerTypeface);
                TextView msg = alertDialog.findViewById(R.id.msg);
                msg.setTypeface(ttf, Typeface.BOLD);
                TextView yestxt = alertDialog.findViewById(R.id.yes);
                yestxt.setTypeface(ttf, Typeface.BOLD);
                TextView no = alertDialog.findViewById(R.id.no);
                no.setTypeface(ttf, Typeface.BOLD);
                Resources res = getResources();
                headerTv.setText(res.getString(R.string.save_img_title));
                // The message is the "saved" string, a space, and the full file path.
                msg.setText(getString(R.string.saved).toString() + " " + path);
                no.setText(res.getString(R.string.ok));
                // Only the "no" button stays visible; it is relabelled OK and just closes the
                // dialog.
                yestxt.setVisibility(View.GONE);
                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });

                alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_;
                alertDialog.show();
            }
        }


        fbLay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Each of the three app buttons first checks that the target package is installed
                // and shows a short toast if it is not, so the targeted send never meets a missing
                // app.
                if (isPackageInstalled("com.facebook.katana", QuoreShare.this)) {
                    facebook();
                } else {
                    Toast.makeText(QuoreShare.this, "You Don't Have Facebook App", Toast.LENGTH_SHORT).show();
                }
            }
        });


        instaLay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                if (isPackageInstalled("com.instagram.android", QuoreShare.this)) {
                    instagram();
                } else {
                    Toast.makeText(QuoreShare.this, "You Don't Have Instagram App", Toast.LENGTH_SHORT).show();
                }
            }
        });

        whatLay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                if (isPackageInstalled("com.whatsapp", QuoreShare.this)) {
                    whatsup();
                } else {
                    Toast.makeText(QuoreShare.this, "You Don't Have Whatsapp App", Toast.LENGTH_SHORT).show();
                }
            }
        });


        findViewById(R.id.btn_bck).setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // This is the same choice that onBackPressed makes: animate back to the thumbnail
                // and then finish, or finish at once.
                if (openingAnim) {
                    exitAnimation(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    });
                } else {
                    finish();
                }
            }
        });

        home.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                Intent i = new Intent(getApplicationContext(), QuoreMain.class);
                // CLEAR_TOP together with SINGLE_TOP reuses an existing QuoreMain in the task and
                // removes the activities above it instead of stacking a new copy; this activity
                // then finishes.
                i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        });

        shareLay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The wait dialog cannot be cancelled. The worker thread builds and launches the
                // chooser, and the dialog is dismissed after the try whether or not an exception
                // was swallowed.
                final ProgressDialog ringProgressDialog = ProgressDialog.show(QuoreShare.this, "",
                        ImageUtils.getSpannableString(QuoreShare.this, ttf, R.string.plzwait), true);
                ringProgressDialog.setCancelable(false);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Intent sharingIntent;
                            sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                            File f = new File(path);
                            final Uri URI = FileProvider.getUriForFile(QuoreShare.this,
                                    "com.Example.BabyStoryEditor.provider", f);
                            sharingIntent.setType("image/*");
                            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                                    getResources().getString(R.string.app_name));
                            // The text is sharetext, a space, the app name, ". ", sharetext1, a
                            // blank line, and the store listing URL built from getPackageName().
                            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, getResources().getString(R.string.sharetext) + " " + getResources().getString(R.string.app_name) + ". " + getResources().getString(R.string.sharetext1) + "\n\n" + "https://play.google.com/store/apps/details?id=" + getPackageName());
                            sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM, URI);
                            startActivity(Intent.createChooser(sharingIntent, getString(R.string.shareusing).toString()));
                        } catch (Exception e) {
                        }
                        ringProgressDialog.dismiss();
                    }
                }).start();
                ringProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });


            }
        });


        moreLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The developer page id comes from R.string.moreapp; if no activity can handle the
                // view intent, a long toast is shown.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/developer?id=" + getString(R.string.moreapp)));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(QuoreShare.this, "you_don_t_have_google_play_installed_or_internet_connection", Toast.LENGTH_LONG)
                            .show();
                }
            }
        });


        // mutate() below gives this layout its own drawable state, so the alpha animations do not
        // change other views that share the same background resource. The cast needs the layout
        // background to be a plain colour.
        frameLayout = findViewById(R.id.main_background);
        // The layout's own background colour is what the opening animation fades in.
        colorDrawable = (ColorDrawable) frameLayout.getBackground().mutate();

        // This runs only on API 21 and above and only on a fresh start, so a restored activity,
        // for example after rotation, does not replay the opening animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && savedInstanceState == null) {
            try {
                image.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // The listener removes itself on its first call, so the measurements and
                        // the animation happen once, after layout has given the image a real
                        // position and size.
                        image.getViewTreeObserver().removeOnPreDrawListener(this);

                        int[] screenLocation = new int[2];
                        image.getLocationOnScreen(screenLocation);
                        // The deltas are offsets from the image's laid-out corner to the
                        // thumbnail's corner. For example, a thumbnail at x 40 and an image at x 0
                        // give mLeftDelta 40, and a 270 px thumbnail over a 1080 px image gives
                        // mWidthScale 0.25.
                        mLeftDelta = thumbnailLeft - screenLocation[0];
                        mTopDelta = thumbnailTop - screenLocation[1];

                        // Scale factors to make the large version the same size as the thumbnail
                        mWidthScale = (float) thumbnailWidth / image.getWidth();
                        mHeightScale = (float) thumbnailHeight / image.getHeight();
                        if (openingAnim)
                            enterAnimation();
                        // Returning true lets this frame draw; enterAnimation has already set the
                        // starting transform, so the first frame shows the image at thumbnail
                        // size.
                        return true;
                    }
                });
            } catch (Exception e) {
                // If the listener cannot be installed, back and the back button simply finish
                // without an exit animation.
                openingAnim = false;
            }
        }
    }


    /**
     * Gives green1 to the text view whose id matches and white to all the others; if no id
     * matches, every view turns white.
     */
    public void setTextSelected(int id) {
        for (int l = 0; l < TextArr.length; l++) {
            if (TextArr[l].getId() == id) {
                TextArr[l].setTextColor(ContextCompat.getColor(QuoreShare.this, R.color.green1));
            } else {
                TextArr[l].setTextColor(ContextCompat.getColor(QuoreShare.this, R.color.white));
            }
        }
    }


    /**
     * Shows the layout whose id matches and sets all the others to GONE, so at most one layout
     * stays visible unless ids repeat.
     */
    public void setLayoutSelected(int id) {
        for (int l = 0; l < LayArr.length; l++) {
            if (LayArr[l].getId() == id) {
                LayArr[l].setVisibility(View.VISIBLE);
            } else {
                LayArr[l].setVisibility(View.GONE);
            }
        }
    }


    public void enterAnimation() {
        // A top-left pivot means that scaling and then translating by the deltas puts the image's
        // corner exactly on the thumbnail's corner, so the image starts as an overlay of the
        // thumbnail.
        image.setPivotX(0);
        image.setPivotY(0);
        image.setScaleX(mWidthScale);
        image.setScaleY(mHeightScale);
        image.setTranslationX(mLeftDelta);
        image.setTranslationY(mTopDelta);

        // ViewPropertyAnimator starts by itself on the next frame and eases back to the identity
        // transform over ANIM_DURATION.
        image.animate().setDuration(ANIM_DURATION)
                .scaleX(1).scaleY(1)
                .translationX(0).translationY(0)
                .setInterpolator(new DecelerateInterpolator());

        // Fade the background in
        ObjectAnimator bgAnim = ObjectAnimator.ofInt(colorDrawable, "alpha", 0, 255);
        bgAnim.setDuration(ANIM_DURATION);
        try {
            bgAnim.start();
        } catch (Exception e) {
            // If the fade cannot start, back falls back to a plain finish.
            openingAnim = false;
        }
    }


    /**
     * Reverses enterAnimation toward the stored thumbnail rectangle and runs endAction when the
     * image animation ends. Below Lollipop, endAction is never run and finish() is called
     * directly.
     */
    public void exitAnimation(final Runnable endAction) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            frameLayout.setBackgroundColor(Color.TRANSPARENT);

            image.animate().setDuration(ANIM_DURATION).scaleX(mWidthScale)
                    .scaleY(mHeightScale)
                    .translationX(mLeftDelta)
                    .translationY(mTopDelta)
                    .setInterpolator(new AccelerateInterpolator())
                    .withEndAction(endAction);
            // With a single value, ObjectAnimator reads the drawable's current alpha and animates
            // from there down to 0.
            ObjectAnimator bgAnim = ObjectAnimator.ofInt(colorDrawable, "alpha", 0);
            bgAnim.setDuration(ANIM_DURATION);
            bgAnim.start();
        } else {
            finish();
        }
    }


    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null result means there is no active network, so the method returns false; it returns
        // true only for a network that is present and connected.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * One length, in milliseconds, shared by the image and background animations on the way in and
     * out.
     */
    private static final int ANIM_DURATION = 300;

    /**
     * The thumbnail's screen rectangle in pixels, taken from the launching intent's extras.
     */
    private int thumbnailTop, thumbnailLeft, thumbnailWidth, thumbnailHeight;
    private float mWidthScale, mHeightScale;
    private int mLeftDelta;
    private int mTopDelta;
    private ColorDrawable colorDrawable;
    /**
     * Request code that onActivityResult checks before it hides lay_helpFeedback.
     */
    final private static int OPEN_HELP_ACTIVITY = 2299;

    LinearLayout lay_helpFeedback, lay_instructions;


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        if (openingAnim) {
            exitAnimation(new Runnable() {
                public void run() {
                    finish();
                }
            });
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for OPEN_HELP_ACTIVITY are handled here; results for any other request code
        // are ignored.
        if (requestCode == OPEN_HELP_ACTIVITY) {
            lay_helpFeedback.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(removewatermark_update);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void facebook() {
        // getUriForFile throws IllegalArgumentException when the file is not under a path that the
        // provider declares, so path must point inside the provider's configured paths.
        final Uri URI = FileProvider.getUriForFile(QuoreShare.this, "com.Example.BabyStoryEditor.provider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        // setPackage limits the send to that one package, and the read grant lets it open the
        // content URI for the duration of the share.
        intent.setPackage("com.facebook.katana");
        intent.putExtra(Intent.EXTRA_STREAM, URI);
        intent.setType("image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, "Share image File"));
    }


    public void instagram() {
        // Works the same way as facebook(), but targets a different package.
        final Uri URI = FileProvider.getUriForFile(QuoreShare.this, "com.Example.BabyStoryEditor.provider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage("com.instagram.android");
        intent.putExtra(Intent.EXTRA_STREAM, URI);
        intent.setType("image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, "Share image File"));
    }

    public void whatsup() {
        // Works the same way as facebook(), but targets a different package.
        final Uri URI = FileProvider.getUriForFile(QuoreShare.this, "com.Example.BabyStoryEditor.provider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage("com.whatsapp");
        intent.putExtra(Intent.EXTRA_STREAM, URI);
        intent.setType("image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, "Share image File"));
    }


    private boolean isPackageInstalled(String packagename, Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // the method turns that into false.
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

}
