/*
 * Runs as an unbound, sticky background service whose shown job is to pause and close the shared
 * DownloadHelper downloader when the service is destroyed, including when the app's task is swiped
 * away. onCreate starts a handler thread and publishes its handler and the instance in static
 * fields; onDestroy tears down the downloader, clears the instance and then schedules that thread
 * to quit on its own looper.
 */
package com.rallafen.app.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.rallafen.app.classess.DownloadHelper;

public class ClearService extends Service {

    public static final String DOWNLOAD_NAMESPACE = "downloads";

    public static ServiceHandler serviceHandler;
    private static ClearService instance = null;
    public volatile HandlerThread handlerThread;

    private Handler handler = null;

    @Override
    public IBinder onBind( Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, possibly with a
        // null intent, which this method does not read.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handlerThread = new HandlerThread("ClearService.HandlerThread");
        handlerThread.start();
        serviceHandler = new ServiceHandler(handlerThread.getLooper());

        instance = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();



        // The downloader is closed only when it exists and is not closed yet; its downloads are
        // paused before close().
        if (DownloadHelper.downloader != null) {
            if (!DownloadHelper.downloader.isClosed()) {
                DownloadHelper.downloader.pause();
                DownloadHelper.downloader.close();
            }
        }

        if (ClearService.this.instance != null) {
            instance = null;
        }
        // The handler thread quits 2500 ms later, on itself, so the calling thread is not held up.
        serviceHandler.postDelayed(handlerThread::quit, 2500);

    }


    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Removing the task stops the service, which leads to onDestroy and so to the downloader
        // being paused and closed.
        stopSelf();
    }

    public final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {

        }
    }

}
