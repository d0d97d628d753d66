/*
 * Feeds a home-screen RecyclerView whose rows are SearchResponse items. Each item becomes one row
 * kind: a slide carousel, an advanced-search button, a horizontal actor strip, a horizontal
 * country strip, a titled genre strip, or an empty row. getItemViewType picks the kind from the
 * fields an item carries, onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder builds a fresh child adapter and layout manager for that row's data on every
 * bind. Taps on the search button, the actors "more" area and a genre's "more" area start other
 * activities with a scale-up animation from the tapped view.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rallafen.app.R;
import com.rallafen.app.ui.activities.ActorsActivity;
import com.rallafen.app.ui.activities.AdvanceSearchActivity;
import com.rallafen.app.ui.activities.TopActivity;
import com.rallafen.app.ui.views.AutoScrollViewPager;
import com.github.vivchar.viewpagerindicator.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.List;

import app.activity.MyListActivity;
import listener.EmptyListListener;
import model.SearchResponse;
import app.text.SlideSettings;

/**
 * Row kinds are plain ints from 0 to 7, and getItemViewType, onCreateViewHolder and
 * onBindViewHolder must agree on them, so a new kind has to be added to all three.
 */
public class HomeAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor replaces this empty default with the caller's list by reference, so a
     * removal made by the genre row's empty-list callback also changes the caller's list.
     */
    private List<SearchResponse> items = new ArrayList<>();
    private Activity activity;
    /**
     * The adapter and layout-manager fields below are overwritten on every bind of their row kind,
     * so each holds only the one built for the most recently bound row of that kind.
     */
    private HomeSliderAdapter slidesAdapter;
    private LinearLayoutManager genresLayoutManager;
    private MyListAdapter genresAdapter;
    private LinearLayoutManager actorsLayoutManager;
    private ActorAdapter actorsAdapter;
    private LinearLayoutManager countriesLayoutManager;
    private CountryAdapter countriesAdapter;

    /**
     * The list is kept, not copied; the activity is the context for child adapters, display
     * metrics and starting activities.
     */
    public HomeAdapter2(List<SearchResponse> items, Activity activity) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in order and each match overwrites the last, so later checks win. An item
        // with both slides and a genre is kind 5, and getType() of 6 or 7 beats every field check.
        // An item that matches none stays 0, the empty row.
        int viewType = 0;
        if (items.get(position).getSlides() != null){
            viewType = 1;
        }
        if (items.get(position).getType() == 2){
            viewType = 2;
        }
        if (items.get(position).getActors() != null){
            viewType = 3;
        }
        if (items.get(position).getCountries() != null){
            viewType = 4;
        }
        if (items.get(position).getGenre() != null){
            viewType = 5;
        }
        if (items.get(position).getType() == 6){
            viewType = 6;
        }
        if (items.get(position).getType() == 7){
            viewType = 7;
        }

        return viewType;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Kinds 0, 6 and 7 have no case here and are left as inflated.
        switch (getItemViewType(position)) {
            case 1:
                final SlidesViewHolder slidesViewHolder = (SlidesViewHolder) holder;

                // A new slider adapter is built from this item's slides each time the row is
                // bound.
                slidesAdapter = new HomeSliderAdapter( activity, items.get(position).getSlides());

                slidesViewHolder.slidePager.setAdapter(slidesAdapter);

                // The pager keeps three pages on each side of the current one alive instead of the
                // ViewPager default of one.
                slidesViewHolder.slidePager.setOffscreenPageLimit(3);

                // This reads the whole display size in pixels, not the pager's size, to decide the
                // side padding below.
                Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);

                float width = outMetrics.widthPixels;

                // On landscape screens, or screens wider than 630 px, side padding narrows the
                // centred page. For example, 1080 px wide gives (1080 - 630) / 4 = 112 px on each
                // side; a screen no wider than 630 px gets none.
                if (width > outMetrics.heightPixels || width > 630) {
                    int margin = (int) Math.max(0, (width - 630) / 4);
                    slidesViewHolder.slidePager.setPadding(margin, 0, margin, 0);
                }

                // With padding clipping off, neighbouring pages can draw inside the side padding
                // around the centred one.
                slidesViewHolder.slidePager.setClipToPadding(false);
                slidesViewHolder.slidePager.setPageMargin(0);

                // Auto scroll runs only when the setting is exactly the string TRUE; any other
                // value, lower case included, stops it.
                if (SlideSettings.autoScroll.equals("TRUE")) {
                    slidesViewHolder.slidePager.startAutoScroll();
                } else {
                    slidesViewHolder.slidePager.stopAutoScroll();
                }
                // Three zeros are appended to the configured interval instead of multiplying, so a
                // setting of 5 becomes 5000; parseInt throws NumberFormatException if the joined
                // text is not a valid int.
                slidesViewHolder.slidePager.setInterval(Integer.parseInt(SlideSettings.slideInterval + "000"));
                slidesViewHolder.slidePager.setCycle(true);
                slidesViewHolder.slidePager.setStopScrollWhenTouch(true);
                slidesViewHolder.slideIndicator.setupWithViewPager(slidesViewHolder.slidePager);
                // The pager opens on the last slide, index size minus one, so five slides start at
                // index 4.
                slidesViewHolder.slidePager.setCurrentItem(items.get(position).getSlides().size() - 1);
                slidesAdapter.notifyDataSetChanged();
                break;

            case 2:
                final AdvanceSearchViewHolder advanceSearchViewHolder = (AdvanceSearchViewHolder) holder;
                // A TextView runs a marquee ellipsis only while it is selected or focused, so this
                // lets a marquee label scroll without focus.
                advanceSearchViewHolder.advanceSearchText.setSelected(true);

                // The listener is set on each bind and replaces the one left by an earlier bind of
                // a recycled holder.
                advanceSearchViewHolder.advanceSearchLayout.setOnClickListener(view -> openAdvancedSearch(view));
                break;

            case 3:
                final ActorsViewHolder actorsViewHolder = (ActorsViewHolder) holder;

                // Each bind makes a new horizontal, non-reversed manager. This also matters
                // because a LayoutManager already attached to one RecyclerView cannot be set on
                // another.
                actorsLayoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
                actorsAdapter = new ActorAdapter(items.get(position).getActors(), activity);
                // Fixed size tells the RecyclerView that changes to its items do not change its
                // own size, so adapter updates skip re-laying out the view itself.
                actorsViewHolder.actorsRecycler.setHasFixedSize(true);
                actorsViewHolder.actorsRecycler.setAdapter(actorsAdapter);
                actorsViewHolder.actorsRecycler.setLayoutManager(actorsLayoutManager);

                actorsAdapter.notifyDataSetChanged();

                // Opens ActorsActivity; nothing from the row is passed along.
                actorsViewHolder.moreActorsContainer.setOnClickListener(view -> openActors(view));

                break;

            case 4:
                final CountriesViewHolder countriesViewHolder = (CountriesViewHolder) holder;

                countriesLayoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
                countriesAdapter = new CountryAdapter(items.get(position).getCountries(), activity);
                countriesViewHolder.countriesRecycler.setHasFixedSize(true);
                countriesViewHolder.countriesRecycler.setAdapter(countriesAdapter);
                countriesViewHolder.countriesRecycler.setLayoutManager(countriesLayoutManager);

                countriesAdapter.notifyDataSetChanged();
                break;

            case 5:
                final GenreViewHolder genreViewHolder = (GenreViewHolder) holder;

                genreViewHolder.genreTitle.setText(items.get(position).getGenre().getTitle());
                // The position is captured at bind time, and openSection reads the item at that
                // index when the tap happens.
                genreViewHolder.moreGenresContainer.setOnClickListener(view -> openSection(position,view));

                genresLayoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
                // Id -3 marks the row that openSection sends to MyListActivity. Only that row gets
                // a MyListAdapter built with true as the third argument and with an empty-list
                // callback.
                if (items.get(position).getGenre().getId() == -3){
                    genresAdapter = new MyListAdapter(items.get(position).getGenre().getPosters(), activity, true, new EmptyListListener() {
                        @Override
                        public void onEmptyList() {
                            // When the adapter reports an empty list, the item at the position
                            // captured at bind time is removed and every row is rebound, so the
                            // section disappears from the screen.
                            items.remove(position);
                            notifyDataSetChanged();
                        }
                    });
                }else{
                    genresAdapter = new MyListAdapter(items.get(position).getGenre().getPosters(), activity);
                }
                genreViewHolder.genresRecycler.setHasFixedSize(true);
                genreViewHolder.genresRecycler.setAdapter(genresAdapter);
                genreViewHolder.genresRecycler.setLayoutManager(genresLayoutManager);

                genresAdapter.notifyDataSetChanged();
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
        // Each known kind replaces this with a holder for its own layout.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;

        switch (viewType) {
            // Types 6 and 7 have no layout of their own and nothing to bind: they get the empty row.
            case 0:
            case 6:
            case 7:
                // Layouts are inflated with attachToRoot false, because RecyclerView attaches the
                // row view itself.
                view = inflater.inflate(R.layout.item_empty, parent,false);
                viewHolder = new EmptyViewHolder(view);
                break;

            case 1:
                view = inflater.inflate(R.layout.item_slides, parent, false);
                viewHolder = new SlidesViewHolder(view);
                break;

            case 2:
                view = inflater.inflate(R.layout.item_asearch_button, parent, false);
                viewHolder = new AdvanceSearchViewHolder(view);
                break;

            case 3:
                view = inflater.inflate(R.layout.item_actors, parent, false);
                viewHolder = new ActorsViewHolder(view);
                break;

            case 4:
                view = inflater.inflate(R.layout.item_countries, parent, false);
                viewHolder = new CountriesViewHolder(view);
                break;

            case 5:
                view = inflater.inflate(R.layout.item_genres, parent, false);
                viewHolder = new GenreViewHolder(view);
                break;

            default:
                break;
        }
        return viewHolder;
    }

    /**
     * Holder for kinds 0, 6 and 7; it keeps no view references because nothing is bound to it.
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The three views are looked up once when the holder is created, so later binds reuse them.
     */
    private class GenreViewHolder extends RecyclerView.ViewHolder {
        private final RecyclerView genresRecycler;
        private final TextView genreTitle;
        private final LinearLayout moreGenresContainer;

        public GenreViewHolder(View itemView) {
            super(itemView);

            genresRecycler = itemView.findViewById(R.id.recycle_view_posters_item_genre);
            genreTitle = itemView.findViewById(R.id.text_view_item_genre_title);
            moreGenresContainer = itemView.findViewById(R.id.item_home_more_genre_container);
        }
    }

    private class CountriesViewHolder extends RecyclerView.ViewHolder {
        private final RecyclerView countriesRecycler;

        public CountriesViewHolder(View itemView) {
            super(itemView);

            countriesRecycler = itemView.findViewById(R.id.recycle_view_countries_item_countries);
        }
    }

    private class ActorsViewHolder extends RecyclerView.ViewHolder {
        private final RecyclerView actorsRecycler;
        private final LinearLayout moreActorsContainer;

        public ActorsViewHolder(View itemView) {
            super(itemView);

            actorsRecycler = itemView.findViewById(R.id.recycle_view_actors_item_actors);
            moreActorsContainer = itemView.findViewById(R.id.item_home_more_actors_container);
        }
    }

    /**
     * Pairs the pager with its indicator; onBindViewHolder links the two with setupWithViewPager
     * after the pager's adapter is set.
     */
    private class SlidesViewHolder extends RecyclerView.ViewHolder {
        private final ViewPagerIndicator slideIndicator;
        private final AutoScrollViewPager slidePager;

        public SlidesViewHolder(View itemView) {
            super(itemView);

            slideIndicator = itemView.findViewById(R.id.view_pager_indicator);
            slidePager = itemView.findViewById(R.id.view_pager_slide);
        }
    }

    private class AdvanceSearchViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout advanceSearchLayout;
        private final TextView advanceSearchText;

        public AdvanceSearchViewHolder(View itemView) {
            super(itemView);

            advanceSearchLayout = itemView.findViewById(R.id.big_advanceSearch);
            advanceSearchText = itemView.findViewById(R.id.big_advanceSearch_text);
        }
    }

    /**
     * Starts AdvanceSearchActivity with a scale-up animation whose start rectangle comes from the
     * tapped view's position and size.
     */
    private void openAdvancedSearch(View view) {
        Intent i = new Intent(activity.getApplicationContext(), AdvanceSearchActivity.class);
        ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeScaleUpAnimation(view,
                (int) view.getX(),
                (int) view.getY(),
                view.getWidth(),
                view.getHeight());
        activity.startActivity(i, optionsCompat.toBundle());
    }

    /**
     * Same launch pattern as openAdvancedSearch, but for ActorsActivity.
     */
    private void openActors(View view) {
        Intent i = new Intent(activity.getApplicationContext(), ActorsActivity.class);
        ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeScaleUpAnimation(view,
                (int) view.getX(),
                (int) view.getY(),
                view.getWidth(),
                view.getHeight());
        activity.startActivity(i, optionsCompat.toBundle());
    }

    /**
     * Maps the genre id to the extras TopActivity receives. Listed negative ids are fixed
     * sections, each with its own order string, and any other id is a genre sent as the genre
     * extra with order genre. For example, id -99 sends order moviehot with the row title, while
     * id 12 sends order genre and genre 12.
     */
    private void openSection(int position, View view) {
        Intent i;
        if (items.get(position).getGenre().getId() == -150) {
            i = new Intent(activity.getApplicationContext(), TopActivity.class);
            i.putExtra("order", "carousel");
            i.putExtra("title", items.get(position).getGenre().getTitle());
        } else
            if (items.get(position).getGenre().getId() == -99) {
            i = new Intent(activity.getApplicationContext(), TopActivity.class);
            i.putExtra("order", "moviehot");
            i.putExtra("title", items.get(position).getGenre().getTitle());
        } else
                if (items.get(position).getGenre().getId() == -98) {
                    i = new Intent(activity.getApplicationContext(), TopActivity.class);
                    i.putExtra("title", items.get(position).getGenre().getTitle());
                    i.putExtra("order", "serieshot");
                } else
                    if (items.get(position).getGenre().getId() == -97) {
                        i = new Intent(activity.getApplicationContext(), TopActivity.class);
                        i.putExtra("order", "moviedub");
                        i.putExtra("title", items.get(position).getGenre().getTitle());
                    } else
                        if (items.get(position).getGenre().getId() == -96) {
                            i = new Intent(activity.getApplicationContext(), TopActivity.class);
                            i.putExtra("order", "seriesdub");
                            i.putExtra("title", items.get(position).getGenre().getTitle());
                        } else
                            if (items.get(position).getGenre().getId() == -120) {
                                i = new Intent(activity.getApplicationContext(), TopActivity.class);
                                i.putExtra("order", "latestseries");
                                i.putExtra("title", items.get(position).getGenre().getTitle());
                            } else
                                if (items.get(position).getGenre().getId() == -119) {
                                    i = new Intent(activity.getApplicationContext(), TopActivity.class);
                                    i.putExtra("order", "latestmovies");
                                    i.putExtra("title", items.get(position).getGenre().getTitle());
                                } else
                                    if (items.get(position).getGenre().getId() == -3) {
                                        // Id -3 opens MyListActivity with no extras and returns
                                        // early, which skips the shared launch at the end.
                                        Intent myListIntent = new Intent(activity.getApplicationContext(), MyListActivity.class);
                                        ActivityOptionsCompat myListOptions = ActivityOptionsCompat.makeScaleUpAnimation(view,
                                                (int) view.getX(),
                                                (int) view.getY(),
                                                view.getWidth(),
                                                view.getHeight());
                                        activity.startActivity(myListIntent, myListOptions.toBundle());
                                        return;
                                    } else {
                    i = new Intent(activity.getApplicationContext(), TopActivity.class);
                    i.putExtra("title", items.get(position).getGenre().getTitle());
                    i.putExtra("order", "genre");
                    i.putExtra("genre", items.get(position).getGenre().getId());
        }
        // Shared launch for every TopActivity branch, animated from the tapped view.
        ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeScaleUpAnimation(view,
                (int) view.getX(),
                (int) view.getY(),
                view.getWidth(),
                view.getHeight());
        activity.startActivity(i, optionsCompat.toBundle());
    }
}
