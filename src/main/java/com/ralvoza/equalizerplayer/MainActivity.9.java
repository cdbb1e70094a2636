package com.ralvoza.equalizerplayer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvaro.eqcompatlib.view.MyEQSeekBar;
import com.fenvaro.marquee.MarqueeSweepGradientView;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.ralvoza.equalizerplayer.ui.MyActivityGroup;
import com.ralvoza.equalizerplayer.view.PanBar;
import com.ralvoza.equalizerplayer.visualizer.VisualizerView;

import es.claucookie.miniequalizerlibrary.EqualizerView;
import java.util.List;
import net.fenvaro.android.xmlparser.LoadAppInfoListener;
import unnamed.ActivityCallbacks;
import unnamed.ActivityUtils;
import unnamed.AdManager;
import unnamed.Album;
import unnamed.AppConfigManager;
import unnamed.DebugLog;
import unnamed.DefaultAdManager;
import unnamed.DialogHelper;
import unnamed.EqSwitchEvent;
import unnamed.FavoriteChangedEvent;
import unnamed.InputHelper;
import unnamed.MarqueeEnabledEvent;
import unnamed.MusicPlayer;
import unnamed.MusicUtils;
import unnamed.PrefsUtil;
import unnamed.RefreshViewsEvent;
import unnamed.RestartEvent;
import unnamed.ServiceToken;
import unnamed.SongInfo;
import unnamed.SongTagSaveCallback;
import unnamed.SongTagWriter;
import unnamed.Subscribe;
import unnamed.TagEditDialog;
import unnamed.TagEditListener;
import unnamed.ToastUtils;
import unnamed.UiHandler;

