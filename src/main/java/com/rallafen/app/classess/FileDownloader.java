package com.rallafen.app.classess;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rallafen.app.MyApplication;

import java.io.File;
import java.io.IOException;

import ka.d_2;
import ka.s_2;
import ka.x_2;

import ua.n_2;

public class FileDownloader {
    private final ka.p_2 listener;
    public static ka.i_2 downloader;
    private n_2<d_2> progressCallback;
    private n_2<d_2> completeCallback;

    /**
     * Calls progressCallback once with null, so the callback has to accept a null download.
     */
    public FileDownloader(n_2<d_2> progressCallback, n_2<d_2> completeCallback) {
        listener = new ka.a_2() {


            @Override
            public void e(d_2 download) {
            }

            @Override
            public void c(d_2 download, long etaInMilliSeconds, long downloadedBytesPerSecond) {
                // Progress updates are passed to progressCallback when it is set.
                if (FileDownloader.this.progressCallback != null) {
                    FileDownloader.this.progressCallback.a(download);
                }
            }

            @Override
            public void f(d_2 download) {
            }

            // Completion is passed to completeCallback when it is set.
            @Override
            public void g(d_2 download) {
                if (FileDownloader.this.completeCallback != null)
                    FileDownloader.this.completeCallback.a(download);
            }

            @Override
            public void i(d_2 download) {

            }

            @SuppressLint("StringFormatInvalid")
            @Override
            public void a(d_2 download, ka.h_2 error, Throwable throwable) {
                super.a(download, error, throwable);

            }

            @Override
            public void m(d_2 download) {
                // On this event the partial file is deleted and FileHelper's download directory is
                // emptied.
                File file = new File(download.o0());
                if (file.exists()) {
                    file.delete();
                }
                FileHelper.cleanDirectory(new File(FileHelper.getDirectoryPath()));
            }

            @Override
            public void t(d_2 download, boolean byNetwork) {

            }

            @Override
            public void u(d_2 download) {
            }

            @Override
            public void w(d_2 download) {

            }
        };
        this.progressCallback = progressCallback;
        this.completeCallback = completeCallback;

        initDownloader();

        progressCallback.a(null);


    }

    /**
     * The returned path always ends with "/", and callers append the file name directly to it.
     */
    public static String getDownloadDir(Context context) {
        String downloadDir;

        int sdkVersion = Build.VERSION.SDK_INT;

        // On Q and later, files go in the app's private data directory instead of shared storage.
        if (sdkVersion >= Build.VERSION_CODES.Q) {
            downloadDir = context.getDataDir().toString() + "/" + Environment.DIRECTORY_DOWNLOADS + "/";
        } else {
            File sdcard = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
            if (sdcard.exists() && sdcard.isDirectory()) {
                downloadDir = (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)) + "/";
            } else if (sdkVersion >= Build.VERSION_CODES.N) {
                downloadDir = context.getDataDir().toString() + "/" + Environment.DIRECTORY_DOWNLOADS + "/";
            } else {
                // This path contains a doubled separator, which File tolerates.
                downloadDir = File.separator + "data" + Environment.getDataDirectory().getAbsolutePath() + File.separator + context.getPackageName() + File.separator + "/" + Environment.DIRECTORY_DOWNLOADS + "/";
            }
        }
        return downloadDir;
    }

    private static void showStartToast(@NonNull x_2 request) {
        za.e_2.k(MyApplication.getInstance(), "دانلود شروع شد", 0).show();
    }

    private static void showErrorToast(@Nullable ka.h_2 error) {
        za.e_2.i(MyApplication.getInstance(), "خطا در دانلود", 0).show();
    }


    /**
     * The file name comes from the last segment of the decoded URL, and any existing file with
     * that name is replaced.
     */
    public void startDownload(String email_file_url) {
        final String dir = getDownloadDir(MyApplication.getInstance());
        final String path = dir + Uri.parse(Uri.decode(email_file_url)).getLastPathSegment();
        final File file = new File(path);
        // Rejects names that resolve outside dir, such as ones containing "..", and shows the
        // error toast instead.
        if (!isInsideDirectory(new File(dir), file)) {
            showErrorToast(null);
            return;
        }
        if (file.exists()) {
            file.delete();
        }
        final x_2 request = new x_2(email_file_url, path);
        // Sets the request value to 1 before the request is queued.
        request.k(1);
        downloader.F(request, request1 -> showStartToast(request1), error -> showErrorToast(error));
    }

    /**
     * Compares canonical paths, so symlinks and ".." are resolved first. It also requires a child
     * below dir rather than dir itself, and any I/O error counts as outside.
     */
    private static boolean isInsideDirectory(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String target = file.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix) && target.length() > prefix.length();
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The shared static downloader is replaced on every call, so a new instance reattaches its own
     * listener.
     */
    public void initDownloader() {
        ka.j_2 config = new ka.j_2.a_2(MyApplication.getInstance())
                .k(new wa.a_2(g2.e_2.g(), ua.e_2.a_2.PARALLEL))
                .d(false)
                .c(true)
                .f(true)
                .n(50L)
                .b(true)
                .e(true)
                .l("inlineDownloader")
                .g(5)
                .j(s_2.ALL)
                .a();
        downloader = ka.i_2.a.a(config).H(listener);
    }
}
