/*
 * Checks that the settings screen opened from the download list stores the Wi-Fi-only and
 * accelerator switches, and that a downloader built afterwards obeys both. Settings are opened
 * through the list's menu, the switches are flipped, and a second settings screen must show them
 * kept. A download then has to wait for Wi-Fi and arrive as parallel byte ranges that reassemble
 * into the exact served file.
 */
package com.rallafen.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Switch;

import com.rallafen.app.classess.DownloadHelper;
import com.rallafen.app.classess.StorageHelper;
import com.rallafen.app.ui.activities.DownloadListActivity;
import com.rallafen.app.ui.activities.SettingsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DownloadSettingsTest {
    private DownloadTestSupport.SlowServer server;

    @After
    public void tearDown() {
        server.stop();
        DownloadTestSupport.reset();
    }

    @Test
    public void theSwitchesAreKeptInThePreferencesTheDownloaderIsBuiltFrom() throws Exception {
        DownloadTestSupport.reset();
        DownloadTestSupport.MediaStoreProvider media = DownloadTestSupport.MediaStoreProvider.register();
        server = new DownloadTestSupport.SlowServer();
        // Released from the start, so no response stalls after its first 16 KB.
        server.released = true;

        DownloadListActivity list = Robolectric.buildActivity(DownloadListActivity.class).setup().get();
        shadowOf(list).clickMenuItem(R.id.action_settings);
        // The intent the menu item started is replayed to build the settings activity.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // Dropping the list's downloader makes the next startDownload build one from the
        // preferences as changed below.
        DownloadTestSupport.reset(); // the list built a downloader from the settings as they were
        settings.<Switch>findViewById(R.id.switch_dl_wifi).performClick();
        settings.<Switch>findViewById(R.id.switch_dl_accelerator).performClick();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(settings);
        assertTrue(prefs.getBoolean("dl_wifi", false) && prefs.getBoolean("dl_accelerator", false));
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue(again.<Switch>findViewById(R.id.switch_dl_wifi).isChecked());
        assertTrue(again.<Switch>findViewById(R.id.switch_dl_accelerator).isChecked());

        // the downloader built from them waits for Wi-Fi, then fetches the file in ranges at once
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String folder = "9/1|2|3|1|1/";
        DownloadHelper.startDownload(activity, folder, server.link("a.mp4"), v -> { });
        shadowOf(activity.getMainLooper()).idle();
        // Nothing is requested while the device is still on the mobile network.
        assertTrue(server.ranges.isEmpty());

        DownloadTestSupport.joinWifi(activity);
        // The media store row's IS_PENDING turning 0 marks the published file as complete.
        TestServer.waitUntil(() -> media.pending.containsValue(0));
        // Requests come from parallel threads, so they are sorted before comparing: one
        // single-byte request plus four 16384-byte ranges covering 0 to 65535; lexical order puts
        // "bytes=0-0" before "bytes=0-16383".
        assertEquals(Arrays.asList("bytes=0-0", "bytes=0-16383", "bytes=16384-32767", "bytes=32768-49151", "bytes=49152-65535"),
                server.ranges.stream().sorted().toList());
        File done = new File(StorageHelper.getPreferredDownloadDirectory() + folder + "a.mp4");
        // A byte-for-byte match shows each range was written at its own offset.
        assertArrayEquals(DownloadTestSupport.SlowServer.BYTES, Files.readAllBytes(done.toPath()));
    }
}
