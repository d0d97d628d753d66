package download;

/** Stand-in for the Fetch download library (not served here): what to fetch and where to keep it. */
public class DownloadRequest {
    final String url;
    final String file;
    int groupId;

    public DownloadRequest(String url, String file) {
        this.url = url;
        this.file = file;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }
}
