/*
 * Runs the app's downloads through one shared Downloader and publishes finished files to the
 * device's media library. getDownloader makes sure ClearService is running and builds the
 * downloader lazily through initDownloader, which reads the download preferences and registers one
 * static listener. startDownload checks a link's stored status, enqueues it when new, and then
 * shows dialogs about the download list and battery optimisation. The listener renames completed
 * files and either copies them into MediaStore (API 30 and up) or asks the media scanner, and it
 * prunes empty folders on deletion, removal or cancellation.
 */
package com.rallafen.app.classess;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import com.rallafen.app.MyApplication;
import com.rallafen.app.R;
import com.rallafen.app.services.ClearService;
import com.rallafen.app.ui.activities.DownloadListActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

import androidx.core.app.NotificationCompat;

import api.ApiClient;
import download.DownloadConfiguration;
import download.DownloadError;
import download.DownloadInfo;
import download.DownloadListener;
import download.DownloadListenerAdapter;
import download.DownloadNotification;
import download.DownloadNotificationManager;
import download.DownloadRequest;
import download.DownloadState;
import download.Downloader;
import download.Func;
import download.NetworkType;
import download.OkHttpDownloader;
import toast.ToastMaker;

public class DownloadHelper {

    /**
     * Public and static, so it can be null until getDownloader or initDownloader runs; the
     * listener and notification manager read it at call time.
     */
    public static Downloader downloader;
    private static Handler handler;
    /**
     * Filled by initDownloader from the default shared preferences; startDownload declares a local
     * of the same name that hides this field inside that method.
     */
    private static SharedPreferences prefs;

    /**
     * One listener shared by every downloader that initDownloader builds, registered on each new
     * instance.
     */
    private final static DownloadListener downloadListener = new DownloadListenerAdapter() {

        @Override
        public void onError(DownloadInfo downloadInfo, DownloadError error, Throwable throwable) {
            super.onError(downloadInfo, error, throwable);
        }

        @Override
        public void onProgress(DownloadInfo downloadInfo, long progress, long total) {

        }

        // Prunes the parent, grandparent and great-grandparent folders, innermost first. The path
        // must sit at least three folders deep, since each extra getParentFile climbs one level.
        @Override
        public void onDeleted(DownloadInfo info) {
            StorageHelper.deleteEmptyDirs(new File(info.getFile()).getParentFile());
            StorageHelper.deleteEmptyDirs(new File(info.getFile()).getParentFile().getParentFile());
            StorageHelper.deleteEmptyDirs(new File(info.getFile()).getParentFile().getParentFile().getParentFile());
        }

        @Override
        public void onAdded(DownloadInfo downloadInfo) {

        }

        @Override
        public void onCompleted(DownloadInfo info) {
            File file = new File(info.getFile());
            // A missing file is not published, but the entry is still removed at the end.
            if (file.exists()) {
                // the finished file keeps its name without the last 7 characters of the download path
                File newFile = new File(info.getFile().substring(0, info.getFile().length() - 7));
                file.renameTo(newFile);

                // From API 30 (R) the file is copied into MediaStore; older versions keep it in
                // place and announce it with a scan broadcast plus MediaScanNotifier.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    insertIntoMediaStore(newFile);
                } else {

                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    mediaScanIntent.setData(Uri.fromFile(newFile));
                    MyApplication.getInstance().sendBroadcast(mediaScanIntent);
                    new MediaScanNotifier(MyApplication.getInstance(), newFile);
                }
            }
            // Runs whether or not the file existed. If removal leads to onRemoved, that callback
            // sees the pre-rename path, so the renamed file is not the one deleted there.
            downloader.remove(info.getId());
        }

        @Override
        public void onPaused(DownloadInfo downloadInfo) {

        }

        @Override
        public void onRemoved(DownloadInfo info) {
            // When a download is removed, any partial file is deleted before its folders are pruned.
            File file = new File(info.getFile());
            if (file.exists()) {
                file.delete();
            }
            // Same three-level pruning as onDeleted, done after the partial file is gone.
            StorageHelper.deleteEmptyDirs(new File(info.getFile()).getParentFile());
            StorageHelper.deleteEmptyDirs(new File(info.getFile()).getParentFile().getParentFile());
            StorageHelper.deleteEmptyDirs(new File(info.getFile()).getParentFile().getParentFile().getParentFile());

        }

        @Override
        public void onNetworkChanged(DownloadInfo downloadInfo, boolean waitingForNetwork) {

        }

        @Override
        public void onResumed(DownloadInfo downloadInfo) {

        }

