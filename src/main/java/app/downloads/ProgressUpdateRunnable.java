/*
 * Sets the copy dialog's progress bar and its percent, speed and time labels from one progress
 * array, running on the handler's thread.
 */
package app.downloads;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.rallafen.app.R;

class ProgressUpdateRunnable implements Runnable {
    final  CopyTask task;
    final   ProgressBar progressBar;
    final  int[] progress;
    final TextView percentText;
    final   TextView speedText;
    final   TextView timeText;

    ProgressUpdateRunnable(CopyTask task, ProgressBar progressBar,
                           int[] progress, TextView percentText,
                           TextView speedText, TextView timeText) {
        this.task = task;
        this.progressBar = progressBar;
        this.progress = progress;
        this.percentText = percentText;
        this.speedText = speedText;
        this.timeText = timeText;
    }

    @Override
    public void run() {
        progressBar.setProgress(progress[0]);
        percentText.setText(task.fragment.getResources().getString(R.string.percent_progress, progress[0]));

        // progress[1] is speed in KB/s. From 1024 up it is shown in MB/s, so 1536 becomes 1.5
        // MB/s.
        if (progress[1] == 0) {
            speedText.setText("0 b/s");
        } else if (progress[1] < 1024) {
            speedText.setText(String.format("%d KB/s", progress[1]));
        } else {
            speedText.setText(String.format("%.1f MB/s", progress[1] / 1024.0));
        }

        // progress[2] is seconds left. Zero shows dashes, and from 60 up the time is shown in
        // minutes, so 90 becomes 1.5.
        if (progress[2] == 0) {
            timeText.setText("---");
        } else if (progress[2] < 60) {
            timeText.setText(String.format("%d Seconds", progress[2]));
        } else {
            timeText.setText(String.format("%.1f Minute", progress[2] / 60.0));
        }
    }
}
