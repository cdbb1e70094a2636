/*
 * Runs the app's background playback: it owns one AudioPlayer, keeps the media session,
 * notification, widgets, lyric window and floating window in step with it, and answers commands
 * from broadcasts, start intents and bound clients. A queue given to setPlayQueue is published to
 * PlayerManager by musicInfoTask, which loads the current song on a worker thread; the player's
 * onPrepared then starts playback when playWhenReady is set. Commands that arrive through
 * onStartCommand before any queue exists are held in pendingCommand and replayed by musicInfoTask
 * once a current song exists. Many playback calls go through PlaybackManager, while this class
 * handles audio focus, fading, notification and lyric state, and broadcasts UPDATE_* actions so
 * that screens refresh.
 */
package com.fenvaro.musicplayer5.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.fenvaro.musicbase.activity.SuspensionPermissionActivity;
import com.fenvaro.musicplayer5.ui.activity.LockScreenActivity;
import com.fenvaro.musicplayer5.ui.activity.MainActivity;
import com.ralvoza.equalizerplayer.R;

import java.lang.ref.WeakReference;
import java.util.List;

import artwork.ArtworkPaths;
import app.base.BaseApplication;
import broadcast.MetadataBroadcaster;
import control.ControlProvider;
import eq.EqualizerPrefs;
import floating.FloatingWindow;
import floating.FloatingWindowCallback;
import history.PlayHistory;
import app.library.MediaQuery;
import app.library.PlaybackControls;
import lyric.LyricManager;
import lyricdata.LyricLine;
import lyricloader.LyricLoader;
import lyricwindow.LyricWindowCallback;
import app.theme.PlayerManager;
import manager.VolumeNotifier;
import model.Song;
import permission.OverlayPermission;
import playback.PlaybackSettings;
import player.AudioPlayer;
import playback.PlaybackReporter;
import playlist.PlaylistStore;
import prefs.LyricPrefs;
import queue.PlayQueue;
import remote.RemoteControl;
import app.session.MediaNotificationBuilder;
import app.session.MediaSessionManager;
import app.session.PlaybackManager;
import timer.SleepTimer;
import unnamed.PrefsUtil;
import unnamed.ToastUtils;
import util.AppSettings;
import app.util.ImageLoader;
import util.NotificationSettings;
import util.PreferenceUtils;
import util.ShakeDetector;
import util.VolumeFader;
import widget.WidgetUpdater;
import widgetdata.WidgetHandler;

/**
 * Extends BaseApplication and uses its postDelayed, postDelayedDefault, equalizer and effect
 * helpers. It serves both the floating window and the desktop lyric window through their callback
 * interfaces, and many of those callbacks are thin aliases that delegate to PlaybackManager or to
 * other methods here.
 */
public class MusicService extends BaseApplication implements FloatingWindowCallback, LyricWindowCallback {

    /**
     * The one player instance. initPlayer creates it and onDestroy nulls it after release, so
     * every user checks it for null first.
     */
    private AudioPlayer player;
    /**
     * Created in onCreate and released in onDestroy without being nulled.
     */
    private MediaSessionManager sessionManager;
    private MediaNotificationBuilder notificationBuilder;
    /**
     * Set in onCreate; syncVolume fetches it itself if it is still null.
     */
    private AudioManager audioManager;

    /**
     * The queue last passed to setPlayQueue. A non-null value makes initPlaybackQueue return
     * early, and refreshAfterPermission clears it to get past that guard.
     */
    private PlayQueue playQueue;
    /**
     * Read in onPrepared, not when the queue is set, so a song that finishes preparing later
     * starts only if the latest setPlayQueue asked for playback.
     */
    private boolean playWhenReady = false;

    /**
     * Filled by the lyric loader callbacks; null when loading failed or no song is current.
     * getLyricLines and getLyrics both return it.
     */
    private List<LyricLine> lyrics;

    /**
     * Id of the song whose lyrics were last requested. -1 means none, so the next current song
     * always triggers a load.
     */
    private long lastSongId = -1;

    /** A command the service was started for before its queue was restored (see onStartCommand). */
    private Intent pendingCommand;
    /**
     * Posted by setPlayQueue. It applies the queue, starts loading the current song, refreshes
     * lyrics and listeners, and finally replays a held command.
     */
    private Runnable musicInfoTask = new Runnable() {
        @Override
        public void run() {
            // Publishing the queue first makes getCurrentSong below, and the PlaybackManager calls
            // made elsewhere, see the new queue.
            PlayerManager.getInstance().setQueue(playQueue);
            Song mSong = PlayerManager.getInstance().getCurrentSong();
            if (mSong != null) {
                // Videos are left out of play history. Every other current song is recorded each
                // time this task runs, even when it was already current.
                if (mSong.getType() != Song.TYPE_VIDEO) new PlayHistory(MusicService.this).record(mSong.getId());
                // setDataSource runs on a new thread for every queue change, so several can be in
                // flight at once; loadSong takes them one at a time and drops one whose song is
                // no longer current. playWhenReady is read later, in onPrepared.
                new Thread(() -> loadSong(mSong)).start();
            } else {
                // A queue with no current song stops the player and removes the notification.
                stopPlayback();
            }
            // This call is not forced, so lyrics reload only when the current song id differs from
            // lastSongId.
            loadLyrics(false);
            sendBroadcast(new Intent("com.ralvoza.equalizerplayer.UPDATE_MUSIC_INFO"));
            // The older floating panel follows the song.
            sendBroadcast(new Intent("com.ralvoza.equalizerplayer.action.slide.UPDATE_LISTVIEW_ACTION"));
            // The held command runs only once a song exists; with no song it stays held for a
            // later run. The field is cleared before dispatch so that, if the command leads to
            // another run of this task, it is not replayed a second time.
            if (pendingCommand != null && mSong != null) {
                Intent command = pendingCommand;
                pendingCommand = null;
                actionReceiver.onReceive(MusicService.this, command);
            }
        }

        // Synchronized on this Runnable, so loads from overlapping threads run one after another.
        // The identity check against the current song skips a load whose song has been replaced
        // meanwhile. Example: after two quick skips, a thread still waiting for the first song
        // finds it no longer current and does nothing.
        private synchronized void loadSong(Song song) {
            if (player != null && song == PlayerManager.getInstance().getCurrentSong()) {
                player.setDataSource(MusicService.this, song.getPath());
            }
        }
    };

    /**
     * Posted by refreshNotification. When it runs, it redraws the notification with the player's
     * playing state at that moment.
     */
    private Runnable notificationUpdateTask = () -> {
        if (notificationBuilder != null) {
            notificationBuilder.update(isPlaying());
        }
    };

