/*
 * Keeps an ordered list of download rows, one per download id, for a RecyclerView, and binds each
 * row's title, progress, ETA, speed, card colour and action button. Callers feed it through
 * addOrUpdate, which appends or replaces a row, and through updateProgress, which refreshes a
 * known row with timing data or drops it once its state is COMPLETED, REMOVED or DELETED. Binding
 * reads the shared items list by position. The action button and the long-press dialog send the
 * row's download id back through DownloadActionListener.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.rallafen.app.R;
import com.rallafen.app.classess.DownloadActionListener;
import com.rallafen.app.classess.UiHelper;

import java.util.ArrayList;
import java.util.List;

import download.DownloadInfo;
import download.DownloadState;

/**
 * Shows downloads keyed by DownloadInfo id; tapping a row sends its id to the action listener
 * callback matching its state.
 */
public final class DownloadAdapter2 extends RecyclerView.Adapter<DownloadAdapter2.DownloadHolder>
{

    /**
     * Receives pause, resume, retry and remove requests, each with a download id; updateProgress
     * also calls it when a row leaves in the REMOVED or DELETED state.
     */
    private final DownloadActionListener actionListener;
    /**
     * Used only to load the action button drawables in bindItem.
     */
    private Activity activity;
    /**
     * Rows in display order; indexes here are the positions used in every notify call, and
     * addOrUpdate never adds a second entry for an id already present.
     */
    public final List<DownloadEntry> items = new ArrayList<>();

    /**
     * One row: the latest DownloadInfo for an id, plus timing values that only updateProgress
     * sets.
     */
    public static class DownloadEntry
    {
        public int id;
        public DownloadInfo download;
        /**
         * Estimated time left as passed to updateProgress; -1 means none, and bindItem then shows
         * a blank ETA.
         */
        long remainingTime = -1;
        /**
         * Speed as passed to updateProgress; 0 makes bindItem show a blank speed.
         */
        long downloadSpeed = 0;

        /**
         * Equality and hash use only id, so two entries for the same download compare equal
         * whatever their DownloadInfo or timing values.
         */
        @Override
        public boolean equals(Object obj)
        {
            return obj == this || obj instanceof DownloadEntry && ((DownloadEntry) obj).id == this.id;
        }

        @Override
        public int hashCode()
        {
            return id;
        }

        @Override
        public String toString()
        {
            return download == null ? "" : download.toString();
        }
    }

    /**
     * Caches the row's views, looked up once when the holder is created.
     */
    public static class DownloadHolder extends RecyclerView.ViewHolder
    {
        /**
         * Becomes true at the end of each full bind and is not reset by this adapter.
         */
        public boolean isBound = false;
        public final TextView titleText;
        public final ProgressBar progressBar;
        public final ImageView actionButton;
        public final TextView percentText;
        final TextView remainingText;
        final TextView speedText;
        public final CardView cardView;

        DownloadHolder(View view)
        {
            super(view);
            titleText = view.findViewById(R.id.titleTextView);
            progressBar = view.findViewById(R.id.progressBar);
            actionButton = view.findViewById(R.id.actionButton);
            percentText = view.findViewById(R.id.progress_TextView);
            remainingText = view.findViewById(R.id.remaining_TextView);
            speedText = view.findViewById(R.id.downloadSpeedTextView);
            cardView = view.findViewById(R.id.download_item_CardView);
        }
    }

    public DownloadAdapter2(DownloadActionListener actionListener, Activity activity)
    {
        this.actionListener = actionListener;
        this.activity = activity;
    }

