/*
 * Shows favorite ListItems in a RecyclerView, mostly as poster cards that open a movie or series
 * screen when tapped. An item's getViewType picks the row type, with 0 treated as a poster (1); 2
 * is an empty row and 3 is a horizontal channel row. When showDelete is on, each poster shows a
 * delete icon. Tapping it removes the item's id from the "fav" list kept in LocalCache, then
 * removes the item from the shown list, which is the caller's own list.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rallafen.app.R;
import com.rallafen.app.ui.activities.MovieActivity;
import com.rallafen.app.ui.activities.SerieActivity;

import config.AdminConfig;

import app.image.ImageLoader;

import cache.LocalCache;

import java.util.ArrayList;
import java.util.List;

import model.ListItem;

public class FavoritesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list, changed in place by removeFavorite.
     */
    private List<ListItem> items;
    private Activity activity;
    /**
     * Replaced with a new horizontal manager on every channel-row bind.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Only the three-argument constructor can turn the delete icon on; otherwise it stays hidden.
     */
    private Boolean showDelete = false;

    public FavoritesAdapter(List<ListItem> items, Activity activity) {
        this.items = items;
        this.activity = activity;
    }

    public FavoritesAdapter(List<ListItem> items, Activity activity, boolean showDelete) {
        this.items = items;
        this.activity = activity;
        this.showDelete = showDelete;
    }

    /**
     * Starts MovieActivity unless the type is "serie", so any type other than those two also goes
     * to MovieActivity. The poster extra is read at the holder's current adapter position rather
     * than the bound pos, and the item must be Parcelable for the cast to pass. The AdminConfig
     * instance is not kept.
     */
    private void openItem(int pos, FavoritesPosterViewHolder holder, View v) {
        Intent intent = new Intent(activity, MovieActivity.class);

        if (items.get(pos).getType().equals("movie"))
            intent = new Intent(activity, MovieActivity.class);
        else if (items.get(pos).getType().equals("serie"))
            intent = new Intent(activity, SerieActivity.class);

        intent.putExtra("poster", (android.os.Parcelable) items.get(holder.getAdapterPosition()));
        new AdminConfig(activity);
        activity.startActivity(intent);
    }

    private void removeFavorite(int pos, View v) {
        // The "fav" entry holds item ids, which are compared with equals against getId. A missing
        // entry is treated as an empty list.
        List<Integer> favs = (List<Integer>) LocalCache.get("fav");
        if (favs == null) {
            favs = new ArrayList<>();
        }

        int remove = -1;

        // Stops at the first matching id, so a duplicated id loses only one copy.
        for (int i = 0; i < favs.size(); i++) {
            if (favs.get(i).equals(items.get(pos).getId())) {
                remove = i;
                break;
            }
        }

        favs.remove(remove);

        // Writes the shortened list back under the same key before the shown list changes.
        LocalCache.put("fav", favs);

        items.remove(pos);
        // notifyDataSetChanged after notifyItemRemoved rebinds every row, so the positions
        // captured by the click lambdas match the shortened list again.
        notifyItemRemoved(pos);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: view type 0 becomes 1 and binds as a poster; 2 and 3 pass through unchanged.
        if (items.get(position).getViewType() == 0)
            return 1;

        return items.get(position).getViewType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Empty rows (type 2) need no binding and match no case here.
        switch (getItemViewType(position)) {
            case 1:
                FavoritesPosterViewHolder posterViewHolder = (FavoritesPosterViewHolder) holder;

                ImageLoader.with(activity).load(items.get(position).getImage()).placeholder(R.drawable.poster_placeholder).into(posterViewHolder.posterImage);

                // Set in both branches because holders are reused across rows.
                if (showDelete)
                    posterViewHolder.deleteLayout.setVisibility(View.VISIBLE);
                else
                    posterViewHolder.deleteLayout.setVisibility(View.GONE);

                posterViewHolder.titleView.setText(items.get(position).getTitle());
                posterViewHolder.titleView.setSelected(true);
                // Set in both branches, so a row reused after one without an IMDb value shows it
                // again.
                if (items.get(position).getImdb() == null) {
                    posterViewHolder.imdbLayout.setVisibility(View.GONE);
                } else {
                    posterViewHolder.imdbLayout.setVisibility(View.VISIBLE);
                    posterViewHolder.imdbValue.setText(items.get(position).getImdb());
                }

                // Both lambdas capture this bind's position; removeFavorite relies on the full
                // rebind after a removal to refresh them.
                posterViewHolder.container.setOnClickListener(v -> openItem(position, posterViewHolder, v));
                posterViewHolder.deleteImage.setOnClickListener(v -> removeFavorite(position, v));
                break;

            case 3:
                FavoritesChannelsViewHolder channelsViewHolder = (FavoritesChannelsViewHolder) holder;
                // Only the layout manager is set; no adapter is attached to channelsList here.
                layoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
                channelsViewHolder.channelsList.setHasFixedSize(true);
                channelsViewHolder.channelsList.setLayoutManager(layoutManager);
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder = null;
        View view;

        switch (viewType) {
            case 1:
                view = inflater.inflate(R.layout.item_poster, null);
                holder = new FavoritesPosterViewHolder(view);
                break;

            case 2:
                view = inflater.inflate(R.layout.item_empty, parent, false);
                holder = new FavoritesEmptyViewHolder(view);
                break;

            case 3:
                view = inflater.inflate(R.layout.item_channels_search, parent, false);
                holder = new FavoritesChannelsViewHolder(view);
                break;
        }

        return holder;
    }

    public class FavoritesEmptyViewHolder extends RecyclerView.ViewHolder {
        public FavoritesEmptyViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the nested horizontal list for type-3 rows.
     */
    private class FavoritesChannelsViewHolder extends RecyclerView.ViewHolder {

        private final RecyclerView channelsList;

        public FavoritesChannelsViewHolder(@NonNull View itemView) {
            super(itemView);
            channelsList = itemView.findViewById(R.id.recycle_view_channels_item);
        }

    }

    /**
     * Caches the poster row's views once per inflated layout, so each bind only sets values.
     */
    public class FavoritesPosterViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout container;
        public ImageView posterImage;
        public RelativeLayout deleteLayout;
        private ImageView deleteImage;
        private TextView titleView;

        private RelativeLayout imdbLayout;
        private TextView imdbValue;

        public FavoritesPosterViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.linear_layout_item_poster);
            posterImage = itemView.findViewById(R.id.image_view_item_poster_image);
            deleteLayout = itemView.findViewById(R.id.relative_layout_item_poster_delete);
            deleteImage = itemView.findViewById(R.id.image_view_item_poster_delete);
            titleView = itemView.findViewById(R.id.item_poster_text_title);
            imdbLayout = itemView.findViewById(R.id.item_poster_imdb);
            imdbValue = itemView.findViewById(R.id.item_poster_imdb_value);
        }
    }
}
