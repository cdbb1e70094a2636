package com.ralvoza.equalizerplayer;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import com.fenvaro.eqcompatlib.view.MyEQSeekBar;
import com.fenvaro.marquee.MarqueeSweepGradientView;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.ralvoza.equalizerplayer.lrc.LyricView;
import com.ralvoza.equalizerplayer.lrc.OneLyricView;
import com.ralvoza.equalizerplayer.slidingUp.SlidingUpPanelLayout;
import com.ralvoza.equalizerplayer.ui.MyActivityGroup;
import com.ralvoza.equalizerplayer.ui.PlaylistBrowserActivity;
import com.ralvoza.equalizerplayer.view.PanBar;
import com.ralvoza.equalizerplayer.view.RepeatingImageView;
import com.ralvoza.equalizerplayer.visualizer.VisualizerView;

import es.claucookie.miniequalizerlibrary.EqualizerView;
import java.util.List;
import net.fenvaro.android.xmlparser.LoadAppInfoListener;
import net.fenvaro.android.xmlparser.view.GiftBadgeActionView;
import unnamed.AdManager;
import unnamed.DebugLog;
import unnamed.MusicUtils;
import unnamed.HeadsetReceiver;
import unnamed.MusicPlayer;
import unnamed.MediaReceiver;
import unnamed.PrevClickListener;
import unnamed.NextClickListener2;
import unnamed.UiHandler;
import unnamed.SeekTouchListener;
import unnamed.ProgressHandler;
import unnamed.MenuClickListener;
import unnamed.Album;
import unnamed.RepeatClickListener;
import unnamed.MusicManager;
import unnamed.ShuffleClickListener;
import unnamed.FavoriteClickListener;
import unnamed.SearchClickListener;
import unnamed.PlaylistAdapter;
import unnamed.DrawerClickListener;
import unnamed.ActivityCallbacks;
import unnamed.DialogHelper;
import unnamed.LyricClickListener;
import unnamed.VisualizerClickListener;
import unnamed.EqClickListener;
import unnamed.Playlist;
import unnamed.PanelClickListener;
import unnamed.RepeatForwardListener;
import unnamed.RepeatRewindListener;
import unnamed.OtherClickListener;
import unnamed.SeekBarListener;
import unnamed.MenuItemData;
import unnamed.DrawerListener;
import unnamed.HintRunnable;
import unnamed.ProgressRunnable;
import unnamed.MusicConnection;
import unnamed.LyricConnection;
import unnamed.DialogCallback;

/*
 * Main player screen: holds the player's views and listeners, static accessors used by
 * the helper classes, and the back-key handling.
 */
