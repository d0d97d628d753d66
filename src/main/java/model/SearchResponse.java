/*
 * Serves two roles: a parsed search answer and a row model for the home list. setType returns this
 * so a row can be created and typed in one expression, while slides and genre have plain setters
 * for the banner and genre-section rows; items, actors and countries are only read.
 */
package model;

import java.util.List;

import models.Country;

/**
 * A search answer (items, actors, countries) and also one row of the home list: type 0 header,
 * 2 separator, 6 and 7 other fixed rows; slides a banner row; genre a genre section.
 */
public class SearchResponse {
    private int type;
    private List<ListItem> items;
    private List<SlideItem> slides;
    private List<Actor> actors;
    private List<Country> countries;
    private Genre genre;

    public int getType() {
        return type;
    }

    public SearchResponse setType(int type) {
        this.type = type;
        return this;
    }

    public List<ListItem> getItems() {
        return items;
    }

    public List<SlideItem> getSlides() {
        return slides;
    }

    public void setSlides(List<SlideItem> slides) {
        this.slides = slides;
    }

    public List<Actor> getActors() {
        return actors;
    }

    public List<Country> getCountries() {
        return countries;
    }

    public Genre getGenre() {
        return genre;
    }

    public void setGenre(Genre genre) {
        this.genre = genre;
    }
}
