/*
 * Read-only holder for the home feed; banners and genres stay null unless filled from outside,
 * since nothing here assigns them.
 */
package model;

import java.util.List;

/** The home payload: banners, then one section per genre (or list) with its posters. */
public class HomeResponse {
    private List<SlideItem> banners;
    private List<Genre> genres;

    public List<SlideItem> getBanners() {
        return banners;
    }

    public List<Genre> getGenres() {
        return genres;
    }
}
