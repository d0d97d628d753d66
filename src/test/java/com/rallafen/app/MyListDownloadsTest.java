/*
 * Robolectric tests of the downloads page of the My List screen. Setup writes a movie file and an
 * episode file under the preferred download directory, in the folder layout the scanner reads,
 * then opens the screen from the home menu and switches the pager to its second page. It waits
 * until both rows are bound before any test runs. The tests then click, long-press, delete,
 * refresh and copy those rows and check the files on disk. FolderProvider and OsWithStatVfs exist
 * only for the copy test: one serves the picked document tree, the other answers free-space
 * queries.
 */
package com.rallafen.app;

import static com.rallafen.app.SerieActivityTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;
import android.provider.DocumentsProvider;
import android.system.Os;
import android.system.StructStatVfs;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.rallafen.app.classess.CacheScanner;
import com.rallafen.app.classess.StorageHelper;
import com.rallafen.app.ui.activities.PlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Random;

import app.activity.MyListActivity;

/** Files laid out as SerieActivity's downloads are: root/contentId/kind|episodeId|sourceId[|season|episode]/file. */
@RunWith(RobolectricTestRunner.class)
public class MyListDownloadsTest {
    /**
     * Written fresh by setUp for every test; the copy test compares these bytes with the copies.
     */
    File movie;
    File episode;
    MyListActivity activity;
    /**
     * The downloads RecyclerView; row() reads its bound view holders.
     */
    RecyclerView list;

    @Before
    public void openDownloadsPage() throws IOException {
        TestServer.start();
        String root = StorageHelper.getPreferredDownloadDirectory();
        movie = write(root + "1001/0|1001|10011/last-flight.mp4", 2);
        episode = write(root + "1029/1|200002|2000021|1|2/clan-s1e2.mp4", 3);
        // The episode is made a minute newer than the movie, and the tests rely on the episode
        // being row 0 and the movie row 1.
        episode.setLastModified(movie.lastModified() + 60_000);

        activity = TestServer.openFromHomeMenu(R.id.action_my_list, MyListActivity.class);
        ((ViewPager) activity.findViewById(R.id.view_pager_my_list)).setCurrentItem(1);
        list = activity.findViewById(R.id.recycler_view_downloads_fragment);
        // The item count alone is not enough: row() returns null until a view holder is laid out
        // for that position.
        TestServer.waitUntil(() -> list.getAdapter().getItemCount() == 2 && row(1) != null);
    }

