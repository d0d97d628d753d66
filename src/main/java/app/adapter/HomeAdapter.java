/*
 * Builds the home screen from a list of SearchResponse rows: getItemViewType picks a kind from
 * which fields of each row are set, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills it. Slide rows get a paged carousel, and kind 2 rows cycle texts from
 * SlideSettings on a Timer. Actor, country and genre rows each host a nested horizontal
 * RecyclerView driven by ActorAdapter, CountryAdapter or PosterAdapter. Taps on section headers go
 * to openActors or openItem, which start ActorsActivity or TopActivity. The context saved in
 * onCreateViewHolder is later cast to Activity by the text timer, so the RecyclerView must live in
 * an Activity.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import listener.EmptyListListener;
import model.SearchResponse;
import app.text.SlideSettings;

import com.rallafen.app.R;
import com.rallafen.app.ui.activities.ActorsActivity;
import com.rallafen.app.ui.activities.TopActivity;
import com.rallafen.app.ui.views.AutoScrollViewPager;
import com.github.vivchar.viewpagerindicator.ViewPagerIndicator;
import com.hanks.htextview.HTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Home screen list whose row kind comes from which fields of each SearchResponse are set; kinds
 * 0 to 5 get a holder from onCreateViewHolder, and kinds 6 and 7, which have no layout of their
 * own, get the empty row of kind 0.
 */
