/*
 * Read-only episode record; playAccess and downloadAccess are separate strings, so an episode can
 * be playable yet gated differently for download, and each episode carries its own list of
 * sources.
 */
package models;

import java.util.List;

public class Episode {
    private Long id;
    private String title;
    private String description;
    /** "1" free, "2" needs sign-in, "3" needs a subscription. */
    private String playAccess;
    private String downloadAccess;
    private List<Source> sources;

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPlayAccess() {
        return playAccess;
    }

    public String getDownloadAccess() {
        return downloadAccess;
    }

    public List<Source> getSources() {
        return sources;
    }
}
