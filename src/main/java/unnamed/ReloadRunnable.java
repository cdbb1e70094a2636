/*
 * Each run creates a new IncrementalLoadTask instance on the activity and executes it, so every
 * reload gets its own task object.
 */
package unnamed;

import com.ralvoza.equalizerplayer.ui.FolderTrackRecyclerActivity;

/** Re-queries the page and merges the changes into the list. */
public class ReloadRunnable implements Runnable {
    private final FolderTrackRecyclerActivity activity;

    public ReloadRunnable(FolderTrackRecyclerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.new IncrementalLoadTask().execute();
    }
}
