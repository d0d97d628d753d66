package com.rallafen.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.rallafen.app.classess.DownloadHelper;
import com.rallafen.app.classess.StorageHelper;
import com.rallafen.app.ui.activities.DownloadListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.adapter.DownloadAdapter2;
import download.DownloadState;

@RunWith(RobolectricTestRunner.class)
public class DownloadListTest {
    private DownloadTestSupport.SlowServer server;
    private DownloadListActivity activity;

    @Before
    public void setUp() throws Exception {
        // Clearing the static downloader first means the first add of the test builds a fresh one.
        DownloadTestSupport.reset();
        server = new DownloadTestSupport.SlowServer();
        DownloadTestSupport.MediaStoreProvider.register();
    }

    @After
    public void tearDown() {
        server.stop();
        DownloadTestSupport.reset();
    }

    @Test
    public void eachRowShowsTitleProgressSpeedAndTimeLeftAsItRuns() {
        // The download is queued before the list activity exists, so add falls back to a throwaway
        // Activity and the list must show a download that was already running when it was created.
        add("a.mp4");
        activity = Robolectric.buildActivity(DownloadListActivity.class).setup().get();
        assertEquals("a.mp4", text(0, R.id.titleTextView));

        // The speed label starts empty and is filled once bytes flow; the server sends 16 blocks
        // of 1 KB 100 ms apart and then stalls, so the row is caught mid-download.
        TestServer.waitUntil(() -> !text(0, R.id.downloadSpeedTextView).isEmpty());
        assertTrue(text(0, R.id.downloadSpeedTextView), text(0, R.id.downloadSpeedTextView).endsWith("کیلوبایت بر ثانیه"));
        assertTrue(text(0, R.id.remaining_TextView), text(0, R.id.remaining_TextView).endsWith("ثانیه مانده"));
        // With the server stalled at 16384 of 65536 bytes the label reads about 25%, strictly
        // between 0 and 100, and it must match the progress bar.
        int percent = Integer.parseInt(text(0, R.id.progress_TextView).replace("%", ""));
        assertTrue(percent > 0 && percent < 100);
        assertEquals(percent, holder(0).progressBar.getProgress());

        // Releasing the server lets the remaining blocks through; a finished download leaves the
        // list, which is what the wait checks.
        server.released = true;
        TestServer.waitUntil(() -> adapter().getItemCount() == 0);
    }

    @Test
    public void pauseAllAndStartAll() {
        activity = Robolectric.buildActivity(DownloadListActivity.class).setup().get();
        add("a.mp4");
        add("b.mp4");
        TestServer.waitUntil(() -> state(0) == DownloadState.DOWNLOADING);
        // Only the first download runs; the second stays queued behind it.
        assertEquals(DownloadState.QUEUED, state(1));

        activity.findViewById(R.id.activity_download_list_pause).performClick();
        // Pause all also pauses the download that had not started yet.
        assertEquals(DownloadState.PAUSED, state(0));
        assertEquals(DownloadState.PAUSED, state(1));

        activity.findViewById(R.id.activity_download_list_start).performClick();
        server.released = true;
        TestServer.waitUntil(() -> adapter().getItemCount() == 0);
        assertTrue(published("a.mp4").exists() && published("b.mp4").exists());
    }

    @Test
    public void aRowPausesResumesAndRetries() throws Exception {
        activity = Robolectric.buildActivity(DownloadListActivity.class).setup().get();
        add("a.mp4");
        // Waiting for bytes in the partial file makes sure the pause has something to keep.
        TestServer.waitUntil(() -> state(0) == DownloadState.DOWNLOADING && partial("a.mp4").length() > 0);

        holder(0).actionButton.performClick(); // the pause icon
        assertEquals(DownloadState.PAUSED, state(0));
        long kept = partial("a.mp4").length();
        holder(0).actionButton.performClick(); // the play icon
        server.released = true;
        TestServer.waitUntil(() -> adapter().getItemCount() == 0);
        // The last request must ask for "bytes=" + kept + "-", e.g. "bytes=16384-" if 16 KB was
        // kept, so the resume continued the partial file instead of starting over.
        assertEquals("bytes=" + kept + "-", server.ranges.get(server.ranges.size() - 1));
        assertEquals(DownloadTestSupport.SlowServer.SIZE, published("a.mp4").length());

        // While failing, every request gets a 404 and the new download ends FAILED; released is
        // still true, so once failing is cleared the retry runs to the end without stalling.
        server.failing = true;
        add("b.mp4");
        // A count of 1 shows the finished a.mp4 row is gone and only b.mp4 remains.
        TestServer.waitUntil(() -> adapter().getItemCount() == 1 && state(0) == DownloadState.FAILED);
        server.failing = false;
        holder(0).actionButton.performClick(); // retry
        TestServer.waitUntil(() -> adapter().getItemCount() == 0);
        assertEquals(DownloadTestSupport.SlowServer.SIZE, published("b.mp4").length());
    }

