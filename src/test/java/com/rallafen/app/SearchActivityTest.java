/*
 * Drives the search screen under Robolectric against the local ApiServer, checking what the result
 * grid, the empty-list image and the error layout show as the query text changes. Every test
 * starts from a screen opened with the query "secret" and first waits for its three titles, so
 * later waits begin from a known state. Typing starts searches through the app's shared HTTP
 * client, and the tests poll with TestServer.waitUntil, which idles the main looper between
 * checks. Some tests swap the client through TestServer to hold back or fail requests.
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

import com.rallafen.app.ui.activities.MovieActivity;
import com.rallafen.app.ui.activities.SearchActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;

import api.ApiClient;

import model.ListItem;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    /**
     * The exact titles the server returns for "secret" and "city"; shows compares them as sets, so
     * their order on screen does not matter.
     */
    private static final Set<String> SECRET = Set.of("رازهای کهکشان", "راز دره", "مأموریت سری");
    private static final Set<String> CITY = Set.of("سایه‌های شهر", "شهر موازی");
    private SearchActivity activity;
    private RecyclerView grid;
    private EditText field;
    private View empty;

    @Before
    public void setUp() {
        TestServer.start();
        // The "query" extra makes the screen search as soon as it is created, and setup() runs it
        // through create, start and resume.
        activity = Robolectric.buildActivity(SearchActivity.class, new Intent().putExtra("query", "secret")).setup().get();
        grid = activity.findViewById(R.id.recycler_view_activity_search);
        field = activity.findViewById(R.id.edit_text_search);
        empty = activity.findViewById(R.id.image_view_empty_list);
        // Without this wait, the answer to the start-up search could arrive after a test's own
        // typing and overwrite its results.
        waitUntil(() -> shows(SECRET));
    }

    /**
     * True only when the attached rows show exactly these titles, the adapter holds no more items
     * than that, and the grid is visible; the adapter count catches items that have no laid-out
     * row.
     */
    private boolean shows(Set<String> titles) {
        Set<String> shown = new TreeSet<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            shown.add(((TextView) grid.getChildAt(i).findViewById(R.id.item_poster_text_title)).getText().toString());
        }
        return shown.equals(titles) && grid.getAdapter().getItemCount() == titles.size() && grid.isShown();
    }

    @Test
    public void typingEmptyResultAndClear() {
        assertEquals(View.GONE, empty.getVisibility());
        field.setText("city");
        waitUntil(() -> shows(CITY));
        field.setText("nothing like this");
        // A query with no match must hide the grid and show the empty image in its place.
        waitUntil(() -> empty.isShown() && !grid.isShown());
        field.setText("city");
        waitUntil(() -> shows(CITY));
        // The close button empties the field at once, as the next assertion shows, while the
        // emptied list arrives later and is waited for.
        activity.findViewById(R.id.image_view_activity_home_close_search).performClick();
        assertEquals("", field.getText().toString());
        waitUntil(() -> empty.isShown() && grid.getAdapter().getItemCount() == 0);
    }

    @Test
    public void anAnswerForOlderTextIsDropped() {
        // The latch keeps the "city" request inside the interceptor, so its answer can be released
        // only after the newer "north road" answer is already shown.
        CountDownLatch gate = new CountDownLatch(1);
        TestServer.withInterceptor(chain -> {
            try {
                // Only the request whose URL ends in q=city is held; every other request passes
                // straight through.
                if (chain.request().url().toString().endsWith("q=city")) gate.await();
            } catch (InterruptedException e) {
                // The interrupt is rethrown as an IOException because that is the only checked
                // exception an OkHttp interceptor may throw.
                throw new IOException(e);
            }
            return chain.proceed(chain.request());
        }, () -> {
            field.setText("city");
            // One running call means the held "city" request is in flight before the text changes.
            waitUntil(() -> ApiClient.getHttpClient().dispatcher().runningCallsCount() == 1);
            field.setText("north road");
            waitUntil(() -> shows(Set.of("جاده شمال")));
            gate.countDown();
            // Once the released call has finished, one more looper idle lets its callback run on
            // the main thread before the final check.
            waitUntil(() -> ApiClient.getHttpClient().dispatcher().runningCallsCount() == 0);
            waitUntil(() -> true);
        });
        // The newer answer still being shown proves that the older one was dropped.
        assertTrue(shows(Set.of("جاده شمال")));
    }

    @Test
    public void tryAgainSearchesAgain() throws Exception {
        View error = activity.findViewById(R.id.linear_layout_layout_error);
        // While the client points at a path the server answers with 404, the "city" search must
        // bring up the error layout.
        TestServer.withServerError(() -> {
            field.setText("city");
            waitUntil(error::isShown);
        });
        // Try again runs after the client has been restored, so the repeated search reaches the
        // real path.
        activity.findViewById(R.id.button_try_again).performClick();
        waitUntil(() -> shows(CITY) && !error.isShown());
    }

    @Test
    public void resultOpensTheDetailsScreen() {
        field.setText("north road");
        waitUntil(() -> shows(Set.of("جاده شمال")));
        // The click goes to the poster layout inside the row, not to the row itself.
        grid.getChildAt(0).findViewById(R.id.linear_layout_item_poster).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MovieActivity.class.getName(), next.getComponent().getClassName());
        // The poster travels to the details screen as a parcelable ListItem extra, and the test
        // expects the id 1006 for this result.
        assertEquals(Integer.valueOf(1006), ((ListItem) next.getParcelableExtra("poster")).getId());
    }
}
