/*
 * Lists genre titles as tappable text. A tap starts TopActivity with order "keyword", the genre's
 * id, and a title made of a fixed prefix plus the genre title, scaling up from the tapped text.
 * Binding position 0 also hands that holder to the caller's HolderCallback, letting the caller
 * reach the first row's views.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rallafen.app.R;
import com.rallafen.app.ui.activities.TopActivity;

import java.util.List;

import callback.HolderCallback;
import model.Genre;

public class GenreAdapter extends RecyclerView.Adapter<GenreAdapter.GenreViewHolder> {

    /**
     * Any list of Genre subtypes is accepted; only getTitle and getId are read from its entries.
     */
    private List<? extends Genre> genres;
    private Activity activity;
    private HolderCallback<GenreViewHolder> listener;

    public GenreAdapter(List<? extends Genre> genres, Activity activity, HolderCallback<GenreViewHolder> callback) {
        this.genres = genres;
        this.activity = activity;
        this.listener = callback;
    }

    @NonNull
    @Override
    public GenreViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_genre, null);
        return new GenreViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GenreViewHolder holder, final int i) {
        holder.titleText.setText(genres.get(i).getTitle());
        holder.titleText.setOnClickListener((View v) -> {
            Intent intent = new Intent(activity.getApplicationContext(), TopActivity.class);
            intent.putExtra("title", "فیلم و سریال با مضمون " + genres.get(i).getTitle());
            intent.putExtra("order", "keyword");
            intent.putExtra("genre", genres.get(i).getId());
            // The scale-up animation starts from a rectangle the size of the tapped view, placed
            // at its x and y.
            activity.startActivity(intent, ActivityOptionsCompat.makeScaleUpAnimation(v, (int) v.getX(), (int) v.getY(), v.getWidth(), v.getHeight()).toBundle());
        });
        // This runs on every bind of position 0, so a rebind after recycling calls the callback
        // again with the new holder.
        if (i == 0){
            listener.accept(holder);
        }
    }

    @Override
    public int getItemCount() {
        return genres.size();
    }


    public class GenreViewHolder extends RecyclerView.ViewHolder {

        public final TextView titleText;

        public GenreViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.text_view_item_genre_title);
        }

    }

}
