/*
 * Lists what the floating window needs from the player. This covers the song lists, playback state
 * and controls, cover loading, opening the main screen and closing. It also names the broadcast
 * actions for song, play-state and playlist changes.
 */
package floating;

import android.widget.ImageView;

import java.util.List;

import model.Song;

/** What the floating player window reads from and asks of the player. */
public interface FloatingWindowCallback {
    List<Song> getRecentlyAddedSongs();

    List<Song> getRecentlyPlayedSongs();

    List<Song> getAllSongs();

    List<Song> getPlayingQueue();

    void playSongs(List<Song> songs, int position);

    void loadCover(ImageView imageView, long songId, long albumId);

    void seekToPosition(long position);

    long getSongPosition();

    long getSongDuration();

    boolean isMusicPlaying();

    void togglePlayPause();

    void skipTrack(boolean next);

    void switchPlayMode();

    int getPlayMode();

    boolean isFavorite();

    void addCurrentToFavorite();

    Song getCurrentSong();

    int getCurrentIndex();

    void openMainScreen();

    void removeFloatingWindow();

    String getPlayStateAction();

    String getMusicInfoAction();

    String getPlaylistUpdateAction();
}
