/*
 * Deselects one copied item on the handler's thread and refreshes its row and the selection info.
 */
package app.downloads;

class RemoveItemRunnable implements Runnable {
    final  CopyTask task;
    final  int position;

    RemoveItemRunnable(CopyTask task, int position) {
        this.task = task;
        this.position = position;
    }

    @Override
    public void run() {
        // indexOf turns the position value into its list index, because remove with an int
        // argument removes by index.
        task.fragment.adapter.selectedPositions.remove(task.fragment.adapter.selectedPositions.indexOf(position));
        task.fragment.adapter.notifyItemChanged(position);
        task.fragment.adapter.updateSelectionInfo();
    }
}