@SuppressLint("NewApi")
public class MainActivity extends MyActivityGroup implements MusicUtils.Callback, View.OnClickListener,
        SharedPreferences.OnSharedPreferenceChangeListener, AdapterView.OnItemClickListener, LoadAppInfoListener,
        RewardedVideoAdListener, ActivityCallbacks, ViewStub.OnInflateListener, MyEQSeekBar.a {
    /**
     * These statics outlive any single MainActivity and are shared with the helper classes. A new
     * instance starts with whatever the previous one left in them.
     */
    public static int currentRow;
    public static int currentColumn;
    public static boolean adsEnabled;
    public static boolean panelExpanded;
    public static String currentPath;
    public static MainActivity instance;
    /**
     * Computed once when the class loads, from the external storage path at that moment. For a
     * storage path of /sdcard, appDirectory is /sdcard/MultiMusic and lrcDir is
     * /sdcard/MultiMusic/lrc/. The trailing slash lets a file name be appended directly.
     */
    public static final String appDirectory = Environment.getExternalStorageDirectory().getPath() + "/MultiMusic";
    /**
     * Not final, so it can be changed at run time. It starts from appDirectory only because
     * appDirectory is declared first.
     */
    public static String lrcDir = MainActivity.appDirectory + "/lrc/";
    public boolean isEqEnabled;
    public ImageView fullButton;
    public View eqTenLayout;
    public ImageView fullscreenButton;
    public PanBar panBar;
    public ImageView bottomControlButton;
    public MarqueeSweepGradientView marqueeView;
    public ImageView ivVolume;
    public EqualizerView equalizerView;
    public boolean enableVibration;
    public ImageView ivLyric;
    public EqualizerView equalizerMini;
    public ImageView nextButton;
    public VisualizerView visualizerView;
    public ImageView moreButton;
    public SlidingUpPanelLayout slidingPanel;
    public ImageView searchButton;
    public MyEQSeekBar bassBar;
    public GiftBadgeActionView giftBadgeView;
    public MyEQSeekBar eqBand1;
    public boolean isLyricMode;
    public ImageView backButton;
    public MyEQSeekBar eqBand2;
    public ImageView btnMenuClose;
    public MyEQSeekBar eqBand3;
    public ImageView addToPlaylistButton;
    public MyEQSeekBar eqBand4;
    public ImageView coverButton;
    public MyEQSeekBar eqBand5;
    public ImageView likeButton;
    public MyEQSeekBar virtualizerBar;
    public ImageView menuButton;
    public MyEQSeekBar reverbBar;
    public ImageView btnRepeat;
    public RepeatingImageView nextButton2;
    public ImageView btnNext;
    public RepeatingImageView backButton2;
    public ImageView btnMenuOpen;
    public OneLyricView oneLyricView;
    public ImageView btnPlayPause;
    public LyricView lyricView;
    public ImageView btnShuffle;
    public Toast toast;
    public ImageView ivAlbum;
    public PlaylistAdapter adProvider;
    public ImageView albumArtSmall;
    public List<MenuItemData> menuItems;
    public ImageView ivAlbumArt;
    public MusicManager musicManager;
    public boolean hasDpadNavigation;
    public ImageView albumArtLarge;
    public List<Playlist> customEqList;
    public long durationMs;
    public FrameLayout mainContainer;
    public List<Album> lyricLines;
    public FrameLayout flContainer;
    public SharedPreferences preferences;
    public LinearLayout controlLayout;
    public Vibrator vibrator;
    public LinearLayout dragPanel;
    public AudioManager audioManager;
    public long lastPlayTime;
    public LinearLayout allSongsButton;
    public AlarmManager alarmManager;
    public long lastUpdateTime;
    public LinearLayout albumButton;
    public RewardedVideoAd rewardedVideoAd;
    public long pendingSeekPosition;
    public LinearLayout artistButton;
    public AdManager adManager;
    public LinearLayout adContainer;
    public Holder holder;
    public String trackTitle;
    public LinearLayout extraLayout;
    public TextView emptyText;
    public LinearLayout bottomLayout;
    public MusicUtils.Token leftPanelListener;
    public TextView statusText;
    public RelativeLayout controlLayout2;
    public MusicUtils.Token musicServiceHandle;
    public TextView durationLabel;
    public DrawerLayout drawerLayout;
    public short lastPosShort;
    public TextView titleText;
    public PopupWindow menuPopup;
    public TextView artistText;
    public PopupWindow bottomPopup;
    public int currentIndex;
    public TextView albumText;
    public ListView playlistListView;
    public TextView artistNameText;
    public ListView trackListView;
    public int lastVolume;
    public TextView yearText;
    public SeekBar progressSeekBar;
    public int repeatStateCache;
    public TextView infoText;
    public View emptyView;
    public int currentPage;
    public TextView artistText2;
    public View headerView;
    public int lastReverbIndex;
    public TextView artistView;
    public View footerView;
    public int lastBassIndex;
    public TextView albumView;
    public View bottomBarView;
    public int currentRepeatMode;
    public TextView artistLabel;
    public View equalizerMiniLayout;
    public int lastPresetIndex;
    public TextView albumText2;
    public View inflatedEqView;
    public TextView albumInfoView;
    public View activeMenuView;
    public boolean handlerPaused;
    public TextView fileSizeText;
    public View equalizerMenuView;
    public TextView bitrateText;
    public View eqLayout;
    public TextView formatText;
    public View equalizerLayout;
    public TextView dateText;
    public ViewStub eqTenStub;
    public TextView codecText;
    public ViewStub eqFiveStub;
    // 0 = home; -1, -2 and -3 = menu views stacked in mainContainer
    public int activeTabIndex = 0;
    /**
     * Sized 5, the same count as the eqBand1 to eqBand5 bars. getBandLevels returns this array
     * itself, so writes by callers change the activity's state.
     */
    public int[] bandLevels = new int[5];
    /**
     * Three rows of ten entries. Any row index must stay in 0 to 2 and any column index in 0 to 9,
     * or the lookup throws ArrayIndexOutOfBoundsException.
     */
    public final int[][] bandPointTable = {{45, 51, 33, 46, 48, 53, 49, 37, 43, 44}, {29, 47, 32, 34, 35, 36, 38, 39, 40, 67},
            {54, 52, 31, 50, 30, 42, 41, 55, 56, 66}};
    public boolean isMenuOpen2 = false;
    public boolean isMenuOpen = false;
    public boolean isRunning = false;
    public boolean isActive = false;
    public boolean isLoading = false;
    public boolean isBound = false;
    public boolean isAdsVisible = false;
    public boolean isPaused = false;
    public boolean slideRightToBack = true;
    public boolean isFirstResume = true;
    public boolean panelEnabled = true;
    public boolean isAdShown = false;
    public boolean isDirty = false;
    public boolean isReady = false;
    public boolean fullButtonsVisible = true;
    public boolean adShown = false;
    public boolean dragging = false;
    public boolean isLoading2 = false;
    public boolean bannerLoaded = false;
    public boolean searchRequested = false;
    public boolean isSearchOpen = false;
    public boolean isDialogShown = false;
    public boolean isRewardReady = false;
    public boolean ignoreSeek = false;
    /**
     * -1 marks that no track id has been taken yet, and real ids are compared against it.
     */
    public long currentTrackId = -1L;
    public long lastKnownPosition = 0L;
    public String loadingMessage = "loading...";
    public MusicPlayer musicPlayer = null;
    /**
     * The handlers are created in the field initializers, so they bind to the looper of the thread
     * that constructs the activity. mainHandler uses that looper directly.
     */
    public final Handler uiHandler = new UiHandler(this);
    public Handler progressHandler = new ProgressHandler(this);
    /**
     * The no-argument Handler constructor needs a looper on the constructing thread, so this class
     * must be instantiated on a looper thread such as the main thread.
     */
    public Handler mainHandler = new Handler();
    public Runnable progressRunnable = new ProgressRunnable(this);
    /**
     * Every listener, receiver and connection below is built with this and holds the activity. Any
     * that are registered elsewhere keep the activity reachable until they are unregistered.
     */
    public BroadcastReceiver actionReceiver = new HeadsetReceiver(this);
    public BroadcastReceiver mediaReceiver = new MediaReceiver(this);
    public final View.OnClickListener lyricClickListener = new PrevClickListener(this);
    public final View.OnClickListener nextClickListener = new NextClickListener2(this);
    public View.OnTouchListener visualizerTouchListener = new SeekTouchListener(this);
    public View.OnClickListener coverClickListener = new MenuClickListener(this);
    public View.OnClickListener previousClickListener = new RepeatClickListener(this);
    public View.OnClickListener nextClickListener2 = new ShuffleClickListener(this);
    public View.OnClickListener favoriteClickListener = new FavoriteClickListener(this);
    public View.OnClickListener searchClickListener = new SearchClickListener(this);
    public View.OnClickListener drawerClickListener = new DrawerClickListener(this);
    public View.OnClickListener eqToggleClickListener = new LyricClickListener(this);
    public final View.OnClickListener visualizerClickListener2 = new VisualizerClickListener(this);
    public View.OnClickListener eqClickListener = new EqClickListener(this);
    public View.OnClickListener panelClickListener = new PanelClickListener(this);
    public RepeatingImageView.RepeatListener nextRepeatListener = new RepeatForwardListener(this);
    public RepeatingImageView.RepeatListener prevRepeatListener = new RepeatRewindListener(this);
    public final View.OnClickListener otherClickListener = new OtherClickListener(this);
    public SeekBar.OnSeekBarChangeListener progressChangeListener = new SeekBarListener(this);
    public DrawerLayout.f drawerListener = new DrawerListener(this);
    public Runnable hintRunnable = new HintRunnable(this);
    /**
     * Two separate ServiceConnection objects, one for the music service and one for lyrics. Each
     * must be unbound with the same object it was bound with.
     */
    public ServiceConnection serviceConnection = new MusicConnection(this);
    public ServiceConnection lyricConnection = new LyricConnection(this);

    /**
     * Each accessor returns the live field rather than a copy. Callers see later reassignments
     * only if they call again, and changes they make to returned objects act on the activity
     * directly.
     */
    public static ImageView getSearchButton(MainActivity activity) {
        return activity.searchButton;
    }

    public static void callHideMenuAnimated(MainActivity activity) {
        activity.hideMenuAnimated();
    }

    public static DrawerLayout getDrawerLayout(MainActivity activity) {
        return activity.drawerLayout;
    }

    public static long callGetPlaybackPosition(MainActivity activity) {
        return activity.getPlaybackPosition();
    }

    public static List getLyricLines(MainActivity activity) {
        return activity.lyricLines;
    }

    public static TextView getStatusText(MainActivity activity) {
        return activity.statusText;
    }

    public static void callRequestRecordAudioPermission(MainActivity activity) {
        activity.requestRecordAudioPermission();
    }

    public static View getHeaderView(MainActivity activity) {
        return activity.headerView;
    }

    public static MusicPlayer getMusicPlayer(MainActivity activity) {
        return activity.musicPlayer;
    }

    public static ImageView getBtnPlayPause(MainActivity activity) {
        return activity.btnPlayPause;
    }

    public static RelativeLayout getControlLayout2(MainActivity activity) {
        return activity.controlLayout2;
    }

    public static String getLoadingMessage(MainActivity activity) {
        return activity.loadingMessage;
    }

    public static TextView getCodecText(MainActivity activity) {
        return activity.codecText;
    }

    public static boolean getIsMenuOpen(MainActivity activity) {
        return activity.isMenuOpen;
    }

    public static TextView getFormatText(MainActivity activity) {
        return activity.formatText;
    }

    public static ImageView getCoverButton(MainActivity activity) {
        return activity.coverButton;
    }

    public static View getEqualizerMenuView(MainActivity activity) {
        return activity.equalizerMenuView;
    }

    public static ImageView getMenuButton(MainActivity activity) {
        return activity.menuButton;
    }

    public static View getEqLayout(MainActivity activity) {
        return activity.eqLayout;
    }

    public static ImageView getLikeButton(MainActivity activity) {
        return activity.likeButton;
    }

    public static ImageView getAlbumArtLarge(MainActivity activity) {
        return activity.albumArtLarge;
    }

    public static void callToggleRepeatMode(MainActivity activity) {
        activity.toggleRepeatMode();
    }

    public static View getInflatedEqView(MainActivity activity) {
        return activity.inflatedEqView;
    }

    public static void callTogglePlayPause(MainActivity activity) {
        activity.togglePlayPause();
    }

    public static ImageView getMoreButton(MainActivity activity) {
        return activity.moreButton;
    }

    public static void callStartMusicService(MainActivity activity) {
        activity.startMusicService();
    }

    public static boolean getIsMenuOpen2(MainActivity activity) {
        return activity.isMenuOpen2;
    }

    public static void callToggleNowPlaying(MainActivity activity) {
        activity.toggleNowPlaying();
    }

    public static ImageView getBtnMenuClose(MainActivity activity) {
        return activity.btnMenuClose;
    }

    public static View getEqualizerLayout(MainActivity activity) {
        return activity.equalizerLayout;
    }

    public static ImageView getAddToPlaylistButton(MainActivity activity) {
        return activity.addToPlaylistButton;
    }

    public static FrameLayout getFlContainer(MainActivity activity) {
        return activity.flContainer;
    }

    public static ImageView getAlbumArtSmall(MainActivity activity) {
        return activity.albumArtSmall;
    }

    public static LinearLayout getDragPanel(MainActivity activity) {
        return activity.dragPanel;
    }

    public static ImageView getIvAlbum(MainActivity activity) {
        return activity.ivAlbum;
    }

    public static long getLastPlayTime(MainActivity activity) {
        return activity.lastPlayTime;
    }

    public static void callUpdateLyricVisibility(MainActivity activity) {
        activity.updateLyricVisibility();
    }

    public static short getLastPosShort(MainActivity activity) {
        return activity.lastPosShort;
    }

    public static boolean getPanelEnabled(MainActivity activity) {
        return activity.panelEnabled;
    }

    public static Vibrator getVibrator(MainActivity activity) {
        return activity.vibrator;
    }

    public static SlidingUpPanelLayout getSlidingPanel(MainActivity activity) {
        return activity.slidingPanel;
    }

    public static PanBar getPanBar(MainActivity activity) {
        return activity.panBar;
    }

    public static int getCurrentPage(MainActivity activity) {
        return activity.currentPage;
    }

    public static boolean getDragging(MainActivity activity) {
        return activity.dragging;
    }

    public static View getEmptyView(MainActivity activity) {
        return activity.emptyView;
    }

    public static MyEQSeekBar getBassBar(MainActivity activity) {
        return activity.bassBar;
    }

    public static void callHideControls(MainActivity activity) {
        activity.hideControls();
    }

    public static MyEQSeekBar getVirtualizerBar(MainActivity activity) {
        return activity.virtualizerBar;
    }

    public static long getCurrentTrackId(MainActivity activity) {
        return activity.currentTrackId;
    }

    public static MyEQSeekBar getReverbBar(MainActivity activity) {
        return activity.reverbBar;
    }

    public static long getDurationMs(MainActivity activity) {
        return activity.durationMs;
    }

    public static TextView getEmptyText(MainActivity activity) {
        return activity.emptyText;
    }

    public static View getFooterView(MainActivity activity) {
        return activity.footerView;
    }

    public static ImageView getNextButton(MainActivity activity) {
        return activity.nextButton;
    }

    public static ImageView getBtnNext(MainActivity activity) {
        return activity.btnNext;
    }

    public static void callShowCoverDialog(MainActivity activity) {
        activity.showCoverDialog();
    }

    public static TextView getDateText(MainActivity activity) {
        return activity.dateText;
    }

    public static VisualizerView getVisualizerView(MainActivity activity) {
        return activity.visualizerView;
    }

    public static MusicUtils.Token getMusicServiceHandle(MainActivity activity) {
        return activity.musicServiceHandle;
    }

    public static PopupWindow getMenuPopup(MainActivity activity) {
        return activity.menuPopup;
    }

    public static MusicUtils.Token getLeftPanelListener(MainActivity activity) {
        return activity.leftPanelListener;
    }

    public static boolean getIsRunning(MainActivity activity) {
        return activity.isRunning;
    }

    public static ServiceConnection getServiceConnection(MainActivity activity) {
        return activity.serviceConnection;
    }

    public static PopupWindow getBottomPopup(MainActivity activity) {
        return activity.bottomPopup;
    }

    public static MyEQSeekBar getEqBand1(MainActivity activity) {
        return activity.eqBand1;
    }

    public static List getCustomEqList(MainActivity activity) {
        return activity.customEqList;
    }

    public static MyEQSeekBar getEqBand2(MainActivity activity) {
        return activity.eqBand2;
    }

    public static PlaylistAdapter getAdProvider(MainActivity activity) {
        return activity.adProvider;
    }

    public static MyEQSeekBar getEqBand3(MainActivity activity) {
        return activity.eqBand3;
    }

    public static ListView getPlaylistListView(MainActivity activity) {
        return activity.playlistListView;
    }

    public static MyEQSeekBar getEqBand4(MainActivity activity) {
        return activity.eqBand4;
    }

    public static View.OnClickListener getDrawerClickListener(MainActivity activity) {
        return activity.drawerClickListener;
    }

    public static MyEQSeekBar getEqBand5(MainActivity activity) {
        return activity.eqBand5;
    }

    public static ImageView getIvLyric(MainActivity activity) {
        return activity.ivLyric;
    }

    public static SharedPreferences getPreferences(MainActivity activity) {
        return activity.preferences;
    }

    public static RewardedVideoAd getRewardedVideoAd(MainActivity activity) {
        return activity.rewardedVideoAd;
    }

    public static int[] getBandLevels(MainActivity activity) {
        return activity.bandLevels;
    }

    public static boolean getFullButtonsVisible(MainActivity activity) {
        return activity.fullButtonsVisible;
    }

    public static ListView getTrackListView(MainActivity activity) {
        return activity.trackListView;
    }

    public static AudioManager getAudioManager(MainActivity activity) {
        return activity.audioManager;
    }

    public static void callUpdateTrackInfoByService(MainActivity activity) {
        activity.updateTrackInfoByService();
    }

    public static boolean getIsAdShown(MainActivity activity) {
        return activity.isAdShown;
    }

    public static void callInitPlaylistForAndroid10(MainActivity activity) {
        activity.initPlaylistForAndroid10();
    }

    public static View.OnTouchListener getVisualizerTouchListener(MainActivity activity) {
        return activity.visualizerTouchListener;
    }

    public static void callHandleIncomingIntent(MainActivity activity) {
        activity.handleIncomingIntent();
    }

    public static Handler getUiHandler(MainActivity activity) {
        return activity.uiHandler;
    }

    public static void callRefreshEqButton(MainActivity activity) {
        activity.refreshEqButton();
    }

    public static void callUpdateLyricsOnUiThread(MainActivity activity) {
        activity.updateLyricsOnUiThread();
    }

    public static ImageView getIvAlbumArt(MainActivity activity) {
        return activity.ivAlbumArt;
    }

    public static boolean getIsFirstResume(MainActivity activity) {
        return activity.isFirstResume;
    }

    public static int getActiveTabIndex(MainActivity activity) {
        return activity.activeTabIndex;
    }

    public static void callUpdateTrackInfo(MainActivity activity) {
        activity.updateTrackInfo();
    }

    public static View getActiveMenuView(MainActivity activity) {
        return activity.activeMenuView;
    }

    public static void callRefreshBandState(MainActivity activity) {
        activity.refreshBandState();
    }

    public static FrameLayout getMainContainer(MainActivity activity) {
        return activity.mainContainer;
    }

    public static void callRefreshPlayState(MainActivity activity) {
        activity.refreshPlayState();
    }

    /**
     * A non-null view means a user tap, which advances the mode through 0, 1, 2, 3 and back to 0.
     * For example, 3 becomes (3 + 1) % 4 = 0. Passing null re-applies the current mode without
     * changing it. The mode is a static on MusicService, so every caller sees the same value.
     */
    public void changeVisualizer(View view) {
        if (view != null) {
            MusicService.visualizerMode = (MusicService.visualizerMode + 1) % 4;
        }
        // The mode change is kept even when there is no visualizer to redraw.
        if (visualizerView == null) {
            return;
        }
        // Each case clears the existing renderers first so two modes never draw together. Mode 0
        // calls updateVisualizerColor instead of an add method. A value outside 0 to 3 matches no
        // case and leaves the renderers untouched.
        switch (MusicService.visualizerMode) {
            case 3:
                visualizerView.clearRenderers();
                addStrokeVisualizer();
                break;
            case 2:
                visualizerView.clearRenderers();
                addGlowVisualizer();
                break;
            case 1:
                visualizerView.clearRenderers();
                addLightenVisualizer();
                break;
            case 0:
                visualizerView.clearRenderers();
                updateVisualizerColor();
                break;
        }
    }

    /**
     * Only the back key's down event is handled here. Back key-up and every other key go to super.
     * In the back branch, each level that returns true or false never reaches super, so the down
     * event is never passed on. The checks run in a fixed order: expanded sliding panel, then open
     * drawer, then the adsEnabled flag, then the menu stack in activeTabIndex.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            DebugLog.print("##点击了返回键2");
            // Before slidingPanel exists, back is swallowed without being passed to super, so
            // nothing else reacts to this down event.
            if (slidingPanel == null) {
                return false;
            }
            // With the panel expanded, one back press closes only the innermost layer. Showing
            // lyrics go first, then the open equalizer menu, and only then is the panel collapsed.
            if (panelExpanded) {
                // A visible lyric view is handed to switchToLyricView, and the method returns
                // false without touching the equalizer menu or the panel.
                if (lyricView != null && lyricView.getVisibility() == View.VISIBLE) {
                    switchToLyricView();
                    return false;
                } else if (isMenuOpen2 && equalizerLayout != null) {
                    // The equalizer menu is removed from flContainer and the small-panel header is
                    // put back: small art hidden, close button shown with the list icon and zero
                    // padding. Clearing isMenuOpen2 makes the next back press fall through to
                    // collapsePanel. Drag handling goes back to dragPanel.
                    Animation out = AnimationUtils.loadAnimation(this,
                            R.anim.menu_out);
                    equalizerLayout.setAnimation(out);
                    flContainer.removeView(equalizerLayout);
                    albumArtSmall.setVisibility(View.GONE);
                    btnMenuClose.setVisibility(View.VISIBLE);
                    btnMenuClose.setImageResource(R.drawable.ic8_list);
                    btnMenuClose.setPadding(0, 0, 0, 0);
                    isMenuOpen2 = false;
                    slidingPanel.setDragView(dragPanel);
                } else {
                    slidingPanel.collapsePanel();
                }
                return true;
            } else if (drawerLayout.e(Gravity.START)) {
                drawerLayout.b();
                DebugLog.log("测试#MainActivity#back#", "drawerMenuLayout");
                return false;
            } else {
                DebugLog.log("测试#MainActivity#back#", "back isshowSearch=" + adsEnabled);
                // When the static adsEnabled flag is set, back sends the close_searchbox broadcast
                // and clears the flag. The press is consumed, so no menu level is popped on the
                // same press.
                if (adsEnabled) {
                    sendBroadcast(new Intent("com.ralvoza.equalizerplayerclose_searchbox"));
                    adsEnabled = false;
                    return true;
                } else if (this.activeTabIndex == -3) {
                    Animation out = AnimationUtils.loadAnimation(this,
                            R.anim.menu_out);
                    if (this.eqLayout != null) {
                        this.eqLayout.setAnimation(out);
                        mainContainer.removeView(this.eqLayout);
                    }
                    this.activeTabIndex = -2;
                    return true;
                } else if (this.activeTabIndex == -2) {
                    Animation out = AnimationUtils.loadAnimation(this,
                            R.anim.menu_out);
                    if (this.equalizerMenuView != null) {
                        this.equalizerMenuView.setAnimation(out);
                        mainContainer.removeView(this.equalizerMenuView);
                    }
                    this.activeTabIndex = -1;
                    // Set only on the step from -2 to -1, so PlaylistBrowserActivity can see that
                    // it was returned to.
                    PlaylistBrowserActivity.refreshOnReturn = true;
                    return true;
                } else if (this.activeTabIndex == -1 || this.activeTabIndex == 0) {
                    // On the home screen back opens the exit dialog, and isDialogShown prevents a
                    // second one. The press is consumed whether or not a dialog is already up.
                    if (this.activeTabIndex == 0) {
                        try {
                            if (!isDialogShown) {
                                DialogHelper.showExitDialog(this, marqueeView.getVisibility() == View.VISIBLE, new DialogCallback(this));
                            }
                            return true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Reached from the home screen only when the exit dialog failed
                    Animation out = AnimationUtils.loadAnimation(this,
                            R.anim.menu_out);
                    if (this.activeMenuView != null) {
                        this.activeMenuView.setAnimation(out);
                        mainContainer.removeView(this.activeMenuView);
                    }
                    // The search button is restored only from GONE; any other visibility is left
                    // as it is.
                    this.activeTabIndex = 0;
                    if (searchButton.getVisibility() == View.GONE)
                        searchButton.setVisibility(View.VISIBLE);
                    return true;
                }
                // Any activeTabIndex outside 0 to -3 leaves back unhandled, and super is not
                // called.
                return false;
            }
        }
        // Reached for all non-back keys and for back events other than ACTION_DOWN.
        return super.dispatchKeyEvent(event);
    }
}
