package app.downloads;

import com.rallafen.app.R;

import app.model.DownloadItem;

/**
 * Main-thread reset of the dialog for the next file: progress goes to 0 and the queue shows
 * n/total.
 */
class StartCopyRunnable implements Runnable {
    final  CopyTask task;
    final  DownloadItem downloadItem;
    final int[] filesStarted;
    final  Integer[] positions;

    StartCopyRunnable(CopyTask task, DownloadItem downloadItem, int[] filesStarted, Integer[] positions) {
        this.task = task;
        this.downloadItem = downloadItem;
        this.filesStarted = filesStarted;
        this.positions = positions;
    }

    @Override
    public void run() {
        task.progressBar.setProgress(0);
        task.progressText.setText(task.fragment.getResources().getString(R.string.percent_progress, 0));
        task.fileNameText.setText(downloadItem.getFileName());
        task.fileNameText.setSelected(true);
        // filesStarted[0] is shared across all files of one CopyTask and counts those started. For
        // example, the second of three shows 2/3.
        task.queueText.setText((++filesStarted[0]) + "/" + positions.length);
    }
}
