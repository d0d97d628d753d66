/*
 * Holds the fixtures shared by the download tests: reset clears the static downloader, joinWifi
 * switches the emulated network and announces it, MediaStoreProvider answers media store calls
 * with real files, and SlowServer serves a fixed 64 KB file over loopback HTTP. Tests flip
 * SlowServer's released and failing flags from their own thread while handler threads read them,
 * and ranges logs every request's Range header for later assertions. Tests reset around each run
 * and stop the server afterwards so handlers still waiting exit.
 */
package com.rallafen.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.rallafen.app.classess.DownloadHelper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

/** For the download tests: a fresh downloader, the system's media store, and a slow file server. */
final class DownloadTestSupport {
    private DownloadTestSupport() {
    }

    /** The downloader is static: each test starts without one. */
    static void reset() {
        // A leftover downloader is closed before it is dropped, so the next startDownload builds a
        // new one.
        if (DownloadHelper.downloader != null) DownloadHelper.downloader.close();
        DownloadHelper.downloader = null;
    }

    /** The device joins a Wi-Fi network (it starts on a mobile one). */
    static void joinWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the shadow's state changes here; the broadcast below is what tells registered
        // receivers.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** Stands for the system's media store: a video inserted goes to external storage at its RELATIVE_PATH. */
    static final class MediaStoreProvider extends ContentProvider {
        /**
         * Keyed by the row Uri that insert returns; openFile resolves rows through this map.
         */
        final Map<Uri, File> files = new HashMap<>();
        /**
         * The last IS_PENDING value per row, set on insert and on every update; a test polls it
         * for 0.
         */
        final Map<Uri, Integer> pending = new HashMap<>();

        static MediaStoreProvider register() {
            // Registered under MediaStore.AUTHORITY so the app's media store calls resolve to this
            // provider.
            return Robolectric.buildContentProvider(MediaStoreProvider.class).create(MediaStore.AUTHORITY).get();
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            File file = new File(Environment.getExternalStorageDirectory(), values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH)
                    + "/" + values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
            file.getParentFile().mkdirs();
            // Rows are numbered by map size, so the first insert gets the given Uri with "/1"
            // appended.
            Uri row = Uri.withAppendedPath(uri, String.valueOf(files.size() + 1));
            files.put(row, file);
            pending.put(row, values.getAsInteger(MediaStore.MediaColumns.IS_PENDING));
            return row;
        }

        @Override
        public int update(Uri uri, ContentValues values, String where, String[] args) {
            // The selection is ignored: the flag is recorded for the given row and one changed row
            // is always reported.
            pending.put(uri, values.getAsInteger(MediaStore.MediaColumns.IS_PENDING));
            return 1;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(files.get(uri), ParcelFileDescriptor.parseMode(mode));
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    }

    /**
     * Serves SIZE bytes for any path: 16 blocks of 1 KB, one each 100 ms, then the rest once released, "bytes=N-"
     * and "bytes=N-M" ranges, and 404 while failing. Keeps each request's Range header ("" for none).
     */
    static final class SlowServer {
        static final int SIZE = 64 * 1024;
        /**
         * Filled once by the static block; each byte depends on its position, so a block written
         * at a wrong offset changes the file.
         */
        static final byte[] BYTES = new byte[SIZE];
        /**
         * Handler threads append while the test thread reads, hence a copy-on-write list.
         */
        final List<String> ranges = new CopyOnWriteArrayList<>();
        volatile boolean released, failing;
        private final HttpServer http;

        static {
            for (int i = 0; i < SIZE; i++) BYTES[i] = (byte) (i % 251);
        }

        SlowServer() throws IOException {
            // Port 0 takes any free loopback port; link reads the chosen port back.
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            http.createContext("/", this::handle);
            // A cached pool serves parallel range requests and concurrent downloads at once;
            // daemon threads keep a handler still sleeping from holding the JVM open.
            http.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "slow-server");
                t.setDaemon(true);
                return t;
            }));
            http.start();
        }

        /** the link the API gives for a source: URL-encoded "id#kind#url" */
        String link(String name) {
            String url = "http://127.0.0.1:" + http.getAddress().getPort() + "/file/" + name;
            return URLEncoder.encode("1#mp4#" + url, StandardCharsets.UTF_8);
        }

        void stop() {
            // Setting released first makes any handler in its wait loop leave it before the server
            // stops with no grace delay.
            released = true;
            http.stop(0);
        }

        private void handle(HttpExchange ex) throws IOException {
            String range = ex.getRequestHeaders().getFirst("Range");
            // Logged before the failing check, so refused requests are counted too.
            ranges.add(range == null ? "" : range);
            if (failing) {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            int start = 0, end = SIZE - 1;
            if (range != null) {
                // substring(6) drops "bytes="; the -1 limit keeps a trailing empty part, so
                // "bytes=100-" gives ["100", ""] and end stays SIZE - 1, while "bytes=0-16383"
                // gives end 16383.
                String[] r = range.substring(6).split("-", -1);
                start = Integer.parseInt(r[0]);
                if (!r[1].isEmpty()) end = Integer.parseInt(r[1]);
                ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + SIZE);
            }
            // The declared length is end - start + 1, e.g. 16384 for "bytes=16384-32767".
            ex.sendResponseHeaders(range == null ? 200 : 206, end - start + 1);
            try (OutputStream out = ex.getResponseBody()) {
                for (int i = start, block = 0; i <= end; i += 1024, block++) {
                    // The final block may be shorter: "bytes=0-0" writes exactly one byte.
                    out.write(BYTES, i, Math.min(1024, end + 1 - i));
                    out.flush();
                    // The first 16 blocks of each response come 100 ms apart and later ones wait
                    // up to 30 s, so a whole-file request stalls at 16 KB until released, while a
                    // 16 KB range finishes in about 1.6 s.
                    long wait = block < 16 ? 100 : 30_000;
                    for (long until = System.currentTimeMillis() + wait; !released && System.currentTimeMillis() < until; ) {
                        Thread.sleep(10);
                    }
                }
            } catch (IOException | InterruptedException closedByTheApp) {
                // the download was paused or removed
            }
            ex.close();
        }
    }
}
