/*
 * Robolectric tests of ViewSticker downloading the French sticker pack over real HTTP. The server
 * is a separate JVM process, and the app is pointed at it through the stickerServerUrl preference.
 * The tests cover a full download, with its saved files, preferences and result; files already on
 * disk counting as downloaded; an unreachable port giving the no-internet dialog; and a server
 * killed mid-way giving a retry dialog. Each test starts its server, or picks a closed port,
 * before building the activity. openFrench waits for the catalogue count to appear, and tearDown
 * kills the process and resets Glide.
 */
package com.Example.BabyStoryEditor;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerDownloadTest {
    /**
     * These are the four stickers of categories 6 and 15, eight in all, matching the counts
     * asserted later.
     */
    private static final String[] FRENCH = {"sticker6_1", "sticker6_2", "sticker6_3", "sticker6_4",
            "sticker15_1", "sticker15_2", "sticker15_3", "sticker15_4"};
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * The same preferences file that the app reads and writes, so the server URL and download
     * flags pass through it.
     */
    private final SharedPreferences prefs = ctx.getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE);
    private Process server;

    @After
    public void tearDown() {
        // Resets the Glide singleton, so the next test's application does not reuse this one's
        // engine.
        Glide.tearDown();
        if (server != null) {
            // The process is killed even when an assertion failed, so a stray server is not left
            // holding its port.
            server.destroyForcibly();
        }
    }

    @Test
    public void downloadsTheFrenchPackAndReturnsIt() throws Exception {
        startServer();
        ViewSticker view = openFrench();
        // The first child of the tabs view is expected to hold one TextView per catalogue
        // category.
        ViewGroup strip = (ViewGroup) ((ViewGroup) view.findViewById(R.id.tabs)).getChildAt(0);
        assertEquals(2, strip.getChildCount());
        assertEquals("Animaux", ((TextView) strip.getChildAt(0)).getText().toString());
        assertEquals("Fleurs", ((TextView) strip.getChildAt(1)).getText().toString());
        assertEquals("8 " + ctx.getString(R.string.stickers), ((TextView) view.findViewById(R.id.txt_countView)).getText());
        // The first page shows its category's thumbnail (a yellow square on the server).
        ImageView thumb = view.findViewById(R.id.img_thumbnail);
        // Glide loads the thumbnail asynchronously; await keeps idling until it is set.
        await(() -> thumb.getDrawable() != null);
        assertEquals(0xFFFBC02D, ((BitmapDrawable) thumb.getDrawable()).getBitmap().getPixel(5, 5));

        view.findViewById(R.id.btn_download).performClick();
        // The activity finishes only after the download has completed.
        await(view::isFinishing);
        // Fleurs has its own base address on the server.
        for (String name : FRENCH) {
            // The sticker name is the failure message, so a missing file is named.
            assertTrue(name, new File(Constants.getSaveFileLocation("French"), name + ".png").isFile());
        }
        try (FileInputStream in = new FileInputStream(new File(Constants.getSaveFileLocation("French"), "sticker6_1.png"))) {
            assertEquals(0xFF7B1FA2, BitmapFactory.decodeStream(in).getPixel(48, 48)); // the server's, not the bundled one
        }
        assertEquals("French", prefs.getString("setLanguage", ""));
        assertEquals("French", prefs.getString("setMainLanguage", ""));
        assertTrue(prefs.getBoolean("isDownloaded_French", false));
        assertEquals(8, prefs.getInt("noofSticker_French", 0));
        assertEquals(Activity.RESULT_OK, shadowOf(view).getResultCode());
        assertEquals("French", shadowOf(view).getResultIntent().getStringExtra("lang"));
        assertEquals("sticker", shadowOf(view).getResultIntent().getStringExtra("type"));
    }

    @Test
    public void stickersAlreadySavedBesideOtherFilesCountAsDownloaded() throws Exception {
        startServer();
        ViewSticker view = openFrench();
        // createNewFile returning true means none of these files existed yet, so storage must
        // start empty for each test.
        File dir = Constants.getSaveFileLocation("French");
        dir.mkdirs();
        for (String name : FRENCH) {
            assertTrue(new File(dir, name + ".png").createNewFile());
        }
        // An unrelated file in the folder must not stop the pack from counting as complete.
        assertTrue(new File(dir, "old.png").createNewFile());
        view.findViewById(R.id.btn_download).performClick();
        await(view::isFinishing);
        assertTrue(prefs.getBoolean("isDownloaded_French", false));
    }

    @Test
    public void noServerShowsTheNoInternetDialogWhoseOkFinishes() throws Exception {
        // freePort has already closed its socket, so nothing listens on this port and connecting
        // fails.
        setServerUrl(freePort());
        // openFrench is not used because the count text never fills when there is no server.
        ViewSticker view = Robolectric.buildActivity(ViewSticker.class, frenchIntent()).setup().get();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(ctx.getString(R.string.check_internet), shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(view.isFinishing());
    }

    @Test
    public void failedStickerDownloadsOfferARetry() throws Exception {
        startServer();
        ViewSticker view = openFrench();
        // The connection drops after the catalogue was read.
        server.destroyForcibly().waitFor();
        view.findViewById(R.id.btn_download).performClick();
        // The progress dialog is an AlertDialog too: wait for the one after it.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The retry is offered on the negative button, and the activity stays open.
        assertEquals(ctx.getString(R.string.try_again), dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        assertFalse(view.isFinishing());
        assertFalse(prefs.getBoolean("isDownloaded_French", false));
    }

    // The catalogue stand-in, started with the README's command, and the app pointed at it.
    private void startServer() throws Exception {
        int port = freePort();
        // Runs StickerServer.java with this JVM's java launcher in single-file source mode. The
        // path is relative to the working directory, and all of the server's output is discarded.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/StickerServer.java",
                String.valueOf(port)).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        // Polls until the port accepts a connection; the socket is only opened and closed.
        await(() -> {
            try (Socket s = new Socket("127.0.0.1", port)) {
                return true;
            } catch (IOException e) {
                return false;
            }
        });
        setServerUrl(port);
    }

    private void setServerUrl(int port) {
        // commit() writes synchronously, so the URL is stored before the activity reads it.
        prefs.edit().putString("stickerServerUrl", "http://127.0.0.1:" + port + "/").commit();
    }

    private static int freePort() throws IOException {
        // Port 0 lets the OS choose a free loopback port, which is freed again on return.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            return s.getLocalPort();
        }
    }

    private Intent frenchIntent() {
        return new Intent(ctx, ViewSticker.class).putExtra("lan", "French").putExtra("type", "sticker")
                .putExtra("view", "downloads");
    }

    private ViewSticker openFrench() throws InterruptedException {
        ViewSticker view = Robolectric.buildActivity(ViewSticker.class, frenchIntent()).setup().get();
        TextView count = view.findViewById(R.id.txt_countView);
        await(() -> count.getText().length() > 0);
        return view;
    }

    // ViewSticker reads and downloads on AsyncTasks over real HTTP.
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Allows up to about 15 s (300 × 50 ms), idling the main looper each round so AsyncTask
        // results get delivered. The final assertTrue fails, with no message, on timeout.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }
}
