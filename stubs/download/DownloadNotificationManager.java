package download;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import java.io.File;

/**
 * Stand-in for the Fetch download library (not served here): shows one notification per download,
 * with its progress and, while it runs, a pause action that reaches the downloader of its namespace.
 */
public abstract class DownloadNotificationManager {
    private static final String CHANNEL = "downloads";
    private static final String ACTION_PAUSE = "download.action.PAUSE";
    private final Context context;

    public DownloadNotificationManager(Context context) {
        this.context = context.getApplicationContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager().createNotificationChannel(
                    new NotificationChannel(CHANNEL, "Downloads", NotificationManager.IMPORTANCE_LOW));
        }
        this.context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                Downloader downloader = getDownloaderForNamespace(intent.getStringExtra("namespace"));
                if (downloader != null) downloader.pause(intent.getIntExtra("id", 0));
            }
        }, new IntentFilter(ACTION_PAUSE));
    }

    /** the downloader that owns downloads of this namespace */
    public abstract Downloader getDownloaderForNamespace(String namespace);

    /** shows the download's state, or clears it once the download left the list; true if shown */
    public boolean postDownloadUpdate(DownloadInfo download) {
        if (download.state == DownloadState.REMOVED || download.state == DownloadState.DELETED) {
            manager().cancel(download.id);
            return false;
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(new File(download.file).getName())
                .setOnlyAlertOnce(true);
        updateNotification(builder, new DownloadNotification(download), context);
        manager().notify(download.id, builder.build());
        return true;
    }

    public void updateNotification(NotificationCompat.Builder builder, DownloadNotification notification, Context context) {
        DownloadInfo d = notification.download;
        boolean running = d.state == DownloadState.DOWNLOADING;
        builder.setOngoing(running)
                .setProgress(100, Math.max(0, d.getProgress()), running && d.getProgress() < 0)
                .setContentText(d.getProgress() >= 0 ? d.getProgress() + "%" : null);
        if (running) {
            Intent pause = new Intent(ACTION_PAUSE).setPackage(context.getPackageName())
                    .putExtra("namespace", d.namespace).putExtra("id", d.id);
            // A running download gets a pause action only here. Fetch's default notification
            // manager also offers resume, cancel and retry actions, depending on the download's
            // state.
            builder.addAction(0, "Pause", PendingIntent.getBroadcast(context, d.id, pause, PendingIntent.FLAG_UPDATE_CURRENT));
        }
    }

    private NotificationManager manager() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
