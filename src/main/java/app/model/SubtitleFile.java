/*
 * Holds one subtitle file as filled in from the server's JSON. Its type picks the subtitle format
 * in the player: "vtt" in any case means WebVTT, anything else means SubRip.
 */
package app.model;

/** An external subtitle file of a video. */
public class SubtitleFile {
    private String title;
    private String language;
    private String type;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getLanguage() {
        return language;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
