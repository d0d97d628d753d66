/*
 * Lists ListItem records in one of three row kinds chosen per item: poster cards with image, title
 * and optional rating, empty rows, and a horizontal channels row. A poster tap starts TopActivity
 * with the order given to the constructor, the item's genre id, and a title made of the
 * constructor's prefix plus the item title. One adapter can therefore serve any section that maps
 * its items to TopActivity the same way.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rallafen.app.R;
import com.rallafen.app.ui.activities.TopActivity;

import app.image.ImageLoader;
import model.ListItem;

import java.util.List;

public class SectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference from the constructor, not copied.
     */
    private List<ListItem> items;
    private Activity activity;

    /**
     * Overwritten on each bind of a channels row, so it holds only the latest such row's layout
     * manager.
     */
    private LinearLayoutManager layoutManager;
    private Boolean selected = false;
    /**
     * order and titlePrefix are fixed per adapter and copied into the Intent of every poster tap.
     */
    private String order;
    private String titlePrefix;

    public SectionAdapter(List<ListItem> items, Activity activity, String titlePrefix, String order) {
        this.items = items;
        this.activity = activity;
        this.order = order;
        this.titlePrefix = titlePrefix;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // View type 0 is treated as 1, so items of type 0 and 1 both get a poster card; any other
        // value is returned as is, for example 3 for channels.
        if (items.get(position).getViewType() == 0) {
            return 1;
        } else {
            return items.get(position).getViewType();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view;
        RecyclerView.ViewHolder holder = null;
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        // Only types 1, 2 and 3 have a case; items are expected to carry a view type of 0 to 3.
        switch (i) {
            case 2:
                view = layoutInflater.inflate(R.layout.item_empty, viewGroup, false);
                holder = new EmptyViewHolder(view);
                break;
            case 1:
                // The poster layout is inflated with no parent, so its XML root's layout_
                // attributes are not applied, unlike the other two kinds.
                view = layoutInflater.inflate(R.layout.item_nested, null);
                holder = new PosterViewHolder(view);
                break;
            case 3:
                view = layoutInflater.inflate(R.layout.item_channels_search, viewGroup, false);
                holder = new ChannelsViewHolder(view);
                break;
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        switch (getItemViewType(i)) {
            case 2:
                break;
            case 1:
                PosterViewHolder posterViewHolder = (PosterViewHolder) viewHolder;
                ImageLoader.with(activity).load(items.get(i).getImage()).placeholder(R.drawable.poster_placeholder).into(posterViewHolder.posterImage);
                posterViewHolder.titleText.setText(items.get(i).getTitle());
                // Shown again for an item with a rating, so a recycled holder hidden by an earlier
                // item without one does not stay hidden.
                if (items.get(i).getImdb() != null) {
                    posterViewHolder.imdbText.setText(items.get(i).getImdb());
                    posterViewHolder.imdbText.setVisibility(View.VISIBLE);
                } else {
                    posterViewHolder.imdbText.setVisibility(View.GONE);
                }
                // A new listener on each bind builds the TopActivity Intent from this item,
                // scaling up from the tapped card.
                posterViewHolder.container.setOnClickListener((View v) -> {
                    Intent intent = new Intent(activity.getApplicationContext(), TopActivity.class);
                    intent.putExtra("title", titlePrefix + items.get(i).getTitle());
                    intent.putExtra("order", order);
                    intent.putExtra("genre", items.get(i).getGenreId());
                    activity.startActivity(intent, ActivityOptionsCompat.makeScaleUpAnimation(v, (int) v.getX(), (int) v.getY(), v.getWidth(), v.getHeight()).toBundle());
                });
                break;
            case 3:
                ChannelsViewHolder channelsViewHolder = (ChannelsViewHolder) viewHolder;
                // Each bind gives the channels row a fresh horizontal layout manager and a
                // fixed-size flag; a new manager is made because one can be attached to only one
                // RecyclerView.
                layoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
                channelsViewHolder.channelsList.setHasFixedSize(true);
                channelsViewHolder.channelsList.setLayoutManager(layoutManager);
                break;
        }
    }


    public class PosterViewHolder extends RecyclerView.ViewHolder {

        public ImageView posterImage;
        private TextView imdbText;
        private TextView titleText;
        private LinearLayout container;

        public PosterViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.linear_layout_item_poster);
            posterImage = view.findViewById(R.id.image_view_item_poster_image);
            titleText = view.findViewById(R.id.item_poster_text_title);
            imdbText = view.findViewById(R.id.item_poster_imdb_value);
        }

    }

    /**
     * Looks up the channel list through itemView, which super has set to view.
     */
    private class ChannelsViewHolder extends RecyclerView.ViewHolder {

        private final RecyclerView channelsList;

        public ChannelsViewHolder(View view) {
            super(view);
            channelsList = itemView.findViewById(R.id.recycle_view_channels_item);
        }

    }

    /**
     * Binds nothing; used for view type 2.
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

}
