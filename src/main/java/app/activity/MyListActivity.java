/*
 * Shows two tabs backed by a ViewPager. Page 0 holds favourites and page 1 holds downloads, and
 * the TabLayout takes its tab labels from the pager adapter.
 */
package app.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.rallafen.app.R;

import app.downloads.DownloadsFragment;
import app.downloads.SeriesFragment;
import locale.LocaleContextWrapper;

/**
 * The user's own lists: favourites and downloaded files, two pages of a ViewPager. The pager
 * adapter tells each fragment through setUserVisibleHint when it is the page shown.
 */
public class MyListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.my_list_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ViewPager viewPager = findViewById(R.id.view_pager_my_list);
        // With this behaviour flag the adapter calls setUserVisibleHint on the fragments as the
        // current page changes, instead of moving their lifecycle state.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls getItem only when the fragment manager holds no
                // fragment for that position yet, so new instances are created on the first visit
                // only.
                return position == 0 ? new SeriesFragment() : new DownloadsFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // The same position test as getItem, so each tab title matches its page.
                return getString(position == 0 ? R.string.my_list_favorites : R.string.my_list_downloads);
            }
        });
        ((TabLayout) findViewById(R.id.tab_layout_my_list)).setupWithViewPager(viewPager);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the activity's resources follow the locale that
        // LocaleContextWrapper applies.
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow reports itself as android.R.id.home; every other menu item goes
        // to the default handling.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        super.onBackPressed();
        return true;
    }
}