    @Test
    public void removeAllAfterConfirming() {
        activity = Robolectric.buildActivity(DownloadListActivity.class).setup().get();
        add("a.mp4");
        add("b.mp4");
        TestServer.waitUntil(() -> partial("a.mp4").length() > 0);

        activity.findViewById(R.id.activity_download_list_remove).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Cancelling the confirmation leaves both rows.
        assertEquals(2, adapter().getItemCount());

        activity.findViewById(R.id.activity_download_list_remove).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the removal's posted updates before the adapter is checked.
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(0, adapter().getItemCount());
        // Removing also deletes the partial file the running download had written.
        assertFalse(partial("a.mp4").exists());
    }

    @Test
    public void aLongPressRemovesOneAfterConfirming() {
        activity = Robolectric.buildActivity(DownloadListActivity.class).setup().get();
        add("a.mp4");
        add("b.mp4");
        // holder(1) is null until the second row is bound, so the wait checks both.
        TestServer.waitUntil(() -> adapter().getItemCount() == 2 && holder(1) != null);

        holder(1).itemView.performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(1, adapter().getItemCount());
        assertEquals("a.mp4", text(0, R.id.titleTextView));
    }

    @Test
    public void theWifiOnlySwitchIsKeptAndApplied() {
        activity = Robolectric.buildActivity(DownloadListActivity.class).setup().get();
        Switch wifiOnly = activity.findViewById(R.id.networkSwitch);
        wifiOnly.performClick();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("dl_wifi", false));
        // A second list activity shows the stored value, so the switch state survives recreation.
        assertTrue(Robolectric.buildActivity(DownloadListActivity.class).setup().get()
                .<Switch>findViewById(R.id.networkSwitch).isChecked());

        // No reset happens after the click, so the switch acts on the downloader already built;
        // the device starts on a mobile network.
        add("a.mp4"); // on a mobile network it waits
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(DownloadState.QUEUED, state(0));
        // An empty log means not a single request reached the server.
        assertTrue(server.ranges.isEmpty());

        DownloadTestSupport.joinWifi(activity);
        server.released = true;
        TestServer.waitUntil(() -> adapter().getItemCount() == 0);
        assertNotEquals(0, published("a.mp4").length());
    }

    @Test
    public void aRefusedStoragePermissionIsToldInASnackbar() {
        activity = Robolectric.buildActivity(DownloadListActivity.class).setup().get();
        // A result of -1 is PackageManager.PERMISSION_DENIED for the storage permission; idling
        // afterwards lets the snackbar appear.
        activity.onRequestPermissionsResult(200, new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"}, new int[] {-1});
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.permission_not_enabled),
                this.<TextView>view(com.google.android.material.R.id.snackbar_text).getText().toString());
    }

    private void add(String name) {
        // Uses the list activity once it is built, else a bare Activity; the completion callback
        // does nothing.
        DownloadHelper.startDownload(activity != null ? activity : Robolectric.buildActivity(Activity.class).setup().get(),
                folder(name), server.link(name), v -> { });
    }

    /** each source has a folder of its own */
    private static String folder(String name) {
        // Only the first character of the name varies, so a.mp4 and b.mp4 get separate folders and
        // their files never collide.
        return "9/1|2|" + name.charAt(0) + "|1|1/";
    }

    private DownloadAdapter2 adapter() {
        return (DownloadAdapter2) this.<RecyclerView>view(R.id.recyclerView).getAdapter();
    }

    private DownloadAdapter2.DownloadHolder holder(int position) {
        // Idling first binds pending adapter updates, since findViewHolderForAdapterPosition
        // returns null for a position not yet laid out.
        shadowOf(activity.getMainLooper()).idle();
        return (DownloadAdapter2.DownloadHolder) this.<RecyclerView>view(R.id.recyclerView).findViewHolderForAdapterPosition(position);
    }

    private DownloadState state(int position) {
        // Reads the state from the adapter's items rather than from the views, so it does not
        // depend on a row being rebound.
        return adapter().items.get(position).download.getState();
    }

    private String text(int position, int id) {
        return holder(position).itemView.<TextView>findViewById(id).getText().toString();
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private File partial(String name) {
        // While a download runs, its bytes go to this file under the app's download directory,
        // with a .bolbol suffix.
        return new File(StorageHelper.getDownloadDirectory(activity) + folder(name) + name + ".bolbol");
    }

    private File published(String name) {
        return new File(StorageHelper.getPreferredDownloadDirectory() + folder(name) + name);
    }
}
