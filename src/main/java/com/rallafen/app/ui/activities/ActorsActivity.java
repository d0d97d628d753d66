/*
 * Shows a searchable, paged three-column grid of actors fetched from the API through Retrofit.
 * loadActors requests the current page for the current query, appends the results to the list the
 * adapter shares and advances the page only when items arrive. Search, closing the search,
 * pull-to-refresh and try-again each reset the paging state and the list before reloading from
 * page 0, while scrolling down to the end loads the next page. canLoadMore keeps scrolling from
 * starting overlapping loads, and currentCall lets each callback ignore answers to requests made
 * stale by a reset.
 */
package com.rallafen.app.ui.activities;

import locale.LocaleContextWrapper;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.rallafen.app.R;

import app.adapter.ActorAdapter;
import model.Actor;
import api.ApiClient;
import api.ApiService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActorsActivity extends AppCompatActivity {

    /**
     * The adapter is built over this same list, so it is cleared and filled in place and each
     * change is followed by notifyDataSetChanged.
     */
    ArrayList<Actor> actors = new ArrayList<>();
    private ActorAdapter adapter;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private SwipeRefreshLayout refreshLayout;
    private RelativeLayout loadMoreLayout;
    private LinearLayout loadingLayout, errorLayout;

    private ImageView emptyImage;

    private Integer nextPage = 0;
    /**
     * Set false just before a scroll-triggered load and true again only after a non-empty page, so
     * after a failure or an empty later page scrolling loads nothing more until a reset.
     */
    private boolean canLoadMore = true;
    private int firstVisibleItem, visibleItemCount, totalItemCount;

    private Button tryAgainButton;

    private ImageView searchButton, closeSearchButton;

    private EditText searchEditText;
    /**
     * While no search is active the literal string "null" is the query sent to the API;
     * onCloseSearchClick restores it.
     */
    private String query = "null";
    /**
     * Zero-based index of the next page to request; at 0, loadActors shows the full-screen loader
     * instead of the load-more footer.
     */
    private Integer page = 0;
    private Integer startPage = 0;
    /** The latest request; answers to earlier ones, made stale by a reset, are dropped. */
    private Call<List<Actor>> currentCall;

    @Override
    protected void attachBaseContext(Context newBase) {super.attachBaseContext(LocaleContextWrapper.wrap(newBase));}

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_actors);

        // Forces right-to-left layout whatever the device locale is.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Views and the adapter must be bound before setListeners uses them and before the first
        // load fills the list.
        bindViews();

        setListeners();

        loadActors();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void setListeners() {
        searchEditText.setOnEditorActionListener((v, actionId, event) -> {
            // A search needs more than two characters, so "ab" is ignored and "abc" starts a new
            // search; returning false leaves the editor's default action handling in place.
            if (searchEditText.getText().length() > 2) {

                // Same reset as the other reload paths: back to page 0, loading re-enabled and the
                // old results removed before the new request.
                startPage = 0;
                page = 0;
                canLoadMore = true;
                actors.clear();
                adapter.notifyDataSetChanged();

                query = searchEditText.getText().toString().trim();
                loadActors();

                closeSearchButton.setVisibility(View.VISIBLE);

            }
            return false;
        });

        closeSearchButton.setOnClickListener(this::onCloseSearchClick);

        searchButton.setOnClickListener(this::onSearchClick);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                startPage = 0;
                page = 0;
                canLoadMore = true;
                actors.clear();
                adapter.notifyDataSetChanged();

                loadActors();

            }
        });

        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startPage = 0;
                page = 0;
                canLoadMore = true;
                actors.clear();
                adapter.notifyDataSetChanged();

                loadActors();

            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Only downward scrolls are checked. For example, with 9 items, the first visible
                // at position 3 and 6 children shown, 3 + 6 >= 9, so the next page is requested.
                if (dy > 0) { //check for scroll down
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    if (canLoadMore) {
                        if ((firstVisibleItem + visibleItemCount) >= totalItemCount) {
                            // Cleared before the request so further scroll events cannot start a
                            // duplicate load of the same page.
                            canLoadMore = false;
                            loadActors();
                        }
                    }
                }
            }
        });
    }

    private void bindViews() {

        searchButton = findViewById(R.id.image_view_activity_actors_search);
        closeSearchButton = findViewById(R.id.image_view_activity_actors_close_search);
        searchEditText = findViewById(R.id.edit_text_actors_activity_actors);
        loadingLayout = findViewById(R.id.linear_layout_load_actors_activity);
        loadMoreLayout = findViewById(R.id.relative_layout_load_more);
        refreshLayout = findViewById(R.id.swipe_refresh_layout_list_actors_search);
        tryAgainButton = findViewById(R.id.button_try_again);
        emptyImage = findViewById(R.id.image_view_empty_list);

        errorLayout = findViewById(R.id.linear_layout_layout_error);

        recyclerView = findViewById(R.id.recycler_view_activity_actors);

        adapter = new ActorAdapter(actors, this);
        layoutManager = new GridLayoutManager(this, 3);

        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Does the same as the keyboard search action, with the same minimum of three characters.
     */
    private void onSearchClick(View v) {
        if (searchEditText.getText().length() > 2) {

            startPage = 0;
            page = 0;
            canLoadMore = true;
            actors.clear();
            adapter.notifyDataSetChanged();

            query = searchEditText.getText().toString().trim();
            loadActors();

            closeSearchButton.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Drops the search and reloads the unfiltered list from page 0, then hides the close button
     * again.
     */
    private void onCloseSearchClick(View v) {
        startPage = 0;
        page = 0;
        canLoadMore = true;
        actors.clear();
        adapter.notifyDataSetChanged();

        query = "null";

        searchEditText.setText("");

        loadActors();

        closeSearchButton.setVisibility(View.GONE);
    }

    private void loadActors() {

        if (page == 0) loadingLayout.setVisibility(View.VISIBLE);
        else loadMoreLayout.setVisibility(View.VISIBLE);
        // Stops the swipe spinner at once, because progress is shown by the loading and load-more
        // layouts instead.
        refreshLayout.setRefreshing(false);

        ApiService api_service = ApiClient.getClient().create(ApiService.class);

        // Recording the call before enqueueing it lets both callbacks tell whether a later reset
        // has replaced it.
        Call<List<Actor>> call = currentCall = api_service.getActors(page, query);
        call.enqueue(new Callback<List<Actor>>() {
            @Override
            public void onFailure(Call<List<Actor>> call, Throwable t) {
                // A stale failure must not show the error over results from a newer request.
                if (call != currentCall) return;

                errorLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                emptyImage.setVisibility(View.GONE);

                loadMoreLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);

            }

            @Override
            public void onResponse(Call<List<Actor>> call, Response<List<Actor>> response) {
                if (call != currentCall) return;

                if (response.isSuccessful()) {

                    if (response.body().size() > 0) {

                        for (int i = 0; i < response.body().size(); i++) {
                            actors.add(response.body().get(i));
                        }

                        errorLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyImage.setVisibility(View.GONE);

                        adapter.notifyDataSetChanged();

                        // Advancing only on non-empty pages means the next scroll asks for the
                        // page after the one just shown.
                        page++;

                        canLoadMore = true;

                    } else if (page == 0){
                        errorLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        emptyImage.setVisibility(View.VISIBLE);
                    }

                } else {
                    // A non-success HTTP status is treated like a network failure and hides the
                    // list behind the error layout.
                    errorLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    emptyImage.setVisibility(View.GONE);
                }

                // Every indicator is hidden whichever branch ran, so no loader stays on screen
                // after an answer.
                loadMoreLayout.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
                loadingLayout.setVisibility(View.GONE);

            }
        });

    }

}
