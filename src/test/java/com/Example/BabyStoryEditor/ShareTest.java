/*
 * Robolectric tests of the QuoreShare screen, run against a real PNG that savePicture writes into
 * DCIM/Baby Pics before each activity starts. The first test goes through the whole screen: the
 * saved notice, the share chooser with its FileProvider content URI, the more-apps and home
 * buttons, and closing after zooming from a thumbnail. The second checks that an app button shares
 * only through an app that is installed. The @Before step must run first, so that the file and the
 * provider's cached roots both point into this test's temporary storage. awaitImage is called
 * before any tap that needs the decoded picture.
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
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

/**
 * Native graphics makes Bitmap.compress write a real PNG, so the zoom view can read back its
 * 120×80 size.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    // As on a device, DCIM sits under the external storage root that the provider's external-path names
    // (Robolectric puts them in two temp dirs, new for each test, while FileProvider caches roots statically).
    @Before
    public void storage() throws Exception {
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // This reaches a private static field by reflection, so a FileProvider without sCache
        // makes setup throw NoSuchFieldException. Without the clear, the roots cached by an
        // earlier test would point at that test's temp dirs, and getUriForFile would reject the
        // new picture.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void showsSharesAndLeavesTheSavedPicture() throws Exception {
        // This is written only after @Before, so the file lands under the root the provider now
        // resolves.
        File pic = savePicture();
        // The editor opens it after saving: a notice names the path, with a single OK.
        QuoreShare share = start(new Intent(ctx, QuoreShare.class)
                .putExtra("path", pic.getPath()).putExtra("from", "CreatePicture"));
        // The notice is opened during setup() because of the "from" extra, so it is already the
        // latest dialog.
        Dialog saved = ShadowDialog.getLatestDialog();
        assertTrue(saved.isShowing());
        // The expected message is the saved string, one space, and then the absolute file path.
        assertEquals(ctx.getString(R.string.saved) + " " + pic.getPath(), text(saved.findViewById(R.id.msg)));
        assertEquals(View.GONE, saved.findViewById(R.id.yes).getVisibility());
        assertEquals("OK", text(saved.findViewById(R.id.no)));
        saved.findViewById(R.id.no).performClick();
        assertFalse(saved.isShowing());
        // Sharing waits until the zoom view has the picture's size.
        awaitImage(share);

        // Share builds the intent on a worker thread, then starts the chooser.
        share.findViewById(R.id.shareLay).performClick();
        // This polls for up to about 4 s (200 × 20 ms) without idling the main looper.
        // peekNextStartedActivity does not consume the intent, so the getNextStartedActivity call
        // that follows returns this same chooser.
        for (int i = 0; i < 200 && shadowOf(share).peekNextStartedActivity() == null; i++) {
            Thread.sleep(20);
        }
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(ctx.getString(R.string.shareusing), chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The typed getParcelableExtra overload exists from API 33, so the test SDK must be at
        // least that.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        String app = ctx.getString(R.string.app_name);
        assertEquals(app, send.getStringExtra(Intent.EXTRA_SUBJECT));
        // Expected layout: sharetext, a space, the app name, ". ", sharetext1, a blank line, then
        // the store link for this package.
        assertEquals(ctx.getString(R.string.sharetext) + " " + app + ". " + ctx.getString(R.string.sharetext1)
                        + "\n\nhttps://play.google.com/store/apps/details?id=com.Example.BabyStoryEditor",
                send.getStringExtra(Intent.EXTRA_TEXT));
        assertProviderUriOf(send, pic);
        // The queued main-thread work runs first, so any dialog the share step showed must be
        // closed afterwards.
        shadowOf(getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The chooser was already taken off the started-activity queue, so the next entry is the
        // store link.
        share.findViewById(R.id.moreLay).performClick();
        Intent store = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=" + ctx.getString(R.string.moreapp),
                store.getDataString());

        share.findViewById(R.id.home).performClick();
        Intent home = shadowOf(share).getNextStartedActivity();
        assertEquals(QuoreMain.class.getName(), home.getComponent().getClassName());
        // The flag is tested by bit mask, because other flags may be set as well.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(share.isFinishing());

        // My Pictures opens it zooming from the thumbnail: back shrinks it back, then finishes.
        QuoreShare zoomed = start(new Intent(ctx, QuoreShare.class).putExtra("path", pic.getPath())
                .putExtra("top", 40).putExtra("left", 20).putExtra("width", 60).putExtra("height", 40)
                .putExtra("openingAnim", true));
        // The latest dialog is still the notice dismissed earlier, unless this start opened a new
        // one. In either case nothing may be showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        awaitImage(zoomed);
        zoomed.findViewById(R.id.btn_bck).performClick();
        // Back only starts the shrink animation at first.
        assertFalse(zoomed.isFinishing());
        // Advancing the main looper clock by 600 ms must be enough for the animation to end and
        // call finish.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(zoomed.isFinishing());
    }

    @Test
    public void appButtonsShareThroughTheInstalledAppOnly() throws Exception {
        File pic = savePicture();
        // A minimal fake WhatsApp package is registered with the shadow package manager so the
        // installed-app check finds it. Facebook is left uninstalled.
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        whatsapp.applicationInfo = new ApplicationInfo();
        whatsapp.applicationInfo.packageName = "com.whatsapp";
        shadowOf(ctx.getPackageManager()).installPackage(whatsapp);
        QuoreShare share = start(new Intent(ctx, QuoreShare.class).putExtra("path", pic.getPath()));

        share.findViewById(R.id.whatLay).performClick();
        // The chooser wraps a send intent that is aimed at the WhatsApp package.
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertProviderUriOf(send, pic);

        share.findViewById(R.id.fbLay).performClick();
        // Null means nothing was started; only a toast was shown.
        assertNull(shadowOf(share).getNextStartedActivity());
        assertEquals("You Don't Have Facebook App", ShadowToast.getTextOfLatestToast());
    }

    private File savePicture() throws Exception {
        // The provider root named "pictures" must cover this folder, or the URI path checked in
        // assertProviderUriOf would differ.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Baby Pics");
        dir.mkdirs();
        File pic = new File(dir, "Picture_1.png");
        // awaitImage asserts these 120 × 80 dimensions.
        Bitmap bmp = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(pic)) {
            // PNG is lossless, so Android ignores the quality value of 100.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return pic;
    }

    private QuoreShare start(Intent intent) {
        // setup() drives the activity through create, start, resume and visible, so dialogs and
        // listeners exist once this returns.
        return Robolectric.buildActivity(QuoreShare.class, intent).setup().get();
    }

    // The zoomable view decodes the file's size on a background task.
    private void awaitImage(Activity share) throws InterruptedException {
        SubsamplingScaleImageView image = share.findViewById(R.id.image);
        // This idles the main looper and sleeps, up to about 4 s, so the background decode can
        // post its result. The source width stays 0 until then.
        for (int i = 0; i < 200 && image.getSWidth() == 0; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(120, image.getSWidth());
        assertEquals(80, image.getSHeight());
    }

    // A content URI of the app's FileProvider naming the picture under its DCIM root.
    private void assertProviderUriOf(Intent send, File pic) throws Exception {
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        assertEquals("content", uri.getScheme());
        assertEquals("com.Example.BabyStoryEditor.provider", uri.getAuthority());
        assertEquals("/pictures/Baby Pics/" + pic.getName(), uri.getPath());
    }

    private static String text(View v) {
        // This throws ClassCastException if the view is not a TextView.
        return ((TextView) v).getText().toString();
    }
}
