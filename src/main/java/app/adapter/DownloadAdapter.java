/*
 * Lists downloaded files as cards in a RecyclerView and lets the user select several of them at
 * once. entries and details are parallel lists read at the same position, and details supplies a
 * card's title, image, tags and tap action only when both lists are the same length. A long press
 * starts selection. While any row is selected, taps toggle rows instead of playing, and
 * toggleSelection keeps selectedPositions, the count and size texts, and the expanded or collapsed
 * root view in step. A tap outside selection starts PlayerActivity for the local file, with movie
 * or episode extras chosen by the row's view type.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.rallafen.app.R;
import com.rallafen.app.classess.UiHelper;
import com.rallafen.app.ui.activities.PlayerActivity;

import app.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import app.model.DownloadItem;
import model.RemoteItem;

import callback.HolderCallback;

public class DownloadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    /**
     * The adapter keeps the caller's list, not a copy; removeItem changes it in place, and
     * getItemCount and the size totals read it.
     */
    private List<DownloadItem> entries;
    /**
     * Parallel to entries: details.get(p) describes entries.get(p), which is why removeItem drops
     * the same index from both.
     */
    private List<RemoteItem> details = new ArrayList<>();

    /**
     * Set from whether selectedPositions is non-empty after each toggle and in
     * updateSelectionInfo, and reset by clearSelection. While it is true, a tap toggles the row
     * instead of opening the player.
     */
    private boolean selectionActive = false;
    private TextView countView;
    private TextView sizeView;
    /**
     * Panel that is expanded when the first row is selected and collapsed when the last one is
     * deselected; countView and sizeView are looked up inside it.
     */
    private View rootView;
    private HolderCallback<DownloadViewHolder> listener;

    /**
     * Adapter positions of the selected rows, in the order they were added. Each one is used as an
     * index into entries when the totals are computed, so it must stay in range for entries.
     */
    public List<Integer> selectedPositions = new ArrayList<>();

    /**
     * The passed view must contain the count1 and count2 views, because both are written on every
     * toggle.
     */
    public DownloadAdapter(List<DownloadItem> entries, List<RemoteItem> details, Activity activity,View view, HolderCallback<DownloadViewHolder> listener) {
        this.details = details;
        this.entries = entries;
        this.activity = activity;
        this.rootView = view;
        countView = view.findViewById(R.id.count1);
        sizeView = view.findViewById(R.id.count2);
        this.listener = listener;
    }

    /**
     * Returns false and changes nothing when selection is off and force is false; that is how a
     * plain tap learns it should open the player. Otherwise it flips the row in or out of
     * selectedPositions, restyles its card and rewrites the count and total size.
     */
    private boolean toggleSelection(boolean force, int position, DownloadViewHolder holder) {
        boolean wasActive = selectionActive;
        if (!selectionActive && !force) {
            return false;
        } else {
            if (selectedPositions.contains(position)) {
                // The slot is looked up first because remove(int) on a List<Integer> removes by
                // index: remove(position) for position 5 would drop the sixth entry, not the value
                // 5.
                selectedPositions.remove(selectedPositions.indexOf(position));
                clearHighlight(holder);
            } else {
                selectedPositions.add(position);
                highlightItem(holder);
            }
            selectionActive = selectedPositions.size() > 0;
            countView.setText(String.valueOf(selectedPositions.size()));

            // Sizes are summed in MB from each selected entry. Example: 700 and 500 give 1200,
            // which is not below 1024, so the text becomes 1200 / 1024 = 1.17, shown as "1.2 GB".
            // 700 alone is truncated to int and shows "700 MB".
            float systemSize = 0;

            for (int p: selectedPositions) {
                systemSize += entries.get(p).sizeMb;
            }

            if (systemSize < 1024) {
                sizeView.setText(String.format("%d MB", (int) systemSize));
            } else {
                sizeView.setText(String.format("%.1f GB", systemSize / 1024));
            }

            if (selectionActive) {
                // Expanding only on the change from inactive to active keeps later additions from
                // re-running the expand on a panel that is already open.
                if (!wasActive) {
                    UiHelper.expandView(rootView);
                }
            } else {
                UiHelper.collapseView(rootView);
            }
            return true;
        }
    }

    /**
     * Loads the wobble animation anew on each call and sets the selected card color.
     * clearHighlight undoes both, and onBindViewHolder calls one or the other so that a recycled
     * card shows the state of its current position.
     */
    private void highlightItem(DownloadAdapter.DownloadViewHolder holder) {
        Animation wobble = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.wobble);
        holder.cardView.startAnimation(wobble);
        holder.cardView.setCardBackgroundColor(Color.parseColor("#1b5e20"));
    }

    private void clearHighlight(DownloadAdapter.DownloadViewHolder holder) {
        holder.cardView.clearAnimation();
        holder.cardView.setCardBackgroundColor(Color.parseColor("#683E3E3E"));
    }

    /**
     * The forced toggle lets a long press start selection even when none is active. Returning true
     * consumes the long click, so no normal click follows it.
     */
    private boolean onItemLongClick(int pos, DownloadViewHolder holder, View v) {
        toggleSelection(true, pos, holder);
        return true;
    }

    /**
     * While selection is active, the tap only toggles this row and returns. The id extra joins
     * primaryId and secondaryId as decimal text before parsing: for example, 12 and 34 give
     * "1234", read as 1234. The subtitle extra carries parentId alone.
     */
    private void openMovie(int pos,DownloadViewHolder holder, DownloadItem entry, RemoteItem item, View v) {
        if (toggleSelection(false, pos, holder)) { return; }
        Intent intent = new Intent(activity, PlayerActivity.class);
        intent.putExtra("id",Long.parseLong(""+entry.info.primaryId + entry.info.secondaryId));
        intent.putExtra("url", entry.path);
        intent.putExtra("local", true);
        intent.putExtra("urlx", "");
        intent.putExtra("type", "");
        intent.putExtra("image", "");
        intent.putExtra("kind", "movie");
        intent.putExtra("title", item.getTitle());
        intent.putExtra("dub", item.isDubbed());
        intent.putExtra("subtitle", String.valueOf(entry.parentId));
        activity.startActivity(intent);
    }

    /**
     * Same launch as openMovie, except that kind is episode and subtitle is a path of parentId,
     * primaryName and secondaryName joined by slashes: for example, 7, a and b give "7/a/b".
     */
    private void openEpisode(int pos,DownloadViewHolder holder, DownloadItem entry, RemoteItem item, View v) {
        if (toggleSelection(false, pos, holder)) { return; }
        Intent intent = new Intent(activity, PlayerActivity.class);
        intent.putExtra("id",Long.parseLong(""+entry.info.primaryId + entry.info.secondaryId));
        intent.putExtra("url", entry.path);
        intent.putExtra("local", true);
        intent.putExtra("urlx", "");
        intent.putExtra("type", "");
        intent.putExtra("image", "");
        intent.putExtra("kind", "episode");
        intent.putExtra("title", item.getTitle());
        intent.putExtra("dub", item.isDubbed());
        intent.putExtra("subtitle", entry.parentId + "/" + entry.info.primaryName + "/" + entry.info.secondaryName);
        activity.startActivity(intent);
    }

    /**
     * Does nothing when nothing is selected. Assigning a new list leaves any reference a caller
     * took to the old public list as it was. Card highlights and the count and size texts are not
     * reset here.
     */
    public void clearSelection() {
        if(selectedPositions.size() == 0) { return; }
        selectedPositions = new ArrayList<>();
        if (selectionActive) {
            UiHelper.collapseView(rootView);
        } else {
            UiHelper.expandView(rootView);
        }
        selectionActive = false;
    }

    /**
     * Recomputes the total size, the count and selectionActive from selectedPositions as they
     * stand, for when that public list was changed outside toggleSelection. It collapses the panel
     * when the list is empty but never expands it.
     */
    public void updateSelectionInfo() {
        float systemSize = 0;

        for (int p: selectedPositions) {
            systemSize += entries.get(p).sizeMb;
        }

        if (systemSize < 1024) {
            sizeView.setText(String.format("%d MB", (int) systemSize));
        } else {
            sizeView.setText(String.format("%.1f GB", systemSize / 1024));
        }

        countView.setText(String.valueOf(selectedPositions.size()));

        selectionActive = selectedPositions.size() > 0;

        if (!selectionActive) {
            UiHelper.collapseView(rootView);
        }
    }

    /**
     * Removes the same index from details and entries so the two lists stay parallel. No adapter
     * notification happens here, so the RecyclerView learns of the removal only from the caller.
     */
    public void removeItem(int position) {
        details.remove(position);
        entries.remove(position);
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 1 for series entries and 0 for movies. onCreateViewHolder picks the layout, and
        // onBindViewHolder picks the tap action, by this value.
        return entries.get(position).isSeries() ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder1, int position) {
        // The cast holds because onCreateViewHolder creates only DownloadViewHolder instances.
        DownloadViewHolder holder = (DownloadViewHolder) holder1;

        DownloadItem entry = entries.get(position);
        // Example: 2560 takes the GB branch as 2560 / 1024.0 = 2.5 and shows "2.5 GB"; 900 shows
        // "900 MB".
        long systemSize = entry.getSize();
        // getSize is in whole MB: below 1024 it shows as MB, above that as GB with one decimal.
        holder.sizeView.setText(systemSize < 1024 ? String.format("%d MB", entry.getSize()) : String.format("%.1f GB", entry.getSize() / 1024.0f));

        // Runs on every bind because holders are reused across positions; without the else branch
        // a recycled card would keep another row's selected look.
        if (selectedPositions.contains(position)) {
            highlightItem(holder);
        } else {
            clearHighlight(holder);
        }

        // When the two lists differ in length, this bind sets only the size and the highlight.
        // Title, image, tags and both click listeners are skipped.
        if (this.details.size() == this.entries.size() ) {
            RemoteItem item = details.get(position);

            ImageLoader.with(activity).load(item.getImage()).placeholder(R.drawable.poster_placeholder).into(holder.imageView);
            holder.nameView.setText(item.getTitle());
            holder.nameView.setSelected(true);

            // Tags are joined by three spaces: for example, quality 1080, X265 and release info
            // WEB give "1080P   X265   WEB". A quality of 0 or below and null or empty strings are
            // left out.
            List<String> fileData = new ArrayList<>();
            if (item.getQuality() > 0) {
                fileData.add(item.getQuality() + "P");
            }

            if (item.isX265()) {
                fileData.add("X265");
            }

            if (item.getReleaseInfo() != null && !item.getReleaseInfo().isEmpty()) {
                fileData.add(item.getReleaseInfo());
            }

            if (item.getExtraInfo() != null && !item.getExtraInfo().isEmpty()) {
                fileData.add(item.getExtraInfo());
            }

            holder.fileInfoView.setText(String.join("   ", fileData));
            // Made visible before the branches because a reused holder may still be GONE from an
            // earlier row.
            holder.moreInfoView.setVisibility(View.VISIBLE);
            List<String> lines = new ArrayList<>();
            // Dubbing wins over subtitles when both are set; with neither, the view is hidden.
            if (item.isDubbed()) {
                // Persian: "Persian dub"
                holder.moreInfoView.setText("\u062f\u0648\u0628\u0644\u0647 \u0641\u0627\u0631\u0633\u06cc");
            } else if (item.hasSubtitle()) {
                // Persian: "soft sub"
                holder.moreInfoView.setText("\u0633\u0627\u0641\u062a \u0633\u0627\u0628");
            } else {
                holder.moreInfoView.setVisibility(View.GONE);
            }

            // Only series rows get season and episode text.
            if (getItemViewType(position) == 1) {
                holder.seasonView.setText(item.getSeason());
                holder.episodeView.setText(item.getEpisode());
            }

            // Each lambda captures the position and holder of this bind; a reused row gets new
            // lambdas when it is bound again.
            holder.cardView.setOnLongClickListener(v -> onItemLongClick(position, holder, v));

            switch (getItemViewType(position)) {
                case 0:
                    holder.cardView.setOnClickListener(v -> openMovie(position, holder, entry, item, v));
                    break;
                case 1:
                    holder.cardView.setOnClickListener(v -> openEpisode(position, holder, entry, item, v));
                    break;
            }
        }

        // The listener receives the first row's holder every time position 0 is bound, which can
        // happen many times as the list scrolls.
        if (position == 0) {
            listener.accept(holder);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder = null;
        View view;

        switch (viewType) {
            case 0:
                view = inflater.inflate(R.layout.item_downloaded_movie, null);
                holder = new DownloadViewHolder(view);
                break;
            case 1:
                view = inflater.inflate(R.layout.item_downloaded_series, null);
                holder = new DownloadViewHolder(view);
                break;
        }

        return holder;
    }

    /**
     * One holder class serves both layouts and looks up the same ids in each; seasonView and
     * episodeView are written only for series rows.
     */
    public class DownloadViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final TextView sizeView;
        private final TextView fileInfoView;
        private final TextView moreInfoView;
        private final TextView episodeView;
        private final TextView seasonView;
        public final ImageView imageView;
        public final CardView cardView;

        public DownloadViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.item_download_Name);
            sizeView = itemView.findViewById(R.id.item_download_Size);
            moreInfoView = itemView.findViewById(R.id.item_download_MoreInfo);
            imageView = itemView.findViewById(R.id.image_view_item_download_image);
            cardView = itemView.findViewById(R.id.download_item_CardView);
            fileInfoView = itemView.findViewById(R.id.item_download_FileInfo);
            episodeView = itemView.findViewById(R.id.item_download_E);
            seasonView = itemView.findViewById(R.id.item_download_S);
        }
    }
}
