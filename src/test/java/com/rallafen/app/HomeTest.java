package com.rallafen.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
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
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import api.ApiClient;
import model.ListItem;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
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
        try (InputStreamReader in = new InputStreamReader(new URL(base + "/api/home").openStream(), StandardCharsets.UTF_8)) {
            home = JsonParser.parseReader(in).getAsJsonObject();
        }
        long t0 = System.nanoTime();
        activity = Robolectric.buildActivity(HomesActivity.class).setup().get();
        long t1 = System.nanoTime();
        list = activity.findViewById(R.id.recycler_view_home_fragment);
        TestServer.waitUntil(() -> list.getVisibility() == View.VISIBLE);
        long t2 = System.nanoTime();
        waitForFeed();
        System.out.println("DBG setup " + (t1 - t0) / 1000000 + " load " + (t2 - t1) / 1000000 + " layout " + (System.nanoTime() - t2) / 1000000);
    }

    private void waitForFeed() {
        TestServer.waitUntil(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private JsonArray sections() {
        return home.getAsJsonArray("genres");
    }

    /** The row of the section with this index (after the header, the banners and the search row). */
    private View row(int section) {
        return list.findViewHolderForAdapterPosition(3 + section).itemView;
    }

    private static List<String> texts(View view, List<String> out) {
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
        return ApiServer.get().requests().stream().filter(r -> r.startsWith("GET /api/home")).count();
    }

    @Test
    public void startShowsTheServersBannersAndOneRowPerGenre() {
        JsonArray banners = home.getAsJsonArray("banners");
        assertEquals(3 + sections().size(), list.getAdapter().getItemCount());
        ViewPager pager = activity.findViewById(R.id.view_pager_slide);
        assertEquals(banners.size(), pager.getAdapter().getCount());
        assertEquals(banners.size() - 1, pager.getCurrentItem());
        List<String> shown = texts(list, new ArrayList<>());
        assertTrue(shown.contains(banners.get(banners.size() - 1).getAsJsonObject().get("title").getAsString()));
        for (int i = 0; i < sections().size(); i++) {
            JsonObject section = sections().get(i).getAsJsonObject();
            List<String> row = texts(row(i), new ArrayList<>());
            assertEquals(section.get("title").getAsString(), row.get(0));
            RecyclerView posters = row(i).findViewById(R.id.recycle_view_posters_item_genre);
            TextView first = posters.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_poster_text_title);
            assertEquals(section.getAsJsonArray("posters").get(0).getAsJsonObject().get("title").getAsString(), first.getText().toString());
        }
    }

    @Test
    public void aBannerOpensWhatItsTypeSays() {
        ViewPager pager = activity.findViewById(R.id.view_pager_slide);
        JsonArray banners = home.getAsJsonArray("banners");
        for (int i = 0; i < banners.size(); i++) {
            JsonObject banner = banners.get(i).getAsJsonObject();
            pager.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idle();
            View page = null;
            for (int c = 0; c < pager.getChildCount(); c++) {
                if (texts(pager.getChildAt(c), new ArrayList<>()).contains(banner.get("title").getAsString())) page = pager.getChildAt(c);
            }
            page.performClick();
            Intent intent = next();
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
        View swipe = activity.findViewById(R.id.swipe_refresh_layout_home_fragment);
        long t = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 10, 0));
        for (int y = 30; y <= 1200; y += 30) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 200, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 1300, MotionEvent.ACTION_UP, 200, 1200, 0));
        System.out.println("DBG refreshing " + ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) swipe).isRefreshing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void refreshAndTryAgainReloadWithoutDoublingAndAnErrorShowsTheErrorLayout() throws Exception {
        int rows = list.getAdapter().getItemCount();
        long before = homeRequests();
        pullToRefresh();
        waitForFeed();
        assertEquals(before + 1, homeRequests());
        assertEquals(rows, list.getAdapter().getItemCount());

        Field field = ApiClient.class.getDeclaredField("retrofit");
        field.setAccessible(true);
        Object kept = field.get(null);
        // a path the server does not know: it answers 404
        field.set(null, new Retrofit.Builder().baseUrl(TestServer.start() + "/missing/")
                .addConverterFactory(GsonConverterFactory.create()).build());
        View error = activity.findViewById(R.id.linear_layout_page_error_home_fragment);
        try {
            pullToRefresh();
            TestServer.waitUntil(() -> error.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, list.getVisibility());
        } finally {
            field.set(null, kept);
        }
        activity.findViewById(R.id.button_try_again).performClick();
        waitForFeed();
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(rows, list.getAdapter().getItemCount());
    }

    @Test
    public void backOnceWarnsAndTwiceLeaves() {
        activity.onBackPressed();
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
        assertEquals("", intent.getStringExtra("query"));
    }
}
