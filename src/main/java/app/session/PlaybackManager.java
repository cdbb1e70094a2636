/*
 * Every method is static. The running MusicService is fetched anew on each call through its static
 * instance, and the queue lives in the PlayerManager singleton. Commands that start playback store
 * the queue first and then hand it to the service, so the stored queue is updated even when no
 * service runs.
 */
package app.session;

import android.content.Context;
import android.content.Intent;

import com.fenvaro.musicplayer5.service.MusicService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.library.PlaybackControls;
import app.theme.PlayerManager;
import model.Song;
import queue.PlayQueue;
import query.MusicQuery;
import util.AppSettings;

/**
 * The front door of playback for screens, the session and the service: reads the queue held by
 * PlayerManager and drives the running MusicService. Without a running service, reads answer
 * "nothing playing" and commands only change the queue.
 */
public class PlaybackManager {

    private static MusicService service() {
        return MusicService.getInstance();
    }

    public static Song getCurrentSong() {
        return PlayerManager.getInstance().getCurrentSong();
    }

    public static boolean isPlaying() {
        // False while no service is running.
        return service() != null && service().isPlaying();
    }

    public static void togglePlayPause() {
        if (service() == null) return;
        if (service().isPlaying()) service().pause();
        else service().play();
    }

    /** Moves to the next/previous song by the play mode; false when there is none. */
    public static boolean skip(boolean next) {
        PlayQueue queue = PlayerManager.getInstance().getQueue();
        // queue.skip moves the position by the play mode, and only when it succeeds is the moved
        // queue passed to play.
        if (queue == null || !queue.skip(next, getPlayMode())) return false;
        play(queue);
        return true;
    }

    public static int getPlayMode() {
        // Read from AppSettings, while the two setters below go through the service, so without a
        // service a mode change is dropped.
        return AppSettings.getInstance().playMode;
    }

    public static void setPlayMode(int mode) {
        if (service() != null) service().setPlayMode(mode);
    }

    public static void switchPlayMode() {
        if (service() != null) service().togglePlayMode();
    }

    public static boolean isFavorite(Context context) {
        Song song = getCurrentSong();
        return song != null && PlaybackControls.isFavorite(context, song.getId());
    }

    /** Adds the current song to the favourites, or takes it out when it is there. */
    public static void toggleFavorite() {
        Song song = getCurrentSong();
        if (song == null || service() == null) return;
        // The service also serves as the Context for the favourite lookup and change.
        if (isFavorite(service())) MusicQuery.removeFromFavorite(service(), song.getId());
        else PlaybackControls.addToFavorite(service(), song.getId());
        // Sent after every change, to tell receivers of this action that a playlist changed.
        service().sendBroadcast(new Intent("com.ralvoza.equalizerplayer.UPDATE_PLAYLIST"));
    }

    public static List<Song> getQueue() {
        PlayQueue queue = PlayerManager.getInstance().getQueue();
        // Returns a fresh empty list when there is no queue, so callers never get null.
        return queue != null ? queue.getSongs() : new ArrayList<>();
    }

    /** The index of the current song in the queue; -1 without a queue. */
    public static int getCurrentPosition() {
        PlayQueue queue = PlayerManager.getInstance().getQueue();
        return queue != null ? queue.getPosition() : -1;
    }

    public static void playSongs(List<Song> songs, int position) {
        play(new PlayQueue(songs, position));
    }

    public static void playShuffled(List<Song> songs) {
        // Shuffles a copy, so the caller's list keeps its order; playback starts at the first
        // shuffled song.
        List<Song> shuffled = new ArrayList<>(songs);
        Collections.shuffle(shuffled);
        playSongs(shuffled, 0);
    }

    public static void playAt(int position) {
        PlayQueue queue = PlayerManager.getInstance().getQueue();
        if (queue == null) return;
        queue.setPosition(position);
        play(queue);
    }

    /** Adds songs at the end of the queue (a new queue when there is none). */
    public static void addToQueue(List<Song> songs) {
        PlayQueue queue = PlayerManager.getInstance().getQueue();
        if (queue == null) {
            // With no queue, the songs become a new queue at position 0 that is only stored; the
            // service is not given it here.
            PlayerManager.getInstance().setQueue(new PlayQueue(songs, 0));
            return;
        }
        // Copies the old songs, appends the new ones and sets the whole list back on the same
        // queue object.
        List<Song> all = new ArrayList<>(queue.getSongs());
        all.addAll(songs);
        queue.setSongs(all);
    }

    public static void clearQueue() {
        PlayerManager.getInstance().setQueue(null);
        // The service gets an empty queue with false instead of null.
        if (service() != null) service().setPlayQueue(new PlayQueue(null, 0), false);
    }

    private static void play(PlayQueue queue) {
        PlayerManager.getInstance().setQueue(queue);
        if (service() != null) service().setPlayQueue(queue, true);
    }

    public static void startActivity(Context context, Class<?> activity) {
        Intent intent = new Intent(context, activity);
        // NEW_TASK lets a Context that is not an Activity, such as the service, start the screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startIntent(context, intent);
    }

    public static void startIntent(Context context, Intent intent) {
        context.startActivity(intent);
    }
}