    /**
     * Refreshes every home-screen widget; scheduleProgressUpdate posts it.
     */
    private Runnable widgetRefreshTask = () -> WidgetUpdater.updateWidgets(MusicService.this);

    /**
     * Updates the widgets' progress and re-posts itself every 1000 ms while the player plays. Once
     * playback stops the chain ends, and scheduleProgressUpdate starts it again.
     */
    private Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            WidgetUpdater.updateProgress(MusicService.this);
            if (isPlaying())
                postDelayed(progressTask, 1000);
        }
    };

    /**
     * Handles the app's own command actions, the older screens' command names, and system screen,
     * volume and headset events. onStartCommand and musicInfoTask also call it directly with their
     * own intents.
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if ("com.ralvoza.equalizerplayer.PLAY_ACTION".equals(action)) {
                PlaybackManager.togglePlayPause();
            } else if ("com.ralvoza.equalizerplayer.PREVIOUS_ACTION".equals(action)) {
                PlaybackManager.skip(false);
            } else if ("com.ralvoza.equalizerplayer.NEXT_ACTION".equals(action)) {
                PlaybackManager.skip(true);
            } else if ("com.ralvoza.equalizerplayer.STOP_ACTION".equals(action)) {
                stopPlayback();
            } else if ("com.ralvoza.equalizerplayer.EXIT_ACTION".equals(action)) {
                // Stops the service and then tells the main screen to exit; the teardown itself
                // happens in onDestroy.
                stopSelf();
                sendBroadcast(new Intent("com.ralvoza.equalizerplayer.action.MAIN_EXIT_ACTION"));
            } else if ("com.ralvoza.equalizerplayer.ADD_TO_FAVORITE".equals(action)) {
                addToFavorite();
            } else if ("com.ralvoza.equalizerplayer.CREATE_LYRICS_WINDOW".equals(action)) {
                toggleLyrics();
            } else if ("com.ralvoza.equalizerplayer.CHANGE_PLAY_MODE".equals(action)) {
                togglePlayMode();
            } else if ("com.ralvoza.equalizerplayer.UPDATE_COVER".equals(action)) {
                // A cover change redraws the notification, republishes metadata with the artwork,
                // and restarts the widget refresh.
                refreshNotification();
                updateNotification();
                scheduleProgressUpdate();
            } else if ("com.ralvoza.equalizerplayer.CHANGE_MUSIC_INFO".equals(action)) {
                refreshNotification();
                updateNotification();
                scheduleProgressUpdate();
                // Forced, so lyrics are fetched again even when the song id has not changed.
                loadLyrics(true);
            } else if ("com.ralvoza.equalizerplayer.BIND_LYRIC".equals(action)) {
                loadLyrics(true);
            } else if ("com.ralvoza.equalizerplayer.UPDATE_PLAYLIST".equals(action)) {
                // A playlist or favourites change redraws the notification and widgets without
                // reloading lyrics.
                refreshNotification();
                scheduleProgressUpdate();
            } else if ("com.ralvoza.equalizerplayer.musicservicecommand.notification_play_pause".equals(action)) {
                // The older screens' commands (floating panel, 1-px trampoline, widgets).
                PlaybackManager.togglePlayPause();
            } else if ("com.ralvoza.equalizerplayer.musicservicecommand.next".equals(action)) {
                PlaybackManager.skip(true);
            } else if ("com.ralvoza.equalizerplayer.musicservicecommand.previous".equals(action)) {
                PlaybackManager.skip(false);
            } else if ("com.ralvoza.equalizerplayer.musicservicecommand.pause".equals(action)) {
                pause();
            } else if ("com.ralvoza.equalizerplayer.musicservicecommand.sleeptimer_exit".equals(action)) {
                // The older main screen's sleep alarm: the time is up, so the player exits.
                onReceive(context, new Intent("com.ralvoza.equalizerplayer.EXIT_ACTION"));
            } else if ("com.ralvoza.equalizerplayer.action.ADDTO_FRAVORITE".equals(action)) {
                addToFavorite();
            } else if ("com.ralvoza.equalizerplayer.action.CHANGE_MODE".equals(action)) {
                togglePlayMode();
                // The floating panel shows the new mode on this broadcast.
                sendBroadcast(new Intent("musicplayer5.widgetandslide.action.UPDATE_MUSIC"));
            } else if ("com.ralvoza.equalizerplayer.continue_play".equals(action)) {
                // This only starts playback; a song that is already playing is not paused.
                if (!PlaybackManager.isPlaying()) PlaybackManager.togglePlayPause();
            } else if ("com.ralvoza.equalizerplayer.shortcuts_shuffle_all".equals(action)) {
                // Plays the whole library, in the form MediaQuery returns it, shuffled.
                PlaybackManager.playShuffled(getAllSongs());
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                // The lock screen opens 200 ms after the screen turns off, and only when music is
                // playing and the lock-screen option is on.
                if (isPlaying() && app.settings.PlaybackSettings.getInstance().isLockscreenEnabled()) {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PlaybackManager.startActivity(MusicService.this, LockScreenActivity.class);
                        }
                    }, 200);
                }
            } else if ("android.media.VOLUME_CHANGED_ACTION".equals(action)) {
                // Volume changes on other streams, such as ring or alarm, are ignored.
                if (intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1) == AudioManager.STREAM_MUSIC) {
                    syncVolume(false);
                }
            } else if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
                // Plugging or unplugging a headset can change the music stream's level, so the
                // displayed volume is synced again.
                syncVolume(false);
            } else if (Intent.ACTION_MEDIA_BUTTON.equals(action)) {
                // A headset press with no active session (only from onStartCommand): the session decodes it.
                sessionManager.handleMediaButton(intent);
            }
        }
    };

    /**
     * Pauses when focus is lost and drops to 20% volume when asked to duck. A flag decides whether
     * regaining focus resumes playback.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {

        // Remembers whether playback should resume on the next AUDIOFOCUS_GAIN. It is cleared only
        // when GAIN actually resumes or when a loss arrives while paused.
        private boolean resumeAfterFocus = false;

        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    // Restores full volume after a duck, even when playback is not resumed.
                    if (player != null) player.setVolume(1.0F);
                    if (!isPlaying() && resumeAfterFocus) {
                        play();
                        resumeAfterFocus = false;
                    }
                    break;
                // Example: focus is lost while playing, so the flag is set and playback pauses; on
                // GAIN, play() resumes it and the flag is cleared.
                case AudioManager.AUDIOFOCUS_LOSS: // 前音频焦点较长一段时间的丧失，应该停止播放，因为它很可能不会返回到你的应用程序。
                    if (isPlaying()) {
                        resumeAfterFocus = true;
                        pause();
                    } else {
                        resumeAfterFocus = false;
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT: // 暂时失去音频焦点，所以你现在应该暂停回放，但很可能很快会回来，所以你不想发布你的资源。

                    if (isPlaying()) {
                        resumeAfterFocus = true;
                        pause();
                    } else {
                        resumeAfterFocus = false;
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK: // 暂时失去焦点，但你可以静音和继续播放在一个非常低的声音。
                    // The flag mirrors the playing state. A duck does not pause, so on GAIN the
                    // player is still playing, play() is not called, and only the volume returns
                    // to 1.0.
                    resumeAfterFocus = isPlaying();
                    if (player != null) {
                        player.setVolume(0.2F);
                    }
                    break;
            }
        }
    };

    //默认播放列表
    private static class SongLoadTask extends AsyncTask<Void, Void, List<Song>> {
        /**
         * A weak reference, so a pending load does not keep a destroyed service reachable; both
         * callbacks return early once the service is gone.
         */
        private WeakReference<MusicService> serviceRef;
        /**
         * autoPlay is passed to setPlayQueue and also decides whether an empty result shows a
         * toast. scanLocal skips the recently played list.
         */
        private boolean autoPlay, scanLocal;

        public SongLoadTask(MusicService service, boolean autoPlay, boolean scanLocal) {
            serviceRef = new WeakReference<>(service);
            this.autoPlay = autoPlay;
            this.scanLocal = scanLocal;
        }

        @Override
        protected List<Song> doInBackground(Void... voids) {
            MusicService service = serviceRef.get();
            if (service == null)
                return null;
            // scanLocal reads the library as the Songs list shows it. Otherwise the recently played
            // list is used, falling back to that library when the list is null or empty.
            if (scanLocal) {
                return MediaQuery.querySongs(service);
            } else {
                List<Song> res = PlaylistStore.loadRecentlyPlayed(service);
                if (res == null || res.isEmpty()) {
                    res = MediaQuery.querySongs(service);
                }
                return res;
            }
        }

        /**
         * Runs after the background query. A non-empty list becomes the queue, starting at index
         * 0. A null or empty list only shows a toast, and only when playback was requested.
         */
        @Override
        protected void onPostExecute(List<Song> songList) {
            super.onPostExecute(songList);
            MusicService service = serviceRef.get();
            if (service == null)
                return;
            if (songList != null && songList.size() > 0) {
                service.setPlayQueue(new PlayQueue(songList, 0), autoPlay);
            } else {
                if (autoPlay) ToastUtils.show(service, R.string.music_eq_s_no_song_to_play);
            }
        }
    }

    /**
     * Requests long-term focus on the music stream. play() calls this before every start, and
     * onDestroy abandons it.
     */
    private void requestAudioFocus() {
        if (audioManager != null) {
            audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    /**
     * The receiver stays registered for the life of the service and is unregistered in onDestroy.
     * sleeptimer_exit and ACTION_MEDIA_BUTTON are handled by the receiver but not listed here, so
     * they arrive only through onStartCommand.
     */
    private void registerActionReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ralvoza.equalizerplayer.PLAY_ACTION");
        filter.addAction("com.ralvoza.equalizerplayer.PREVIOUS_ACTION");
        filter.addAction("com.ralvoza.equalizerplayer.NEXT_ACTION");
        filter.addAction("com.ralvoza.equalizerplayer.STOP_ACTION");
        filter.addAction("com.ralvoza.equalizerplayer.EXIT_ACTION");
        filter.addAction("com.ralvoza.equalizerplayer.ADD_TO_FAVORITE");
        filter.addAction("com.ralvoza.equalizerplayer.CREATE_LYRICS_WINDOW");
        filter.addAction("com.ralvoza.equalizerplayer.CHANGE_PLAY_MODE");
        filter.addAction("com.ralvoza.equalizerplayer.UPDATE_COVER");
        filter.addAction("com.ralvoza.equalizerplayer.CHANGE_MUSIC_INFO");
        filter.addAction("com.ralvoza.equalizerplayer.BIND_LYRIC");
        filter.addAction("com.ralvoza.equalizerplayer.UPDATE_PLAYLIST");
        filter.addAction("com.ralvoza.equalizerplayer.musicservicecommand.notification_play_pause");
        filter.addAction("com.ralvoza.equalizerplayer.musicservicecommand.next");
        filter.addAction("com.ralvoza.equalizerplayer.musicservicecommand.previous");
        filter.addAction("com.ralvoza.equalizerplayer.musicservicecommand.pause");
        filter.addAction("com.ralvoza.equalizerplayer.action.ADDTO_FRAVORITE");
        filter.addAction("com.ralvoza.equalizerplayer.action.CHANGE_MODE");
        filter.addAction("com.ralvoza.equalizerplayer.continue_play");
        filter.addAction("com.ralvoza.equalizerplayer.shortcuts_shuffle_all");
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        // From Android 13 a receiver says whether other apps may send to it; these actions come from
        // this app (notification, widgets) and the system.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) registerReceiver(actionReceiver, filter, RECEIVER_NOT_EXPORTED);
        else registerReceiver(actionReceiver, filter);
    }

    /**
     * Reports the music stream's volume as a percentage. While the stream is below its maximum,
     * any volume boost is turned off and saved as 0, so a boost stays set only at full volume.
     * Example: level 7 of 15 gives 7 * 100 / 15 = 46 with integer division.
     */
    private void syncVolume(boolean force) {
        if (audioManager == null)
            audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        if (current < max && volumeBoost > 0) {
            EqualizerPrefs.saveVolumeBoost(this, 0);
            setVolumeBoost(0);
        }
        int progress = current * 100 / max;
        VolumeNotifier.notifyVolume(this, progress, force);
    }

    /**
     * Asks LyricManager for the current song's lyrics from the chosen source; the callbacks store
     * the result and broadcast UPDATE_LYRIC. Example: two unforced calls for song 42 load once,
     * and a forced call loads again. With no current song, lyrics are cleared and the id is reset
     * to -1.
     */
    private void loadLyrics(boolean forced) {
        Song song = PlaybackManager.getCurrentSong();
        if (song != null) {
            if (lastSongId != song.getId() || forced) {
                // Recorded before the asynchronous load starts, so a second unforced call for the
                // same song does not start another load.
                lastSongId = song.getId();
                LyricManager.loadLyrics(this, song.getId(), song.getTitle(), LyricPrefs.getLyricSource(), new LyricLoader.Callback() {
                    @Override
                    public void onFailed() {
                        lyrics = null;
                        sendBroadcast(new Intent("com.ralvoza.equalizerplayer.UPDATE_LYRIC"));
                    }

                    @Override
                    public void onLoaded(List<LyricLine> loadedLyrics) {
                        lyrics = loadedLyrics;
                        sendBroadcast(new Intent("com.ralvoza.equalizerplayer.UPDATE_LYRIC"));
                    }
                });
            }
        } else {
            lastSongId = -1;
            lyrics = null;
            sendBroadcast(new Intent("com.ralvoza.equalizerplayer.UPDATE_LYRIC"));
        }
    }

    /**
     * Passes the title, artist, artwork path and current duration to the session manager, which
     * loads the art and updates the session. Nothing happens without a current song or a session.
     */
    private void updateNotification() {
        Song song;
        if ((song = PlaybackManager.getCurrentSong()) != null && sessionManager != null) {
            String albumPath = ArtworkPaths.getArtworkPath(this, song.getAlbumId(), song.getId());
            sessionManager.loadAlbumArtAndUpdate(song.getTitle(), song.getArtist(), albumPath, getDuration());//显示通知
        }
    }

    /**
     * Starts both the widget refresh and, while playing, the one-second progress chain.
     */
    private void scheduleProgressUpdate() {
        postDelayedDefault(widgetRefreshTask);
        if (isPlaying()) {
            postDelayed(progressTask, 1000);
        }
    }

    private void abandonAudioFocus() {
        if (audioManager != null)
            audioManager.abandonAudioFocus(audioFocusListener);
    }

    //开启桌面歌词
    private void startDesktopLyric() {
        // Passes this service as the lyric window's callback, together with the saved locked
        // state.
        LyricManager.showDesktopLyric(this, AppSettings.getInstance().desktopLyricLocked, MusicService.this);
    }

    private void showFloatingWindow() {
        FloatingWindow.show(this, MusicService.this);
    }

    /**
     * Set in onCreate and cleared in onDestroy. getInstance() returns null outside that span.
     * The older screens read it under this name (com.ralvoza.equalizerplayer.MusicService.instance).
     */
    public static MusicService instance;

    public static synchronized MusicService getInstance() {
        return instance;
    }

    /**
     * Starts the overlay permission screen as a new task, as a start from a service needs;
     * permissionType tells it which feature asked.
     */
    private void startPermissionActivity(int permissionType) {
        Intent intent = new Intent(this, SuspensionPermissionActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("permissionType", permissionType);
        PlaybackManager.startIntent(this, intent);
    }

    //初始化播放性能和监听
    private void initPlayer() {
        // The speed and pitch saved in playback settings are applied when the player is built.
        float speed = PlaybackSettings.getInstance().speed;
        float pitch = PlaybackSettings.getInstance().pitch;
        player = new AudioPlayer(speed, pitch).setListener(new AudioPlayer.Listener() {
            @Override
            public void onCompletion(AudioPlayer player) {
                // When the sleep timer has run out, the player pauses at the end of the song
                // instead of moving on.
                if (SleepTimer.isTimeUp()) {
                    pause();
                } else {
                    switch (PlaybackManager.getPlayMode()) {
                        case PlayQueue.MODE_LIST:
                        case PlayQueue.MODE_LIST_CYCLE:
                        case PlayQueue.MODE_RANDOM:
                            // When skip returns false, the player pauses instead of sitting on a
                            // finished track.
                            boolean result = PlaybackManager.skip(true);
                            if (!result) {
                                pause();
                            }
                            break;
                        // Single-cycle mode calls togglePlayPause on completion instead of
                        // skipping. Modes not listed do nothing.
                        case PlayQueue.MODE_SINGLE_CYCLE:
                            // Single-cycle mode uses togglePlayPause here rather than a skip.
                            PlaybackManager.togglePlayPause();
                            break;
                    }
                }
            }

            @Override
            public void onStateChanged(AudioPlayer play, int state, boolean playWhenReady) {
                // The third parameter shadows the service field. Updates go out only when the
                // player reports playWhenReady as true.
                if (playWhenReady) {
                    sendBroadcast(new Intent("com.ralvoza.equalizerplayer.UPDATE_PLAY_STATE"));
                    sendBroadcast(new Intent("com.ralvoza.equalizerplayer.action.slide.TOGGLE_PLAY_ACTION"));
                    refreshNotification();
                    updatePlaybackState();
                    scheduleProgressUpdate();
                }
            }

            @Override
            public void onSpeedChanged(AudioPlayer player, float speed) {
                Log.d("xxx", "onSpeedUpdated: " + speed);
                updatePlaybackState();
            }

            @Override
            public void onError(AudioPlayer player) {
                Log.d("xxx", "onError: ");
            }

            @Override
            public void onPrepared(AudioPlayer player) {
                // Uses the service's playWhenReady from the last setPlayQueue. A queue restored at
                // startup with autoPlay false is therefore prepared but not started.
                if (playWhenReady) play();
                updateNotification();
            }

            @Override
            public void onStopped(AudioPlayer player) {

            }
        });
        // The older main screen's balance bar (PanChangeListener): 0..100, 50 centred.
        player.setBalance(((Integer) PrefsUtil.get(this, "pan_balance", 50) - 50) / 50f);
    }

    private void initMediaSession() {
        // Read after initPlayer has run, so the id comes from the player just created.
        RemoteControl.getInstance().setAudioSessionId(getAudioSessionId());
        // The provider lets RemoteControl read the title, artist and playing state and send next
        // or toggle commands. Title and artist are null when no song is current.
        RemoteControl.getInstance().setProvider(new ControlProvider() {
            @Override
            public String getTitle() {
                if (PlaybackManager.getCurrentSong() != null)
                    return PlaybackManager.getCurrentSong().getTitle();
                return null;
            }

            @Override
            public String getArtist() {
                if (PlaybackManager.getCurrentSong() != null)
                    return PlaybackManager.getCurrentSong().getArtist();
                return null;
            }

            @Override
            public void next() {
                PlaybackManager.skip(true);
            }

            @Override
            public void togglePlay() {
                PlaybackManager.togglePlayPause();
            }

            @Override
            public boolean isPlaybackRunning() {
                return isPlaying();
            }

            @Override
            public String getMusicInfoAction() {
                return "com.ralvoza.equalizerplayer.UPDATE_MUSIC_INFO";
            }

            @Override
            public String getPlayStateAction() {
                return "com.ralvoza.equalizerplayer.UPDATE_PLAY_STATE";
            }
        });
    }

    /**
     * Cycles the desktop lyric through three states: off becomes on; on and locked becomes on and
     * unlocked; on and unlocked becomes off and hidden. After every step the notification and the
     * lyric switch listeners are refreshed.
     */
    private void toggleLyrics() {
        if (AppSettings.getInstance().desktopLyricEnabled) {
            if (AppSettings.getInstance().desktopLyricLocked) {
                AppSettings.getInstance().setDesktopLyricLocked(this, false);
                LyricManager.unlockDesktopLyric();
            } else {
                AppSettings.getInstance().setDesktopLyricEnabled(this, false);
                releaseLyrics();
            }
        } else {
            AppSettings.getInstance().setDesktopLyricEnabled(this, true);
            // Turning the lyric on can still fall back: without overlay permission the setting is
            // turned off again and the permission screen opens.
            startLyricWindowIfNeeded();
        }
        refreshNotification();
        sendBroadcast(new Intent("com.ralvoza.equalizerplayer.UPDATE_LYRIC_SWITCH"));
    }

    /**
     * A shake skips to the next song, but only while playing. Sensitivity and the enabled state
     * are read from settings on each query, so changes apply without restarting.
     */
    private void initShakeListener() {
        ShakeDetector.getInstance().start(this, new ShakeDetector.Callback() {
            @Override
            public int getSensitivity() {
                return app.settings.PlaybackSettings.getInstance().getShakeSensitivity();
            }

            @Override
            public boolean isEnabled() {
                return app.settings.PlaybackSettings.getInstance().isShakeEnabled();
            }

            @Override
            public void onShake() {
                if (isPlaying())
                    PlaybackManager.skip(true);
            }
        });
    }

    @Override
    public List<Song> getRecentlyAddedSongs() {
        return PlaylistStore.loadRecentlyAdded(this);
    }

    @Override
    public void seekToPosition(long progress) {
        // Narrowed to int for seekTo, so a value above Integer.MAX_VALUE wraps to a different
        // number.
        seekTo((int) progress);
    }

    //调整播放位置
    public void seekTo(int position) {
        if (player != null)
            player.seekTo(position);
    }

    @Override
    public long getCurrentPosition() {
        return getPosition();
    }

    //设置播放对象
    public void setPlayQueue(PlayQueue queue, boolean playWhenReady) {
        // Only the reference and the flag are stored here; the queue actually switches when
        // musicInfoTask runs after the default delay.
        playQueue = queue;//当前播放队列
        this.playWhenReady = playWhenReady;
        postDelayedDefault(musicInfoTask);
    }

    /**
     * Saves the mode and notifies listeners; scheduleProgressUpdate then refreshes the widgets.
     */
    public void setPlayMode(int playMode) {
        AppSettings.getInstance().setPlayMode(this, playMode);
        sendBroadcast(new Intent("com.ralvoza.equalizerplayer.UPDATE_PLAY_MODE"));
        scheduleProgressUpdate();
    }

    /**
     * Broadcasts the title, artist, session id and playing state through MetadataBroadcaster. When
     * the app's package name matches the one checked, the same data also goes directly to one
     * other package. Nothing is sent when no song is current.
     */
    @Override
    public void notifyPlaybackInfo() {
        Song song = PlaybackManager.getCurrentSong();
        if (song != null) {
            MetadataBroadcaster.send(this, song.getTitle(), song.getArtist(), getAudioSessionId(), isPlaying());
            if (TextUtils.equals(getPackageName(), "equalizer.music.player.bassboost")) {
                MetadataBroadcaster.sendToPackage(this, "com.example.musicplaypro", song.getTitle(), song.getArtist(), getAudioSessionId(), isPlaying());
            }
        }
    }

    /**
     * Stops the player without releasing it, so it can take a new data source later, and removes
     * the notification.
     */
    public void stopPlayback() {
        if (player != null)
            player.stop();
        if (notificationBuilder != null)
            notificationBuilder.cancel();
    }

    @Override
    public List<Song> getRecentlyPlayedSongs() {
        return PlaylistStore.loadRecentlyPlayed(this);
    }

    /**
     * Videos cannot be added to favourites and only show a toast.
     */
    public void addToFavorite() {
        Song song = PlaybackManager.getCurrentSong();
        if (song != null) {
            if (song.getType() == Song.TYPE_VIDEO) {
                ToastUtils.show(this, R.string.video_style_can_not_option);
            } else {
                PlaybackControls.addToFavorite(this, song.getId());
                // This broadcast also reaches this service's own receiver, which refreshes the
                // notification and progress.
                sendBroadcast(new Intent("com.ralvoza.equalizerplayer.UPDATE_PLAYLIST"));
            }
        }
    }

    /**
     * Called by the lyric window's close control. It turns the setting off and refreshes the
     * notification and the lyric switch.
     */
    @Override
    public void closeDesktopLyric() {
        AppSettings.getInstance().setDesktopLyricEnabled(this, false);
        refreshNotification();
        sendBroadcast(new Intent("com.ralvoza.equalizerplayer.UPDATE_LYRIC_SWITCH"));
    }

    @Override
    public void saveLyricTextSize(float textSize) {
        // getLyricTextSize reads it back under the same key.
        PreferenceUtils.put(this, "desktop_lyric_size", textSize);
    }

    /**
     * Every notification redraw goes through notificationUpdateTask on the default delay.
     */
    public void refreshNotification() {
        postDelayedDefault(notificationUpdateTask);
    }

    /**
     * Reports position, playing state and speed to the media session; skipped when either the
     * session or the player is missing.
     */
    public void updatePlaybackState() {
        if (sessionManager == null || player == null) {
            return;
        }
        sessionManager.updatePlaybackState(player.getPosition(), player.isPlaying(), player.getSpeed());
    }

    @Override
    public void skipSong(boolean next) {
        PlaybackManager.skip(next);
    }

    @Override
    public void openMainActivity() {
        PlaybackManager.startActivity(this, MainActivity.class);
    }

    @Override
    public void addCurrentToFavorite() {
        addToFavorite();
    }

    @Override
    public List<Song> getAllSongs() {
        return MediaQuery.querySongs(this);
    }

    @Override
    public float getLyricTextSize() {
        // The cast expects the stored value to be a Float, which is the type saveLyricTextSize
        // writes.
        return (Float) PreferenceUtils.get(MusicService.this, "desktop_lyric_size", LyricManager.getDefaultTextSize());
    }

    @Override
    public void loadCover(ImageView imageView, long songId, long albumId) {
        ImageLoader.load(this, ArtworkPaths.getArtworkPath(this, albumId, songId), R.drawable.ic_mp_song_list, 36, imageView);
    }

    @Override
    public void playSongs(List<Song> songList, int position) {
        PlaybackManager.playSongs(songList, position);
    }

    @Override
    public void lockDesktopLyric() {
        ToastUtils.show(this, R.string.lyrics_lock);
        AppSettings.getInstance().setDesktopLyricLocked(this, true);
        refreshNotification();
    }

    /**
     * Applies the preset to the player's underlying MediaPlayer through BaseApplication's
     * setPreset.
     */
    @Override
    public void applyPreset(int index) {
        if (player != null)
            setPreset(player.getMediaPlayer(), index);
    }

    @Override
    public int getPlayMode() {
        return PlaybackManager.getPlayMode();
    }

    @Override
    public void togglePlayPause() {
        PlaybackManager.togglePlayPause();
    }

    @Override
    public boolean isFavorite() {
        return PlaybackManager.isFavorite(this);
    }

    @Override
    public void saveLyricColor(int color) {
        // getLyricColor reads it back under the same key.
        PreferenceUtils.put(this, "desktop_lyric_color", color);
    }

    @Override
    public void playOrPause() {
        PlaybackManager.togglePlayPause();
    }

    @Override
    public int getSessionId() {
        return getAudioSessionId();
    }

    @Override
    public void switchPlayMode() {
        togglePlayMode();
    }

    @Override
    public long getSongDuration() {
        return getDuration();
    }

    @Override
    public long getSongPosition() {
        return getPosition();
    }

    /**
     * switchPlayMode moves to the next saved mode; unlike setPlayMode, the caller does not choose
     * it.
     */
    public void togglePlayMode() {
        AppSettings.getInstance().switchPlayMode(this);
        sendBroadcast(new Intent("com.ralvoza.equalizerplayer.UPDATE_PLAY_MODE"));
        scheduleProgressUpdate();
    }

    @Override
    public List<Song> getPlayingQueue() {
        return PlaybackManager.getQueue();
    }

    //是否开启歌词
    public void startLyricWindowIfNeeded() {
        if (AppSettings.getInstance().desktopLyricEnabled) {
            if (OverlayPermission.getInstance().hasPermission(this)) {
                if (isPlaying()) {
                    startDesktopLyric();
                }
            } else {
                AppSettings.getInstance().setDesktopLyricEnabled(MusicService.this, false);
                startPermissionActivity(SuspensionPermissionActivity.TYPE_DESKTOP_LYRIC);
                sendBroadcast(new Intent("com.ralvoza.equalizerplayer.UPDATE_LYRIC_SWITCH"));
            }
        }
    }

    /**
     * Unlike the lyric window, a missing permission leaves this setting on and only opens the
     * permission screen.
     */
    public void showFloatingWindowIfNeeded() {
        if (AppSettings.getInstance().floatingWindowEnabled) {
            if (OverlayPermission.getInstance().hasPermission(this)) {
                showFloatingWindow();
            } else {
                startPermissionActivity(SuspensionPermissionActivity.TYPE_FLOATING_WINDOW);
            }
        }
    }

    @Override
    public boolean isMusicPlaying() {
        return isPlaying();
    }

    /**
     * 0 when no player exists, for example after onDestroy.
     */
    public int getAudioSessionId() {
        return player != null ? player.getAudioSessionId() : 0;
    }

    @Override
    public boolean isPlaybackActive() {
        return isPlaying();
    }

    public long getPosition() {
        return player != null ? player.getPosition() : 0;
    }

    public long getDuration() {
        return player != null ? player.getDuration() : 0;
    }

    @Override
    public List<LyricLine> getLyricLines() {
        return lyrics;
    }

    public List<LyricLine> getLyrics() {
        return lyrics;
    }

    @Override
    public void openMainScreen() {
        PlaybackManager.startActivity(this, MainActivity.class);
    }

    @Override
    public void onCreate() {
        // The order matters: the player is created before initPlaybackQueue so that the queue task
        // finds it, and initMediaSession reads that player's session id.
        super.onCreate();
        Log.d("xxx", "service onCreate: ");
        instance = this;
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        sessionManager = new MediaSessionManager(this);
        notificationBuilder = new MediaNotificationBuilder(this);
        initPlayer();
        initPlaybackQueue(false);
        registerActionReceiver();
        // Equalizer and audio effects are set up after initPlayer, once a player exists.
        initEqualizer(true, false);
        initAudioEffects(true);
        // When notifications are disabled, the notification is cancelled at startup.
        if (!NotificationSettings.isEnabled(this)) {
            notificationBuilder.cancel();
        }
        initShakeListener();
        initMediaSession();
        showFloatingWindowIfNeeded();
        startLyricWindowIfNeeded();
        WidgetUpdater.register(new WidgetHandler());
    }

    @Override
    public void onDestroy() {
        // Notification and session go first, then the player after its position is saved, then
        // focus, the receiver and the helper singletons.
        super.onDestroy();
        Log.d("xxx", "service onDestroy: ");
        instance = null;
        if (notificationBuilder != null) {
            notificationBuilder.cancel();
            notificationBuilder = null;
        }
        // 一些资源的释放
        if (sessionManager != null) {
            sessionManager.releaseSession();
        }
        if (player != null) {
            // Saved before release, because getPosition returns 0 once the player is null;
            // initPlaybackQueue reads it back on the next start.
            PreferenceUtils.savePosition(this, getPosition());
            player.release();
            player = null;
        }
        abandonAudioFocus();
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered.
        // The exception is logged and teardown continues.
        try {
            unregisterReceiver(actionReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RemoteControl.release();
        VolumeFader.getInstance().cancel();
        SleepTimer.cancel(this);
        ShakeDetector.getInstance().stop();
        dismissFloatingWindow();
        releaseLyrics();
    }

    /**
     * Handles widget clicks, notification commands and shortcut intents. START_STICKY asks the
     * system to recreate the service after it is killed; the intent is then null and nothing runs.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            Log.d("xxx", "onStartCommand: " +action);
            // Each app action has a widget alias that is handled the same way.
            if ("com.ralvoza.equalizerplayer.PLAY_ACTION".equals(action) || "click_widget_play".equals(action)) {
                PlaybackManager.togglePlayPause();
            } else if ("com.ralvoza.equalizerplayer.PREVIOUS_ACTION".equals(action) || "click_widget_previous".equals(action)) {
                PlaybackManager.skip(false);
            } else if ("com.ralvoza.equalizerplayer.NEXT_ACTION".equals(action) || "click_widget_next".equals(action)) {
                PlaybackManager.skip(true);
            } else if ("com.ralvoza.equalizerplayer.CHANGE_PLAY_MODE".equals(action) || "click_widget_mode".equals(action)) {
                togglePlayMode();
            } else if ("com.ralvoza.equalizerplayer.ADD_TO_FAVORITE".equals(action)) {
                addToFavorite();
            } else if ("click_widget_favorites".equals(action)) {
                // The home-screen widgets' heart: adds the song to the favourites or takes it out.
                PlaybackManager.toggleFavorite();
            } else if ("com.ralvoza.equalizerplayer.continue_play".equals(action)) {
                // togglePlayPause would pause music that is already playing, so it is called only when
                // stopped.
                if (!PlaybackManager.isPlaying()) {
                    PlaybackManager.togglePlayPause();
                }
            } else if (action != null && (action.contains(".musicservicecommand.") || action.startsWith("com.ralvoza.equalizerplayer.action.") || Intent.ACTION_MEDIA_BUTTON.equals(action))) {
                // The 1-px trampoline started the service for a command, or MediaButtonReceiver for a headset press: run as its broadcast, once the queue is restored.
                if (PlayerManager.getInstance().getQueue() == null) pendingCommand = intent;
                else actionReceiver.onReceive(this, intent);
            } else if (intent.getStringExtra("shortcutFlag") != null) {
                // Started by the 1-px trampoline's shortcut: run the command it carries, once the queue is restored.
                Intent command = new Intent("com.ralvoza.equalizerplayer.shuffle_play".equals(intent.getStringExtra("shortcutFlag"))
                        ? "com.ralvoza.equalizerplayer.shortcuts_shuffle_all" : "com.ralvoza.equalizerplayer.continue_play");
                // Example: a shortcutFlag of shuffle_play becomes shortcuts_shuffle_all, and any
                // other value becomes continue_play. When no queue exists yet, this replaces any
                // command already held, because only one is kept.
                if (PlayerManager.getInstance().getQueue() == null) pendingCommand = command;
                else actionReceiver.onReceive(this, command);
            } else if ("com.ralvoza.equalizerplayer.START_FOREGROUND".equals(action)) {

            }
        }
        return START_STICKY;
    }

    @Override
    public long getTotalDuration() {
        return getDuration();
    }
    //初始化播放列表
    public void initPlaybackQueue(boolean autoPlay) {
        // Runs once per queue: a set playQueue ends it, so repeated calls do not reload. A queue
        // PlayerManager already holds is reused; otherwise SongLoadTask reads the recently played
        // songs or the library.
        if (playQueue != null)
            return;
        if (PlayerManager.getInstance().getQueue() != null) {
            // The position saved in onDestroy is given to the reporter as the start point of the
            // restored song.
            PlaybackReporter.getInstance().setStartPosition((int) PreferenceUtils.getPosition(this));
            setPlayQueue(PlayerManager.getInstance().getQueue(), autoPlay);
        } else {
            new SongLoadTask(this, autoPlay, false).execute();
        }
    }

    @Override
    public void removeFloatingWindow() {
        AppSettings.getInstance().setFloatingWindowEnabled(this, false);
        ToastUtils.show(this, R.string.remove_success);
        sendBroadcast(new Intent("com.ralvoza.equalizerplayer.REMOVE_SLIDE"));
    }

    public boolean isPlaying() {
        return player != null ? player.isPlaying() : false;
    }

    @Override
    public int getLyricColor() {
        // Defaults to the first of LyricManager's colours when none is saved.
        return (Integer) PreferenceUtils.get(this, "desktop_lyric_color", LyricManager.getColors()[0]);
    }

    /** The storage permission was just granted: a service that found no songs loads them now. */
    public void refreshAfterPermission() {
        // Reloads only when no song is current. Clearing playQueue lets initPlaybackQueue past its
        // guard; it then runs without autoPlay.
        if (PlaybackManager.getCurrentSong() == null) {
            playQueue = null;
            initPlaybackQueue(false);
        }
    }

    /**
     * Scans the library and plays it from the first song, or shows a toast when the library is
     * empty.
     */
    public void loadPlaylistAsync() {
        new SongLoadTask(this, true, true).execute();
    }

    @Override
    public Song getCurrentSong() {
        return PlaybackManager.getCurrentSong();
    }

    //暂停
    public void pause() {
        // The notification shows paused even when the player was not playing. With fading on, the
        // actual pause happens when the fader finishes, so isPlaying stays true during the fade
        // while the fader lowers the volume through setVolume.
        if (player != null) {
            if (player.isPlaying()) {
                if (app.settings.PlaybackSettings.getInstance().isFadeEnabled()) {
                    int fadeOutDelay = 3;
                    player.setFadeOutDelay(fadeOutDelay);
                    VolumeFader.getInstance().fadeOut(new VolumeFader.Callback() {
                        @Override
                        public void onFinished() {
                            if (player != null)
                                player.pause();
                            notifyPlaybackInfo();
                        }

                        @Override
                        public void onVolumeChanged(float volume) {
                            if (player != null)
                                player.setVolume(volume);
                        }
                    });
                } else {
                    player.pause();
                    notifyPlaybackInfo();
                }
            }
            if (notificationBuilder != null)
                notificationBuilder.showPaused();
        }
    }

    @Override
    public String getCurrentTitle() {
        Song song = PlaybackManager.getCurrentSong();
        if (song != null)
            return song.getTitle();
        else
            return null;
    }

    //播放
    public void play() {
        // Focus is requested on every call, even when the song is not ready yet.
        requestAudioFocus();
        if (player != null) {
            // When the player is not prepared, the current PlayerManager queue is set again with
            // playWhenReady true. This reloads the song, and onPrepared calls play once it is
            // ready.
            if (player.isPrepared()) {
                if (!player.isPlaying()) {
                    player.start();
                    // With fading on, the fader raises the volume and metadata is sent when it
                    // finishes; otherwise full volume is set and metadata goes out at once.
                    if (app.settings.PlaybackSettings.getInstance().isFadeEnabled()) {
                        VolumeFader.getInstance().fadeIn(new VolumeFader.Callback() {
                            @Override
                            public void onFinished() {
                                notifyPlaybackInfo();
                            }

                            @Override
                            public void onVolumeChanged(float volume) {
                                if (player != null)
                                    player.setVolume(volume);
                            }
                        });
                    } else {
                        player.setVolume(1.0F);
                        notifyPlaybackInfo();
                    }
                    // Effects and the lyric window follow each fresh start. A call while already
                    // playing only refreshes the notification.
                    applyAudioEffects();
                    startLyricWindowIfNeeded();
                }
                if (notificationBuilder != null) {
                    notificationBuilder.showPlaying();
                }
            } else {
                setPlayQueue(PlayerManager.getInstance().getQueue(), true);
            }
        }
    }

    @Override
    public int getCurrentIndex() {
        return PlaybackManager.getCurrentPosition();
    }

    public void releaseLyrics() {
        LyricManager.hideDesktopLyric();
    }

    @Override
    public void skipTrack(boolean next) {
        PlaybackManager.skip(next);
    }

    public void dismissFloatingWindow() {
        FloatingWindow.dismiss();
    }

    /**
     * These names are the broadcasts this service sends for play state, song info, lyrics and
     * playlists; the getters let listeners register for them.
     */
    @Override
    public String getPlayStateAction() {
        return "com.ralvoza.equalizerplayer.UPDATE_PLAY_STATE";
    }

    @Override
    public String getMusicInfoAction() {
        return "com.ralvoza.equalizerplayer.UPDATE_MUSIC_INFO";
    }

    @Override
    public String getLyricUpdateAction() {
        return "com.ralvoza.equalizerplayer.UPDATE_LYRIC";
    }

    @Override
    public String getSongInfoAction() {
        return "com.ralvoza.equalizerplayer.UPDATE_MUSIC_INFO";
    }

    @Override
    public String getPlaylistUpdateAction() {
        return "com.ralvoza.equalizerplayer.UPDATE_PLAYLIST";
    }

    @Override
    public String getPlaybackStateAction() {
        return "com.ralvoza.equalizerplayer.UPDATE_PLAY_STATE";
    }

    // ---- older screens (com.ralvoza.equalizerplayer): the queue under the names they call ----

    /** The index of the current song in the play queue. */
    public int getQueuePosition() {
        return PlaybackManager.getCurrentPosition();
    }

    public long getCurrentId() {
        return getAudioId();
    }

    /** Moves a song of the play queue (a drag in the now-playing list); the current song stays current. */
    public void moveQueueItem(int from, int to) {
        // Example: songs A,B,C,D with C current at index 2, moving from 0 to 3. Removing A gives
        // B,C,D, inserting at 3 gives B,C,D,A, and the position becomes indexOf(C) = 1.
        // Out-of-range indexes or a missing queue change nothing.
        queue.PlayQueue queue = app.theme.PlayerManager.getInstance().getQueue();
        if (queue == null || from < 0 || to < 0 || from >= queue.getSongs().size() || to >= queue.getSongs().size()) return;
        Song current = queue.getCurrentSong();
        java.util.List<Song> songs = new java.util.ArrayList<>(queue.getSongs());
        // The remove runs first and shifts later items down, so to is an index into the shortened
        // list. to can still be the last index, because the list regains its size.
        songs.add(to, songs.remove(from));
        queue.setSongs(songs);
        // indexOf matches by equals and returns the first hit, so when a song is queued twice the
        // position moves to its first copy.
        queue.setPosition(songs.indexOf(current));
    }

    // ---- for the older main screen (com.ralvoza.equalizerplayer.MainActivity) ----

    /** The older main screen's visualizer drawing mode, 0..3. */
    public static int visualizerMode;
    /**
     * The flag and the length are static so the older main screen can read them without binding;
     * getSleepDeadline returns the length.
     */
    public static boolean sleepTimerOn;
    /** The sleep timer's length, ms; 0 when none is set. */
    public static long sleepTimeMillis;

    /** Media browsers get the session's binder; the older screens get their MusicPlayer. */
    @Override
    public android.os.IBinder onBind(Intent intent) {
        // A non-null binder from the superclass wins; every other bind gets a new
        // MusicPlayerBinder for this service.
        android.os.IBinder binder = super.onBind(intent);
        return binder != null ? binder : new MusicPlayerBinder(this);
    }

    public long getAudioId() {
        Song song = getCurrentSong();
        // -1 when no song is current.
        return song != null ? song.getId() : -1;
    }

    public String getFilePath() {
        Song song = getCurrentSong();
        return song != null ? song.getPath() : null;
    }

    public String getArtist() {
        Song song = getCurrentSong();
        return song != null ? song.getArtist() : null;
    }

    public String getAlbum() {
        Song song = getCurrentSong();
        return song != null ? song.getAlbum() : null;
    }

    /** The file type, e.g. "MP3". */
    public String getFormat() {
        return MusicPlayerBinder.format(getFilePath());
    }

    public boolean isFavorite(long id) {
        return query.MusicQuery.isSongFavorite(this, id);
    }

    /** 0 off, 1 shuffle, 2 party shuffle. */
    public int getShuffleMode() {
        return MusicPlayerBinder.shuffleState();
    }

    public long getSleepDeadline() {
        return sleepTimeMillis;
    }

    // ---- the floating player's calls (AOSP-style ids and modes)

    public long[] getQueue() {
        // Ids in queue order; an empty array when there is no queue.
        List<Song> queue = getPlayingQueue();
        long[] ids = new long[queue == null ? 0 : queue.size()];
        for (int i = 0; i < ids.length; i++) ids[i] = queue.get(i).getId();
        return ids;
    }

    /** REPEAT_NONE/CURRENT/ALL = 0/1/2, as the older screens' binder answers. */
    public int getRepeatMode() {
        // A new binder is built on each call just to read its repeat-mode mapping.
        return new MusicPlayerBinder(this).getRepeatMode();
    }

    /** Plays these tracks, in this order, from {@code position}. */
    public void playAll(Context context, long[] list, int position, boolean force) {
        // The songs are fetched in one query, mapped by id, and rebuilt in the order of list. Ids
        // with no song are skipped and start is shifted to match. Example: list 10,20,30 with
        // position 2 and 20 missing gives songs 10,30 and start 1. If the song at position is
        // missing, start stays 0.
        java.util.Map<Long, Song> byId = new java.util.HashMap<>();
        for (Song song : query.MusicQuery.querySongsByIdsRaw(context, list)) byId.put(song.getId(), song);
        List<Song> songs = new java.util.ArrayList<>();
        int start = 0;
        for (int i = 0; i < list.length; i++) {
            Song song = byId.get(list[i]);
            if (song == null) continue;
            if (i == position) start = songs.size();
            songs.add(song);
        }
        // Nothing plays when none of the ids resolved to a song.
        if (!songs.isEmpty()) PlaybackManager.playSongs(songs, start);
    }

    public void addToFavorites(long id) {
        query.MusicQuery.addToFavorite(this, id);
        // Listeners, including this service's own receiver, refresh their favourites state on this
        // broadcast.
        sendBroadcast(new Intent("com.ralvoza.equalizerplayer.UPDATE_PLAYLIST"));
    }

    public void removeFromFavorites(long id) {
        query.MusicQuery.removeFromFavorite(this, id);
        // The same refresh broadcast as for adding, so views drop the removed favourite.
        sendBroadcast(new Intent("com.ralvoza.equalizerplayer.UPDATE_PLAYLIST"));
    }
}
