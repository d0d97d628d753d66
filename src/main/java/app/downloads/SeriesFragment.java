/*
 * Shows, as a grid, the items whose ids are cached locally under "fav", requesting them from the
 * API page by page with a page size of 20. On view creation the fragment reads ad and subscription
 * settings from AdminConfig and builds its views, then wires its listeners. loadSeries requests
 * the current page and appends the answer to seriesList, which the adapter displays.
 * Pull-to-refresh, the retry button and becoming visible each reset the list to its header item
 * and page 1 before loading, while scrolling to the end loads the next page. The fields page and
 * canLoadMore decide which request runs and which answers are kept.
 */
package app.downloads;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.rallafen.app.R;

import config.AdminConfig;

import api.ApiClient;
import api.ApiService;

import app.adapter.FavoritesAdapter;

import com.rallafen.app.classess.UiHelper;

import java.util.ArrayList;
import java.util.List;

import cache.LocalCache;

import model.Genre;
import model.ListItem;

import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Call;

public class SeriesFragment extends Fragment {
  private View rootView;

  private LinearLayout loadingLayout;
  private LinearLayout errorLayout;
  private RelativeLayout loadMoreLayout;
  private SwipeRefreshLayout refreshLayout;
  private Button retryButton;

  private RecyclerView recyclerView;
  private FavoritesAdapter adapter;
  private GridLayoutManager layoutManager;

  /**
   * The same list object is handed to FavoritesAdapter in setupViews and changed in place, so
   * every add or clear must be followed by a notifyDataSetChanged call.
   */
  private List<ListItem> seriesList = new ArrayList<>();
  private ImageView emptyImage;

  /**
   * These three are refreshed on each downward scroll event and read only in that same event.
   */
  private int firstVisibleItem;
  private int totalItemCount;
  private int visibleItemCount;

  /**
   * Cleared when a scroll starts a load, and set back to true only after a non-empty page or a
   * reset; a failure or an empty page leaves it false, which stops scroll paging until a refresh,
   * retry or re-show.
   */
  private boolean canLoadMore = true;
  /**
   * The 1-based page to request next; it grows only after a non-empty answer and doubles as the
   * check that drops stale answers.
   */
  private Integer page = 1;

  private Integer defaultOffset = 0;
  private Integer offset = defaultOffset;
  private int itemCounter = 0;

  /**
   * Overwritten in setupViews with the configured line count times the grid's column count, e.g.
   * ADMIN_NATIVE_LINES "2" in portrait gives 2 × 3 = 6.
   */
  private Integer adsInterval = 2;
  private Boolean adsEnabled = false;
  private AdminConfig adminConfig;

  private int retryCount = 0;

