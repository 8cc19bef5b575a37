/*
 * Robolectric tests for the photo tools: PhotoEditor, the seven tool screens it opens, and
 * FilterAdjuster from GPUImageFilterTools. The tools share state through statics: PhotoEditor's
 * private edBitmap is set by reflection before a tool starts and read after done, alongside
 * CreatePictureActivity.selectBitmap and activity. Most checks use photo(), a bitmap split into
 * four coloured quarters, so a rotation, flip or border can be read off single pixels. tearDown
 * clears those statics and Glide so a leftover bitmap cannot feed the next test.
 */
package com.Example.BabyStoryEditor;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.Example.BabyStoryEditor.Quoreedit_image.GPUImageFilterTools;
import com.Example.BabyStoryEditor.Quoreedit_image.GPUImageFilterTools.FilterAdjuster;
import com.Example.BabyStoryEditor.Quoreedit_image.GPUImageFilterTools.FilterType;
import com.Example.BabyStoryEditor.Quoreedit_image.PhotoEditor;
import com.Example.BabyStoryEditor.Quoreedit_image.QuoreBorder;
import com.Example.BabyStoryEditor.Quoreedit_image.QuoreCBSS;
import com.Example.BabyStoryEditor.Quoreedit_image.QuoreCrop;
import com.Example.BabyStoryEditor.Quoreedit_image.QuoreEffects;
import com.Example.BabyStoryEditor.Quoreedit_image.QuoreFrames;
import com.Example.BabyStoryEditor.Quoreedit_image.QuoreOrientation;
import com.Example.BabyStoryEditor.Quoreedit_image.QuoreOverlays;
import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.EnumSet;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoToolsTest {
    /**
     * Quarter colours: top-left, top-right, bottom-left and bottom-right.
     */
    private static final int TL = Color.RED, TR = Color.GREEN, BL = Color.BLUE, BR = Color.YELLOW;
    private final Context ctx = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        Glide.tearDown();
        CreatePictureActivity.selectBitmap = null;
        CreatePictureActivity.activity = null;
        setEd(null);
    }

    /** A w x h photo in four coloured quarters. */
    private static Bitmap photo(int w, int h) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // For 40 x 20, the split is at x = 20 and y = 10, so (0,0) is TL, (39,0) is TR and
                // (39,19) is BR.
                b.setPixel(x, y, y < h / 2 ? (x < w / 2 ? TL : TR) : (x < w / 2 ? BL : BR));
            }
        }
        return b;
    }

    /** A field the code keeps package-private or private (static when target is a Class). */
    private static Object field(Object target, String name) throws Exception {
        // getDeclaredField searches only the exact class, not superclasses; for a Class target,
        // get(null) reads the static value.
        Field f = (target instanceof Class ? (Class<?>) target : target.getClass()).getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target instanceof Class ? null : target);
    }

    private static Bitmap ed() throws Exception {
        return (Bitmap) field(PhotoEditor.class, "edBitmap");
    }

    private static void setEd(Bitmap b) throws Exception {
        Field f = PhotoEditor.class.getDeclaredField("edBitmap");
        f.setAccessible(true);
        f.set(null, b);
    }

    private static Bitmap shown(Activity a, int id) {
        return ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap();
    }

    private static void touch(View v, int action, float x) {
        // Down and event time are both 0; the touch is at the given x and the view's vertical
        // centre, so a SeekBar's x decides its progress.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, v.getHeight() / 2f, 0));
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return a;
    }

    private static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent());
    }

    /** Opens a tool on the photo, taps the given views, then done: returns what it wrote. */
    private static Bitmap runTool(Class<? extends Activity> cls, Bitmap photo, int... taps) throws Exception {
        setEd(photo);
        Activity a = start(cls);
        for (int id : taps) {
            a.findViewById(id).performClick();
        }
        a.findViewById(R.id.done).performClick();
        assertTrue(a.isFinishing());
        // The tool must finish on done; the result is whatever edBitmap holds afterwards.
        return ed();
    }

    /** Back after a change finishes and leaves edBitmap as it was. */
    private static void assertBackLeaves(Class<? extends Activity> cls, int tap) throws Exception {
        Bitmap photo = photo(40, 20);
        setEd(photo);
        Activity a = start(cls);
        a.findViewById(tap).performClick();
        // The tap must change what is shown, yet back must leave the very same instance in
        // edBitmap.
        assertNotSame(photo, shown(a, R.id.image));
        a.findViewById(R.id.btn_bck).performClick();
        assertTrue(a.isFinishing());
        assertSame(photo, ed());
    }

    /** From the editor's tapped shape, through PhotoEditor, back into that shape. */
    @Test
    public void photoEditorShowsPhoto_comparesOriginal_opensEachTool_handsEditBack() throws Exception {
        // Editor opened on DEFAULT; the loop keeps the last canvas child tagged "SHAPE", and down
        // then up at its centre makes it the tapped shape.
        CreatePictureActivity editor = start(CreatePictureActivity.class, new Intent().putExtra("categoryName", "DEFAULT"));
        ViewGroup canvas = editor.findViewById(R.id.canvas);
        ResizableImageview shape = null;
        for (int i = 0; i < canvas.getChildCount(); i++) {
            if ("SHAPE".equals(canvas.getChildAt(i).getTag())) shape = (ResizableImageview) canvas.getChildAt(i);
        }
        touch(shape, MotionEvent.ACTION_DOWN, shape.getWidth() / 2f);
        touch(shape, MotionEvent.ACTION_UP, shape.getWidth() / 2f);
        Bitmap photo = photo(40, 20);
        CreatePictureActivity.selectBitmap = photo;
        ActivityController<PhotoEditor> c = Robolectric.buildActivity(PhotoEditor.class,
                new Intent(editor, PhotoEditor.class).setAction(Intent.ACTION_MAIN)).setup();
        PhotoEditor pe = c.get();
        // Started with ACTION_MAIN, PhotoEditor must show the exact selectBitmap instance.
        assertSame(photo, shown(pe, R.id.image));

        // Parallel arrays: each tool button must start the screen at the same index.
        int[] tools = {R.id.enhancer, R.id.crop, R.id.orientation, R.id.effects, R.id.overlays, R.id.frames, R.id.border};
        Class<?>[] screens = {QuoreCBSS.class, QuoreCrop.class, QuoreOrientation.class, QuoreEffects.class,
                QuoreOverlays.class, QuoreFrames.class, QuoreBorder.class};
        for (int i = 0; i < tools.length; i++) {
            pe.findViewById(tools[i]).performClick();
            Intent next = shadowOf(pe).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }

        // A tool's result shows on return; compare shows the original only while held
        QuoreOrientation o = start(QuoreOrientation.class);
        // Rotating the 40 x 20 photo a quarter turn writes a 20-wide bitmap to edBitmap; pausing
        // and resuming PhotoEditor must then show that bitmap.
        o.findViewById(R.id.rotate_right).performClick();
        o.findViewById(R.id.done).performClick();
        c.pause().resume();
        Bitmap edited = ed();
        assertEquals(20, edited.getWidth());
        assertSame(edited, shown(pe, R.id.image));
        View compare = pe.findViewById(R.id.compare);
        // compare shows the original only while held down; releasing it restores the edit.
        touch(compare, MotionEvent.ACTION_DOWN, 1);
        assertSame(photo, shown(pe, R.id.image));
        touch(compare, MotionEvent.ACTION_UP, 1);
        assertSame(edited, shown(pe, R.id.image));

        // done: selectBitmap, then onImageFilter(1) puts it into the tapped shape
        pe.findViewById(R.id.done).performClick();
        // The editor's finish hands the edit over as the same instance, first to selectBitmap and
        // then into the tapped shape's main_iv.
        assertTrue(pe.isFinishing());
        assertSame(edited, CreatePictureActivity.selectBitmap);
        assertSame(edited, ((BitmapDrawable) shape.main_iv.getDrawable()).getBitmap());
    }

    /** A shared photo that can't be read loads nothing, not the file left by an earlier share. */
    @Test
    public void unreadableSharedPhotoShowsNoEarlierShare() throws Exception {
        // An earlier share is left as MUS.png at the external storage root, while the intent
        // points at missing.png.
        File dir = Environment.getExternalStorageDirectory();
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "MUS.png"))) {
            photo(40, 20).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PhotoEditor pe = start(PhotoEditor.class, new Intent(Intent.ACTION_SEND)
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(dir, "missing.png"))));
        // shown() dereferences the drawable, so this means the view holds a BitmapDrawable with a
        // null bitmap, not the MUS.png pixels.
        assertNull(shown(pe, R.id.image));
    }

    /** Each slider's first drag bakes the render into a new view and installs its filter. */
    @Test
    public void enhanceSlidersBakeAndSwitchFilters_doneWritesRender() throws Exception {
        Bitmap photo = photo(40, 20);
        setEd(photo);
        QuoreCBSS a = start(QuoreCBSS.class);
        RelativeLayout rel = a.findViewById(R.id.rel);
        SeekBar co = a.findViewById(R.id.coseek), br = a.findViewById(R.id.brseek);
        // Child 0 before any drag; the first contrast drag must replace it with a new
        // GPUImageView.
        View before = rel.getChildAt(0);

        // A drag to the bar's full width sets the top of the slider, which maps contrast to 2.0;
        // the later drag to x = 0 maps it to 0.0.
        touch(co, MotionEvent.ACTION_DOWN, co.getWidth());
        touch(co, MotionEvent.ACTION_UP, co.getWidth());
        View baked = rel.getChildAt(0);
        assertTrue(baked instanceof GPUImageView);
        assertNotSame(before, baked);
        Object contrast = field(a, "mFilter");
        assertTrue(contrast instanceof GPUImageContrastFilter);
        assertEquals(2f, (float) field(contrast, "mContrast"), 1e-6);

        // A second drag on the same slider keeps the view and the filter
        touch(co, MotionEvent.ACTION_DOWN, 0);
        touch(co, MotionEvent.ACTION_UP, 0);
        assertSame(baked, rel.getChildAt(0));
        assertSame(contrast, field(a, "mFilter"));
        assertEquals(0f, (float) field(contrast, "mContrast"), 1e-6);

        // Another slider bakes again and switches to its filter
        touch(br, MotionEvent.ACTION_DOWN, 0);
        touch(br, MotionEvent.ACTION_UP, 0);
        assertNotSame(baked, rel.getChildAt(0));
        assertTrue(field(a, "mFilter") instanceof GPUImageBrightnessFilter);

        a.findViewById(R.id.done).performClick();
        assertTrue(a.isFinishing());
        assertNotSame(photo, ed());
        // sameAs compares size, config and pixels, so the written render is a new object equal to
        // the photo.
        assertTrue(photo.sameAs(ed()));
    }

    /** Free, square and every ratio frame the crop; done writes edBitmap, or selectBitmap in square mode. */
    @Test
    public void cropFreeSquareAndRatios_doneWritesTheCrop() throws Exception {
        Bitmap photo = photo(40, 20);
        setEd(photo);
        QuoreCrop a = start(QuoreCrop.class, new Intent().putExtra("forcal", 300));
        com.edmodo.cropper.CropImageView crop = a.findViewById(R.id.cropimage);
        // ids and ratios are parallel: each button's crop must match width / height within 5 %, so
        // ratio14 (9:16) wants 0.5625 ± 0.028.
        int[] ids = {R.id.square, R.id.ratio1, R.id.ratio2, R.id.ratio3, R.id.ratio4, R.id.ratio5, R.id.ratio6,
                R.id.ratio7, R.id.ratio8, R.id.ratio9, R.id.ratio10, R.id.ratio11, R.id.ratio12, R.id.ratio13,
                R.id.ratio14, R.id.ratio15};
        int[][] ratios = {{1, 1}, {1, 2}, {2, 1}, {2, 3}, {3, 2}, {3, 4}, {3, 5}, {4, 3}, {4, 5}, {4, 7}, {5, 3},
                {5, 4}, {5, 6}, {5, 7}, {9, 16}, {16, 9}};
        for (int i = 0; i < ids.length; i++) {
            a.findViewById(ids[i]).performClick();
            shadowOf(getMainLooper()).idle();
            Bitmap b = crop.getCroppedImage();
            float want = (float) ratios[i][0] / ratios[i][1];
            assertEquals("ratio " + i, want, (float) b.getWidth() / b.getHeight(), want * 0.05f);
        }
        // Free: the unlocked frame starts inside the photo's edges, in its shape
        a.findViewById(R.id.cutom).performClick();
        shadowOf(getMainLooper()).idle();
        a.findViewById(R.id.done).performClick();
        assertTrue(a.isFinishing());
        assertEquals(2f, (float) ed().getWidth() / ed().getHeight(), 0.1f);

        // Square mode crops the picked photo 1:1 into selectBitmap
        CreatePictureActivity.selectBitmap = photo;
        Bitmap edited = ed();
        // In square mode the footer is hidden, done writes a near-square crop (sides within one
        // pixel) to selectBitmap, and edBitmap keeps the earlier instance.
        QuoreCrop sq = start(QuoreCrop.class, new Intent().putExtra("forSquareCrop", true));
        assertEquals(View.GONE, sq.findViewById(R.id.footer).getVisibility());
        sq.findViewById(R.id.done).performClick();
        Bitmap picked = CreatePictureActivity.selectBitmap;
        assertNotSame(photo, picked);
        assertEquals(picked.getWidth(), picked.getHeight(), 1);
        assertSame(edited, ed());
    }

    @Test
    public void effectsRenderThumbnails_buttonsSetFilters_sliderOnlyWhenAdjustable() throws Exception {
        Bitmap photo = photo(40, 20);
        setEd(photo);
        QuoreEffects a = start(QuoreEffects.class);
        FilterType[] types = {FilterType.SEPIA, FilterType.HUE, FilterType.PIXELATION, FilterType.GRAYSCALE,
                FilterType.GAMMA, FilterType.POSTERIZE, FilterType.EMBOSS, FilterType.HIGHLIGHT_SHADOW, FilterType.RGB,
                FilterType.MONOCHROME, FilterType.WHITE_BALANCE, FilterType.VIGNETTE, FilterType.TONE_CURVE,
                FilterType.LOOKUP_AMATORKA, FilterType.GAUSSIAN_BLUR, FilterType.DILATION, FilterType.KUWAHARA,
                FilterType.RGB_DILATION, FilterType.TOON, FilterType.BULGE_DISTORTION, FilterType.EXPOSURE,
                FilterType.SWIRL, FilterType.FALSE_COLOR, FilterType.COLOR_BALANCE, FilterType.LEVELS_FILTER_MIN};
        // Polls about 2 s until e25's background is a BitmapDrawable before checking all 25
        // buttons.
        View last = a.findViewById(R.id.e25);
        for (int i = 0; i < 200 && !(last.getBackground() instanceof BitmapDrawable); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        View seekLay = a.findViewById(R.id.seekLay);
        for (int i = 0; i < types.length; i++) {
            // Buttons are found by the names e1 to e25 and paired with types[i]. Each needs a
            // 206-wide thumbnail and must set a filter of the class the factory makes for that
            // type. The slider must show only when FilterAdjuster can adjust that filter.
            View e = a.findViewById(ctx.getResources().getIdentifier("e" + (i + 1), "id", ctx.getPackageName()));
            Drawable thumb = e.getBackground();
            assertTrue("thumbnail " + (i + 1), thumb instanceof BitmapDrawable);
            assertEquals(206, ((BitmapDrawable) thumb).getBitmap().getWidth());
            e.performClick();
            Object filter = field(a, "mFilter");
            assertEquals(GPUImageFilterTools.createFilterForType(ctx, types[i]).getClass(), filter.getClass());
            assertEquals(types[i].name(), new FilterAdjuster((jp.co.cyberagent.android.gpuimage.GPUImageFilter) filter)
                    .canAdjust() ? View.VISIBLE : View.GONE, seekLay.getVisibility());
        }
        a.findViewById(R.id.done).performClick();
        assertTrue(a.isFinishing());
        assertNotSame(photo, ed());
        assertTrue(photo.sameAs(ed()));
    }

    /** Quarter turns swap the sides, flips mirror the pixels. */
    @Test
    public void orientationRotatesAndFlips_doneWrites_backLeaves() throws Exception {
        // A clockwise quarter turn of 40 x 20 gives 20 x 40: TL moves to the top-right corner
        // (19,0) and BL to (0,0).
        Bitmap turned = runTool(QuoreOrientation.class, photo(40, 20), R.id.rotate_right);
        assertEquals(20, turned.getWidth());
        assertEquals(40, turned.getHeight());
        assertEquals(TL, turned.getPixel(19, 0));
        assertEquals(BL, turned.getPixel(0, 0));

        // rotate_left undoes the turn pixel for pixel.
        Bitmap back = runTool(QuoreOrientation.class, turned, R.id.rotate_left);
        assertTrue(photo(40, 20).sameAs(back));

        // flip_h mirrors left and right, so (0,0) becomes TR and (39,19) BL; flip_v on that result
        // then brings BR to (0,0).
        Bitmap flipped = runTool(QuoreOrientation.class, photo(40, 20), R.id.flip_h);
        assertEquals(TR, flipped.getPixel(0, 0));
        assertEquals(BL, flipped.getPixel(39, 19));
        assertEquals(BR, runTool(QuoreOrientation.class, flipped, R.id.flip_v).getPixel(0, 0));

        assertBackLeaves(QuoreOrientation.class, R.id.rotate_left);
    }

    /** The overlay is blended half transparent over the edge it covers; the middle keeps the photo. */
    @Test
    public void overlayBlendsOverThePhoto_doneWrites_backLeaves() throws Exception {
        Bitmap out = runTool(QuoreOverlays.class, photo(40, 20), R.id.overlay1);
        assertEquals(40, out.getWidth());
        // The corner must match neither the plain photo nor the plain overlay colour, while
        // (30,15) in the BR quarter keeps the photo.
        int corner = out.getPixel(0, 0);
        assertNotEquals(TL, corner);
        assertNotEquals(0xFFFF4081, corner);
        assertEquals(BR, out.getPixel(30, 15));
        assertBackLeaves(QuoreOverlays.class, R.id.overlay2);
    }

    /** The frame covers the photo's edge in its own colour. */
    @Test
    public void frameDrawsOverTheEdge_doneWrites_backLeaves() throws Exception {
        Bitmap out = runTool(QuoreFrames.class, photo(40, 20), R.id.frame1);
        // (0,0) takes the frame's colour; (10,5) sits inside the TL quarter, clear of the edge.
        assertEquals(0xFF795548, out.getPixel(0, 0));
        assertEquals(TL, out.getPixel(10, 5));
        assertBackLeaves(QuoreFrames.class, R.id.frame3);
    }

    /** The border grows the photo by twice its width, in the chosen colour. */
    @Test
    public void borderGrowsByTwiceItsWidthInTheChosenColour_doneWrites_backLeaves() throws Exception {
        setEd(photo(40, 20));
        QuoreBorder a = start(QuoreBorder.class);
        a.findViewById(R.id.color3).performClick();
        ((SeekBar) a.findViewById(R.id.seek)).setProgress(5);
        a.findViewById(R.id.done).performClick();
        Bitmap out = ed();
        assertEquals(50, out.getWidth());
        assertEquals(30, out.getHeight());
        assertEquals(Color.RED, out.getPixel(0, 0));
        assertEquals(TR, out.getPixel(44, 5));
        assertBackLeaves(QuoreBorder.class, R.id.color2);
    }

    /** The slider's ends map onto each filter's range; only filters with a parameter can be adjusted. */
    @Test
    public void filterAdjusterMapsSliderEndsAndSplitsAdjustable() throws Exception {
        // Each row holds a type, its field, the value at 0 and the value at 100. assertEquals on
        // Objects uses equals, so POSTERIZE's ends must be Integers and the others Floats.
        Object[][] ends = {{FilterType.CONTRAST, "mContrast", 0f, 2f}, {FilterType.BRIGHTNESS, "mBrightness", -1f, 1f},
                {FilterType.SHARPEN, "mSharpness", -4f, 4f}, {FilterType.HUE, "mHue", 0f, 360f},
                {FilterType.EXPOSURE, "mExposure", -10f, 10f}, {FilterType.POSTERIZE, "mColorLevels", 1, 50},
                {FilterType.LEVELS_FILTER_MIN, "mMid", 0f, 2f}};
        for (Object[] e : ends) {
            Object filter = GPUImageFilterTools.createFilterForType(ctx, (FilterType) e[0]);
            FilterAdjuster adjuster = new FilterAdjuster((jp.co.cyberagent.android.gpuimage.GPUImageFilter) filter);
            adjuster.adjust(0);
            assertEquals(e[0] + " at 0", e[2], field(filter, (String) e[1]));
            adjuster.adjust(100);
            assertEquals(e[0] + " at 100", e[3], field(filter, (String) e[1]));
        }
        // These nine types must report canAdjust false and every other type true; adjust(50) runs
        // on each, so the fixed ones must accept it without throwing.
        EnumSet<FilterType> fixed = EnumSet.of(FilterType.GRAYSCALE, FilterType.TONE_CURVE, FilterType.LOOKUP_AMATORKA,
                FilterType.DILATION, FilterType.KUWAHARA, FilterType.RGB_DILATION, FilterType.TOON,
                FilterType.FALSE_COLOR, FilterType.COLOR_BALANCE);
        for (FilterType t : FilterType.values()) {
            FilterAdjuster adjuster = new FilterAdjuster(GPUImageFilterTools.createFilterForType(ctx, t));
            assertEquals(t.name(), !fixed.contains(t), adjuster.canAdjust());
            adjuster.adjust(50);
        }
    }
}
