/*
 * Binds a list of Actor records to card rows, each showing the actor's image, name and, when
 * present, a cast line. Tapping a card builds an Intent for TopActivity with the extras order
 * "actor", genre set to the actor's id and title set to the actor's name. It then starts that
 * screen with a shared element transition from the card's container.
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
import androidx.recyclerview.widget.RecyclerView;

import com.rallafen.app.R;
import com.rallafen.app.ui.activities.TopActivity;

import app.image.ImageLoader;
import model.Actor;

import java.util.List;

/**
 * Horizontal list of actor cards; opening one shows the Actor's posters in TopActivity with a shared
 * element transition.
 */
public class ActorAdapter extends RecyclerView.Adapter<ActorAdapter.ActorViewHolder> {

    /**
     * Held by reference from the constructor, not copied; getItemCount and every bind read the
     * caller's list directly.
     */
    private List<Actor> actors;
    private Activity activity;

    public ActorAdapter(List<Actor> actorList, Activity activity) {
        this.actors = actorList;
        this.activity = activity;
    }

    @NonNull
    @Override
    public ActorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        // Inflated with no parent, so the layout_ attributes on the XML root are not applied to
        // the card.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_actor, null);
        return new ActorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ActorViewHolder holder, int i) {
        ImageLoader.with(activity).
                load(actors.get(i).getImage())
                .placeholder(R.drawable.placeholder).into(holder.image);
        holder.nameText.setText(actors.get(i).getName());
        // Hidden again for an actor without a cast line, so a recycled holder drops the previous
        // actor's cast text.
        if (actors.get(i).getCast() != null) {
            holder.castText.setText(actors.get(i).getCast());
            holder.castText.setVisibility(View.VISIBLE);
        } else {
            holder.castText.setVisibility(View.GONE);
        }
        // A new listener is set on every bind; it passes the holder rather than i so openActor can
        // read the holder's position when the tap happens.
        holder.container.setOnClickListener((v) -> openActor(holder, v));
    }

    /**
     * Reads the actor through getAdapterPosition at tap time, so the extras follow the holder's
     * current position. The container is the shared element under the name "imageMain", which
     * pairs it with a view of that transition name in the started screen.
     */
    private void openActor(ActorViewHolder holder, View view) {
        ActivityOptionsCompat options = ActivityOptionsCompat.
                makeSceneTransitionAnimation(activity, holder.container, "imageMain");
        Intent intent = new Intent(activity, TopActivity.class);

        intent.putExtra("order", "actor");
        intent.putExtra("genre", actors.get(holder.getAdapterPosition()).getId());
        intent.putExtra("title", actors.get(holder.getAdapterPosition()).getName());

        activity.startActivity(intent, options.toBundle());
    }

    @Override
    public int getItemCount() {
        return actors.size();
    }

    public class ActorViewHolder extends RecyclerView.ViewHolder {

        private final ImageView image;
        private final LinearLayout container;
        private final TextView castText;
        private final TextView nameText;

        public ActorViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.circle_image_view_item_actor);
            castText = view.findViewById(R.id.text_view_item_actor_cast);
            nameText = view.findViewById(R.id.text_view_item_actor_name);
            container = view.findViewById(R.id.linear_layout_item_actor);

        }

    }

}
