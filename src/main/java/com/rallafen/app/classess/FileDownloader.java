/*
 * Wraps a download library so that a file URL is saved under an app download directory, with
 * caller-supplied callbacks told of progress and completion. The constructor builds one listener,
 * stores the two callbacks and then creates and registers the downloader, so startDownload works
 * only after construction has finished. startDownload derives the target path, rejects names that
 * resolve outside that directory, clears any older copy and enqueues the request, with toasts
 * reporting the start or an enqueue failure. When a download is removed, the listener deletes its
 * file and cleans the helper directory.
 */
package com.rallafen.app.classess;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rallafen.app.MyApplication;

import java.io.File;
import java.io.IOException;

import download.DownloadConfiguration;
import download.DownloadError;
import download.DownloadInfo;
import download.DownloadListener;
import download.DownloadListenerAdapter;
import download.DownloadRequest;
import download.Downloader;
import download.Func;
import download.NetworkType;
import download.OkHttpDownloader;
import toast.ToastMaker;

public class FileDownloader {
    /**
     * Created once per instance; its overrides read the callback fields through
     * FileDownloader.this when an event arrives, so they see whatever values the fields hold at
     * that moment.
     */
    private final DownloadListener listener;
    public Downloader downloader;
    private Func<DownloadInfo> progressCallback;
    private Func<DownloadInfo> completeCallback;

    /**
     * Building the listener before the callbacks are stored is harmless because it reads them only
     * when events fire; the callbacks are stored before initDownloader registers the listener, so
     * they are set before any event can reach it.
     */
    public FileDownloader(Func<DownloadInfo> progressCallback, Func<DownloadInfo> completeCallback) {
        listener = new DownloadListenerAdapter() {


            @Override
            public void onDeleted(DownloadInfo download) {
            }

            @Override
            public void onProgress(DownloadInfo download, long etaInMilliSeconds, long downloadedBytesPerSecond) {
                // Runs on every progress report, throttled by the progress interval set in
                // initDownloader; a null callback simply drops the report.
                if (FileDownloader.this.progressCallback != null) {
                    FileDownloader.this.progressCallback.call(download);
                }
            }

            @Override
            public void onAdded(DownloadInfo download) {
            }

            @Override
            public void onCompleted(DownloadInfo download) {
                if (FileDownloader.this.completeCallback != null)
                    FileDownloader.this.completeCallback.call(download);
            }

            @Override
            public void onPaused(DownloadInfo download) {

            }

            @SuppressLint("StringFormatInvalid")
            @Override
            public void onError(DownloadInfo download, DownloadError error, Throwable throwable) {
                super.onError(download, error, throwable);

            }

            @Override
            public void onRemoved(DownloadInfo download) {
                // The stored path of the removed download is deleted only if it is still on disk,
                // then the directory from FileHelper.getDirectoryPath is passed to cleanDirectory.
                File file = new File(download.getFile());
                if (file.exists()) {
                    file.delete();
                }
                FileHelper.cleanDirectory(new File(FileHelper.getDirectoryPath()));
            }

            @Override
            public void onNetworkChanged(DownloadInfo download, boolean waitingForNetwork) {

            }

            @Override
            public void onResumed(DownloadInfo download) {
            }

            @Override
            public void onCanceled(DownloadInfo download) {

            }
        };
        this.progressCallback = progressCallback;
        this.completeCallback = completeCallback;

        initDownloader();

        // Invoked once with null right after the downloader exists, so the progress callback must
        // be non-null here and must accept a null DownloadInfo.
        progressCallback.call(null);


    }

    /**
     * Every branch returns a path ending in a slash, which startDownload relies on when it appends
     * the file name directly. From Android Q on the app's own data directory is used; before that
     * the public Downloads folder is chosen when the external storage root exists as a directory,
     * otherwise the data directory on N and later.
     */
    public static String getDownloadDir(Context context) {
        String downloadDir;

        int sdkVersion = Build.VERSION.SDK_INT;

        if (sdkVersion >= Build.VERSION_CODES.Q) {
            downloadDir = context.getDataDir().toString() + "/" + Environment.DIRECTORY_DOWNLOADS + "/";
        } else {
            File sdcard = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
            if (sdcard.exists() && sdcard.isDirectory()) {
                downloadDir = (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)) + "/";
            } else if (sdkVersion >= Build.VERSION_CODES.N) {
                downloadDir = context.getDataDir().toString() + "/" + Environment.DIRECTORY_DOWNLOADS + "/";
            } else {
                // Before N there is no Context.getDataDir, so the path is assembled by hand from
                // the platform data directory and the package name.
                downloadDir = File.separator + "data" + Environment.getDataDirectory().getAbsolutePath() + File.separator + context.getPackageName() + File.separator + "/" + Environment.DIRECTORY_DOWNLOADS + "/";
            }
        }
        return downloadDir;
    }

    private static void showStartToast(@NonNull DownloadRequest request) {
        ToastMaker.success(MyApplication.getInstance(), "دانلود شروع شد", Toast.LENGTH_SHORT).show();
    }

    private static void showErrorToast(@Nullable DownloadError error) {
        ToastMaker.error(MyApplication.getInstance(), "خطا در دانلود", Toast.LENGTH_SHORT).show();
    }


    public void startDownload(String fileUrl) {
        final String dir = getDownloadDir(MyApplication.getInstance());
        // The URL is percent-decoded before parsing, so a path ending in /files/my%20report.pdf
        // gives the file name "my report.pdf", which is appended to dir.
        final String path = dir + Uri.parse(Uri.decode(fileUrl)).getLastPathSegment();
        final File file = new File(path);
        // A last segment such as .. could otherwise resolve outside dir; on rejection only the
        // error toast is shown and nothing is queued.
        if (!isInsideDirectory(new File(dir), file)) {
            showErrorToast(null);
            return;
        }
        // Removing an earlier file with the same name means the new request never starts with a
        // leftover file of that name on disk.
        if (file.exists()) {
            file.delete();
        }
        final DownloadRequest request = new DownloadRequest(fileUrl, path);
        // Puts the request in group 1 before it is queued.
        request.setGroupId(1);
        downloader.enqueue(request, request1 -> showStartToast(request1), error -> showErrorToast(error));
    }

    private static boolean isInsideDirectory(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String target = file.getCanonicalPath();
            // The trailing separator keeps a sibling such as /x/Download2/a from matching the base
            // /x/Download.
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            // The length test rejects the directory itself, so only entries strictly below it
            // pass; an IOException while resolving either path counts as outside.
            return target.startsWith(prefix) && target.length() > prefix.length();
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Each instance builds a downloader of its own, with its own listener attached.
     */
    public void initDownloader() {
        // Downloads share the app's HTTP client in parallel mode, start automatically, resume
        // partial files, retry up to five times and run on any network type; the file is created
        // as soon as a request is enqueued.
        DownloadConfiguration config = new DownloadConfiguration.Builder(MyApplication.getInstance())
                .setHttpDownloader(new OkHttpDownloader(api.ApiClient.getHttpClient(), OkHttpDownloader.Mode.PARALLEL))
                .enableLogging(false)
                .createFileOnEnqueue(true)
                .enableAutoStart(true)
                .setProgressInterval(50L)
                .enableRetryOnNetworkGain(true)
                .enableResumePartial(true)
                .setLogTag("inlineDownloader")
                .setAutoRetryMaxAttempts(5)
                .setNetworkType(NetworkType.ALL)
                .build();
        // The result is kept in the public field that startDownload enqueues on.
        downloader = Downloader.getInstance(config).register(listener);
    }
}