  @Override
  public View onCreateView(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_series, container, false);
    // Position 0 holds a view-type-2 header item; every reset (refresh, retry, becoming visible)
    // clears the list and re-adds it, so real results always start at index 1. A list kept from an
    // earlier view of this fragment has it already.
    if (seriesList.isEmpty()) seriesList.add(new ListItem().setViewType(2));
    // Must exist before setupViews, which reads ad settings and isSubscribed through it.
    adminConfig = new AdminConfig(getActivity().getApplicationContext());
    // setupViews assigns the views that setupListeners uses, so this order avoids null views
    // there.
    setupViews();
    setupListeners();
    // A page shown before its view existed loads now.
    if (getUserVisibleHint()) setUserVisibleHint(true);
    return rootView;
  }

  private void setupListeners() {
    // The filter controls are found and partly set up but kept hidden on this screen.
    filterCard.setVisibility(View.GONE);
    filterToggleLayout.setVisibility(View.GONE);
    refreshLayout.setOnRefreshListener(
        new SwipeRefreshLayout.OnRefreshListener() {
          @Override
          public void onRefresh() {
            // Setting page to 1 makes loadSeries show the full-screen loader and marks any answer
            // still in flight for a later page as stale.
            offset = 0;
            page = 1;
            canLoadMore = true;
            seriesList.clear();
            seriesList.add(new ListItem().setViewType(2));
            // Notifying before the request clears the old rows at once instead of leaving them
            // until the answer arrives.
            adapter.notifyDataSetChanged();
            loadSeries();
          }
        });
    retryButton.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            offset = 0;
            page = 1;
            canLoadMore = true;
            seriesList.clear();
            seriesList.add(new ListItem().setViewType(2));
            adapter.notifyDataSetChanged();
            loadSeries();
          }
        });

    recyclerView.addOnScrollListener(
        new RecyclerView.OnScrollListener() {
          @Override
          public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            // Upward scrolls (dy ≤ 0) never start a load.
            if (dy > 0) {
              visibleItemCount = layoutManager.getChildCount();
              totalItemCount = layoutManager.getItemCount();
              firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

              // load the next page once the end of the list is reached
              if (canLoadMore) {
                // This sum is compared against the total count, so loading starts once the first
                // visible position plus the visible row count reaches the item count; canLoadMore is
                // cleared first so repeated scroll events do not start overlapping requests.
                if ((firstVisibleItem + visibleItemCount) >= totalItemCount) {
                  canLoadMore = false;
                  loadSeries();
                }
              }
            }
          }
        });
  }

  private void setupViews() {
    boolean isTablet = getResources().getBoolean(R.bool.isTablet);
    WindowManager wm =
        (WindowManager) getActivity().getApplication().getSystemService(Context.WINDOW_SERVICE);
    Display display = wm.getDefaultDisplay();
    DisplayMetrics metrics = new DisplayMetrics();
    display.getMetrics(metrics);
    boolean isLandscape;
    // A square screen counts as portrait, giving the 3-column layout.
    if (metrics.widthPixels > metrics.heightPixels) {
      isLandscape = true;
    } else {
      isLandscape = false;
    }
    // Any value other than exactly "FALSE" enables ads; Integer.parseInt below throws
    // NumberFormatException if ADMIN_NATIVE_LINES is not an integer.
    if (!adminConfig.getValue("ADMIN_NATIVE_TYPE").equals("FALSE")) {
      adsEnabled = true;
      if (isLandscape) {
        // Six columns in landscape, so each configured line is six cells, e.g. "1" gives an
        // interval of 6.
        adsInterval = Integer.parseInt(adminConfig.getValue("ADMIN_NATIVE_LINES")) * 6;
      } else {
        adsInterval = Integer.parseInt(adminConfig.getValue("ADMIN_NATIVE_LINES")) * 3;
      }
    }
    // A subscription turns ads off whatever the native-ad setting says.
    if (isSubscribed()) {
      adsEnabled = false;
    }
    retryButton = rootView.findViewById(R.id.button_try_again);
    emptyImage = rootView.findViewById(R.id.image_view_empty_list);
    loadMoreLayout = rootView.findViewById(R.id.relative_layout_load_more_series_fragment);
    refreshLayout = rootView.findViewById(R.id.swipe_refresh_layout_series_fragment);
    loadingLayout = rootView.findViewById(R.id.linear_layout_load_series_fragment);
    errorLayout = rootView.findViewById(R.id.linear_layout_page_error_series_fragment);
    recyclerView = rootView.findViewById(R.id.recycler_view_series_fragment);
    filterToggleLayout =
        rootView.findViewById(R.id.relative_layout_series_fragement_filtres_button);
    filterCard = rootView.findViewById(R.id.card_view_series_fragement_filtres_layout);
    closeFilterImage = rootView.findViewById(R.id.image_view_series_fragement_close_filtres);
    orderSpinner = rootView.findViewById(R.id.spinner_fragement_series_orders_list);
    genreSpinner = rootView.findViewById(R.id.spinner_fragement_series_genre_list);
    genresLayout = rootView.findViewById(R.id.relative_layout_frament_series_genres);

    adapter = new FavoritesAdapter(seriesList, getActivity(), true);
    // the first item spans the whole row
    if (isLandscape) {
      // Six columns in landscape; with the header on row one, positions 1 to 6 fill the second
      // row.
      layoutManager = new GridLayoutManager(getActivity().getApplicationContext(), 6, RecyclerView.VERTICAL, false);
      layoutManager.setSpanSizeLookup(
          new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
              return position == 0 ? 6 : 1;
            }
          });
    } else {
      layoutManager = new GridLayoutManager(getActivity().getApplicationContext(), 3, RecyclerView.VERTICAL, false);
      layoutManager.setSpanSizeLookup(
          new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
              return position == 0 ? 3 : 1;
            }
          });
    }

    // Item changes here come as full notifyDataSetChanged calls on the adapter.
    recyclerView.setHasFixedSize(true);
    recyclerView.setAdapter(adapter);
    recyclerView.setLayoutManager(layoutManager);

    // Each spinner row shows its text in R.id.textView of spinner_layout.
    String[] ordersArr = getResources().getStringArray(R.array.orders_list);
    ArrayAdapter<String> orderAdapter = new ArrayAdapter<>(getActivity(),
        R.layout.spinner_layout,
        R.id.textView,
        ordersArr);
    orderAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
    orderSpinner.setAdapter(orderAdapter);
  }

  /**
   * Assigned in setupViews; filterCard and filterToggleLayout are hidden again in setupListeners.
   */
  private CardView filterCard;
  private RelativeLayout filterToggleLayout;
  private RelativeLayout genresLayout;
  private AppCompatSpinner orderSpinner;
  private AppCompatSpinner genreSpinner;
  private ImageView closeFilterImage;
  private String sortOrder = "recently";
  private boolean sortEnabled = true;
  private boolean filterEnabled = true;
  private boolean filtersVisible = false;
  private List<Genre> genres = new ArrayList<>();

  private void loadSeries() {
    // The first page replaces the screen with the loader, and later pages show only the footer
    // loader below the grid.
    if (page == 1) loadingLayout.setVisibility(View.VISIBLE);
    else loadMoreLayout.setVisibility(View.VISIBLE);
    // The swipe spinner stops at once, since loadingLayout serves as the progress view for a
    // refresh.
    refreshLayout.setRefreshing(false);

    ApiService apiService =
        ApiClient.getClient()
            .create(ApiService.class);

    Call<List<ListItem>> call;
    List<Integer> tempList = new ArrayList<>();
    try {
      // Reads the cached id list, which is then split into pages by UiHelper.paginate.
      tempList = (List<Integer>) LocalCache.get("fav");
    } catch (NullPointerException exception) {
      tempList = new ArrayList<>();
    }
    // Requests the ids of the current page, passing the page number and a page size of 20.
    call = apiService.getItemsByIds(UiHelper.paginate(tempList, page, 20), 0);
    // An answer that comes once the page has moved on (a reset back to page 1 meanwhile, or an
    // earlier answer for the same page) is dropped.
    final int requestedPage = page;

    call.enqueue(
        new Callback<List<ListItem>>() {
          @Override
          public void onFailure(Call<List<ListItem>> call, Throwable t) {
            // A failure hides the grid and every loader and shows the error layout, from which the
            // retry button restarts at page 1.
            if (requestedPage != page) return;
            errorLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            emptyImage.setVisibility(View.GONE);
            loadMoreLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
          }

          @Override
          public void onResponse(
              Call<List<ListItem>> call, Response<List<ListItem>> response) {
            if (requestedPage != page) return;
            if (response.isSuccessful()) {
              // For example, a first page of 20 items makes the list 21 long (header plus 20) and
              // moves page to 2.
              if (response.body().size() > 0) {
                for (int i = 0; i < response.body().size(); i++)
                  seriesList.add(response.body().get(i));
                errorLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                emptyImage.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
                page++;
                canLoadMore = true;
              } else {
                // An empty first page shows the empty image; an empty later page leaves the grid
                // as it is and keeps canLoadMore false, which ends scroll paging.
                if (page == 1) {
                  errorLayout.setVisibility(View.GONE);
                  recyclerView.setVisibility(View.GONE);
                  emptyImage.setVisibility(View.VISIBLE);
                }
              }
            } else {
              // A non-2xx answer is handled like a network failure, showing the error layout.
              errorLayout.setVisibility(View.VISIBLE);
              recyclerView.setVisibility(View.GONE);
              emptyImage.setVisibility(View.GONE);
            }
            // Every answer that is kept, good or bad, clears both loaders and the swipe spinner.
            loadMoreLayout.setVisibility(View.GONE);
            refreshLayout.setRefreshing(false);
            loadingLayout.setVisibility(View.GONE);
          }
        });
  }

  /**
   * Becoming visible always reloads from page 1, so the list reflects the cached favourites each
   * time the page is shown; before the view exists, onCreateView does it.
   */
  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // A hint of false only updates the base state, and no reset happens until the view exists.
    if (isVisibleToUser && rootView != null) {
      offset = 0;
      page = 1;
      canLoadMore = true;
      seriesList.clear();
      seriesList.add(new ListItem().setViewType(2));
      adapter.notifyDataSetChanged();
      loadSeries();
    }
  }

  /**
   * Only the exact value "TRUE" counts as subscribed; any other value returns false.
   */
  public boolean isSubscribed() {
    if (!adminConfig.getValue("SUBSCRIBED").equals("TRUE")) {
      return false;
    }
    return true;
  }
}
