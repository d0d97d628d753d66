/*
 * Groups the subtitle files of one language with an id, an image and a selection flag.
 */
package app.model;

import java.util.List;

/** A subtitle language with its files; selected marks the one in use. */
public class SubtitleTrack {
    private Integer id;
    private String language;
    private String image;
    private Boolean selected;
    private List<SubtitleFile> subtitles;

    public Integer getId() {
        return id;
    }

    public String getLanguage() {
        return language;
    }

    public String getImage() {
        return image;
    }

    /**
     * The flag is a boxed Boolean, so it is null when neither the JSON nor setSelected has set it.
     */
    public Boolean getSelected() {
        return selected;
    }

    /**
     * The argument is a primitive, so once this has been called the flag is never null again.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public List<SubtitleFile> getSubtitles() {
        return subtitles;
    }
}
