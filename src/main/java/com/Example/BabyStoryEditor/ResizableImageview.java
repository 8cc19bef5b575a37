/*
 * Shows one editable sticker or shape image with border, flip, delete and scale controls laid over
 * it. Dragging and rotating go through a StickerMultiTouchListener, which calls back into this
 * class; those calls and the scale handle's gestures are passed on to one registered
 * TouchEventListener. setComponentInfo restores a saved item: image, tint, opacity, rotation,
 * flip, lock state, size, margins and position. getComponentInfo takes the reverse snapshot, and
 * optimize rescales the restored values to a different canvas size. The size and margin fields are
 * kept in step with the layout params only at set points, so the save snapshot depends on when it
 * runs.
 */
package com.Example.BabyStoryEditor;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;

/**
 * A RelativeLayout whose first child is the content image and whose other children are the overlay
 * controls. It implements the multi-touch callback so drag events can be relayed to the outside
 * listener.
 */
public class ResizableImageview extends RelativeLayout implements StickerMultiTouchListener.TouchCallbackListener {
    public static final String TAG = "ResizableImageview";
    private static final int SELF_SIZE_DP = 30;
    public ImageView main_iv;
    /**
     * Cached left margin in pixels. It is refreshed when the scale handle goes down or up, on
     * restore and on optimize, and it offsets the restored X position.
     */
    int margl;
    Animation scale, zoomOutScale, zoomInScale;
    int margt;
    private String current_language;
    /**
     * Opacity on a 0 to 100 scale, saved as-is. opacitySticker divides it by 100 for the view
     * alpha.
     */
    private int imgAlpha = 100;
    private int imgColor = 0;
    private boolean isBorderVisible = false;
    private boolean isColorFilterEnable = false;
    public boolean isMultiTouchEnabled =true;
    private boolean isSticker = true;
    /**
     * Raw touch point and view size at the moment the scale handle went down. Each move measures
     * from these, not from the previous move.
     */
    int basex, basey, basew, baseh, tbasew, tbaseh;
    int parentw, parenth;
    private Context context;
    private ImageView border_iv, scale_iv, flip_iv, delete_iv;
    /**
     * 25 dp in pixels. It is the side length of each control icon and the lower bound the scale
     * handle enforces on width and height.
     */
    private int minSize;
    private double scale_orgHeight = -1, scale_orgWidth = -1;
    private float scale_orgX = -1, scale_orgY = -1, this_orgX = -1, this_orgY = -1;
    // sticker info
    private int stickerWidth, stickerHeight;
    /**
     * Drawable resource name of the current image. It is set only after setBgDrawable has issued a
     * load request, and it is saved back by getComponentInfo.
     */
    private String drawableId;
    private float rotation, yRotation;
    private int isUnlocked=1;
    // End
    private TouchEventListener listener = null;
    /**
     * The last restored item. optimize scales from these stored values, so setComponentInfo must
     * run first.
     */
    private ComponentInfo mComponentInfo;
    private double centerX;
    private double centerY;
    /**
     * Every constructor ends in init, so the children, icons and animations exist before any
     * setter can be called.
     */
    public ResizableImageview(Context context) {
        super(context);
        init(context);
    }

    public ResizableImageview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ResizableImageview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public String getCurrent_language() {
        return current_language;
    }

    public void setCurrent_language(String current_language) {
        this.current_language = current_language;
    }

    //UnlockType= 0 locked , 1 unlocked
    public int isUnlocked() {
        return isUnlocked;
    }

    public void setUnlocked(int unlocked) {
        isUnlocked = unlocked;
    }

    //ontouchlistner
    public ResizableImageview setOnTouchCallbackListener(TouchEventListener l) {
        listener = l;
        return this;

    }

    /**
     * Outside hooks for gestures on this view. onTouch* come from the multi-touch listener
     * callbacks at the end of the class, onScale* from the scale handle, and onDelete fires after
     * the delete animation has finished and the view has been removed.
     */
    public interface TouchEventListener {
        public void onDelete();

        public void onEdit(View v, Uri oldUri);

        public void onTouchDown(View v);

        public void onTouchMove(View v);

        public void onTouchUp(View v);

        public void onRotateDown(View v);

        public void onRotateMove(View v);

        public void onRotateUp(View v);

        public void onScaleDown(View v);

        public void onScaleMove(View v);

        public void onScaleUp(View v);
    }

