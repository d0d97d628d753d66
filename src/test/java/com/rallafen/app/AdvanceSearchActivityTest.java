/*
 * Robolectric tests of the advanced search form against the local test server. The first test pins
 * each spinner's size, checks that the year list ends with the current year, and waits for the
 * country list to reach 11 entries from the server. The second checks one genre and a start year,
 * presses search, and follows the resulting Intent into TopActivity to check that only matching
 * posters appear.
 */
package com.rallafen.app;

import static com.rallafen.app.TestServer.waitUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rallafen.app.entity.LabeledValue;
import com.rallafen.app.ui.activities.AdvanceSearchActivity;
import com.rallafen.app.ui.activities.TopActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class AdvanceSearchActivityTest {
    private AdvanceSearchActivity activity;

    @Before
    public void setUp() {
        TestServer.start();
        activity = Robolectric.buildActivity(AdvanceSearchActivity.class).setup().get();
    }

    private Spinner spinner(int id) {
        return activity.findViewById(id);
    }

    @Test
    public void listsAreFilledAndCountriesComeFromTheServer() {
        // These counts pin the length of each option list; adding or removing an option means
        // updating the matching number here.
        assertEquals(3, spinner(R.id.spinner_fragement_type).getCount());
        assertEquals(21, spinner(R.id.spinner_fragement_genre).getCount());
        assertEquals(19, spinner(R.id.spinner_fragement_rank).getCount());
        assertEquals(4, spinner(R.id.spinner_fragement_sort).getCount());
        assertEquals(3, spinner(R.id.spinner_fragement_filter).getCount());
        Spinner years = spinner(R.id.spinner_fragement_yearto);
        // The year list ends with the current year and the one before it holds the previous year,
        // so this check keeps passing as the calendar advances.
        int last = years.getCount() - 1;
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), ((LabeledValue) years.getItemAtPosition(last)).getValue());
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 1, ((LabeledValue) years.getItemAtPosition(last - 1)).getValue());
        Spinner countries = spinner(R.id.spinner_fragement_country);
        // Countries arrive asynchronously, so the test waits for 11 entries before reading
        // position 1 through the adapter's getView.
        waitUntil(() -> countries.getCount() == 11);
        assertEquals("ایران", ((TextView) countries.getAdapter().getView(1, null, countries)
                .findViewById(R.id.textView)).getText().toString());
    }

    @Test
    public void searchOpensTopWithTheCriteriaAndOnlyMatchingPosters() {
        Spinner genres = spinner(R.id.spinner_fragement_genre);
        // the drop-down row of genre 3 ("انیمیشن") is tapped: it toggles its check
        genres.getAdapter().getDropDownView(3, null, genres).findViewById(R.id.textView).performClick();
        // Position 0 of the genre spinner shows a count of the checked genres; after one toggle it
        // must read as one item selected, trailing space included.
        assertEquals("1 آیتم انتخاب شده ", ((TextView) genres.getAdapter().getView(0, null, genres)
                .findViewById(R.id.textView)).getText().toString());
        Spinner from = spinner(R.id.spinner_fragement_yearfrom);
        // Finds 2010 by its value rather than by position, so the test doesn't depend on where the
        // year list starts.
        for (int i = 0; i < from.getCount(); i++) {
            if (((LabeledValue) from.getItemAtPosition(i)).getValue() == 2010) from.setSelection(i);
        }
        activity.findViewById(R.id.btn_search).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TopActivity.class.getName(), next.getComponent().getClassName());
        // The criteria travel as extras: the genres as an Integer list under "Genre", and the
        // start year as a string under "PublishFrom".
        assertEquals(List.of(3), next.getIntegerArrayListExtra("Genre"));
        assertEquals("2010", next.getStringExtra("PublishFrom"));
        TopActivity top = Robolectric.buildActivity(TopActivity.class, next).setup().get();
        RecyclerView grid = top.findViewById(R.id.recycler_view_activity_top);
        Set<String> titles = new TreeSet<>();
        // Waits until all four matching posters are laid out as children, so getChildAt can read
        // each title; a set is used because their order is not asserted.
        waitUntil(() -> grid.getAdapter().getItemCount() == 4 && grid.getChildCount() == 4);
        for (int i = 0; i < 4; i++) {
            titles.add(((TextView) grid.getChildAt(i).findViewById(R.id.item_poster_text_title)).getText().toString());
        }
        assertEquals(Set.of("راز دره", "باغ نارنج", "شکارچی", "نامه‌های قدیمی"), titles);
    }
}
