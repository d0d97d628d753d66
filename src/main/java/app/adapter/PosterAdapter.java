/*
 * Shows ListItems as poster cards, empty placeholders or a horizontal channels row, chosen per
 * item by getItemViewType. A poster tap opens PlayerActivity for that item. When the delete button
 * is shown, a tap removes the item from both the cached "my_list" entry and this adapter's list,
 * and reports through EmptyListListener once the cached list is empty.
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

import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rallafen.app.R;
import com.rallafen.app.ui.activities.PlayerActivity;

import listener.EmptyListListener;

import app.image.ImageLoader;

import cache.LocalCache;

import model.ListItem;

import java.util.ArrayList;
import java.util.List;

public class PosterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Held by reference, so removeFromList shrinks the caller's list as well.
     */
    private List<ListItem> items;
    private Activity activity;
    /**
     * Read in every poster bind to show or hide the delete container; false unless the
     * four-argument constructor sets it.
     */
    private Boolean showDeleteButton = false;
    /**
     * Only set by the four-argument constructor; removeFromList calls it, so adapters made with
     * the short constructor must not show the delete button.
     */
    private EmptyListListener listener;
    /**
     * Holds the layout manager made by the most recent channels bind; each such bind makes a new
     * one.
     */
    private LinearLayoutManager layoutManager;

    public PosterAdapter(List<ListItem> items, Activity activity)
    {
        this.items = items;
        this.activity = activity;
    }

    public PosterAdapter(List<ListItem> items, Activity activity, boolean showDeleteButton, EmptyListListener listener)
    {
        this.items = items;
        this.activity = activity;
        this.showDeleteButton = showDeleteButton;
        this.listener = listener;
    }

    /**
     * Types 1, 2 and 3 map to poster, empty and channels holders, and any other type leaves holder
     * null, so items may only carry view types 0 to 3. Poster rows are inflated with no parent.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder = null;
        switch (viewType)
        {
            case 1:
                holder = new PosterHolder(layoutInflater.inflate(R.layout.item_poster_home, null));
                break;
            case 2:
                holder = new EmptyHolder(layoutInflater.inflate(R.layout.item_empty, parent, false));
                break;
            case 3:
                holder = new ChannelsHolder(layoutInflater.inflate(R.layout.item_channels_search, parent, false));
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // Empty rows (type 2) get nothing bound.
        switch (getItemViewType(position))
        {
            case 1:
                PosterHolder poster = (PosterHolder) holder;
                ImageLoader.with(activity).load(items.get(position).getImage()).placeholder(R.drawable.poster_placeholder)
                        .into(poster.imageView);

                // Visibility is set in both branches, so a recycled holder always matches this
                // adapter's flag.
                if (showDeleteButton)
                {
                    poster.deleteContainer.setVisibility(View.VISIBLE);
                }
                else
                {
                    poster.deleteContainer.setVisibility(View.GONE);
                }

                poster.titleText.setText(items.get(position).getTitle());
                poster.titleText.setSelected(true);

                // A null rating hides the badge; the else branch shows it again, so a recycled
                // holder hidden by an earlier row does not stay hidden.
                if (items.get(position).getRating() == null)
                {
                    poster.imdbLayout.setVisibility(View.GONE);
                }
                else
                {
                    poster.imdbLayout.setVisibility(View.VISIBLE);
                    poster.imdbText.setText(items.get(position).getRating());
                }

                // "my_list" is the same cache key removeFromList rewrites; a missing entry is
                // treated as an empty list.
                List<ListItem> listItems = (List<ListItem>) LocalCache.get("my_list");
                if (listItems == null)
                {
                    listItems = new ArrayList<ListItem>();
                }

                for (int x = 0; x < listItems.size(); x++)
                {
                    listItems.get(x).getId().equals(items.get(position).getId());
                }

                // The poster click reads the holder's adapter position when tapped, while the
                // delete click keeps the bind-time position; the full refresh in removeFromList
                // rebinds the rows so that stored position matches again.
                poster.linearLayout.setOnClickListener(v -> openPlayer(poster, v));
                poster.deleteButton.setOnClickListener(v -> removeFromList(position, v));

                break;
            case 3:
                ChannelsHolder channels = (ChannelsHolder) holder;
                // Each channels bind gives the nested list a fresh horizontal LinearLayoutManager;
                // no adapter is set on it here.
                layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
                channels.recyclerView.setHasFixedSize(true);
                channels.recyclerView.setLayoutManager(layoutManager);
                break;
        }
    }

    /**
     * Takes the item from getAdapterPosition at tap time. Its id is read through intValue and
     * widened to long, and its URL is sent as both url and urlx with type mp4 and kind movie.
     */
    private void openPlayer(final PosterHolder holder, View v)
    {
        ActivityOptionsCompat.makeSceneTransitionAnimation(activity, holder.imageView, "imageMain");
        ListItem movie = items.get(holder.getAdapterPosition());
        activity
                .startActivity(new Intent(activity, PlayerActivity.class)
                        .putExtra("id", (long) movie.getId().intValue())
                        .putExtra("url", movie.getUrl())
                        .putExtra("urlx", movie.getUrl())
                        .putExtra("type", "mp4")
                        .putExtra("image", movie.getImage())
                        .putExtra("kind", "movie")
                        .putExtra("title", movie.getTitle()));
    }

    /**
     * Removes the item at the given position from both the cached list and items, then writes the
     * cache back. The cache is matched by id, and since the loop does not stop early, the last
     * matching entry is removed; remove(int) drops by index, not by object. Example: a cache of
     * ids [5, 9, 5] and a poster with id 5 gives index 2, leaving [5, 9].
     */
    private void removeFromList(int position, View view)
    {
        List<ListItem> listItems = (List<ListItem>) LocalCache.get("my_list");
        if (listItems == null)
        {
            listItems = new ArrayList<ListItem>();
        }

        int index = -1;
        for (int i = 0; i < listItems.size(); i++)
        {
            if (listItems.get(i).getId().equals(items.get(position).getId()))
            {
                index = i;
            }
        }

        listItems.remove(index);
        LocalCache.put("my_list", listItems);

        // Positions after this one shift down by one; notifyDataSetChanged then rebinds every row,
        // so the delete positions stored in listeners are current again.
        items.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();

        // Checks the cached list, not this adapter's items.
        if (listItems.size() <= 0)
        {
            listener.onEmptyList();
        }
    }

    @Override
    public int getItemCount()
    {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        // An item viewType of 0 counts as a poster (1); other values pass through, so 3 gives the
        // channels row.
        return (items.get(position).getViewType() == 0) ? 1 : items.get(position).getViewType();
    }

    /**
     * Views of one poster card, looked up once per inflated view.
     */
    public class PosterHolder extends RecyclerView.ViewHolder
    {
        public ImageView imageView;
        private RelativeLayout imdbLayout;
        private ImageView deleteButton;
        public RelativeLayout deleteContainer;
        private TextView titleText, imdbText;
        private LinearLayout linearLayout;

        public PosterHolder(View itemView)
        {
            super(itemView);
            linearLayout = itemView.findViewById(R.id.linear_layout_item_poster);
            imageView = itemView.findViewById(R.id.image_view_item_poster_image);
            deleteContainer = itemView.findViewById(R.id.relative_layout_item_poster_delete);
            deleteButton = itemView.findViewById(R.id.image_view_item_poster_delete);
            titleText = itemView.findViewById(R.id.item_poster_text_title);
            imdbLayout = itemView.findViewById(R.id.item_poster_imdb);
            imdbText = itemView.findViewById(R.id.item_poster_imdb_value);
        }
    }

    public class EmptyHolder extends RecyclerView.ViewHolder
    {
        public EmptyHolder(View itemView)
        {
            super(itemView);
        }
    }

    /**
     * Wraps the nested RecyclerView that a channels bind configures.
     */
    private class ChannelsHolder extends RecyclerView.ViewHolder
    {
        private final RecyclerView recyclerView;

        public ChannelsHolder(View itemView)
        {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recycle_view_channels_item);
        }
    }
}
