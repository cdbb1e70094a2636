/*
 * Callback with one method per list, each given the tapped Music and its row position, so an
 * implementer can tell which list a tap came from.
 */
package unnamed;

import com.ralvoza.equalizerplayer.model.Music;

/** Row taps of the floating player's four lists. */
public interface MusicItemClickListener {
    void onAllMusicItemClick(Music music, int position);

    void onPlaylistItemClick(Music music, int position);

    void onRecentItemClick(Music music, int position);

    void onFavoriteItemClick(Music music, int position);
}
