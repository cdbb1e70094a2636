package com.ralvoza.equalizerplayer;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvaro.eqcompatlib.view.MyEQSeekBar;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.ralvoza.equalizerplayer.lrc.LyricView;
import com.ralvoza.equalizerplayer.lrc.OneLyricView;
import com.ralvoza.equalizerplayer.slidingUp.SlidingUpPanelLayout;
import com.ralvoza.equalizerplayer.ui.MyActivityGroup;
import com.ralvoza.equalizerplayer.view.RepeatingImageView;
import java.io.File;
import java.util.List;
import net.fenvaro.android.xmlparser.LoadAppInfoListener;
import net.fenvaro.android.xmlparser.view.GiftBadgeActionView;
import unnamed.ActivityCallbacks;
import unnamed.ActivityUtils;
import unnamed.DebugLog;
import unnamed.DeleteCancelListener;
import unnamed.DeleteConfirmListener;
import unnamed.ImageLoader;
import unnamed.ImageRequest;
import unnamed.LyricLine;
import unnamed.MusicConnection;
import unnamed.MusicPlayer;
import unnamed.MusicUtils;
import unnamed.PathResolver;
import unnamed.PrefsHelper;
import unnamed.PrefsUtil;
import unnamed.SongInfo;
import unnamed.TaskExecutor;
import unnamed.ToastUtils;

/**
 * Main player screen. It hosts the sliding now-playing panel, the lyrics, the equalizer menu and
 * the sidebar, and reaches playback either through the bound MusicPlayer or through
 * MusicService.instance directly.
 */
