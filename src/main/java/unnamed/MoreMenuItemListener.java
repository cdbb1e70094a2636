/*
 * Popup menu callback. Items 3 and 4 go to the activity's onOptionsItemSelected. The other items
 * read the current song from the bound MusicPlayer and share it, edit its tags, change its cover
 * or delete it. Returning true marks the click handled, and false leaves it unhandled.
 */
package unnamed;

import android.os.RemoteException;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.ralvoza.equalizerplayer.MainActivity;
import com.ralvoza.equalizerplayer.R;

/** The "more" menu: add to playlist (the options-menu items 3 and 4), share, edit tags, cover, delete. */
public class MoreMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    private final MainActivity activity;
    private final PopupMenuHelper menu;

    public MoreMenuItemListener(MainActivity activity, PopupMenuHelper menu) {
        this.activity = activity;
        this.menu = menu;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        MusicPlayer player = MainActivity.getMusicPlayer(activity);
        int id = item.getItemId();
        // Checked before the null-player test, so these two items work even with no bound player.
        if (id == 3 || id == 4) {
            return activity.onOptionsItemSelected(item);
        }
        if (player == null) {
            return false;
        }
        try {
            if (id == R.id.menu_more_share) {
                ShareUtils.share(activity, player.getPath(), player.getTrackTitle());
            } else if (id == R.id.menu_more_edit) {
                // The duration and album id are narrowed from long to int for the dialog.
                MainActivity.showEditDialog(activity, player.getTrackId(), player.getTitle(), player.getAlbum(),
                        player.getArtist(), player.getPath(), (int) player.duration(), (int) player.getAlbumId());
            } else if (id == R.id.menu_more_cover) {
                MainActivity.callShowCoverDialog(activity);
            } else if (id == R.id.menu_more_delete) {
                activity.showDeleteDialog();
            } else {
                // Ids not listed here are reported as unhandled.
                return false;
            }
        } catch (RemoteException e) {
            // A failed remote call is only printed, and the item is still reported as handled.
            e.printStackTrace();
        }
        return true;
    }
}
