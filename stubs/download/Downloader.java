package download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

/**
 * Stand-in for the Fetch download library (no registry here serves it): a download manager. It keeps
 * a list of downloads (in memory), runs at most the configured number at once over OkHttp on worker
 * threads, holds them back while the network type forbids the current network, and tells its
 * listeners and its notification manager of every change, on the main thread.
 */
public class Downloader {
    private static final AtomicInteger ids = new AtomicInteger();
    private final DownloadConfiguration config;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<DownloadInfo> downloads = new ArrayList<>();
    private final List<DownloadListener> listeners = new CopyOnWriteArrayList<>();
    private NetworkType networkType;
    private boolean closed;
    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            schedule();
        }
    };

    private Downloader(DownloadConfiguration config) {
        this.config = config;
        networkType = config.networkType;
        if (config.retryOnNetworkGain) {
            config.context.registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public static Downloader getInstance(DownloadConfiguration config) {
        return new Downloader(config);
    }

    public Downloader register(DownloadListener listener) {
        listeners.add(listener);
        return this;
    }

    public void unregister(DownloadListener listener) {
        listeners.remove(listener);
    }

    public void enqueue(DownloadRequest request, Func<DownloadRequest> onQueued, Func<DownloadError> onError) {
        File file = new File(request.file);
        File dir = file.getParentFile();
        try {
            if (dir == null || !(dir.isDirectory() || dir.mkdirs())) throw new IOException("no folder");
            if (config.createFileOnEnqueue) file.createNewFile();
        } catch (IOException e) {
            onError.call(DownloadError.FILE_NOT_FOUND);
            return;
        }
        DownloadInfo info = new DownloadInfo(ids.incrementAndGet(), request, config.namespace);
        downloads.add(info);
        onQueued.call(request);
        changed(info, DownloadState.ADDED, l -> l.onAdded(info));
        if (config.autoStart) {
            changed(info, DownloadState.QUEUED, l -> l.onNetworkChanged(info, !networkAllowed()));
        }
        schedule();
    }

    /** pauses every queued or running download */
    public void pause() {
        for (DownloadInfo d : new ArrayList<>(downloads)) pause(d.id);
    }

    public void pause(int id) {
        DownloadInfo d = find(id);
        if (d != null && (d.state == DownloadState.QUEUED || d.state == DownloadState.DOWNLOADING)) {
            stopTransfer(d);
            changed(d, DownloadState.PAUSED, l -> l.onPaused(d));
            schedule();
        }
    }

    /** resumes every paused (or not yet started) download */
    public void start() {
        for (DownloadInfo d : new ArrayList<>(downloads)) resume(d.id);
    }

    public void resume(int id) {
        DownloadInfo d = find(id);
        if (d != null && (d.state == DownloadState.PAUSED || d.state == DownloadState.ADDED)) {
            changed(d, DownloadState.QUEUED, l -> l.onResumed(d));
            schedule();
        }
    }

    public void retry(int id) {
        DownloadInfo d = find(id);
        if (d != null && d.state == DownloadState.FAILED) {
            d.retries = 0;
            changed(d, DownloadState.QUEUED, l -> l.onNetworkChanged(d, !networkAllowed()));
            schedule();
        }
    }

    /** takes the download off the list; its file stays */
    public void remove(int id) {
        DownloadInfo d = find(id);
        if (d != null) {
            stopTransfer(d);
            downloads.remove(d);
            changed(d, DownloadState.REMOVED, l -> l.onRemoved(d));
            schedule();
        }
    }

    /** takes the download off the list and deletes its file */
    public void delete(int id) {
        DownloadInfo d = find(id);
        if (d != null) {
            stopTransfer(d);
            downloads.remove(d);
            new File(d.file).delete();
            changed(d, DownloadState.DELETED, l -> l.onDeleted(d));
            schedule();
        }
    }

    public void removeAll() {
        for (DownloadInfo d : new ArrayList<>(downloads)) remove(d.id);
    }

    public void setNetworkType(NetworkType type) {
        networkType = type;
        schedule();
    }

    /** hands over the downloads of one group, oldest first */
    public Downloader load(int group, Func<List<DownloadInfo>> result) {
        List<DownloadInfo> list = new ArrayList<>();
        for (DownloadInfo d : downloads) if (d.groupId == group) list.add(d);
        result.call(list);
        return this;
    }

    public void getDownloads(Func<List<DownloadInfo>> result) {
        result.call(new ArrayList<>(downloads));
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        if (closed) return;
        closed = true;
        for (DownloadInfo d : downloads) stopTransfer(d);
        if (config.retryOnNetworkGain) config.context.unregisterReceiver(networkReceiver);
    }

    private DownloadInfo find(int id) {
        for (DownloadInfo d : downloads) if (d.id == id) return d;
        return null;
    }

    private void changed(DownloadInfo d, DownloadState state, Consumer<DownloadListener> event) {
        d.state = state;
        if (config.logging) Log.d(config.logTag, d.toString());
        for (DownloadListener l : listeners) event.accept(l);
        if (config.notificationManager != null) config.notificationManager.postDownloadUpdate(d);
    }

    private boolean networkAllowed() {
        ConnectivityManager cm = (ConnectivityManager) config.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        return network != null && network.isConnected()
                && (networkType == NetworkType.ALL || network.getType() == ConnectivityManager.TYPE_WIFI);
    }

    /** sends running downloads back to the queue if the network forbids them, and starts queued ones */
    private void schedule() {
        if (closed) return;
        boolean allowed = networkAllowed();
        int running = 0;
        for (DownloadInfo d : new ArrayList<>(downloads)) {
            if (d.state != DownloadState.DOWNLOADING) continue;
            if (allowed) {
                running++;
            } else {
                stopTransfer(d);
                changed(d, DownloadState.QUEUED, l -> l.onNetworkChanged(d, true));
            }
        }
        for (DownloadInfo d : new ArrayList<>(downloads)) {
            if (allowed && running < config.concurrentLimit && d.state == DownloadState.QUEUED) {
                running++;
                begin(d);
            }
        }
    }

    private void begin(DownloadInfo d) {
        OkHttpDownloader.Transfer t = new OkHttpDownloader.Transfer();
        d.transfer = t;
        changed(d, DownloadState.DOWNLOADING, l -> l.onStarted(d));
        new Thread(() -> {
            try {
                config.httpDownloader.fetch(d.url, new File(d.file), config.resumePartial, t, new Progress(d, t));
                onMain(d, t, () -> finished(d));
            } catch (IOException | IllegalArgumentException e) { // a broken connection or URL
                onMain(d, t, () -> failed(d, e));
            }
        }, config.logTag).start();
    }

    /** runs on the main thread, unless the transfer was stopped or replaced meanwhile */
    private void onMain(DownloadInfo d, OkHttpDownloader.Transfer t, Runnable r) {
        if (t.stopped) return;
        main.post(() -> {
            if (d.transfer == t && !t.stopped) r.run();
        });
    }

    private void stopTransfer(DownloadInfo d) {
        if (d.transfer != null) {
            d.transfer.stop();
            d.transfer = null;
        }
    }

    private void finished(DownloadInfo d) {
        d.transfer = null;
        d.downloaded = d.total = new File(d.file).length();
        changed(d, DownloadState.COMPLETED, l -> l.onCompleted(d));
        schedule();
    }

    private void failed(DownloadInfo d, Exception e) {
        d.transfer = null;
        DownloadError error = e instanceof OkHttpDownloader.HttpException ? DownloadError.HTTP_ERROR
                : e instanceof FileNotFoundException ? DownloadError.FILE_NOT_FOUND : DownloadError.CONNECTION_ERROR;
        if (error == DownloadError.CONNECTION_ERROR && d.retries++ < config.autoRetryMaxAttempts) {
            d.state = DownloadState.QUEUED;
        } else {
            changed(d, DownloadState.FAILED, l -> l.onError(d, error, e));
        }
        schedule();
    }

    /** counts the bytes and reports speed and time left at most once per progress interval */
    private final class Progress implements OkHttpDownloader.Sink {
        private final DownloadInfo d;
        private final OkHttpDownloader.Transfer t;
        private long done;
        private volatile long total = -1;
        private long lastTime, lastBytes;

        Progress(DownloadInfo d, OkHttpDownloader.Transfer t) {
            this.d = d;
            this.t = t;
        }

        @Override
        public synchronized void size(long downloaded, long total) {
            done = downloaded;
            this.total = total;
            lastTime = System.currentTimeMillis();
            lastBytes = downloaded;
            report(downloaded, -1, 0);
        }

        @Override
        public synchronized void add(long bytes) {
            long all = done += bytes, now = System.currentTimeMillis();
            if (now - lastTime < config.progressInterval) return;
            long speed = (all - lastBytes) * 1000 / Math.max(1, now - lastTime);
            lastTime = now;
            lastBytes = all;
            report(all, speed > 0 && total > 0 ? (total - all) * 1000 / speed : -1, speed);
        }

        private void report(long downloaded, long eta, long speed) {
            long size = total;
            onMain(d, t, () -> {
                d.downloaded = downloaded;
                d.total = size;
                for (DownloadListener l : listeners) l.onProgress(d, eta, speed);
                if (config.notificationManager != null) config.notificationManager.postDownloadUpdate(d);
            });
        }
    }
}