@SuppressLint("NewApi")
public class MainActivity extends MyActivityGroup implements
        MusicUtils.PanelListener, View.OnClickListener, SharedPreferences.OnSharedPreferenceChangeListener,
        AdapterView.OnItemClickListener,
        LoadAppInfoListener, RewardedVideoAdListener, ActivityCallbacks, ViewStub.OnInflateListener,
        MyEQSeekBar.OnProgressListener {
    public static int pendingAction;
    public static int currentPage;
    public static boolean panelExpanded;
    public static boolean adsEnabled;
    public static String currentPath;
    public static MainActivity instance;
    public PanBar panBar;
    public MarqueeSweepGradientView marqueeView;
    public boolean handlerPaused;
    public EqualizerView equalizerView;
    public ImageView btnShuffle;
    public VisualizerView visualizerView;
    public ImageView likeButton;
    public MyEQSeekBar bassBar;
    public MyEQSeekBar band1Bar;
    public ImageView btnRepeat;
    public MyEQSeekBar eqBand2;
    public MyEQSeekBar eqBand3;
    public MyEQSeekBar eqBand4;
    public MyEQSeekBar eqBand5;
    public MyEQSeekBar eqBand6;
    public MyEQSeekBar eqBand7;
    public Toast toast;
    public AdManager adManager;
    public List<Album> lyricLines;
    public Vibrator vibrator;
    public AudioManager audioManager;
    public long lastPlayTime;
    public ServiceToken serviceToken;
    public TextView titleText;
    public short lastPosShort;
    public TextView statusText;
    public int firstVisibleVer;
    public TextView artistText;
    public int lastBassIndex;
    public int lastReverbIndex;
    public View emptyView;
    public int lastVolume;
    public int currentColumn;
    public TextView albumText;
    public int currentRow;
    public TextView fileSizeText;
    public TextView currentTimeText;
    public int activeTabIndex = 0;
    /**
     * Five entries, one for each band index 0-4 used by the band bars.
     */
    public int[] bandLevels = new int[5];
    /**
     * Three rows of ten columns. Touched values are looked up here to find a row and column.
     */
    public final int[][] bandPointTable = {
            {45, 51, 33, 46, 48, 53, 49, 37, 43, 44},
            {29, 47, 32, 34, 35, 36, 38, 39, 40, 67},
            {54, 52, 31, 50, 30, 42, 41, 55, 56, 66}};
    public boolean isMenuOpen2 = false;
    public boolean ignoreSeek = false;
    public boolean isBound = false;
    public boolean enableVibration = true;
    public boolean firstInit = false;
    public boolean dragging = false;
    public boolean isVisualizerActive = false;
    public boolean uiReady = false;
    public long pendingSeekPosition = -1L;
    public long lastKnownPosition = 0L;
    public MusicPlayer musicPlayer = null;
    /**
     * Bound to this activity; progress updates are posted to it as message 1.
     */
    public final Handler uiHandler = new UiHandler(this);

    @Subscribe
    public void onEvent(FavoriteChangedEvent event) {

        // Returns quietly when the service or the button is not yet available, so an event that
        // arrives early changes nothing.
        MusicService service = MusicService.instance;
        if (service == null || likeButton == null) {
            return;
        }

        if (service.isFavorite(service.getCurrentAudioId())) {
            likeButton.setImageResource(R.drawable.ic7_like);
        } else {
            likeButton.setImageResource(R.drawable.ic7_like_on);
        }
    }

    /**
     * These static helpers assign a field on the given instance and return the value just stored.
     */
    public static MyEQSeekBar setBand1Bar(MainActivity instance, MyEQSeekBar band1Bar) {
        return instance.band1Bar = band1Bar;
    }

    public static void showAdFromView(MainActivity instance, View view) {
        instance.handleNavigationClick(view);
    }

    public static boolean setVisualizerFlag(MainActivity instance, boolean enableVibration) {
        return instance.enableVibration = enableVibration;
    }

    public static boolean setVolumeSyncFlag(MainActivity instance, boolean dragging) {
        return instance.dragging = dragging;
    }

    public final void refreshSeekState(boolean isV1V4) {
        if (MyApplication.getInstance().count == 0) {
            DebugLog.log(MainActivity.class.getSimpleName(), "##mCount==0");
            DialogHelper.applyMarquee(this, marqueeView, isV1V4);
        } else {
            DialogHelper.applyMarquee(this, marqueeView, isV1V4);
        }
    }

    public static int setBassIndex(MainActivity instance, int lastBassIndex) {
        return instance.lastBassIndex = lastBassIndex;
    }

    public static boolean setVisualizerActive(MainActivity instance, boolean isMenuOpen2) {
        return instance.isMenuOpen2 = isMenuOpen2;
    }

    public static void seekToPosition(MainActivity instance, long delay) {
        instance.scheduleProgressUpdate(delay);
    }

    public static long setSeekDelta(MainActivity instance, long lastPlayTime) {
        return instance.lastPlayTime = lastPlayTime;
    }

    public static List setSongList(MainActivity instance, List lyricLines) {
        return instance.lyricLines = lyricLines;
    }

    public static void seekBandPoint(MainActivity instance, int touchedPointPos, long position) {
        instance.scanPlayback(touchedPointPos, position);
    }

    public void applyVolumeToService(boolean incremental) {
        if (musicPlayer == null) {
            return;
        }

        // Preset 0 is set before toggleShuffle runs. A RemoteException from either call is
        // dropped, and the rest is skipped.
        try {
            musicPlayer.setPreset(0);
            toggleShuffle(incremental);

        } catch (RemoteException ignored) {
        }
    }

    public static MusicPlayer setPlayerService(MainActivity instance, MusicPlayer musicPlayer) {
        return instance.musicPlayer = musicPlayer;
    }

    @Override
    public void updateBandsFromService(int[] bandLevels) {
        // bandLevels must hold at least five entries; a shorter array throws and is caught below.
        MyEQSeekBar[] seekbar = new MyEQSeekBar[]{band1Bar, eqBand2,
                eqBand3, eqBand4, eqBand5};
        // This uses integer maths, so the percentage is truncated. For example, with min -1500,
        // max 1500 and a level of 0: 1500 * 100 / 3000 = 50. If max equals min, the division
        // throws and the catch below swallows it. In that case no level is written, because the
        // seek bars are updated before the player.
        try {
            int minEQLevel = musicPlayer.getMinBandLevel();
            int levelDiff = musicPlayer.getMaxBandLevel() - minEQLevel;
            seekbar[0]
                    .setCurrentDegrees(((bandLevels[0] - minEQLevel) * 100 / levelDiff));
            seekbar[1]
                    .setCurrentDegrees(((bandLevels[1] - minEQLevel) * 100 / levelDiff));
            seekbar[2]
                    .setCurrentDegrees(((bandLevels[2] - minEQLevel) * 100 / levelDiff));
            seekbar[3]
                    .setCurrentDegrees(((bandLevels[3] - minEQLevel) * 100 / levelDiff));
            seekbar[4]
                    .setCurrentDegrees(((bandLevels[4] - minEQLevel) * 100 / levelDiff));
            musicPlayer.setBandLevel(0, bandLevels[0]);
            musicPlayer.setBandLevel(1, bandLevels[1]);
            musicPlayer.setBandLevel(2, bandLevels[2]);
            musicPlayer.setBandLevel(3, bandLevels[3]);
            musicPlayer.setBandLevel(4, bandLevels[4]);
        } catch (Throwable e) {
            DebugLog.log("Activity", "updateYourEQDataActivityToService#异常##" + e.getMessage());
        }
    }

    public static boolean setUiReady(MainActivity instance, boolean uiReady) {
        return instance.uiReady = uiReady;
    }

    @Subscribe
    public void onEvent(RefreshViewsEvent event) {
        refreshViews();
        refreshEqButton();
    }

    public static short setPresetValue(MainActivity instance, short currentIndex) {
        return instance.lastPosShort = currentIndex;
    }

    public static void setPresetShort(MainActivity instance, Short lastPos) {
        instance.updateReverbPreset(lastPos);
    }

    @Subscribe
    public void onEvent(MarqueeEnabledEvent event) {

        DebugLog.log("测试--", MainActivity.class.getSimpleName() + "#UpdateHomeDotEvent1#");
        if (btnRepeat != null) {
            DebugLog.log("测试--", MainActivity.class.getSimpleName() + "#UpdateHomeDotEvent2#");
            boolean isEdgePlayer = (Boolean) PrefsUtil.get(MyApplication.getInstance(), "isClick_edge_player", false);
            boolean isClickMarquee = (Boolean) PrefsUtil.get(MyApplication.getInstance(), "isClick_marquee", false);
            ((Boolean) PrefsUtil.get(MyApplication.getInstance(), "isClick_hot_ad", false)).booleanValue();
            if (isEdgePlayer && isClickMarquee) {
                btnRepeat.setImageResource(R.drawable.home_top_button01);
            }
        }
        buildSidebarItems();
    }

    public static void showEditDialog(MainActivity instance, long id, String title, String album, String artist, String path, int duration, int albumId) {
        instance.showEditDialog(id, title, album, artist, path, duration, albumId);
    }

    public static void saveEditedSong(MainActivity instance, SongInfo info, long id, String title, String album, String artist, String path) {
        instance.saveEditedSong(info, id, title, album, artist, path);
    }

    public static VisualizerView setVisualizerView(MainActivity instance, VisualizerView view) {
        return instance.visualizerView = view;
    }

    public static ServiceToken setServiceToken(MainActivity instance, ServiceToken serviceToken) {
        return instance.serviceToken = serviceToken;
    }

    public static void loadLyrics(MainActivity instance, long audioId, String albumName, String artistName, boolean isLocal) {
        instance.loadLyrics(audioId, albumName, artistName, isLocal);
    }

    // Seeks relative to the touched point of the band grid; the step direction depends on
    // where the touched point lies compared with the previously touched one.
    public final boolean selectBandPoint(int touchedPointPos) {
        if (musicPlayer == null) {
            return false;
        }

        // Each touched value is looked up in the 3x10 table. A value not in the table resets the
        // current cell to -1/-1 and does not seek.
        for (int column = 0; column < 10; column++) {
            for (int row = 0; row < 3; row++) {
                if (bandPointTable[row][column] == touchedPointPos) {
                    int colDiff;
                    // Touching the same cell again gives no step. Along row 0, moving right gives
                    // +1 and moving left gives -1. Row 2 is the reverse. Moving to a different row
                    // gives opposite signs for columns 0-4 and columns 5-9. After a reset (row
                    // -1), a touch in columns 0-4 steps -1 and a touch in columns 5-9 steps +1.
                    if ((column == currentColumn) && (row == currentRow)) {
                        colDiff = 0;
                    } else if ((row == 0) && (currentRow == 0) && (column > currentColumn)) {
                        colDiff = 1;
                    } else if ((row == 0) && (currentRow == 0) && (column < currentColumn)) {
                        colDiff = -1;
                    } else if ((row == 2) && (currentRow == 2) && (column > currentColumn)) {
                        colDiff = -1;
                    } else if ((row == 2) && (currentRow == 2) && (column < currentColumn)) {
                        colDiff = 1;
                    } else if ((row < currentRow) && (column <= 4)) {
                        colDiff = 1;
                    } else if ((row < currentRow) && (column >= 5)) {
                        colDiff = -1;
                    } else if ((row > currentRow) && (column <= 4)) {
                        colDiff = -1;
                    } else if ((row > currentRow) && (column >= 5)) {
                        colDiff = 1;
                    } else {
                        colDiff = 0;
                    }

                    currentColumn = column;
                    currentRow = row;
                    try {
                        // Each step moves the position by 5, so one touch changes it by -5, 0 or
                        // +5.
                        musicPlayer.seek(musicPlayer.position() + colDiff * 5);
                    } catch (RemoteException ignored) {
                    }
                    getPlaybackPosition();

                    return true;
                }
            }
        }
        currentColumn = -1;
        currentRow = -1;
        return false;
    }

    public static EqualizerView setEqualizerView(MainActivity instance, EqualizerView equalizerView) {
        return instance.equalizerView = equalizerView;
    }

    public static void scanBack(MainActivity instance, int touchedPointPos, long position) {
        instance.scanBackward(touchedPointPos, position);
    }

    @Override
    public void onBandProgressChanged(int bandIndex, float value) {
        switch (bandIndex) {
            case 101:
                try {
                    if (adsEnabled && musicPlayer != null && musicPlayer.isAudioEffectReady()) {
                        // The cast applies before the multiply, so 55.7 becomes 55 * 10 = 550.
                        musicPlayer.setBassStrength((int) value * 10);
                        vibrateOnChange(lastBassIndex, (int) value);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 102:
                try {
                    if (adsEnabled && musicPlayer != null && musicPlayer.isAudioEffectReady()) {
                        musicPlayer.setVirtualizerStrength((int) value * 10);
                        vibrateOnChange(lastReverbIndex, (int) value);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                break;

            case 103:
                try {
                    if (musicPlayer != null && musicPlayer.isAudioEffectReady()) {
                        // isBound is set when the bar reaches 0 and cleared once it rises above 0
                        // while music is playing.
                        if (value == 0) {
                            isBound = true;
                        }

                        if (musicPlayer != null && musicPlayer.isPlaying()
                                && isBound && value > 0) {
                            isBound = false;
                        }
                        // System volume follows the bar only while dragging is set. For example, a
                        // stream maximum of 15 and a value of 60 give 9.
                        if (dragging && audioManager != null) {
                            int max = audioManager
                                    .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                            audioManager.setStreamVolume(
                                    AudioManager.STREAM_MUSIC,
                                    (int) (max * value / 100),
                                    0);
                        }
                        vibrateOnChange(lastVolume, (int) value);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    DebugLog.log("测试", "异常##"
                            + MainActivity.class.getSimpleName() + "#" + "setOnSeekBarChangeListener#" + e.getMessage());
                }
                break;

            default:
                try {
                    // Indexes 0-4 come from the flags set in bindBandViews. 101-103 are separate
                    // control ids and are handled above.
                    if (bandIndex >= 0 && bandIndex < 5
                            && adsEnabled && musicPlayer != null && musicPlayer.isAudioEffectReady()) {

                        if (value == 100) {
                            return;
                        }
                        // Maps the 0-100 bar value onto the player's band range. For example, with
                        // min -1500, max 1500 and value 25: 3000 * 25 / 100 = 750, so the level
                        // written is 750 + (-1500) = -750.
                        int changeLevel = (int) ((musicPlayer.getMaxBandLevel() - musicPlayer
                                .getMinBandLevel()) * value / 100);
                        musicPlayer.setBandLevel(bandIndex, changeLevel + musicPlayer
                                .getMinBandLevel());
                        vibrateOnChange(bandLevels[bandIndex], (int) value);

                        updateEqualizerTitle();

                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * One Toast is reused, so quick repeated calls replace the text instead of queueing several
     * toasts. It is built on the application context, not this activity, and is shown only while
     * ActivityUtils.isValid accepts this activity.
     */
    public final void showToast(int text) {
        if (toast == null) {
            toast = Toast.makeText(MyApplication.getInstance(), "", Toast.LENGTH_SHORT);
        }
        toast.setText(text);
        if (ActivityUtils.isValid(this)) {
            ToastUtils.show(toast);
        }
    }

    @Subscribe
    public void onEvent(RestartEvent event) {
        // The new instance is started before this one finishes, so the task keeps an activity
        // throughout.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    public final boolean seekByBandPoint(int touchedPointPos) {
        if (musicPlayer == null) {
            return false;
        }

        // Only row 0 of the table is used here. Column c seeks to c * 10 percent of the track. For
        // example, column 3 on a 200000-long track seeks to 200000 * 30 / 100 = 60000. The
        // multiply is done in long, so long tracks do not overflow.
        for (int column = 0; column < 10; column++) {
            if (bandPointTable[0][column] == touchedPointPos) {
                int progress = column * 100 / 10;
                try {
                    musicPlayer.seek(musicPlayer.duration() * progress / 100L);
                } catch (RemoteException ignored) {
                }
                getPlaybackPosition();
                return true;
            }
        }
        return false;
    }

    @Subscribe
    public void onEvent(EqSwitchEvent event) {
        try {
            if (musicPlayer == null) {
                return;
            }

            if (enableVibration) {
                // Pattern {0, 20} with repeat -1 means no delay, a 20 ms buzz and no repeat.
                vibrator.vibrate(new long[]{0, 20}, -1);
            }

            boolean enabled = event.isEnabled();
            // The switch state is saved to the config before the controls change, so it is stored
            // even if a view update below throws.
            AppConfigManager.getInstance().getConfig().setEqEnabled(enabled);

            if (enabled) {
                DebugLog.log("测试--", getClass().getSimpleName() + "#onEvent##是否开启声音效果2：" + enabled);
                sendBroadcast(new Intent("com.kuxun.equalizer.or.musicplayer.close.eq.service"));
                panBar.setEnabled(true);
                bassBar.setEnable(true);
                eqBand6.setEnable(true);
                eqBand7.setEnable(true);
                titleText.setEnabled(true);
                // When on, the reverb preset is restored from the player. When off, preset 0 is
                // applied without changing what the player reports.
                updateReverbPreset(Short.valueOf((short) musicPlayer.getReverbPreset()));
                btnShuffle.setImageResource(R.drawable.eq_on);
            } else {
                panBar.setEnabled(false);
                bassBar.setEnable(false);
                eqBand6.setEnable(false);
                eqBand7.setEnable(false);
                titleText.setEnabled(false);
                updateReverbPreset(Short.valueOf((short) 0));
                btnShuffle.setImageResource(R.drawable.eq_off);
            }

        } catch (Throwable e) {
            DebugLog.log("MainActivity", "异常#UpdateEQButton#" + e.getMessage());
        }

    }

    /**
     * The view is kept so the action can continue once permission is granted. Request code 124
     * identifies this request in the permission result. Below API 23 the permission is granted at
     * install, so the action runs at once.
     */
    public final void checkStoragePermission(View v) {
        if (Build.VERSION.SDK_INT >= 23) {
            this.emptyView = v;
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 124);
            } else {
                MusicUtils.storagePermissionGranted = true;
                onclickshowAd(v);
            }
        } else {
            MusicUtils.storagePermissionGranted = true;
            onclickshowAd(v);
        }
    }

    // Fast-forward scan: the longer the button is held, the larger the jump.
    public final void scanPlayback(int seekBarIndex, long direction) {
        if (musicPlayer == null) {
            return;
        }
        try {
            if (seekBarIndex == 0) {
                lastKnownPosition = musicPlayer.position();
                lastPlayTime = 0;
                ignoreSeek = false;
            } else {
                long movement;
                ignoreSeek = true;

                // Below 5000 the jump is ten times the hold value; above it the jump grows four
                // times faster. Both branches give 50000 at 5000, so the curve has no gap. For
                // example, 3000 gives 30000 and 6000 gives (1000 * 40) + 50000 = 90000.
                if (direction < 5000) {
                    movement = direction * 10;
                } else {
                    movement = (direction - 5000) * 40 + 50000;
                }

                long newPos = lastKnownPosition + movement;
                long duration = musicPlayer.duration();
                // Running past the end moves to the next track and subtracts this track's duration
                // from both the base and the target. The rest of the jump then continues into the
                // next track.
                if (newPos >= duration) {
                    musicPlayer.next();
                    lastKnownPosition -= duration;
                    newPos -= duration;
                }

                // Seeks only when the jump has grown by more than 250 since the last real seek, so
                // a held button does not flood the player with seeks. lastPlayTime holds the
                // movement of that last seek, not a clock time.
                if (movement - lastPlayTime > 250 || seekBarIndex < 0) {
                    musicPlayer.seek(newPos);
                    lastPlayTime = movement;
                }

                if (seekBarIndex >= 0) {
                    pendingSeekPosition = newPos;
                } else {
                    pendingSeekPosition = -1;
                }
                getPlaybackPosition();
            }
        } catch (RemoteException ignored) {
        }
    }

    @Override
    public void bindBandViews(Context context, View contentView) {
        if (contentView == null) {
            return;
        }
        band1Bar = (MyEQSeekBar) contentView.findViewById(R.id.bar1);
        eqBand2 = (MyEQSeekBar) contentView.findViewById(R.id.bar2);
        eqBand3 = (MyEQSeekBar) contentView.findViewById(R.id.bar3);
        eqBand4 = (MyEQSeekBar) contentView.findViewById(R.id.bar4);
        eqBand5 = (MyEQSeekBar) contentView.findViewById(R.id.bar5);
        band1Bar.setOnProgressListener(this);
        eqBand2.setOnProgressListener(this);
        eqBand3.setOnProgressListener(this);
        eqBand4.setOnProgressListener(this);
        eqBand5.setOnProgressListener(this);
        // These flags are the bandIndex values that onBandProgressChanged receives and passes to
        // setBandLevel. They must stay 0-4 in bar order.
        band1Bar.setFlag(0);
        eqBand2.setFlag(1);
        eqBand3.setFlag(2);
        eqBand4.setFlag(3);
        eqBand5.setFlag(4);
    }

    /**
     * Removing queued message 1 before sending leaves at most one pending progress update. The
     * message just obtained is not yet queued, so the removal does not drop it. Nothing is
     * scheduled while handlerPaused is set.
     */
    public final void scheduleProgressUpdate(long delay) {
        if (!handlerPaused) {
            Message message = uiHandler.obtainMessage(1);
            uiHandler.removeMessages(1);
            uiHandler.sendMessageDelayed(message, delay);
        }
    }

    @Override
    public void updateBandsFromEq(int[] bandLevels) {
        try {
            if (musicPlayer == null) {
                return;
            }
            // levelDiff is a float here, so equal min and max give a non-finite degree value
            // instead of an exception.
            int minEQLevel = musicPlayer.getMinBandLevel();
            float levelDiff = musicPlayer.getMaxBandLevel() - minEQLevel;

            band1Bar.setCurrentDegrees(((musicPlayer
                    .getBandLevel(0) - minEQLevel) * 100 / levelDiff));
            eqBand2.setCurrentDegrees(((musicPlayer
                    .getBandLevel(1) - minEQLevel) * 100 / levelDiff));
            eqBand3.setCurrentDegrees(((musicPlayer
                    .getBandLevel(2) - minEQLevel) * 100 / levelDiff));
            eqBand4.setCurrentDegrees(((musicPlayer
                    .getBandLevel(3) - minEQLevel) * 100 / levelDiff));
            eqBand5.setCurrentDegrees(((musicPlayer
                    .getBandLevel(4) - minEQLevel) * 100 / levelDiff));
        } catch (Throwable e) {
            DebugLog.log("MainActivity", "#updateYourEQData#");
        }

    }

    @Override
    public AdManager getAdProvider(Context context) {
        // Created on first request and reused after that, so every caller shares one AdManager.
        if (adManager == null) {
            adManager = new DefaultAdManager(context);
        }
        return adManager;
    }

    @Override
    public void setBandsEnabled(boolean isEnabled) {
        if (isEnabled) {
            band1Bar.setEnable(true);
            eqBand2.setEnable(true);
            eqBand3.setEnable(true);
            eqBand4.setEnable(true);
            eqBand5.setEnable(true);
        } else {
            band1Bar.setEnable(false);
            eqBand2.setEnable(false);
            eqBand3.setEnable(false);
            eqBand4.setEnable(false);
            eqBand5.setEnable(false);
        }
    }

    @Override
    public void vibrateOnChange(int lastValue, int newValue) {
        try {
            // Vibrates only when the value actually changed, so redrawing a bar at the same value
            // stays silent.
            if (enableVibration && lastValue != newValue) {
                vibrator.vibrate(new long[]{0, 20}, -1);

            }
        } catch (OutOfMemoryError e) {
            DebugLog.log("MainActivity", "setVibration#内存溢出#异常##" + e.getMessage());
        }
    }

    public final void showEditDialog(long id, String title, String album, String artist, String path, int duration, int albumId) {
        TagEditDialog dialog = new TagEditDialog(this, 0L, title, album, artist, duration, path, albumId);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // show can throw if the activity window is already gone; the save listener is still
        // attached afterwards.
        try {
            dialog.show();
        } catch (Throwable e) {
            DebugLog.log("", "异常##" + e.getMessage());
        }
        dialog.setOnSaveListener(new TagEditListener(this, dialog, title, album, artist, id));
    }

    /**
     * Checks run in order and stop at the first failure, each with its own toast. Emptiness is
     * tested after trimming, but length is tested on the raw text, so at most 59 characters are
     * accepted, counting spaces.
     */
    public final void saveEditedSong(SongInfo info, long id, String title, String album, String artist, String path) {
        InputHelper.INSTANCE.reset();
        if (title.trim().isEmpty()) {
            ToastUtils.show(Toast.makeText(MyApplication.getInstance(), R.string.music_name_not_null, Toast.LENGTH_SHORT));
            return;
        }
        if (album.trim().isEmpty()) {
            ToastUtils.show(Toast.makeText(MyApplication.getInstance(), R.string.music_album_not_null, Toast.LENGTH_SHORT));
            return;
        }
        if (artist.trim().isEmpty()) {
            ToastUtils.show(Toast.makeText(MyApplication.getInstance(), R.string.music_artist_not_null, Toast.LENGTH_SHORT));
            return;
        }
        if (artist.length() >= 60) {
            ToastUtils.show(Toast.makeText(MyApplication.getInstance(), R.string.name_limit, Toast.LENGTH_SHORT));
            return;
        }
        if (album.length() >= 60) {
            ToastUtils.show(Toast.makeText(MyApplication.getInstance(), R.string.name_limit, Toast.LENGTH_SHORT));
            return;
        }
        if (title.length() >= 60) {
            ToastUtils.show(Toast.makeText(MyApplication.getInstance(), R.string.name_limit, Toast.LENGTH_SHORT));
            return;
        }
        InputHelper.INSTANCE.reset();
        new SongTagWriter(this).save(id, title, album, artist, path,
                new SongTagSaveCallback(this, title, artist, id, album, info));
    }
}
