package download;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the Fetch download library's OkHttp transfer (not served here): fetches a URL into a
 * file, in one stream (SEQUENTIAL) or in {@value #PARTS} ranges at once (PARALLEL, when the server
 * answers ranges), and goes on from a partial file with a range request.
 */
public class OkHttpDownloader {
    public enum Mode { PARALLEL, SEQUENTIAL }

    private static final int PARTS = 4;
    private final OkHttpClient client;
    private final Mode mode;

    public OkHttpDownloader(OkHttpClient client, Mode mode) {
        this.client = client;
        this.mode = mode;
    }

    /** One fetch of a download; stop() ends it (its worker then returns quietly). */
    static final class Transfer {
        volatile boolean stopped;
        private final List<Call> calls = new CopyOnWriteArrayList<>();

        void stop() {
            synchronized (this) {
                stopped = true; // no block is written after this
            }
            for (Call call : calls) call.cancel();
        }
    }

    /** Told the size, then each block written (from several threads in PARALLEL mode). */
    interface Sink {
        void size(long downloaded, long total);

        void add(long bytes);
    }

    static final class HttpException extends IOException {
        HttpException(int code) {
            super("HTTP " + code);
        }
    }

    /**
     * Fetch's own OkHttpDownloader only opens the request and hands the response stream back for
     * the library to write. This stub writes the file, splits ranges and reports progress itself.
     */
    void fetch(String url, File file, boolean resume, Transfer t, Sink sink) throws IOException {
        file.getParentFile().mkdirs(); // the folder may have been pruned since the request was queued
        long have = resume && file.exists() ? file.length() : 0;
        if (mode == Mode.PARALLEL && have == 0) {
            long total = -1;
            try (Response probe = execute(t, url, "bytes=0-0")) {
                String range = probe.header("Content-Range");
                if (probe.code() == 206 && range != null && range.contains("/")) {
                    total = Long.parseLong(range.substring(range.indexOf('/') + 1).trim());
                }
            } catch (NumberFormatException unknownSize) {
                // fetched in one stream below
            }
            if (total > 0) {
                parallel(url, file, total, t, sink);
                return;
            }
        }
        try (Response r = execute(t, url, have > 0 ? "bytes=" + have + "-" : null)) {
            if (r.code() != 206) have = 0;
            long length = r.body().contentLength();
            sink.size(have, length < 0 ? -1 : have + length);
            copy(r.body().byteStream(), file, have, true, t, sink);
        }
    }

    private void parallel(String url, File file, long total, Transfer t, Sink sink) throws IOException {
        sink.size(0, total);
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(total);
        }
        long part = (total + PARTS - 1) / PARTS;
        List<Thread> threads = new ArrayList<>();
        IOException[] failure = new IOException[1];
        for (long from = 0; from < total; from += part) {
            long start = from, end = Math.min(total, from + part) - 1;
            Thread thread = new Thread(() -> {
                try (Response r = execute(t, url, "bytes=" + start + "-" + end)) {
                    if (r.code() != 206) throw new IOException("no range answered");
                    copy(r.body().byteStream(), file, start, false, t, sink);
                } catch (IOException e) {
                    synchronized (failure) {
                        if (failure[0] == null) failure[0] = e;
                    }
                }
            });
            threads.add(thread);
            thread.start();
        }
        for (Thread thread : threads) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                t.stop();
                Thread.currentThread().interrupt();
            }
        }
        if (failure[0] != null) throw failure[0];
    }

    private Response execute(Transfer t, String url, String range) throws IOException {
        Request.Builder request = new Request.Builder().url(url);
        if (range != null) request.header("Range", range);
        Call call = client.newCall(request.build());
        t.calls.add(call);
        if (t.stopped) call.cancel();
        Response r = call.execute();
        if (!r.isSuccessful()) {
            r.close();
            throw new HttpException(r.code());
        }
        return r;
    }

    private static void copy(InputStream in, File file, long offset, boolean truncate, Transfer t, Sink sink)
            throws IOException {
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            if (truncate) out.setLength(offset);
            out.seek(offset);
            byte[] buffer = new byte[16 * 1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                synchronized (t) {
                    if (t.stopped) return;
                    out.write(buffer, 0, n);
                }
                sink.add(n);
            }
        }
    }
}
