/*
 * Robolectric tests of the actors screen, run against the local test server at a fixed portrait
 * size so grid paging is predictable. setUp starts the server, opens the screen from the home menu
 * and waits for the first 36 actors. The tests then check paging, that a short query is ignored,
 * filtering by name, that closing the search restores the first page, that repeated refreshes
 * leave one page, and that tapping an actor opens that actor's posters.
 */
package com.rallafen.app;

import static com.rallafen.app.TestServer.waitUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.rallafen.app.ui.activities.ActorsActivity;
import com.rallafen.app.ui.activities.TopActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import api.ApiClient;
import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h843dp-port")
public class ActorsActivityTest {
    private ActorsActivity activity;
    private RecyclerView grid;

    @Before
    public void setUp() {
        TestServer.start();
        activity = TestServer.openFromHomeMenu(R.id.action_actors, ActorsActivity.class);
        grid = activity.findViewById(R.id.recycler_view_activity_actors);
        // The first load gives 36 actors; the paging test then reaches 40, so the second page adds
        // the remaining 4.
        waitUntil(() -> grid.getAdapter().getItemCount() == 36);
    }

    /**
     * Reads the name shown at an adapter position; findViewHolderForAdapterPosition returns null
     * for rows that are not laid out, so only laid-out positions can be read.
     */
    private String name(int position) {
        return ((TextView) grid.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.text_view_item_actor_name)).getText().toString();
    }

    /**
     * Counts every recorded request whose URL contains /api/actors, so a test can tell whether an
     * action reached the network.
     */
    private static long actorRequests() {
        return ApiServer.get().requests().stream().filter(r -> r.contains("/api/actors")).count();
    }

    @Test
    public void pagedGridAndSearchByName() {
        assertEquals("نیما رستگار", name(0));
        // Scrolling far past the end loads the next page, taking the total from 36 to 40.
        grid.scrollBy(0, 100_000);
        waitUntil(() -> grid.getAdapter().getItemCount() == 40);

        EditText field = activity.findViewById(R.id.edit_text_actors_activity_actors);
        View search = activity.findViewById(R.id.image_view_activity_actors_search);
        // A two-letter query must not reach the server: the request count and the 40 items must
        // stay unchanged.
        long requests = actorRequests();
        field.setText("ام");
        search.performClick();
        waitUntil(() -> true);
        assertEquals(requests, actorRequests());
        assertEquals(40, grid.getAdapter().getItemCount());

        field.setText("امی");
        search.performClick();
        // Three letters match two actors; waiting on the child count too makes sure both rows are
        // laid out before name() reads them.
        waitUntil(() -> grid.getAdapter().getItemCount() == 2 && grid.getChildCount() == 2);
        assertEquals("امیلی وارد", name(0));
        assertEquals("نگار امینی", name(1));

        // The close button is visible only while a search is active; clicking it hides it at once
        // and brings back the first page of 36.
        View close = activity.findViewById(R.id.image_view_activity_actors_close_search);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertEquals(View.GONE, close.getVisibility());
        waitUntil(() -> grid.getAdapter().getItemCount() == 36 && grid.getChildCount() > 2);
        assertEquals("نیما رستگار", name(0));

        SwipeRefreshLayout refresh = activity.findViewById(R.id.swipe_refresh_layout_list_actors_search);
        // Two pulls in a row: once no calls remain running, the grid must hold exactly one page of
        // 36, not rows from both refreshes.
        TestServer.pullToRefresh(refresh);
        TestServer.pullToRefresh(refresh);
        waitUntil(() -> ApiClient.getHttpClient().dispatcher().runningCallsCount() == 0);
        waitUntil(() -> true);
        assertEquals(36, grid.getAdapter().getItemCount());
    }

    @Test
    public void actorOpensTheActorsPosters() {
        // Tapping the first actor's card must start TopActivity; building that activity from the
        // same Intent must show 9 posters.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.linear_layout_item_actor).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TopActivity.class.getName(), next.getComponent().getClassName());
        TopActivity top = Robolectric.buildActivity(TopActivity.class, next).setup().get();
        RecyclerView posters = top.findViewById(R.id.recycler_view_activity_top);
        waitUntil(() -> posters.getAdapter().getItemCount() == 9);
    }
}
