/*
 * Drives the pronunciation detail screen end to end under Robolectric: opening an item from the
 * All tab through Screens, the favorite toggle, and the media bar in download mode and in
 * streaming mode. Audio comes from a local HttpServer on a free port, with handlers for whole
 * files and for a connection cut partway, while an unregistered path gets a 404. Database urls are
 * rewritten to point at it before the screen opens. Background AsyncTask work either runs on real
 * threads, waited for by waitFor, or is captured by overriding the executor so a test decides when
 * it runs and can act in between.
 */
package com.app.viet.pronunciation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.app.viet.Data.fragment_pronunciation_favorite;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class DetailScreenTest {

    private static int drawableOf(View view) {
        // Reads the drawable resource id the shadow recorded, so icons are compared by resource id
        // rather than by bitmap.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void detailShowsItemRowsAndListenButtonsAndGoesBack() {
        Activity_Main main = Screens.startMain();
        Activity_Pronunciation_Detail detail = Screens.openFromAllTab(main, 0, 2);
        assertEquals("Vowels", ((TextView) detail.findViewById(R.id.txtTitle)).getText().toString());
        ListView list = detail.findViewById(R.id.lstList);
        // Position 0 is the item's own header row; the count of 4 checked below means three detail
        // rows follow it.
        View header = list.getAdapter().getView(0, null, list);
        assertEquals("/ơ/ :", ((TextView) header.findViewById(R.id.txtLessonTitle)).getText().toString());
        assertTrue(((TextView) header.findViewById(R.id.txtDesc)).getText().toString().startsWith("Like the u"));
        assertEquals(R.drawable.ill_vowels, drawableOf(header.findViewById(R.id.illustration)));
        assertEquals(View.GONE, header.findViewById(R.id.cmdListen).getVisibility());

        assertEquals(4, list.getAdapter().getCount());
        View heading = list.getAdapter().getView(1, null, list);
        View withUrl = list.getAdapter().getView(2, null, list);
        View withoutUrl = list.getAdapter().getView(3, null, list);
        TextView headingText = heading.findViewById(R.id.text_Content);
        assertEquals("Examples", headingText.getText().toString());
        // The heading row differs from a content row here only by its larger text size.
        assertTrue(headingText.getTextSize() > ((TextView) withUrl.findViewById(R.id.text_Content)).getTextSize());
        assertEquals(View.VISIBLE, withUrl.findViewById(R.id.cmdListen).getVisibility());
        assertEquals(View.GONE, withoutUrl.findViewById(R.id.cmdListen).getVisibility());

        ArrayList<View> back = new ArrayList<>();
        // The back control is found by its content description, not by id.
        detail.getWindow().getDecorView().findViewsWithText(back, "Back", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        back.get(0).performClick();
        // isFinishing shows that finish was called; the activity is not destroyed yet.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void favoriteButtonTogglesDatabaseIconAndFavoriteTab() {
        Activity_Main main = Screens.startMain();
        fragment_pronunciation_favorite favorites = (fragment_pronunciation_favorite)
                ((com.app.viet.Data.ViewPagerAdapter) Activity_Main.viewPager.getAdapter()).getItem(2);
        Activity_Pronunciation_Detail detail = Screens.openFromAllTab(main, 1, 1);
        View button = detail.findViewById(R.id.imgb_favorite);
        assertEquals(R.drawable.infavorite, drawableOf(button));

        button.performClick();
        // One click writes favorite 1 for id 5 to the database, swaps the icon and refreshes the
        // favorite tab's data at once, without returning to the main screen.
        assertEquals(1, appInfo.db.getPronunciation(5).favorite);
        assertEquals(R.drawable.favorite, drawableOf(button));
        assertEquals(5, favorites.data.get(0).pronunciation_id);

        button.performClick();
        // The second click writes 0, and the favorite tab's list is empty again.
        assertEquals(0, appInfo.db.getPronunciation(5).favorite);
        assertEquals(R.drawable.infavorite, drawableOf(button));
        assertTrue(favorites.data.isEmpty());
    }

    /** Idles the main looper until the condition holds, while background work goes on. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds, before the final assert fails the test.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            // Idling runs the main-thread callbacks that the background work posts, which sleeping
            // alone would not.
            Screens.idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void downloadModeDownloadsOncePlaysPausesAndReportsErrors() throws Exception {
        // Only the length of these 3000 bytes matters; the shadow player takes its duration from
        // addMediaInfo, not from the file.
        byte[] audio = new byte[3000];
        AtomicInteger requests = new AtomicInteger();
        // Port 0 lets the system choose a free port, which is read back through getAddress to
        // build the urls.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        HttpHandler whole = exchange -> {
            // Counting requests lets the test show that a second listen does not download again.
            requests.incrementAndGet();
            exchange.sendResponseHeaders(200, audio.length);
            exchange.getResponseBody().write(audio);
            exchange.close();
        };
        server.createContext("/a.mp3", whole);
        server.createContext("/b.mp3", whole);
        server.createContext("/cut.mp3", exchange -> {
            // A length of 0 selects chunked transfer, and throwing before the last chunk ends the
            // connection mid-stream, so the client sees an incomplete download.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(audio);
            exchange.getResponseBody().flush();
            throw new IOException("connection lost");
        });
        server.start();
        try {
            Activity_Main main = Screens.startMain();
            String base = "http://localhost:" + server.getAddress().getPort();
            // Flags 0 is OPEN_READWRITE; the app's own copy in the files dir is edited so the
            // screens read these test urls.
            SQLiteDatabase data = SQLiteDatabase.openDatabase(new File(main.getFilesDir(), appInfo.dbName).getPath(), null, 0);
            data.execSQL("UPDATE pronunciation SET url = ? WHERE pronunciation_id = 1", new Object[]{base + "/a.mp3"});
            // No context is registered for /missing.mp3, so the server answers 404.
            data.execSQL("UPDATE pronunciation SET url = ? WHERE pronunciation_id = 2", new Object[]{base + "/missing.mp3"});
            data.execSQL("UPDATE pronunciation_detail SET url = ? WHERE pronunciation_detailID = 6", new Object[]{base + "/cut.mp3"});
            data.execSQL("UPDATE pronunciation SET url = ? WHERE pronunciation_id = 4", new Object[]{base + "/b.mp3"});
            data.close();
            // Where the download is expected to land: the external folder plus the last segment of
            // the url.
            File local = new File(Environment.getExternalStorageDirectory(), appInfo.EXTERNAL_PATH + "/a.mp3");
            // Registers a 1500 ms duration for that local path, which is what the seek bar's max
            // of 1500 is checked against.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(local.getPath()), new ShadowMediaPlayer.MediaInfo(1500, 0));

            Activity_Pronunciation_Detail detail = Screens.openFromAllTab(main, 0, 0);
            ListView list = detail.findViewById(R.id.lstList);
            list.getAdapter().getView(0, null, list).findViewById(R.id.cmdListen).performClick();
            Screens.idle();
            SeekBar seekBar = detail.findViewById(R.id.seekBar1);
            waitFor(() -> seekBar.getMax() == 1500);
            // The label is read from TextProgressBar's private text field; "3000 / 3000" shows
            // every byte arrived.
            assertEquals("3000 / 3000", ReflectionHelpers.getField(detail.findViewById(R.id.progressBar1), "text"));
            assertEquals(3000, local.length());
            // Saved to check, after the bar is reopened, that no further request reached the
            // server.
            int downloadRequests = requests.get();
            View play = detail.findViewById(R.id.imgPlay);
            assertEquals(R.drawable.app_pause, drawableOf(play));
            // Advancing the looper clock by 500 ms moves the playing shadow player, so the seek
            // bar's progress rises above 0.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            assertTrue(seekBar.getProgress() > 0);
            play.performClick();
            assertEquals(R.drawable.app_play, drawableOf(play));
            play.performClick();
            assertEquals(R.drawable.app_pause, drawableOf(play));

            // Closing the bar removes its views from the v_Media container.
            detail.findViewById(R.id.imgClosed).performClick();
            Screens.idle();
            assertEquals(0, ((ViewGroup) detail.findViewById(R.id.v_Media)).getChildCount());

            // Listening again finds the local copy: the downloaded mark shows, the duration is
            // known at once, and the request count stays the same.
            list.getAdapter().getView(0, null, list).findViewById(R.id.cmdListen).performClick();
            Screens.idle();
            assertEquals(View.VISIBLE, detail.findViewById(R.id.imgDownloaded).getVisibility());
            assertEquals(1500, ((SeekBar) detail.findViewById(R.id.seekBar1)).getMax());
            assertEquals(downloadRequests, requests.get());

            detail = Screens.openFromAllTab(main, 0, 1);
            list = detail.findViewById(R.id.lstList);
            list.getAdapter().getView(0, null, list).findViewById(R.id.cmdListen).performClick();
            Screens.idle();
            // The 404 ends in this toast; waitFor is needed because the download runs on a real
            // background thread.
            waitFor(() -> "Audio Download Error! Please try again.".equals(ShadowToast.getTextOfLatestToast()));

            // Cut off partway: no partial file is kept, and the bar is ready to try again.
            list.getAdapter().getView(3, null, list).findViewById(R.id.cmdListen).performClick();
            Screens.idle();
            View retry = detail.findViewById(R.id.imgPlay);
            // The play button becoming enabled again is how the end of the failed download is
            // detected.
            waitFor(retry::isEnabled);
            assertEquals(R.drawable.app_play, drawableOf(retry));
            assertEquals(View.GONE, detail.findViewById(R.id.progressBar1).getVisibility());
            assertFalse(new File(local.getParentFile(), "cut.mp3").exists());

            // A local copy that the player can't read.
            File unreadable = new File(local.getParentFile(), "an.mp3");
            // The name an.mp3 works only because it matches the file name the screen derives from
            // that row's url, so the screen finds a local copy and plays it instead of
            // downloading.
            Files.write(unreadable.toPath(), new byte[10]);
            // addException makes the shadow player throw this IOException for that path, which the
            // screen reports with the "Audio Play Error!" toast.
            ShadowMediaPlayer.addException(DataSource.toDataSource(unreadable.getPath()), new IOException("unreadable"));
            list.getAdapter().getView(2, null, list).findViewById(R.id.cmdListen).performClick();
            Screens.idle();
            assertEquals(R.drawable.app_play, drawableOf(detail.findViewById(R.id.imgPlay)));
            assertEquals("Audio Play Error!", ShadowToast.getTextOfLatestToast());

            // The bar is closed while its download runs; the download still completes.
            List<Runnable> background = new ArrayList<>();
            // From here, AsyncTask work is queued in the background list instead of being run, so
            // the bar can be closed before the download starts.
            ShadowPausedAsyncTask.overrideExecutor(background::add);
            detail = Screens.openFromAllTab(main, 1, 0);
            list = detail.findViewById(R.id.lstList);
            list.getAdapter().getView(0, null, list).findViewById(R.id.cmdListen).performClick();
            Screens.idle();
            detail.findViewById(R.id.imgClosed).performClick();
            Screens.idle();
            // Runs the queued download only after the bar is gone; the file still reaches its full
            // 3000 bytes.
            background.remove(0).run();
            Screens.idle();
            assertEquals(3000, new File(local.getParentFile(), "b.mp3").length());
        } finally {
            // Stops the server even when an assert fails, so the port is released.
            server.stop(0);
        }
    }

    @Test
    public void streamingModeShowsLoadingDialogThenPlaysAndCancelUndoesClick() {
        List<Runnable> background = new ArrayList<>();
        // Overriding before the main screen starts means every AsyncTask in this test waits in the
        // list until it is run by hand.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        Activity_Main main = Screens.startMain();
        // Set after startMain, since connectData overwrites this flag from preferences when it
        // first opens the database.
        appInfo.USING_STREAMING_AUDIO = true;
        // Streaming plays from the url itself, so the duration is registered for the url, which
        // must equal the one stored for that row.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://localhost:8000/ba.mp3"), new ShadowMediaPlayer.MediaInfo(1500, 0));
        Activity_Pronunciation_Detail detail = Screens.openFromAllTab(main, 0, 0);
        ListView list = detail.findViewById(R.id.lstList);
        View listen = list.getAdapter().getView(2, null, list).findViewById(R.id.cmdListen);

        listen.performClick();
        Screens.idle();
        // The loading dialog stays up while the preparation task waits in the captured list.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Running the preparation task and idling closes the dialog and sets the seek bar max to
        // the registered 1500.
        background.remove(0).run();
        Screens.idle();
        assertFalse(loading.isShowing());
        assertEquals(1500, ((SeekBar) detail.findViewById(R.id.seekBar1)).getMax());

        listen.performClick();
        Screens.idle();
        loading = ShadowDialog.getLatestDialog();
        // Cancelling the dialog undoes the click, so pressing play afterwards starts a new
        // preparation and shows a new dialog.
        loading.cancel();
        Screens.idle();
        assertFalse(loading.isShowing());
        detail.findViewById(R.id.imgPlay).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // A url that the player can't prepare: the dialog goes, and the next click prepares again.
        background.clear();
        list.getAdapter().getView(3, null, list).findViewById(R.id.cmdListen).performClick();
        Screens.idle();
        background.remove(0).run();
        Screens.idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        detail.findViewById(R.id.imgPlay).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Rebuilt by Android, as on rotation: the media bar comes back and plays its url.
        ActivityController<Activity_Pronunciation_Detail> shown =
                Robolectric.buildActivity(Activity_Pronunciation_Detail.class, detail.getIntent()).setup();
        list = shown.get().findViewById(R.id.lstList);
        list.getAdapter().getView(2, null, list).findViewById(R.id.cmdListen).performClick();
        Screens.idle();
        // Cleared before recreate, so the task run below comes from the rebuilt screen, not from
        // the listen before it.
        background.clear();
        Activity_Pronunciation_Detail rebuilt = shown.recreate().get();
        Screens.idle();
        rebuilt.findViewById(R.id.imgPlay).performClick();
        background.remove(0).run();
        Screens.idle();
        // A max of 1500 shows that the rebuilt bar prepared that row's url again.
        assertEquals(1500, ((SeekBar) rebuilt.findViewById(R.id.seekBar1)).getMax());
    }
}