    /**
     * Writes mb MiB of pseudo-random bytes: mb << 20 is mb × 1,048,576, so 2 gives 2,097,152
     * bytes, which the list shows as "2 MB".
     */
    static File write(String path, int mb) throws IOException {
        File file = new File(path);
        // Creates the content-id and kind|id|source folders, which the scanner reads the titles,
        // season and episode from.
        file.getParentFile().mkdirs();
        byte[] bytes = new byte[mb << 20];
        // Seeding with mb makes the content repeatable, so each size always gets the same bytes.
        new Random(mb).nextBytes(bytes);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    /**
     * Returns null while the position has no attached view holder, for example before layout or
     * when it is scrolled off screen.
     */
    View row(int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    @Test
    public void downloadedFilesShowServerTitlesAndPlayLocally() {
        // Row 0 is the episode file in folder 1029, and its name comes from the server's title for
        // that id.
        assertEquals("خاندان", text(row(0), R.id.item_download_Name));
        assertEquals("1", text(row(0), R.id.item_download_S));
        assertEquals("2", text(row(0), R.id.item_download_E));
        // The episode file was written with mb = 3.
        assertEquals("3 MB", text(row(0), R.id.item_download_Size));
        assertEquals("آخرین پرواز", text(row(1), R.id.item_download_Name));

        row(1).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getBooleanExtra("local", false));
        // Local playback passes the absolute file path as the url, with the local flag set.
        assertEquals(movie.getAbsolutePath(), play.getStringExtra("url"));
        assertEquals("movie", play.getStringExtra("kind"));
        assertEquals("آخرین پرواز", play.getStringExtra("title"));

        row(0).performClick();
        play = shadowOf(activity).getNextStartedActivity();
        assertEquals(episode.getAbsolutePath(), play.getStringExtra("url"));
        assertEquals("episode", play.getStringExtra("kind"));
        // The subtitle key is contentId/season/episode, taken from the "1|200002|2000021|1|2"
        // folder: 1029, season 1, episode 2.
        assertEquals("1029/1/2", play.getStringExtra("subtitle"));
    }

    @Test
    public void longPressSelectsAndDeleteAfterConfirmRemovesFilesAndRows() {
        // A long press starts selection mode, and each long-pressed row joins the selection.
        row(0).performLongClick();
        row(1).performLongClick();
        View toolbox = activity.findViewById(R.id.toolbox);
        TestServer.waitUntil(() -> toolbox.getVisibility() == View.VISIBLE);
        assertEquals("2", text(toolbox, R.id.count1));
        // The selection total is 2 MB + 3 MB = 5 MB.
        assertEquals("5 MB", text(toolbox, R.id.count2));

        toolbox.findViewById(R.id.delete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Nothing is deleted until the dialog is confirmed.
        assertTrue(movie.exists());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.waitUntil(() -> list.getAdapter().getItemCount() == 0);
        assertFalse(movie.exists());
        assertFalse(episode.exists());
        // The emptied kind|id|source folder is removed along with its file.
        assertFalse(movie.getParentFile().exists());
    }

    @Test
    public void unselectingTheLastRowHidesThePanel() {
        row(0).performLongClick();
        View toolbox = activity.findViewById(R.id.toolbox);
        TestServer.waitUntil(() -> toolbox.getVisibility() == View.VISIBLE);
        row(0).performClick();
        // Two seconds of main-looper time let any delayed hide of the panel run before its
        // visibility is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, toolbox.getVisibility());
    }

    @Test
    public void aSubfolderWithNoDownloadsListsNone() {
        CacheScanner scanner = new CacheScanner();
        // Only the two files from setUp exist, and content 1030 has no folder, so scanning it
        // gives an empty result rather than an error.
        assertEquals(2, scanner.getAllDownloads().size());
        assertTrue(scanner.scanSubfolder("1030").isEmpty());
    }

    /** Below API 29 the folder can't be listed until read permission is granted, which the system then reports. */
    @Test
    public void theFilesShowOnceReadPermissionIsGranted() {
        File root = new File(StorageHelper.getPreferredDownloadDirectory());
        File unreadable = new File(root.getParentFile(), "unreadable");
        // Renaming the root away makes the download folder absent, which is how an unlistable
        // folder is stood for here.
        assertTrue(root.renameTo(unreadable));
        TestServer.pullToRefresh(activity.findViewById(R.id.swipe_refresh_layout_downloads_fragment));
        TestServer.waitUntil(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.image_view_empty_list).getVisibility());

        assertTrue(unreadable.renameTo(root));
        // Fragment 1 is the downloads page; a granted read-permission result makes it rescan the
        // restored folder.
        activity.getSupportFragmentManager().getFragments().get(1).onRequestPermissionsResult(0,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        TestServer.waitUntil(() -> list.getAdapter().getItemCount() == 2);
    }

    @Test
    @Config(shadows = MyListDownloadsTest.OsWithStatVfs.class)
    public void copyPutsWholeCopiesOfTheSelectedFilesInTheChosenFolder() throws IOException {
        // The folder the picker returns; its document id "picked" resolves to this path through
        // FolderProvider.root.
        File folder = new File(activity.getFilesDir(), "picked");
        folder.mkdirs();
        // Must be set before the provider is created, because openDocument resolves every id
        // against it.
        FolderProvider.root = activity.getFilesDir();
        ProviderInfo info = new ProviderInfo();
        info.authority = "test.folders";
        info.exported = true;
        info.grantUriPermissions = true;
        // A documents provider must be exported, grant URI permissions and be guarded by
        // MANAGE_DOCUMENTS, or the tree URI cannot be opened through it.
        info.readPermission = info.writePermission = Manifest.permission.MANAGE_DOCUMENTS;
        Robolectric.buildContentProvider(FolderProvider.class).create(info);
        // Registers a mounted primary volume, so StorageManager has a volume to report during the
        // copy.
        shadowOf(activity.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder(
                "primary", Environment.getExternalStorageDirectory(), "internal", UserHandle.of(0), "mounted")
                .setIsPrimary(true).setIsEmulated(true).build());

        row(0).performLongClick();
        row(1).performLongClick();
        activity.findViewById(R.id.copy).performClick();
        // The copy button asks for a document tree instead of writing straight to a path.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(DocumentsContract.buildTreeDocumentUri("test.folders", "picked")));

        AlertDialog progress = (AlertDialog) ShadowDialog.getLatestDialog();
        // The progress dialog closes once every selected file has been written.
        TestServer.waitUntil(() -> !progress.isShowing());
        assertEquals(100, ((ProgressBar) progress.findViewById(R.id.progressBar)).getProgress());
        // Queue reads done/total, here both files.
        assertEquals("2/2", text(progress.getWindow().getDecorView(), R.id.Queue));
        // A byte-for-byte comparison proves whole copies, not truncated ones.
        assertArrayEquals(Files.readAllBytes(movie.toPath()), Files.readAllBytes(new File(folder, movie.getName()).toPath()));
        assertArrayEquals(Files.readAllBytes(episode.toPath()), Files.readAllBytes(new File(folder, episode.getName()).toPath()));
        // each copied file leaves the selection
        assertEquals("0", text(activity.findViewById(R.id.toolbox), R.id.count1));
    }

    /** The folder picker's provider: documents are files below root, ids their relative paths. */
    public static class FolderProvider extends DocumentsProvider {
        /**
         * Shared static, since Robolectric creates the provider instance itself; set by the test
         * before create().
         */
        static File root;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor queryRoots(String[] projection) {
            // Empty cursors are enough here: the copy only creates and opens documents, it never
            // lists them.
            return new MatrixCursor(new String[]{DocumentsContract.Root.COLUMN_ROOT_ID});
        }

        @Override
        public Cursor queryDocument(String documentId, String[] projection) {
            return new MatrixCursor(new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID});
        }

        @Override
        public Cursor queryChildDocuments(String parentDocumentId, String[] projection, String sortOrder) {
            return new MatrixCursor(new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID});
        }

        @Override
        public String createDocument(String parentDocumentId, String mimeType, String displayName) {
            // A new document's id is its path below root, e.g. "picked" + "last-flight.mp4" gives
            // "picked/last-flight.mp4", which resolves to root/picked/last-flight.mp4.
            return parentDocumentId + "/" + displayName;
        }

        @Override
        public boolean isChildDocument(String parentDocumentId, String documentId) {
            // Prefix match on "parent/", so "picked/x.mp4" is a child of "picked" but "pickedx" is
            // not.
            return documentId.startsWith(parentDocumentId + "/");
        }

        @Override
        public ParcelFileDescriptor openDocument(String documentId, String mode, CancellationSignal signal)
                throws FileNotFoundException {
            File file = new File(root, documentId);
            // Robolectric's descriptors can't open a folder: a file beside it, on the same disk, stands in
            if (file.isDirectory()) file = new File(root, documentId + ".stat");
            try {
                // Creates an empty file when none exists, so write modes can open a document just
                // created by createDocument.
                file.createNewFile();
            } catch (IOException e) {
                throw new FileNotFoundException(e.getMessage());
            }
            // parseMode turns the mode string, such as "w" or "rw", into ParcelFileDescriptor
            // flags.
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }
    }

    /** Robolectric has no fstatvfs: the free space of the disk the test runs on. */
    @Implements(Os.class)
    public static class OsWithStatVfs {
        @Implementation
        protected static StructStatVfs fstatvfs(FileDescriptor fd) {
            // Reports the temporary directory's disk, the one the test files live on.
            File disk = new File(System.getProperty("java.io.tmpdir"));
            // Sizes are counted in 4096-byte blocks, so 10 GiB free becomes 2,621,440 free blocks;
            // the remaining arguments are file counts, id and flags set to 0, and the maximum name
            // length of 255.
            return new StructStatVfs(4096, 4096, disk.getTotalSpace() / 4096, disk.getFreeSpace() / 4096,
                    disk.getUsableSpace() / 4096, 0, 0, 0, 0, 0, 255);
        }
    }
}
