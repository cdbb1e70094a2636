/*
 * Builds and shows one row's popup: Play always, and Remove only for the now-playing list. A click
 * plays the row or edits the queue through PlaybackManager and the player manager, then notifies
 * the listener. The listener's methods default to no-ops, so each screen overrides only those it
 * uses.
 */
package unnamed;

import android.app.Activity;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import com.ralvoza.equalizerplayer.R;

import java.util.ArrayList;

import app.session.PlaybackManager;
import model.Song;

/** The older lists' per-track popup: play from the row, and take it out of the play queue (now playing). */
public class TrackPopupMenu {
    /**
     * Menu item ids; the click handler treats any id other than PLAY as REMOVE.
     */
    static final int PLAY = 1, REMOVE = 2;

    /** The list screens' answers; the folder list and the now-playing list each override their own names. */
    public interface TrackMenuListener {
        default void removeItem(int position) {
        }

        default void refreshItem(int position) {
        }

        default void updateTrackInfo(int position, String title, String album, String artist) {
        }

        default void onTrackDeleted(int position) {
        }

        default void onTrackChanged(int position) {
        }

        default void onTrackInfoEdited(int position, String title, String album, String artist) {
        }
    }

    public static PopupMenu show(Activity activity, View anchor, ArrayList<Song> tracks, int position, String playlistName, TrackMenuListener listener) {
        PopupMenu menu = new PopupMenu(activity, anchor);
        boolean nowPlaying = "nowplaying".equals(playlistName);
        menu.getMenu().add(Menu.NONE, PLAY, Menu.NONE, R.string.menu_play);
        if (nowPlaying) menu.getMenu().add(Menu.NONE, REMOVE, Menu.NONE, R.string.remove);
        menu.setOnMenuItemClickListener(item -> {
            // position was captured when the menu was built. If the list has shrunk since, the
            // click is ignored and returns false.
            if (position < 0 || position >= tracks.size()) return false;
            if (item.getItemId() == PLAY) {
                // In now-playing, the row index is the queue index, so playback jumps there. Other
                // lists become the new queue as a copy, so later changes to tracks leave it alone.
                if (nowPlaying) PlaybackManager.playAt(position);
                else PlaybackManager.playSongs(new ArrayList<>(tracks), position);
                // Both naming pairs are called, so a screen may implement either one.
                listener.refreshItem(position);
                listener.onTrackChanged(position);
            } else {
                // Edits a copy of the queue and sets it back. If position is past the queue, the
                // queue is left as is but the listener still drops the row.
                ArrayList<Song> queue = new ArrayList<>(PlaybackManager.getQueue());
                if (position < queue.size()) {
                    queue.remove(position);
                    int current = PlaybackManager.getCurrentPosition();
                    app.theme.PlayerManager.getInstance().getQueue().setSongs(queue);
                    // Keeps the current index on the same song. Queue A B C D with current 2 (C):
                    // removing 0 gives B C D and index 1, still C. Removing 2 plays what now sits
                    // at 2, which is D. Removing 3 leaves the index alone.
                    if (position < current) app.theme.PlayerManager.getInstance().getQueue().setPosition(current - 1);
                    else if (position == current) PlaybackManager.playAt(position);
                }
                listener.removeItem(position);
                listener.onTrackDeleted(position);
            }
            return true;
        });
        menu.show();
        return menu;
    }
}
