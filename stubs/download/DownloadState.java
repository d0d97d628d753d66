package download;

/** Stand-in for the Fetch download library (not served here): where a download stands. */
public enum DownloadState {
    ADDED, QUEUED, DOWNLOADING, PAUSED, COMPLETED, FAILED, REMOVED, DELETED
}
