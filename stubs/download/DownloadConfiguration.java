package download;

import android.content.Context;

/** Stand-in for the Fetch download library (not served here): how a {@link Downloader} works. */
public class DownloadConfiguration {
    final Context context;
    String namespace = "downloader";
    String logTag = "Downloader";
    int concurrentLimit = 1;
    OkHttpDownloader httpDownloader;
    boolean logging;
    boolean createFileOnEnqueue;
    boolean autoStart = true;
    boolean retryOnNetworkGain;
    boolean resumePartial;
    long progressInterval = 1000;
    int autoRetryMaxAttempts;
    NetworkType networkType = NetworkType.ALL;
    DownloadNotificationManager notificationManager;

    DownloadConfiguration(Context context) {
        this.context = context.getApplicationContext();
    }

    public static class Builder {
        private final DownloadConfiguration c;

        public Builder(Context context) {
            c = new DownloadConfiguration(context);
        }

        public Builder setNamespace(String namespace) { c.namespace = namespace; return this; }

        public Builder setLogTag(String tag) { c.logTag = tag; return this; }

        public Builder setConcurrentLimit(int limit) { c.concurrentLimit = Math.max(1, limit); return this; }

        public Builder setHttpDownloader(OkHttpDownloader downloader) { c.httpDownloader = downloader; return this; }

        public Builder enableLogging(boolean on) { c.logging = on; return this; }

        /** an empty target file is made as soon as the request is queued */
        public Builder createFileOnEnqueue(boolean on) { c.createFileOnEnqueue = on; return this; }

        /** queued requests start by themselves (otherwise they wait for start()) */
        public Builder enableAutoStart(boolean on) { c.autoStart = on; return this; }

        /** downloads waiting for the network start again when the device's network changes */
        public Builder enableRetryOnNetworkGain(boolean on) { c.retryOnNetworkGain = on; return this; }

        /** a paused or failed download goes on from its partial file (a range request) */
        public Builder enableResumePartial(boolean on) { c.resumePartial = on; return this; }

        public Builder setProgressInterval(long millis) { c.progressInterval = millis; return this; }

        /** a broken connection is tried again this many times before the download fails */
        public Builder setAutoRetryMaxAttempts(int attempts) { c.autoRetryMaxAttempts = attempts; return this; }

        public Builder setNetworkType(NetworkType type) { c.networkType = type; return this; }

        public Builder setNotificationManager(DownloadNotificationManager manager) { c.notificationManager = manager; return this; }

        public DownloadConfiguration build() {
            return c;
        }
    }
}
