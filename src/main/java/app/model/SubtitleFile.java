package app.model;

import java.io.Serializable;

/** An external subtitle file of a video. */
public class SubtitleFile implements Serializable {
    private Integer id;
    private String title;
    private String language;
    private String type;
    private String url;

    public Integer getId() {
        return id;
    }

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
