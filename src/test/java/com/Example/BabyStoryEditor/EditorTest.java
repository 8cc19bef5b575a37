/*
 * Robolectric tests with native graphics that drive CreatePictureActivity end to end. The activity
 * is opened from the categoryName, index and loadUserFrame extras. The tests cover placing a stock
 * template scaled to the canvas, filling a shape through the gallery with PhotoEditor (and
 * QuoreCrop first for square templates), adding and handling stickers with language downloads,
 * text entry and fonts, saving a PNG and sharing it, and saving a USER template then reopening it.
 * Photos and update flags pass between activities through static fields of CreatePictureActivity,
 * which tearDown resets together with Glide. The helpers idle the main looper after each action so
 * posted work finishes before anything is checked.
 */
package com.Example.BabyStoryEditor;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.Example.BabyStoryEditor.QuoreFragments.WeekFragment;
import com.Example.BabyStoryEditor.QuoreFragments.WowFragment;
import com.Example.BabyStoryEditor.Quoreedit_image.PhotoEditor;
import com.Example.BabyStoryEditor.Quoreedit_image.QuoreCrop;
import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Static fields outlive the activity, so without this reset one test's photo or flags
        // would reach the next; Glide.tearDown drops Glide's shared instance for the same reason.
        Glide.tearDown();
        CreatePictureActivity.isFrameUpdated = false;
        CreatePictureActivity.isPictureUpdated = false;
        CreatePictureActivity.selectBitmap = null;
    }

    @Test
    public void opensStockTemplateScaledFromTemplateSpaceToCanvas() {
        // DEFAULT in DESC order: index 1 is template 1 (circle shape, sticker6_1, "My Little One")
        CreatePictureActivity act = open("DEFAULT", 1);
        RelativeLayout canvas = act.findViewById(R.id.canvas);
        int size = ctx.getResources().getDisplayMetrics().widthPixels;
        // The canvas is square at the screen width, and s maps the 600-unit template space to
        // pixels. For example, at width 1200, s = 2 and the shape sits at (300, 220) with size
        // 600x600.
        float s = size / 600f;
        assertEquals(size, canvas.getWidth());
        assertEquals(size, canvas.getHeight());
        assertEquals(Color.parseColor("#FFF8E1"), ((ColorDrawable) canvas.getBackground()).getColor());
        // The children in z-order are the shape, the frame, the sticker and the text.
        assertEquals(4, canvas.getChildCount());

        ResizableImageview shape = (ResizableImageview) canvas.getChildAt(0);
        assertEquals("SHAPE", shape.getTag());
        assertBox(shape, 150 * s, 110 * s, (int) (300 * s), (int) (300 * s));
        assertEquals("shape_circle", shape.getDrawableId());
        // the frame lies above the shapes, below stickers and texts
        assertNotNull(((ImageView) canvas.getChildAt(1)).getDrawable());
        ResizableImageview sticker = (ResizableImageview) canvas.getChildAt(2);
        assertEquals("sticker6_1", sticker.getDrawableId());
        assertBox(sticker, 440 * s, 70 * s, (int) (90 * s), (int) (90 * s));
        TextView text = (TextView) canvas.getChildAt(3);
        assertEquals("My Little One", text.getText().toString());
        assertBox(text, 100 * s, 440 * s, (int) (400 * s), (int) (80 * s));
        assertEquals(Color.BLACK, text.getCurrentTextColor());
        assertNotNull(text.getTypeface());
        // Glide loads the drawables off the main thread, so the image checks come last.
        waitForImage(shape.main_iv);
        waitForImage(sticker.main_iv);
    }

    @Test
    public void tappedShapeGetsGalleryPhotoThroughPhotoEditor_squareTemplateCropsFirst() throws Exception {
        CreatePictureActivity act = open("DEFAULT", 1);
        ResizableImageview shape = (ResizableImageview) canvas(act).getChildAt(0);
        waitForImage(shape.main_iv);
        Intent pick = tapShape(act, shape);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        // The pick result carries the file URI of an 80x40 solid red PNG.
        shadowOf(act).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photoFile(80, 40, Color.RED)));
        Intent editor = shadowOf(act).getNextStartedActivity();
        assertEquals(PhotoEditor.class.getName(), editor.getComponent().getClassName());
        // The width is still 80, so this non-square template passes the photo on uncropped.
        assertEquals(80, CreatePictureActivity.selectBitmap.getWidth());
        finishPhotoEditor(editor);
        Bitmap shown = ((BitmapDrawable) shape.main_iv.getDrawable()).getBitmap();
        // The shape shows the very Bitmap object held in selectBitmap.
        assertSame(CreatePictureActivity.selectBitmap, shown);
        // (40, 20) is the centre of the 80x40 photo.
        assertEquals(Color.RED, shown.getPixel(40, 20));

        // FIRST index 0 is template 4, IS_SQUARE: QuoreCrop in square mode comes first
        CreatePictureActivity square = open("FIRST", 0);
        ResizableImageview squareShape = (ResizableImageview) canvas(square).getChildAt(0);
        pick = tapShape(square, squareShape);
        shadowOf(square).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photoFile(80, 40, Color.BLUE)));
        Intent crop = shadowOf(square).getNextStartedActivityForResult().intent;
        assertEquals(QuoreCrop.class.getName(), crop.getComponent().getClassName());
        assertTrue(crop.getBooleanExtra("forSquareCrop", false));
        // the editor waits for the crop: it is the latest start, PhotoEditor is not started yet
        assertSame(crop, shadowOf(square).getNextStartedActivity());
        // The crop activity is built from the same intent, and idling lets its layout settle
        // before done is pressed.
        QuoreCrop cropper = Robolectric.buildActivity(QuoreCrop.class, crop).setup().get();
        idle();
        cropper.findViewById(R.id.done).performClick();
        Bitmap cropped = CreatePictureActivity.selectBitmap;
        // Width and height may differ by one pixel from rounding.
        assertEquals(cropped.getWidth(), cropped.getHeight(), 1);
        // Returning the crop result lets the editor start PhotoEditor next.
        shadowOf(square).receiveResult(crop, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        finishPhotoEditor(shadowOf(square).getNextStartedActivity());
        assertSame(cropped, ((BitmapDrawable) squareShape.main_iv.getDrawable()).getBitmap());
    }

    @Test
    public void englishStickersTapIn_dragRotateScaleFlipDelete_otherLanguageDownloadsFirst() {
        // Index 0 of DEFAULT is template 2.
        CreatePictureActivity act = open("DEFAULT", 0);
        ViewGroup canvas = canvas(act);
        int before = canvas.getChildCount();
        // a new install has chosen no language: the first opening shows the English stickers
        click(act, R.id.btn_stickers);
        GridView grid = stickerGrid(act, WowFragment.class);
        assertTrue(grid.getHeight() > 0);
        waitForImage((ImageView) grid.getChildAt(0).findViewById(R.id.thumbnail_image));
        // Language state lives in these prefs under setLanguage and isDownloaded_<language>.
        SharedPreferences prefs = ctx.getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE);
        // Position 1 of the Wow grid adds sticker6_2; position 0 of the Week grid adds
        // sticker15_1.
        grid.performItemClick(null, 1, 0);
        click(act, R.id.btn_set2);
        stickerGrid(act, WeekFragment.class).performItemClick(null, 0, 0);
        // Each tapped sticker adds exactly one view on top of the canvas.
        assertEquals(before + 2, canvas.getChildCount());
        ResizableImageview wow = (ResizableImageview) canvas.getChildAt(before);
        ResizableImageview week = (ResizableImageview) canvas.getChildAt(before + 1);
        assertEquals("sticker6_2", wow.getDrawableId());
        assertEquals("sticker15_1", week.getDrawableId());
        assertEquals("STICKER", week.getTag());
        // a sticker with no drawable name is tried once in English, not again without end
        wow.setBgDrawable(null, "English");
        assertEquals("sticker6_2", wow.getDrawableId());
        waitForImage(week.main_iv);

        // drag by (30, 40)
        float x = week.getX(), y = week.getY();
        // DOWN at (50, 50) and MOVE to (80, 90) give a drag of (30, 40).
        week.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 50, 50));
        week.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 80, 90));
        week.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 80, 90));
        assertEquals(x + 30, week.getX(), 0.01);
        assertEquals(y + 40, week.getY(), 0.01);
        // two fingers: the line between them turns by 90 degrees and doubles in length
        week.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 40, 40));
        // The POINTER_DOWN action carries pointer index 1 in its index bits. The vector between
        // the fingers is (20, 0).
        week.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 40, 40, 60, 40));
        // The second finger moves to (40, 80), so the vector becomes (0, 40). The angle goes from
        // 0 to 90 degrees and the length from 20 to 40, which gives a scale of 2.
        week.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 40, 40, 40, 80));
        assertEquals(90, week.getRotation(), 0.5);
        assertEquals(2, week.getScaleX(), 0.01);
        assertEquals(2, week.getScaleY(), 0.01);

        // Clicking the sticker's third child flips main_iv, so rotationY reads -180.
        week.getChildAt(2).performClick();
        assertEquals(-180, week.main_iv.getRotationY(), 0.01);
        // opacity and colour go to the sticker last touched, and are what gets saved
        ((SeekBar) act.findViewById(R.id.sticker_opacity)).setProgress(40);
        click(act, R.id.color_pink);
        // A progress of 40 becomes an alpha of 0.4, while the untouched sticker keeps opacity 100.
        assertEquals(0.4f, week.main_iv.getAlpha(), 0.001);
        assertEquals(40, week.getComponentInfo().getSTC_OPACITY());
        assertEquals(0xFFE91E63, week.getComponentInfo().getSTC_COLOR());
        assertEquals(100, wow.getComponentInfo().getSTC_OPACITY());
        // The fourth child removes the sticker; the removal is only seen after the looper clock
        // moves on, so 2 seconds of posted work are run.
        week.getChildAt(3).performClick();
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(before + 1, canvas.getChildCount());
        assertNull(week.getParent());

        // Spanish is downloaded: chosen at once; French is not: ViewSticker downloads it first
        prefs.edit().putBoolean("isDownloaded_Spanish", true).apply();
        click(act, R.id.lang_spanish);
        assertEquals("Spanish", prefs.getString("setLanguage", ""));
        assertNull(shadowOf(act).getNextStartedActivity());
        click(act, R.id.lang_french);
        // Without the flag, French starts ViewSticker for a result, with the language, type and
        // view passed as extras.
        Intent download = shadowOf(act).getNextStartedActivityForResult().intent;
        assertEquals(ViewSticker.class.getName(), download.getComponent().getClassName());
        assertEquals("French", download.getStringExtra("lan"));
        assertEquals("sticker", download.getStringExtra("type"));
        assertEquals("downloads", download.getStringExtra("view"));
        Fragment grids = act.getSupportFragmentManager().findFragmentById(R.id.sticker_container);
        // setLanguage is set to French before RESULT_OK arrives. After the result, the sticker
        // container holds a new WeekFragment instance.
        prefs.edit().putString("setLanguage", "French").apply();
        shadowOf(act).receiveResult(download, Activity.RESULT_OK, new Intent());
        idle();
        Fragment reloaded = act.getSupportFragmentManager().findFragmentById(R.id.sticker_container);
        assertNotSame(grids, reloaded);
        assertTrue(reloaded instanceof WeekFragment);
    }

    @Test
    public void textAddedAndEdited_emptyRefused_fontGridSetsTypeface() {
        CreatePictureActivity act = open("DEFAULT", 0);
        ViewGroup canvas = canvas(act);
        int before = canvas.getChildCount();
        click(act, R.id.btn_text);
        click(act, R.id.btn_add_text);
        // A blank entry is refused with the empty_text toast and adds no view, so whitespace
        // counts as empty.
        answerTextDialog("   ");
        assertEquals(ctx.getString(R.string.empty_text), ShadowToast.getTextOfLatestToast());
        assertEquals(before, canvas.getChildCount());

        click(act, R.id.btn_add_text);
        answerTextDialog("Anna, one year");
        TextView text = (TextView) canvas.getChildAt(before);
        assertEquals("Anna, one year", text.getText().toString());
        // the letters shrink until the whole text stands in its box
        android.text.Layout layout = text.getLayout();
        // The last line ends at the text length, so no character is cut off, and the layout height
        // fits inside the padded box.
        assertEquals(text.length(), layout.getLineEnd(layout.getLineCount() - 1));
        assertTrue(layout.getHeight() <= text.getHeight() - text.getTotalPaddingTop() - text.getTotalPaddingBottom());
        click(act, R.id.btn_edit_text);
        // The edit dialog opens already filled with the current text.
        assertEquals("Anna, one year", ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.text_input)).getText().toString());
        answerTextDialog("Hi there");
        assertEquals("Hi there", text.getText().toString());
        assertEquals(before + 1, canvas.getChildCount());

        GridView fonts = ((ViewGroup) act.findViewById(R.id.font_pager)).findViewById(R.id.grid);
        android.graphics.Typeface old = text.getTypeface();
        // Grid position 10 selects font11.ttf, and the choice is kept in the TextInfo tag and
        // applied as a new Typeface.
        fonts.performItemClick(null, 10, 0);
        assertEquals("font11.ttf", ((TextInfo) text.getTag()).getFONT_NAME());
        assertNotSame(old, text.getTypeface());
    }

    @Test
    public void savePictureWritesPngToBabyPics_andOpensShare() throws Exception {
        CreatePictureActivity act = open("DEFAULT", 1);
        click(act, R.id.btn_save_picture);
        // The save writes exactly one PNG into DCIM/Baby Pics, as wide as the canvas.
        File[] files = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Baby Pics").listFiles();
        assertEquals(1, files.length);
        Bitmap saved = decode(files[0].getPath());
        int size = ctx.getResources().getDisplayMetrics().widthPixels;
        assertEquals(size, saved.getWidth());
        // the frame's band at the edge, the background inside it
        assertEquals(Color.rgb(233, 30, 99), saved.getPixel(2, 2));
        // x = size * 80 / 600 falls inside the frame band; at width 1200 that is x = 160, y = 600.
        assertEquals(Color.parseColor("#FFF8E1"), saved.getPixel(size * 80 / 600, size / 2));
        assertTrue(CreatePictureActivity.isPictureUpdated);
        // The share screen gets the saved file's absolute path and CreatePicture as its source.
        Intent share = shadowOf(act).getNextStartedActivity();
        assertEquals(QuoreShare.class.getName(), share.getComponent().getClassName());
        assertEquals(files[0].getAbsolutePath(), share.getStringExtra("path"));
        assertEquals("CreatePicture", share.getStringExtra("from"));
    }

    @Test
    public void saveTemplateWritesUserRowsPhotoAndText_reopenFromMyFramesShowsSame() throws Exception {
        CreatePictureActivity act = open("DEFAULT", 1);
        ResizableImageview shape = (ResizableImageview) canvas(act).getChildAt(0);
        tapShape(act, shape);
        // With the shape selected by the tap, selectBitmap is set directly to a 60x60 green photo
        // before the two filter callbacks run.
        CreatePictureActivity.selectBitmap = decode(photoFile(60, 60, Color.GREEN).getPath());
        act.onImageFilter(1);
        act.onSnapFilter(3, 6);
        click(act, R.id.btn_add_text);
        answerTextDialog("Added");
        click(act, R.id.btn_save_template);
        // Saving the template sets the static isFrameUpdated flag.
        assertTrue(CreatePictureActivity.isFrameUpdated);

        DatabaseHandler db = DatabaseHandler.getDbHandler(ctx);
        List<TemplateInfo> user = db.getTemplateList("USER");
        assertEquals(1, user.size());
        TemplateInfo t = user.get(0);
        int size = ctx.getResources().getDisplayMetrics().widthPixels;
        // A saved USER template stores the canvas width in pixels, not 600.
        assertEquals(size, t.getWIDTH());
        assertEquals("frame_1", t.getFRAME_URI());
        assertTrue(new File(Uri.parse(t.getTHUMB_URI()).getPath()).exists());
        List<ComponentInfo> shapes = db.getComponentInfoList(t.getTEMPLATE_ID(), "SHAPE");
        assertEquals(1, shapes.size());
        assertEquals(2, db.getComponentInfoList(t.getTEMPLATE_ID(), "STICKER").size());
        assertEquals(2, db.getTextInfoList(t.getTEMPLATE_ID()).size());
        // the photo's IMAGE row hangs on the shape's COMP_ID
        List<ComponentInfo> image = db.getComponentInfoList(shapes.get(0).getCOMP_ID(), "IMAGE");
        assertEquals(1, image.size());
        // The photo is saved as a file whose URI is the IMAGE row's RES_ID; its centre is still
        // green.
        assertEquals(Color.GREEN, decode(Uri.parse(image.get(0).getRES_ID()).getPath()).getPixel(30, 30));
        db.close();

        // The first intent opens the template with categoryName USER; the second opens it with
        // only loadUserFrame and index. Both must rebuild the same canvas.
        Intent tap = new Intent(ctx, CreatePictureActivity.class).putExtra("categoryName", "USER")
                .putExtra("loadUserFrame", true).putExtra("index", 0);
        Intent dialogOpen = new Intent(ctx, CreatePictureActivity.class).putExtra("loadUserFrame", true).putExtra("index", 0);
        for (Intent intent : new Intent[]{tap, dialogOpen}) {
            CreatePictureActivity again = Robolectric.buildActivity(CreatePictureActivity.class, intent).setup().get();
            idle();
            // Compares child by child with the canvas that was saved: class, box, and the drawable
            // id or the text.
            ViewGroup a = canvas(act), b = canvas(again);
            assertEquals(a.getChildCount(), b.getChildCount());
            for (int i = 0; i < a.getChildCount(); i++) {
                View was = a.getChildAt(i), is = b.getChildAt(i);
                assertEquals(was.getClass(), is.getClass());
                assertBox(is, was.getX(), was.getY(), was.getWidth(), was.getHeight());
                if (was instanceof ResizableImageview) {
                    assertEquals(((ResizableImageview) was).getDrawableId(), ((ResizableImageview) is).getDrawableId());
                } else if (was instanceof TextView) {
                    assertEquals(((TextView) was).getText().toString(), ((TextView) is).getText().toString());
                }
            }
            // Child 0 is the shape, and its photo is reloaded from the saved file.
            Bitmap photo = ((BitmapDrawable) ((ResizableImageview) b.getChildAt(0)).main_iv.getDrawable()).getBitmap();
            assertEquals(Color.GREEN, photo.getPixel(30, 30));
        }
    }

    /**
     * setup runs create, start and resume; idling then runs the layout and loading work the
     * activity posted.
     */
    private CreatePictureActivity open(String category, int index) {
        Intent intent = new Intent(ctx, CreatePictureActivity.class).putExtra("categoryName", category)
                .putExtra("index", index).putExtra("loadUserFrame", false);
        CreatePictureActivity act = Robolectric.buildActivity(CreatePictureActivity.class, intent).setup().get();
        idle();
        return act;
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    private static ViewGroup canvas(Activity act) {
        return act.findViewById(R.id.canvas);
    }

    private static void click(Activity act, int id) {
        act.findViewById(id).performClick();
        idle();
    }

    /**
     * x and y allow one pixel for float scaling, while width and height must match exactly.
     */
    private static void assertBox(View v, float x, float y, int w, int h) {
        assertEquals(x, v.getX(), 1);
        assertEquals(y, v.getY(), 1);
        assertEquals(w, v.getWidth());
        assertEquals(h, v.getHeight());
    }

    // Glide loads off the main thread
    private static void waitForImage(ImageView v) {
        // Polls up to 200 times with a 10 ms sleep, about 2 seconds in all, idling the main looper
        // so Glide's callback can set the drawable; the test fails if no BitmapDrawable appears.
        for (int i = 0; i < 200 && !(v.getDrawable() instanceof BitmapDrawable); i++) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue(v.getDrawable() instanceof BitmapDrawable);
    }

    private Intent tapShape(CreatePictureActivity act, ResizableImageview shape) {
        // DOWN and UP at the same centre point with no move in between count as a tap.
        shape.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, shape.getWidth() / 2f, shape.getHeight() / 2f));
        shape.dispatchTouchEvent(event(MotionEvent.ACTION_UP, shape.getWidth() / 2f, shape.getHeight() / 2f));
        // Returns the intent the tap started for a result.
        return shadowOf(act).getNextStartedActivityForResult().intent;
    }

    private Uri photoFile(int w, int h, int color) throws Exception {
        // A solid-colour bitmap makes any pixel checkable. PNG is lossless, so the colour survives
        // exactly.
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        File f = File.createTempFile("photo", ".png", ctx.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(f);
    }

    private static Bitmap decode(String path) throws Exception {
        try (FileInputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    // PhotoEditor as the editor starts it; its done hands the photo back
    private static void finishPhotoEditor(Intent intent) {
        // PhotoEditor must be started with ACTION_MAIN; pressing done hands the photo back to the
        // editor.
        assertEquals(PhotoEditor.class.getName(), intent.getComponent().getClassName());
        assertEquals(Intent.ACTION_MAIN, intent.getAction());
        PhotoEditor editor = Robolectric.buildActivity(PhotoEditor.class, intent).setup().get();
        editor.findViewById(R.id.done).performClick();
        idle();
    }

    private static GridView stickerGrid(CreatePictureActivity act, Class<?> type) {
        // Fails unless the sticker container holds the expected fragment type, then returns that
        // fragment's grid.
        Fragment f = act.getSupportFragmentManager().findFragmentById(R.id.sticker_container);
        assertTrue(type.isInstance(f));
        return f.getView().findViewById(R.id.grid);
    }

    private static void answerTextDialog(String text) {
        // Fills the latest dialog's text_input and presses the positive button, then idles so the
        // result reaches the canvas.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.text_input)).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    // One or two fingers at the given (x, y) pairs, in the view's own coordinates
    private static MotionEvent event(int action, float... xy) {
        // Each pair of values is one pointer with id 0, 1 and so on; an odd trailing value is
        // ignored.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Times, meta state, buttons, device, edge flags, source and flags are all 0, and
        // precision is 1.
        return MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