    /**
     * Builds the child tree in a fixed order. addView order is drawing order, so the content image
     * is at the bottom, then the full-size border, then the flip, delete and scale icons on top.
     * The view itself starts as a 200 dp square. The handles are 25 dp squares pinned to the
     * top-right, top-left and bottom-right corners.
     */
    public void init(Context context) {
        this.context = context;

        main_iv = new ImageView(this.context);
        // Control images: scale, border, flip and delete
        scale_iv = new ImageView(this.context);
        border_iv = new ImageView(this.context);
        flip_iv = new ImageView(this.context);
        delete_iv = new ImageView(this.context);

        minSize = dpToPx(this.context, 25);

        // Add Main component
        stickerWidth = dpToPx(this.context, 200);
        stickerHeight = dpToPx(this.context, 200);

        // Change to icon image
        scale_iv.setImageResource(R.drawable.scale);
        border_iv.setImageResource(R.drawable.ic_border1);
        flip_iv.setImageResource(R.drawable.flip);
        delete_iv.setImageResource(R.drawable.delete);

        // Define layout params
        LayoutParams params = new LayoutParams(stickerWidth, stickerHeight);
        final LayoutParams param_borderIV = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        final LayoutParams param_scaleIV = new LayoutParams(minSize, minSize);
        final LayoutParams param_flipIV = new LayoutParams(minSize, minSize);
        final LayoutParams param_deleteIV = new LayoutParams(minSize, minSize);
        // 4 image layout
        param_scaleIV.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        param_scaleIV.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        param_flipIV.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        param_flipIV.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        param_deleteIV.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        param_deleteIV.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        LayoutParams imageParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        // Set Layout
        ResizableImageview.this.setLayoutParams(params);
        setBackgroundResource(R.drawable.border_gray);

        // Add on Layout
        ResizableImageview.this.addView(main_iv);
        main_iv.setLayoutParams(imageParams);

        ResizableImageview.this.addView(border_iv);
        border_iv.setLayoutParams(param_borderIV);
        border_iv.setScaleType(ImageView.ScaleType.FIT_XY);
        border_iv.setTag("border_iv");

        ResizableImageview.this.addView(flip_iv);
        flip_iv.setLayoutParams(param_flipIV);
        flip_iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // check flip horizontally
                main_iv.setRotationY(main_iv.getRotationY() == -180f ? 0 : -180f);
                main_iv.invalidate();
                ResizableImageview.this.requestLayout();

            }
        });

        ResizableImageview.this.addView(delete_iv);
        delete_iv.setLayoutParams(param_deleteIV);
        delete_iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The parent is captured at tap time because the removal happens later, in the
                // animation callback.
                final ViewGroup parent = (ViewGroup) ResizableImageview.this.getParent();
                zoomInScale.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Removing the view before notifying means that when onDelete runs, the
                        // view is already detached.
                        parent.removeView(ResizableImageview.this);
                        if (listener != null)
                            listener.onDelete();

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                main_iv.startAnimation(zoomInScale);
                setBorderVisibility(false);
            }
        });

        ResizableImageview.this.addView(scale_iv);
        scale_iv.setLayoutParams(param_scaleIV);
        scale_iv.setOnTouchListener(mTouchListener);
        scale_iv.setTag("scale_iv");

        // Captured from the view before any restore, so it reads the view's starting rotation.
        rotation = ResizableImageview.this.getRotation();

        // Loaded last. The delete click listener reads zoomInScale only when tapped, by which
        // point it is set.
        scale = AnimationUtils.loadAnimation(getContext(), R.anim.scale_anim);
        zoomOutScale = AnimationUtils.loadAnimation(getContext(), R.anim.scale_zoom_out);
        zoomInScale = AnimationUtils.loadAnimation(getContext(), R.anim.scale_zoom_in);

        // Starts unlocked with dragging and rotation enabled. The returned flag mirrors the
        // argument.
        isMultiTouchEnabled = setDefaultTouchListener(true);

    }

    /**
     * Turns the lock state and the touch handling into one switch. true installs a fresh
     * rotation-enabled StickerMultiTouchListener and marks the view unlocked (1). false removes
     * the view's touch listener and marks it locked (0).
     */
    public boolean setDefaultTouchListener(boolean enabled){
        if(enabled) {
            isUnlocked =1;
            this.setOnTouchListener(new StickerMultiTouchListener()
                    .enableRotation(true)
                    .setOnTouchCallbackListener(this));
            return true;
        }else{
            isUnlocked =0;
            this.setOnTouchListener(null);
            return false;
        }
    }

    /**
     * Hiding always clears all four controls and the gray background. Showing happens only if the
     * border is currently hidden, so a repeated show does not restart the pop animation. The flip
     * icon reappears only for stickers, not shapes.
     */
    public void setBorderVisibility(boolean visible) {
        isBorderVisible = visible;
        // Hide all image border
        if (!visible) {
            border_iv.setVisibility(View.GONE);
            scale_iv.setVisibility(View.GONE);
            flip_iv.setVisibility(View.GONE);
            delete_iv.setVisibility(View.GONE);
            ResizableImageview.this.setBackgroundResource(0);
        }// Else show
        else if (border_iv.getVisibility() != View.VISIBLE) {
            border_iv.setVisibility(View.VISIBLE);
            scale_iv.setVisibility(View.VISIBLE);
            if (isSticker) {
                flip_iv.setVisibility(View.VISIBLE);
            }
            delete_iv.setVisibility(View.VISIBLE);
            ResizableImageview.this.setBackgroundResource(R.drawable.border_gray);
            main_iv.startAnimation(scale);
        }
    }

    //Sticker Edit
    public boolean getBorderVisibility() {
        return this.isBorderVisible;
    }

    //Sticker Save
    public String getDrawableId() {
        return drawableId;
    }

    //Sticker Edit
    public void opacitySticker(int opacity) {
        try {
            final float alpha = (opacity / 100.0f);
            main_iv.setAlpha(alpha);
            this.imgAlpha = opacity;
        } catch (Exception e) {
        }
    }

    //Sticker Save
    public int getOpacitySticker() {
        return imgAlpha;
    }

    //Sticker Edit
    public void setColor(int color) {
        try {
            main_iv.setColorFilter(color);
            this.imgColor = color;
        } catch (Exception e) {
        }
    }

    //Sticker Save
    public int getImgColor() {
        return imgColor;
    }

    //Sticker Save
    public int getDrawableResId(Activity mActivity) {
        return mActivity.getResources().getIdentifier(drawableId,
                "drawable", mActivity.getPackageName());
    }

    public void setBitmap(final Bitmap bitmap) {
        try {
            main_iv.setImageBitmap(bitmap);
        } catch (Exception e) {

        }

    }

    //Sticker Edit
    public void setBgDrawable(String drawableId, String language) {
        try {
            int res_id=0;
            // A null language throws here. The catch below then retries once with "English".
            if (language.equals("English")) {
              res_id = getResources().getIdentifier(drawableId,
                        "drawable", context.getPackageName());
            } else if (language.equals("French")
                    || language.equals("Spanish")
                    || language.equals("Portuguese")) {

                File mFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), ".Baby Pics Stickers/"+language+"/"+drawableId + ".png");
                try {
                    mFile.exists();
                } catch (Exception e) {
                    e.printStackTrace();
                    setBgDrawable(drawableId,"English");
                }  catch(OutOfMemoryError e){
                    e.printStackTrace();
                    setBgDrawable(drawableId,"English");
                }
                // Other languages fall back to the bundled English drawable
                setBgDrawable(drawableId,"English");
                return;
            }

            // A found resource is loaded through Glide at 300 by 300 pixels, with no disk or
            // memory caching, and the no_image drawable shows while loading and on error.
            if (res_id!=0){
                Glide.with(context)
                        .load(res_id)
                        .dontAnimate()
                        .override(300, 300)
                        .placeholder(R.drawable.no_image)
                        .error(R.drawable.no_image)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true).into(main_iv);
            }else{
                Glide.with(context).asBitmap()
                        .load((File) null)
                        .override(300, 300)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .error(R.drawable.no_image)
                        .into(main_iv);
            }

            // Reached only when no exception occurred. A failed load therefore keeps the previous
            // drawableId, and the zoom-out entry animation does not play.
            this.drawableId = drawableId;
            main_iv.startAnimation(zoomOutScale);

        } catch (Exception e) {
            e.printStackTrace();
            if (!"English".equals(language)) setBgDrawable(drawableId,"English");
        }  catch (OutOfMemoryError e){
            e.printStackTrace();
            if (!"English".equals(language)) setBgDrawable(drawableId,"English");
        }

    }

    private Bitmap getBitMapFromGallery(File mFile, String drawableId) {
        Bitmap bitmap;
        if (mFile.exists()) {
            bitmap = BitmapFactory.decodeFile(mFile.getAbsolutePath());

        } else {

            bitmap = BitmapFactory.decodeResource(getResources(),
                    getResources().getIdentifier(drawableId,
                            "drawable", context.getPackageName()));
        }
        return bitmap;
    }

    /**
     * Copies every saved field first, then applies image, tint, opacity and rotation through the
     * normal setters. TYPE SHAPE hides flip and marks the item as not a sticker, while STICKER
     * shows flip. Any other TYPE keeps the earlier setting. Everything runs inside one try, so an
     * exception stops the remaining steps and is only printed.
     */
    public void setComponentInfo(ComponentInfo mComponentInfo, String current_language) {
        try {
            this.mComponentInfo = mComponentInfo;

            //WIDTH HEIGHT
            stickerWidth = mComponentInfo.getWIDTH();
            stickerHeight = mComponentInfo.getHEIGHT();

            //Drawable
            drawableId = mComponentInfo.getRES_ID();

            //Rotation
            rotation = mComponentInfo.getROTATION();
            yRotation = mComponentInfo.getY_ROTATION();

            //TINT
            imgColor = mComponentInfo.getSTC_COLOR();
            imgAlpha = mComponentInfo.getSTC_OPACITY();

            //Language
            this.current_language = current_language;

            //Unlocked
            isUnlocked = mComponentInfo.IS_UNLOCKED();

            //Margins
            margl = mComponentInfo.getLEFT_MARGIN();
            margt = mComponentInfo.getTOP_MARGIN();


            //Finally Set
            setBgDrawable(drawableId, current_language);
            setColor(imgColor);
            opacitySticker(imgAlpha);
            setRotation(rotation);

            if ("SHAPE".equals(mComponentInfo.getTYPE())) {
                flip_iv.setVisibility(View.GONE);
                isSticker = false;
            }
            if ("STICKER".equals(mComponentInfo.getTYPE())) {
                flip_iv.setVisibility(View.VISIBLE);
                isSticker = true;
            }
            // Re-installs or removes the drag listener so the restored lock state takes effect.
            if (isUnlocked == 1)
                setDefaultTouchListener(true);
            else
                setDefaultTouchListener(false);

            main_iv.setRotationY(yRotation);

            ((LayoutParams) getLayoutParams()).leftMargin = this.margl;
            ((LayoutParams) getLayoutParams()).topMargin = this.margt;


            getLayoutParams().width = this.stickerWidth;
            getLayoutParams().height = this.stickerHeight;

            // The saved position minus the saved margin, for example POS_X 400 and left margin 50
            // give setX(350).
            setX(mComponentInfo.getPOS_X() + this.margl * -1);
            setY(mComponentInfo.getPOS_Y() + this.margt * -1);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scales the restored layout by independent width and height factors. It always starts from
     * the values in mComponentInfo, so repeated calls do not compound. Each result is truncated to
     * an int, for example width 200 times 1.5 gives 300, and width 201 times 0.5 gives 100. It
     * assumes setComponentInfo has already run.
     */
    public void optimize(float scalew, float scaleh) {
        int scaledMargL = (int) (mComponentInfo.getLEFT_MARGIN() * scalew);
        ((LayoutParams) getLayoutParams()).leftMargin = scaledMargL;
        this.margl = scaledMargL;
        int scaledMargT = (int) (mComponentInfo.getTOP_MARGIN() * scaleh);
        ((LayoutParams) getLayoutParams()).topMargin = scaledMargT;
        this.margt = scaledMargT;

        int scaledW = (int) (mComponentInfo.getWIDTH() * scalew);
        getLayoutParams().width = scaledW;
        this.stickerWidth = scaledW;
        int scaledH = (int) (mComponentInfo.getHEIGHT() * scaleh);
        getLayoutParams().height = scaledH;
        this.stickerHeight = scaledH;

        // Both the saved position and the margin are scaled, and the scaled margin is subtracted
        // as in setComponentInfo.
        setX(mComponentInfo.getPOS_X() * scalew + this.margl * -1);
        setY(mComponentInfo.getPOS_Y() * scaleh + this.margt * -1);
    }

    /**
     * Nudges the view one pixel through its X position. These four methods leave the saved margins
     * and size unchanged.
     */
    public void incrX() {
        setX(getX() + 1);
    }

    public void decX() {
        setX(getX() - 1);
    }

    public void incrY() {
        setY(getY() + 1);
    }

    public void decY() {
        setY(getY() - 1);
    }

    //Sticker Save Value
    public ComponentInfo getComponentInfo() {
        ComponentInfo componentInfo = new ComponentInfo();
        componentInfo.setPOS_X(getX());
        componentInfo.setPOS_Y(getY());

        componentInfo.setWIDTH(stickerWidth);
        componentInfo.setHEIGHT(stickerHeight);

        componentInfo.setRES_ID(drawableId);

        componentInfo.setSTC_COLOR(imgColor);
        componentInfo.setSTC_OPACITY(imgAlpha);

        componentInfo.setROTATION(getRotation());
        componentInfo.setY_ROTATION(main_iv.getRotationY());

        componentInfo.setIS_UNLOCKED(isUnlocked);

        LayoutParams mLP = (LayoutParams) this.getLayoutParams();
        componentInfo.setLEFT_MARGIN(mLP.leftMargin);
        componentInfo.setTOP_MARGIN(mLP.topMargin);
        return componentInfo;
    }

    /**
     * Drives the bottom-right scale handle. Returning true for every event keeps the whole gesture
     * on the handle, so the body's drag listener does not also move the view.
     */
    private OnTouchListener mTouchListener = new OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            int x = (int) event.getRawX();
            int y = (int) event.getRawY();

            LayoutParams param = (LayoutParams) ResizableImageview.this.getLayoutParams();
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                // Records the gesture start: raw touch point, current size, parent size and
                // margins. Every later move is measured against these values.
                case MotionEvent.ACTION_DOWN: {
                    if (listener != null)
                        listener.onScaleDown(ResizableImageview.this);
                    ResizableImageview.this.invalidate();
                    basex = x;
                    basey = y;
                    basew = ResizableImageview.this.getWidth();
                    baseh = ResizableImageview.this.getHeight();
                    parentw = ((RelativeLayout) getParent()).getWidth();
                    parenth = ((RelativeLayout) getParent()).getHeight();
                    int[] location = new int[2];
                    ResizableImageview.this.getLocationOnScreen(location);
                    margl = param.leftMargin;
                    margt = param.topMargin;
                    break;
                }
                // Commits the final size and margins to the cached fields that getComponentInfo
                // and later restores use, and only then notifies the listener.
                case MotionEvent.ACTION_UP: {
                    stickerWidth = getLayoutParams().width;
                    stickerHeight = getLayoutParams().height;
                    margl = ((LayoutParams) getLayoutParams()).leftMargin;
                    margt = ((LayoutParams) getLayoutParams()).topMargin;
                    if (listener != null)
                        listener.onScaleUp(ResizableImageview.this);
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    tbasew = ResizableImageview.this.getWidth();
                    tbaseh = ResizableImageview.this.getHeight();
                    if (listener != null)
                        listener.onScaleMove(ResizableImageview.this);
                    // Finds the drag direction in degrees, normalized to 0 to 360, so it can be
                    // compared with the view's rotation.
                    float angle = (float) Math.toDegrees(Math.atan2(
                            (y - basey), (x - basex)));

                    if (angle < 0) {
                        angle += 360;
                    }
                    // Splits the drag into the part along the sticker's rotated width axis
                    // (scalediff) and the part across it (diff). For example, at rotation 0 a drag
                    // from (100,100) to (130,110) has length about 31.6 at 18.4 degrees, giving 30
                    // and 10. At rotation 90 the same drag gives 10 and -30.
                    int scalediff = (int) (Math.sqrt(((x - basex) * (x - basex)) + (y - basey) * (y - basey))
                            * Math.cos(Math.toRadians(angle
                            - ResizableImageview.this.getRotation())));
                    int diff = (int) (Math.sqrt((x - basex) * (x - basex)
                            + (y - basey) * (y - basey)) * Math.sin(Math
                            .toRadians(angle
                                    - ResizableImageview.this.getRotation())));

                    // Each pixel of drag adds two pixels of size. With the example above at
                    // rotation 0, width grows by 60 and height by 20.
                    int newW = basew + (scalediff * 2);
                    int newH = baseh + (diff * 2);
                    // A size at or below minSize is ignored, so the last accepted size stays. When
                    // the new width exceeds the parent, the left margin goes negative by the
                    // excess: a parent 1000 wide and a width of 1100 give a margin of -100.
                    if (newW > minSize) {
                        param.width = newW;
                        if (newW > parentw) {
                            param.leftMargin = parentw - newW;
                        }
                    }

                    if (newH > minSize) {
                        param.height = newH;
                        if (newH > parenth) {
                            param.topMargin = parenth - newH;
                        }
                    }
                    // Re-applying the params makes the new size and margins take effect during the
                    // gesture.
                    ResizableImageview.this.setLayoutParams(param);
                    ResizableImageview.this.performLongClick();
                    break;
                }

            }
            return true;
        }
    };

    private View.OnTouchListener mTouchListener1 = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    if (listener != null)
                        listener.onScaleDown(ResizableImageview.this);
                    this_orgX = ResizableImageview.this.getX();
                    this_orgY = ResizableImageview.this.getY();
                    scale_orgX = event.getRawX();
                    scale_orgY = event.getRawY();

                    scale_orgWidth = ResizableImageview.this.getLayoutParams().width;
                    scale_orgHeight = ResizableImageview.this.getLayoutParams().height;

                    centerX = ((View) getParent()).getX() + ResizableImageview.this.getX() + ResizableImageview.this.getWidth() / 2f;
                    // Include the status bar height so the center matches raw screen coordinates
                    int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
                    double statusbarH = 0;
                    if (id > 0) {
                        statusbarH = getResources().getDimensionPixelSize(id);
                    }
                    centerY = ((View) getParent()).getY() + ResizableImageview.this.getY() + statusbarH + ResizableImageview.this.getHeight() / 2f;
                }
                break;
                case MotionEvent.ACTION_MOVE: {
                    if (listener != null)
                        listener.onScaleMove(ResizableImageview.this);
                    double angle_diff = Math.abs(
                            Math.atan2(event.getRawY() - scale_orgY, event.getRawX() - scale_orgX)
                                    - Math.atan2(scale_orgY - centerY, scale_orgX - centerX)
                    ) * 180.0 / Math.PI;

                    Log.v(TAG, "angle_diff: " + angle_diff);

                    double length1 = getLength(centerX, centerY, scale_orgX, scale_orgY);
                    double length2 = getLength(centerX, centerY, event.getRawX(), event.getRawY());
                    int MIN_SIZE = dpToPx(getContext(), SELF_SIZE_DP);
                    if (length2 > length1
                            && (angle_diff < 25 || Math.abs(angle_diff - 180) < 25)) {
                        double growBy = Math.round(Math.max((double) Math.abs(event.getRawX() - scale_orgX), (double) Math.abs(event.getRawY() - scale_orgY)));

                        ViewGroup.LayoutParams resizeParams = getLayoutParams();
                        resizeParams.width = (int) (resizeParams.width + growBy);
                        resizeParams = getLayoutParams();
                        resizeParams.height = (int) (resizeParams.height + growBy);
                    } else if (length2 < length1
                            && (angle_diff < 25 || Math.abs(angle_diff - 180) < 25)) {
                        if (getLayoutParams().width > MIN_SIZE / 2
                                && getLayoutParams().height > MIN_SIZE / 2) {
                            double shrinkBy = Math.round(Math.max((double) Math.abs(event.getRawX() - scale_orgX), (double) Math.abs(event.getRawY() - scale_orgY)));

                            ViewGroup.LayoutParams resizeParams = getLayoutParams();
                            resizeParams.width = (int) (resizeParams.width - shrinkBy);
                            resizeParams = getLayoutParams();
                            resizeParams.height = (int) (resizeParams.height - shrinkBy);
                        }
                    }
                    scale_orgX = event.getRawX();
                    scale_orgY = event.getRawY();

                    postInvalidate();
                    requestLayout();
                }
                break;
                case MotionEvent.ACTION_UP: {
                    stickerWidth = getLayoutParams().width;
                    stickerHeight = getLayoutParams().height;
                    if (listener != null)
                        listener.onScaleUp(ResizableImageview.this);
                }
                break;
            }
            return true;
        }
    };

    // Convert DP to PX
    public int dpToPx(Context context, int dp) {
        context.getResources();
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Straight-line distance between two points.
     */
    private double getLength(double x1, double y1, double x2, double y2) {
        return Math.sqrt(Math.pow(y2 - y1, 2) + Math.pow(x2 - x1, 2));
    }

    public void enableColorFilter(boolean enable) {
        this.isColorFilterEnable = enable;
    }

    @Override
    public void onTouchCallback(View view) {
        if (listener == null) return;
        listener.onTouchDown(view);
    }

    @Override
    public void onTouchUpCallback(View view) {
        if (listener == null) return;
        listener.onTouchUp(view);
    }

    @Override
    public void onTouchMoveCallback(View view) {
        if (listener == null) return;
        listener.onTouchMove(view);
    }
}