    /**
     * Searches by id in order. A match gets the new DownloadInfo and a change notification at its
     * position, keeping its timing values. Otherwise a fresh entry with ETA -1 and speed 0 is
     * appended. Example: with three rows and an unseen id, the entry lands at index 3 and
     * notifyItemInserted(3) runs.
     */
    public void addOrUpdate(DownloadInfo download)
    {
        boolean found = false;
        int pos = -1;
        DownloadEntry entry = null;
        for (int i = 0; i < items.size(); i++)
        {
            entry = items.get(i);
            if (entry.id == download.getId())
            {
                found = true;
                pos = i;
                break;
            }
        }
        if (!found)
        {
            entry = new DownloadEntry();
            entry.id = download.getId();
            entry.download = download;
            items.add(entry);
            notifyItemInserted(items.size() - 1);
        }
        else
        {
            entry.download = download;
            notifyItemChanged(pos);
        }
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    @Override
    public void onBindViewHolder(DownloadHolder holder, int position)
    {
        bindItem(holder, position);
    }

    /**
     * RecyclerView calls this three-argument overload for each bind, so this is where the full row
     * is set up; the payloads are ignored and the whole row is rebound every time.
     */
    @Override
    public void onBindViewHolder(DownloadHolder holder, int position, List<Object> payloads)
    {
        this.bindItem(holder, position);

        DownloadEntry e = items.get(position);
        Context context = holder.itemView.getContext();

        // The listener is replaced on every bind, so a recycled holder always offers deletion of
        // the entry it now shows.
        holder.itemView.setOnLongClickListener(v -> onItemLongClick(context, e, v));

        // A null download parses the empty string. Otherwise the title is the last path segment of
        // the URL, so a path ending in /files/movie.mp4 gives movie.mp4.
        Uri uri = Uri.parse(e.download != null ? e.download.getUrl() : "");

        // Text is set only when it differs, so frequent progress rebinds do not reset the title.
        if (!holder.titleText.getText().equals(uri.getLastPathSegment()))
        {
            holder.titleText.setText(uri.getLastPathSegment());
            holder.titleText.setSelected(true);
        }

        holder.isBound = true;
    }

    /**
     * Empties items without any notify call.
     */
    public void clearItems()
    {
        items.clear();
    }

    /**
     * Inflates with the parent for layout params but leaves attaching the view to RecyclerView.
     */
    @Override
    public DownloadHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.download_item, parent, false);
        return new DownloadHolder(view);
    }

    /**
     * Acts only on a row that addOrUpdate already added; an unknown id is ignored, and the return
     * ends the search at the first match.
     */
    public void updateProgress(DownloadInfo download, long estimatedEnd, long downloadSpeed)
    {
        for (int i = 0; i < items.size(); i++)
        {
            DownloadEntry entry = items.get(i);
            if (entry.id == download.getId())
            {
                switch (download.getState())
                {
                    case COMPLETED:
                    case REMOVED:
                    case DELETED:
                        // finished or removed downloads leave the list; DownloadHelper moves a
                        // finished file and then removes it, so it gets no delete callback
                        if (download.getState() != DownloadState.COMPLETED)
                            actionListener.onRemoveDownload(entry.download.getId());
                        // Removing at i before notifyItemRemoved(i) keeps items and the
                        // RecyclerView in step; later rows shift down by one.
                        items.remove(i);
                        this.notifyItemRemoved(i);
                        break;
                    // Any other state stores the new info and timing values and rebinds the row at
                    // i.
                    default:
                        entry.download = download;
                        entry.remainingTime = estimatedEnd;
                        entry.downloadSpeed = downloadSpeed;
                        notifyItemChanged(i);
                }
                return;
            }
        }
    }

    /**
     * Needs entry.download to be non-null, since its state and progress are read directly. A
     * progress of -1 is shown as 0%. An ETA of -1 or a speed of 0 clears those texts, so a
     * recycled holder does not keep the previous row's values.
     */
    void bindItem(DownloadHolder holder, int position)
    {
        DownloadEntry entry = items.get(position);
        Context context = holder.itemView.getContext();
        DownloadState state = entry.download.getState();
        int progress = entry.download.getProgress();

        if (progress == -1)
            progress = 0;

        holder.progressBar.setProgress(progress);
        holder.percentText.setText(context.getString(R.string.percent_progress, progress));

        if (entry.remainingTime == -1)
            holder.remainingText.setText("");
        else
            holder.remainingText.setText(UiHelper.formatEta(context, entry.remainingTime));

        if (entry.downloadSpeed == 0)
            holder.speedText.setText("");
        else
            holder.speedText.setText(UiHelper.formatSpeed(context, entry.downloadSpeed));

        // Each listed state sets its card colour, since a recycled card keeps the previous row's
        // tint.
        switch (state)
        {
            // COMPLETED, ADDED and PAUSED share one colour and the play icon; QUEUED and
            // DOWNLOADING show the pause icon; FAILED shows play with its own colour.
            case COMPLETED:
                UiHelper.animateCardColor(holder.cardView, Color.parseColor("#FF272727"));
                holder.actionButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.exo_controls_play));
                // Each click lambda captures the entry bound here and reads entry.download when
                // tapped, so it sends the id of that entry's latest DownloadInfo.
                holder.actionButton.setOnClickListener(v -> onCompletedClick(entry, v));
                break;
            case ADDED:
                UiHelper.animateCardColor(holder.cardView, Color.parseColor("#FF272727"));
                holder.actionButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.exo_controls_play));
                holder.actionButton.setOnClickListener(v -> onAddedClick(entry, v));
                break;
            case QUEUED:
                UiHelper.animateCardColor(holder.cardView, Color.parseColor("#37183787"));
                holder.actionButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.exo_controls_pause));
                holder.actionButton.setOnClickListener(v -> onQueuedClick(entry, v));
                break;
            case DOWNLOADING:
                UiHelper.animateCardColor(holder.cardView, Color.parseColor("#680E3A0B"));
                holder.actionButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.exo_controls_pause));
                holder.actionButton.setOnClickListener(v -> onDownloadingClick(entry, v));
                break;
            case PAUSED:
                UiHelper.animateCardColor(holder.cardView, Color.parseColor("#FF272727"));
                holder.actionButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.exo_controls_play));
                holder.actionButton.setOnClickListener(v -> onPausedClick(entry, v));
                break;
            case FAILED:
                UiHelper.animateCardColor(holder.cardView, Color.parseColor("#683A0B0B"));
                holder.actionButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.exo_controls_play));
                holder.actionButton.setOnClickListener(v -> onFailedClick(entry, v));
                break;
        }
    }

    /**
     * Tapping ADDED or COMPLETED rows sends onPauseDownload; QUEUED and DOWNLOADING (the pause
     * icon) send onPauseDownload, which pauses; PAUSED (the play icon) sends onResumeDownload, which
     * resumes; FAILED sends onRetryDownload.
     */
    private void onAddedClick(DownloadEntry item, View unused)
    {
        actionListener.onPauseDownload(item.download.getId());
    }

    private void onQueuedClick(DownloadEntry item, View unused)
    {
        actionListener.onPauseDownload(item.download.getId());
    }

    private void onDownloadingClick(DownloadEntry item, View unused)
    {
        actionListener.onPauseDownload(item.download.getId());
    }

    private void onPausedClick(DownloadEntry item, View unused)
    {
        actionListener.onResumeDownload(item.download.getId());
    }


    private void onFailedClick(DownloadEntry item, View unused)
    {
        actionListener.onRetryDownload(item.download.getId());
    }

    private void onCompletedClick(DownloadEntry item, View unused)
    {
        actionListener.onPauseDownload(item.download.getId());
    }

    /**
     * Returns true so the long press counts as handled. The positive button of the dialog sends
     * the remove request, and the negative button only closes it.
     */
    private boolean onItemLongClick(Context context, DownloadEntry item, View itemView)
    {
        new AlertDialog.Builder(context, R.style.AlertDialogCustom).setTitle(context.getString(R.string.delete_title)).setPositiveButton("بله", (dialog, which) -> onDeleteConfirmed(item, dialog, which)).setNegativeButton("خیر", null).show();
        return true;
    }

    /**
     * Only forwards the id. The row stays in items until something else removes it, such as
     * updateProgress with a REMOVED or DELETED state.
     */
    private void onDeleteConfirmed(DownloadEntry item, DialogInterface dialog, int which)
    {
        actionListener.onRemoveDownload(item.download.getId());
    }

}
