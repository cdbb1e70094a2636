/*
 * Builds PopupMenu instances anchored on a row view, adds items under small fixed ids, and
 * dispatches the picked id to playback, queue, playlist or dialog helpers. The song and group
 * menus share the private addToQueue and addToPlaylist helpers. The playlist menu loads songs or
 * opens dialogs only when an item is picked.
 */
package app.theme;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import androidx.fragment.app.FragmentActivity;

import com.ralvoza.equalizerplayer.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.library.PlaybackControls;
import app.playlist.AddToPlaylistDialog;
import app.session.PlaybackManager;
import dialogs.CoverDialog;
import dialogs.LyricDialog;
import dialogs.ModifyInfoDialog;
import dialogs.MusicDetailDialog;
import dialogs.RenameDialog;
import model.Genre;
import model.Song;
import playlist.PlaylistQuery;
import unnamed.ToastUtils;

/**
 * The pop-up menus of the library rows: a song (play, queue, playlist, details, tags, cover,
 * lyric, delete; remove inside a user playlist), a group of songs (play, queue, playlist) and a
 * playlist (play, rename, delete).
 */
public final class MenuUtils {
    private MenuUtils() {
    }

    public static boolean canShowQueue() {
        // True when the queue holds at least one song; getQueue never returns null, so no null
        // check is needed.
        return !PlaybackManager.getQueue().isEmpty();
    }

    public static void showMenu(Activity activity, View anchor, Song song) {
        // Uses a one-song list at position 0 with playlist id -1 and type 0, so the remove item is
        // never added.
        showTrackMenu(activity, anchor, Collections.singletonList(song), 0, -1, 0);
    }

    public static void showTrackMenu(Activity activity, View anchor, List<Song> songs, int position, long playlistId, int playlistType) {
        // A null list or an out-of-range position shows no menu.
        if (songs == null || position < 0 || position >= songs.size()) return;
        Song song = songs.get(position);
        // Queue, playlist and delete act on the tapped song alone, held in a mutable list, while
        // Play keeps the whole list. With 10 songs and position 3, Play queues all 10 starting
        // from the fourth, and Add to queue adds only the fourth.
        List<Song> one = new ArrayList<>(Collections.singletonList(song));
        PopupMenu popup = new PopupMenu(activity, anchor);
        Menu menu = popup.getMenu();
        menu.add(0, 1, 0, R.string.menu_play);
        menu.add(0, 2, 0, R.string.menu_add_queue);
        menu.add(0, 3, 0, R.string.menu_add_playlist);
        // Remove is added only for playlist type 1 with a non-negative id.
        if (playlistType == 1 && playlistId >= 0) menu.add(0, 4, 0, R.string.remove);
        menu.add(0, 5, 0, R.string.menu_details);
        menu.add(0, 6, 0, R.string.edit);
        menu.add(0, 7, 0, R.string.menu_cover);
        menu.add(0, 8, 0, R.string.menu_lyric);
        menu.add(0, 9, 0, R.string.delete);
        popup.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case 1: PlaybackManager.playSongs(songs, position); break;
                case 2: addToQueue(activity, one); break;
                case 3: addToPlaylist(activity, one); break;
                case 4:
                    // The toast and broadcast follow only when at least one row was removed.
                    if (PlaybackControls.removeSongsFromPlaylist(activity, new long[]{song.getId()}, playlistId) > 0) {
                        ToastUtils.show(activity, R.string.remove_success);
                        activity.sendBroadcast(new Intent("com.ralvoza.equalizerplayer.UPDATE_PLAYLIST"));
                    }
                    break;
                case 5: MusicDetailDialog.newInstance(activity, song).show(); break;
                case 6: ModifyInfoDialog.newInstance(activity, song).show(); break;
                case 7: CoverDialog.newInstance(activity, song).show(); break;
                case 8: LyricDialog.newInstance(activity, song).show(); break;
                // Item 9, and any other id, deletes the tapped song with no listener.
                default: TrackIds.deleteTracks(activity, one, (TrackIds.OnDeleteListener) null); break;
            }
            // Returning true marks the click as handled.
            return true;
        });
        popup.show();
    }

    public static void showSongsMenu(Activity activity, View anchor, List<Song> songs) {
        if (songs == null || songs.isEmpty()) return;
        PopupMenu popup = new PopupMenu(activity, anchor);
        popup.getMenu().add(0, 1, 0, R.string.menu_play);
        popup.getMenu().add(0, 2, 0, R.string.menu_add_queue);
        popup.getMenu().add(0, 3, 0, R.string.menu_add_playlist);
        popup.setOnMenuItemClickListener(item -> {
            // Plays the whole group from its first song; any id other than 1 and 2 falls through
            // to add-to-playlist.
            if (item.getItemId() == 1) PlaybackManager.playSongs(songs, 0);
            else if (item.getItemId() == 2) addToQueue(activity, songs);
            else addToPlaylist(activity, songs);
            return true;
        });
        popup.show();
    }

    public static void showPlaylistMenu(Activity activity, View anchor, long id, String name) {
        PopupMenu popup = new PopupMenu(activity, anchor);
        popup.getMenu().add(0, 1, 0, R.string.menu_play);
        popup.getMenu().add(0, 2, 0, R.string.rename);
        popup.getMenu().add(0, 3, 0, R.string.delete);
        popup.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == 1) {
                // The songs are loaded when Play is picked, not when the menu opens; an empty
                // playlist only shows a toast.
                List<Song> songs = PlaylistQuery.getPlaylistSongs(activity, id, null);
                if (songs.isEmpty()) ToastUtils.show(activity, R.string.no_musics);
                else PlaybackManager.playSongs(songs, 0);
            } else if (item.getItemId() == 2) {
                RenameDialog.newInstance(activity, name, id).show();
            } else {
                // The playlist is passed as a Genre built from its id and name.
                TrackIds.deleteTracks(activity, Collections.singletonList(new Genre(id, name)), (TrackIds.DeleteCallback) null);
            }
            return true;
        });
        popup.show();
    }

    private static void addToQueue(Activity activity, List<Song> songs) {
        PlaybackManager.addToQueue(songs);
        // The toast shows after every add, with no check of the result.
        ToastUtils.show(activity, R.string.add_to_queue);
    }

    private static void addToPlaylist(Activity activity, List<Song> songs) {
        // The dialog needs a support fragment manager, so from any other Activity nothing happens.
        if (activity instanceof FragmentActivity) {
            AddToPlaylistDialog.newInstance(songs)
                    .show(((FragmentActivity) activity).getSupportFragmentManager(), "Add2PlaylistDialogFragment");
        }
    }
}
