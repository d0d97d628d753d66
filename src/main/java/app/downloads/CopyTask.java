/*
 * Copies each selected download into a chosen document tree on a background thread, one file after
 * another. For each position it posts a StartCopyRunnable to reset the dialog and show the queue
 * count. It then copies the file through DownloadsFragment.copyFileWithProgress, with a
 * CopyProgressListener feeding progress back through postProgress, and posts a RemoveItemRunnable
 * to deselect the item. The handler carries every view change to its own thread, and the dialog is
 * dismissed after the last file.
 */
package app.downloads;

import android.net.Uri;
import android.os.Handler;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;

import app.model.DownloadItem;

class CopyTask implements Runnable {
    final  DownloadsFragment fragment;
    final   Handler handler;
    final   ProgressBar progressBar;
    final   TextView progressText;
    final   TextView fileNameText;
    final   TextView queueText;
    final  Uri uri;
    final   TextView speedText;
    final   TextView timeText;
    final AlertDialog dialog;


    CopyTask(DownloadsFragment frag, Handler h, ProgressBar pb, TextView pt,
             TextView fnt, TextView qt, Uri u,
             TextView st, TextView tt, AlertDialog d) {
        this.fragment = frag;
        this.handler = h;
        this.progressBar = pb;
        this.progressText = pt;
        this.fileNameText = fnt;
        this.queueText = qt;
        this.uri = u;
        this.speedText = st;
        this.timeText = tt;
        this.dialog = d;
    }

    // Called by the progress listener
    static void postProgress(CopyTask task, Handler h,
                             ProgressBar pb, TextView pt,
                             TextView st, TextView tt,
                             int[] values) {
        task.postProgressUpdate(h, pb, pt, st, tt, values);
    }

    /**
     * Wraps the values in a ProgressUpdateRunnable so the views are set on the handler's thread,
     * not on the copy thread.
     */
    private void postProgressUpdate(Handler handler, ProgressBar progressBar, TextView progressText,
                                    TextView speedText, TextView timeText, int[] values) {
        handler.post(new ProgressUpdateRunnable(this, progressBar, values, progressText, speedText, timeText));
    }

    @Override
    public void run() {
        // Takes a snapshot as an array, because RemoveItemRunnable removes entries from
        // selectedPositions on the handler's thread while this loop runs.
        Integer[] selectedPositions = fragment.adapter.selectedPositions.toArray(new Integer[0]);
        int[] filesStarted = new int[]{0};

        for (int position : selectedPositions) {
            DownloadItem item = fragment.downloadItems.get(position);
            handler.post(new StartCopyRunnable(this, item, filesStarted, selectedPositions));

            // Blocks until this file is copied or its copy fails, so the remove for this position
            // is posted only after that.
            fragment.copyFileWithProgress(new File(item.path), uri,
                    new CopyProgressListener(this, handler, progressBar, progressText, speedText, timeText));
            handler.post(new RemoveItemRunnable(this, position));
        }

        dialog.dismiss();
    }
}
