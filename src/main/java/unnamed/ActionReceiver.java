/*
 * Routes broadcasts for FolderTrackRecyclerActivity by their action string. The close-search
 * action clears the filter and leaves search mode. Playlist, bulk-delete and filter actions
 * schedule a reload. Any other action re-highlights the playing row. The receiver reaches straight
 * into the activity's fields and handler, so those must be set up before it is registered.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ralvoza.equalizerplayer.ui.FolderTrackRecyclerActivity;

/** The folder page's broadcasts: the playing row follows the service; list changes re-query; search closes. */
public class ActionReceiver extends BroadcastReceiver {
    private final FolderTrackRecyclerActivity activity;

    public ActionReceiver(FolderTrackRecyclerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // String.valueOf turns a null action into the text "null", so the switch never throws and
        // that intent falls to default.
        String action = String.valueOf(intent.getAction());
        switch (action) {
            case "com.ralvoza.equalizerplayerclose_searchbox":
                // Acts only while the search box is visible, so repeated close broadcasts do
                // nothing.
                if (activity.searchBox != null && activity.searchBox.getVisibility() == View.VISIBLE) {
                    activity.filterEdit.setText("");
                    activity.setSearchMode(false);
                    activity.reloadTracks();
                }
                break;
            case "com.ralvoza.equalizerplayer.playlist_addsongs":
            case "com.ralvoza.equalizerplayer.playlist_removesongs":
            case "action_bulk_delete_notify":
            case "com.ralvoza.equalizerplayer.action.songs_filter":
                // The reload goes through the activity's handler 300 ms later instead of running
                // inside onReceive.
                activity.handler.postDelayed(activity.reloadRunnable, 300);
                break;
            default:
                // Every unlisted action, the playback ones included, ends here.
                activity.highlightPlayingTrack();
        }
    }
}
