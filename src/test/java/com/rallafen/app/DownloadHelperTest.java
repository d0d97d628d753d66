/*
 * Robolectric tests of the download path. A source chosen on the series details screen is fetched,
 * copied into the preferred download folder and published through the registered media store
 * provider, and the working file is removed. Tapping the completion notification opens the
 * download list. When the media store cannot create its entry, the download stays in the app
 * folder. A FileDownloader created first still gets its own completion callback after a second one
 * is made. setUp and tearDown call DownloadTestSupport.reset around each test, and tearDown also
 * stops any slow server.
 */
package com.rallafen.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.rallafen.app.classess.DownloadHelper;
import com.rallafen.app.classess.FileDownloader;
import com.rallafen.app.classess.StorageHelper;
import com.rallafen.app.ui.activities.DownloadListActivity;
import com.rallafen.app.ui.activities.SerieActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import download.DownloadInfo;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadHelperTest {
    /**
     * Set only by the tests that serve through the slow server; tearDown stops it when present.
     */
    private DownloadTestSupport.SlowServer slow;

    @Before
    public void setUp() {
        DownloadTestSupport.reset();
    }

    @After
    public void tearDown() {
        if (slow != null) slow.stop();
        DownloadTestSupport.reset();
    }

    @Test
    public void aSourceFromTheDetailsScreenEndsAsAFileInTheDownloadFolderAndASecondRequestSaysItIsThere() throws Exception {
        TestServer.start();
        DownloadTestSupport.MediaStoreProvider media = DownloadTestSupport.MediaStoreProvider.register();
        SerieActivity screen = SerieActivityTest.open(SerieActivity.class, 1029);
        SerieActivityTest.row(SerieActivityTest.episode(screen, 0, R.id.image_view_item_episode_download), 0).performClick();
        assertEquals("دانلود شروع شد", toastText());

        // Under poster 1029 the folder name follows PathInfo's layout, with the parts 1, 200001,
        // 2000011, 1 and 1 separated by |.
        String folder = "1029/1|200001|2000011|1|1/";
        File done = new File(StorageHelper.getPreferredDownloadDirectory() + folder + "clip.mp4");
        // Waits until the provider's pending map holds the value 0, the MediaStore marker for an
        // item that has been published.
        TestServer.waitUntil(() -> media.pending.containsValue(0));
        byte[] clip = ApiServer.class.getResourceAsStream("media/clip.mp4").readAllBytes();
        // The published copy must equal the served clip byte for byte, and the .bolbol working
        // file in the app's own download folder must be gone.
        assertArrayEquals(clip, Files.readAllBytes(done.toPath()));
        assertFalse(new File(StorageHelper.getDownloadDirectory(screen) + folder + "clip.mp4.bolbol").exists());
        assertTrue(ApiServer.get().lastMediaPath().endsWith("/clip.mp4"));

        // "go to the download manager?" opens the list
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof AlertDialog && "بریم تو دانلود منیجر ؟".equals(shadowOf((AlertDialog) shown).getTitle().toString())) {
                ((AlertDialog) shown).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
        }
        // Idling the main looper runs the dialog button's click before the started activity is
        // read.
        shadowOf(screen.getMainLooper()).idle();
        assertEquals(DownloadListActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // Asking for the same source again must not download it twice: the toast now says the file
        // is already there.
        SerieActivityTest.row(SerieActivityTest.episode(screen, 0, R.id.image_view_item_episode_download), 0).performClick();
        assertEquals("این فایل قبلا دانلود شده", toastText());
    }

    @Test
    public void theNotificationTapOpensTheList() throws Exception {
        slow = new DownloadTestSupport.SlowServer();
        Context app = RuntimeEnvironment.getApplication();
        // Starts a download directly from a bare activity, with a PathInfo-style folder, a
        // slow-server link and a no-op callback.
        DownloadHelper.startDownload(Robolectric.buildActivity(Activity.class).setup().get(), "8/1|1|1|1|1/",
                slow.link("a.mp4"), v -> { });
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        TestServer.waitUntil(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);

        // Sending the notification's content intent must start DownloadListActivity with
        // CLEAR_TOP, so an existing list is brought forward rather than stacked.
        notification.contentIntent.send();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DownloadListActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void aCopyTheMediaStoreCannotTakeIsNotPublishedAndTheDownloadStays() throws Exception {
        slow = new DownloadTestSupport.SlowServer();
        slow.released = true;
        DownloadTestSupport.MediaStoreProvider media = DownloadTestSupport.MediaStoreProvider.register();
        // a file where the media store's folder would go: it can't open its entry for writing
        new File(StorageHelper.getPreferredDownloadDirectory()).mkdirs();
        new File(StorageHelper.getPreferredDownloadDirectory() + "8").createNewFile();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        DownloadHelper.startDownload(screen, "8/1|1|1|1|1/", slow.link("a.mp4"), v -> { });

        // The provider gets an entry, but none is ever marked published, and the complete file,
        // SIZE bytes, still sits under the app's download folder.
        TestServer.waitUntil(() -> !media.pending.isEmpty());
        assertFalse(media.pending.containsValue(0));
        assertEquals(DownloadTestSupport.SlowServer.SIZE,
                new File(StorageHelper.getDownloadDirectory(screen) + "8/1|1|1|1|1/a.mp4").length());
    }

    @Test
    public void anEarlierFileDownloaderHearsOfItsOwnDownload() {
        List<DownloadInfo> done = new ArrayList<>();
        // The first downloader's completion callback collects results; creating a second one
        // afterwards must not take them, so the wait ends only if the first hears of its own
        // download.
        FileDownloader first = new FileDownloader(d -> { }, done::add);
        new FileDownloader(d -> { }, d -> { });
        // TestServer.start returns the base URL that the media link is built on.
        first.startDownload(TestServer.start() + "/media/1/1/clip.mp4");
        TestServer.waitUntil(() -> !done.isEmpty());
    }

    /**
     * Casts the latest toast's view to TextView to read the message it shows.
     */
    private static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }
}
