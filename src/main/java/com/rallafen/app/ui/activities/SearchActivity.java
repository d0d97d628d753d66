/*
 * Shows a search screen that sends the text in the search box to the server through a Retrofit
 * service and lists the returned items in a grid. onCreate binds the views, attaches the listeners
 * and starts a first search. Later searches start when the text changes, when the list is pulled
 * to refresh or when the retry button is pressed. Each search goes through loadSearchResults,
 * which moves itself onto the main thread and stores its call in currentCall. Only the answer to
 * that newest call may update the shared items list and the error, empty or result views.
 */
package com.rallafen.app.ui.activities;

import locale.LocaleContextWrapper;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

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

import model.ListItem;
import model.SearchResponse;

import app.adapter.FavoritesAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchActivity extends AppCompatActivity {


    private AdminConfig preferences;

    private ImageView clearButton;
    private ImageView backButton;
    private String title;
    private LinearLayout loadingLayout;
    private Button tryAgainButton;
    private EditText searchEditText;
    private SwipeRefreshLayout swipeRefreshLayout;
    private boolean isReloading = true;
    private LinearLayout errorLayout;
    private ImageView emptyImage;
    /**
     * pageIndex, initialPage and currentPage all start at 0, and the refresh and text listeners
     * set currentPage and pageIndex back to 0 before each new search.
     */
    private Integer pageIndex, initialPage = pageIndex = 0, currentPage = initialPage;
    private RecyclerView recyclerView;

    /**
     * Handed to the adapter in bindViews; each change made to it in this class is followed by
     * adapter.notifyDataSetChanged().
     */
    ArrayList<ListItem> items = new ArrayList<>();
    ArrayList<ListItem> rows = new ArrayList<>();
    private GridLayoutManager gridLayoutManager;

    private boolean isTablet;

    private Integer columns = 2;
    private FavoritesAdapter adapter;
    private Boolean isLoading = false;
    private int scrollPosition = 0;
    /** The latest search; answers to earlier ones, for older text, are dropped. */
    private Call<SearchResponse> currentCall;


    /**
     * set listeners on views
     */
    private void setListeners() {

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Paging is reset and both lists are emptied before the new search, so old results
                // leave the screen while the request runs.
                currentPage = pageIndex = 0;
                isReloading = true;

                items.clear();
                rows.clear();
                adapter.notifyDataSetChanged();

                // The search starts on a new thread, but loadSearchResults posts itself back to
                // the main thread at once, so the request and every view update start on the UI
                // thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        loadSearchResults();
                    }
                }).start();
            }
        });


        this.searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke searches the whole current text; a search still running when the
                // next one starts is dropped on arrival, because currentCall has moved on.
                currentPage = pageIndex = 0;
                isReloading = true;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        loadSearchResults();
                    }
                }).start();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Retry calls the search directly on the main thread and repeats it with the current text.
        tryAgainButton.setOnClickListener(v -> loadSearchResults());

        this.clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the box fires onTextChanged, which then runs a search with an empty
                // string.
                searchEditText.setText("");
            }
        });
    }


    private void bindViews() {

        searchEditText = (EditText) findViewById(R.id.edit_text_search);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            searchEditText.setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG_RTL);
        }


        this.clearButton = (ImageView) findViewById(R.id.image_view_activity_home_close_search);


        // The resource flag is overwritten by the orientation test below. A display wider than
        // tall, e.g. 1920x1080, counts as a tablet and later gets 6 grid columns, while a
        // 1080x1920 one gets 3.
        isTablet = getResources().getBoolean(R.bool.isTablet);

        final WindowManager wm = (WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE);
        final Display display = wm.getDefaultDisplay();
        final DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        if (metrics.widthPixels > metrics.heightPixels) {
            isTablet = true;
        } else {
            isTablet = false;
        }


        Bundle extras = getIntent().getExtras();


        // The query is set before setListeners runs, so it does not fire the TextWatcher, and
        // onCreate starts the first search itself.
        searchEditText.setText(extras.getString("query"));

        searchEditText.setFocusableInTouchMode(true);
        searchEditText.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE); // show keyboard
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(this.title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        this.loadingLayout = (LinearLayout) findViewById(R.id.linear_layout_load_search_activity);

        this.swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout_list_search_search);
        this.backButton = (ImageView) findViewById(R.id.image_view_activity_actors_back);


        this.tryAgainButton = (Button) findViewById(R.id.button_try_again);
        this.emptyImage = (ImageView) findViewById(R.id.image_view_empty_list);
        this.errorLayout = (LinearLayout) findViewById(R.id.linear_layout_layout_error);
        this.recyclerView = (RecyclerView) findViewById(R.id.recycler_view_activity_search);


        adapter = new FavoritesAdapter(items, this);


        this.recyclerView.setHasFixedSize(true);


        this.recyclerView.setAdapter(adapter);
    }

    /*
     *  load search results from server
     * */
    private void loadSearchResults() {
        // When called from a worker thread it reruns itself on the main thread, so the views and
        // currentCall are touched only from the UI thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThread(this::loadSearchResults);
            return;
        }

        // Stops the pull-to-refresh spinner as soon as a request is sent.
        swipeRefreshLayout.setRefreshing(false);
        ApiService api = ApiClient.getClient().create(ApiService.class);
        // The call is stored in currentCall before it is enqueued. If the user types "a" and then
        // "ab", the answer for "a" comes back with a call that is no longer currentCall and is
        // ignored.
        Call<SearchResponse> call = currentCall = api.search(searchEditText.getText().toString());
        call.enqueue(new Callback<SearchResponse>() {

            @Override
            public void onResponse(Call<SearchResponse> call, Response<SearchResponse> response) {
                if (call != currentCall) return;
                if (response.isSuccessful()) {

                    // A new layout manager is built for each successful answer, with 6 columns
                    // when isTablet is set and 3 otherwise, and it is attached further down with
                    // setLayoutManager.
                    if (isTablet) {
                        SearchActivity.this.gridLayoutManager = new GridLayoutManager(getApplicationContext(), 6, GridLayoutManager.VERTICAL, false);
                    } else {
                        SearchActivity.this.gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3, GridLayoutManager.VERTICAL, false);
                    }


                    // A null item list leaves items as it was. Otherwise the old results are
                    // replaced, and each new item gets view type 1 before it is added.
                    if (response.body().getItems() != null) {
                        items.clear();
                        for (int i = 0; i < response.body().getItems().size(); i++) {
                            items.add(response.body().getItems().get(i).setViewType(1));
                        }


                    }


                    // The empty image appears only when both rows and items are empty. Any result
                    // shows the list and hides the error and empty views.
                    if (rows.size() == 0 && items.size() == 0) {
                        errorLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        emptyImage.setVisibility(View.VISIBLE);
                    } else {
                        errorLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyImage.setVisibility(View.GONE);
                    }


                } else {
                    // An HTTP status outside 200–299 shows the error layout, which holds the retry
                    // button.
                    errorLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    emptyImage.setVisibility(View.GONE);
                }
                swipeRefreshLayout.setRefreshing(false);
                loadingLayout.setVisibility(View.GONE);

                recyclerView.setLayoutManager(gridLayoutManager);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<SearchResponse> call, Throwable t) {
                // A network or parsing failure on the newest call shows the error layout, and
                // failures of older calls are ignored just as their answers are.
                if (call != currentCall) return;
                errorLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                emptyImage.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
            }

        });


    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context passes through LocaleContextWrapper before the activity reads any
        // resources.
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search);

        // Makes the whole window lay out right to left, whatever the device locale.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);


        preferences = new AdminConfig(getApplicationContext());

        // bindViews has to run before setListeners, because the listeners are attached to the
        // views it finds and use the adapter it creates.
        bindViews();
        setListeners();

        new Thread(new Runnable() {
            @Override
            public void run() {
                loadSearchResults();
            }
        }).start();

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:

                // The toolbar's up arrow works like the back key and leaves the search screen.
                super.onBackPressed();

                return true;

            default:

                return super.onOptionsItemSelected(item);


        }

    }

}
