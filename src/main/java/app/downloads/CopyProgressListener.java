/*
 * Carries copy progress from the copy loop to the dialog. Each int array given to accept holds
 * percent, speed and seconds left. It goes, with the stored views and handler, to
 * CopyTask.postProgress, which posts the update to the handler's thread.
 */
package app.downloads;

import android.os.Handler;
import android.widget.ProgressBar;
import android.widget.TextView;

import callback.HolderCallback;

public final class CopyProgressListener implements HolderCallback {
    public final  CopyTask copyTask;
    public final  Handler handler;
    public final  ProgressBar progressBar;
    public final  TextView percentText;
    public  final  TextView speedText;
    public final  TextView timeText;

    public CopyProgressListener(CopyTask copyTask, Handler handler, ProgressBar progressBar, TextView percentText, TextView speedText, TextView timeText) {
        this.copyTask = copyTask;
        this.handler = handler;
        this.progressBar = progressBar;
        this.percentText = percentText;
        this.speedText = speedText;
        this.timeText = timeText;
    }

    @Override
    public final void accept(Object values) {
        // Runs on the copy thread. The cast expects the int array that copyFileWithProgress
        // passes.
        CopyTask.postProgress(copyTask, handler, progressBar, percentText, speedText, timeText, (int[]) values);
    }
}
