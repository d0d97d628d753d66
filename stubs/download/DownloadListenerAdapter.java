package download;

/** Stand-in for the Fetch download library (not served here): a listener that ignores every change. */
public abstract class DownloadListenerAdapter implements DownloadListener {
    @Override public void onAdded(DownloadInfo info) { }
    @Override public void onNetworkChanged(DownloadInfo info, boolean waitingForNetwork) { }
    @Override public void onStarted(DownloadInfo info) { }
    @Override public void onProgress(DownloadInfo info, long etaMillis, long bytesPerSecond) { }
    @Override public void onPaused(DownloadInfo info) { }
    @Override public void onResumed(DownloadInfo info) { }
    @Override public void onCompleted(DownloadInfo info) { }
    @Override public void onError(DownloadInfo info, DownloadError error, Throwable throwable) { }
    @Override public void onRemoved(DownloadInfo info) { }
    @Override public void onDeleted(DownloadInfo info) { }
    @Override public void onCanceled(DownloadInfo info) { }
}
