/*
 * Shows the posters of one category, passed in the "category" extra, in a three-column grid that
 * loads further pages as the user scrolls. loadNextPage requests the current page, appends the
 * result to searchRows, which the adapter displays directly, and advances page. canLoadMore gates
 * the scroll listener so that a scroll starts only one page request at a time. Swipe-to-refresh
 * and the retry button reset paging and clear the rows, and currentCall lets answers to superseded
 * requests be ignored. A non-null "from" extra makes back and up open HomesActivity instead.
 */
package com.rallafen.app.ui.activities;

import locale.LocaleContextWrapper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.rallafen.app.R;

import app.model.Category;
import model.ListItem;
import api.ApiClient;
import api.ApiService;
import app.adapter.FavoritesAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoryActivity extends AppCompatActivity {
    private SwipeRefreshLayout refreshLayout;
    private Button retryButton;
    private LinearLayout errorLayout, loadingLayout;
    private RecyclerView recyclerView;
    private ImageView emptyImage;
    private RelativeLayout loadMoreLayout;

    private GridLayoutManager layoutManager;
    /**
     * Scratch values that the scroll listener refreshes on each downward scroll.
     */
    private int totalItemCount, firstVisibleItem, visibleItemCount;

    private Category category;
    /**
     * Cleared when a scroll-triggered request starts and set again only after a page with items
     * arrives, so an empty or failed later page stops further paging until refresh or retry.
     */
    private boolean canLoadMore = true;

    private String from;

    /**
     * page is the zero-based index of the next page to request; it counts up only after a
     * non-empty answer.
     */
    private Integer page = 0, startPage = 0, pageBackup = startPage;
    private FavoritesAdapter adapter;
    /**
     * The same list object is handed to the adapter, so rows appended here appear after
     * notifyDataSetChanged.
     */
    ArrayList<ListItem> searchRows = new ArrayList<>();
    private String sortOrder = "created";
    /** The latest request; answers to earlier ones, made stale by a reset, are dropped. */
    private Call<List<ListItem>> currentCall;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        // When opened with a "from" extra, back starts HomesActivity and finishes this screen
        // instead of taking the normal back path.
        if (this.from != null) {
            startActivity(new Intent(getApplicationContext(), HomesActivity.class));
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        // Extras are read before bindViews, which needs category for the toolbar title;
        // loadNextPage then fetches page 0.
        readIntentExtras();
        bindViews();
        setListeners();
        loadNextPage();
    }

    private void loadNextPage() {
        // The first page shows the full loading view, and later pages only the load-more footer.
        if (page == 0) {
            loadingLayout.setVisibility(View.VISIBLE);
        } else {
            loadMoreLayout.setVisibility(View.VISIBLE);
        }
        refreshLayout.setRefreshing(false);
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        // The second argument is fixed at 0. Each call replaces currentCall, so if a refresh
        // starts while page 2 is in flight, page 2's answer no longer matches and is dropped
        // instead of mixing into the fresh list.
        Call<List<ListItem>> call = currentCall = apiService.getPostersByCategory(category.getId(), 0, page);
        call.enqueue(new Callback<List<ListItem>>() {
                    @Override
                    public void onResponse(Call<List<ListItem>> call, Response<List<ListItem>> response) {
                        if (call != currentCall) return;
                        if (response.isSuccessful()) {
                            if (response.body().size() > 0) {
                                for (int index = 0; index < response.body().size(); index++) {
                                    searchRows.add(response.body().get(index));
                                }

                                errorLayout.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                emptyImage.setVisibility(View.GONE);
                                adapter.notifyDataSetChanged();
                                page++;
                                canLoadMore = true;
                            } else if (page == 0) {
                                errorLayout.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.GONE);
                                emptyImage.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // A failed later page also hides the rows already loaded behind the
                            // error view.
                            errorLayout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            emptyImage.setVisibility(View.GONE);
                        }

                        loadMoreLayout.setVisibility(View.GONE);
                        refreshLayout.setRefreshing(false);
                        loadingLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(Call<List<ListItem>> call, Throwable t) {
                        if (call != currentCall) return;
                        errorLayout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        emptyImage.setVisibility(View.GONE);

                        loadMoreLayout.setVisibility(View.GONE);
                        loadingLayout.setVisibility(View.GONE);
                    }
                }
        );
    }

    private void readIntentExtras() {
        this.category = (Category) getIntent().getParcelableExtra("category");
        this.from = getIntent().getStringExtra("from");
    }

    private void setListeners() {

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting page before loadNextPage makes it fetch page 0 with the full loading
                // view; clearing and notifying first empties the grid.
                page = pageBackup = 0;
                canLoadMore = true;
                searchRows.clear();
                adapter.notifyDataSetChanged();
                loadNextPage();
            }
        });

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same reset as a refresh, reached from the error view.
                page = pageBackup = 0;
                canLoadMore = true;
                searchRows.clear();
                adapter.notifyDataSetChanged();
                loadNextPage();
            }
        });

        // Loads the next page once the end of the grid is reached
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls count. With 30 items, the first visible at position 21 and
                // 9 children shown, 9 + 21 >= 30 triggers the next page.
                if (dy > 0) {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    if (canLoadMore) {
                        if ((visibleItemCount + firstVisibleItem) >= totalItemCount) {
                            // Cleared before the request, so further scroll events during it start
                            // no duplicate request.
                            canLoadMore = false;
                            loadNextPage();
                        }
                    }
                }
            }
        });
    }

    private void bindViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(category.getTitle());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        loadingLayout = (LinearLayout) findViewById(R.id.linear_layout_load_category_activity);
        loadMoreLayout = (RelativeLayout) findViewById(R.id.relative_layout_load_more);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout_list_category_search);
        retryButton = (Button) findViewById(R.id.button_try_again);
        emptyImage = (ImageView) findViewById(R.id.image_view_empty_list);
        errorLayout = (LinearLayout) findViewById(R.id.linear_layout_layout_error);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_activity_category);
        // Three columns per row; the scroll check counts items, not rows.
        layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FavoritesAdapter(searchRows, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up mirrors onBackPressed: with a from extra it opens HomesActivity and finishes
                // this screen.
                if (this.from != null) {
                    startActivity(new Intent(getApplicationContext(), HomesActivity.class));
                    finish();
                } else {
                    super.onBackPressed();
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
