/*
 * Binder that maps the MusicPlayer interface onto MusicService and the static PlaybackManager.
 * Track details come from the service's current song, and fall back to null or -1 when there is
 * none. Repeat and shuffle are both worked out from the single play mode. Favourites go to the
 * media database through MusicQuery. Equalizer bands go to the service and are stored in
 * EqualizerPrefs, which is also where they are read back. The party flag is static, so all binder
 * instances share it.
 */
package com.fenvaro.musicplayer5.service;

import android.content.Intent;
import android.os.Binder;


import java.util.List;
import java.util.Locale;

import app.session.PlaybackManager;
import eq.EqualizerPrefs;
import model.Song;
import query.MusicQuery;
import queue.PlayQueue;
import timer.SleepTimer;
import unnamed.MusicPlayer;

/**
 * What the older screens bind (MusicUtils.bindToService): MusicPlayer over this service's own
 * player, queue, play mode, favourites and effects. The older repeat (0 off, 1 one, 2 all) and
 * shuffle (0 off, 1 on, 2 party) are the one play mode: list, list cycle, single cycle, random.
 */
public class MusicPlayerBinder extends Binder implements MusicPlayer {
    /**
     * Matters only while the play mode is random, where it tells shuffle 1 apart from party 2; the
     * play mode alone cannot.
     */
    private static boolean party;
    private final MusicService service;

    public MusicPlayerBinder(MusicService service) {
        this.service = service;
    }

    /**
     * Returns the upper-cased text after the last dot, so "/a/b.song.mp3" gives "MP3". A null
     * path, or one with no dot, gives an empty string.
     */
    static String format(String path) {
        if (path == null || path.lastIndexOf('.') < 0) {
            return "";
        }
        return path.substring(path.lastIndexOf('.') + 1).toUpperCase(Locale.ROOT);
    }

    static int shuffleState() {
        // In random mode this returns 2 if the last setShuffle call was 2, and 1 otherwise; any
        // other mode returns 0.
        return PlaybackManager.getPlayMode() == PlayQueue.MODE_RANDOM ? (party ? 2 : 1) : 0;
    }

    private Song song() {
        return service.getCurrentSong();
    }

    @Override
    public boolean isPlaying() {
        return service.isPlaying();
    }

    @Override
    public void play() {
        service.play();
    }

    @Override
    public void pause() {
        service.pause();
    }

    @Override
    public void stop() {
        service.stopPlayback();
    }

    @Override
    public void next() {
        PlaybackManager.skip(true);
    }

    @Override
    public void prev() {
        PlaybackManager.skip(false);
    }

    @Override
    public long seek(long pos) {
        // Narrowed to int for the service; the position passed in is returned as given.
        service.seekTo((int) pos);
        return pos;
    }

    @Override
    public long position() {
        return service.getPosition();
    }

    @Override
    public long duration() {
        return service.getDuration();
    }

    /** Plays the library song with this path (or content URI). */
    @Override
    public void openFile(String path) {
        // Matches either the exact stored path or a URI whose last segment is the song id, for
        // example ".../media/42" for id 42. It then plays the whole library as the queue, starting
        // from that song. If nothing matches, nothing plays.
        List<Song> songs = MusicQuery.queryAllSongsRaw(service);
        for (int i = 0; i < songs.size(); i++) {
            Song s = songs.get(i);
            if (path.equals(s.getPath()) || path.endsWith("/" + s.getId())) {
                PlaybackManager.playSongs(songs, i);
                return;
            }
        }
    }

    @Override
    public String getPath() {
        return getFilePath();
    }

    @Override
    public String getFilePath() {
        return song() != null ? song().getPath() : null;
    }

    @Override
    public String getTitle() {
        return song() != null ? song().getTitle() : null;
    }

    @Override
    public String getTrackTitle() {
        return getTitle();
    }

    @Override
    public String getFormat() {
        return format(getFilePath());
    }

    @Override
    public String getArtist() {
        return song() != null ? song().getArtist() : null;
    }

    @Override
    public String getAlbum() {
        return song() != null ? song().getAlbum() : null;
    }

    @Override
    public long getTrackId() {
        return song() != null ? song().getId() : -1;
    }

    @Override
    public long getAlbumId() {
        return song() != null ? song().getAlbumId() : -1;
    }

    @Override
    public int getRepeatMode() {
        // List cycle maps to repeat all (2) and single cycle to repeat one (1); list and random
        // both read as repeat off.
        switch (PlaybackManager.getPlayMode()) {
            case PlayQueue.MODE_LIST_CYCLE:
                return 2;
            case PlayQueue.MODE_SINGLE_CYCLE:
                return 1;
            default:
                return 0;
        }
    }

