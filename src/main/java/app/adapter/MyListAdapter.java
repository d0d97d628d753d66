/*
 * Shows the user's saved list as poster cards in a RecyclerView, with the same row types as the
 * favorites adapter: getViewType 0 is shown as a poster (1), 2 is an empty row and 3 is a
 * horizontal channel row. Tapping a poster opens MovieActivity or SerieActivity with the item as a
 * parcelable extra. The delete icon appears only when showDelete is on. Tapping it removes the
 * item from the "my_list" entry in LocalCache and from the shown list, then calls the
 * EmptyListListener once the stored list is empty.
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

import listener.EmptyListListener;

import app.image.ImageLoader;

import cache.LocalCache;

import java.util.ArrayList;
import java.util.List;

import model.ListItem;

public class MyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list, changed in place by removeFromList.
     */
    private List<ListItem> items;
    private Activity activity;
    private LinearLayoutManager layoutManager;
    private Boolean showDelete = false;
    /**
     * Only the four-argument constructor sets it; removeFromList calls it when the stored list
     * runs out.
     */
    private EmptyListListener callback;

    public MyListAdapter(List<ListItem> items, Activity activity) {
        this.items = items;
        this.activity = activity;
    }

    public MyListAdapter(List<ListItem> items, Activity activity, boolean showDelete, EmptyListListener callback) {
        this.items = items;
        this.activity = activity;
        this.showDelete = showDelete;
        this.callback = callback;
    }

    /**
     * Picks the screen from the type, "movie" or "serie". The poster extra is read at the holder's
     * current adapter position, and the item must be Parcelable for the cast to pass. The
     * AdminConfig instance is not kept.
     */
    private void openItem(int pos, MyListPosterViewHolder holder, View v) {
        Intent intent = null;

        if (items.get(pos).getType().equals("movie"))
            intent = new Intent(activity, MovieActivity.class);
        else if (items.get(pos).getType().equals("serie"))
            intent = new Intent(activity, SerieActivity.class);

        intent.putExtra("poster", (android.os.Parcelable) items.get(holder.getAdapterPosition()));
        new AdminConfig(activity);
        activity.startActivity(intent);
    }

    private void removeFromList(int pos, View v) {
        // Unlike "fav", "my_list" holds whole ListItem objects. They are matched to the shown item
        // by comparing getId with equals, and a missing entry counts as an empty list.
        List<ListItem> listItems = (List<ListItem>) LocalCache.get("my_list");
        if (listItems == null) {
            listItems = new ArrayList<>();
        }

        int remove = -1;

        // The loop has no break, so when several stored items share the id, the last one is
        // removed.
        for (int i = 0; i < listItems.size(); i++) {
            if (listItems.get(i).getId().equals(items.get(pos).getId())) {
                remove = i;
            }
        }

        listItems.remove(remove);

        // The shortened list is written back before the shown list changes.
        LocalCache.put("my_list", listItems);

        items.remove(pos);
        notifyItemRemoved(pos);
        // The full rebind refreshes the positions captured by every row's click lambdas after the
        // rows shift.
        notifyDataSetChanged();

        // The check uses the stored list's size, not items, so the listener fires when "my_list"
        // is empty even if items still holds rows.
        if (listItems.size() <= 0) {
            callback.onEmptyList();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: 0 becomes 1 and binds as a poster; 2 and 3 pass through unchanged.
        if (items.get(position).getViewType() == 0)
            return 1;

        return items.get(position).getViewType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Type 2 rows have nothing to bind and match no case.
        switch (getItemViewType(position)) {
            case 1:
                MyListPosterViewHolder posterViewHolder = (MyListPosterViewHolder) holder;

                ImageLoader.with(activity).load(items.get(position).getImage()).placeholder(R.drawable.poster_placeholder).into(posterViewHolder.posterImage);

                // Set in both branches so that a reused holder does not keep the previous row's
                // delete state.
                if (showDelete)
                    posterViewHolder.deleteLayout.setVisibility(View.VISIBLE);
                else
                    posterViewHolder.deleteLayout.setVisibility(View.GONE);

                posterViewHolder.titleView.setText(items.get(position).getTitle());
                posterViewHolder.titleView.setSelected(true);
                if (items.get(position).getImdb() == null) {
                    posterViewHolder.imdbLayout.setVisibility(View.GONE);
                } else {
                    posterViewHolder.imdbLayout.setVisibility(View.VISIBLE);
                    posterViewHolder.imdbValue.setText(items.get(position).getImdb());
                }

                List<ListItem> listItems = (List<ListItem>) LocalCache.get("my_list");
                if (listItems == null) {
                    listItems = new ArrayList<>();
                }

                for (int i = 0; i < listItems.size(); i++) {
                    if (listItems.get(i).getId().equals(items.get(position).getId())) {
                    }
                }

                // Both lambdas capture the bind-time position; removeFromList rebinds all rows
                // afterwards so those positions stay current.
                posterViewHolder.container.setOnClickListener(v -> openItem(position, posterViewHolder, v));
                posterViewHolder.deleteImage.setOnClickListener(v -> removeFromList(position, v));
                break;

            case 3:
                MyListChannelsViewHolder channelsViewHolder = (MyListChannelsViewHolder) holder;
                // A new horizontal manager is made on each bind; no adapter is attached to
                // channelsList here.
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
                view = inflater.inflate(R.layout.item_poster_home, null);
                holder = new MyListPosterViewHolder(view);
                break;

            case 2:
                view = inflater.inflate(R.layout.item_empty, parent, false);
                holder = new MyListEmptyViewHolder(view);
                break;

            case 3:
                view = inflater.inflate(R.layout.item_channels_search, parent, false);
                holder = new MyListChannelsViewHolder(view);
                break;
        }

        return holder;
    }

    public class MyListEmptyViewHolder extends RecyclerView.ViewHolder {
        public MyListEmptyViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the nested horizontal list of a type-3 row.
     */
    private class MyListChannelsViewHolder extends RecyclerView.ViewHolder {

        private final RecyclerView channelsList;

        public MyListChannelsViewHolder(@NonNull View itemView) {
            super(itemView);
            channelsList = itemView.findViewById(R.id.recycle_view_channels_item);
        }

    }

    /**
     * Caches the poster row's views once per inflated layout, looked up by the same ids as
     * FavoritesPosterViewHolder.
     */
    public class MyListPosterViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout container;
        public ImageView posterImage;
        public RelativeLayout deleteLayout;
        private ImageView deleteImage;
        private TextView titleView;

        private RelativeLayout imdbLayout;
        private TextView imdbValue;

        public MyListPosterViewHolder(@NonNull View itemView) {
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
