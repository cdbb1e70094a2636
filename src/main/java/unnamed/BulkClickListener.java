/*
 * Picks one of two broadcast actions depending on whether the page is a folder, and sends the
 * page's folder path and track ids to whatever receiver handles it.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ralvoza.equalizerplayer.ui.FolderTrackRecyclerActivity;

/** The header's bulk button: asks the main screen to open bulk editing of this page's songs. */
public class BulkClickListener implements View.OnClickListener {
    private final FolderTrackRecyclerActivity activity;

    public BulkClickListener(FolderTrackRecyclerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A null folderPath selects the plain track action; the "folder" extra is still sent, then
        // as null.
        String action = activity.folderPath != null ? "com.ralvoza.equalizerplayer.TrackFolderBulkActivity" : "com.ralvoza.equalizerplayer.TrackBulkActivity";
        // setPackage limits delivery to receivers inside this app.
        activity.sendBroadcast(new Intent(action).putExtra("folder", activity.folderPath).putExtra("ids", activity.trackIds).setPackage(activity.getPackageName()));
    }
}
