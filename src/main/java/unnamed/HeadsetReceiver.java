/*
 * Dispatches broadcasts by exact action string to the MainActivity it was built with. Navigation
 * actions start FolderTrackRecyclerActivity or TrackBulkActivity with every extra of the broadcast
 * copied over. Other actions call back into the activity, or open UI owned by this receiver. The
 * party-shuffle toggle asks the bound MusicPlayer for its state and then redraws the shuffle
 * button and sidebar. The sleep-timer dialog maps the tapped row through SLEEP_MINUTES before
 * handing the value to the activity. Unknown actions are only logged.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.RemoteException;

import com.ralvoza.equalizerplayer.MainActivity;
import com.ralvoza.equalizerplayer.R;

/**
 * The older main screen's command receiver (registerActionFilters): child pages going back, the
 * sidebar's party shuffle and sleep timer, opening the now-playing panel, reloading lyrics, stop.
 */
public class HeadsetReceiver extends BroadcastReceiver {
    /**
     * Row index to minutes for the sleep dialog, and the dialog rows are built from this array in
     * the same order. Index 0 is the off row, so its 0 is never multiplied.
     */
    private static final int[] SLEEP_MINUTES = {0, 15, 30, 45, 60, 90};
    private final MainActivity activity;

    public HeadsetReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A broadcast without an action cannot match any case, and a switch on a null String would
        // throw NullPointerException.
        if (action == null) {
            return;
        }
        switch (action) {
            case "com.ralvoza.equalizerplayer.gotoback":
            case "com.ralvoza.equalizerplayer.gotoback_image":
                activity.dismissMenuView();
                break;
            // FLAG_ACTIVITY_NEW_TASK is needed because the receiver's Context need not be an
            // Activity. Starting an activity from a non-Activity context requires that flag.
            case "com.ralvoza.equalizerplayer.GotoFolderTrack":
                // A folder's (or album's, artist's, playlist's) track page, with the sender's extras.
                context.startActivity(new Intent(context, com.ralvoza.equalizerplayer.ui.FolderTrackRecyclerActivity.class)
                        .putExtras(intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            // The ACTION_EDIT action is the only difference from the case above. setClass makes
            // the intent explicit without dropping that action.
            case "com.ralvoza.equalizerplayer.GotoTrackEdit":
                // A playlist's track page in edit mode: its add button and dragging.
                context.startActivity(new Intent(Intent.ACTION_EDIT).setClass(context, com.ralvoza.equalizerplayer.ui.FolderTrackRecyclerActivity.class)
                        .putExtras(intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            // Both actions open the same editor with the same copied extras.
            case "com.ralvoza.equalizerplayer.TrackBulkActivity":
            case "com.ralvoza.equalizerplayer.TrackFolderBulkActivity":
                // A page's songs (extra "ids") in the bulk editor.
                context.startActivity(new Intent(context, com.ralvoza.equalizerplayer.TrackBulkActivity.class)
                        .putExtras(intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            case "com.ralvoza.equalizerplayer.OPEN_PLAYBACK_VIEWER":
                // The action is ignored while slidingPanel is still null.
                if (activity.slidingPanel != null) {
                    activity.slidingPanel.expandPanel();
                }
                break;
            case "com.ralvoza.equalizerplayer.partyshuffle":
                togglePartyShuffle();
                break;
            case "com.ralvoza.equalizerplayer.sleeptimer":
                showSleepTimerDialog();
                break;
            case "cn.dravedor.musicplaypro.lyric":
                activity.reloadLyrics();
                break;
            case "com.ralvoza.equalizerplayer.stop":
                activity.finish();
                break;
            default:
                DebugLog.log("HeadsetReceiver", "no page for " + action);
                break;
        }
    }

    /** Party shuffle (shuffle mode 2) on or off. */
    private void togglePartyShuffle() {
        // With no bound player there is nothing to toggle, and the button and sidebar are not
        // redrawn either.
        MusicPlayer player = MainActivity.getMusicPlayer(activity);
        if (player == null) {
            return;
        }
        try {
            // Any state other than 2 becomes 2, and only 2 goes back to 0. For example, state 1
            // becomes 2, not 0.
            player.setShuffle(player.getShuffleState() == 2 ? 0 : 2);
        } catch (RemoteException e) {
            // A failed remote call is only printed, and the redraw below still runs.
            e.printStackTrace();
        }
        activity.setShuffleButtonImage();
        activity.buildSidebarItems();
    }

    /** Off, or 15 to 90 minutes. */
    private void showSleepTimerDialog() {
        // One label per SLEEP_MINUTES entry, so a tapped row index lines up with the array.
        String[] items = new String[SLEEP_MINUTES.length];
        items[0] = activity.getString(R.string.sleep_timer_off);
        for (int i = 1; i < items.length; i++) {
            // Rows 1 to 5 format their minutes into the string resource; for example, row 2 shows
            // 30.
            items[i] = activity.getString(R.string.sleep_timer_minutes, SLEEP_MINUTES[i]);
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.sleep_timer)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            activity.cancelSleepTimer();
                        } else {
                            // The minutes are multiplied by 60 before reaching the activity; for
                            // example, row 3 (45) passes 2700.
                            activity.setSleepTimer(SLEEP_MINUTES[which] * 60);
                        }
                    }
                })
                .show();
    }
}