@SuppressLint("NewApi")
public class MainActivity extends MyActivityGroup implements MusicUtils.PanelListener, View.OnClickListener,
        SharedPreferences.OnSharedPreferenceChangeListener, AdapterView.OnItemClickListener, LoadAppInfoListener,
        RewardedVideoAdListener, ActivityCallbacks, ViewStub.OnInflateListener, MyEQSeekBar.OnSeekBarChangeListener {

    public static int selectedIndex;
    public static int selectedMode;
    public static boolean firstStart;
    public static boolean panelExpanded;
    public static String currentPath;
    public static MainActivity instance;
    public boolean hasDpadNavigation;
    public ImageView backgroundImage;
    public ImageView searchButton;
    public ImageView equalizerButton;
    public ImageView playlistButton;
    public ImageView likeButton;
    public SlidingUpPanelLayout slidingPanel;
    public ImageView shareButton;
    public GiftBadgeActionView giftBadgeView;
    public boolean isLyricMode;
    public ImageView moreButton;
    public ImageView btnMenuClose;
    public ImageView btnMenuOpen;
    public ImageView bindLyricButton;
    public RepeatingImageView backButton;
    public RepeatingImageView nextButton;
    public OneLyricView oneLyricView;
    public ImageView addToPlaylistButton;
    public LyricView lyricView;
    public ImageView albumArtSmall;
    public ImageView albumArtBlur;
    public boolean needsRefresh;
    public ImageView albumArtLarge;
    public long durationMs;
    public List<LyricLine> lyricLines;
    public FrameLayout flContainer;
    public LinearLayout adContainer;
    public LinearLayout dragPanel;
    public AlarmManager alarmManager;
    public long currentTrackId;
    public long lastAlbumId;
    public String lastPath;
    public TextView artistText;
    public TextView titleText;
    public int screenWidth;
    public TextView albumText;
    public ListView trackListView;
    public int screenHeight;
    public View headerView;
    public TextView positionText;
    public TextView sleepTimerText;
    public int presetIndex;
    public TextView repeatText;
    public View bottomBarView;
    public int themeIndex;
    public TextView shuffleText;
    public TextView dateText;
    public TextView artistLabel;
    public TextView formatText;
    public View equalizerLayout;
    public final int[][] bandPointTable = new int[][]{{45, 51, 33, 46, 48, 53, 49, 37, 43, 44},
            {29, 47, 32, 34, 35, 36, 38, 39, 40, 67},
            {54, 52, 31, 50, 30, 42, 41, 55, 56, 66}};
    public boolean isMenuOpen2 = false;
    public boolean menuAnimating = false;
    public boolean adLoaded = false;
    public boolean firstResume = true;
    public boolean firstFocus = true;
    public boolean showGuide = true;
    public boolean isSearchOpen = false;
    public boolean isDirty = false;
    public boolean lyricLoaded = false;
    public boolean canSwipe = true;
    public boolean isAdShown = false;
    public boolean isReady = false;
    public boolean searchingLyrics = false;
    public boolean sidebarBuilt = false;
    public boolean fullButtonsVisible = false;
    public long lastClickTime = 0L;
    public MusicPlayer musicPlayer = null;
    public ServiceConnection serviceConnection = new MusicConnection(this);

    /**
     * Rebuilds the lyric state for the player's current song and loads the lyrics on TaskExecutor.
     * It needs both lyric views and a bound player; otherwise it does nothing.
     */
    public final void reloadLyrics() {
        try {
            if (oneLyricView != null && lyricView != null) {
                if (musicPlayer != null) {
                    SongInfo songInfo = null;
                    try {
                        // A RemoteException while reading the track leaves songInfo null, and the
                        // method then changes nothing.
                        songInfo = new SongInfo(musicPlayer.getTrackId(),
                                musicPlayer.getTitle(), musicPlayer.getFilePath(),
                                musicPlayer.getFormat(), MusicUtils.getFolderName(musicPlayer.getFilePath()),
                                musicPlayer.getAlbum(), 0, 0,
                                musicPlayer.getPath());
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    if (songInfo != null) {
                        // The old lyrics are cleared and both views show "loading..." before the
                        // background load starts, so the previous song's text never stays on
                        // screen during the load.
                        if (lyricLines != null) {
                            lyricLines.clear();
                        }
                        if (oneLyricView != null) {
                            oneLyricView.clear();
                            oneLyricView.setIndex(getCurrentLyricIndex());
                        }
                        if (lyricView != null) {
                            lyricView.setText("loading...");
                            lyricView.setIndex(0);
                            lyricView.autoScroll = false;
                            lyricView.currentLine = -1;
                            lyricView.reset();
                            lyricView.lyricCache.clear();
                        }
                        if (songInfo.filePath != null) {
                            File songFile = new File(songInfo.filePath);
                            // The directory is the parent folder of the file path. A bare file
                            // name has no parent and leaves the directory unset.
                            if (songFile.getParentFile() != null) {
                                songInfo.setDirectory(songFile.getParentFile().getAbsolutePath());
                            }
                            songInfo.setResolvedPath(PathResolver.resolve(this, Uri.parse(songInfo.filePath)));
                        }
                    }

                    if (songInfo != null) {
                        // currentTrackId is set before the load is queued, so it already names
                        // this song while LyricLoader runs.
                        currentTrackId = songInfo.trackId;
                        if (oneLyricView != null) {
                            oneLyricView.clear();
                        }
                        if (lyricView != null) {
                            lyricView.setText("loading...");
                        }
                        TaskExecutor.getInstance().execute(new LyricLoader(songInfo, songInfo.getSearchKey()));
                    } else if (songInfo != null) {
                        if (isLyricMode) {
                            isLyricMode = false;
                            lyricView.setText("loading...");
                            oneLyricView.clear();
                            TaskExecutor.getInstance().execute(new LyricLoader(songInfo, songInfo.getSearchKey()));
                        }
                    }
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Cancels the pending sleep-timer alarm, resets the service's timer state and stops the
     * player.
     */
    public void cancelSleepTimer() {
        Intent intent = new Intent(MainActivity.this, MusicService.class);
        intent.setAction("com.ralvoza.equalizerplayer.musicservicecommand.sleeptimer_exit");
        // AlarmManager.cancel only finds the alarm when this PendingIntent matches the scheduled
        // one: the same service component, the same action and request code 0. Changing any of
        // them leaves the sleep alarm armed.
        PendingIntent pendingIntent = PendingIntent.getService(MainActivity.this, 0, intent, 0);
        alarmManager.cancel(pendingIntent);
        MusicService.sleepTimerEnabled = false;
        // The sidebar is rebuilt after the flag is cleared, so its timer entry shows the timer as
        // off.
        buildSidebarItems();
        trackListView.invalidate();
        MusicService.sleepDeadline = 0;
        try {
            if (musicPlayer != null) {
                // Cancelling the timer also stops playback, then refreshPlayState updates the
                // controls.
                musicPlayer.stop();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        refreshPlayState();
    }

    /**
     * Fills the now-playing panel from the bound player: artist, format, duration, favorite icon
     * and both cover images.
     */
    public final void updateTrackInfo() {
        // With no bound player, this rebinds only when the service reports ready, then reads the
        // details straight from MusicService.instance for this call.
        if (musicPlayer == null) {
            if (ActivityUtils.isServiceReady()) {
                DebugLog.log("测试--", "#updateTrackInfo#" + "服务为空!");
                MusicUtils.bindMusicService(this, serviceConnection);
            }
            updateTrackInfoByService();
            return;
        }
        try {
            String filePath = musicPlayer.getPath();
            if (filePath == null) {
                return;
            }
            long trackId = musicPlayer.getTrackId();
            // Only a positive track id hides artistText. Zero and negative ids leave it as it was.
            if (trackId > 0) {
                if (artistText != null && artistText.getVisibility() == View.VISIBLE) {
                    artistText.setVisibility(View.GONE);
                }
            }
            DebugLog.info("##go to updateTrackInfo " + trackId);
            if (trackId < 0 && filePath.toLowerCase().startsWith("http://")) {
                ((View) artistLabel.getParent()).setVisibility(View.INVISIBLE);
                formatText.setText(filePath);
            } else {
                ((View) artistLabel.getParent()).setVisibility(View.VISIBLE);
                String artist = musicPlayer.getArtist();
                if ("<unknown>".equals(artist)) {
                    artist = getString(R.string.defualt_song_artist);
                }
                artistLabel.setText(artist);
                String album = musicPlayer.getAlbum();
                String title = musicPlayer.getTitle();
                if ("<unknown>".equals(album)) {
                    album = getString(R.string.unknown_album);
                }
                formatText.setText(musicPlayer.getFormat());
                // Lyrics are reloaded only while the panel is expanded; a collapsed panel just
                // clears the one-line view.
                if (panelExpanded) {
                    updateLyricVisibility();
                } else {
                    if (oneLyricView != null) {
                        oneLyricView.clear();
                    }
                }
            }
            if (trackId > 0) {
                try {
                    durationMs = MusicUtils.queryTrack(MyApplication.getInstance(), MusicUtils.getCurrentTrackId()).getDuration();
                    DebugLog.log("测试--", getClass().getSimpleName() + "#updateTrackInfo#" + "mDuration=" + durationMs);
                    // A stored duration of 0 falls back to the player's own duration. Any
                    // exception from the query, such as a missing track, takes the same fallback
                    // below.
                    if (durationMs == 0) {
                        durationMs = musicPlayer.getDuration();
                    }
                    // durationMs is in milliseconds and formatTime gets whole seconds. Integer
                    // division truncates, so 215999 ms shows as 215 seconds.
                    dateText.setText(MusicUtils.formatTime(this, durationMs / 1000));
                } catch (Exception ex) {
                    durationMs = musicPlayer.getDuration();
                    dateText.setText(MusicUtils.formatTime(this, durationMs / 1000));
                    DebugLog.log("测试", "异常--" + getClass().getName() + ex.getMessage() + "#updateTrackInfo#" + "mDuration=" + durationMs);
                }
                if (MusicUtils.getCurrentTrackId() != -1) {
                    boolean isFav = musicPlayer.isFavorite(MusicUtils.getCurrentTrackId());
                    if (isFav) {
                        likeButton.setImageResource(R.drawable.ic7_like);
                    } else {
                        likeButton.setImageResource(R.drawable.ic7_like_on);
                    }
                }

                Uri uri = MusicUtils.getAlbumArtUri(MusicUtils.getCurrentTrackId(), MusicUtils.getCurrentAlbumId());
                if (uri != null) {
                    ImageRequest coverRequest = ImageLoader.with(getApplication()).asBitmap();
                    coverRequest.load(uri.toString());
                    ((ImageRequest) ((ImageRequest) ((ImageRequest) coverRequest
                            .centerCrop())
                            .placeholder(R.drawable.default_cover))
                            .error(R.drawable.default_cover))
                            .into(albumArtLarge);
                    ImageRequest coverRequestSmall = ImageLoader.with(getApplication()).asBitmap();
                    coverRequestSmall.load(uri.toString());
                    ((ImageRequest) ((ImageRequest) ((ImageRequest) coverRequestSmall
                            .centerCrop())
                            .placeholder(R.drawable.default_cover))
                            .error(R.drawable.default_cover))
                            .into(albumArtSmall);
                }
                DebugLog.log("测试--", "#MainActivity#" + "loadingAlbumBitmap#" + "updateTrackInfo#" + "mAlbum设置中...");
                if (trackId != lastAlbumId) {
                    // AlbumArtLoader runs only when trackId differs from lastAlbumId, so a refresh
                    // for the same id skips the extra cover load.
                    new AlbumArtLoader().execute();
                }
            }
        } catch (RemoteException e) {
            // A failed remote call or an OutOfMemoryError closes the activity; any other Throwable
            // is only logged and the screen keeps its partial update.
            DebugLog.log(MainActivity.class.getSimpleName(), "##" + e.getMessage());
            finish();
        } catch (OutOfMemoryError e2) {
            DebugLog.log("MainActivity", "#updateTrackInfo#" + e2.getMessage());
            finish();
        } catch (Throwable ex2) {
            DebugLog.log("MainActivity", "#updateTrackInfo#" + ex2.getMessage());
        }
    }

    /**
     * Resets the now-playing panel to its empty state and collapses the panel if it is open. Any
     * failure is logged and leaves the remaining steps undone.
     */
    public final void clearTrackInfo() {
        try {
            DebugLog.log("测试--", "MainActivity#" + "clearTrackInfo#" + "执行了...");
            if (artistText != null && artistText.getVisibility() == View.GONE) {
                artistText.setVisibility(View.VISIBLE);
            }
            ((View) artistLabel.getParent()).setVisibility(View.VISIBLE);
            artistLabel.setText("");
            formatText.setText("");
            if (panelExpanded) {
                slidingPanel.collapsePanel();
            }
            dateText.setText("0:00");
            likeButton.setImageResource(R.drawable.ic7_like_on);
            ImageRequest coverRequest = ImageLoader.with(getApplication()).asBitmap();
            coverRequest.load("");
            ((ImageRequest) ((ImageRequest) ((ImageRequest) coverRequest
                    .centerCrop())
                    .placeholder(R.drawable.default_cover))
                    .error(R.drawable.default_cover))
                    .into(albumArtLarge);
            ImageRequest coverRequestSmall = ImageLoader.with(getApplication()).asBitmap();
            coverRequestSmall.load("");
            ((ImageRequest) ((ImageRequest) ((ImageRequest) coverRequestSmall
                    .centerCrop())
                    .placeholder(R.drawable.default_cover))
                    .error(R.drawable.default_cover))
                    .into(albumArtSmall);
            ImageRequest coverRequestBlur = ImageLoader.with(getApplication()).asBitmap();
            coverRequestBlur.load("");
            ((ImageRequest) ((ImageRequest) ((ImageRequest) coverRequestBlur
                    .centerCrop())
                    .placeholder(R.drawable.default_cover))
                    .error(R.drawable.default_cover))
                    .into(albumArtBlur);
        } catch (Exception ex) {
            DebugLog.log("测试--", MainActivity.class.getSimpleName() + "#clearTrackInfo#" + ex.getMessage());
        }
    }

    /**
     * Fallback for updateTrackInfo that reads the track straight from the MusicService instance
     * instead of the remote player.
     */
    public final void updateTrackInfoByService() {
        MusicService service = MusicService.instance;
        if (service == null) {
            DebugLog.log("测试--", "MainActiity#" + "updateTrackInfoByService#" + "服务为空!");
            // needsRefresh records that the track details could not be shown because the service
            // instance does not exist yet. It is cleared as soon as one does.
            needsRefresh = true;
            return;
        }
        needsRefresh = false;
        DebugLog.log("测试--", "MainActiity#" + "updateTrackInfoByService#" + "服务不为空!" + service.getTrackId());
        // A track id of -1 means nothing is loaded, so only artistText is shown and the rest is
        // left as it was.
        if (service.getTrackId() == -1) {
            if (artistText != null) {
                artistText.setVisibility(View.VISIBLE);
            }
            return;
        }
        try {
            String filePath = service.getFilePath();
            if (filePath == null) {
                DebugLog.info("MainActiity" + "#updateTrackInfoByService#" + "服务不为空!但path=0");
                return;
            }
            if (artistText != null && artistText.getVisibility() == View.VISIBLE) {
                artistText.setVisibility(View.GONE);
            }
            if (service.getTrackId() < 0 && filePath.toLowerCase().startsWith("http://")) {
                ((View) artistLabel.getParent()).setVisibility(View.INVISIBLE);
                formatText.setText(filePath);
            } else {
                ((View) artistLabel.getParent()).setVisibility(View.VISIBLE);
                String artist = MusicUtils.getFolderName(service.getArtist());
                if (("<unknown>").equals(artist)) {
                    artist = getString(R.string.defualt_song_artist);
                }
                artistLabel.setText(artist);
                String album = service.getAlbum();
                String title = service.prepare();
                if (("<unknown>").equals(album)) {
                    album = getString(R.string.unknown_album);
                }
                formatText.setText(service.getFormat());
                if (panelExpanded) {
                    updateLyricVisibility();
                } else {
                    if (oneLyricView != null) {
                        oneLyricView.clear();
                    }
                }
            }
            try {
                durationMs = MusicUtils.queryTrack(MyApplication.getInstance(), MusicUtils.getCurrentTrackId()).getDuration();
                DebugLog.log("测试--", getClass().getSimpleName() + "#updateTrackInfo#" + "mDuration=" + durationMs);
                if (durationMs == 0) {
                    durationMs = service.getDuration();
                }
                dateText.setText(MusicUtils.formatTime(this, durationMs / 1000));
            } catch (Exception ex) {
                durationMs = service.getDuration();
                dateText.setText(MusicUtils.formatTime(this, durationMs / 1000));
                DebugLog.log("测试", "异常--" + getClass().getName() + ex.getMessage() + "#updateTrackInfo#" + "mDuration=" + durationMs);
            }

            if (MusicUtils.getCurrentTrackId() != -1) {
                boolean isFav = service.isFavorite(MusicUtils.getCurrentTrackId());
                if (isFav) {
                    likeButton.setImageResource(R.drawable.ic7_like);
                } else {
                    likeButton.setImageResource(R.drawable.ic7_like_on);
                }
            }
            ImageRequest coverRequest = ImageLoader.with(getApplication()).asBitmap();
            coverRequest.load(MusicUtils.getAlbumArtUri(MusicUtils.getCurrentTrackId(), MusicUtils.getCurrentAlbumId()).toString());
            ((ImageRequest) ((ImageRequest) ((ImageRequest) coverRequest
                    .centerCrop())
                    .placeholder(R.drawable.default_cover))
                    .error(R.drawable.default_cover))
                    .into(albumArtLarge);
            ImageRequest coverRequestSmall = ImageLoader.with(getApplication()).asBitmap();
            coverRequestSmall.load(MusicUtils.getAlbumArtUri(MusicUtils.getCurrentTrackId(), MusicUtils.getCurrentAlbumId()).toString());
            ((ImageRequest) ((ImageRequest) ((ImageRequest) coverRequestSmall
                    .centerCrop())
                    .placeholder(R.drawable.default_cover))
                    .error(R.drawable.default_cover))
                    .into(albumArtSmall);

            DebugLog.log("测试--", "#MainActivity#" + "loadingAlbumBitmap#" + "updateTrackInfo#" + "mAlbum设置中...");
            new AlbumArtLoader().execute();

        } catch (Exception ex) {
            DebugLog.log("测试--", MainActivity.class.getSimpleName() + "#updateTrackInfoByService#" + ex.getMessage());
        }
        // The service is started after the UI update whenever no player binding exists, whether or
        // not the update above succeeded.
        if (musicPlayer == null) {
            startMusicService();
        }
    }

    public void hideDragMenu() {
        // Both hide methods act only while the menu is open, and both hand dragging back to
        // dragPanel so the sliding panel can be pulled again.
        if (isMenuOpen2) {
            if (equalizerLayout != null) {
                flContainer.removeView(equalizerLayout);
            }
            isMenuOpen2 = false;
            slidingPanel.setDragView(dragPanel);
        }
    }

    public final boolean hasFocusedControl() {
        // Focus counts only on devices with D-pad navigation; otherwise this is always false.
        return this.hasDpadNavigation && (backButton.isFocused() || nextButton.isFocused() || backgroundImage.isFocused());
    }

    /**
     * Same as hideDragMenu, but it also animates the small cover out and swaps the close button
     * back to the open button.
     */
    public final void hideMenuAnimated() {
        if (isMenuOpen2) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.menu_out);
            if (equalizerLayout != null) {
                equalizerLayout.setAnimation(animation);
                flContainer.removeView(equalizerLayout);
            }

            Animation coverAnimation = AnimationUtils.loadAnimation(this, R.anim.menu_out);
            albumArtSmall.startAnimation(coverAnimation);
            albumArtSmall.setVisibility(View.GONE);

            btnMenuClose.setVisibility(View.GONE);
            btnMenuOpen.setVisibility(View.VISIBLE);

            isMenuOpen2 = false;
            slidingPanel.setDragView(dragPanel);
        }
    }

    public final void checkPlaybackState() {
        try {
            if (MusicUtils.currentPlayer != null) {
                // This pairs with pausePlayback. When the flag is set and the player has stopped,
                // pause is sent once more and the flag is cleared, so the repeat happens at most
                // once per pausePlayback call.
                if (!MusicUtils.currentPlayer.isPlaying() && isDirty) {
                    isDirty = false;
                    sendBroadcast(new Intent("com.ralvoza.equalizerplayer.musicservicecommand.pause"));
                }
                showRewardDialog();
                refreshBandState();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            // Ignore
        }
    }

    public final void toggleRepeatMode() {
        if (musicPlayer == null) {
            return;
        }
        try {
            int currentMode = musicPlayer.getRepeatMode();
            // Repeat cycles 0 -> 2 -> 1 -> 0; any value other than 0 or 2 falls to the last branch
            // and resets to 0.
            if (currentMode == 0) {
                musicPlayer.setRepeatMode(2);
                showToast(R.string.repeat_all_notif);
            } else if (currentMode == 2) {
                musicPlayer.setRepeatMode(1);
                if (musicPlayer.getPlaylistSize() != 0) {
                    // Entering mode 1 also jumps the queue to index 0, but only when the playlist
                    // is non-empty.
                    musicPlayer.setCurrentIndex(0);
                    refreshPlaylistViews();
                }
                showToast(R.string.repeat_current_notif);
            } else {
                musicPlayer.setRepeatMode(0);
                showToast(R.string.repeat_off_notif);
            }
            refreshEqButton();
            sendBroadcast(new Intent("musicplayer5.widgetandslide.action.UPDATE_MUSIC"));
        } catch (RemoteException ignored) {
        }
    }

    public final void rewardCoins() {
        // The count starts at 5 when "ads_coins" has never been stored, so the first reward stores
        // 15 and the next one 25.
        int coins = ((Integer) PrefsUtil.getValue(this, "ads_coins", Integer.valueOf(5))).intValue();
        PrefsUtil.putValue(this, "ads_coins", coins + 10);
        ToastUtils.show(Toast.makeText(MyApplication.getInstance(),
                getResources().getString(R.string.get_coins_success), Toast.LENGTH_LONG));
    }

    public void showDeleteDialog() {
        long[] ids = new long[1];
        // The id is captured when the dialog is built, so confirming deletes this track even if
        // playback has moved on by then.
        ids[0] = MusicUtils.getCurrentTrackId();
        AlertDialog.Builder mDeleteDialog = new AlertDialog.Builder(this);
        mDeleteDialog.setMessage(R.string.main_delete_content);
        mDeleteDialog.setTitle(R.string.main_delete_promp);
        mDeleteDialog.setPositiveButton(R.string.comfirms, new DeleteConfirmListener(this, ids));
        mDeleteDialog.setNegativeButton(R.string.nos, new DeleteCancelListener(this));
        // show() can throw when the activity's window is no longer valid; the failure is logged
        // and no dialog appears.
        try {
            mDeleteDialog.create().show();
        } catch (Throwable ex) {
            DebugLog.log("", "异常##" + ex.getMessage());
        }
    }

    // Pauses playing music and marks it, so checkPlaybackState sends the pause command again later.
    public final void pausePlayback() {
        try {
            // Here currentPlayer is used without a null check, unlike in checkPlaybackState.
            if (MusicUtils.currentPlayer.isPlaying()) {
                isDirty = true;
                sendBroadcast(new Intent("com.ralvoza.equalizerplayer.musicservicecommand.pause"));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public final void updateLyricVisibility() {
        // Lyrics are on by default when "enable_lyric" has never been set. Turning them off hides
        // the lyric views and shows bottomBarView instead.
        boolean showLyric = (Boolean) PrefsHelper.getValue(this, "enable_lyric", Boolean.valueOf(true));
        if (showLyric) {
            reloadLyrics();
            if (bindLyricButton != null) {
                bindLyricButton.setVisibility(View.VISIBLE);
            }
        } else {
            if (bindLyricButton != null) {
                bindLyricButton.setVisibility(View.GONE);
            }
            if (lyricView != null) {
                lyricView.setVisibility(View.INVISIBLE);
            }
            if (headerView != null) {
                headerView.setVisibility(View.INVISIBLE);
            }
            if (addToPlaylistButton != null) {
                addToPlaylistButton.setVisibility(View.INVISIBLE);
            }
            if (oneLyricView != null) {
                oneLyricView.setVisibility(View.INVISIBLE);
            }
            if (bottomBarView != null) {
                bottomBarView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Toggles playback on the bound player; with no binding, it starts the service instead of
     * playing.
     */
    public final void togglePlayPause() {
        DebugLog.info("click this");
        try {
            if (musicPlayer != null) {
                if (musicPlayer.isPlaying()) {
                    musicPlayer.pause();
                } else {
                    musicPlayer.play();
                }
                // The position and views are refreshed right after the toggle so the controls
                // match the new state.
                getPlaybackPosition();
                refreshViews();
            } else {
                startMusicService();
            }
        } catch (RemoteException ignored) {
        }
    }

    /**
     * Empties adContainer and hides it; a null container is skipped.
     */
    public void clearAndHideLyricContainer() {
        if (adContainer != null) {
            adContainer.removeAllViews();
            adContainer.setVisibility(View.GONE);
        }
    }
}
