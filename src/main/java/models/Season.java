package models;

import java.util.List;

public class Season {
    private Integer id;
    private String title;
    private List<Episode> episodes;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<Episode> getEpisodes() {
        return episodes;
    }
}
