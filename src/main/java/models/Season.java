/*
 * Read-only season: a title and its ordered list of episodes.
 */
package models;

import java.util.List;

public class Season {
    private String title;
    private List<Episode> episodes;

    public String getTitle() {
        return title;
    }

    public List<Episode> getEpisodes() {
        return episodes;
    }
}
