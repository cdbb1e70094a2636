/*
 * Keeps the running Application in a static field set in onCreate, so getInstance and getContext
 * return null before that. It also carries public fields that screens read and write as
 * process-wide state, which lasts only as long as the process. getCurrentMusic wraps
 * PlaybackManager's current song in the Music type.
 */
package com.ralvoza.equalizerplayer;

import android.app.Application;
import android.content.Context;

import unnamed.PlaylistDatabase;

/** The app's Application: the process-wide singleton the older screens reach for context and shared state. */
public class MyApplication extends Application {
    private static MyApplication instance;

    /** The first expand of the now-playing panel has asked for RECORD_AUDIO. */
    public boolean panelPermissionAsked;
    public boolean adsRemoved;
    /** The local playlist store, opened on first use. */
    public PlaylistDatabase playlistDatabase;
    /** How many times the marquee has been applied since start. */
    public int count;
    /** The play queue as the older now-playing list last loaded it. */
    public java.util.ArrayList<model.Song> nowPlayingList;
    /** All tracks as the unscoped folder page last loaded them (its quick reload after a search). */
    public java.util.List<model.Song> cachedTracks;

    @Override
    public void onCreate() {
        super.onCreate();
        // This is set before any activity or service is created, because the Application's
        // onCreate runs first in the process.
        instance = this;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        // The same object that getInstance returns, typed as Context for callers that need only a
        // context.
        return instance;
    }

    public void setPanelPermissionAsked(boolean asked) {
        panelPermissionAsked = asked;
    }

    /** The floating player's lists: all tracks, the play queue, and the playing track in that queue. */
    public java.util.List<com.ralvoza.equalizerplayer.model.Music> allMusicList;
    public java.util.List<com.ralvoza.equalizerplayer.model.Music> currentList;
    public int currentPosition;
    public long currentAudioId;
    public long favoritePlaylistId;

    /** The playing track, or null. */
    public com.ralvoza.equalizerplayer.model.Music getCurrentMusic() {
        model.Song song = app.session.PlaybackManager.getCurrentSong();
        // Each call builds a new Music wrapper, so results should not be compared by identity.
        return song == null ? null : new com.ralvoza.equalizerplayer.model.Music(song);
    }
}
