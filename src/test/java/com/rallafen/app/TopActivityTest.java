/*
 * Robolectric tests that check TopActivity's poster grid against what ApiService returns for the
 * same request. The cases are: screens opened by taps on SerieActivity's genre, keyword, cast and
 * country rows; paging and pull-to-refresh of an advanced search in a three-column grid; the
 * empty-result image; and the rating row after a refresh. top() builds the screen from an intent
 * and waits for loading to settle. server() and search() fetch the expected lists straight from
 * the API, and showsTheServersPosters compares a started intent's screen with server(). TestServer
 * is started in setUp, ahead of every activity or API call.
 */
package com.rallafen.app;

import static com.rallafen.app.SerieActivityTest.row;
import static com.rallafen.app.SerieActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.rallafen.app.ui.activities.SerieActivity;
import com.rallafen.app.ui.activities.TopActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import api.ApiClient;
import api.ApiService;
import app.adapter.CountryAdapter;
import model.ListItem;
import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class TopActivityTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    /**
     * Runs the activity through create, start and resume, then blocks until the grid has rows or
     * the empty-list image is visible, so assertions never read the grid before the load lands.
     * setClass overwrites the intent's component, so an intent that SerieActivity started can be
     * replayed as is.
     */
    private static TopActivity top(Intent intent) {
        TopActivity screen = Robolectric.buildActivity(TopActivity.class,
                intent.setClass(RuntimeEnvironment.getApplication(), TopActivity.class)).setup().get();
        RecyclerView grid = screen.findViewById(R.id.recycler_view_activity_top);
        TestServer.waitUntil(() -> grid.getAdapter().getItemCount() > 0
                || screen.findViewById(R.id.image_view_empty_list).getVisibility() == View.VISIBLE);
        return screen;
    }

    /**
     * Asks for the same list the screen should show for these extras: the "genre" int extra (0
     * when absent), a fixed 0, the "order" extra and the page. execute() blocks the test thread
     * until the body arrives.
     */
    private static List<ListItem> server(Intent extras, int page) throws Exception {
        return ApiClient.getClient().create(ApiService.class)
                .getPostersByGenre(extras.getIntExtra("genre", 0), 0, extras.getStringExtra("order"), page).execute().body();
    }

    /**
     * An advanced search with every filter null and only the page set; rows 0 and 36 of the search
     * screen are checked against this.
     */
    private static List<ListItem> search(int page) throws Exception {
        return ApiClient.getClient().create(ApiService.class).advancedSearch(null, null, null, null, null, null, null, null, null, page).execute().body();
    }

    /** A tap opened TopActivity with this order, and it shows the server's posters for it. */
    private static void showsTheServersPosters(Intent tap, String order) throws Exception {
        assertEquals(TopActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(order, tap.getStringExtra("order"));
        // The expected list is fetched before the screen opens, so the comparison does not rest on
        // what the screen loaded.
        List<ListItem> expected = server(tap, 0);
        TopActivity screen = top(tap);
        RecyclerView grid = screen.findViewById(R.id.recycler_view_activity_top);
        // Only page 0 is asked for, so the adapter must hold exactly the first page after the
        // initial load.
        assertEquals(expected.size(), grid.getAdapter().getItemCount());
        assertEquals(expected.get(0).getTitle(), text(row(grid, 0), R.id.item_poster_text_title));
        // The toolbar title must be the "title" extra that the tap put on the intent.
        assertEquals(tap.getStringExtra("title"), ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle().toString());
    }

    @Test
    public void genreKeywordActorAndCountryTapsShowTheirPosters() throws Exception {
        // Opens SerieActivity for poster 1029; every tap below starts its intent through this
        // activity.
        SerieActivity serie = SerieActivityTest.open(SerieActivity.class, 1029);
        row(serie.findViewById(R.id.recycle_view_activity_serie_genres), 0).performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so each call reads the
        // intent of the latest tap only.
        showsTheServersPosters(shadowOf(serie).getNextStartedActivity(), "genre");
        row(serie.findViewById(R.id.recycle_view_activity_movie_keywords), 0).performClick();
        showsTheServersPosters(shadowOf(serie).getNextStartedActivity(), "keyword");
        row(serie.findViewById(R.id.recycle_view_activity_activity_serie_cast), 0).performClick();
        showsTheServersPosters(shadowOf(serie).getNextStartedActivity(), "actor");

        // The country rows are tested with a list built here around CountryAdapter, fed poster
        // 1029's countries with serie as its context. The test expects the tap's intent to be
        // started through serie.
        RecyclerView countries = new RecyclerView(serie);
        // Without a LayoutManager a RecyclerView makes no child views, so there would be no row 0
        // to tap.
        countries.setLayoutManager(new LinearLayoutManager(serie));
        countries.setAdapter(new CountryAdapter(SerieActivityTest.poster(1029).getCountries(), serie));
        row(countries, 0).performClick();
        showsTheServersPosters(shadowOf(serie).getNextStartedActivity(), "country");
    }

    @Test
    @Config(qualifiers = "w411dp-h843dp-port")
    public void aSearchPagesInThreeColumnsReloadsFromPageZeroAndOpensDetails() throws Exception {
        TopActivity screen = top(new Intent().putExtra("AdvanceSearch", "1").putExtra("title", "جستجو پیشرفته"));
        RecyclerView grid = screen.findViewById(R.id.recycler_view_activity_top);
        // At a 411dp-wide portrait screen the grid is expected to use 3 columns.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(36, grid.getAdapter().getItemCount());
        // A scroll far past the end reaches the last row and should make the screen ask for the
        // next page.
        grid.scrollBy(0, 100_000);
        // 46 is the first page's 36 rows plus 10 more from page 1.
        TestServer.waitUntil(() -> grid.getAdapter().getItemCount() == 46);
        // Row 36 is the first row after page 0, so it must be page 1's first poster.
        assertEquals(search(1).get(0).getTitle(), text(row(grid, 36), R.id.item_poster_text_title));

        SwipeRefreshLayout swipe = screen.findViewById(R.id.swipe_refresh_layout_list_top_search);
        TestServer.pullToRefresh(swipe);
        // A refresh replaces the list rather than appending to it: the count drops from 46 back to
        // 36.
        TestServer.waitUntil(() -> grid.getAdapter().getItemCount() == 36);
        List<String> requests = ApiServer.get().requests();
        // The newest request recorded by the server must be page 0, proving the reload starts over
        // rather than going on from page 1.
        assertEquals(true, requests.get(requests.size() - 1).endsWith("/api/search/advanced?page=0"));

        ListItem first = search(0).get(0);
        row(grid, 0).performClick();
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(SerieActivity.class.getName(), details.getComponent().getClassName());
        // The tapped row's poster travels to SerieActivity as the "poster" parcelable extra, with
        // the same id as the first search result.
        assertEquals(first.getId(), ((ListItem) details.getParcelableExtra("poster")).getId());
    }

    @Test
    public void anEmptyResultShowsTheEmptyImage() {
        // The test expects genre 11 to come back with no posters, which must hide the grid and
        // show the empty image.
        TopActivity screen = top(new Intent().putExtra("order", "genre").putExtra("genre", 11).putExtra("title", "ژانر"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.image_view_empty_list).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.recycler_view_activity_top).getVisibility());
    }

    @Test
    @Config(qualifiers = "w411dp-h843dp-port")
    public void postersShownWithoutARatingShowItAfterARefresh() {
        // A one-element array lets the lambda below assign the screen, since a lambda can only
        // capture effectively final locals.
        TopActivity[] screen = new TopActivity[1];
        // The rewrite turns every string rating into null, for example "imdb":"7.5" into
        // "imdb":null. It is handed to withAnswers together with "page=0" and the opening of the
        // screen, while the refresh later runs outside that call.
        TestServer.withAnswers("page=0", body -> body.replaceAll("\"imdb\":\"[^\"]*\"", "\"imdb\":null"),
                () -> screen[0] = top(new Intent().putExtra("AdvanceSearch", "1")));
        RecyclerView grid = screen[0].findViewById(R.id.recycler_view_activity_top);
        // A null rating hides the rating row of the poster.
        assertEquals(View.GONE, row(grid, 0).findViewById(R.id.item_poster_imdb).getVisibility());
        TestServer.pullToRefresh(screen[0].findViewById(R.id.swipe_refresh_layout_list_top_search));
        // The wait ends only once the first row shows a non-empty rating value, meaning the
        // refreshed answer has been bound.
        TestServer.waitUntil(() -> grid.getChildCount() > 0 && !text(row(grid, 0), R.id.item_poster_imdb_value).isEmpty());
        // Every row on screen is checked, not just the first, so rows rebound after the refresh
        // must all show the rating again.
        for (int i = 0; i < grid.getChildCount(); i++) {
            assertEquals(View.VISIBLE, grid.getChildAt(i).findViewById(R.id.item_poster_imdb).getVisibility());
        }
    }
}
