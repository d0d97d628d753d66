/*
 * Shows a paged grid of list items, fetched either by genre and sort order or by an advanced
 * search described in the launching intent. onCreate reads the extras, builds the views and the
 * grid, attaches the listeners, then loads the first page. The page counter, the canLoadMore flag
 * and the items list are shared by the scroll listener, the refresh and retry handlers and the
 * request callback. A scroll near the end clears the flag and asks for the next page; a non-empty
 * answer appends its items, advances the page and sets the flag again. Refresh and retry reset the
 * page and the list before reloading, and currentCall lets the callback ignore answers to requests
 * started before a reset.
 */
package com.rallafen.app.ui.activities;

import locale.LocaleContextWrapper;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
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

import config.AdminConfig;

import api.ApiClient;
import api.ApiService;

import java.util.ArrayList;
import java.util.List;

import model.ListItem;

import app.adapter.FavoritesAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TopActivity extends AppCompatActivity {

    private AdminConfig adminConfig;
    private FavoritesAdapter adapter;
    private String advanceSearch;
    private boolean canLoadMore;
    private int firstVisibleItem;
    private GridLayoutManager gridLayoutManager;
    private LinearLayout errorLayout;
    private ImageView emptyListImage;

    private int loadedCount;

    private RelativeLayout loadMoreLayout;
    private LinearLayout loadingLayout;
    private Boolean nativeAdsFlag;
    private String order;
    private Integer page;

    private Integer pageSize;

    private RecyclerView recyclerView;

    private SwipeRefreshLayout swipeRefreshLayout;

    private Button tryAgainButton;
    private int totalItemCount;
    private int visibleItemCount;



    /**
     * page starts at 0 so the first loadItems shows the full-screen loader, and canLoadMore starts
     * true so scrolling can ask for more once the first page is in.
     */
    public TopActivity() {
        this.canLoadMore = true;
        Integer valueOf = Integer.valueOf(0);
        this.page = valueOf;
        this.initialPage = valueOf;
        this.resetPage = valueOf;
        this.items = new ArrayList<>();
        this.pageSize = Integer.valueOf(2);
        this.nativeAdsFlag = Boolean.FALSE;
        this.loadedCount = 0;
    }

    private void readOrderExtra() {
        // Null when the extra is absent; the value is passed unchanged to the genre query on every
        // page.
        this.order = getIntent().getStringExtra("order");
    }

    private void setupListeners() {
        this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh puts the page back to 0, so loadItems shows the full loader and fetches
                // the first page; the list is cleared and the adapter notified before the request,
                // so old rows are not left on screen beside the new ones.
                TopActivity.this.resetPage = Integer.valueOf(0);
                TopActivity.this.page = Integer.valueOf(0);
                TopActivity.this.canLoadMore = true;
                TopActivity.this.items.clear();
                TopActivity.this.adapter.notifyDataSetChanged();
                TopActivity.this.loadItems();
            }
        });
        this.tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry from the error layout performs the same reset and reload as
                // pull-to-refresh.
                TopActivity.this.resetPage = Integer.valueOf(0);
                TopActivity.this.page = Integer.valueOf(0);
                TopActivity.this.canLoadMore = true;
                TopActivity.this.items.clear();
                TopActivity.this.adapter.notifyDataSetChanged();
                TopActivity.this.loadItems();
            }
        });
        // Load the next page once the end of the grid is reached while scrolling down
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls are checked, so scrolling up never starts a load.
                if (dy > 0) {
                    TopActivity.this.visibleItemCount = TopActivity.this.gridLayoutManager.getChildCount();
                    TopActivity.this.totalItemCount = TopActivity.this.gridLayoutManager.getItemCount();
                    TopActivity.this.firstVisibleItem = TopActivity.this.gridLayoutManager.findFirstVisibleItemPosition();
                    // With 12 items, 9 children on screen and the first visible at position 3, 9 +
                    // 3 >= 12 starts a load; the flag is cleared first so further scroll events
                    // cannot start duplicate requests before the answer arrives.
                    if (TopActivity.this.canLoadMore && TopActivity.this.visibleItemCount + TopActivity.this.firstVisibleItem >= TopActivity.this.totalItemCount) {
                        TopActivity.this.canLoadMore = false;
                        TopActivity.this.loadItems();
                    }
                }
            }
        });
    }

    private void setupViews() {
        boolean isTablet = getResources().getBoolean(R.bool.isTablet);
        Display display = ((WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // Orientation is judged from the display's pixel size, and the same flag sets the column
        // count below.
        boolean landscape = metrics.widthPixels > metrics.heightPixels;
        // Any value other than "FALSE" turns this branch on; ADMIN_NATIVE_LINES must then parse as
        // an integer, or parseInt throws during onCreate.
        if (!this.adminConfig.getValue("ADMIN_NATIVE_TYPE").equals("FALSE")) {
            this.nativeAdsFlag = Boolean.FALSE;
            int nativeLine = Integer.parseInt(this.adminConfig.getValue("ADMIN_NATIVE_LINES"));
            if (!landscape) {
                this.pageSize = Integer.valueOf(nativeLine * 3);
            } else {
                this.pageSize = Integer.valueOf(nativeLine * 6);
            }
            // This last assignment decides the result: pageSize is lines times three in either
            // orientation, so 2 lines give 6.
            this.pageSize = Integer.valueOf(Integer.parseInt(this.adminConfig.getValue("ADMIN_NATIVE_LINES")) * 3);
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        String title = getIntent().getStringExtra("title");
        // Any non-null value of this extra switches loadItems to the advanced search.
        this.advanceSearch = getIntent().getStringExtra("AdvanceSearch");
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.loadingLayout = (LinearLayout) findViewById(R.id.linear_layout_load_top_activity);
        this.loadMoreLayout = (RelativeLayout) findViewById(R.id.relative_layout_load_more);
        this.swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout_list_top_search);
        this.tryAgainButton = (Button) findViewById(R.id.button_try_again);
        this.emptyListImage = (ImageView) findViewById(R.id.image_view_empty_list);
        this.errorLayout = (LinearLayout) findViewById(R.id.linear_layout_layout_error);
        this.recyclerView = (RecyclerView) findViewById(R.id.recycler_view_activity_top);
        // The adapter wraps the same items list that the callback appends to and that refresh
        // clears, so notifyDataSetChanged is enough to update the grid.
        this.adapter = new FavoritesAdapter(this.items, this);
        // Six columns when the display is wider than tall, three otherwise.
        if (landscape) {
            this.gridLayoutManager = new GridLayoutManager(getApplicationContext(), 6, RecyclerView.VERTICAL, false);
        } else {
            this.gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3, RecyclerView.VERTICAL, false);
        }
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.setLayoutManager(this.gridLayoutManager);
    }

    private void loadItems() {
        // The first page shows the full-screen loader; later pages show only the smaller load-more
        // indicator.
        if (this.page.intValue() == 0) {
            this.loadingLayout.setVisibility(View.VISIBLE);
        } else {
            this.loadMoreLayout.setVisibility(View.VISIBLE);
        }

        // The pull-to-refresh spinner is stopped at once, since the loaders above already show
        // progress.
        this.swipeRefreshLayout.setRefreshing(false);
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        Call<List<ListItem>> call;

        if (this.advanceSearch != null) {
            // All filters are read from the intent on every call; only the page number changes
            // between requests.
            call = apiService.advancedSearch(getIntent().getStringExtra("Type"), getIntent().getStringArrayListExtra("Genre"), getIntent().getStringArrayListExtra("Country"), getIntent().getStringExtra("MinRank"), getIntent().getStringExtra("PublishFrom"), getIntent().getStringExtra("PublishTo"), getIntent().getStringExtra("Dubbed"), getIntent().getStringExtra("SoftSub"), getIntent().getStringExtra("Order"), this.page);
        } else {
            // The genre defaults to 0 when the extra is absent, and the second argument is always
            // 0.
            call = apiService.getPostersByGenre(Integer.valueOf( getIntent().getIntExtra("genre", 0)), Integer.valueOf(0), this.order, this.page);
        }

        // Stored before enqueue so the callback can tell whether its call is still the latest one.
        this.currentCall = call;
        call.enqueue(new Callback<List<ListItem>>() {
            @Override
            public void onResponse(Call<List<ListItem>> call, Response<List<ListItem>> response) {
                // A refresh or retry while this request is in flight makes a newer call current,
                // so this stale answer returns without touching the list or the loaders.
                if (call != TopActivity.this.currentCall) return;
                if (response.isSuccessful()) {
                    // An empty page after the first leaves the list unchanged and does not set
                    // canLoadMore again, so a scroll-triggered load that finds no more items stops
                    // further scroll loads until a refresh or retry.
                    if (response.body().size() > 0) {
                        for (int i = 0; i < response.body().size(); i++) {
                            TopActivity.this.items.add(response.body().get(i));
                        }
                        TopActivity.this.errorLayout.setVisibility(View.GONE);
                        TopActivity.this.recyclerView.setVisibility(View.VISIBLE);
                        TopActivity.this.emptyListImage.setVisibility(View.GONE);
                        TopActivity.this.adapter.notifyDataSetChanged();
                        // The page advances only after items arrive, so the next request asks for
                        // the following page.
                        TopActivity.this.page = Integer.valueOf(TopActivity.this.page.intValue() + 1);
                        TopActivity.this.canLoadMore = true;
                    } else if (TopActivity.this.page.intValue() == 0) {
                        TopActivity.this.errorLayout.setVisibility(View.GONE);
                        TopActivity.this.recyclerView.setVisibility(View.GONE);
                        TopActivity.this.emptyListImage.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A non-success status hides the grid and shows the error layout, whose button
                    // reloads from the first page.
                    TopActivity.this.errorLayout.setVisibility(View.VISIBLE);
                    TopActivity.this.recyclerView.setVisibility(View.GONE);
                    TopActivity.this.emptyListImage.setVisibility(View.GONE);
                }
                // These loaders are hidden after every current answer, whether items, an empty
                // page or an error.
                TopActivity.this.loadMoreLayout.setVisibility(View.GONE);
                TopActivity.this.swipeRefreshLayout.setRefreshing(false);
                TopActivity.this.loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<List<ListItem>> call, Throwable t) {
                // On a network failure canLoadMore is left as it was; after a scroll-triggered
                // load it stays false, so only retry or refresh will load again.
                if (call != TopActivity.this.currentCall) return;
                TopActivity.this.errorLayout.setVisibility(View.VISIBLE);
                TopActivity.this.recyclerView.setVisibility(View.GONE);
                TopActivity.this.emptyListImage.setVisibility(View.GONE);
                TopActivity.this.loadMoreLayout.setVisibility(View.GONE);
                TopActivity.this.loadingLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top);
        this.adminConfig = new AdminConfig(getApplicationContext());
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        readOrderExtra();
        setupViews();
        setupListeners();
        loadItems();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        super.onBackPressed();
        return true;
    }

    private Integer initialPage;
    private Integer resetPage;
    /** The latest request; answers to earlier ones, made stale by a reset, are dropped. */
    private Call<List<ListItem>> currentCall;
    /**
     * Package-private and created in the constructor, so it exists before setupViews hands it to
     * the adapter; it is cleared by refresh and retry and appended to by the callback.
     */
    ArrayList<ListItem> items;
}