        @Override
        public void onCanceled(DownloadInfo info) {
            // delete is called before remove, and both use the same id.
            downloader.delete(info.getId());
            downloader.remove(info.getId());
            // Once the entry is gone, folders are pruned the same way as in onDeleted.
            StorageHelper.deleteEmptyDirs(new File(info.getFile()).getParentFile());
            StorageHelper.deleteEmptyDirs(new File(info.getFile()).getParentFile().getParentFile());
            StorageHelper.deleteEmptyDirs(new File(info.getFile()).getParentFile().getParentFile().getParentFile());

        }
    };

    /**
     * Copies a finished file into a pending MediaStore video entry, publishes it, then cleans up
     * the local folders. The relative path is Movies, the download_directory string, then whatever
     * follows the default download path in the parent; a default path of length 10 and parent
     * "/sdcard/Dl/Show" leaves "/Show". The parent path must be at least that long or substring
     * throws.
     */
    public static void insertIntoMediaStore(File file) {

        int storagePathLen = StorageHelper.getDefaultDownloadPath().length();
        String addressToSave = "Movies/" + MyApplication.getInstance().getResources().getString(R.string.download_directory) + "/" + file.getParent().toString().substring(storagePathLen);

        // Parsing an absolute path gives a Uri with no scheme, so getMimeType falls back to the
        // extension and the last segment is the file name.
        Uri contentUri = Uri.parse(file.getAbsolutePath());
        String displayName = contentUri.getLastPathSegment();
        String mimeType = getMimeType(contentUri);
        Uri collection = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.RELATIVE_PATH, addressToSave);
        values.put(MediaStore.Video.Media.TITLE, displayName);
        values.put(MediaStore.Video.Media.DISPLAY_NAME, displayName);
        values.put(MediaStore.Video.Media.MIME_TYPE, mimeType);
        // DATE_ADDED is stored in seconds while DATE_TAKEN gets milliseconds.
        values.put(MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        values.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis());
        // IS_PENDING 1 keeps the entry hidden from other apps until the copy is done and it is
        // reset to 0 below.
        values.put(MediaStore.Video.Media.IS_PENDING, 1);
        Uri mediaContentUri = MyApplication.getInstance().getContentResolver().insert(collection, values);
        try (ParcelFileDescriptor pfd = MyApplication.getInstance().getContentResolver().openFileDescriptor(mediaContentUri, "w");
             FileOutputStream fos = new FileOutputStream(pfd.getFileDescriptor());
             FileInputStream fileInputStream = new FileInputStream(file)) {
            long length = file.length();
            FileChannel outC = fos.getChannel();
            FileChannel inC = fileInputStream.getChannel();
            long position = 0;
            // copy the file into the media store entry in 4 MB chunks
            while (position < length) {
                // transferTo can move fewer bytes than asked, so position advances by what it
                // returns until it reaches the length; a 9 MB file takes at least three calls (4,
                // 4, 1).
                position += inC.transferTo(position, 4 * 1024 * 1024, outC);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failed copy is not published: its entry goes and the download stays where it is.
            MyApplication.getInstance().getContentResolver().delete(mediaContentUri, null, null);
            return;
        }
        // Only reached after a full copy; values is reused to change just IS_PENDING, leaving the
        // inserted columns as they are.
        values.clear();
        values.put(MediaStore.Video.Media.IS_PENDING, 0);
        MyApplication.getInstance().getContentResolver().update(mediaContentUri, values, null, null);
        // Local cleanup happens only on success, because the catch above returns before reaching
        // it.
        StorageHelper.clearDownloads(file.getParent());
        StorageHelper.deleteEmptyDirs(file.getParentFile().getParentFile());
    }

    /**
     * Status 1 stops with a warning toast, status 0 enqueues a new request, and status 2 only
     * calls the callback. For 0, 2 and any other value the method goes on to the download-list and
     * battery dialogs. The callback always receives null.
     */
    public static void startDownload(Context context, String id, String link, Func<String> callback) {

        int downloadStatus = StorageHelper.getDownloadStatus(link, id, MyApplication.getInstance());
        if (downloadStatus == 2) {
            callback.call(null);
        }
        if (downloadStatus == 1) {
            ToastMaker.warning(MyApplication.getInstance(), "این فایل قبلا دانلود شده", Toast.LENGTH_SHORT).show();
            return;
        } else if (downloadStatus == 0) {

            DownloadRequest downloadRequest = StorageHelper.createDownloadTask(100, link, id, MyApplication.getInstance());
            // getDownloader starts ClearService and builds the downloader if needed before
            // queuing; success shows a toast and calls the callback, failure shows an error toast.
            getDownloader().enqueue(
                    downloadRequest,
                    result -> onDownloadStarted(context, callback, result),
                    error -> showDownloadError(context, error)
            );
        }
        // SkipDlManager has three states: absent asks the question below, true opens
        // DownloadListActivity automatically, false stays on the current screen. This local hides
        // the static prefs field for the rest of the method.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance());
        if (!prefs.contains("SkipDlManager")) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
            alertDialog.setTitle("بریم تو دانلود منیجر ؟");
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.checkbox, null);
            CheckBox checkBox = view.findViewById(R.id.checkbox);
            checkBox.setText("دیگه این سوال رو از من نپرس");
            alertDialog.setView(view);
            alertDialog.setPositiveButton("بله", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The choice is saved only when the checkbox is ticked; otherwise the question
                    // comes back on the next download. commit writes synchronously.
                    if (checkBox.isChecked()){
                        SharedPreferences.Editor editor=prefs.edit();
                        editor.putBoolean("SkipDlManager",true);
                        editor.commit();
                    }
                    Intent downloadIntent = new Intent(context, DownloadListActivity.class);
                    context.startActivity(downloadIntent);
                }
            });
            alertDialog.setNegativeButton("خیر", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (checkBox.isChecked()){
                        SharedPreferences.Editor editor=prefs.edit();
                        // Saving false silences the question without ever opening the list
                        // automatically.
                        editor.putBoolean("SkipDlManager",false);
                        editor.commit();
                    }
                }
            });
            AlertDialog alert = alertDialog.create();
            // Dialog buttons exist only once the dialog is shown, so their focus and background
            // are set in onShow.
            alert.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    Button btnOk = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                    btnOk.setFocusable(true);
                    btnOk.setBackgroundResource(R.drawable.poster_focusable);
                    Button btnCancel = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
                    btnCancel.setBackgroundResource(R.drawable.poster_focusable);
                    btnCancel.setFocusable(true);
                }
            });

            alert.show();
        }
        // The battery-optimisation exemption exists from API 23 (M); below that only the
        // SkipDlManager check runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Built outside the listener so the click handler can fill in and start it; being
            // final lets the anonymous class capture it.
            final Intent intent = new Intent();
            String packageName = context.getPackageName();
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // If the app is already exempt no dialog appears and the list opens only for a stored
            // true. On a first download with the key absent, both dialogs are shown, one after the
            // other.
            if (!pm.isIgnoringBatteryOptimizations(packageName)) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
                alertDialog.setTitle("نیاز به مجوز");
                alertDialog.setMessage(" جهت جلوگیری از متوقف شدن دانلود قبل از اتمام آن، به برنامه اجازه دهید در پس زمینه به اجرای خود ادامه دهد. کلید \"اجازه میدهم\" را لمس کنید و سپس کلید \"اجازه\" یا \"Allow\" را لمس کنید.\"");
                LayoutInflater inflater = LayoutInflater.from(context);
                alertDialog.setPositiveButton("اجازه میدهم", new DialogInterface.OnClickListener() {
                    @Override

                    public void onClick(DialogInterface dialog, int which) {
                        intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                        // The settings screen needs a package: URI naming this app.
                        intent.setData(Uri.parse("package:" + packageName));
                        context.startActivity(intent);
                    }
                });
                alertDialog.setNegativeButton("اجازه نمیدهم", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining still honours a stored true, so the list opens just as in the
                        // branches below.
                        if (prefs.contains("SkipDlManager")) {
                            if (prefs.getBoolean("SkipDlManager", false)) {
                                Intent downloadIntent = new Intent(context, DownloadListActivity.class);
                                context.startActivity(downloadIntent);
                            }
                        }
                    }
                });
                AlertDialog alert = alertDialog.create();
                alert.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        Button btnOk = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                        btnOk.setFocusable(true);
                        btnOk.setBackgroundResource(R.drawable.poster_focusable);
                        Button btnCancel = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
                        btnCancel.setBackgroundResource(R.drawable.poster_focusable);
                        btnCancel.setFocusable(true);
                    }
                });

                alert.show();
            } else {
                if (prefs.contains("SkipDlManager")) {
                    if (prefs.getBoolean("SkipDlManager", false)) {
                        Intent downloadIntent = new Intent(context, DownloadListActivity.class);
                        context.startActivity(downloadIntent);
                    }
                }
            }
        } else {
            if (prefs.contains("SkipDlManager")) {
                if (prefs.getBoolean("SkipDlManager", false)) {
                    Intent downloadIntent = new Intent(context, DownloadListActivity.class);
                    context.startActivity(downloadIntent);
                }
            }
        }
    }

    /**
     * When the service is not running, this starts it; the downloader is built when missing.
     */
    public static Downloader getDownloader() {
        // Compares running services by class name, so an already running ClearService gets no new
        // start intent.
        if (!isServiceRunning(ClearService.class)) {
            Intent startIntent = new Intent(MyApplication.getInstance().getBaseContext(), ClearService.class);
            MyApplication.getInstance().getBaseContext().startService(startIntent);
        }
        if (downloader == null) {
            initDownloader();
        }
        // A closed downloader is replaced by a fresh one built from the current
        // preferences.
        if (downloader.isClosed()) {
            initDownloader();
        }
        return downloader;
    }

    /**
     * Content URIs are asked of the ContentResolver; others go by extension, so "/x/ep1.mp4" gives
     * "mp4" and then "video/mp4". An unknown or missing extension yields null.
     */
    public static String getMimeType(Uri uri) {
        String mimeType;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            mimeType = MyApplication.getInstance().getContentResolver().getType(uri);
        } else {
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.toLowerCase());
        }

        return mimeType;
    }

    /**
     * Rebuilds the configuration from preferences on each call: dl_concurrent (default 1) sets the
     * concurrency limit, dl_accelerator picks parallel over sequential OkHttp mode, and dl_wifi
     * limits downloads to Wi-Fi. The result replaces downloader and gets the shared listener
     * registered.
     */
    public static void initDownloader() {
        handler = new Handler();


        prefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance());
        DownloadConfiguration downloadConfiguration = new DownloadConfiguration
                .Builder(MyApplication.getInstance())
                .setNamespace(ClearService.DOWNLOAD_NAMESPACE)
                .setConcurrentLimit(prefs.getInt("dl_concurrent", 1))

                .setHttpDownloader(new OkHttpDownloader(ApiClient.getHttpClient(),
                        prefs.getBoolean("dl_accelerator", false) ? OkHttpDownloader.Mode.PARALLEL : OkHttpDownloader.Mode.SEQUENTIAL))
                .enableLogging(true)
                .enableAutoStart(true).setProgressInterval(1000)
                .enableRetryOnNetworkGain(true)
                .enableResumePartial(true)
                .setLogTag("DownloadListActivity")
                .setAutoRetryMaxAttempts(15)

                .setNetworkType(prefs.getBoolean("dl_wifi", false) ? NetworkType.WIFI_ONLY : NetworkType.ALL).setNotificationManager(new DownloadNotificationManager(MyApplication.getInstance()) {
                    @Override
                    public boolean postDownloadUpdate(DownloadInfo downloadInfo) {
                        // Queued downloads post no notification update; every other state goes to
                        // the base manager.
                        if (downloadInfo.getState() != DownloadState.QUEUED) {
                            return super.postDownloadUpdate(downloadInfo);
                        } else {
                            return false;
                        }
                    }

                    @Override
                    public Downloader getDownloaderForNamespace(String groupId) {
                        // groupId is ignored; the static field is read when called, so this
                        // returns the instance assigned at the end of initDownloader.
                        return downloader;
                    }

                    @Override
                    public void updateNotification(NotificationCompat.Builder builder, DownloadNotification downloadInfo, Context context) {
                        // Tapping a notification opens the download list, reusing an existing top
                        // instance through CLEAR_TOP and SINGLE_TOP; FLAG_ONE_SHOT lets the
                        // PendingIntent fire once.
                        Intent intent = new Intent(MyApplication.getInstance(), DownloadListActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        builder.setContentIntent(PendingIntent.getActivity(MyApplication.getInstance(), 0, intent,
                                0 | PendingIntent.FLAG_ONE_SHOT));
                        super.updateNotification(builder, downloadInfo, context);
                    }
                })
                .build();
        downloader = Downloader.getInstance(downloadConfiguration).register(downloadListener);

    }

    /**
     * Walks every running service that ActivityManager reports and returns true on the first
     * class-name match, false if none matches.
     */
    private static boolean isServiceRunning(Class<?> otherServiceClass) {
        ActivityManager manager = (ActivityManager) MyApplication.getInstance().getBaseContext().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (otherServiceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The request itself is unused; the callback gets null.
     */
    private static void onDownloadStarted(Context context, Func callback, DownloadRequest downloadRequest) {
        ToastMaker.success(context, "دانلود شروع شد", Toast.LENGTH_SHORT).show();
        callback.call(null);
    }

    private static void showDownloadError(Context context, DownloadError error) {
        // Compares the error's string form with FILE_NOT_FOUND to choose a storage-path hint over
        // the generic error message.
        ToastMaker.error(context, (error.toString().equals("FILE_NOT_FOUND") ? "خطا در دانلود ، از بخش تنظیمات مسیر ذخیره سازی را عوض کنید" : "خطا در دانلود"), Toast.LENGTH_SHORT).show();
    }
}
