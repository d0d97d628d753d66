/*
 * Read-only banner record; the type string decides which of url, category, channel, movie or genre
 * a consumer reads.
 */
package model;


import app.model.Category;

/**
 * A home banner. type: "1" plays url, "2" opens category, "3" a channel, "4" opens movie (a
 * poster), "5" opens genre.
 */
public class SlideItem {
    private Integer id;
    private String type;
    private String title;
    private String image;
    private String url;
    private Category category;
    /**
     * Typed as Object, so any reader has to inspect or cast it before use.
     */
    private Object channel;
    private ListItem movie;
    private Genre genre;

    public Integer getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public Category getCategory() {
        return category;
    }

    public Object getChannel() {
        return channel;
    }

    public ListItem getMovie() {
        return movie;
    }

    public Genre getGenre() {
        return genre;
    }
}
