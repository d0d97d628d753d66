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
import com.rallafen.app.classess.StorageHelper;
import com.rallafen.app.ui.activities.DownloadListActivity;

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
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadHelperTest {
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
    public void aSourceEndsAsAFileInTheDownloadFolderAndASecondRequestSaysItIsThere() throws Exception {
        String base = TestServer.start();
        DownloadTestSupport.MediaStoreProvider media = DownloadTestSupport.MediaStoreProvider.register();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String link = URLEncoder.encode("5#mp4#" + base + "/media/7/5/clip.mp4", StandardCharsets.UTF_8);
        String folder = "7/1|3|5|1|2/";
        List<String> started = new ArrayList<>();

        DownloadHelper.startDownload(activity, folder, link, started::add);
        assertEquals("دانلود شروع شد", toastText());
        assertEquals(1, started.size());

        File done = new File(StorageHelper.getPreferredDownloadDirectory() + folder + "clip.mp4");
        TestServer.waitUntil(() -> media.pending.containsValue(0));
        byte[] clip = ApiServer.class.getResourceAsStream("media/clip.mp4").readAllBytes();
        assertArrayEquals(clip, Files.readAllBytes(done.toPath()));
        assertFalse(new File(StorageHelper.getDownloadDirectory(activity) + folder + "clip.mp4.bolbol").exists());
        assertEquals("/media/7/5/clip.mp4", ApiServer.get().lastMediaPath());

        // "go to the download manager?" opens the list
        AlertDialog ask = (AlertDialog) ShadowDialog.getShownDialogs().get(0);
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(DownloadListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        DownloadHelper.startDownload(activity, folder, link, started::add);
        assertEquals("این فایل قبلا دانلود شده", toastText());
        assertEquals(1, started.size());
    }

    @Test
    public void theNotificationTapOpensTheList() throws Exception {
        slow = new DownloadTestSupport.SlowServer();
        Context app = RuntimeEnvironment.getApplication();
        DownloadHelper.startDownload(Robolectric.buildActivity(Activity.class).setup().get(), "8/1|1|1|1|1/",
                slow.link("a.mp4"), v -> { });
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        TestServer.waitUntil(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);

        notification.contentIntent.send();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DownloadListActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    private static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }
}
