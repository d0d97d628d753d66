/*
 * Read-only description of a downloaded file; no constructor or setter assigns the fields, so each
 * keeps its Java default until filled from outside.
 */
package model;

/** The server's details of a downloaded file (see ApiService.fetchItems). */
public class RemoteItem {
    private String title;
    private String image;
    private boolean dubbed;
    /**
     * Quality is a plain int, so an absent value reads as 0 rather than null.
     */
    private int quality;
    private boolean x265;
    private String releaseInfo;
    private String extraInfo;
    private boolean subtitle;
    /**
     * Season and episode are kept as strings, not numbers, and read as null when absent.
     */
    private String season;
    private String episode;

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public boolean isDubbed() {
        return dubbed;
    }

    public int getQuality() {
        return quality;
    }

    public boolean isX265() {
        return x265;
    }

    public String getReleaseInfo() {
        return releaseInfo;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public boolean hasSubtitle() {
        return subtitle;
    }

    public String getSeason() {
        return season;
    }

    public String getEpisode() {
        return episode;
    }
}