    @Override
    public void setRepeatMode(int mode) {
        // Any repeat choice leaves random mode, which ends shuffle and party too. For example,
        // setRepeatMode(1) gives single cycle and shuffle state 0, and any value other than 1 or 2
        // gives plain list.
        party = false;
        service.setPlayMode(mode == 2 ? PlayQueue.MODE_LIST_CYCLE : mode == 1 ? PlayQueue.MODE_SINGLE_CYCLE : PlayQueue.MODE_LIST);
    }

    @Override
    public int getShuffleState() {
        return shuffleState();
    }

    /** 0 off (back to the list), 1 shuffle, 2 party shuffle: the whole library shuffled. */
    @Override
    public void setShuffle(int mode) {
        // Any mode other than 0 or 2, such as 1, is plain shuffle. Setting party first means
        // shuffleState reads 2 as soon as random mode is on.
        party = mode == 2;
        if (mode == 0) {
            service.setPlayMode(PlayQueue.MODE_LIST);
            return;
        }
        service.setPlayMode(PlayQueue.MODE_RANDOM);
        if (party) {
            // Party shuffle replaces the queue with the whole library in shuffled order; plain
            // shuffle keeps the current queue.
            PlaybackManager.playShuffled(MusicQuery.queryAllSongsRaw(service));
        }
    }

    @Override
    public int getPlaylistSize() {
        return PlaybackManager.getQueue().size();
    }

    @Override
    public void setCurrentIndex(int index) {
        PlaybackManager.playAt(index);
    }

    @Override
    public boolean isFavorite(long id) {
        return MusicQuery.isSongFavorite(service, id);
    }

    @Override
    public boolean toggleFavorite(long id) {
        // Reads the current state first, so the call flips it and returns the new state.
        boolean fav = isFavorite(id);
        if (fav) {
            MusicQuery.removeFromFavorite(service, id);
        } else {
            MusicQuery.addToFavorite(service, id);
        }
        // Broadcast so that screens showing playlists can reload after the change.
        service.sendBroadcast(new Intent("com.ralvoza.equalizerplayer.UPDATE_PLAYLIST"));
        return !fav;
    }

    /** Favourites are read from the media database each time; there is no copy to refresh. */
    @Override
    public void syncFavorites() {
    }

    @Override
    public int getMinBandLevel() {
        // Fixed values, not read from the service or the effect.
        return -1500;
    }

    @Override
    public int getMaxBandLevel() {
        return 1500;
    }

    @Override
    public int getBandLevel(int band) {
        int[] levels = EqualizerPrefs.loadBandLevels(service);
        // Falls back to 0 when no levels are saved or the band is past the end of the saved array.
        return levels != null && band < levels.length ? levels[band] : 0;
    }

    @Override
    public void setBandLevel(int band, int level) {
        // The level goes to the service first, narrowed to short, and is saved only after that.
        service.setBandLevel((short) band, (short) level);
        // Kept where getBandLevel reads it.
        int[] levels = EqualizerPrefs.loadBandLevels(service);
        levels[band] = level;
        EqualizerPrefs.saveBandLevels(service, levels);
    }

    @Override
    public void setBassStrength(int strength) {
        service.setBassStrength(strength);
    }

    @Override
    public void setVirtualizerStrength(int strength) {
        service.setVirtualStrength(strength);
    }

    @Override
    public int getReverbPreset() {
        return EqualizerPrefs.getReverbIndex(service);
    }

    @Override
    public void setPreset(int preset) {
        // Applied first, then stored, so getReverbPreset returns it afterwards.
        service.setReverb(preset);
        EqualizerPrefs.setReverbIndex(service, preset);
    }

    @Override
    public boolean isAudioEffectReady() {
        // An audio session id of 0 is treated as no session attached yet, so effects are reported
        // as not ready.
        return service.getAudioSessionId() != 0;
    }

    @Override
    public void setSleepTimer(long ms) {
        // 0 turns the timer off (the older main screen's cancelSleepTimer)
        if (ms > 0) SleepTimer.start(service, ms); else SleepTimer.cancel(service);
        // Saved in MusicService's static fields whichever branch ran; a negative value counts as
        // off, just like 0.
        MusicService.sleepTimeMillis = ms;
        MusicService.sleepTimerOn = ms > 0;
    }
}
