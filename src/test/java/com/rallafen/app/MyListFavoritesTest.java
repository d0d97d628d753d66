/*
 * Robolectric test of the favourites grid of the My List screen. It stores 22 poster ids under the
 * "fav" cache key, opens the screen and checks that the grid shows a header row plus one page of
 * 20, then loads the rest on scroll. It then checks the first poster's title and that clicking it
 * opens its details screen. Finally, deleting that poster removes it from both the cache and the
 * grid.
 */
package com.rallafen.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.rallafen.app.ui.activities.SerieActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.activity.MyListActivity;
import cache.LocalCache;
import model.ListItem;

@RunWith(RobolectricTestRunner.class)
public class MyListFavoritesTest {

    @Test
    public void favouritesArePostersOfFavFetchedByIdPagedBy20() {
        TestServer.start();
        List<Integer> fav = new ArrayList<>();
        fav.add(1029);
        // 1029 plus the 21 ids from 1001 to 1021 make 22 favourites, two more than one page.
        for (int id = 1001; id <= 1021; id++) fav.add(id);
        LocalCache.put("fav", fav);

        MyListActivity activity = TestServer.openFromHomeMenu(R.id.action_my_list, MyListActivity.class);
        // the title reads light on the navy toolbar
        assertEquals(Color.WHITE, ((TextView) ((Toolbar) activity.findViewById(R.id.toolbar)).getChildAt(0)).getCurrentTextColor());
        RecyclerView grid = activity.findViewById(R.id.recycler_view_series_fragment);
        // the header row and the first 20 favourites
        TestServer.waitUntil(() -> grid.getAdapter().getItemCount() == 21);
        grid.scrollBy(0, 100_000);
        // Scrolling past the end loads the second page: header + 22 = 23.
        TestServer.waitUntil(() -> grid.getAdapter().getItemCount() == 23);

        grid.scrollToPosition(0);
        TestServer.waitUntil(() -> grid.findViewHolderForAdapterPosition(1) != null);
        View poster = grid.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("خاندان", ((TextView) poster.findViewById(R.id.item_poster_text_title)).getText().toString());

        poster.findViewById(R.id.linear_layout_item_poster).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(SerieActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(1029, ((ListItem) details.getParcelableExtra("poster")).getId().intValue());

        poster.findViewById(R.id.image_view_item_poster_delete).performClick();
        assertFalse(((List<?>) LocalCache.get("fav")).contains(1029));
        // One poster fewer: 23 - 1 = 22.
        assertEquals(22, grid.getAdapter().getItemCount());
    }
}
