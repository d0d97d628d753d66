package download;

/**
 * Stand-in for the Fetch download library (not served here): one download in a {@link Downloader}'s
 * list. The downloader updates it in place as the download runs.
 */
public class DownloadInfo {
    final int id;
    final String url;
    final String file;
    final int groupId;
    final String namespace;
    final long createdTime = System.currentTimeMillis();
    volatile DownloadState state = DownloadState.ADDED;
    long downloaded;
    long total = -1;
    int retries;
    /** the running transfer, null when none runs */
    OkHttpDownloader.Transfer transfer;

    DownloadInfo(int id, DownloadRequest request, String namespace) {
        this.id = id;
        this.url = request.url;
        this.file = request.file;
        this.groupId = request.groupId;
        this.namespace = namespace;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getFile() {
        return file;
    }

    public DownloadState getState() {
        return state;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    /** percent done, -1 while the size is unknown */
    public int getProgress() {
        return total > 0 ? (int) (downloaded * 100 / total) : -1;
    }

    @Override
    public String toString() {
        return "DownloadInfo{" + id + " " + state + " " + downloaded + "/" + total + " " + file + "}";
    }
}
