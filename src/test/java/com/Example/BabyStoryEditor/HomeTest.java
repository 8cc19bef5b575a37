/*
 * Robolectric tests that drive the home flow: the launcher splash timing and back key, the main
 * screen's two tab strips kept in step with the template pager, and the seeded and user template
 * grids opening the editor. They also cover the saved-pictures grid and its long-press options
 * dialog. State is seeded through DatabaseHandler and PNG files written under the app's files dir
 * and a DCIM subfolder, then QuoreMain is started and its fragments are found by tag or, for pager
 * pages, by type and category argument. tearDown resets Glide and the two static update flags of
 * CreatePictureActivity so one test's state does not reach the next.
 */
package com.Example.BabyStoryEditor;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import it.neokree.materialtabs.MaterialTabHost;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {
    /**
     * Application context from Robolectric, used for the package manager, string resources, the
     * files dir and the database handler.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Releases Glide's singleton so the next test builds a new one instead of reusing this
        // test's requests and caches.
        Glide.tearDown();
        // These flags are static and outlive the activity, so a test that sets them, like the hint
        // test, would otherwise make the next test's home screen reload on resume.
        CreatePictureActivity.isFrameUpdated = false;
        CreatePictureActivity.isPictureUpdated = false;
    }

    @Test
    public void launcherSplashHandsOverToMainAfterThreeSeconds_backCancels() {
        // The launch intent comes from the manifest's launcher entry, so this assertion pins the
        // splash as the app's entry point.
        Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        assertEquals(QuoreSplashScreen.class.getName(), launch.getComponent().getClassName());
        ActivityController<QuoreSplashScreen> controller = Robolectric.buildActivity(QuoreSplashScreen.class, launch).setup();
        QuoreSplashScreen splash = controller.get();
        assertTrue(((TextView) splash.findViewById(R.id.txt_load)).isShown());
        // 2900 ms stays just below the three-second handover, so nothing may have started yet; the
        // next 200 ms brings the total to 3100 ms, past it.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(QuoreMain.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // once it is gone, nothing of the splash stays scheduled
        controller.destroy();
        // getNextScheduledTaskTime gives Duration.ZERO when no delayed task is left on the queue,
        // even after two more idle seconds.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Duration.ZERO, shadowOf(getMainLooper()).getNextScheduledTaskTime());

        // A fresh splash is backed out before its timer fires; idling 5 s, well past 3 s, then
        // shows it finishes without ever starting QuoreMain.
        QuoreSplashScreen left = Robolectric.buildActivity(QuoreSplashScreen.class, launch).setup().get();
        left.onBackPressed();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(left.isFinishing());
        assertNull(shadowOf(left).getNextStartedActivity());
    }

    @Test
    public void homeShowsTemplateTabsThatFollowThePager_andMyPictures() {
        QuoreMain main = startMain();
        // The MaterialTabHost and the TabLayout each hold the same three titles in the same order;
        // selection on the host is read from each child view's isSelected state.
        MaterialTabHost host = main.findViewById(R.id.trendTabHost);
        TabLayout tabLayout = main.findViewById(R.id.tabLayout);
        ViewPager pager = main.findViewById(R.id.trendViewPager);
        String[] titles = {"Free", "Baby First", "My"};
        assertEquals(3, host.getChildCount());
        assertEquals(3, tabLayout.getTabCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], ((TextView) host.getChildAt(i)).getText().toString());
            assertEquals(titles[i], tabLayout.getTabAt(i).getText().toString());
        }
        assertTrue(host.getChildAt(0).isSelected());

        // Moving the pager in code must move both tab strips: index 2 becomes selected on the host
        // and index 0 is cleared.
        pager.setCurrentItem(2);
        idle();
        assertTrue(host.getChildAt(2).isSelected());
        assertFalse(host.getChildAt(0).isSelected());
        assertEquals(2, tabLayout.getSelectedTabPosition());

        // The other direction: a click on the host's second tab must drive the pager and the
        // TabLayout to index 1.
        host.getChildAt(1).performClick();
        idle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, tabLayout.getSelectedTabPosition());
        assertTrue(host.getChildAt(1).isSelected());

        // The pictures button swaps sections, showing the "pictures" fragment's view and hiding
        // the template pager; the templates button brings the pager back.
        main.findViewById(R.id.btn_pictures).performClick();
        idle();
        assertTrue(section(main, "pictures").getView().isShown());
        assertFalse(pager.isShown());
        main.findViewById(R.id.btn_templates).performClick();
        idle();
        assertTrue(pager.isShown());
    }

    @Test
    public void homeRestoredFromSavedStateTakesAResult() {
        ActivityController<QuoreMain> controller = Robolectric.buildActivity(QuoreMain.class).setup();
        // recreate rebuilds the activity from saved state, so the "templates" fragment found next
        // is a restored instance.
        controller.recreate();
        idle();
        // The check is only that a result with request code 1 reaches the restored fragment
        // without throwing.
        section(controller.get(), "templates").onActivityResult(1, Activity.RESULT_OK, new Intent());
    }

    @Test
    public void stockGridsListSeededTemplates_tapOpensEditorOnThatTemplate() {
        QuoreMain main = startMain();
        // Pages are matched by their "category" argument; ids come out in grid order, highest
        // first, so DEFAULT lists 2 then 1 and FIRST lists 4 then 3.
        GridView def = grid(page(main, "DEFAULT"));
        GridView first = grid(page(main, "FIRST"));
        assertEquals(List.of(2, 1), ids(def));
        assertEquals(List.of(4, 3), ids(first));
        // The free template's cell is the create button; the others show thumbnails.
        assertEquals(View.VISIBLE, def.getChildAt(0).findViewById(R.id.btn_cFrame).getVisibility());
        assertEquals(View.GONE, def.getChildAt(0).findViewById(R.id.thumbnail_image).getVisibility());
        assertEquals(View.GONE, def.getChildAt(1).findViewById(R.id.btn_cFrame).getVisibility());
        assertEquals(View.GONE, first.getChildAt(0).findViewById(R.id.btn_cFrame).getVisibility());

        // Position 1 of FIRST must start the editor with index 1 and the category name; position 0
        // of DEFAULT is the create cell and still starts it with index 0.
        first.performItemClick(first.getChildAt(1), 1, 1);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CreatePictureActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("index", -1));
        assertEquals("FIRST", intent.getStringExtra("categoryName"));
        def.performItemClick(def.getChildAt(0), 0, 0);
        intent = shadowOf(main).getNextStartedActivity();
        assertEquals(0, intent.getIntExtra("index", -1));
        assertEquals("DEFAULT", intent.getStringExtra("categoryName"));
    }

    @Test
    public void myFramesOpensAndDeletesUserTemplateWithItsFiles_orCancels() throws Exception {
        // Inserted in the order b, c, a after the seeded rows, the grid lists them as 7, 6, 5, so
        // cell 0 is a and cell 1 is c; only a and c carry a photo.
        userTemplate("b", false);
        int[] c = userTemplate("c", true);
        int[] a = userTemplate("a", true);
        File thumb = file("a_thumb.png"), photo = file("a_photo.png");
        QuoreMain main = startMain();
        Fragment myFrames = page(main, null);
        GridView grid = grid(myFrames);
        assertEquals(List.of(7, 6, 5), ids(grid));
        // With three user templates the hint block is hidden.
        assertEquals(View.GONE, myFrames.getView().findViewById(R.id.inst_rel).getVisibility());
        assertThumbnail(grid);

        // Cell 0 is template a: tapping it opens the editor with category "USER" and index 0.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CreatePictureActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("USER", intent.getStringExtra("categoryName"));
        assertEquals(0, intent.getIntExtra("index", -1));

        // Cancel must change nothing: three cells stay and a's thumbnail remains on disk.
        clickOption(grid, 0, R.id.cancel);
        assertEquals(3, grid.getCount());
        assertTrue(thumb.exists());

        // Delete on a removes its template row (the USER list drops to two), the SHAPE row under
        // its template id, the IMAGE row under its shape's id, and both files. The grid reloads to
        // 6, 5, and with two items left the hint switches to the options text.
        clickOption(grid, 0, R.id.delete);
        DatabaseHandler db = DatabaseHandler.getDbHandler(ctx);
        assertEquals(2, db.getTemplateList("USER").size());
        assertTrue(db.getComponentInfoList(a[0], "SHAPE").isEmpty());
        assertTrue(db.getComponentInfoList(a[1], "IMAGE").isEmpty());
        assertFalse(thumb.exists());
        assertFalse(photo.exists());
        assertEquals(List.of(6, 5), ids(grid));
        assertEquals(ctx.getString(R.string.instruction_for_options), instr(myFrames));
        assertEquals(ctx.getString(R.string.deleted), ShadowToast.getTextOfLatestToast());

        // a template whose thumbnail is already gone still goes, with its shape photo
        assertTrue(file("c_thumb.png").delete());
        // After a is gone, cell 0 is now c (id 6).
        clickOption(grid, 0, R.id.delete);
        assertEquals(List.of(5), ids(grid));
        assertTrue(db.getComponentInfoList(c[1], "IMAGE").isEmpty());
        assertFalse(file("c_photo.png").exists());
    }

    @Test
    public void myPicturesListsNewestFirst_opensShare_deletes_andGoneFileShowsError() throws Exception {
        // Last-modified times, in seconds, give the order new (3000), mid (2000), old (1000).
        // notes.txt is the newest at 4000 yet must not appear, while both the .png and the .jpg
        // files must.
        File dir = picturesDir();
        File old = picture(dir, "old.png", 1000), newest = picture(dir, "new.png", 3000), mid = picture(dir, "mid.jpg", 2000);
        picture(dir, "notes.txt", 4000);
        QuoreMain main = startMain();
        main.findViewById(R.id.btn_pictures).performClick();
        idle();
        Fragment pictures = section(main, "pictures");
        GridView grid = grid(pictures);
        // Grid items are file Uris, so each expected file is compared as Uri.fromFile.
        assertEquals(List.of(Uri.fromFile(newest), Uri.fromFile(mid), Uri.fromFile(old)), items(grid));
        assertThumbnail(grid);

        // Tapping a picture starts QuoreShare with the file's path as the "path" extra.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(QuoreShare.class.getName(), intent.getComponent().getClassName());
        assertEquals(newest.getPath(), intent.getStringExtra("path"));

        // Position 1 is mid.jpg: cancel keeps the file, and delete removes it, closing the grid up
        // to new and old.
        clickOption(grid, 1, R.id.cancel);
        assertTrue(mid.exists());
        clickOption(grid, 1, R.id.delete);
        assertFalse(mid.exists());
        assertEquals(List.of(Uri.fromFile(newest), Uri.fromFile(old)), items(grid));
        assertEquals(ctx.getString(R.string.instruction_for_options), instr(pictures));

        // The file behind cell 0 is removed outside the app first, so its delete option must show
        // the error toast and leave both entries in the grid.
        assertTrue(newest.delete());
        clickOption(grid, 0, R.id.delete);
        assertEquals(ctx.getString(R.string.del_error_toast), ShadowToast.getTextOfLatestToast());
        assertEquals(2, grid.getCount());
    }

    @Test
    public void hintFollowsCount_noneCreateLines_oneOrTwoOptions_threeHidden_refreshedOnResume() throws Exception {
        // A controller is kept so the same activity can be paused and resumed in the loop below.
        ActivityController<QuoreMain> controller = Robolectric.buildActivity(QuoreMain.class).setup();
        idle();
        Fragment frames = page(controller.get(), null), pictures = section(controller.get(), "pictures");
        // With nothing to list, each hint is its two strings joined by a newline.
        String framesNone = ctx.getString(R.string.instruction_for_frames) + "\n" + ctx.getString(R.string.instruction_for_frames1);
        String picturesNone = ctx.getString(R.string.instruction_for_pictures) + "\n" + ctx.getString(R.string.instruction_for_pictures1);
        String options = ctx.getString(R.string.instruction_for_options);
        assertEquals(framesNone, instr(frames));
        assertEquals(picturesNone, instr(pictures));
        File dir = picturesDir();
        int[] counts = {1, 2, 3};
        // One template and one picture are added per pass, so counts build up: at n = 1 and 2 the
        // hint is VISIBLE with the options text, and at n = 3 it is GONE.
        for (int n : counts) {
            userTemplate("t" + n, false);
            picture(dir, n + ".png", n * 1000);
            // The editor sets these after saving; the grids reload when the home screen resumes.
            CreatePictureActivity.isFrameUpdated = true;
            CreatePictureActivity.isPictureUpdated = true;
            // Pause then resume runs the resume path, and idle drains what it posts before the
            // counts are read.
            controller.pause().resume();
            idle();
            for (Fragment f : new Fragment[]{frames, pictures}) {
                assertEquals(n, grid(f).getCount());
                assertEquals(n <= 2 ? View.VISIBLE : View.GONE, f.getView().findViewById(R.id.inst_rel).getVisibility());
                if (n <= 2) {
                    assertEquals(options, instr(f));
                }
            }
        }
    }

    private void idle() {
        // Runs every task that is due now on the main looper, without moving the clock forward.
        shadowOf(getMainLooper()).idle();
    }

    private QuoreMain startMain() {
        // setup drives create, start, resume and a first layout; idle then runs the work those
        // steps posted before the caller looks at any view.
        QuoreMain main = Robolectric.buildActivity(QuoreMain.class).setup().get();
        idle();
        return main;
    }

    private Fragment section(QuoreMain main, String tag) {
        // Top-level sections are fragments tagged "templates" and "pictures"; an absent tag gives
        // null.
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** A page of the templates pager: FragmentDefFrames of that category, or FragmentMyFrames for null. */
    private Fragment page(QuoreMain main, String category) {
        // Pager pages are children of the "templates" fragment, not of the activity's manager. A
        // page the pager has not created yet is not in this list and ends in the AssertionError.
        for (Fragment f : section(main, "templates").getChildFragmentManager().getFragments()) {
            if (category == null ? f instanceof FragmentMyFrames
                    : f instanceof FragmentDefFrames && category.equals(f.getArguments().getString("category"))) {
                return f;
            }
        }
        throw new AssertionError("no page " + category);
    }

    private GridView grid(Fragment f) {
        return f.getView().findViewById(R.id.gridview);
    }

    private String instr(Fragment f) {
        return ((TextView) f.getView().findViewById(R.id.create_instr)).getText().toString();
    }

    private List<Integer> ids(GridView grid) {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < grid.getCount(); i++) {
            // Each adapter item is cast to TemplateInfo, so this only works on template grids.
            ids.add(((TemplateInfo) grid.getItemAtPosition(i)).getTEMPLATE_ID());
        }
        return ids;
    }

    private List<Object> items(GridView grid) {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < grid.getCount(); i++) {
            items.add(grid.getItemAtPosition(i));
        }
        return items;
    }

    /** Long-presses a cell and taps one option of the dialog it opens. */
    private void clickOption(GridView grid, int position, int option) {
        // Calls the long-click listener directly rather than simulating a press, then acts on the
        // latest dialog ShadowDialog recorded; the option must both do its work and close the
        // dialog.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(position), position, position);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(option).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    /** Cell 0 ends up showing the file itself (300x300 centre crop), not the 64x64 placeholder. */
    private void assertThumbnail(GridView grid) throws InterruptedException {
        // Glide decodes on its own threads, so the loop sleeps and drains the main looper up to
        // 200 times, about 2 s, until the drawable is a 300-wide bitmap; the final assert reports
        // the case where it never arrives.
        ImageView thumb = grid.getChildAt(0).findViewById(R.id.thumbnail_image);
        for (int i = 0; i < 200 && !(thumb.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth() == 300); i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(300, ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth());
    }

    private File png(File file) throws Exception {
        // A solid 40 x 40 bitmap written as PNG to the given file; the same File is returned for
        // chaining.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private File picturesDir() {
        // The pictures grid reads this DCIM subfolder; mkdirs changes nothing when it already
        // exists.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Baby Pics");
        dir.mkdirs();
        return dir;
    }

    private File picture(File dir, String name, long modified) throws Exception {
        File file = png(new File(dir, name));
        // modified is in seconds and setLastModified takes milliseconds, so 3000 becomes 3,000,000
        // ms; only the relative order matters.
        file.setLastModified(modified * 1000);
        return file;
    }

    /**
     * Inserts a USER template with a thumbnail file and one shape; with a photo, the shape gets an
     * IMAGE row and a file. Returns {TEMPLATE_ID, the shape's COMP_ID}.
     */
    private int[] userTemplate(String name, boolean withPhoto) throws Exception {
        // The thumbnail is written under the files dir and stored as a file Uri in THUMB_URI,
        // which the delete test checks goes with the row.
        DatabaseHandler db = DatabaseHandler.getDbHandler(ctx);
        File thumb = png(file(name + "_thumb.png"));
        TemplateInfo t = new TemplateInfo();
        t.setTHUMB_URI(Uri.fromFile(thumb).toString());
        t.setFRAME_URI("frame_2");
        t.setTYPE("USER");
        t.setRES_ADDRESS("#FFFFFF");
        t.setBG_TYPE("COLOR");
        t.setWIDTH(600);
        t.setHEIGHT(600);
        // insertTemplateRow returns the new row id as a long; it is cast to int and stored as the
        // shape row's TEMPLATE_ID.
        int templateId = (int) db.insertTemplateRow(t);
        int shapeId = (int) db.insertComponentInfoRow(component(templateId, "SHAPE", "shape_circle"));
        if (withPhoto) {
            // The IMAGE row's TEMPLATE_ID holds the shape's id, not the template's, which is why
            // the delete test looks it up under a[1].
            db.insertComponentInfoRow(component(shapeId, "IMAGE", Uri.fromFile(png(file(name + "_photo.png"))).toString()));
        }
        return new int[]{templateId, shapeId};
    }

    private File file(String name) {
        return new File(ctx.getFilesDir(), name);
    }

    private ComponentInfo component(int templateId, String type, String resId) {
        // Size 200 x 200, opacity 100 and unlocked stay fixed; only the owner id, type and RES_ID
        // vary between calls.
        ComponentInfo c = new ComponentInfo();
        c.setTEMPLATE_ID(templateId);
        c.setTYPE(type);
        c.setRES_ID(resId);
        c.setWIDTH(200);
        c.setHEIGHT(200);
        c.setSTC_OPACITY(100);
        c.setIS_UNLOCKED(1);
        return c;
    }
}