public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Replaced in the constructor by the caller's list and held by reference; the genre rows'
     * empty-list callback removes entries from this same list.
     */
    private List<SearchResponse> items = new ArrayList<>();
    private Activity activity;
    /**
     * These adapter and layout manager fields are overwritten on each bind of their kind, so each
     * holds only the most recently bound row's instance.
     */
    private ActorAdapter castAdapter;
    private LinearLayoutManager actorsLayoutManager;
    private PlayerSliderAdapter slidesAdapter;
    private CountryAdapter countryAdapter;
    private LinearLayoutManager countryLayoutManager;
    private LinearLayoutManager genreLayoutManager;
    private PosterAdapter genreAdapter;
    private Context context;

    public HomeAdapter(List<SearchResponse> responses, Activity activity) {
        this.items = responses;
        this.activity = activity;
    }

    @Override
    public int getItemViewType(int position) {
        // Later matches override earlier ones.
        int type = 0;
        // Example: a row with both actors and genre set returns 5, and a row with slides set and
        // getType 6 returns 6, which onCreateViewHolder gives an empty layout.
        if (items.get(position).getSlides() != null) {
            type = 1;
        }
        if (items.get(position).getType() == 2) {
            type = 2;
        }
        if (items.get(position).getActors() != null) {
            type = 3;
        }
        if (items.get(position).getCountries() != null) {
            type = 4;
        }
        if (items.get(position).getGenre() != null) {
            type = 5;
        }
        if (items.get(position).getType() == 6) {
            type = 6;
        }
        if (items.get(position).getType() == 7) {
            type = 7;
        }
        return type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view;
        RecyclerView.ViewHolder holder = null;
        // Saved here because the kind 2 bind needs an Activity for isDestroyed and runOnUiThread.
        context = viewGroup.getContext();
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        // Every value getItemViewType can return, 0 to 7, has a case, so the returned holder is
        // set for each of them.
        switch (i) {
            case 0:
            case 6:
            case 7:
                // Inflating against the parent with attachToRoot false keeps the XML root's layout
                // params without adding the view; RecyclerView adds it itself.
                view = layoutInflater.inflate(R.layout.item_empty, viewGroup, false);
                holder = new EmptyViewHolder(view);
                break;
            case 1:
                view = layoutInflater.inflate(R.layout.item_slides, viewGroup, false);
                holder = new SlidesViewHolder(view);
                break;
            case 2:
                view = layoutInflater.inflate(R.layout.item_textholder, viewGroup, false);
                holder = new TextHolderViewHolder(view);
                break;
            case 3:
                view = layoutInflater.inflate(R.layout.item_actors, viewGroup, false);
                holder = new ActorsViewHolder(view);
                break;
            case 4:
                view = layoutInflater.inflate(R.layout.item_countries, viewGroup, false);
                holder = new ListViewHolder(view);
                break;
            case 5:
                view = layoutInflater.inflate(R.layout.item_genres, viewGroup, false);
                holder = new GenreViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i) {
        switch (getItemViewType(i)) {
            case 0:
                break;
            case 1:
                SlidesViewHolder slidesViewHolder = (SlidesViewHolder) viewHolder;
                // A new PlayerSliderAdapter is built on every bind of a slide row, wrapping that
                // row's slides list.
                slidesAdapter = new PlayerSliderAdapter(activity, items.get(i).getSlides());
                slidesViewHolder.pager.setAdapter(slidesAdapter);
                // Keeps up to three pages on each side of the current one attached, so the
                // neighbours that peek in are already laid out.
                slidesViewHolder.pager.setOffscreenPageLimit(3);
                int width;
                DisplayMetrics displayMetrics = new DisplayMetrics();
                Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                display.getMetrics(displayMetrics);
                width = displayMetrics.widthPixels;
                int height = displayMetrics.heightPixels;
                // Side padding lets neighbouring slides peek in. Example: a 1080 px wide screen
                // gives (1080 - 630) / 4 = 112 px on each side; a screen no wider than 630 px gets
                // no padding.
                if (width > height || width > 630) {
                    width = Math.max(0, width - 630);
                    width /= 4;
                    slidesViewHolder.pager.setPadding(width, 0, width, 0);
                }
                // With clipping off, pages draw into the side padding, which is what makes the
                // neighbouring slides visible.
                slidesViewHolder.pager.setClipToPadding(false);
                slidesViewHolder.pager.setPageMargin(0);
                // Only the exact string "TRUE" turns auto scroll on; any other value, including
                // "true", stops it.
                if (SlideSettings.autoScroll.equals("TRUE")) {
                    slidesViewHolder.pager.startAutoScroll();
                } else {
                    slidesViewHolder.pager.stopAutoScroll();
                }
                // Appending "000" turns seconds into milliseconds as text: a setting of "4"
                // becomes 4000. The setting must be digits only, or parseInt throws
                // NumberFormatException.
                slidesViewHolder.pager.setInterval(Integer.parseInt(SlideSettings.slideInterval + "000"));
                slidesViewHolder.pager.setCycle(true);
                slidesViewHolder.pager.setStopScrollWhenTouch(true);
                slidesViewHolder.indicator.setupWithViewPager(slidesViewHolder.pager);
                // Opens on the last slide; with five slides that is index 4.
                slidesViewHolder.pager.setCurrentItem(items.get(i).getSlides().size() - 1);
                slidesAdapter.notifyDataSetChanged();
                break;
            case 2:
                TextHolderViewHolder textHolderViewHolder = (TextHolderViewHolder) viewHolder;
                // First text change after 1.2 s, then every 1.8 s. A rebind cancels the holder's
                // previous task before scheduling its own, and the task ends the Timer once the
                // screen is destroyed.
                if (textHolderViewHolder.task != null) {
                    textHolderViewHolder.task.cancel();
                }
                // The holder owns one Timer for its lifetime, and each scheduled task runs on that
                // Timer's background thread, so the text change is posted to the UI thread below.
                textHolderViewHolder.timer.scheduleAtFixedRate(textHolderViewHolder.task = new TimerTask() {
                    @Override
                    public void run() {
                        if (((Activity) context).isDestroyed()) {
                            textHolderViewHolder.timer.cancel();
                            return;
                        }
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // index starts at -1, so the first tick shows slideTexts[0]; with
                                // three texts it runs 0, 1, 2, then wraps back to 0.
                                textHolderViewHolder.index = textHolderViewHolder.index >= SlideSettings.slideTexts.length - 1 ? 0 : textHolderViewHolder.index + 1;
                                textHolderViewHolder.textView.animateText(SlideSettings.slideTexts[textHolderViewHolder.index]);
                            }
                        });
                    }
                }, 1200, 1800);
                break;
            case 3:
                ActorsViewHolder actorsViewHolder = (ActorsViewHolder) viewHolder;
                // A layout manager can be attached to only one RecyclerView at a time, so each
                // bind makes a new one along with a new ActorAdapter over the row's actors.
                actorsLayoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
                castAdapter = new ActorAdapter(items.get(i).getActors(), activity);
                // setHasFixedSize(true) tells the nested list that its own size does not depend on
                // its adapter's contents, so item changes skip a full relayout of it.
                actorsViewHolder.recyclerView.setHasFixedSize(true);
                actorsViewHolder.recyclerView.setAdapter(castAdapter);
                actorsViewHolder.recyclerView.setLayoutManager(actorsLayoutManager);
                castAdapter.notifyDataSetChanged();
                // The header container opens the full actors screen through openActors.
                actorsViewHolder.container.setOnClickListener(this::openActors);
                break;
            case 4:
                ListViewHolder listViewHolder = (ListViewHolder) viewHolder;
                countryLayoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
                // Same pattern as the actor row, with a CountryAdapter and no header click.
                countryAdapter = new CountryAdapter(items.get(i).getCountries(), activity);
                listViewHolder.recyclerView.setHasFixedSize(true);
                listViewHolder.recyclerView.setAdapter(countryAdapter);
                listViewHolder.recyclerView.setLayoutManager(countryLayoutManager);
                countryAdapter.notifyDataSetChanged();
                break;
            case 5:
                GenreViewHolder genreViewHolder = (GenreViewHolder) viewHolder;
                genreViewHolder.titleText.setText(items.get(i).getGenre().getTitle());
                // Tapping the header passes the bind position to openItem, which reads the row's
                // genre id to pick the TopActivity order.
                genreViewHolder.container.setOnClickListener((View view) -> openItem(i, view));
                genreLayoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
                // Only genre id -3 gets a PosterAdapter with an EmptyListListener; when that
                // adapter reports an empty list, the whole row is removed from items and the home
                // list is redrawn.
                genreAdapter = (items.get(i).getGenre().getId() == -3)
                        ? new PosterAdapter(items.get(i).getGenre().getPosters(), activity, true, new EmptyListListener() {
                    @Override
                    public void onEmptyList() {
                        items.remove(i);
                        notifyDataSetChanged();
                    }
                }) : new PosterAdapter(items.get(i).getGenre().getPosters(), activity);
                genreViewHolder.recyclerView.setHasFixedSize(true);
                genreViewHolder.recyclerView.setAdapter(genreAdapter);
                genreViewHolder.recyclerView.setLayoutManager(genreLayoutManager);
                genreAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Starts ActorsActivity with no extras, scaling up from the tapped header.
     */
    private void openActors(View view) {
        Intent actorsIntent = new Intent(activity.getApplicationContext(), ActorsActivity.class);
        activity.startActivity(actorsIntent, ActivityOptionsCompat.makeScaleUpAnimation(view, (int) view.getX(), (int) view.getY(), view.getWidth(), view.getHeight()).toBundle());
    }

    /**
     * Each listed negative genre id picks a fixed order string for TopActivity, sent along with
     * the row title. Id -3 starts TopActivity with no extras at all and returns early. Any other
     * id is sent as order "genre", with the id under "genre".
     */
    private void openItem(int i, View view) {
        Intent posterIntent;
        if (items.get(i).getGenre().getId() == -150) {
            posterIntent = new Intent(activity.getApplicationContext(), TopActivity.class);
            posterIntent.putExtra("order", "carousel");
            posterIntent.putExtra("title", items.get(i).getGenre().getTitle());
        } else if (items.get(i).getGenre().getId() == -99) {
            posterIntent = new Intent(activity.getApplicationContext(), TopActivity.class);
            posterIntent.putExtra("order", "moviehot");
            posterIntent.putExtra("title", items.get(i).getGenre().getTitle());
        } else if (items.get(i).getGenre().getId() == -98) {
            posterIntent = new Intent(activity.getApplicationContext(), TopActivity.class);
            posterIntent.putExtra("title", items.get(i).getGenre().getTitle());
            posterIntent.putExtra("order", "serieshot");
        } else if (items.get(i).getGenre().getId() == -97) {
            posterIntent = new Intent(activity.getApplicationContext(), TopActivity.class);
            posterIntent.putExtra("order", "moviedub");
            posterIntent.putExtra("title", items.get(i).getGenre().getTitle());
        } else if (items.get(i).getGenre().getId() == -96) {
            posterIntent = new Intent(activity.getApplicationContext(), TopActivity.class);
            posterIntent.putExtra("order", "seriesdub");
            posterIntent.putExtra("title", items.get(i).getGenre().getTitle());
        } else if (items.get(i).getGenre().getId() == -120) {
            posterIntent = new Intent(activity.getApplicationContext(), TopActivity.class);
            posterIntent.putExtra("order", "latestseries");
            posterIntent.putExtra("title", items.get(i).getGenre().getTitle());
        } else if (items.get(i).getGenre().getId() == -119) {
            posterIntent = new Intent(activity.getApplicationContext(), TopActivity.class);
            posterIntent.putExtra("order", "latestmovies");
            posterIntent.putExtra("title", items.get(i).getGenre().getTitle());
        } else if (items.get(i).getGenre().getId() == -3) {
            posterIntent = new Intent(activity.getApplicationContext(), TopActivity.class);
            // Returns here, so the shared startActivity at the end is not reached a second time
            // for this id.
            activity.startActivity(posterIntent, ActivityOptionsCompat.makeScaleUpAnimation(view, (int) view.getX(), (int) view.getY(), view.getWidth(), view.getHeight()).toBundle());
            return;
        } else {
            posterIntent = new Intent(activity.getApplicationContext(), TopActivity.class);
            posterIntent.putExtra("title", items.get(i).getGenre().getTitle());
            posterIntent.putExtra("order", "genre");
            posterIntent.putExtra("genre", items.get(i).getGenre().getId());
        }
        // Every branch but -3 falls through to this single start, with a scale-up from the tapped
        // view.
        activity.startActivity(posterIntent, ActivityOptionsCompat.makeScaleUpAnimation(view, (int) view.getX(), (int) view.getY(), view.getWidth(), view.getHeight()).toBundle());
    }

    /**
     * Holds an item_empty view and binds nothing; kinds 0, 6 and 7 all use it.
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * A nested actor list plus a header container whose tap opens ActorsActivity.
     */
    private class ActorsViewHolder extends RecyclerView.ViewHolder {

        private RecyclerView recyclerView;
        private LinearLayout container;

        protected ActorsViewHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recycle_view_actors_item_actors);
            container = itemView.findViewById(R.id.item_home_more_actors_container);
        }

    }

    /**
     * Holds the nested country list; no header click is wired for it.
     */
    private class ListViewHolder extends RecyclerView.ViewHolder {

        private RecyclerView recyclerView;

        protected ListViewHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recycle_view_countries_item_countries);
        }

    }

    /**
     * State for the text row: timer is created with the holder and lives as long as it does, and
     * task is the currently scheduled TimerTask, kept so a rebind can cancel it.
     */
    private class TextHolderViewHolder extends RecyclerView.ViewHolder {

        private final HTextView textView;
        private final Timer timer = new Timer();
        private TimerTask task;
        /**
         * Starts before the first text so the first step lands on index 0.
         */
        private int index = -1;

        public TextHolderViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.text_holder);
        }
    }

    /**
     * The pager for the slide row and the indicator that the kind 1 bind links to it.
     */
    private class SlidesViewHolder extends RecyclerView.ViewHolder {

        private final AutoScrollViewPager pager;
        private final ViewPagerIndicator indicator;

        public SlidesViewHolder(@NonNull View itemView) {
            super(itemView);
            indicator = itemView.findViewById(R.id.view_pager_indicator);
            pager = itemView.findViewById(R.id.view_pager_slide);
        }
    }

    /**
     * Genre row: a title, a header container whose tap goes to openItem, and a nested poster list.
     */
    private class GenreViewHolder extends RecyclerView.ViewHolder {

        private final RecyclerView recyclerView;
        private final TextView titleText;
        private final LinearLayout container;

        public GenreViewHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recycle_view_posters_item_genre);
            titleText = itemView.findViewById(R.id.text_view_item_genre_title);
            container = itemView.findViewById(R.id.item_home_more_genre_container);
        }
    }

}
