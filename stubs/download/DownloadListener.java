package download;

/** Stand-in for the Fetch download library (not served here): told of every change of a download. */
public interface DownloadListener {
    void onAdded(DownloadInfo info);

    /** the download is queued; waitingForNetwork when the network type holds it back */
    void onNetworkChanged(DownloadInfo info, boolean waitingForNetwork);

    void onStarted(DownloadInfo info);

    void onProgress(DownloadInfo info, long etaMillis, long bytesPerSecond);

    void onPaused(DownloadInfo info);

    void onResumed(DownloadInfo info);

    void onCompleted(DownloadInfo info);

    void onError(DownloadInfo info, DownloadError error, Throwable throwable);

    /** taken off the list; its file stays */
    void onRemoved(DownloadInfo info);

    /** taken off the list and its file deleted */
    void onDeleted(DownloadInfo info);

    /** no call of this downloader cancels a download: here for listeners written for one */
    void onCanceled(DownloadInfo info);
}
