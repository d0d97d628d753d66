/*
 * Read-only source record; each source points back to its episode through episodeId and may repeat
 * season and episode as strings. The two marked flags are independent booleans that read false
 * when absent, and altUrl is kept apart from url.
 */
package models;

/**
 * A playable source of an episode. type: "youtube", "embed" or a player type ("mp4", "m3u8",
 * ...). altUrl is the download key (see DownloadHelper.startDownload).
 */
public class Source {
    /**
     * Boxed ids stay null when absent, so unboxing them needs a null check.
     */
    private Integer id;
    private Integer episodeId;
    private String title;
    private String type;
    private String url;
    private String altUrl;
    private String season;
    private String episode;
    private boolean markedRed;
    private boolean markedBlue;

    public Integer getId() {
        return id;
    }

    public Integer getEpisodeId() {
        return episodeId;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getAltUrl() {
        return altUrl;
    }

    public String getSeason() {
        return season;
    }

    public String getEpisode() {
        return episode;
    }

    public boolean isMarkedRed() {
        return markedRed;
    }

    public boolean isMarkedBlue() {
        return markedBlue;
    }
}
