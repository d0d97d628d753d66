/*
 * Lists genres as tappable titles; a tap opens TopActivity filtered by that genre, with a scale-up
 * transition from the tapped title. The holder at position 0 is handed to the callback each time
 * that position is bound.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rallafen.app.R;
import com.rallafen.app.ui.activities.TopActivity;

import java.util.List;

import model.Genre;

import callback.HolderCallback;

public class GenreAdapter2 extends RecyclerView.Adapter<GenreAdapter2.GenreHolder>
{
    /**
     * Held by reference; rows read it by position both at bind time and at tap time.
     */
    private List<Genre> items;
    private Activity activity;
    private HolderCallback<GenreHolder> onBoundListener;

    public GenreAdapter2(List<Genre> items, Activity activity, HolderCallback<GenreAdapter2.GenreHolder> callback)
    {
        this.items = items;
        this.activity = activity;
        this.onBoundListener = callback;
    }

    @Override
    public GenreHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        return new GenreHolder(layoutInflater.inflate(R.layout.item_genre, null));
    }

    @Override
    public void onBindViewHolder(final GenreHolder holder, final int position)
    {
        holder.title.setText(items.get(position).getTitle());
        // The lambda captures the bind-time position and reads the genre from items when tapped.
        // The title extra is a fixed prefix followed by the genre title, alongside order set to
        // genre and the genre id.
        holder.title.setOnClickListener(v ->
        {
            Intent intent = new Intent(activity.getApplicationContext(), TopActivity.class);
            intent.putExtra("title", "فیلم و سریال با ژانر " + items.get(position).getTitle());
            intent.putExtra("order", "genre");
            intent.putExtra("genre", items.get(position).getId());
            activity.startActivity(intent, ActivityOptionsCompat.makeScaleUpAnimation(v, (int) v.getX(), (int) v.getY(), v.getWidth(), v.getHeight()).toBundle());
        });

        // Only the first row is reported, and it is reported on every bind of position 0, not just
        // the first.
        if (position == 0)
            onBoundListener.accept(holder);
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    public class GenreHolder extends RecyclerView.ViewHolder
    {
        public final TextView title;

        public GenreHolder(View itemView)
        {
            super(itemView);
            title = itemView.findViewById(R.id.text_view_item_genre_title);
        }
    }
}
