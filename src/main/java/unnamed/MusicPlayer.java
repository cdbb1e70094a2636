/*
 * Every call declares RemoteException, so the callers shown wrap each call in try/catch and print
 * any failure. MusicConnection stores the instance on bind and clears it to null on unbind, so
 * callers check for null before using it.
 */
package unnamed;

import android.os.RemoteException;

/**
 * The older screens' view of the playback service, as bound through MusicUtils.bindToService:
 * the binder that MusicService returns from onBind implements it over the service's own player,
 * queue and favourites.
 */
public interface MusicPlayer {
    boolean isPlaying() throws RemoteException;

    void play() throws RemoteException;

    void pause() throws RemoteException;

    void stop() throws RemoteException;

    void next() throws RemoteException;

    void prev() throws RemoteException;

    /**
     * LyricScrollListener ignores the returned value.
     */
    long seek(long pos) throws RemoteException;

    long position() throws RemoteException;

    /**
     * MoreMenuItemListener narrows this to int for the tag editor.
     */
    long duration() throws RemoteException;

    void openFile(String path) throws RemoteException;

    /**
     * MoreMenuItemListener passes this path both to sharing and to the tag editor.
     */
    String getPath() throws RemoteException;

    String getFilePath() throws RemoteException;

    String getTitle() throws RemoteException;

    /**
     * Used as the shared title, while getTitle feeds the tag editor.
     */
    String getTrackTitle() throws RemoteException;

    String getFormat() throws RemoteException;

    String getArtist() throws RemoteException;

    String getAlbum() throws RemoteException;

    long getTrackId() throws RemoteException;

    long getAlbumId() throws RemoteException;

    int getRepeatMode() throws RemoteException;

    void setRepeatMode(int mode) throws RemoteException;

    /**
     * HeadsetReceiver treats 2 as party shuffle and sends 0 to turn it off.
     */
    int getShuffleState() throws RemoteException;

    void setShuffle(int mode) throws RemoteException;

    int getPlaylistSize() throws RemoteException;

    void setCurrentIndex(int index) throws RemoteException;

    boolean isFavorite(long id) throws RemoteException;

    /** Adds or removes the song from the favourites; true when it is a favourite afterwards. */
    boolean toggleFavorite(long id) throws RemoteException;

    void syncFavorites() throws RemoteException;

    int getMinBandLevel() throws RemoteException;

    int getMaxBandLevel() throws RemoteException;

    int getBandLevel(int band) throws RemoteException;

    void setBandLevel(int band, int level) throws RemoteException;

    void setBassStrength(int strength) throws RemoteException;

    void setVirtualizerStrength(int strength) throws RemoteException;

    int getReverbPreset() throws RemoteException;

    void setPreset(int preset) throws RemoteException;

    boolean isAudioEffectReady() throws RemoteException;

    /**
     * The parameter is named in milliseconds.
     */
    void setSleepTimer(long ms) throws RemoteException;
}
