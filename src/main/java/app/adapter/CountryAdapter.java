/*
 * Binds Country records to rows showing a flag image and a title. A tap on a row's container
 * starts TopActivity with order "country", genre set to the country's id and title set to its
 * title, with no transition options. These are the same extra keys the other adapters here pass to
 * TopActivity.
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
import androidx.recyclerview.widget.RecyclerView;

import com.rallafen.app.R;

import com.rallafen.app.ui.activities.TopActivity;
import app.image.ImageLoader;
import models.Country;

import java.util.List;

/**
 * Horizontal list of countries; a tap opens TopActivity with the chosen Country's posters.
 */
public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.CountryViewHolder> {

    /**
     * Held by reference; the caller's list is read on every bind and count.
     */
    private List<Country> countries;
    private Activity activity;

    public CountryAdapter(List<Country> countries, Activity activity) {
        this.countries = countries;
        this.activity = activity;
    }

    @NonNull
    @Override
    public CountryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        // No parent is given to inflate, so the XML root's layout_ attributes are not applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_country, null);
        return new CountryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CountryViewHolder holder, int i) {
        ImageLoader.with(activity).
                load(countries.get(i).getFlag())
                .placeholder(R.drawable.placeholder).into(holder.flagImage);
        holder.nameText.setText(countries.get(i).getTitle());
        // Passing the holder, not i, lets openCountry look up the country by the holder's position
        // when the tap happens.
        holder.container.setOnClickListener((v) -> openCountry(holder, v));
    }

    /**
     * getAdapterPosition is read at tap time, so the extras come from the country now at that
     * holder's position.
     */
    private void openCountry(CountryViewHolder holder, View view) {
            Intent intent = new Intent(activity, TopActivity.class);
            intent.putExtra("order", "country");
            intent.putExtra("genre", countries.get(holder.getAdapterPosition()).getId());
            intent.putExtra("title", countries.get(holder.getAdapterPosition()).getTitle());
            activity.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    public class CountryViewHolder extends RecyclerView.ViewHolder {

        private final ImageView flagImage;
        private final TextView nameText;
        private final LinearLayout container;

        public CountryViewHolder(View view) {
            super(view);
            flagImage = view.findViewById(R.id.image_view_item_country);
            nameText = view.findViewById(R.id.text_view_item_country);
            container = view.findViewById(R.id.linear_layout_item_country);
        }

    }

}
