package download;

/** Stand-in for the Fetch download library (not served here): the download a notification shows. */
public class DownloadNotification {
    public final DownloadInfo download;

    DownloadNotification(DownloadInfo download) {
        this.download = download;
    }
}
