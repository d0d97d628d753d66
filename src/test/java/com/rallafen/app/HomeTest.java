/*
 * Exercises the home screen against the local API server. The expected feed is fetched straight
 * from /api/home before the activity is built, and each test compares the laid-out screen, or the
 * intents it starts, with that JSON. Adapter positions 0 to 2 hold the header, the banner pager
 * and the search row, and each genre section follows at 3 plus its index. The tall screen
 * qualifier lets every row be laid out so view holders can be found by position. Refresh, retry,
 * server errors and rewritten answers go through TestServer helpers, while ApiServer's request log
 * counts reloads.
 */
package com.rallafen.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.rallafen.app.SerieActivityTest.text;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rallafen.app.ui.activities.AdvanceSearchActivity;
import com.rallafen.app.ui.activities.CategoryActivity;
import com.rallafen.app.ui.activities.HomesActivity;
import com.rallafen.app.ui.activities.MovieActivity;
import com.rallafen.app.ui.activities.SearchActivity;
import com.rallafen.app.ui.activities.SerieActivity;
import com.rallafen.app.ui.activities.TopActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.text.SlideSettings;
import model.ListItem;
import server.ApiServer;

/** The home screen (issue 7): a tall screen, so every row of the feed is laid out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h4000dp")
public class HomeTest {
    private HomesActivity activity;
    private RecyclerView list;
    private JsonObject home;

    @Before
    public void start() throws Exception {
        String base = TestServer.start();
        // Reads the same answer the app gets, so expectations follow whatever catalogue the server
        // serves.
        try (InputStreamReader in = new InputStreamReader(new URL(base + "/api/home").openStream(), StandardCharsets.UTF_8)) {
            home = JsonParser.parseReader(in).getAsJsonObject();
        }
        activity = Robolectric.buildActivity(HomesActivity.class).setup().get();
        list = activity.findViewById(R.id.recycler_view_home_fragment);
        waitForFeed();
    }

    private void waitForFeed() {
        // More than three children means the three fixed rows and at least one section are laid
        // out; the extra 100 ms idle runs work posted after that.
        TestServer.waitUntil(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private JsonArray sections() {
        return home.getAsJsonArray("genres");
    }

    /** The row of the section with this index (after the header, the banners and the search row). */
    private View row(int section) {
        // Relies on the tall screen: findViewHolderForAdapterPosition gives null for rows not laid
        // out.
        return list.findViewHolderForAdapterPosition(3 + section).itemView;
    }

    private static List<String> texts(View view, List<String> out) {
        // Walks the tree depth first and keeps only TextViews that are shown, so hidden labels are
        // skipped.
        if (view instanceof TextView && view.isShown()) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private long homeRequests() {
        // Counts over the server's whole log, so tests compare a count before and after rather
        // than an absolute number.
        return ApiServer.get().requests().stream().filter(r -> r.startsWith("GET /api/home")).count();
    }

    @Test
    public void startShowsTheServersBannersAndOneRowPerGenre() {
        List<String> banners = new ArrayList<>();
        home.getAsJsonArray("banners").forEach(b -> banners.add(b.getAsJsonObject().get("title").getAsString()));
        ViewPager pager = activity.findViewById(R.id.view_pager_slide);
        assertEquals(banners.size(), pager.getAdapter().getCount());
        List<String> pages = texts(pager, new ArrayList<>());
        // The pager holds only some pages as children, so at least two collected texts must exist
        // and each must be a banner title.
        assertTrue(pages.size() > 1 && banners.containsAll(pages));
        // Three fixed rows plus one row per genre section.
        assertEquals(3 + sections().size(), list.getAdapter().getItemCount());
        for (int i = 0; i < sections().size(); i++) {
            JsonObject section = sections().get(i).getAsJsonObject();
            assertEquals(section.get("title").getAsString(), text(row(i), R.id.text_view_item_genre_title));
            RecyclerView posters = row(i).findViewById(R.id.recycle_view_posters_item_genre);
            assertEquals(section.getAsJsonArray("posters").get(0).getAsJsonObject().get("title").getAsString(),
                    text(posters.findViewHolderForAdapterPosition(0).itemView, R.id.item_poster_text_title));
        }
    }

    @Test
    public void theBannersTurnByThemselvesAndCycle() {
        ViewPager pager = activity.findViewById(R.id.view_pager_slide);
        // The pager starts on its last page; one slideInterval later it wraps to 0, then moves on
        // to 1.
        assertEquals(pager.getAdapter().getCount() - 1, pager.getCurrentItem());
        // slideInterval is a string of seconds, parsed here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(SlideSettings.slideInterval)));
        assertEquals(0, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(SlideSettings.slideInterval)));
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void aBannerOpensWhatItsTypeSays() {
        ViewPager pager = activity.findViewById(R.id.view_pager_slide);
        JsonArray banners = home.getAsJsonArray("banners");
        for (int i = 0; i < banners.size(); i++) {
            JsonObject banner = banners.get(i).getAsJsonObject();
            // Switching without smooth scrolling, then idling, creates the pages around the new
            // position.
            pager.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idle();
            View page = null;
            // Pager children are not in adapter order, so the page is found by its title text.
            for (int c = 0; c < pager.getChildCount(); c++) {
                if (texts(pager.getChildAt(c), new ArrayList<>()).contains(banner.get("title").getAsString())) page = pager.getChildAt(c);
            }
            page.performClick();
            Intent intent = next();
            // Only types 1, 2, 4 and 5 are checked; for any other type the started intent is taken
            // without assertions.
            switch (banner.get("type").getAsString()) {
                case "1":
                    assertEquals(Intent.ACTION_VIEW, intent.getAction());
                    assertEquals(banner.get("url").getAsString(), intent.getDataString());
                    break;
                case "2":
                    assertEquals(CategoryActivity.class.getName(), intent.getComponent().getClassName());
                    assertTrue(intent.hasExtra("category"));
                    break;
                case "4":
                    JsonObject movie = banner.getAsJsonObject("movie");
                    // A movie type of "movie" opens MovieActivity, any other value SerieActivity.
                    Class<?> screen = movie.get("type").getAsString().equals("movie") ? MovieActivity.class : SerieActivity.class;
                    assertEquals(screen.getName(), intent.getComponent().getClassName());
                    assertEquals(movie.get("id").getAsInt(), ((ListItem) intent.getParcelableExtra("poster")).getId().intValue());
                    assertTrue(intent.getBooleanExtra("fromSlider", false));
                    break;
                case "5":
                    JsonObject genre = banner.getAsJsonObject("genre");
                    assertEquals(TopActivity.class.getName(), intent.getComponent().getClassName());
                    assertEquals("genre", intent.getStringExtra("order"));
                    assertEquals(genre.get("id").getAsInt(), intent.getIntExtra("genre", 0));
                    assertEquals(genre.get("title").getAsString(), intent.getStringExtra("title"));
                    break;
            }
        }
    }

    @Test
    public void aPosterOpensItsDetails() {
        JsonObject poster = sections().get(0).getAsJsonObject().getAsJsonArray("posters").get(0).getAsJsonObject();
        RecyclerView posters = row(0).findViewById(R.id.recycle_view_posters_item_genre);
        posters.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.linear_layout_item_poster).performClick();
        Intent intent = next();
        Class<?> screen = poster.get("type").getAsString().equals("movie") ? MovieActivity.class : SerieActivity.class;
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(poster.get("id").getAsInt(), ((ListItem) intent.getParcelableExtra("poster")).getId().intValue());
    }

    @Test
    public void moreOpensTheRowsListInTopActivity() {
        // the catalogue names each home section by its list order, or by its genre id
        JsonArray orders = JsonParser.parseReader(new InputStreamReader(ApiServer.class.getResourceAsStream("catalogue.json"),
                StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("home");
        // A numeric entry n must give order "genre" and genre n; a string entry s must give order
        // s and genre left at its default 0.
        for (int i = 0; i < sections().size(); i++) {
            JsonObject section = sections().get(i).getAsJsonObject();
            row(i).findViewById(R.id.item_home_more_genre_container).performClick();
            Intent intent = next();
            assertEquals(TopActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(section.get("title").getAsString(), intent.getStringExtra("title"));
            boolean genre = orders.get(i).getAsJsonPrimitive().isNumber();
            assertEquals(genre ? "genre" : orders.get(i).getAsString(), intent.getStringExtra("order"));
            assertEquals(genre ? orders.get(i).getAsInt() : 0, intent.getIntExtra("genre", 0));
        }
    }

    @Test
    public void theAdvancedSearchRowOpensAdvancedSearch() {
        activity.findViewById(R.id.big_advanceSearch).performClick();
        assertEquals(AdvanceSearchActivity.class.getName(), next().getComponent().getClassName());
    }

    private void pullToRefresh() {
        TestServer.pullToRefresh(activity.findViewById(R.id.swipe_refresh_layout_home_fragment));
    }

    @Test
    public void refreshAndTryAgainReloadWithoutDoublingAndAnErrorShowsTheErrorLayout() {
        int rows = list.getAdapter().getItemCount();
        long before = homeRequests();
        pullToRefresh();
        // Exactly one more home request shows the refresh reloaded once.
        TestServer.waitUntil(() -> homeRequests() == before + 1);
        waitForFeed();
        // An unchanged count shows the reload replaced the rows instead of appending them.
        assertEquals(rows, list.getAdapter().getItemCount());

        View error = activity.findViewById(R.id.linear_layout_page_error_home_fragment);
        // Inside this block the server answers with an error, so the refresh fails and the error
        // layout replaces the list.
        TestServer.withServerError(() -> {
            pullToRefresh();
            TestServer.waitUntil(() -> error.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, list.getVisibility());
        });
        // After the block the server answers normally again, so try again must restore the feed
        // with the same rows.
        activity.findViewById(R.id.button_try_again).performClick();
        waitForFeed();
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(rows, list.getAdapter().getItemCount());
    }

    @Test
    public void backOnceWarnsAndTwiceLeaves() {
        activity.onBackPressed();
        // The first press only shows the toast checked here and keeps the screen open.
        assertEquals("برای خروج دوباره لمس کنید!", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theSearchItemOpensSearch() {
        shadowOf(activity).clickMenuItem(R.id.action_search);
        Intent intent = next();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        // Search opens with an empty query extra.
        assertEquals("", intent.getStringExtra("query"));
    }

    @Test
    public void aRowScrolledThroughShowsEachPostersOwnRating() {
        // ratings from 5 to 7.9 come without a value, so scrolling reuses unrated posters' views for rated ones
        long before = homeRequests();
        // Rewrites only this answer, e.g. "imdb":"6.4" becomes "imdb":null while "imdb":"8.1"
        // stays.
        TestServer.withAnswers("/api/home", body -> body.replaceAll("\"imdb\":\"[5-7]\\.\\d\"", "\"imdb\":null"), () -> {
            pullToRefresh();
            TestServer.waitUntil(() -> homeRequests() == before + 1);
            waitForFeed();
        });
        RecyclerView posters = row(1).findViewById(R.id.recycle_view_posters_item_genre);
        // Scrolling to the far end in whichever direction is possible makes the row recycle poster
        // views.
        posters.scrollBy(posters.canScrollHorizontally(1) ? 100_000 : -100_000, 0);
        // This is the JSON fetched in start, before the rewrite, so it still holds the original
        // rating strings.
        JsonArray served = sections().get(1).getAsJsonObject().getAsJsonArray("posters");
        for (int i = 0; i < posters.getChildCount(); i++) {
            View poster = posters.getChildAt(i);
            // e.g. "6.4" matches the pattern, was served as null and must hide its rating; "8.1"
            // must show it.
            boolean rated = !served.get(posters.getChildAdapterPosition(poster)).getAsJsonObject().get("imdb").getAsString().matches("[5-7]\\..");
            assertEquals(rated ? View.VISIBLE : View.GONE, poster.findViewById(R.id.item_poster_imdb).getVisibility());
        }
    }
}
