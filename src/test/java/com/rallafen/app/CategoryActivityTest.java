/*
 * Drives the category screen at a fixed portrait size, with a category that Gson builds from JSON.
 * It checks the toolbar title, three grid columns and a first page of 14 posters, and that
 * scrolling requests page 1 without adding items. It then checks that pull-to-refresh and the
 * try-again button each re-request page 0 exactly once, and that two quick refreshes leave one
 * page, not duplicates.
 */
package com.rallafen.app;

import static com.rallafen.app.TestServer.waitUntil;
import static org.junit.Assert.*;

import android.content.Intent;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.rallafen.app.ui.activities.CategoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


import api.ApiClient;
import app.model.Category;
import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h843dp-port")
public class CategoryActivityTest {

    /**
     * Counts requests for category 2 whose URL ends with the given page number; comparing counts
     * before and after an action shows how often that page was fetched.
     */
    private static long pageRequests(int page) {
        return ApiServer.get().requests().stream().filter(r -> r.contains("/api/posters/category?category=2&")
                && r.endsWith("page=" + page)).count();
    }

    @Test
    public void postersInThreeColumnsPagedAndReloaded() throws Exception {
        TestServer.start();
        Category category = new Gson().fromJson("{\"id\":2,\"title\":\"مناسب خانواده\"}", Category.class);
        CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class,
                new Intent().putExtra("category", category)).setup().get();
        assertEquals("مناسب خانواده", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        RecyclerView grid = activity.findViewById(R.id.recycler_view_activity_category);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        waitUntil(() -> grid.getAdapter().getItemCount() == 14 && grid.getChildCount() > 0);
        grid.scrollBy(0, 100_000);
        // Scrolling to the end requests page 1, but the count stays 14, so that page adds nothing
        // here.
        waitUntil(() -> pageRequests(1) == 1);
        assertEquals(14, grid.getAdapter().getItemCount());

        long before = pageRequests(0);
        SwipeRefreshLayout refresh = activity.findViewById(R.id.swipe_refresh_layout_list_category_search);
        // The indicator is switched on first, so the wait below passes only after the screen turns
        // it off once the reload is done.
        refresh.setRefreshing(true);
        TestServer.pullToRefresh(refresh);
        waitUntil(() -> grid.getAdapter().getItemCount() == 14 && !refresh.isRefreshing());
        assertEquals(before + 1, pageRequests(0));

        // The try-again button also reloads page 0, bringing page-0 requests to two more than
        // before.
        activity.findViewById(R.id.button_try_again).performClick();
        waitUntil(() -> pageRequests(0) == before + 2 && grid.getAdapter().getItemCount() == 14);

        TestServer.pullToRefresh(refresh);
        TestServer.pullToRefresh(refresh);
        waitUntil(() -> ApiClient.getHttpClient().dispatcher().runningCallsCount() == 0);
        waitUntil(() -> true);
        assertEquals(14, grid.getAdapter().getItemCount());
    }
}
