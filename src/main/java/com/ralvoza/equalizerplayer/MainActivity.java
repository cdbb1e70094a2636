/*
 * Runs the main player screen. It binds to the playback service and copies the current track,
 * progress, lyrics, equalizer bars and drawer menu into its views, then turns clicks, keys,
 * broadcasts and bus events back into service calls. Startup order is onCreate, then initServices
 * to register receivers, then initActivity, which binds the service, sets up ads and preferences,
 * and runs findView and bindClickListeners before the first updateTrackInfo. After that, the
 * refresh delay returned by getPlaybackPosition is queued as message 1 on uiHandler. Library pages
 * run as local child activities whose decor views are stacked in mainContainer and tracked by
 * activeTabIndex. The now-playing list sits in flContainer inside the sliding panel, and
 * dispatchKeyEvent unwinds these layers one back press at a time. Lyrics are searched on a worker
 * by LyricLoader and applied on the UI thread, and the blurred cover comes from AlbumArtLoader.
 */
package com.ralvoza.equalizerplayer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.fenvaro.eqcompatlib.view.MyEQSeekBar;
import com.fenvaro.marquee.MarqueeSweepGradientView;
import com.fenvaro.musicplayer5.service.MusicService;
import com.fenvaro.video.ui.activity.VideoActivity;
import com.fenvaro.visualizerlib.ui.VisualizerDarkBgActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.ralvoza.equalizerplayer.lrc.LyricView;
import com.ralvoza.equalizerplayer.lrc.OneLyricView;
import com.ralvoza.equalizerplayer.slidingUp.SlidingUpPanelLayout;
import com.ralvoza.equalizerplayer.ui.AlbumBrowserActivity;
import com.ralvoza.equalizerplayer.ui.ArtistAlbumBrowserActivity;
import com.ralvoza.equalizerplayer.ui.DeleteItemsActivity;
import com.ralvoza.equalizerplayer.ui.FolderBrowserActivity;
import com.ralvoza.equalizerplayer.ui.FolderTrackRecyclerActivity;
import com.ralvoza.equalizerplayer.ui.MyActivityGroup;
import com.ralvoza.equalizerplayer.ui.NowPlayingRecyclerActivity;
import com.ralvoza.equalizerplayer.ui.PlaylistBrowserActivity;
import com.ralvoza.equalizerplayer.ui.PlaylistCreateActivity;
import com.ralvoza.equalizerplayer.ui.SettingsActivity;
import com.ralvoza.equalizerplayer.ui.TrackBrowserRecyclerActivity;
import com.ralvoza.equalizerplayer.view.PanBar;
import com.ralvoza.equalizerplayer.view.RepeatingImageView;
import com.ralvoza.equalizerplayer.visualizer.VisualizerView;
import com.umeng.analytics.MobclickAgent;
import es.claucookie.miniequalizerlibrary.EqualizerView;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import net.fenvaro.android.xmlparser.GiftActivity;
import net.fenvaro.android.xmlparser.GiftEntity;
import net.fenvaro.android.xmlparser.LoadAppInfoListener;
import net.fenvaro.android.xmlparser.PromotionSDK;
import net.fenvaro.android.xmlparser.view.GiftBadgeActionView;
import unnamed.ActivityCallbacks;
import unnamed.ActivityResultHelper;
import unnamed.ActivityTracker;
import unnamed.ActivityUtils;
import unnamed.AdAvailability;
import unnamed.AdEnabledChecker;
import unnamed.AdFinishedAction;
import unnamed.AdsManager;
import unnamed.AlbumText2ClickListener;
import unnamed.AlbumTextClickListener;
import unnamed.AnalyticsInitializer;
import unnamed.AppConfigManager;
import unnamed.AppLogger;
import unnamed.ArtistTextClickListener;
import unnamed.AudioWaveStyle;
import unnamed.BackClickListener;
import unnamed.BackRepeatListener;
import unnamed.BackgroundClickListener;
import unnamed.BannerAdListener;
import unnamed.BitmapUtils;
import unnamed.BitrateTextClickListener;
import unnamed.CoverOnlineListener;
import unnamed.CoverResetListener;
import unnamed.CoverSource;
import unnamed.DebugLog;
import unnamed.DefaultAdManager;
import unnamed.DefaultLyricSource;
import unnamed.DelayedStartTask;
import unnamed.DeleteCancelListener;
import unnamed.DeleteConfirmListener;
import unnamed.DialogCallback;
import unnamed.DialogHelper;
import unnamed.EqState;
import unnamed.EqSwitchEvent;
import unnamed.EqToggleClickListener;
import unnamed.EqualizerEntity;
import unnamed.EqualizerState;
import unnamed.EventDispatcher;
import unnamed.FavoriteChangedEvent;
import unnamed.FileSizeTextClickListener;
import unnamed.FooterClickListener;
import unnamed.FullscreenClickListener;
import unnamed.GlowRenderer;
import unnamed.HeadsetReceiver;
import unnamed.HintRunnable;
import unnamed.HomeTopClickListener;
import unnamed.InputHelper;
import unnamed.LanguageUtil;
import unnamed.LightenRenderer;
import unnamed.LocalCoverListener;
import unnamed.LyricActionClickListener;
import unnamed.LyricButtonClickListener;
import unnamed.LyricClickListener;
import lyricdata.LyricLine;
import unnamed.LyricLoadedTask;
import unnamed.LyricRefreshTask;
import unnamed.LyricScrollListener;
import unnamed.LyricSource;
import unnamed.MainDrawerListener;
import unnamed.MarqueeEnabledEvent;
import unnamed.MarqueeUpdateTask;
import unnamed.MediaReceiver;
import unnamed.MenuBadgeEvent;
import unnamed.MenuButtonClickListener;
import unnamed.MenuItemData;
import unnamed.MoreMenuItemListener;
import unnamed.MusicConnection;
import unnamed.MusicManager;
import unnamed.MusicPlayer;
import unnamed.MusicUtils;
import unnamed.NavigationAdapterHelper;
import unnamed.NavigationUtils;
import unnamed.NextClickListener;
import unnamed.NextRepeatListener;
import unnamed.OneLyricClickListener;
import unnamed.OverlayPermissionManager;
import unnamed.PanChangeListener;
import unnamed.PanelClickListener;
import unnamed.PanelSlideHandler;
import unnamed.PathResolver;
import unnamed.PermissionUtil;
import unnamed.Permissions;
import unnamed.PlayPauseClickListener;
import unnamed.Playlist;
import unnamed.PlaylistAdapter;
import unnamed.PlaylistDatabase;
import unnamed.PlaylistInitTask;
import unnamed.PlaylistQuery;
import unnamed.PopupDismissListener;
import unnamed.PopupMenuHelper;
import unnamed.PrefsUtil;
import unnamed.PresetAdapter;
import unnamed.PresetItemClickListener;
import unnamed.PresetItemLongClickListener;
import unnamed.ProgressChangeListener;
import unnamed.ProgressHandler;
import unnamed.QueueClickListener;
import unnamed.RecordPermissionCancelListener;
import unnamed.RecordPermissionRetryListener;
import unnamed.RefreshEvent;
import unnamed.RefreshViewsEvent;
import unnamed.RemoveAdsListener;
import unnamed.RepeatClickListener;
import unnamed.ResourceCleaner;
import unnamed.RestartEvent;
import unnamed.SavePresetClickListener;
import unnamed.SettingsCallback;
import unnamed.ShareUtils;
import unnamed.ShuffleClickListener;
import unnamed.SongInfo;
import unnamed.SongPlayAdapter;
import unnamed.SongTagSaveCallback;
import unnamed.SongTagWriter;
import unnamed.StartupManager;
import unnamed.StatusBarUtils;
import unnamed.StoragePermissionChecker;
import unnamed.StrokeRenderer;
import unnamed.Subscribe;
import unnamed.SystemBarHelper;
import unnamed.TagEditDialog;
import unnamed.TagEditListener;
import unnamed.TaskExecutor;
import unnamed.ThreadNamer;
import unnamed.ToastUtils;
import unnamed.TrackInfoEvent;
import unnamed.UiHandler;
import unnamed.VisualPermissionCancelListener;
import unnamed.VisualPermissionRetryListener;
import unnamed.VisualizerClickListener;
import unnamed.VisualizerHelper;
import unnamed.VisualizerTouchListener;
import unnamed.WidgetCallback;
import unnamed.YearTextClickListener;

/*
 * Main player screen: holds the player's views and listeners, static accessors used by
 * the helper classes, and the back-key handling.
 */
@SuppressLint("NewApi")
public class MainActivity extends MyActivityGroup implements MusicUtils.PanelListener, View.OnClickListener,
        SharedPreferences.OnSharedPreferenceChangeListener, AdapterView.OnItemClickListener, LoadAppInfoListener,
        RewardedVideoAdListener, ActivityCallbacks, ViewStub.OnInflateListener, MyEQSeekBar.OnProgressListener {
    /**
     * Row of the bandPointTable cell that selectBandPoint matched last. Together with
     * currentColumn it decides the step direction for the next matched key. Both are set to -1
     * when a key matches no cell.
     */
    public int currentRow;
    /**
     * Column of the last matched bandPointTable cell; see currentRow.
     */
    public int currentColumn;
    /**
     * Static flag read by the back handling. When it is set, one back press sends the
     * close_searchbox broadcast and clears the flag instead of popping a menu level.
     */
    public static boolean searchBoxShown;
    /**
     * Static so listener objects and other screens can read it. onCreate resets it to false
     * because a static can outlive an earlier instance of this activity. Back handling, onClick
     * and refreshBandState branch on it to pick between expanded-panel and collapsed-header
     * behaviour.
     */
    public static boolean panelExpanded;
    public static String currentPath;
    /**
     * Set at the start of initActivity and cleared in onDestroy, so it points at the live main
     * screen between those two calls.
     */
    public static MainActivity instance;
    /**
     * Computed once when the class loads, from the external storage root. lrcDir below is derived
     * from it.
     */
    public static final String appDirectory = Environment.getExternalStorageDirectory().getPath() + "/MultiMusic";
    /**
     * Lyric folder under appDirectory. initPreferences creates it only on versions before Android
     * Q, and only when storage permission is already held.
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
    /**
     * Mirrors the vibration_enabled preference, default true, and is kept current by
     * onSharedPreferenceChanged. When false, neither vibrateOnChange nor the equalizer switch
     * buzzes.
     */
    public boolean enableVibration = true;
    public ImageView ivLyric;
    public EqualizerView equalizerMini;
    /**
     * Held presses repeat through nextRepeatListener every 260 ms, as set up in
     * bindClickListeners. Left and right D-pad keys also move focus here before scanning.
     */
    public RepeatingImageView nextButton;
    public VisualizerView visualizerView;
    public ImageView moreButton;
    public SlidingUpPanelLayout slidingPanel;
    public ImageView searchButton;
    /**
     * Bass bar with flag 101, so its changes reach the bass branch of onBandProgressChanged.
     * findView limits it to 0 to 100.
     */
    public MyEQSeekBar bassBar;
    public GiftBadgeActionView giftBadgeView;
    /**
     * eqBand1 to eqBand5 are bound from the inflated five- or ten-band layout by bindBandViews.
     * They carry flags 0 to 4, which arrive as the band index in onBandProgressChanged and
     * updateBandsFromService.
     */
    public MyEQSeekBar eqBand1;
    public boolean isLyricMode;
    public RepeatingImageView backButton;
    public MyEQSeekBar eqBand2;
    public ImageView btnMenuClose;
    public MyEQSeekBar eqBand3;
    public ImageView addToPlaylistButton;
    public MyEQSeekBar eqBand4;
    public ImageView repeatButton;
    public MyEQSeekBar eqBand5;
    public ImageView likeButton;
    /**
     * Bound in findView to R.id.bar6 with flag 102, so its value drives the virtualizer strength.
     * getVirtualizerBar returns this field.
     */
    public MyEQSeekBar eqBand6;
    public ImageView menuButton;
    /**
     * Bound in findView to R.id.barVulume with flag 103. It shows the music stream volume as a
     * percentage, and VolumeReceiver keeps it in step with the system volume. getReverbBar returns
     * this field.
     */
    public MyEQSeekBar eqBand7;
    public ImageView btnNext;
    public ImageView btnMenuOpen;
    public OneLyricView oneLyricView;
    public ImageView btnPlayPause;
    public LyricView lyricView;
    public ImageView effectButton;
    public Toast toast;
    public ImageView shuffleButton;
    /**
     * Preset store made by the config manager's preset factory in initPreferences. getPresets
     * fills customEqList from it, and getPresetStore exposes it.
     */
    public PlaylistAdapter adProvider;
    public ImageView albumArtSmall;
    /**
     * Drawer entries rebuilt from scratch by buildSidebarItems. onItemClick matches a tapped entry
     * by its title string.
     */
    public List<MenuItemData> menuItems;
    public ImageView ivAlbumArt;
    /**
     * Adapter over menuItems, newly made by each buildSidebarItems. applyPlayerTheme also reads
     * its theme field.
     */
    public MusicManager musicManager;
    /**
     * True when the device configuration reports D-pad navigation. hasFocusedControl requires it,
     * so without a D-pad the left and right keys never start a scan.
     */
    public boolean hasDpadNavigation;
    public ImageView albumArtLarge;
    /**
     * Saved equalizer presets. updateEqualizerTitle compares the live band levels against them,
     * and showPresetList rebuilds the list from adProvider each time.
     */
    public List<EqualizerEntity> customEqList;
    /**
     * Length of the current track in milliseconds. While it is 0, getPlaybackPosition shows --:--
     * and a full bar, because progress cannot be divided out.
     */
    public long durationMs;
    public FrameLayout mainContainer;
    /**
     * Parsed lines of the current song's lyrics. LyricLoader fills it through setSongList on its
     * worker thread, and getPlaybackPosition clears it when the track changes.
     */
    public List<LyricLine> lyricLines;
    public FrameLayout flContainer;
    public SharedPreferences preferences;
    public LinearLayout controlLayout;
    public Vibrator vibrator;
    public LinearLayout dragPanel;
    public AudioManager audioManager;
    /**
     * During a D-pad scan, the scan distance that was last sent as a real seek. A new seek is sent
     * only when the distance has grown by more than 250 ms since then.
     */
    public long lastPlayTime;
    public LinearLayout allSongsButton;
    public AlarmManager alarmManager;
    public long lastUpdateTime;
    public LinearLayout albumButton;
    /**
     * Created lazily by showRewardDialog, which also registers this activity as its listener. It
     * stays null while ads are removed.
     */
    public RewardedVideoAd rewardedVideoAd;
    /**
     * Position to display while a scan previews a seek. -1 means getPlaybackPosition and
     * getCurrentLyricIndex read the player's real position instead.
     */
    public long pendingSeekPosition = -1L;
    public LinearLayout artistButton;
    /**
     * Created on first use by getAdProvider. onRewardedVideoAdLoaded hides its loading state.
     */
    public AdManager adManager;
    public LinearLayout adContainer;
    public String trackTitle;
    public LinearLayout extraLayout;
    public TextView emptyText;
    public LinearLayout folderButton;
    /**
     * Token returned by MusicUtils.bindToService. onResume retries startMusicService while it is
     * null, and onDestroy hands it to unbindFromService.
     */
    public MusicUtils.PanelState musicServiceHandle;
    public TextView statusText;
    public RelativeLayout controlLayout2;
    public TextView durationLabel;
    public DrawerLayout drawerLayout;
    public short lastPosShort;
    public TextView titleText;
    /**
     * Full-screen visualizer popup built by setupVisualizerPopup. Whether it is showing selects
     * the wave style in updateVisualizerStyle and the flag passed to VisualizerHelper in onResume.
     */
    public PopupWindow menuPopup;
    public TextView artistText;
    /**
     * Preset list popup built by showPresetList. The titleText branch of handleClick toggles it.
     */
    public PopupWindow bottomPopup;
    /**
     * Selects the key mode of onKeyDown. 0 sends keys through selectBandPoint, and any other value
     * sends them through seekByBandPoint. findView starts it at 1, and the slash key flips it
     * between 0 and 1.
     */
    public int currentIndex;
    public TextView albumText;
    public ListView playlistListView;
    public TextView artistNameText;
    /**
     * The drawer list bound to R.id.left_drawer. It shows menuItems, and its item clicks go to
     * onItemClick.
     */
    public ListView trackListView;
    public int lastVolume;
    public TextView yearText;
    public SeekBar progressSeekBar;
    public int repeatStateCache;
    public TextView infoText;
    public View emptyView;
    /**
     * Static index of the library page last opened from handleClick: 0 songs, 1 playlists, 2
     * artists, 3 albums, 4 folders. refreshBandState uses it to find that page's EqualizerView.
     */
    public static int currentPage;
    public TextView artistText2;
    public View headerView;
    public int lastReverbIndex;
    public TextView artistView;
    public View footerView;
    public int lastBassIndex;
    public TextView albumView;
    /**
     * Set in findView to the same view as footerView. The popups anchor to it, and the lyric
     * switching shows or hides it.
     */
    public View bottomBarView;
    public int currentRepeatMode;
    public TextView artistLabel;
    public View equalizerMiniLayout;
    public int lastPresetIndex;
    public TextView albumText2;
    /**
     * Root of the equalizer layout that loadLayoutForFiveOrTen inflated, handed to the eq
     * controller for binding.
     */
    public View inflatedEqView;
    /**
     * Header of the sliding panel. onClick toggles the panel from it, and it becomes the panel's
     * drag handle while the now-playing list is shown.
     */
    public View albumInfoView;
    /**
     * Decor view of the library page currently stacked on mainContainer. handleClick replaces it
     * and the back handling removes it.
     */
    public View activeMenuView;
    /**
     * Set in onStop and cleared in onResume. While true, scheduleProgressUpdate queues nothing.
     */
    public boolean handlerPaused;
    public TextView fileSizeText;
    /**
     * View of menu level -2, removed by the back handling when leaving that level.
     */
    public View equalizerMenuView;
    public TextView bitrateText;
    /**
     * View of menu level -3, the deepest level the back handling knows.
     */
    public View eqLayout;
    public TextView formatText;
    public View nowPlayingView;
    public TextView dateText;
    public ViewStub eqTenStub;
    public TextView codecText;
    public ViewStub eqFiveStub;
    // 0 = home; -1, -2 and -3 = menu views stacked in mainContainer
    public int activeTabIndex = 0;
    /**
     * Per-band values handed to vibrateOnChange as the old value for equalizer band changes.
     */
    public int[] bandLevels = new int[5];
    /**
     * Three rows of ten key codes. selectBandPoint searches every cell, and seekByBandPoint
     * searches only row 0, where column c seeks to c times 10 percent of the track.
     */
    public final int[][] bandPointTable = {{45, 51, 33, 46, 48, 53, 49, 37, 43, 44}, {29, 47, 32, 34, 35, 36, 38, 39, 40, 67},
            {54, 52, 31, 50, 30, 42, 41, 55, 56, 66}};
    /**
     * True while the now-playing list is attached to flContainer. The back handling,
     * setSlidingPanelDefault and refreshBandState check it.
     */
    public boolean nowPlayingShown = false;
    public boolean isMenuOpen = false;
    /**
     * Set to true the first time refreshBandState sees the service playing. Only before that does
     * refreshBandState test whether any music output is actually active.
     */
    public boolean isRunning = false;
    public boolean isActive = false;
    public boolean isBound = false;
    public boolean showSwipeBackTip = true;
    /**
     * True while the exit button of the visualizer popup is on screen. setupVisualizerPopup sets
     * it and hideControls clears it.
     */
    public boolean isPaused = false;
    public boolean slideRightToBack = true;
    /**
     * Cleared by onRewardedVideoAdLoaded when an adManager exists, and exposed through
     * getIsFirstResume and setFirstResume.
     */
    public boolean isFirstResume = true;
    public boolean panelEnabled = true;
    /**
     * Read by getPlaybackPosition when no lyric lines exist, to choose between reposting the lyric
     * refresh and showing loadingMessage.
     */
    public boolean isAdShown = false;
    /**
     * Set by pausePlayback when it pauses music for a rewarded video, and cleared by
     * checkPlaybackState.
     */
    public boolean isDirty = false;
    /**
     * Set through setIsReady by whoever requests the rewarded video. onRewardedVideoAdLoaded shows
     * the ad only while it is set, and clears it.
     */
    public boolean isReady = false;
    public boolean fullButtonsVisible = false;
    /**
     * True after loadLyrics installs lyrics found for the current track, and false after it
     * reports not_found.
     */
    public boolean adShown = false;
    public boolean dragging = false;
    public boolean isLoading2 = false;
    public boolean bannerLoaded = false;
    /**
     * Set when the launch or new intent carries the search_songs action. onResume then opens the
     * search, and onPause clears it.
     */
    public boolean searchRequested = false;
    /**
     * Set by initAction for the PLAYBACK_VIEWER action.
     */
    public boolean isSearchOpen = false;
    /**
     * While true, home-level back presses skip the exit dialog. setSlidingPanelDefault resets it
     * on resume.
     */
    public boolean isDialogShown = false;
    public boolean isRewardReady = false;
    /**
     * Set while a D-pad scan is in progress. On key-up it makes the handlers finish the scan with
     * a last seek instead of treating the press as previous or next.
     */
    public boolean ignoreSeek = false;
    /**
     * Audio id whose lyrics are loaded or loading. getPlaybackPosition clears the lyrics when it
     * differs from the current audio id, and reloadLyrics sets it before a search.
     */
    public long currentTrackId = -1L;
    /**
     * Position captured at step 0 of a scan, which is the base that later scan steps move from. A
     * finished scan sets it to -1.
     */
    public long lastKnownPosition = 0L;
    /**
     * Text shown in lyricView when there are no lyric lines. loadLyrics switches it between
     * "loading..." and the not_found string.
     */
    public String loadingMessage = "loading...";
    /**
     * Binder interface to the playback service, null until the connection delivers it through
     * setPlayerService. Most player actions return early or do nothing while it is null.
     */
    public MusicPlayer musicPlayer = null;
    /**
     * Message 1 is the progress refresh that scheduleProgressUpdate queues, and message 2 is sent
     * when binding returns no token. onStop drops pending message 1.
     */
    public final Handler uiHandler = new UiHandler(this);
    /**
     * Carries message 1 for the three-second hide that scheduleHide queues, and the delayed start
     * that follows request code 101.
     */
    public Handler progressHandler = new ProgressHandler(this);
    public Handler mainHandler = new Handler();
    /**
     * Receives the navigation and command actions listed in registerActionFilters.
     */
    public BroadcastReceiver actionReceiver = new HeadsetReceiver(this);
    /**
     * Receives the play-state, cover and lyric actions listed in registerPlaybackReceiver.
     */
    public BroadcastReceiver mediaReceiver = new MediaReceiver(this);
    /**
     * Listener objects are created once, with this activity passed in, and attached to their views
     * in bindClickListeners.
     */
    public final View.OnClickListener lyricClickListener = new LyricClickListener(this);
    public View.OnClickListener nextClickListener = new NextClickListener(this);
    public View.OnTouchListener visualizerTouchListener = new VisualizerTouchListener(this);
    public View.OnClickListener repeatClickListener = new RepeatClickListener(this);
    public View.OnClickListener visualizerClickListener = new VisualizerClickListener(this);
    public View.OnClickListener eqToggleClickListener = new EqToggleClickListener(this);
    public View.OnClickListener panelClickListener = new PanelClickListener(this);
    public RepeatingImageView.RepeatListener nextRepeatListener = new NextRepeatListener(this);
    public RepeatingImageView.RepeatListener backRepeatListener = new BackRepeatListener(this);
    public SeekBar.OnSeekBarChangeListener progressChangeListener = new ProgressChangeListener(this);
    public DrawerLayout.DrawerListener drawerListener = new MainDrawerListener(this);
    public Runnable hintRunnable = new HintRunnable(this);
    public ServiceConnection serviceConnection = new MusicConnection(this);


    /**
     * Static action to run once the record-audio permission question is settled: 1 expands the
     * panel and 2 calls stopVisualizer. Any other value does nothing.
     */
    public static int pendingAction;
    public ImageView playButton;
    public ImageView bindLyricButton;
    public ImageView backgroundImage;
    public View promotionPlayIconLayout;
    public View effectLayout;
    public TextView currentTimeText;
    public TextView statusText2;
    public boolean needsRefresh = false;
	public TextView nameText;

	public ImageView moreArrowButton;
	public boolean adsRequested = false;

	/**
	 * VolumeReceiver registered for VOLUME_CHANGED_ACTION in initServices. onDestroy unregisters
	 * it and sets the field to null.
	 */
	public VolumeReceiver headsetReceiver;
    public static int savedIndex;
    public boolean menuButtonPressed;
    public String currentTitle;
    public TextView albumText_2;
    public TextView statusText_2;
    public boolean isMenuOpen3 = false;
    public boolean isMenuOpen4 = false;
    public boolean isFavorite = false;


    public static int selectedIndex;
    public static int selectedMode;
    public static boolean firstStart;
    public ImageView equalizerButton;
    public ImageView shareButton;
    public ImageView albumArtBlur;
    /**
     * updateTrackInfo starts AlbumArtLoader only when the track id differs from this value.
     */
    public long lastAlbumId;
    public String lastPath;
    public int screenWidth;
    public int screenHeight;
    public TextView positionText;
    public TextView sleepTimerText;
    public int presetIndex;
    public TextView repeatText;
    public int themeIndex;
    public TextView shuffleText;
    public boolean menuAnimating = false;
    public boolean adLoaded = false;
    public boolean firstResume = true;
    public boolean firstFocus = true;
    public boolean showGuide = true;
    public boolean lyricLoaded = false;
    public boolean canSwipe = true;
    public boolean searchingLyrics = false;
    public boolean sidebarBuilt = false;
    public long lastClickTime = 0L;
    public boolean rewardPending = false;
	public boolean initialized;
	public String adUnitId;
	public int itemCount;
	public int selectedItem;
	public int scrollState;
	/**
	 * Scroll offset of the drawer measured by refreshPlayState just before the menu is rebuilt, so
	 * the scroll position can be put back afterwards.
	 */
	public int sidebarScrollY;
	/**
	 * Set in findView to the same view as headerView. setSlidingPanelDefault hides it through this
	 * name.
	 */
	public View lyricPageView;


    public static int sScreenWidth;
    public static int sScreenHeight;
    public static boolean sIsRunning;
    public static boolean sNeedRefresh;
    /**
     * Static name of the preset last shown by updateEqualizerTitle, or the localized "custom" when
     * no preset matched.
     */
    public static String sCurrentEqName;
    public ImageView queueButton;
    /**
     * Copied from the service's sleep deadline each time AlbumArtLoader finishes.
     */
    public long sleepDeadline;
    /**
     * Name put into the entity returned by getCustomEqualizerEntity.
     */
    public String customEqName;
    public short bandCount;
    public int selectedPosition;
    public int viewWidth;
    public int sleepTimerMinutes;
    public int playbackState;
    public int queueState;
    public int viewHeight;
    public TextView songTitleText;
    public View leftPanelView;
    public TextView albumNameText;
    public View rightPanelView;
    public TextView albumTitleText;
    public TextView lyricHintText;
    public int currentEqIndex = 0;
    public boolean visualizerInited = false;
    public boolean visualizerOn = false;
    public boolean visualizerFlag = false;
    /**
     * Written by LyricLoader from the per-song flag stored under title_artist. While it is true,
     * the lyric search is skipped.
     */
    public boolean eqEnabled = false;
    public boolean hasCustomBg = false;
    public final View.OnClickListener oneLyricClickListener = new OneLyricClickListener(this);
    public View.OnClickListener backgroundClickListener = new BackgroundClickListener(this);
    public View.OnClickListener backClickListener = new BackClickListener(this);
    public View.OnClickListener shuffleClickListener = new ShuffleClickListener(this);
    public final View.OnClickListener lyricActionClickListener = new LyricActionClickListener(this);
    public int firstVisibleVer;
    public boolean firstInit = false;
    public boolean isVisualizerActive = false;
    public boolean uiReady = false;

    public int shuffleStateCache;

    public TextView prepareText;

    public boolean presetPending = false;

    public boolean isPanelLocked = false;

    /**
     * Each static accessor in this block reads one field of the given activity or forwards to one
     * of its methods, so callers need only an activity reference.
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

    public static ImageView getRepeatButton(MainActivity activity) {
        return activity.repeatButton;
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

    public static boolean getNowPlayingShown(MainActivity activity) {
        return activity.nowPlayingShown;
    }

    public static void callToggleNowPlaying(MainActivity activity) {
        activity.toggleNowPlaying();
    }

    public static ImageView getBtnMenuClose(MainActivity activity) {
        return activity.btnMenuClose;
    }

    public static View getNowPlayingView(MainActivity activity) {
        return activity.nowPlayingView;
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

    public static ImageView getShuffleButton(MainActivity activity) {
        return activity.shuffleButton;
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

    /**
     * Returns eqBand6, the flag-102 bar that onBandProgressChanged routes to the virtualizer.
     */
    public static MyEQSeekBar getVirtualizerBar(MainActivity activity) {
        return activity.eqBand6;
    }

    public static long getCurrentTrackId(MainActivity activity) {
        return activity.currentTrackId;
    }

    /**
     * Returns eqBand7, the flag-103 bar that onBandProgressChanged routes to the music stream
     * volume.
     */
    public static MyEQSeekBar getReverbBar(MainActivity activity) {
        return activity.eqBand7;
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

    public static MusicUtils.PanelState getMusicServiceHandle(MainActivity activity) {
        return activity.musicServiceHandle;
    }

    public static PopupWindow getMenuPopup(MainActivity activity) {
        return activity.menuPopup;
    }

    /**
     * Returns the same binding token as getMusicServiceHandle.
     */
    public static MusicUtils.PanelState getLeftPanelListener(MainActivity activity) {
        return activity.musicServiceHandle;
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

    /**
     * Returns adProvider, the preset store built in initPreferences.
     */
    public static PlaylistAdapter getPresetStore(MainActivity activity) {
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

    /**
     * Returns visualizerClickListener.
     */
    public static View.OnClickListener getDrawerClickListener(MainActivity activity) {
        return activity.visualizerClickListener;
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
     * Installs the renderers for the current visualizer mode. A non-null view first advances the
     * mode, as a click does. Passing null only reapplies the current mode, which
     * setupVisualizerPopup, resetVisualizer and handleClick do after linking a visualizer.
     */
    public void changeVisualizer(View view) {
        if (view != null) {
            // Modes cycle 0, 1, 2, 3 and back to 0: mode 3 plus one is 4, and 4 % 4 gives 0. The
            // mode is a static on MusicService, so every visualizer view shares it.
            MusicService.visualizerMode = (MusicService.visualizerMode + 1) % 4;
        }
        // The mode is still advanced when no visualizer exists, and it takes effect the next time
        // a visualizer is linked and this method runs with null.
        if (visualizerView == null) {
            return;
        }
        // Each case clears the existing renderers first so two modes never draw together. Mode 0
        // calls updateVisualizerStyle instead of an add method. A value outside 0 to 3 matches no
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
                updateVisualizerStyle();
                break;
        }
    }

    /**
     * Only the back key's down event is handled here. Back key-up and every other key go to super.
     * In the back branch, each level that returns true or false never reaches super, so the down
     * event is never passed on. The checks run in a fixed order: expanded sliding panel, then open
     * drawer, then the searchBoxShown flag, then the menu stack in activeTabIndex.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            DebugLog.print("##点击了返回键2");
            // slidingPanel is bound in findView. Until it exists, back presses are swallowed here.
            if (slidingPanel == null) {
                return false;
            }
            // With the panel expanded, one back press closes only the innermost layer. Showing
            // lyrics go first, then the open now-playing list, and only then is the panel collapsed.
            if (panelExpanded) {
                // A visible lyric view is handed to switchToLyricView, and the method returns
                // false without touching the now-playing list or the panel.
                if (lyricView != null && lyricView.getVisibility() == View.VISIBLE) {
                    switchToLyricView();
                    return false;
                } else if (nowPlayingShown && nowPlayingView != null) {
                    // The now-playing list is removed from flContainer and the small-panel header is
                    // put back: small art hidden, close button shown with the list icon and zero
                    // padding. Clearing nowPlayingShown makes the next back press fall through to
                    // collapsePanel. Drag handling goes back to dragPanel.
                    Animation out = AnimationUtils.loadAnimation(this,
                            R.anim.menu_out);
                    nowPlayingView.setAnimation(out);
                    flContainer.removeView(nowPlayingView);
                    albumArtSmall.setVisibility(View.GONE);
                    btnMenuClose.setVisibility(View.VISIBLE);
                    btnMenuClose.setImageResource(R.drawable.ic8_list);
                    btnMenuClose.setPadding(0, 0, 0, 0);
                    nowPlayingShown = false;
                    slidingPanel.setDragView(dragPanel);
                } else {
                    slidingPanel.collapsePanel();
                }
                return true;
            } else if (drawerLayout.isDrawerOpen(Gravity.START)) {
                // The drawer is checked only while the panel is collapsed, and closing it uses up
                // the press without popping a menu level.
                drawerLayout.closeDrawers();
                DebugLog.log("测试#MainActivity#back#", "drawerMenuLayout");
                return false;
            } else {
                DebugLog.log("测试#MainActivity#back#", "back isshowSearch=" + searchBoxShown);
                // When the static searchBoxShown flag is set, back sends the close_searchbox broadcast
                // and clears the flag. The press is consumed, so no menu level is popped on the
                // same press.
                if (searchBoxShown) {
                    sendBroadcast(new Intent("com.ralvoza.equalizerplayerclose_searchbox"));
                    searchBoxShown = false;
                    return true;
                } else if (this.activeTabIndex == -3) {
                    // Level -3 is the deepest: eqLayout slides out and the stack drops to -2.
                    Animation out = AnimationUtils.loadAnimation(this,
                            R.anim.menu_out);
                    if (this.eqLayout != null) {
                        this.eqLayout.setAnimation(out);
                        mainContainer.removeView(this.eqLayout);
                    }
                    this.activeTabIndex = -2;
                    return true;
                } else if (this.activeTabIndex == -2) {
                    // Leaving level -2 removes equalizerMenuView and sets
                    // PlaylistBrowserActivity.refreshOnReturn before the stack drops to -1.
                    Animation out = AnimationUtils.loadAnimation(this,
                            R.anim.menu_out);
                    if (this.equalizerMenuView != null) {
                        this.equalizerMenuView.setAnimation(out);
                        mainContainer.removeView(this.equalizerMenuView);
                    }
                    this.activeTabIndex = -1;
                    PlaylistBrowserActivity.refreshOnReturn = true;
                    return true;
                } else if (this.activeTabIndex == -1 || this.activeTabIndex == 0) {
                    // At home the press is turned into the exit dialog, which is skipped while
                    // isDialogShown is set, and the press is consumed either way. Level -1 and a
                    // failed dialog both fall through to removing activeMenuView.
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
                    this.activeTabIndex = 0;
                    // The folder page hides the search button when handleClick opens it, so
                    // returning home makes it visible again.
                    if (searchButton.getVisibility() == View.GONE)
                        searchButton.setVisibility(View.VISIBLE);
                    return true;
                }
                // An activeTabIndex outside 0 to -3 swallows the press and changes nothing.
                return false;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Binds the layout's views to fields and configures the ones that need setup before
     * bindClickListeners runs. initActivity wraps the call in a try, so an exception here is
     * logged and leaves every field after the failing line null.
     */
    public void findView() {
        try {
            // The startup component is started in its own try, so a failure there does not stop
            // the views from being bound.
            StartupManager.getInstance().getComponent().start();
        } catch (Throwable throwable) {
            DebugLog.log("", "Error##" + throwable.getMessage());
        }

        marqueeView = findViewById(R.id.ml_sweepView);

        drawerLayout = findViewById(R.id.drawer_layout);

        try {
            promotionPlayIconLayout = findViewById(R.id.promotion_play_icon_layout123);
            ivAlbumArt = (ImageView) findViewById(R.id.promotion_play_icon_layout_icon);
            statusText2 = (TextView) findViewById(R.id.promotion_play_icon_layout_app_info);

            giftBadgeView = (GiftBadgeActionView) findViewById(R.id.header_gift_badgeview);
            // Ad-free mode hides both promotion views. Otherwise the play-icon promotion is shown,
            // and the badge is shown only when ads are available and the promotion list is not
            // empty.
            if (ActivityUtils.isAdFree()) {
                promotionPlayIconLayout.setVisibility(View.GONE);
                giftBadgeView.setVisibility(View.GONE);
                DebugLog.log(getClass().getSimpleName(), "##不展示侧边栏广告");
            } else {
                promotionPlayIconLayout.setVisibility(View.VISIBLE);
                giftBadgeView.setVisibility(AdAvailability.isAvailable(this)
                        && !PromotionSDK.isAdEmpty() ? View.VISIBLE : View.GONE);
                DebugLog.log(getClass().getSimpleName(), "##要展示侧边栏广告");
            }
        } catch (Throwable throwable) {
            DebugLog.log("MainActivity6", "异常#findView#" + throwable.getMessage());
        }

        searchButton = (ImageView) findViewById(R.id.menu_search_btn);
        menuButton = findViewById(R.id.menu_btn);

        // menuButton is bound on the line above, so the home dot icon can be set now.
        updateHomeTopButton();

        albumArtLarge = (ImageView) findViewById(R.id.album_img);
        mainContainer = findViewById(R.id.slideView);
        moreButton = (ImageView) findViewById(R.id.iv_more);

        flContainer = (FrameLayout) findViewById(R.id.slidingDrawer_layout);

        effectLayout = findViewById(R.id.effect_layout);


        allSongsButton = (LinearLayout) findViewById(R.id.song_navigation);
        controlLayout = (LinearLayout) findViewById(R.id.playlist_navigation);
        artistButton = (LinearLayout) findViewById(R.id.aritst_navigation);
        albumButton = (LinearLayout) findViewById(R.id.album_navigation);
        folderButton = (LinearLayout) findViewById(R.id.folder_navigation);
        extraLayout = (LinearLayout) findViewById(R.id.video_navigation);
        fullButton = (ImageView) findViewById(R.id.full);

        slidingPanel = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        dragPanel = (LinearLayout) findViewById(R.id.sliding_drog_layout);
        // By default the panel is dragged by dragPanel. toggleNowPlaying swaps the drag view to
        // albumInfoView while the now-playing list is open and back again when it closes.
        slidingPanel.setShadowDrawable(getResources().getDrawable(R.drawable.above_shadow));
        slidingPanel.setEnableDragViewTouchEvents(true);
        slidingPanel.setDragView(dragPanel);

        artistText = (TextView) findViewById(R.id.tapToplay);
        likeButton = (ImageView) findViewById(R.id.favorite);

        albumInfoView = findViewById(R.id.album_info);
        formatText = (TextView) findViewById(R.id.title);
        artistLabel = (TextView) findViewById(R.id.artist);
        btnMenuClose = (ImageView) findViewById(R.id.switch_btn);
        btnMenuOpen = (ImageView) findViewById(R.id.plaist_btn);

        equalizerMini = (EqualizerView) findViewById(R.id.equalizer_view);

        footerView = findViewById(R.id.more_visualizer);

        backgroundImage = (ImageView) findViewById(R.id.Picture);
        visualizerView = (VisualizerView) findViewById(R.id.visualizer_view);

        albumText = (TextView) findViewById(R.id.l_h_r);
        artistText2 = (TextView) findViewById(R.id.m_h_r);
        yearText = (TextView) findViewById(R.id.l_r_r);
        albumText2 = (TextView) findViewById(R.id.m_r_r);
        fileSizeText = (TextView) findViewById(R.id.s_r_r);
        bitrateText = (TextView) findViewById(R.id.p_r);
        emptyText = (TextView) findViewById(R.id.tv1);
        codecText = (TextView) findViewById(R.id.tv2);
        artistView = (TextView) findViewById(R.id.tv3);
        albumView = (TextView) findViewById(R.id.tv4);
        statusText = (TextView) findViewById(R.id.tv5);

        panBar = (PanBar) findViewById(R.id.panseekBar);


        // When the pan bar is disabled, it is replaced by the effect text label.
        if (ActivityUtils.isPanBarDisabled()) {
            try {
                panBar.setVisibility(View.GONE);
                TextView textView = (TextView) findViewById(R.id.main_effect_9_text);
                textView.setVisibility(View.VISIBLE);
            } catch (Throwable throwable) {
                DebugLog.log("", "异常##" + throwable.getMessage());
            }

        }

        titleText = (TextView) findViewById(R.id.preset);
        bassBar = (MyEQSeekBar) findViewById(R.id.barBass);
        eqBand7 = (MyEQSeekBar) findViewById(R.id.barVulume);
        eqBand6 = (MyEQSeekBar) findViewById(R.id.bar6);

        bassBar.setBottomText(getResources().getString(R.string.eq_bass));
        eqBand7.setBottomText(getResources().getString(R.string.eq_volume));
        eqBand6.setBottomText(getResources().getString(R.string.eq_virtrualizer));
        // Flags 101, 102 and 103 route these bars to bass, virtualizer and volume in
        // onBandProgressChanged. The five band bars use flags 0 to 4, so the two sets never
        // collide.
        bassBar.setFlag(101);
        eqBand7.setFlag(103);
        eqBand6.setFlag(102);

        // Progress changes from all three bars come to this activity's onBandProgressChanged.
        eqBand7.setOnProgressListener(this);
        bassBar.setOnProgressListener(this);
        eqBand6.setOnProgressListener(this);

        // Bass and virtualizer bars run from 0 to 100. onBandProgressChanged multiplies by 10, so
        // a full bar gives an effect strength of 1000.
        bassBar.setCurrentValueMax(100);
        bassBar.setCurrentValueMin(0);
        bassBar.setIsShowSign(false);

        eqBand6.setCurrentValueMax(100);
        eqBand6.setCurrentValueMin(0);
        eqBand6.setIsShowSign(false);

        // audioManager comes from initServices, which onCreate runs before initActivity reaches
        // findView. A failure is logged and leaves the volume bar unset.
        try {
            // Worked example: a stream volume of 6 with a maximum of 15 puts the bar at 6 * 100 /
            // 15 = 40.
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // volume bar shows the music stream volume as a percentage
            eqBand7.setCurrentDegrees((float) (currentVolume * 100) / maxVolume);

            eqBand7.setCurrentValueMax(maxVolume);
            eqBand7.setCurrentValueMin(0);
            eqBand7.setIsShowSign(false);
        } catch (Exception e2) {
            String msg2 = "\u6d4b\u8bd5";
            StringBuilder sb6 = new StringBuilder();
            sb6.append("--异常##");
            sb6.append(MainActivity.class.getSimpleName());
            sb6.append("#findView#getStreamVolume#");
            sb6.append(e2.getMessage());
            DebugLog.log(msg2, sb6.toString());
        }


        effectButton = (ImageView) findViewById(R.id.effect_button);
        // The equalizer switch: a tap turns it the other way (onEvent(EqSwitchEvent)).
        effectButton.setOnClickListener(v -> EventDispatcher.getDefault().post(new EqSwitchEvent(!isEqualizerOn())));


        progressSeekBar = (SeekBar) findViewById(R.id.seekBar1);
        currentTimeText = (TextView) findViewById(R.id.CurrentTime);
        dateText = (TextView) findViewById(R.id.TotalTime);
        shuffleButton = (ImageView) findViewById(R.id.random);

        backButton = (RepeatingImageView) findViewById(R.id.back);
        playButton = (ImageView) findViewById(R.id.play);

        nextButton = (RepeatingImageView) findViewById(R.id.next);
        repeatButton = (ImageView) findViewById(R.id.loop);

        // The drawer list is handed to NavigationAdapterHelper here. Its menu adapter is set
        // later, when bindClickListeners calls buildSidebarItems.
        trackListView = (ListView) findViewById(R.id.left_drawer);
        NavigationAdapterHelper.bind(this, trackListView);

        bottomControlButton = (ImageView) findViewById(R.id.moreVisualBtn);
        bindLyricButton = (ImageView) findViewById(R.id.bind_lyric);
        ivVolume = (ImageView) findViewById(R.id.youtube_mv);
        albumArtBlur = findViewById(R.id.album_img_blur);
        // Clicks on bottomControlButton reach the last branch of onClick, which applies the click
        // throttle and storage permission check before handleClick releases the visualizer.
        bottomControlButton.setOnClickListener(this);
        ivLyric = (ImageView) findViewById(R.id.menu_top_layout);
        albumArtSmall = (ImageView) findViewById(R.id.album_img_nowplayinglist);
        oneLyricView = (OneLyricView) findViewById(R.id.oneLyricView);
        artistNameText = (TextView) findViewById(R.id.btn_search);


        lyricView = (LyricView) findViewById(R.id.playLyricView);
        controlLayout2 = (RelativeLayout) findViewById(R.id.ctrlLayout);
        infoText = (TextView) findViewById(R.id.infoTxt);
        headerView = findViewById(R.id.lyri_bg);
        // the one-line-lyric bar and the lyric page's background, bound under their other names
        bottomBarView = footerView;
        lyricPageView = headerView;
        btnPlayPause = (ImageView) findViewById(R.id.lyricBtn);
        addToPlaylistButton = (ImageView) findViewById(R.id.iv_correctlrc);

        // The full lyric page starts hidden and without keep-screen-on, the same state that
        // switchToLyricView returns it to.
        headerView.setVisibility(View.INVISIBLE);
        lyricView.setVisibility(View.INVISIBLE);
        lyricView.setKeepScreenOn(false);
        effectLayout.setVisibility(View.VISIBLE);

        WindowManager wm = (WindowManager) MyApplication.getInstance()
                .getSystemService(WINDOW_SERVICE);
        // The lyric button's width comes from the application's default display. For example, a
        // 1080 px wide screen gives 1080 * 7.5 / 10 = 810 px.
        int width = wm.getDefaultDisplay().getWidth();

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                (int) (width * 7.5 / 10.0), LinearLayout.LayoutParams.WRAP_CONTENT);
        ivLyric.setLayoutParams(lp);

        playButton.requestFocus();
        // Key handling starts in the seekByBandPoint mode. The slash key switches to
        // selectBandPoint.
        currentIndex = 1;
        // Reading the configuration once here means hasFocusedControl never re-reads it.
        hasDpadNavigation = getResources().getConfiguration().navigation == Configuration.NAVIGATION_DPAD;

        // Progress runs from 0 to 1000, so getPlaybackPosition sets it in thousandths of the
        // track.
        progressSeekBar.setMax(1000);

        TextView artistTextBig = (TextView) findViewById(R.id.navigation_tv_artist);
        TextView albumTextBig = (TextView) findViewById(R.id.navigation_tv_album);
        TextView folderTextBig = (TextView) findViewById(R.id.navigation_tv_folder);
        TextView tvOnlineMusic = (TextView) findViewById(R.id.navigation_tv_online);

        artistTextBig.setText(getResources().getString(R.string.artist).toUpperCase());
        albumTextBig.setText(getResources().getString(R.string.album).toUpperCase());
        folderTextBig.setText(getResources().getString(R.string.folder).toUpperCase());
        tvOnlineMusic.setText(getResources().getString(R.string.local_video).toUpperCase());
    }

    /**
     * Results go through the generic handlers first: DialogHelper sees every request code once
     * marqueeView exists, and on Android Q and later ActivityResultHelper does too. Then the codes
     * below are handled.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DebugLog.log("", "##onActivityReslut");
        AppLogger.instance.trace("onActivityResult");
        if (marqueeView != null) {
            DialogHelper.handleResult(this, requestCode);
        }

        DebugLog.info("go to ActivityResult");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ActivityResultHelper.handle(this, requestCode, resultCode, data);
        }

        // Request 101 runs DelayedStartTask on progressHandler 1.5 seconds later. Scheduling
        // errors are logged.
        if (requestCode == 101) {
            try {
                progressHandler.postDelayed(new DelayedStartTask(this), 1500L);
            } catch (Exception e) {
                DebugLog.log("MainActivity", "onActivityResult--异常##" + e.getMessage());
            }
        } else if (requestCode == 1011) {
            // menuButton is bound in findView, so the event is posted only once the views exist.
            if (null != menuButton) {
                EventDispatcher.getDefault().post(new MarqueeEnabledEvent());
            }

            // With overlay permission, the floating sidebar is created and open_floating is stored
            // as true. The drawer menu is rebuilt in both cases, so the slide entry shows the
            // outcome.
            if (OverlayPermissionManager.getInstance().canDrawOverlays(MainActivity.this)) {
                DebugLog.log("测试", "MainActivity#onActivityResult#拥有权限了，创建侧滑列表...");
                sendBroadcast(new Intent("com.ralvoza.equalizerplayer.action.create_floating"));

                PrefsUtil.putBoolean(MainActivity.this, "open_floating", true);
            } else {
                DebugLog.log("测试", "MainActivity#onActivityResult#未拥有权限了");
            }
            buildSidebarItems();

            trackListView.invalidate();
        } else if (requestCode == 1022) {
            // Returning from the marquee page reapplies the player theme, then re-enables or
            // disables the sweep view from the marquee setting and the play state.
            DebugLog.log("测试--", "#MainActivity#onActivityResult#RESULT_FROM_MARQUEE");

            applyPlayerTheme();

            resetSweepGradientView();
        } else if (requestCode == 1033 && resultCode == RESULT_OK && data != null) {
            // The cover dialog's local pick: the picture becomes the current song's cover.
            artwork.ArtworkPaths.saveCover(this, MusicUtils.getCurrentAudioId(), data.getData());
            sendBroadcast(new Intent("com.ralvoza.equalizerplayer.update.cover"));
        }
    }

    /**
     * Receives the loaded promotion list. Outside ad-free mode the badge count is refreshed, and
     * the badge view is looked up again if findView left it null. Errors are only logged.
     */
    @Override
    public void onAppInfoLoaded(ArrayList<GiftEntity> list) {
        try {
            PromotionSDK.InitAppInfoList(list);
            if (!ActivityUtils.isAdFree()) {
                PromotionSDK.UpdateNewcount(this);
                if (giftBadgeView == null) {
                    giftBadgeView = (GiftBadgeActionView) findViewById(R.id.header_gift_badgeview);
                }
                giftBadgeView.updateBadge();
                giftBadgeView.setVisibility(AdAvailability.isAvailable(this)
                        && !PromotionSDK.isAdEmpty() ? View.VISIBLE : View.GONE);
            }
        } catch (Throwable throwable) {
            DebugLog.log("", "Error##" + throwable.getMessage());
        }

    }


    /**
     * Shows the exit dialog directly, whatever the panel or menu level. Unlike the back handling
     * in dispatchKeyEvent, it does not check isDialogShown.
     */
    @Override
    public void onBackPressed() {
        DialogHelper.showExitDialog(this, marqueeView.getVisibility() == View.VISIBLE, new DialogCallback(this));
    }

	/**
	 * The steps run in a fixed order. The layout must exist before initActivity binds views, and
	 * initServices must run first so findView can read the volume through audioManager. If
	 * setContentView fails, the activity finishes before anything is registered.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// panelExpanded is static and may still hold the value left by an earlier instance.
		panelExpanded = false;
		ActivityTracker.attach(this);
		AnalyticsInitializer.init(this);
		try{
			setContentView(R.layout.main_layout);
		}catch (Throwable throwable){
			DebugLog.log("","异常##"+throwable.getMessage());
			finish();
			return;
		}
		// The storage request is asynchronous. Its result, code 123, arrives after initActivity
		// has already run with or without the permission.
		requestStoragePermission();
		initServices();
		initAction();
		initActivity();

		// hintRunnable is posted to the main looper, so it runs after onCreate returns.
		mainHandler.post(hintRunnable);
		// Registering last means bus events reach only a fully set-up activity. onDestroy
		// unregisters first.
		EventDispatcher.getDefault().register(this);
	}

	/**
	 * Handles the views that bindClickListeners points at this listener. Navigation buttons,
	 * fullButton, titleText and bottomControlButton all fall through to the last branch.
	 */
	@Override
	public void onClick(View view) {
		if(view == searchButton){
			// Search opens only from the home level and only with the panel collapsed.
			if( !(slidingPanel !=null && panelExpanded) ){
				if(activeTabIndex== 0){
					DebugLog.log("测试--","#MainActivity#onClick#menu_search_btn#点击了搜索按钮。。。treeDeep="+activeTabIndex);
					onSearchRequested();
				}
			}
		} else if(view == giftBadgeView){
			// On the home level a badge tap records isClick_hot_ad even when the panel is
			// expanded, but the gift page opens only while the panel is collapsed.
			if(activeTabIndex == 0){
				PrefsUtil.put(MyApplication.getInstance(), "isClick_hot_ad", true);
				if( !(slidingPanel !=null && panelExpanded) ) {
					NavigationUtils.openGiftPage(this);
				}
			}
		} else if(view == artistText) {
			// The tap-to-play prompt. It asks for storage when that permission is missing, binds
			// the service if there is no player, and starts playback. The prompt hides once
			// MusicUtils.currentPlayer exists; otherwise a toast says there is nothing to play.
			if(!PermissionUtil.hasPermission(this)){
				checkStoragePermission(view);
			}
			if (musicPlayer == null) {
				DebugLog.log("测试--", MainActivity.class.getSimpleName() + "#tapToplay#发现服务为空!");
				MusicUtils.bindToService(this, serviceConnection);
			}
			MusicUtils.startPlayback();
			try{
				if(artistText!=null && MusicUtils.currentPlayer!= null){
					artistText.setVisibility(View.GONE);
					setShuffleButtonImageByService();
					updateTrackInfoByService();
				}else{
					ToastUtils.show( Toast.makeText(MyApplication.getInstance(),"No song to play", Toast.LENGTH_SHORT) );
				}

			}catch (Exception e){
				DebugLog.log(MainActivity.class.getSimpleName(),"tapToplay--异常##"+e.getMessage());
				e.printStackTrace();
			}
		} else if (view == bottomBarView){
			// clicks on the bottom bar itself are ignored
		} else if(view == likeButton){
			// Favorites are synced before toggling. toggleFavorite returns the new state, which
			// selects the icon and the toast. With no current audio (-1) nothing changes.
			try {
				if(musicPlayer ==null ) return;
				musicPlayer.syncFavorites();
				if(MusicUtils.getCurrentAudioId() != -1){
					if(musicPlayer.toggleFavorite(MusicUtils.getCurrentAudioId())){
						likeButton.setImageResource(R.drawable.ic7_like_on);
						ToastUtils.show( Toast.makeText(MyApplication.getInstance(), getResources().getString(R.string.add_to_favorite), Toast.LENGTH_SHORT) );
					}else{
						likeButton.setImageResource(R.drawable.ic7_like);
						ToastUtils.show( Toast.makeText(MyApplication.getInstance(), getResources().getString(R.string.remove_from_favorite), Toast.LENGTH_SHORT) );
					}
				}
			}catch (RemoteException e) {
				e.printStackTrace();
			}
		} else if(view == albumInfoView){
			// Header tap. Collapses an expanded panel. The first expansion on Android M and later
			// goes through the record-audio request with pendingAction 1. Case 125 expands the
			// panel whether permission is granted or denied.
			if(slidingPanel == null) return;
			if(panelExpanded){
				slidingPanel.collapsePanel();
			}else{
				// panelPermissionAsked is set before the request, so later taps expand the panel
				// straight away.
				if(!MyApplication.getInstance().panelPermissionAsked) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						MyApplication.getInstance().setPanelPermissionAsked(true);
						pendingAction = 1;
						// pendingAction 1 is answered by the record-audio request (125)
						requestRecordAudioPermission();
					}else{
						slidingPanel.expandPanel();
					}
				}else{
					slidingPanel.expandPanel();
				}
			}
		} else if(view == moreButton){
			showMoreMenu();
		}else{
			// isClickAllowed throttles repeated taps. Allowed clicks go through
			// checkStoragePermission, which resumes them through showAdThenDo and handleClick.
			if ( ActivityUtils.isClickAllowed() ) {
				checkStoragePermission(view);
			}
		}
	}

	/**
	 * Tears down in roughly the reverse order of setup: event bus, popups, visualizer, receivers,
	 * promotion and service binding, pending handler work, then the static instance.
	 */
	@Override
	public void onDestroy() {
		EventDispatcher.getDefault().unregister(this);
		// Popups are dismissed only while ActivityUtils.isValid reports the window usable.
		if(ActivityUtils.isValid(this)){
			PopupWindow menuPopup = this.menuPopup;
			if(menuPopup!=null){
				menuPopup.dismiss();
			}
			PopupWindow bottomPopup = this.bottomPopup;
			if(bottomPopup !=null){
				bottomPopup.dismiss();
			}
		}
		if(visualizerView!=null){
			try {
				visualizerView.setVisibility(View.GONE);
				visualizerView.release();
				visualizerView.clearRenderers();
				visualizerView = null;
			}catch (Exception e){
				DebugLog.log("测试","--异常##"+MainActivity.class.getSimpleName()+"#onDestroy#"+e.getMessage());
			}
		}
		// After the receiver is unregistered the field is set to null, so this block unregisters
		// it only while the field still holds it.
		VolumeReceiver headsetReceiver = this.headsetReceiver;
		if(headsetReceiver!=null){
			unregisterReceiver(headsetReceiver);
			this.headsetReceiver=null;
		}
		try {
			if(mediaReceiver!=null){
				unregisterReceiver(mediaReceiver);
			}
			if(actionReceiver!=null){
				unregisterReceiver(actionReceiver);
			}
			PromotionSDK.onDes();
			ActivityTracker.detach();
			ResourceCleaner.release();
			MusicUtils.unbindFromService(musicServiceHandle);
		}catch (Throwable throwable){
			DebugLog.log("","Error##"+throwable.getMessage());
		}
		// Dropping every pending callback and message on the three handlers stops delayed
		// progress, hide or hint work from running against this destroyed activity.
		try {
			if(uiHandler!=null){
				uiHandler.removeCallbacksAndMessages(null);
			}
			if(progressHandler!=null){
				progressHandler.removeCallbacksAndMessages(null);
			}
			if(mainHandler!=null){
				mainHandler.removeCallbacksAndMessages(null);
			}
		}catch (Exception e){
			DebugLog.log("测试","--异常#MainActivity#onDestroy#"+e.getMessage());
		}
		musicPlayer = null;
		// After this, the static instance no longer refers to this activity.
		instance = null;
		super.onDestroy();
	}



	/**
	 * A refresh event closes the now-playing list and clears the track display back to the
	 * tap-to-play state.
	 */
	@Subscribe
	public void onEvent(final RefreshEvent event) {
		hideMenuAnimated();
		clearTrackInfo();
	}

	@Override
	public void onInflate(ViewStub stub, View inflated) {
		DebugLog.log(MainActivity.class.getSimpleName(),"#onInflate#View Stub加载完成~");
	}

	/**
	 * Drawer taps are matched by entry title against localized strings, so the titles set in
	 * buildSidebarItems must equal these resources exactly.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int p, long id) {
		MenuItemData dataSonMap = menuItems.get(p);
		Resources res = getResources();
		// The whole handler is skipped while isClickAllowed throttles taps.
		if(ActivityUtils.isClickAllowed()){
			// The party shuffle broadcast goes to actionReceiver. The prompt is hidden, the track
			// display refreshed, and the menu rebuilt.
			if (res.getString(R.string.party_shuffle).equals(dataSonMap.getTitle())) {
				sendBroadcast(new Intent("com.ralvoza.equalizerplayer.partyshuffle"));
				if(artistText!=null && artistText.getVisibility() == View.VISIBLE){
					artistText.setVisibility(View.GONE);
					updateTrackInfo();
				}
				buildSidebarItems();
				trackListView.invalidate();
			}else if (res.getString(R.string.sleep_timer).equals(dataSonMap.getTitle())) {
				sendBroadcast(new Intent("com.ralvoza.equalizerplayer.sleeptimer"));
			}else if(res.getString(R.string.widget).equals(dataSonMap.getTitle())){
				// tryShowAd returns false when no ad is shown, and then the widget page opens at
				// once. Otherwise the follow-up is handed to WidgetCallback.
				if(!AdsManager.getInstance().tryShowAd(new WidgetCallback(MainActivity.this))){
					NavigationUtils.openWidgetPage(this,R.color.colorPrimary);
				}
			}else if(res.getString(R.string.menu_slide).equals(dataSonMap.getTitle())){
				// The slide entry only records that it was tapped. buildSidebarItems uses this
				// flag to drop the entry's dot icon.
				if(!(Boolean) PrefsUtil.get(MyApplication.getInstance(), "isClick_edge_player", false)){
					PrefsUtil.put(MyApplication.getInstance(), "isClick_edge_player", true);
				}
			}else if(res.getString(R.string.marquee_title).equals(dataSonMap.getTitle())){
				// The first marquee tap stores isClick_marquee and posts MenuBadgeEvent. The
				// marquee page opens on every tap.
				if(!(Boolean) PrefsUtil.get(MyApplication.getInstance(), "isClick_marquee", false)){
					PrefsUtil.put(MyApplication.getInstance(), "isClick_marquee", true);
					EventDispatcher.getDefault().post(new MenuBadgeEvent());
				}
				NavigationUtils.openMarqueePage(MainActivity.this);
				overridePendingTransition(R.anim.menu_in, R.anim.menu_stand);
			}else if(res.getString(R.string.setting).equals(dataSonMap.getTitle())){
				if(!AdsManager.getInstance().tryShowAd(new SettingsCallback(MainActivity.this))){
					startActivity(new Intent(MainActivity.this, SettingsActivity.class));
					overridePendingTransition(R.anim.menu_in, R.anim.menu_stand);
				}
			}else if(res.getString(R.string.score).equals(dataSonMap.getTitle())){
				// 在google play market 上为app评分
				Uri uri = Uri.parse("market://details?id=" + getApplication().getPackageName());

				// Tries the store app's launch intent first. When that package is missing,
				// getLaunchIntentForPackage returns null and the resulting exception falls back to
				// a plain VIEW of the market URI.
				try {
					Intent intent = getPackageManager().getLaunchIntentForPackage("com.android.vending").setAction("android.intent.action.VIEW");
					intent.setData(uri);
					startActivity(intent);
				} catch (Exception e) {
					DebugLog.log("测试","--异常##"+MainActivity.class.getSimpleName()+"#case 5#"+e.getMessage());
					try {
						startActivity(new Intent("android.intent.action.VIEW", uri));
					} catch (Exception e2) {
						DebugLog.log("测试","--异常##"+MainActivity.class.getSimpleName()+"#case 4——2#"+e2.getMessage());
					}
				}
			}else if(res.getString(R.string.hot_app).equals(dataSonMap.getTitle())){
				if(!(Boolean) PrefsUtil.get(MyApplication.getInstance(), "isClick_hot_ad", false)){
					PrefsUtil.put(MyApplication.getInstance(), "isClick_hot_ad", true);
					EventDispatcher.getDefault().post(new MenuBadgeEvent());
				}
				startActivity(new Intent(MainActivity.this, GiftActivity.class));
				overridePendingTransition(R.anim.menu_in, R.anim.menu_stand);
			}else if(res.getString(R.string.pay).equals(dataSonMap.getTitle())){
				// Same store-then-VIEW fallback as the rating entry, using a fixed package id.
				try {
					Uri uri = Uri.parse("market://details?id=com.ralvoza.equalizerplayer");
					Intent intent = getPackageManager().getLaunchIntentForPackage("com.android.vending").setAction("android.intent.action.VIEW");
					intent.setData(uri);
					startActivity(intent);
				} catch (Exception e) {
					DebugLog.log("测试","--异常##"+MainActivity.class.getSimpleName()+"#case 6#"+e.getMessage());
					try {
						Uri uri = Uri.parse("market://details?id=com.ralvoza.equalizerplayer");
						startActivity(new Intent("android.intent.action.VIEW", uri));
					} catch (Exception e2) {
						DebugLog.log("测试","--异常##"+MainActivity.class.getSimpleName()+"#case 4——2#"+e.getMessage());
					}
				}
			}else if(res.getString(R.string.menu_remove_ads).equals(dataSonMap.getTitle())){
				// Opens the coin dialog, creating and loading the rewarded ad first when ads are
				// still shown.
				showRewardDialog();
			}
		}

	}



	/**
	 * Every key goes to a band-point handler first, and only unmatched keys reach the switch. For
	 * example, with currentIndex 1 a key found in row 0, column 3 seeks to 30 percent and is
	 * consumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		final int repeatCount = event.getRepeatCount();
		boolean handled = currentIndex == 0
				? selectBandPoint(keyCode) : seekByBandPoint(keyCode);
		if (handled) {
			return true;
		} else {
			switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_CENTER:
				case KeyEvent.KEYCODE_SPACE:
					DebugLog.print("click space");
					togglePlayPause();
					return true;
				case KeyEvent.KEYCODE_S:
					toggleShuffle(false);
					return true;
				case KeyEvent.KEYCODE_SLASH:
					// 1 - currentIndex flips 0 to 1 and 1 to 0, switching between the two
					// band-point modes.
					currentIndex = 1 - currentIndex;
					return true;
				case KeyEvent.KEYCODE_DPAD_LEFT:
					// With focus on a transport control, a held left key scans backward, using the
					// repeat count and the time held. Otherwise super handles the key, for example
					// to move focus.
					if (hasFocusedControl()) {
						if (!backButton.hasFocus()) {
							backButton.requestFocus();
						}
						scanBackward(repeatCount, event.getEventTime() - event.getDownTime());
					} else {
						return super.onKeyDown(keyCode, event);
					}
					return true;
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					if (hasFocusedControl()) {
						if (!nextButton.hasFocus()) {
							nextButton.requestFocus();
						}
						scanForward(repeatCount, event.getEventTime() - event.getDownTime());
					} else {
						return super.onKeyDown(keyCode, event);
					}
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Key-up ends the D-pad press that onKeyDown started. RemoteException from the player is
	 * swallowed, and the method then falls through to super.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		try {
			switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_LEFT:

					if (hasFocusedControl()) {
						if(musicPlayer !=null){
							// A press that scanned ends with a last seek: the -1 index forces the
							// seek and clears the preview. A short press with no scan goes to the
							// previous track instead.
							if (ignoreSeek || lastKnownPosition < 0) {
								scanBackward(-1, event.getEventTime() - event.getDownTime());
								backgroundImage.requestFocus();
								lastKnownPosition = -1;
							} else {
								backgroundImage.requestFocus();
								// lastKnownPosition is the position when the press began. For
								// example, 800 ms goes to the previous track, while 4000 ms
								// restarts the current one from 0.
								if (lastKnownPosition < 1000) {
									musicPlayer.prev();
								} else {
									musicPlayer.seek(0);
								}
							}
						}
						// The scan state is cleared whether or not a player exists, so the next
						// press starts a fresh scan.
						ignoreSeek = false;
						pendingSeekPosition = -1;
						return true;
					}
					break;
				case KeyEvent.KEYCODE_DPAD_RIGHT:

					if (hasFocusedControl()) {
						if (musicPlayer != null) {
							if (ignoreSeek || lastKnownPosition < 0) {
								scanForward(-1, event.getEventTime() - event.getDownTime());
								backgroundImage.requestFocus();
								lastKnownPosition = -1;
							} else {
								backgroundImage.requestFocus();
								musicPlayer.next();
							}
						}
						ignoreSeek = false;
						pendingSeekPosition = -1;
						return true;
					}
					break;
				case KeyEvent.KEYCODE_MENU:
					// The menu key toggles the drawer only while the panel is collapsed, and it is
					// consumed in both cases. Reattaching drawerListener before opening keeps the
					// drawer callbacks in place.
					if (!panelExpanded) {
						if (drawerLayout.isDrawerOpen(Gravity.START)) {
							drawerLayout.closeDrawers();
						} else {
							try {
								drawerLayout.setDrawerListener(drawerListener);
								drawerLayout.openDrawer(Gravity.START);
							}catch (Exception e){
								DebugLog.log("测试","打开侧边栏error!");
							}
						}
					}
					return true;
			}
		}catch (RemoteException e){

		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * setIntent keeps getIntent current for handleIncomingIntent and initAction. A search action
	 * only sets searchRequested, which onResume acts on.
	 */
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		DebugLog.log("测试--","#MainActivity#onNewIntent#执行了...");
		setIntent(intent);
		String action = intent.getAction();
		if (action == null) {
			return;
		}
		DebugLog.log("测试--","#MainActivity#onNewIntent#action="+action);
		if ("com.ralvoza.equalizerplayer.search_songs".equals(action)) {
			searchRequested = true;
			DebugLog.log("测试--","#MainActivity#onNewIntent#搜索");
		}
	}

	/** The search over the songs: the songs page, opened as from search, shows its search box. */
	@Override
	public boolean onSearchRequested() {
		startActivity(new Intent(this, FolderTrackRecyclerActivity.class).putExtra("comeFromSearch", true));
		return true;
	}

	/**
	 * Item ids 2, 3, 4 and 10 act on the current track: share, add to a playlist, create a
	 * playlist, delete. Id 3 reads the playlist id from the item intent's extra, default 0.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		long[] ids;
		try {
			int id = item.getItemId();
			switch (id) {
				case 2:
					if(musicPlayer!=null){
						ShareUtils.share(this, musicPlayer.getPath(),musicPlayer.getTrackTitle());
					}
					return true;
				case 3:
					long idPlaylist = item.getIntent().getLongExtra("playlist", 0L);
					MusicUtils.addToPlaylist(this, new long[]{ MusicUtils.getCurrentAudioId() }, idPlaylist);
					return true;
				case 4:
					Intent intent = new Intent();
					intent.setClass(this, PlaylistCreateActivity.class);
					intent.putExtra("selectedId", MusicUtils.getCurrentAudioId());
					startActivityForResult(intent, 4);
					return true;
				case 10:
					if(musicPlayer!=null){
						ids = new long[1];
						ids[0] = MusicUtils.getCurrentAudioId();
						Bundle bundle = new Bundle();
						bundle.putString("description",
								getResources()
										.getString(R.string.main_delete_content));
						bundle.putLongArray("items", ids);
						Intent intentDelete = new Intent();
						intentDelete.setClass(this, DeleteItemsActivity.class);
						intentDelete.putExtras(bundle);
						// A negative request code starts DeleteItemsActivity without expecting a
						// result back.
						startActivityForResult(intentDelete, -1);
					}
					return true;
			}
		} catch (RemoteException ignored) {

		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
		searchRequested = false;
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// No options menu is offered while unbound. Otherwise item 1's submenu is refilled with
		// the playlists.
		if (musicPlayer == null) return false;
		MenuItem item = menu.findItem(1);
		if (item != null) {
			MusicUtils.makePlaylistMenu(this, item.getSubMenu());
		}

		// Group 1 is hidden while the keyguard restricts input.
		menu.setGroupVisible(1, !((KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE)).inKeyguardRestrictedInputMode());
		return true;
	}

    /**
     * Request codes: 123 is storage at startup, 124 is storage before a navigation click, and 125
     * is record audio. An empty result array, as when the request is interrupted, returns without
     * acting.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 123: {
                if (grantResults.length == 0) {
                    return;
                }
                try {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // onCreate has already run initActivity either way; a grant only
                        // refreshes the track now that the media can be read.
                        MusicUtils.permissionGranted = true;
                        updateTrackInfo();
                    } else {
                        MusicUtils.permissionGranted = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 124: {
                if (grantResults.length == 0) {
                    return;
                }
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    MusicUtils.permissionGranted = true;
                    // emptyView holds the view that checkStoragePermission saved, so the click
                    // that asked for permission resumes here.
                    onclickshowAd(emptyView);
                } else {
                    MusicUtils.permissionGranted = false;
                    AlertDialog.Builder localBuilder = new AlertDialog.Builder(this);
                    localBuilder.setIcon(R.mipmap.ic_launcher);
                    localBuilder.setTitle(R.string.apply_permission_title);
                    localBuilder.setMessage(R.string.permission_title);
                    localBuilder.setCancelable(false);
                    localBuilder.setPositiveButton(R.string.comfirms, new VisualPermissionRetryListener(this, grantResults, permissions));
                    localBuilder.setNegativeButton(R.string.cancel_s, new VisualPermissionCancelListener(this));
                    try {
                        localBuilder.show();
                    } catch (Throwable t) {
                        DebugLog.log("",
                                "异常##" + t.getMessage());
                    }
                }
                break;
            }
            case 125: {
                if (grantResults.length == 0) {
                    return;
                }
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The granted action comes from pendingAction: 1 expands the panel and 2 calls
                    // stopVisualizer.
                    switch (pendingAction) {
                        case 1:
                            slidingPanel.expandPanel();
                            break;
                        case 2:
                            stopVisualizer();
                            break;
                        default:
                            break;
                    }
                } else {
                    // Panel expansion does not depend on the grant. Only the other actions get the
                    // retry dialog.
                    if (pendingAction == 1) {
                        slidingPanel.expandPanel();
                        return;
                    }
                    AlertDialog.Builder localBuilder = new AlertDialog.Builder(this);
                    localBuilder.setIcon(R.mipmap.ic_launcher);
                    localBuilder.setTitle(R.string.apply_permission_title);
                    localBuilder.setMessage(R.string.requet_radio_permission);
                    localBuilder.setCancelable(false);
                    localBuilder.setPositiveButton(R.string.comfirms, new RecordPermissionRetryListener(this, grantResults, permissions));
                    localBuilder.setNegativeButton(R.string.cancel_s, new RecordPermissionCancelListener(this));
                    try {
                        localBuilder.show();
                    } catch (Throwable t) {
                        DebugLog.log("",
                                "异常##" + t.getMessage());
                    }
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Resume rebuilds state that may have changed while the screen was hidden. Its main try logs
     * any exception, so the promotion, drawer, search, badge, visualizer and service steps after
     * it still run.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            // Returns an expanded panel's header to its default icons.
            setSlidingPanelDefault();
            MobclickAgent.onResume(this);
            // A service that already holds a track hides the tap-to-play prompt.
            if (MusicService.getInstance() != null) {
                if (MusicService.getInstance().getAudioId() > 0L) {
                    if (artistText != null) {
                        DebugLog.log(getClass().getSimpleName(), "##这里AudioiId=" + MusicService.getInstance().getAudioId());
                        if (artistText != null && artistText.getVisibility() == View.VISIBLE) {
                            artistText.setVisibility(View.GONE);
                        }
                    }
                }
            }
            if (preferences != null) {
                // The surround controls follow enable_Virtualizer, shown by default.
                if (preferences.getBoolean("enable_Virtualizer", true)) {
                    findViewById(R.id.surroudlayout).setVisibility(View.VISIBLE);
                    findViewById(R.id.visualizer_tv).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.surroudlayout).setVisibility(View.GONE);
                    findViewById(R.id.visualizer_tv).setVisibility(View.GONE);
                }
            }
            // onStop set handlerPaused, so it is cleared before the progress refresh is
            // rescheduled with the delay getPlaybackPosition returns.
            handlerPaused = false;
            if (!handlerPaused) {
                updateTrackInfo();
                long next = getPlaybackPosition();
                scheduleProgressUpdate(next);
            }
            refreshBandState();
            refreshEqButton();
            refreshBandState();
            // VisualizerHelper is told whether the full-screen visualizer popup is showing.
            if (menuPopup != null && menuPopup.isShowing()) {
                VisualizerHelper.update(visualizerView, MainActivity.this, true, preferences);
            } else {
                VisualizerHelper.update(visualizerView, MainActivity.this, false, preferences);
            }
            // Sent through the application context once the screen is visible again.
            getApplicationContext().sendBroadcast(new Intent("com.ralvoza.equalizerplayer.exitlockscreen"));
        } catch (Exception e) {
            DebugLog.log("测试", "--异常#MainActivity#onResume#" + e.getMessage());
        }
        if (PromotionSDK.isExitAdShowed()) {
            PromotionSDK.exitWithProgress(this);
        }
        if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawers();
        }
        // A search requested by an intent opens only now that the screen is visible. onPause
        // clears the flag.
        if (searchRequested) {
            onSearchRequested();
        }
        if (giftBadgeView != null) {
            giftBadgeView.updateBadge();
            giftBadgeView.setVisibility(AdAvailability.isAvailable(this) && !ActivityUtils.isAdFree() && !PromotionSDK.isAdEmpty() ? View.VISIBLE : View.GONE);
        }
        if (marqueeView != null) {
            marqueeView.post(new MarqueeUpdateTask(this));
        }
        resetVisualizer();
        // A null token means binding never produced one, so the service is started and bound
        // again.
        if (musicServiceHandle == null) {
            startMusicService();
        }
        updateHomeTopButton();
    }

    /**
     * Each reward adds coins through rewardCoins.
     */
    @Override
    public void onRewarded(RewardItem reward) {
        rewardCoins();
    }

    /**
     * Closing the video lets checkPlaybackState settle playback and show the coin dialog again.
     */
    @Override
    public void onRewardedVideoAdClosed() {
        checkPlaybackState();
    }

    /**
     * The ad is shown only when the requester set isReady. Clearing the flag first means a later
     * load does not show the ad by itself.
     */
    @Override
    public void onRewardedVideoAdLoaded() {
        if (isReady) {
            isReady = false;
            if (adManager != null) {
                if (ActivityUtils.isValid(this)) {
                    adManager.hideLoading();
                }
                isFirstResume = false;
            }
            if (rewardedVideoAd != null) {
                if (rewardedVideoAd.isLoaded()) {
                    try {
                        rewardedVideoAd.show();
                    } catch (Throwable t) {
                        DebugLog.log("", "异常##" + t.getMessage());
                    }
                }
            }
        }
    }

    /**
     * Music is paused while the rewarded video plays.
     */
    @Override
    public void onRewardedVideoStarted() {
        pausePlayback();
    }

    /**
     * Only the swipe-back and vibration keys are mirrored into fields. They are read back through
     * preferences, the same default store that initPreferences registered.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if ("enable_swipe_back".equals(key)) {
            slideRightToBack = preferences.getBoolean("enable_swipe_back", true);
        } else if ("vibration_enabled".equals(key)) {
            enableVibration = preferences.getBoolean("vibration_enabled", true);
        }
    }

    /**
     * Toggles the sliding panel according to the static panelExpanded flag.
     */
    public void onSlidingHeadClick(View view) {
        if (panelExpanded)
            slidingPanel.collapsePanel();
        else
            slidingPanel.expandPanel();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Stops the progress updates: handlerPaused blocks new scheduling, and the pending message 1
     * is dropped.
     */
    @Override
    public void onStop() {
        handlerPaused = true;
        if (uiHandler != null)
            uiHandler.removeMessages(1);
        super.onStop();
    }

    /**
     * Guards showAdThenDo so an exception in ad or navigation code is logged instead of escaping
     * the click.
     */
    public void onclickshowAd(View view) {
        try {
            showAdThenDo(view);
        } catch (Exception e) {
            DebugLog.log("",
                    "##sorry 这里异常了" + e.getMessage());
        }
    }

    /**
     * showAd returns true when an ad is shown, and AdFinishedAction then carries the click. When
     * no ad is shown the click is handled at once.
     */
    public void showAdThenDo(View view) {
        boolean adShowed = AdsManager.getInstance().showAd(new AdFinishedAction(this, view));
        if (!adShowed) {
            // A tab index of -1 is a broken state. The overlay is removed from mainContainer, the first
            // tab is restored and the search button is shown again before navigating.
            if (activeTabIndex == -1) {
                DebugLog.log("", "#Something error then fixed.#");
                if (activeMenuView != null) {
                    mainContainer.removeView(activeMenuView);
                }
                activeTabIndex = 0;
                if (searchButton.getVisibility() == View.GONE) {
                    searchButton.setVisibility(View.VISIBLE);
                }
            }
            handleClick(view);
        }
    }

    // Static accessors for the helper classes
    public static void accessHandleViewClick(MainActivity activity, View view) {
        activity.handleClick(view);
    }

    /**
     * Static setters: each assigns one field of the given activity and returns the value it
     * assigned.
     */
    public static MyEQSeekBar setEqBand2(MainActivity activity, MyEQSeekBar bar) {
        activity.eqBand2 = bar;
        return bar;
    }

    public static MyEQSeekBar setEqBand3(MainActivity activity, MyEQSeekBar bar) {
        activity.eqBand3 = bar;
        return bar;
    }

    public static MyEQSeekBar setEqBand4(MainActivity activity, MyEQSeekBar bar) {
        activity.eqBand4 = bar;
        return bar;
    }

    public static MyEQSeekBar setEqBand5(MainActivity activity, MyEQSeekBar bar) {
        activity.eqBand5 = bar;
        return bar;
    }

    public static MyEQSeekBar setBassBar(MainActivity activity, MyEQSeekBar bar) {
        activity.bassBar = bar;
        return bar;
    }

    public static MyEQSeekBar setEqBand6(MainActivity activity, MyEQSeekBar bar) {
        activity.eqBand6 = bar;
        return bar;
    }

    public static MyEQSeekBar setEqBand7(MainActivity activity, MyEQSeekBar bar) {
        activity.eqBand7 = bar;
        return bar;
    }

    public static boolean setFirstResume(MainActivity activity, boolean value) {
        activity.isFirstResume = value;
        return value;
    }

    public static int setPendingAction(int action) {
        pendingAction = action;
        return action;
    }

    public static boolean setMenuOpen3(MainActivity activity, boolean value) {
        activity.isMenuOpen3 = value;
        return value;
    }

    public static void accessUpdateSwitchState(MainActivity activity, boolean value) {
        activity.setBandsEnabled(value);
    }

    public static boolean setFavorite(MainActivity activity, boolean value) {
        activity.isFavorite = value;
        return value;
    }

    public static int getPendingAction() {
        return pendingAction;
    }

    /**
     * Mode 1 renderer: an 8 px pink line drawn with PorterDuff LIGHTEN, so where strokes overlap
     * the brighter pixel is kept.
     */
    public final void addLightenVisualizer() {
        Paint linePaint = new Paint();
        linePaint.setStrokeWidth(8f);
        linePaint.setAntiAlias(true);
        linePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN));
        int lineColor = Color.argb(255, 222, 92, 143);
        linePaint.setColor(lineColor);
        LightenRenderer lighten = new LightenRenderer(linePaint, 32, true);
        visualizerView.addRenderer(lighten);
    }

    /**
     * Opens or closes the now-playing list inside the expanded panel. Opening starts
     * NowPlayingRecyclerActivity as a local child, adds its decor view to flContainer, swaps the
     * header buttons for the small cover and makes albumInfoView the drag handle. Closing reverses
     * each of these steps.
     */
    public final void toggleNowPlaying() {
        if (!nowPlayingShown) {
            try {
                Intent target = new Intent(Intent.ACTION_EDIT).setDataAndType(Uri.EMPTY, "com.ralvoza.equalizerplayer/nowplayingtrack2").putExtra("playlist", "nowplaying");
                // If the child activity cannot start, the method returns before any header state
                // changes.
                nowPlayingView = getLocalManager().startActivity("NowPlayingRecyclerActivity", target).getDecorView();
            } catch (Exception e) {
                DebugLog.log("测试", "error! " + e.getMessage());
                return;
            }
            if (nowPlayingView != null) {
                Animation anim = AnimationUtils.loadAnimation(this, R.anim.menu_in);
                nowPlayingView.setAnimation(anim);
                flContainer.addView(nowPlayingView);
            }
            btnMenuClose.setVisibility(View.GONE);
            btnMenuOpen.setVisibility(View.GONE);
            albumArtSmall.setVisibility(View.VISIBLE);
            String str = MusicUtils.getAlbumArtUri(MusicUtils.getCurrentAudioId(), MusicUtils.getCurrentAlbumId()).toString();
            Glide.with(this).load(str).centerCrop().placeholder(R.drawable.default_cover)
                    .error(R.drawable.default_cover).into(albumArtSmall);
            // 1 << 4 is 16 px of padding, the same value setSlidingPanelDefault uses.
            albumArtSmall.setPadding(1 << 4, 1 << 4, 1 << 4, 1 << 4);
            nowPlayingShown = true;
            // While the list is open, only albumInfoView drags the panel.
            slidingPanel.setDragView(albumInfoView);
        } else {
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.menu_out);
            if (nowPlayingView != null) {
                nowPlayingView.setAnimation(anim);
                flContainer.removeView(nowPlayingView);
            }
            btnMenuClose.setVisibility(View.GONE);
            btnMenuOpen.setVisibility(View.VISIBLE);
            Animation albumArtSmallAnim = AnimationUtils.loadAnimation(this, R.anim.fadeout);
            albumArtSmall.startAnimation(albumArtSmallAnim);
            albumArtSmall.setVisibility(View.GONE);
            nowPlayingShown = false;
            slidingPanel.setDragView(dragPanel);
        }
    }

    /**
     * Mode 3 renderer: a 3 px pink anti-aliased stroke.
     */
    public final void addStrokeVisualizer() {
        Paint linePaint = new Paint();
        linePaint.setStrokeWidth(3f);
        linePaint.setAntiAlias(true);
        int lineColor = Color.argb(255, 222, 92, 143);
        linePaint.setColor(lineColor);
        StrokeRenderer stroke = new StrokeRenderer(linePaint, true);
        visualizerView.addRenderer(stroke);
    }

    /**
     * Creates the rewarded ad, registers this activity as its listener and starts the first load
     * once, and only while ads are not removed. Then it shows the remove-ads dialog with the
     * stored coin balance, default 5.
     */
    public void showRewardDialog() {
        if (!MyApplication.getInstance().adsRemoved) {
            if (rewardedVideoAd == null) {
                rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
                rewardedVideoAd.setRewardedVideoAdListener(this);
                loadRewardedAd();
            }
        }
        int coins = (Integer) PrefsUtil.get(this, "ads_coins", 5);
        PromotionSDK.showRemoveAdsDialog(this, coins, 50, null, new RemoveAdsListener(this));
    }

    /**
     * Mode 2 renderer: a thin translucent blue line under a 5 px translucent white line.
     */
    public final void addGlowVisualizer() {
        Paint paint = new Paint();
        paint.setStrokeWidth(1f);
        paint.setAntiAlias(true);
        int paintColor = Color.argb(88, 0, 128, 255);
        paint.setColor(paintColor);

        Paint paint2 = new Paint();
        paint2.setStrokeWidth(5f);
        paint2.setAntiAlias(true);
        int paintColor2 = Color.argb(188, 255, 255, 255);
        paint2.setColor(paintColor2);
        GlowRenderer glow = new GlowRenderer(paint, paint2, true);
        visualizerView.addRenderer(glow);
    }

    /**
     * Plays media passed in through the launch intent's data. A file URI becomes its path, and any
     * other scheme is passed on as the whole URI string.
     */
    public final void handleIncomingIntent() {
        if (musicPlayer == null) {
            return;
        }
        Uri uri = getIntent().getData();
        if (uri != null && uri.toString().length() > 0) {
            String path = null;
            if ("file".equals(uri.getScheme())) {
                path = uri.getPath();
            } else {
                path = uri.toString();
            }
            try {
                musicPlayer.stop();
                musicPlayer.openFile(path);
                // Replacing the intent with an empty one keeps a later call from opening the same
                // file again.
                setIntent(new Intent());
            } catch (Exception ex) {
                Log.d("MediaPlaybackActivity", "couldn't start playback: " + ex);
            }
        }
        updateTrackInfo();
        long next = getPlaybackPosition();
        scheduleProgressUpdate(next);
    }

    /**
     * Commands and navigation requests for actionReceiver, including the party shuffle and sleep
     * timer broadcasts that onItemClick sends.
     */
    public final void registerActionFilters() {
        IntentFilter actionFilter = new IntentFilter();
        actionFilter.addAction("com.ralvoza.equalizerplayer.GotoTrack");
        actionFilter.addAction("com.ralvoza.equalizerplayer.GotoFolderTrack");
        actionFilter.addAction("com.ralvoza.equalizerplayer.GotoTrackEdit");
        actionFilter.addAction("com.ralvoza.equalizerplayer.gotoback");
        actionFilter.addAction("com.ralvoza.equalizerplayer.gotoback_image");
        actionFilter.addAction("com.ralvoza.equalizerplayer.OPEN_PLAYBACK_VIEWER");
        actionFilter.addAction("com.ralvoza.equalizerplayer.TrackSelectActivity");
        actionFilter.addAction("com.ralvoza.equalizerplayer.TrackBulkActivity");
        actionFilter.addAction("com.ralvoza.equalizerplayer.TrackFolderBulkActivity");
        actionFilter.addAction("com.ralvoza.equalizerplayer.sleeptimer");
        actionFilter.addAction("com.ralvoza.equalizerplayer.partyshuffle");
        actionFilter.addAction("com.ralvoza.equalizerplayer.stop");
        actionFilter.addAction("cn.dravedor.musicplaypro.lyric");
        // On Android 13 and later the receiver is registered not exported, so broadcasts from
        // other apps are not delivered to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(actionReceiver, actionFilter, RECEIVER_NOT_EXPORTED); else registerReceiver(actionReceiver, actionFilter);
    }

    /**
     * Binds to the service, then starts it if it is not running. On Android O and later it has to
     * be started as a foreground service. Errors on either path are logged.
     */
    public final void startMusicService() {
        DebugLog.log("测试--", MainActivity.class.getSimpleName() + "#打开音乐服务。。。#");
        try {
            musicServiceHandle = MusicUtils.bindToService(this, serviceConnection);
            // A null token sends message 2 to uiHandler.
            if (musicServiceHandle == null) {
                uiHandler.sendEmptyMessage(2);
            }
        } catch (Exception e) {
            DebugLog.log("测试", "--异常#MainActivity#startService#" + e.getMessage());
        }
        if (!ActivityUtils.isServiceRunning(this,
                "com.fenvaro.musicplayer5.service.MusicService")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    startForegroundService(new Intent(this, MusicService.class));
                } catch (Throwable t) {
                    DebugLog.log("测试",
                            "异常##" + MainActivity.class.getSimpleName() + "#" + "create#" + t.getMessage());
                }
            } else {
                startService(new Intent(this, MusicService.class));
            }
        }
    }

    /**
     * Cancels the pending three-second hide that scheduleHide queued.
     */
    public void cancelProgressUpdate() {
        progressHandler.removeMessages(1);
    }

    /**
     * Puts both lyric views into a loading state and starts a LyricLoader for the current track on
     * the task executor. Any exception is printed and the views keep whatever state they reached.
     */
    public final void reloadLyrics() {
        try {
            if (oneLyricView != null && lyricView != null) {
                if (musicPlayer != null) {
                    SongInfo songInfo = null;
                    try {
                        // The SongInfo is built from the player's current track. A RemoteException
                        // leaves it null, and then nothing is reset or loaded.
                        songInfo = new SongInfo(musicPlayer.getTrackId(),
                                musicPlayer.getTitle(), musicPlayer.getFilePath(),
                                musicPlayer.getFormat(), MusicUtils.getFolderName(musicPlayer.getFilePath()),
                                musicPlayer.getAlbum(), 0, 0,
                                musicPlayer.getPath());
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    if (songInfo != null) {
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
                            lyricView.isDragging = false;
                            lyricView.selectedLine = -1;
                            lyricView.refresh();
                            lyricView.lyricCache.clear();
                        }
                        // With a file path, the parent folder and a resolved path are added to the
                        // song info.
                        if (songInfo.filePath != null) {
                            File songFile = new File(songInfo.filePath);
                            if (songFile.getParentFile() != null) {
                                songInfo.setDirectory(songFile.getParentFile().getAbsolutePath());
                            }
                            songInfo.setResolvedPath(PathResolver.resolve(this, Uri.parse(songInfo.filePath)));
                        }
                    }

                    if (songInfo != null) {
                        // currentTrackId is set before the search starts, so getPlaybackPosition
                        // does not treat lyrics for this track as stale.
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
     * Cancels the pending sleep-timer alarm and resets the service's timer state; playback goes on.
     */
    public void cancelSleepTimer() {
        Intent intent = new Intent(MainActivity.this, MusicService.class);
        intent.setAction("com.ralvoza.equalizerplayer.musicservicecommand.sleeptimer_exit");
        // cancel finds the alarm only when this PendingIntent matches the one setSleepTimer
        // created: same request code 0, same service component and same action.
        PendingIntent pendingIntent = PendingIntent.getService(MainActivity.this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        alarmManager.cancel(pendingIntent);
        MusicService.sleepTimerOn = false;
        // The menu rebuilt here still shows the old countdown. refreshPlayState at the end
        // rebuilds it again after sleepTimeMillis is zeroed, so the entry drops the time.
        buildSidebarItems();
        trackListView.invalidate();
        MusicService.sleepTimeMillis = 0;
        try {
            if (musicPlayer != null) {
                // 0 turns the service's timer off, then refreshPlayState updates the controls.
                musicPlayer.setSleepTimer(0);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        refreshPlayState();
    }

    /**
     * Copies the bound player's current track into the header, duration, favorite icon and covers,
     * and reloads lyrics when the panel is expanded.
     */
    public final void updateTrackInfo() {
        // With no bound player, this rebinds only when the service reports ready, then reads the
        // details straight from MusicService.getInstance() for this call.
        if (musicPlayer == null) {
            if (ActivityUtils.isServiceReady()) {
                DebugLog.log("测试--", "#updateTrackInfo#" + "服务为空!");
                MusicUtils.bindToService(this, serviceConnection);
            }
            updateTrackInfoByService();
            return;
        }
        try {
            String filePath = musicPlayer.getPath();
            // A null path means no track is loaded, and the display is left as it is.
            if (filePath == null) {
                return;
            }
            long trackId = musicPlayer.getTrackId();
            // A positive id means a library track, so the tap-to-play prompt is hidden.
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
                // The <unknown> artist placeholder is replaced by localized text before display.
                if ("<unknown>".equals(artist)) {
                    artist = getString(R.string.defualt_song_artist);
                }
                artistLabel.setText(artist);
                String album = musicPlayer.getAlbum();
                String title = musicPlayer.getTitle();
                if ("<unknown>".equals(album)) {
                    album = getString(R.string.unknown_album);
                }
                formatText.setText(title);
                // Lyrics reload only while the panel is expanded. A collapsed panel only clears
                // the one-line lyric.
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
                    // The duration comes from the media store, with the player as the fallback
                    // when the store gives 0 or throws. It is displayed in seconds: 215000 ms is
                    // passed as 215.
                    durationMs = MusicUtils.queryTrack(MyApplication.getInstance(), MusicUtils.getCurrentAudioId()).getDuration();
                    DebugLog.log("测试--", getClass().getSimpleName() + "#updateTrackInfo#" + "mDuration=" + durationMs);
                    if (durationMs == 0) {
                        durationMs = musicPlayer.duration();
                    }
                    dateText.setText(MusicUtils.formatTime(this, durationMs / 1000));
                } catch (Exception ex) {
                    durationMs = musicPlayer.duration();
                    dateText.setText(MusicUtils.formatTime(this, durationMs / 1000));
                    DebugLog.log("测试", "异常--" + getClass().getName() + ex.getMessage() + "#updateTrackInfo#" + "mDuration=" + durationMs);
                }
                if (MusicUtils.getCurrentAudioId() != -1) {
                    boolean isFav = musicPlayer.isFavorite(MusicUtils.getCurrentAudioId());
                    if (isFav) {
                        likeButton.setImageResource(R.drawable.ic7_like_on);
                    } else {
                        likeButton.setImageResource(R.drawable.ic7_like);
                    }
                }

                // Both covers load through Glide, with the default cover as placeholder and as
                // error image.
                Uri uri = MusicUtils.getAlbumArtUri(MusicUtils.getCurrentAudioId(), MusicUtils.getCurrentAlbumId());
                if (uri != null) {
                    RequestBuilder coverRequest = Glide.with(getApplication()).asBitmap();
                    coverRequest.load(uri.toString());
                    ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) coverRequest
                            .centerCrop())
                            .placeholder(R.drawable.default_cover))
                            .error(R.drawable.default_cover))
                            .into(albumArtLarge);
                    RequestBuilder coverRequestSmall = Glide.with(getApplication()).asBitmap();
                    coverRequestSmall.load(uri.toString());
                    ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) coverRequestSmall
                            .centerCrop())
                            .placeholder(R.drawable.default_cover))
                            .error(R.drawable.default_cover))
                            .into(albumArtSmall);
                }
                DebugLog.log("测试--", "#MainActivity#" + "loadingAlbumBitmap#" + "updateTrackInfo#" + "mAlbum设置中...");
                if (trackId != lastAlbumId) {
                    new AlbumArtLoader().execute();
                }
            }
        } catch (RemoteException e) {
            // A dead binder or running out of memory finishes the activity. Any other error is
            // only logged.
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
     * Returns the screen to its no-track state: prompt shown, texts blank, panel collapsed,
     * duration 0:00, and all three covers loaded from an empty string, which leaves the
     * placeholder or error cover.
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
            likeButton.setImageResource(R.drawable.ic7_like);
            // Each cover gets its own request, because a request builder targets one view.
            RequestBuilder coverRequest = Glide.with(getApplication()).asBitmap();
            coverRequest.load("");
            ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) coverRequest
                    .centerCrop())
                    .placeholder(R.drawable.default_cover))
                    .error(R.drawable.default_cover))
                    .into(albumArtLarge);
            RequestBuilder coverRequestSmall = Glide.with(getApplication()).asBitmap();
            coverRequestSmall.load("");
            ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) coverRequestSmall
                    .centerCrop())
                    .placeholder(R.drawable.default_cover))
                    .error(R.drawable.default_cover))
                    .into(albumArtSmall);
            RequestBuilder coverRequestBlur = Glide.with(getApplication()).asBitmap();
            coverRequestBlur.load("");
            ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) coverRequestBlur
                    .centerCrop())
                    .placeholder(R.drawable.default_cover))
                    .error(R.drawable.default_cover))
                    .into(albumArtBlur);
        } catch (Exception ex) {
            DebugLog.log("测试--", MainActivity.class.getSimpleName() + "#clearTrackInfo#" + ex.getMessage());
        }
    }

    /**
     * Fills the same display as updateTrackInfo, reading from MusicService.getInstance() instead
     * of the binder. It ends by starting the service connection when no player is bound.
     */
    public final void updateTrackInfoByService() {
        MusicService service = MusicService.getInstance();
        if (service == null) {
            DebugLog.log("测试--", "MainActiity#" + "updateTrackInfoByService#" + "服务为空!");
            // needsRefresh records that the service instance was missing.
            needsRefresh = true;
            return;
        }
        needsRefresh = false;
        DebugLog.log("测试--", "MainActiity#" + "updateTrackInfoByService#" + "服务不为空!" + service.getAudioId());
        // An audio id of -1 shows the tap-to-play prompt and leaves the rest of the display alone.
        if (service.getAudioId() == -1) {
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
            if (service.getAudioId() < 0 && filePath.toLowerCase().startsWith("http://")) {
                ((View) artistLabel.getParent()).setVisibility(View.INVISIBLE);
                formatText.setText(filePath);
            } else {
                ((View) artistLabel.getParent()).setVisibility(View.VISIBLE);
                String artist = service.getArtist();
                if (("<unknown>").equals(artist)) {
                    artist = getString(R.string.defualt_song_artist);
                }
                artistLabel.setText(artist);
                String album = service.getAlbum();
                String title = service.getCurrentTitle();
                if (("<unknown>").equals(album)) {
                    album = getString(R.string.unknown_album);
                }
                formatText.setText(title);
                if (panelExpanded) {
                    updateLyricVisibility();
                } else {
                    if (oneLyricView != null) {
                        oneLyricView.clear();
                    }
                }
            }
            try {
                durationMs = MusicUtils.queryTrack(MyApplication.getInstance(), MusicUtils.getCurrentAudioId()).getDuration();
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

            if (MusicUtils.getCurrentAudioId() != -1) {
                boolean isFav = service.isFavorite(MusicUtils.getCurrentAudioId());
                if (isFav) {
                    likeButton.setImageResource(R.drawable.ic7_like_on);
                } else {
                    likeButton.setImageResource(R.drawable.ic7_like);
                }
            }
            RequestBuilder coverRequest = Glide.with(getApplication()).asBitmap();
            coverRequest.load(MusicUtils.getAlbumArtUri(MusicUtils.getCurrentAudioId(), MusicUtils.getCurrentAlbumId()).toString());
            ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) coverRequest
                    .centerCrop())
                    .placeholder(R.drawable.default_cover))
                    .error(R.drawable.default_cover))
                    .into(albumArtLarge);
            RequestBuilder coverRequestSmall = Glide.with(getApplication()).asBitmap();
            coverRequestSmall.load(MusicUtils.getAlbumArtUri(MusicUtils.getCurrentAudioId(), MusicUtils.getCurrentAlbumId()).toString());
            ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) coverRequestSmall
                    .centerCrop())
                    .placeholder(R.drawable.default_cover))
                    .error(R.drawable.default_cover))
                    .into(albumArtSmall);

            DebugLog.log("测试--", "#MainActivity#" + "loadingAlbumBitmap#" + "updateTrackInfo#" + "mAlbum设置中...");
            // Here the blurred background is rebuilt on every call, without updateTrackInfo's
            // track-id check.
            new AlbumArtLoader().execute();

        } catch (Exception ex) {
            DebugLog.log("测试--", MainActivity.class.getSimpleName() + "#updateTrackInfoByService#" + ex.getMessage());
        }
        if (musicPlayer == null) {
            startMusicService();
        }
    }

    /**
     * Removes the now-playing list with no animation and no header changes. Only the flag and the
     * drag view are reset.
     */
    public void hideDragMenu() {
        if (nowPlayingShown) {
            if (nowPlayingView != null) {
                flContainer.removeView(nowPlayingView);
            }
            nowPlayingShown = false;
            slidingPanel.setDragView(dragPanel);
        }
    }

    /**
     * True only on D-pad devices while backButton, nextButton or backgroundImage has focus.
     */
    public final boolean hasFocusedControl() {
        return this.hasDpadNavigation && (backButton.isFocused() || nextButton.isFocused() || backgroundImage.isFocused());
    }

    /**
     * Animated close of the now-playing list that also restores the header buttons. It does
     * nothing when the list is not shown.
     */
    public final void hideMenuAnimated() {
        if (nowPlayingShown) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.menu_out);
            if (nowPlayingView != null) {
                nowPlayingView.setAnimation(animation);
                flContainer.removeView(nowPlayingView);
            }

            Animation coverAnimation = AnimationUtils.loadAnimation(this, R.anim.menu_out);
            albumArtSmall.startAnimation(coverAnimation);
            albumArtSmall.setVisibility(View.GONE);

            btnMenuClose.setVisibility(View.GONE);
            btnMenuOpen.setVisibility(View.VISIBLE);

            nowPlayingShown = false;
            slidingPanel.setDragView(dragPanel);
        }
    }

    /**
     * Runs after a rewarded video closes. Everything, the coin dialog included, is skipped while
     * MusicUtils.currentPlayer is null. Exceptions other than RemoteException are dropped
     * silently.
     */
    public final void checkPlaybackState() {
        try {
            if (MusicUtils.currentPlayer != null) {
                // isDirty is cleared the first time this branch runs, so the pause broadcast is
                // sent at most once for each pausePlayback.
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

    /**
     * Cycles the repeat modes 0, 2, 1 and back to 0, with a toast for each. Any other value goes
     * to 0. Afterwards the repeat icon is refreshed and widgets are told through UPDATE_MUSIC.
     */
    public final void toggleRepeatMode() {
        if (musicPlayer == null) {
            return;
        }
        try {
            int currentMode = musicPlayer.getRepeatMode();
            if (currentMode == 0) {
                musicPlayer.setRepeatMode(2);
                showToast(R.string.repeat_all_notif);
            } else if (currentMode == 2) {
                musicPlayer.setRepeatMode(1);
                if (musicPlayer.getShuffleState() != 0) {
                    // Entering mode 1 also turns shuffle off, the mirror of toggleShuffle, which
                    // moves repeat 1 to 2 when shuffle comes on.
                    musicPlayer.setShuffle(0);
                    setShuffleButtonImage();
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

    /**
     * Adds 10 coins to the stored balance. On a fresh install the first reward gives 5 + 10 = 15.
     */
    public final void rewardCoins() {
        int coins = (Integer) PrefsUtil.get(this, "ads_coins", 5);
        PrefsUtil.put(this, "ads_coins", coins + 10);
        ToastUtils.show(Toast.makeText(MyApplication.getInstance(),
                getResources().getString(R.string.get_coins_success), Toast.LENGTH_LONG));
    }

    /**
     * Asks before deleting the current track. The confirm listener receives the track id in a
     * one-element array.
     */
    public void showDeleteDialog() {
        long[] ids = new long[1];
        ids[0] = MusicUtils.getCurrentAudioId();
        AlertDialog.Builder mDeleteDialog = new AlertDialog.Builder(this);
        mDeleteDialog.setMessage(R.string.main_delete_content);
        mDeleteDialog.setTitle(R.string.main_delete_promp);
        mDeleteDialog.setPositiveButton(R.string.comfirms, new DeleteConfirmListener(this, ids));
        mDeleteDialog.setNegativeButton(R.string.nos, new DeleteCancelListener(this));
        try {
            mDeleteDialog.create().show();
        } catch (Throwable ex) {
            DebugLog.log("", "异常##" + ex.getMessage());
        }
    }

    // Pauses playing music and marks it, so checkPlaybackState sends the pause command again later.
    public final void pausePlayback() {
        try {
            if (MusicUtils.currentPlayer.isPlaying()) {
                isDirty = true;
                sendBroadcast(new Intent("com.ralvoza.equalizerplayer.musicservicecommand.pause"));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public final void updateLyricVisibility() {
        // Lyrics are on by default when "lyric_enabled" has never been set. Turning them off hides
        // the lyric views and shows bottomBarView instead.
        boolean showLyric = (Boolean) PrefsUtil.get(this, "lyric_enabled", true);
        if (showLyric) {
            reloadLyrics();
            if (bindLyricButton != null) {
                bindLyricButton.setVisibility(View.VISIBLE);
            }
            // Unless the full lyric page is open, the one-line lyric that turning them off hid
            // comes back.
            if (oneLyricView != null && lyricView != null && lyricView.getVisibility() != View.VISIBLE) {
                oneLyricView.setVisibility(View.VISIBLE);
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
     * Without a player, the service is started instead of toggling. After toggling, the progress
     * views and play-state visuals refresh at once rather than on the next tick.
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
                getPlaybackPosition();
                refreshBandState();
            } else {
                startMusicService();
            }
        } catch (RemoteException ignored) {
        }
    }

    /**
     * Removes and hides the banner views that initBanner placed in adContainer.
     */
    public void clearAndHideLyricContainer() {
        if (adContainer != null) {
            adContainer.removeAllViews();
            adContainer.setVisibility(View.GONE);
        }
    }

    /**
     * On Android Q and later, copies each system playlist with a positive id and a name into
     * PlaylistDatabase. Member ids are kept only if MediaStore still returns them, stored with
     * their count. A Favorites entry is added empty if none exists, then UPDATE_LISTVIEW is
     * broadcast.
     */
    public final void initPlaylistForAndroid10() {
        // 把系统的播放列表中仍然可见的歌曲同步到本地数据库
        AppLogger.instance.logInfo("Android10第一次需要添加系统默认的播放列表");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            DebugLog.print("走了这里...");
            List<Playlist> albumList =
                    PlaylistQuery.getPlaylists(this);
            boolean isHasFavorite = false;
            // Nothing is written, and no broadcast is sent, when the system has no playlists.
            if (albumList != null && albumList.size() != 0) {
                if (MyApplication.getInstance().playlistDatabase == null) {
                    MyApplication.getInstance().playlistDatabase = new PlaylistDatabase(this);
                }
                int length = 0;
                StringBuilder sb = new StringBuilder();
                AppLogger.instance.logDebug("这里之前总长度为：" + albumList.size());
                ContentResolver contentResolver = MyApplication.getInstance().getContentResolver();
                for (int i = 0; i < albumList.size(); i++) {
                    if (albumList.get(i).getId() > 0L && albumList.get(i).getName() != null) {
                        List<Long> list =
                                PlaylistQuery.getSongIds(this, albumList.get(i).getId());
                        sb.setLength(0);
                        AppLogger.instance.logDebug(i + "列表里的歌曲数目：" + (list == null ? 0 : list.size()));
                        if (list != null && list.size() != 0) {
                            Uri uri =
                                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                            String[] projection =
                                    new String[]{"_id"},
                                    selectionArgs = new String[1];
                            length = 0;
                            // One MediaStore query per member id. Members 5, 7 and 9 with 7 gone
                            // store "5,9," with a count of 2.
                            for (int count = 0; count < list.size(); count++) {
                                Cursor cursor = null;
                                try {
                                    selectionArgs[0] = String.valueOf(list.get(count));
                                    cursor = contentResolver.query(uri, projection, "_id = ?",
                                            selectionArgs, null);
                                    // The cursor is closed in finally, even when the query throws.
                                    if (cursor != null && cursor.getCount() > 0) {
                                        length++;
                                        sb.append(list.get(count) + ",");
                                        AppLogger.instance.logVerbose("可见！！！");
                                    }
                                } catch (Throwable t) {
                                    AppLogger.instance.logInfo("Error##" + t.getMessage());
                                } finally {
                                    if (cursor != null) {
                                        cursor.close();
                                    }
                                }
                            }
                        } else {
                            sb.append("");
                            length = 0;
                        }
                        Log.d("xxx", "initPlaylistForAndroid10: " + albumList.get(i).toString());
                        // The Favorites check is an exact, case-sensitive name match.
                        if (albumList.get(i).getName().equals("Favorites")) {
                            isHasFavorite = true;
                        }
                        Playlist data = new Playlist();
                        data.setId(albumList.get(i).getId());
                        data.setCount(length);
                        data.setSongIds(sb.toString());
                        data.setName(albumList.get(i).name);
                        MyApplication.getInstance().playlistDatabase.insert(data);
                    }
                }
                DebugLog.log("TEST##", " 有Favorites?" + isHasFavorite);
                if (!isHasFavorite) {
                    Playlist data = new Playlist();
                    data.setCount(0);
                    data.setSongIds("");
                    data.setName("Favorites");
                    MyApplication.getInstance().playlistDatabase.insert(data);
                }
                AppLogger.instance.logInfo("数据库添加完成...这里通知播放列表更新");
                sendBroadcast(new Intent("com.example.music.library.action.UPDATE_LISTVIEW"));
            }
        }
    }

    public final void openVideo() {
        startVideoActivity();
    }

    public final void startVideoActivity() {
        Intent intent = new Intent(this, VideoActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.menu_in, R.anim.menu_stand);
    }

    /**
     * Fades out the full-screen and visualizer buttons. When the visualizer popup is up, its exit
     * button goes too. Each part runs only if that button is currently visible.
     */
    public final void hideControls() {
        if (fullButton.getVisibility() == View.VISIBLE) {
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.full_btn_dismis);
            fullButton.startAnimation(anim);
            fullButton.setVisibility(View.GONE);
            bottomControlButton.setVisibility(View.GONE);
            bottomControlButton.startAnimation(anim);
            fullButtonsVisible = false;
        }
        if (menuPopup != null && menuPopup.isShowing() && fullscreenButton.getVisibility() == View.VISIBLE) {
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.full_btn_dismis);
            fullscreenButton.startAnimation(anim);
            fullscreenButton.setVisibility(View.GONE);
            isPaused = false;
        }
    }

    /**
     * Queues the hide as message 1 on progressHandler, 3000 ms later. cancelProgressUpdate removes
     * it.
     */
    public void scheduleHide() {
        progressHandler.sendEmptyMessageDelayed(1, 3000);
    }

    /**
     * Builds the preset popup but does not show it. The titleText branch of handleClick shows it.
     * The save button appears, and is enabled, only while isActive.
     */
    public void showPresetList() {
        bottomPopup = null;
        // Presets are read again on each build, so newly saved presets appear.
        customEqList = this.adProvider.getPresets(this);
        View listView = getLayoutInflater().inflate(R.layout.preset_list_layout, null);
        playlistListView = (ListView) listView.findViewById(R.id.preset_list);
        btnNext = listView.findViewById(R.id.savepreset);
        if (isActive) {
            btnNext.setVisibility(View.VISIBLE);
            btnNext.setEnabled(true);
        } else {
            btnNext.setVisibility(View.GONE);
            btnNext.setEnabled(false);
        }
        PresetAdapter presetAdapter = new PresetAdapter(this, customEqList);
        View menuBtn = listView.findViewById(R.id.menu_btn);
        menuBtn.setOnClickListener(new MenuButtonClickListener(this));
        btnNext.setOnClickListener(new SavePresetClickListener(this));
        playlistListView.setOnItemClickListener(new PresetItemClickListener(this, presetAdapter));
        playlistListView.setOnItemLongClickListener(new PresetItemLongClickListener(this));
        // Full-screen and focusable, so the popup takes the back key and outside touches. The
        // empty BitmapDrawable background lets outside touches close it.
        bottomPopup = new PopupWindow(listView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        bottomPopup.setOutsideTouchable(true);
        bottomPopup.setBackgroundDrawable(new BitmapDrawable());
        bottomPopup.setFocusable(true);
        try {
            playlistListView.setAdapter(presetAdapter);
        } catch (Throwable t) {
            DebugLog.log("", "Error##" + t.getMessage());
        }
    }

    /**
     * Hides the full lyric page, its background and its correction button, turns off
     * keep-screen-on, and shows the bottom bar and one-line lyric. Nothing happens unless
     * lyricView and bottomBarView both exist.
     */
    public void switchToLyricView() {
        if (lyricView != null && bottomBarView != null) {
            lyricView.setVisibility(View.INVISIBLE);
            lyricView.setKeepScreenOn(false);
            if (addToPlaylistButton != null) {
                addToPlaylistButton.setVisibility(View.INVISIBLE);
            }
            if (headerView != null) {
                headerView.setVisibility(View.INVISIBLE);
            }
            if (controlLayout2.getVisibility() == View.VISIBLE) {
                controlLayout2.setVisibility(View.INVISIBLE);
            }
            if (artistNameText != null) {
                artistNameText.setVisibility(View.VISIBLE);
            }
            bottomBarView.setVisibility(View.VISIBLE);
            oneLyricView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the drawer entries from current state and sets a new MusicManager adapter, so
     * callers need no separate notify. The entries are, in order: party shuffle, sleep timer,
     * widget, slide, marquee, settings, rating.
     */
    public void buildSidebarItems() {
        Resources res = getResources();
        if (menuItems != null && menuItems.size() > 0) {
            menuItems.clear();
        }
        menuItems = new ArrayList<>();
        MusicService service = MusicService.getInstance();
        // Shuffle mode 2 is party shuffle, shown with its on icon.
        if (service != null && service.getShuffleMode() == 2) {
            menuItems.add(new MenuItemData(res.getString(R.string.party_shuffle), R.drawable.setting_party_shuffle_on, false, false));
        } else {
            menuItems.add(new MenuItemData(res.getString(R.string.party_shuffle), R.drawable.sidebar_ic1_random, false, false));
        }
        MenuItemData sleepTimer = new MenuItemData();
        sleepTimer.setHasSwitch(false);
        if (MusicService.sleepTimeMillis == 0) {
            sleepTimer.setTitle(res.getString(R.string.sleep_timer));
        } else {
            // A running timer shows its remaining time. For example, 5400000 ms appears as
            // 01:30:00.
            sleepTimer.setTitle(res.getString(R.string.sleep_timer) + "    " + formatDuration(MusicService.sleepTimeMillis));
        }
        if (MusicService.sleepTimerOn) {
            sleepTimer.setIconRes(R.drawable.setting__sleep_time_on);
        } else {
            sleepTimer.setIconRes(R.drawable.sidebar_ic2_time);
        }
        menuItems.add(sleepTimer);
        menuItems.add(new MenuItemData(res.getString(R.string.widget), R.drawable.sidebar_widget, false, false));
        // The slide entry keeps its dot icon until tapped. After that its switch reads checked
        // when floating is on or forceSlideChecked is set, and forceSlideChecked is consumed.
        if (((Boolean) PrefsUtil.get(MyApplication.getInstance(), "isClick_edge_player", false)).booleanValue()) {
            if (!((Boolean) PrefsUtil.get(MyApplication.getInstance(), "open_floating", false)).booleanValue() && !MusicManager.forceSlideChecked) {
                menuItems.add(new MenuItemData(res.getString(R.string.menu_slide), R.drawable.sidebar_slide, true, false));
            } else {
                MusicManager.forceSlideChecked = false;
                menuItems.add(new MenuItemData(res.getString(R.string.menu_slide), R.drawable.sidebar_slide, true, true));
            }
        } else {
            menuItems.add(new MenuItemData(res.getString(R.string.menu_slide), R.drawable.sidebar_slide_dot, true, false));
        }
        if (((Boolean) PrefsUtil.get(MyApplication.getInstance(), "isClick_marquee", false)).booleanValue()) {
            menuItems.add(new MenuItemData(res.getString(R.string.marquee_title), R.drawable.sidebar_ic_lamp, false, false, true));
        } else {
            menuItems.add(new MenuItemData(res.getString(R.string.marquee_title), R.drawable.sidebar_ic_lamp_dot, false, false, true));
        }
        menuItems.add(new MenuItemData(res.getString(R.string.setting), R.drawable.sidebar_ic3_setting, false, false));
        menuItems.add(new MenuItemData(res.getString(R.string.score), R.drawable.sidebar_ic4_rate_for_us, false, false));
        // A fresh adapter replaces the old one, so the list redraws the new entries.
        musicManager = new MusicManager(this, menuItems);
        trackListView.setAdapter(musicManager);
    }

    /**
     * Finds the lyric line for the play position, or the scan preview position, by a linear
     * search. Line i matches when the position is at or after its time and before line i+1's. With
     * times 0, 5000 and 9000, a position of 6200 gives 1 and 9500 gives 2.
     */
    public int getCurrentLyricIndex() {
        int currentPosition = 0;
        int index = 0;
        if (musicPlayer != null) {
            try {
                if (pendingSeekPosition < 0) {
                    currentPosition = (int) musicPlayer.position();
                } else {
                    currentPosition = (int) pendingSeekPosition;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            int position = currentPosition;
            // A negative position, no lyrics, or no matching line returns 0.
            if (position >= 0 && lyricLines != null) {
                for (int i = 0; i < lyricLines.size(); i++) {
                    if (i < lyricLines.size() - 1) {
                        if (position < lyricLines.get(i).getTime() && i == 0) {
                            index = i;
                            return index;
                        }
                        if (position >= lyricLines.get(i).getTime() && position < lyricLines.get(i + 1).getTime()) {
                            index = i;
                            return index;
                        }
                    }
                    if (i == lyricLines.size() - 1 && position >= lyricLines.get(i).getTime()) {
                        index = i;
                        return index;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Estimates the drawer's scroll in pixels as the hidden part of the first row plus the rows
     * above it times its height. The estimate is exact only when all rows share one height. First
     * visible row 3, height 120 and top -40 give 40 + 360 = 400.
     */
    public int getListScrollOffset() {
        View firstChild = trackListView.getChildAt(0);
        if (firstChild == null) {
            return 0;
        }
        int firstVisibleItem = trackListView.getFirstVisiblePosition();
        return (-firstChild.getTop()) + (firstVisibleItem * firstChild.getHeight());
    }

    /**
     * Reads the launch intent's action once at startup. onNewIntent handles search for later
     * intents.
     */
    public final void initAction() {
        if (getIntent() != null) {
            String action = getIntent().getAction();
            if (action == null) {
                return;
            }
            DebugLog.log("测试--", "#MainActivity#initAction#action=" + action);
            if (action.equals("com.ralvoza.equalizerplayer.search_songs")) {
                searchRequested = true;
                DebugLog.log("测试--", "#MainActivity#initAction#搜索");
            } else if (action.equals("com.ralvoza.equalizerplayer.PLAYBACK_VIEWER")) {
                isSearchOpen = true;
            }
        }
    }

    /**
     * The ad SDKs are set up only when ads are enabled, and ad audio is muted. The promotion list
     * loads asynchronously and arrives in onAppInfoLoaded.
     */
    public final void initAds() {
        if (ActivityUtils.isAdEnabled()) {
            AdsManager.getInstance().preload(this, 4, false);
            initBanner();
            try {
                MobileAds.initialize(this);
                MobileAds.setAppMuted(true);
            } catch (Throwable t) {
                DebugLog.log("", "Error##" + t.getMessage());
            }
        }
        if (!ActivityUtils.isPromotionDisabled()) {
            PromotionSDK.init(this, this, "V2/MediaAppList.xml");
            PromotionSDK.startAppInfoLoadTask(this);
        }
    }

    /**
     * The banner is requested only when both AdEnabledChecker and ActivityUtils allow ads.
     * BannerAdListener receives its outcome.
     */
    public void initBanner() {
        MyApplication myApplication = MyApplication.getInstance();
        if (AdEnabledChecker.isEnabled(myApplication)) {
            try {
                adContainer = (LinearLayout) findViewById(R.id.adview);
                if (ActivityUtils.isAdEnabled()) {
                    AdsManager.getInstance().showBanner(this, adContainer, new BannerAdListener(this));
                }
            } catch (Exception e) {
                DebugLog.log("测试", "--异常#MainActivity#initBanner#" + e.getMessage());
            }
        }
    }

    /**
     * Volume keys on this screen adjust the music stream. This method fetches the system services
     * that findView and the timers need and registers three receivers, each of which onDestroy
     * unregisters.
     */
    public final void initServices() {
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        headsetReceiver = new VolumeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        registerReceiver(headsetReceiver, filter);
        registerActionFilters();
        registerPlaybackReceiver();
    }

    /**
     * Loads settings into fields and registers for later preference changes. It also loads the
     * presets, keeps the stored language in step with the device, and prepares storage-dependent
     * data.
     */
    public final void initPreferences() {
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        preferences.registerOnSharedPreferenceChangeListener(this);
        AppConfigManager.getInstance().setCallbacks(this);
        adProvider = AppConfigManager.getInstance().getPresetFactory().create(this);
        handlerPaused = false;
        // isShowtip decides whether the first library page opened shows the swipe-back toast.
        showSwipeBackTip = preferences.getBoolean("isShowtip", true);
        slideRightToBack = preferences.getBoolean("enable_swipe_back", true);
        enableVibration = preferences.getBoolean("vibration_enabled", true);
        try {
            adProvider = AppConfigManager.getInstance().getPresetFactory().create(this);
            customEqList = adProvider.getPresets(this);
            // The device language is stored on every run. When it differs from the stored value,
            // LanguageUtil reapplies the language.
            String l = Locale.getDefault().getLanguage();
            if (!l.equals((String) PrefsUtil.get(MyApplication.getInstance(), "language", l))) {
                // Stored first: update applies the stored language.
                PrefsUtil.put(MyApplication.getInstance(), "language", l);
                LanguageUtil.update(this);
            }
            PrefsUtil.put(MyApplication.getInstance(), "language", l);
        } catch (Exception e) {
            DebugLog.log("测试", "--异常#MainActivity#create-Language#" + e.getMessage());
            // If loading the presets fails, the store is cleared and refilled with the defaults
            // before the list is read again.
            adProvider = AppConfigManager.getInstance().getPresetFactory().create(this);
            adProvider.clear();
            adProvider.initDefaults(this);
            customEqList = adProvider.getPresets(this);
        }
        // Below Android Q, the lyric folder is created when storage permission is held. On Q and
        // later, the first launch copies the system playlists on a background thread.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (PermissionUtil.hasPermissions(this, Permissions.STORAGE)) {
                File android_10Dir = new File(lrcDir);
                if (!android_10Dir.exists()) {
                    android_10Dir.mkdirs();
                }
            }
        } else if (StoragePermissionChecker.isGranted(MyApplication.getInstance())) {
            //第一次打开时在子线程中初始化播放列表
            if ((Boolean) PrefsUtil.get(MyApplication.getInstance(), "isFirstForAndroid10", true)) {
                Thread thread = new Thread(new PlaylistInitTask(this), "\u200bcom.ralvoza.equalizerplayer.MainActivity");
                ThreadNamer.setName(thread, "\u200bcom.ralvoza.equalizerplayer.MainActivity");
                thread.start();
            }
        }
    }

    /**
     * Play-state, widget, sleep-timer, lyric and cover updates for mediaReceiver.
     */
    public final void registerPlaybackReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.ralvoza.equalizerplayer.UPDATE_PLAY_STATE");
		filter.addAction("com.ralvoza.equalizerplayer.UPDATE_MUSIC_INFO");
		filter.addAction("com.ralvoza.equalizerplayer.LIST_WIDGET_RELOAD");
		filter.addAction("com.ralvoza.equalizerplayer.sleep.timer.change");
		filter.addAction("cn.dravedor.musicplaypro.startvideo");
		filter.addAction("fenvaro.musiclibrary.music.utils.LyricUtils_UPDATE_REPLACE_LYRIC");
		filter.addAction("com.ralvoza.equalizerplayer.delete.all.play.music");
		filter.addAction("com.ralvoza.equalizerplayer.update.cover");
		filter.addAction("com.ralvoza.equalizerplayer.reset.cover");
		// A copy of the filter is registered, not exported on Android 13 and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(mediaReceiver, new IntentFilter(filter), RECEIVER_NOT_EXPORTED); else registerReceiver(mediaReceiver, new IntentFilter(filter));
	}

    /**
     * Builds the full-screen visualizer popup. Any earlier visualizer is released first. The
     * popup's own view is linked to the service's audio session when RECORD_AUDIO is granted, and
     * hidden otherwise or if linking fails. Session 0 is used when no service exists.
     */
    public final void setupVisualizerPopup() {
		menuPopup = null;
		View llPop = getLayoutInflater().inflate(R.layout.visualizer_layout, null);
		if(visualizerView != null) {
			visualizerView.release();
			visualizerView = null;
		}
		visualizerView = (VisualizerView) llPop.findViewById(R.id.visualizer);
		boolean granted = (PackageManager.PERMISSION_GRANTED == this.getPackageManager().checkPermission(
				"android.permission.RECORD_AUDIO", this.getPackageName()));
		if(granted) {
			try {
				int sId = 0;
				if(MusicService.getInstance() != null) {
					sId = MusicService.getInstance().getAudioSessionId();
				}
				visualizerView.link(sId);
				changeVisualizer(null);
			} catch (Exception e) {
				visualizerView.setVisibility(View.GONE);
			}
		} else {
			visualizerView.setVisibility(View.GONE);
		}

		// The touch and click listeners make the popup's visualizer behave like the main one.
		visualizerView.setOnClickListener(visualizerClickListener);

		visualizerView.setOnTouchListener(visualizerTouchListener);

		fullscreenButton = (ImageView) llPop.findViewById(R.id.unfull);
		fullscreenButton.setOnClickListener(new FullscreenClickListener(MainActivity.this));
		fullscreenButton.setVisibility(View.VISIBLE);
		// isPaused is true while the exit button is visible, and hideControls clears it after the
		// scheduled hide.
		isPaused = true;
		Animation panelIn = AnimationUtils.loadAnimation(MainActivity.this, R.anim.full_btn_show);
		fullscreenButton.startAnimation(panelIn);
		// 停止定时器
		cancelProgressUpdate();
		scheduleHide();
		menuPopup = new PopupWindow(llPop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		menuPopup.setOutsideTouchable(true);
		menuPopup.setBackgroundDrawable(new BitmapDrawable());
		menuPopup.setFocusable(true);
		menuPopup.setOnDismissListener(new PopupDismissListener(this));
        menuPopup.setAnimationStyle(R.style.popwin_anim_style1);
	}
    
    /**
     * Loads an ad only after showRewardDialog has created the instance. Otherwise it does nothing.
     */
    public final void loadRewardedAd() {
        RewardedVideoAd rewardedVideoAd = this.rewardedVideoAd;
        if (rewardedVideoAd != null) {
          rewardedVideoAd.loadAd("ca-app-pub-0000000000000000/0000000000",
              new AdRequest.Builder().build());
        }
      }
   
    /**
     * LyricRefreshTask runs on the UI thread, so worker threads such as LyricLoader call this.
     */
    public final void updateLyricsOnUiThread() {
		runOnUiThread(new LyricRefreshTask(this));
	}
	
   /**
    * Pops one level of the menu stack on mainContainer: -3 to -2, -2 to -1, -1 to 0. It returns
    * false at home or for any other index.
    */
   public boolean dismissMenuView() {
		switch(activeTabIndex) {
		case -3:
			Animation down = AnimationUtils.loadAnimation(this, R.anim.menu_out);
			if(equalizerMenuView != null) {
				activeMenuView.setAnimation(down);
			}
			mainContainer.removeView(equalizerMenuView);
			activeTabIndex = -2;
			return true;
		case -2:
			Animation down2 = AnimationUtils.loadAnimation(this, R.anim.menu_out);
			if(equalizerMenuView != null) {
				activeMenuView.setAnimation(down2);
			}
			mainContainer.removeView(bottomBarView);
			activeTabIndex = -1;
			return true;
		case -1:
			Animation down3 = AnimationUtils.loadAnimation(this, R.anim.menu_out);
			if(equalizerMenuView != null) {
				activeMenuView.setAnimation(down3);
			}
			mainContainer.removeView(activeMenuView);
			activeTabIndex = 0;
			if(searchButton.getVisibility() == View.GONE) {
				searchButton.setVisibility(View.VISIBLE);
			}
			return true;
		default:
			return false;
		}
	}

   /**
    * Used as pendingAction 2 once the record permission is settled. Nothing happens while unbound.
    * Otherwise the visualizer is released and VisualizerHelper.launch is called with 0 and false.
    */
   public void stopVisualizer() {
		if(musicPlayer == null) {
			return;
		}
		if(visualizerView != null) {
			visualizerView.release();
			visualizerView = null;
		}
		VisualizerHelper.launch(this, 0, false);
	}

    /**
     * Refreshes the time text, seek bar and lyric position, and returns the delay in milliseconds
     * until the next refresh. It returns 500 while unbound or if the binder fails.
     */
    public final long getPlaybackPosition() {
		if(musicPlayer == null) {
			return 500;
		}
		try {
			long pos = 0;
			// During a scan the preview position is shown instead of the player's.
			if(pendingSeekPosition >= 0) {
				pos = pendingSeekPosition;
			} else {
				pos = musicPlayer.position();
			}
			if((pos >= 0) && (durationMs > 0)) {
				long nowPos = pos;
				currentTimeText.setText(MusicUtils.formatTime(this, nowPos / 1000));
				// The bar is set in thousandths of the track: 45000 of 180000 ms gives 250.
				int progress = (int) (1000 * nowPos / durationMs);
				progressSeekBar.setProgress(progress);
				if((null != lyricView) && (oneLyricView != null)) {
					// When the track has changed, the stale lyrics are dropped until reloadLyrics
					// fetches the new ones.
					boolean trackChanged = (currentTrackId != MusicUtils.getCurrentAudioId());
					if(trackChanged) {
						if (lyricLines != null) {
							lyricLines.clear();
						}
						oneLyricView.reset();
					} else {
						if(lyricLines != null && lyricLines.size() > 0) {
							// 设置歌词
							lyricView.setLyricList(lyricLines);
							oneLyricView.setLyricList(lyricLines);
							if(footerView.getVisibility() == View.VISIBLE) {
								if(!oneLyricView.getText().toString().isEmpty()) {
									oneLyricView.setText("");
								}
								if(!lyricView.getText().toString().isEmpty()) {
									lyricView.setText("");
								}
								oneLyricView.setIndex(getCurrentLyricIndex());
								lyricView.setIndex(getCurrentLyricIndex());
							} else {
								if(!oneLyricView.getText().toString().isEmpty()) {
									oneLyricView.setText("");
								}
								if(!lyricView.getText().toString().isEmpty()) {
									lyricView.setText("");
								}
								oneLyricView.setIndex(getCurrentLyricIndex());
								lyricView.setIndex(getCurrentLyricIndex());
							}
						} else {
							// With no lyrics, isAdShown picks between reposting the lyric refresh
							// and showing loadingMessage.
							if(isAdShown) {
								updateLyricsOnUiThread();
							} else {
								lyricView.setLyricList(null);
								oneLyricView.setLyricList(null);
								oneLyricView.reset();
								lyricView.setText(loadingMessage);
							}
						}
					}
				}
				// 是否播放，显示当前播放进度
				if(this.musicPlayer.isPlaying()) {
					currentTimeText.setVisibility(View.VISIBLE);
				}
			} else {
				// An unknown duration shows --:-- and a full bar.
				currentTimeText.setText("--:--");
				progressSeekBar.setProgress(1000);
			}
			// calculate the number of milliseconds until the next full second,
			// so
			// the counter can be updated at just the right time
			long remaining = 1000 - (pos % 1000);
			// approximate how often we would need to refresh the slider to
			// move it smoothly
			int width = progressSeekBar.getWidth();
			// Remaining time to the next whole second, for example 700 ms at position 12300, is
			// compared with the time one pixel of the bar represents.
			if(width == 0) {
				//如果取不到宽度，则按320计算
				width = 320;
			}
			// A 180000 ms track on a 600 px bar gives 300 ms, which is less than 700, so 300 is
			// returned. A 600000 ms track gives 1000, so the 700 to the next second wins. The
			// result is never below 20 ms.
			long smoothUpdateDelay = durationMs / width;
			if(smoothUpdateDelay > remaining) {
				return remaining;
			}
			if(smoothUpdateDelay < 20) {
				return 20;
			}
			return smoothUpdateDelay;
		} catch (final RemoteException e) {
		}
		return 500;
	}

	/**
	 * Below Android M, permissions are granted at install, so nothing is asked and
	 * permissionGranted is not touched here.
	 */
	public final void requestStoragePermission() {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
			} else {
				MusicUtils.permissionGranted = true;
			}
		}
	}

	/**
	 * Runs pendingAction at once when permission is already held or the device is below M.
	 * Otherwise the action waits for result 125.
	 */
	public final void requestRecordAudioPermission() {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if(checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
				requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 125);
			} else {
				if(pendingAction == 1) {
					slidingPanel.expandPanel();
				} else if(pendingAction == 2) {
					stopVisualizer();
				}
			}
		} else {
			if(pendingAction == 1) {
				slidingPanel.expandPanel();
			} else if(pendingAction == 2) {
				stopVisualizer();
			}
		}
	}

    /**
     * Rebuilds the drawer menu while keeping its scroll: the offset is measured before the adapter
     * is replaced, then restored by placing row 0 at minus that offset.
     */
    public final void refreshPlayState() {
    	sidebarScrollY = getListScrollOffset();
    	buildSidebarItems();
    	trackListView.setSelectionFromTop(0, -sidebarScrollY);
    }

	/**
	 * Inflates the ten- or five-band equalizer stub, as ActivityUtils.isTenBandEq selects, and
	 * binds the result through the eq controller. ViewStub.inflate removes the stub from the
	 * layout, so a second call finds it null and lands in the catch.
	 */
	@Override
	public void loadLayoutForFiveOrTen() {
		eqFiveStub = (ViewStub) findViewById(R.id.vs_eq_for_five);
		eqTenStub = (ViewStub) findViewById(R.id.vs_eq_for_ten);
		DebugLog.print("这里loadLayoutForFiveOrTen");
		if(eqFiveStub == null && eqTenStub == null) {
			DebugLog.log(MainActivity.class.getSimpleName(), "糟了，这里eqFor5或eqFor10为空了！");
		}
		try {
			if (ActivityUtils.isTenBandEq()) {
				eqTenStub.inflate();
				eqTenStub.setOnInflateListener(this);
				inflatedEqView = findViewById(R.id.inflated_eq_for_ten);
				DebugLog.log(getClass().getSimpleName(), "#loadLayoutForFiveOrTen#加载10条EQ布局哦");
				AppConfigManager.getInstance().getEqController().bind(this, inflatedEqView);
			} else {
				eqFiveStub.inflate();
				DebugLog.log(getClass().getSimpleName(), "#loadLayoutForFiveOrTen#加载5条EQ布局呀");
				eqFiveStub.setOnInflateListener(this);
				inflatedEqView = findViewById(R.id.inflated_eq_for_five);
				AppConfigManager.getInstance().getEqController().bind(this, inflatedEqView);
			}
		} catch (Throwable e) {
			DebugLog.log("MainActivity", "findView#异常##" + e.getMessage());
		}
	}

	/**
	 * Applies the theme stored on the drawer adapter through DialogHelper.
	 */
	public void applyPlayerTheme() {
		DialogHelper.applyTheme(this, musicManager.theme);
	}

	/**
	 * The marquee animation runs only while the setting is on and the service is playing. Without
	 * a service it is switched off. Nothing changes while the activity is finishing.
	 */
	public void resetSweepGradientView() {
		if(MusicService.getInstance() != null) {
			SharedPreferences pre = getSharedPreferences("setting_preference", Context.MODE_PRIVATE);
			boolean marqueeEnabled = marquee.MarqueeUtils.isEnabled(this);
			DebugLog.log("测试--", "#MainActivity#resetSweepGradientView#执行了呀");
			if(!isFinishing()) {
				DialogHelper.setMarqueeEnabled(this, marqueeView, marqueeEnabled && MusicService.getInstance().isPlaying());
			}
		} else {
			if(!isFinishing()) {
				DialogHelper.setMarqueeEnabled(this, marqueeView, false);
			}
		}
	}
	
	/**
	 * Relinks the main visualizer after VisualizerDarkBgActivity sets its static
	 * needResetVisualizer flag. The visualizer view is looked up again if it was released.
	 */
	public void resetVisualizer() {
		boolean isLink = VisualizerDarkBgActivity.needResetVisualizer;
        if(isLink) {
			DebugLog.log("测试", "这里重置频谱~");
			if(visualizerView == null) {
				visualizerView = (VisualizerView)findViewById(R.id.visualizer_view);
			}
			// The relink proceeds unless the settings screen switched the visualizer off.
			boolean enabled = preferences.getBoolean("visualizer_enabled", true);
			if(enabled) {
				if(visualizerView != null) {
					try {
						if (visualizerView != null) {
							visualizerView.release();
						}
					} catch (Throwable e) {
						DebugLog.log("", "release异常##" + e.getMessage());
					}
					try {
						if(StoragePermissionChecker.isGranted(MyApplication.getInstance())) {
							try {
								DebugLog.log("", "##开始link");
								int sId = 0;
								if(MusicService.getInstance() != null) {
									sId = MusicService.getInstance().getAudioSessionId();
								}
								visualizerView.link(sId);
								changeVisualizer(null);
							} catch (Exception e) {
								DebugLog.log("测试", "异常#MainActivity#osc#" + e.getMessage());
								visualizerView.setVisibility(View.GONE);
							}
						} else {
							visualizerView.setVisibility(View.GONE);
						}
					} catch (Throwable e) {
						DebugLog.log("", "release异常##" + e.getMessage());
					}
				}
			}
			// The flag is cleared whether or not relinking ran, so the reset happens once for each
			// request.
			VisualizerDarkBgActivity.needResetVisualizer = false;
		}
	}

	/**
	 * Restores the expanded panel's header to its default look on resume. It does nothing while
	 * the panel is collapsed or missing.
	 */
	public final void setSlidingPanelDefault() {
		try {
			if(slidingPanel == null || !panelExpanded) {
				return;
			} else {
				panelExpanded = true;
			}
			// isDialogShown is cleared so the next home-level back press can show the exit dialog.
			isDialogShown = false;
			DebugLog.log("测试--", "MainActivity#slidingUpPanelLayout#setSlingUpPanelDefault...");
			// 专辑封面
			if(albumArtLarge.getVisibility() == View.VISIBLE) {
				albumArtLarge.setVisibility(View.GONE);
			}
			// 歌词页面
			if(lyricPageView.getVisibility() == View.VISIBLE) {
				lyricPageView.setVisibility(View.GONE);
			}
			if(likeButton.getVisibility() == View.GONE) {
				likeButton.setVisibility(View.VISIBLE);
			}
			// With nowPlayingShown the small cover replaces the menu buttons; otherwise the buttons
			// are shown with the list icon.
			if(nowPlayingShown) {
				//小专辑封面
				btnMenuClose.setVisibility(View.GONE);
				btnMenuOpen.setVisibility(View.GONE);
				String uri = MusicUtils.getAlbumArtUri(MusicUtils.getCurrentAudioId(), MusicUtils.getCurrentAlbumId())
						.toString();
				Glide.with(this).load(uri).centerCrop().placeholder(R.drawable.default_cover)
						.error(R.drawable.default_cover).into(albumArtSmall);
				albumArtSmall.setVisibility(View.VISIBLE);
				albumArtSmall.setPadding(16, 16, 16, 16);
			} else {
				albumArtSmall.setVisibility(View.GONE);
				//菜单按钮
				btnMenuClose.setImageResource(R.drawable.ic8_list);
				btnMenuClose.setPadding(0, 0, 0, 0);
				btnMenuClose.setVisibility(View.GONE);
				btnMenuOpen.setVisibility(View.VISIBLE);
			}
			if(moreButton.getVisibility() == View.GONE) {
				moreButton.setVisibility(View.VISIBLE);
			}
			// Both header buttons are made fully opaque.
			btnMenuClose.setAlpha(255);
			likeButton.setAlpha(255);
		} catch (Exception ex) {
			DebugLog.log("测试", "--异常#MainActivity#setPanelLayoutDefault#" + ex.getMessage());
		}
	}

	/**
	 * Brings the play-state visuals in line with playback: marquee, shuffle icon and drawer,
	 * equalizer animations of the mini view, the open library page and the now-playing list, and
	 * the play or pause icons.
	 */
	public final void refreshBandState() {
		DebugLog.log("", "##pause");
		try {
			// The marquee and the silent-output check use the service instance. The icon updates
			// below use the binder.
			if(MusicService.getInstance() != null) {
				boolean playing = MusicService.getInstance().isPlaying();
				if(playing) {
					updateMarquee(true);
				} else {
					updateMarquee(false);
				}
				// Only before the first playback seen: a playing state with no active music output
				// resets the audio controller and skips to the next track.
				if(!isRunning) {
					if(playing) {
						isRunning = true;
						if(audioManager == null) {
							audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
						}
						// 状态为播放但系统没有音频输出时，切到下一首
						if(!audioManager.isMusicActive() && MusicService.getInstance() != null) {
							DebugLog.log("", "#ERROR#occu exception please gotoNext.");
							AppConfigManager.getInstance().getAudioController().reset();
							MusicService.getInstance().skipTrack(true);
							MusicService.getInstance().play();
							// Returning here skips the icon and animation updates for this call.
							return;
						}
					}
				}
			}
			// Shuffle 0 is ordered play, 2 is party shuffle, and any other value shows the random
			// icon.
			if (musicPlayer != null) {
				int shuffle = musicPlayer.getShuffleState();
				switch (shuffle) {
					case 0:
						shuffleButton.setImageResource(R.drawable.eq2_order_play);
						break;
					case 2:
						shuffleButton.setImageResource(R.drawable.ic_mp_partyshuffle_on_btn);
						break;
					default:
						shuffleButton.setImageResource(R.drawable.eq_random_play);
						break;
				}
				buildSidebarItems();
				trackListView.invalidate();
			}
			// 更新播放状态
			if(musicPlayer != null && musicPlayer.isPlaying()) {
				if(equalizerMini == null) {
					return;
				}
				equalizerMini.animateBars();
				//更新相应的音柱图动画
				if(currentPage == 0) {
					// Pages 0, 3 and 2 expose their own EqualizerView. For other pages the view
					// used last time is kept.
					equalizerView = TrackBrowserRecyclerActivity.equalizerView;
				} else if(currentPage == 3) {
					equalizerView = AlbumBrowserActivity.equalizerView;
				} else if(currentPage == 2) {
					equalizerView = ArtistAlbumBrowserActivity.equalizerView;
				}
				if(equalizerView != null) {
					equalizerView.animateBars();
				}
				backgroundImage.setImageResource(R.drawable.eq4_play);
				// The collapsed header shows the pause icon while playing. When expanded, the
				// now-playing list's bars animate instead.
				if(!panelExpanded){
					btnMenuClose.setImageResource(R.drawable.ic_bar_pause);
					btnMenuClose.setPadding(0, 0, 0, 0);
				} else {
					if(nowPlayingShown) {
						if(NowPlayingRecyclerActivity.equalizerView != null) {
							NowPlayingRecyclerActivity.equalizerView.animateBars();
						}
					}
				}
			} else {
				if(equalizerMini == null) {
					return;
				}
				// 更改停止按钮
				backgroundImage.setImageResource(R.drawable.eq5_stop);
				equalizerMini.stopBars();
				if(currentPage == 0) {
					equalizerView = TrackBrowserRecyclerActivity.equalizerView;
				} else if(currentPage == 3) {
					equalizerView = AlbumBrowserActivity.equalizerView;
				} else if(currentPage == 2) {
					equalizerView = ArtistAlbumBrowserActivity.equalizerView;
				}
				if(equalizerView != null) {
					equalizerView.stopBars();
				}
				if(NowPlayingRecyclerActivity.equalizerView != null) {
					if(panelExpanded) {
						if(nowPlayingShown) {
							NowPlayingRecyclerActivity.equalizerView.stopBars();
						}
					}
				}
				// When paused, the collapsed header shows the play icon.
				if(!panelExpanded) {
					//如果关闭的话，则切换图标
					btnMenuClose.setImageResource(R.drawable.ic_bar_play);
					btnMenuClose.setPadding(0, 0, 0, 0);
				}
			}
		} catch (final RemoteException ex) {
		}
	}
	
	/**
	 * Shows the repeat mode on repeatButton: 1 is single, 2 is list, and 0 or any other value is
	 * loop off.
	 */
	public final void refreshEqButton() {
		if (musicPlayer == null){
			return;
		}
		
		try {
			int mode = musicPlayer.getRepeatMode();
			if (mode != 0) {
				switch(mode) {
				case 1:
					repeatButton.setImageResource(R.drawable.eq8_single_cycle);
					break;
				case 2:
					repeatButton.setImageResource(R.drawable.eq7_circulation_listing);
					break;
				default:
					repeatButton.setImageResource(R.drawable.eq9_loop_closed);
				}
			} else {
				repeatButton.setImageResource(R.drawable.eq9_loop_closed);
			}
		} catch (RemoteException ex) {
		}
	}

    /** Shows the shuffle mode reported by the bound playback service. */
    public void setShuffleButtonImage() {
        if (musicPlayer == null) {
            return;
        }
        try {
            int shuffleMode = musicPlayer.getShuffleState();
            if (shuffleMode != 0) {
                if (shuffleMode != 2) {
                    shuffleButton.setImageResource(R.drawable.eq_random_play);
                } else {
                    shuffleButton.setImageResource(R.drawable.ic_mp_partyshuffle_on_btn);
                }
            } else {
                shuffleButton.setImageResource(R.drawable.eq2_order_play);
            }
            buildSidebarItems();
            trackListView.invalidate();
        } catch (RemoteException ex) {
        }
    }

    /**
     * This gives the same image mapping as setShuffleButtonImage, but reads the service object
     * directly instead of the bound interface. It does nothing while MusicService.getInstance() is
     * null. Any exception, not just RemoteException, is logged and leaves the button unchanged.
     */
    public void setShuffleButtonImageByService() {
        MusicService musicService = MusicService.getInstance();
        if (musicService == null) {
            return;
        }
        try {
            int shuffleState = musicService.getShuffleMode();
            if (shuffleState != 0) {
                if (shuffleState != 2) {
                    shuffleButton.setImageResource(R.drawable.eq_random_play);
                } else {
                    shuffleButton.setImageResource(R.drawable.ic_mp_partyshuffle_on_btn);
                }
            } else {
                shuffleButton.setImageResource(R.drawable.eq2_order_play);
            }
            buildSidebarItems();
            trackListView.invalidate();
        } catch (Exception e) {
            DebugLog.d(MainActivity.class.getSimpleName(), "--setShuffleButtonImageByService异常##" + e.getMessage());
        }
    }

    /**
     * Attaches listeners once findView has bound the views. The null checks skip views that were
     * not bound. The calls from ivLyric onward use their views directly, so an exception there is
     * caught by initActivity and the bindings after it are skipped.
     */
    public void bindClickListeners() {
        if (searchButton != null) {
            searchButton.setOnClickListener(this);
        }
        if (giftBadgeView != null) {
            giftBadgeView.setOnClickListener(this);
        }
        if (bottomBarView != null) {
            bottomBarView.setOnClickListener(this);
        }
        if (allSongsButton != null) {
            allSongsButton.setOnClickListener(this);
        }
        if (folderButton != null) {
            folderButton.setOnClickListener(this);
        }
        if (artistButton != null) {
            artistButton.setOnClickListener(this);
        }
        if (albumButton != null) {
            albumButton.setOnClickListener(this);
        }
        if (controlLayout != null) {
            controlLayout.setOnClickListener(this);
        }
        if (extraLayout != null) {
            extraLayout.setOnClickListener(this);
        }
        if (artistText != null) {
            artistText.setOnClickListener(this);
        }
        if (likeButton != null) {
            likeButton.setOnClickListener(this);
        }
        if (albumInfoView != null) {
            albumInfoView.setOnClickListener(this);
        }
        if (fullButton != null) {
            fullButton.setOnClickListener(this);
        }
        // Held buttons repeat their action every 260 ms
        if (backButton != null) {
            // Held back and next buttons call their repeat listeners every 260 ms.
            backButton.setRepeatListener(backRepeatListener, 260L);
        }
        if (nextButton != null) {
            nextButton.setRepeatListener(nextRepeatListener, 260L);
        }
        if (backButton != null) {
            backButton.setOnClickListener(backClickListener);
        }
        if (backgroundImage != null) {
            backgroundImage.setOnClickListener(backgroundClickListener);
        }
        if (nextButton != null) {
            nextButton.setOnClickListener(nextClickListener);
        }
        // Both header buttons and the small cover share eqToggleClickListener.
        if (btnMenuClose != null) {
            btnMenuClose.setOnClickListener(eqToggleClickListener);
        }
        if (btnMenuOpen != null) {
            btnMenuOpen.setOnClickListener(eqToggleClickListener);
        }
        if (shuffleButton != null) {
            shuffleButton.setOnClickListener(shuffleClickListener);
        }
        if (titleText != null) {
            titleText.setOnClickListener(this);
        }
        if (moreButton != null) {
            moreButton.setOnClickListener(this);
        }
        if (repeatButton != null) {
            repeatButton.setOnClickListener(repeatClickListener);
        }
        if (progressSeekBar != null) {
            progressSeekBar.setOnSeekBarChangeListener(progressChangeListener);
        }
        if (visualizerView != null) {
            visualizerView.setOnClickListener(visualizerClickListener);
        }
        if (visualizerView != null) {
            visualizerView.setOnTouchListener(visualizerTouchListener);
        }
        if (oneLyricView != null) {
            oneLyricView.setOnClickListener(oneLyricClickListener);
        }
        if (albumArtSmall != null) {
            albumArtSmall.setOnClickListener(eqToggleClickListener);
        }
        if (bindLyricButton != null) {
            bindLyricButton.setOnClickListener(lyricActionClickListener);
        }
        if (lyricView != null) {
            lyricView.setOnClickListener(lyricClickListener);
        }
        if (addToPlaylistButton != null) {
            addToPlaylistButton.setOnClickListener(lyricActionClickListener);
        }
        if (albumArtBlur != null) {
            albumArtBlur.setOnClickListener(panelClickListener);
        }
        // Lyric button, play button and lyric scroll get listeners built here, not stored in
        // fields.
        ivLyric.setOnClickListener(new LyricButtonClickListener(this));
        playButton.setOnClickListener(new PlayPauseClickListener(this));
        lyricView.setOnLyricListener(new LyricScrollListener(this));

        menuButton.setOnClickListener(new HomeTopClickListener(this));
        slidingPanel.setPanelSlideListener(new PanelSlideHandler(this));
        albumText.setOnClickListener(new AlbumTextClickListener(this));
        artistText2.setOnClickListener(new ArtistTextClickListener(this));
        yearText.setOnClickListener(new YearTextClickListener(this));
        albumText2.setOnClickListener(new AlbumText2ClickListener(this));
        fileSizeText.setOnClickListener(new FileSizeTextClickListener(this));
        bitrateText.setOnClickListener(new BitrateTextClickListener(this));
        ivVolume.setOnClickListener(new QueueClickListener(this));
        panBar.setOnSeekBarChangeListener(new PanChangeListener(this));

        footerView.setOnClickListener(new FooterClickListener(this));

        // The menu is built before the drawer click listener is attached, so the first tap already
        // finds entries in menuItems.
        buildSidebarItems();
        // 设置列表点击事件
        trackListView.setOnItemClickListener(this);
        drawerLayout.setDrawerListener(drawerListener);
    }

    /**
     * Reads the shared EqualizerState. The effect bars act only while this is on.
     */
    public boolean isEqualizerOn() {
        return EqualizerState.getInstance().isEnabled();
    }

    public final void initActivity() {
        // instance is set before anything else so that code run during startup can already reach
        // this activity.
        instance = this;
        // Binding starts first, so the service can connect while the rest of startup runs.
        startMusicService();
        initAds();
        initPreferences();

        try {
            findView();
        } catch (Throwable ex) {
            DebugLog.d("", "Error##" + ex.getMessage());
        }
        try {
            bindClickListeners();
        } catch (Throwable ex) {
            DebugLog.d("", "Error##" + ex.getMessage());
        }
        // The first track display and the first progress refresh follow once the views are bound.
        updateTrackInfo();
        scheduleProgressUpdate(getPlaybackPosition());
    }

    /** 封面选取对话框 */
    public final void showCoverDialog() {
        final AlertDialog dlg = new AlertDialog.Builder(this).create();
        /** 动态加载自定义布局 */
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_get_cover, null);
        dlg.setView(view);
        try {
            dlg.show();
        } catch (Throwable ex) {
            DebugLog.d("", "异常##" + ex.getMessage());
        }

        TextView tv_cover_reset = (TextView) view.findViewById(R.id.tv_cover_reset);
        TextView tv_cover_online = (TextView) view.findViewById(R.id.tv_cover_online);
        TextView tv_cover_local = (TextView) view.findViewById(R.id.tv_cover_local);
        // The cover source comes from the default cover and is handed to the online search option.
        final CoverSource coverSource =
                MusicUtils.getCoverSource(MainActivity.this, MusicUtils.getDefaultCover());

        // Each option gets the dialog, so it can close the dialog after acting.
        tv_cover_reset.setOnClickListener(new CoverResetListener(this, dlg));
        tv_cover_online.setOnClickListener(new CoverOnlineListener(this, coverSource, dlg));
        tv_cover_local.setOnClickListener(new LocalCoverListener(this, dlg));
    }

    /** Shows the dot on the top button until both the edge player and the marquee were opened. */
    public final void updateHomeTopButton() {
        if (menuButton == null) {
            return;
        }
        boolean isClickEdge = (Boolean) PrefsUtil.get(MyApplication.getContext(), "isClick_edge_player", false);
        boolean isClickMarquee = (Boolean) PrefsUtil.get(MyApplication.getContext(), "isClick_marquee", false);
        ((Boolean) PrefsUtil.get(MyApplication.getContext(), "isClick_hot_ad", false)).booleanValue();
        if (isClickEdge && isClickMarquee) {
            menuButton.setImageResource(R.drawable.home_top_button01);
        } else {
            menuButton.setImageResource(R.drawable.home_top_button01_dot);
        }
    }

    /**
     * Mode 0 wave style: a 2 px blue line. The last flag is true only while the full-screen popup
     * is showing.
     */
    public final void updateVisualizerStyle() {
        Paint paint = new Paint();
        paint.setStrokeWidth(2f);
        paint.setAntiAlias(true);
        paint.setColor(Color.rgb(0, 138, 252));
        PopupWindow menuPopup = this.menuPopup;
        AudioWaveStyle style = menuPopup != null && menuPopup.isShowing()
                ? new AudioWaveStyle(2, paint, true) : new AudioWaveStyle(2, paint, false);
        visualizerView.setWaveStyle(style);
    }

    /**
     * Builds the overflow menu with an add-to-playlist submenu, id 1, before inflating menu_more.
     * MoreMenuItemListener receives the selections.
     */
    public final void showMoreMenu() {
        AppLogger.instance.log();
        PopupMenuHelper popupMenu = new PopupMenuHelper(this, moreButton);
        // The playlist submenu is filled before the static items are inflated.
        MusicUtils.makePlaylistMenu(this, popupMenu.getMenu().addSubMenu(0, 1, 0, R.string.add_playlist));
        popupMenu.getMenuInflater().inflate(R.menu.menu_more, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new MoreMenuItemListener(this, popupMenu));
        try {
            popupMenu.show();
        } catch (Throwable ex) {
            DebugLog.d("", "异常##" + ex.getMessage());
        }
    }

    public static long setCurrentTrackId(MainActivity mainActivity, long l) {
        mainActivity.currentTrackId = l;
        return l;
    }

    public static int setSleepTimerMinutes(MainActivity mainActivity, int n) {
        mainActivity.sleepTimerMinutes = n;
        return n;
    }

    public static int setQueueState(MainActivity mainActivity, int n) {
        mainActivity.queueState = n;
        return n;
    }

    public static int setCurrentEqIndex(MainActivity mainActivity, int n) {
        mainActivity.currentEqIndex = n;
        return n;
    }

    public static int setPlaybackState(MainActivity mainActivity, int n) {
        mainActivity.playbackState = n;
        return n;
    }

    public static boolean setRewardPending(MainActivity mainActivity, boolean b) {
        mainActivity.rewardPending = b;
        return b;
    }

    public static boolean setVisualizerFlag(MainActivity mainActivity, boolean b) {
        mainActivity.visualizerFlag = b;
        return b;
    }

    public static boolean setIsReady(MainActivity mainActivity, boolean b) {
        mainActivity.isReady = b;
        return b;
    }

    public static boolean setEqEnabled(MainActivity mainActivity, boolean b) {
        mainActivity.eqEnabled = b;
        return b;
    }

    /**
     * Turns the bar positions back into band levels with level = min + range * degrees / 100. With
     * min -1500, max 1500 and 75 degrees: -1500 + 3000 * 0.75 = 750. Without a player the entity
     * carries only the name.
     */
    @Override
    public EqualizerEntity getCustomEqualizerEntity() {
        EqualizerEntity eq = new EqualizerEntity();
        eq.setName(customEqName);
        try {
            if (musicPlayer != null) {
                // Seek bar degrees are percentages of the band level range
                int levelRange = musicPlayer.getMaxBandLevel() - musicPlayer.getMinBandLevel();
                int[] values = new int[]{
                        (int) (levelRange * eqBand1.getCurrentDegrees() / 100.0F)
                                + musicPlayer.getMinBandLevel(),
                        (int) (levelRange * eqBand2.getCurrentDegrees() / 100.0F)
                                + musicPlayer.getMinBandLevel(),
                        (int) (levelRange * eqBand3.getCurrentDegrees() / 100.0F)
                                + musicPlayer.getMinBandLevel(),
                        (int) (levelRange * eqBand4.getCurrentDegrees() / 100.0F)
                                + musicPlayer.getMinBandLevel(),
                        (int) (levelRange * eqBand5.getCurrentDegrees() / 100.0F)
                                + musicPlayer.getMinBandLevel()};
                eq.setBandLevels(values);
                DebugLog.d("getCustomEqualizerEntity", "#values0#" + values[0] + " " + "#values1#" + values[1]);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return eq;
    }

    /** Shows the name of the saved preset that matches the current band levels, else "custom". */
    @Override
    public void updateEqualizerTitle() {
        // rewardPending is raised whenever visualizerFlag is false.
        if (!this.visualizerFlag) {
            this.rewardPending = true;
        }
        // Nothing changes while the service, the presets or the current levels are missing.
        if (null == MusicService.getInstance()) return;
        if (customEqList == null || customEqList.size() == 0) return;
        int[] bandLevels = AppConfigManager.getInstance().getCurrentEq().getBandLevels();
        if (bandLevels == null) return;
        boolean findIt = false;
        int currentPosition = 0;
        // Levels are compared rounded to hundreds
        if (customEqList != null && customEqList.size() > 0) {
            eqCycle:
            for (int i = 0; i < customEqList.size(); i++) {
                int[] list_values = customEqList.get(i).getBandLevels();
                for (int j = 0; j < list_values.length; j++) {
                    // Levels count as equal when they round to the same hundred: 1480 and 1520
                    // both round to 15, while 1440 rounds to 14. The first preset whose every band
                    // matches wins.
                    if (Math.round(list_values[j] / 100f) != Math.round(bandLevels[j] / 100f)) {
                        break;
                    }
                    if (j == list_values.length - 1) {
                        currentPosition = i;
                        findIt = true;
                        break eqCycle;
                    }
                }
            }
        }
        // Preset names are localized before display and also stored in the static sCurrentEqName.
        if (findIt) {
            String customTitle = LanguageUtil.getLocalizedName(this, customEqList.get(currentPosition).getName());
            titleText.setText(customTitle);
            sCurrentEqName = customTitle;
        } else {
            titleText.setText(R.string.custom);
            sCurrentEqName = getResources().getString(R.string.custom);
        }
    }

    /**
     * Sets an RTC alarm that sends the sleeptimer_exit action to the service after the given
     * seconds, and gives the service the length in milliseconds. RTC alarms do not wake a sleeping
     * device, so the alarm then fires at the next wake.
     */
    public void setSleepTimer(int seconds) {
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.SECOND, seconds);
        Intent intent = new Intent(this, MusicService.class);
        intent.setAction("com.ralvoza.equalizerplayer.musicservicecommand.sleeptimer_exit");
        // Request code 0 and this action must match in cancelSleepTimer for its cancel to find
        // this alarm.
        PendingIntent service = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        alarmManager.set(AlarmManager.RTC, calendar.getTimeInMillis(), service);
        MusicService.sleepTimerOn = true;
        buildSidebarItems();
        trackListView.invalidate();
        ToastUtils.show(Toast.makeText(MyApplication.getContext(),
                getResources().getString(R.string.setsleeptimeok), Toast.LENGTH_SHORT));
        try {
            if (musicPlayer != null) {
                // 1800 seconds is sent as 1800000 ms.
                musicPlayer.setSleepTimer((long) (seconds * 1000));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * A track-change event refreshes the display from the bound player.
     */
    @Subscribe
    public void onEvent(TrackInfoEvent event) {
        updateTrackInfo();
    }

    public static MusicUtils.PanelState setPanelState(MainActivity mainActivity, MusicUtils.PanelState state) {
        mainActivity.musicServiceHandle = state;
        return state;
    }

    public static long setSleepDeadline(MainActivity mainActivity, long l) {
        mainActivity.sleepDeadline = l;
        return l;
    }

    public static View setLeftPanelView(MainActivity mainActivity, View view) {
        mainActivity.leftPanelView = view;
        return view;
    }

    public static View setRightPanelView(MainActivity mainActivity, View view) {
        mainActivity.rightPanelView = view;
        return view;
    }

    public static boolean setVisualizerOn(MainActivity mainActivity, boolean b) {
        mainActivity.visualizerOn = b;
        return b;
    }

    /** Switches shuffle on or off; a toast is shown unless {@code force} is set. */
    public final void toggleShuffle(boolean force) {
        if (musicPlayer == null) {
            return;
        }
        try {
            int shuffleMode = musicPlayer.getShuffleState();
            if (shuffleMode == 0) {
                this.musicPlayer.setShuffle(1);
                // Shuffle cannot run together with repeat one, so repeat mode 1 becomes 2 and the
                // repeat icon is refreshed.
                if (this.musicPlayer.getRepeatMode() == 1) {
                    this.musicPlayer.setRepeatMode(2);
                    refreshEqButton();
                }
                if (!force) {
                    showToast(R.string.shuffle_on_notif);
                }
            } else if (shuffleMode != 1 && shuffleMode != 2) {
                // Unexpected modes are only logged. Party shuffle, mode 2, is switched off like
                // normal shuffle in the branch below.
                DebugLog.d("测试#MainActivity#MediaPlaybackActivity", "Invalid shuffle mode: " + shuffleMode);
            } else {
                this.musicPlayer.setShuffle(0);
                if (!force) {
                    showToast(R.string.shuffle_off_notif);
                }
            }
            // The shuffle icon and drawer are refreshed, and widgets are told through
            // UPDATE_MUSIC.
            setShuffleButtonImage();
            sendBroadcast(new Intent("musicplayer5.widgetandslide.action.UPDATE_MUSIC"));
        } catch (RemoteException ignored) {
        }
    }

    /**
     * Updates the like icon from the service's favorite state for its current audio. It does
     * nothing without a service or the button.
     */
    @Subscribe
    public void onEvent(FavoriteChangedEvent event) {

        MusicService service = MusicService.getInstance();
        if (service == null || likeButton == null) {
            return;
        }

        if (service.isFavorite(service.getAudioId())) {
            likeButton.setImageResource(R.drawable.ic7_like_on);
        } else {
            likeButton.setImageResource(R.drawable.ic7_like);
        }
    }

    public static MyEQSeekBar setBand1Bar(MainActivity instance, MyEQSeekBar eqBand1) {
        return instance.eqBand1 = eqBand1;
    }

    public static void showAdFromView(MainActivity instance, View view) {
        instance.handleClick(view);
    }

    public static boolean setEnableVibration(MainActivity instance, boolean enableVibration) {
        return instance.enableVibration = enableVibration;
    }

    public static boolean setVolumeSyncFlag(MainActivity instance, boolean dragging) {
        return instance.dragging = dragging;
    }

    /**
     * Both branches hand the play state to DialogHelper.setMarqueeEnabled. Application count 0 is
     * only logged.
     */
    public final void updateMarquee(boolean playing) {
        if (MyApplication.getInstance().count == 0) {
            DebugLog.log(MainActivity.class.getSimpleName(), "##mCount==0");
            DialogHelper.setMarqueeEnabled(this, marqueeView, playing);
        } else {
            DialogHelper.setMarqueeEnabled(this, marqueeView, playing);
        }
    }

    public static int setBassIndex(MainActivity instance, int lastBassIndex) {
        return instance.lastBassIndex = lastBassIndex;
    }

    public static boolean setNowPlayingShown(MainActivity instance, boolean nowPlayingShown) {
        return instance.nowPlayingShown = nowPlayingShown;
    }

    /**
     * Forwards the delay to scheduleProgressUpdate.
     */
    public static void seekToPosition(MainActivity instance, long delay) {
        instance.scheduleProgressUpdate(delay);
    }

    public static long setSeekDelta(MainActivity instance, long lastPlayTime) {
        return instance.lastPlayTime = lastPlayTime;
    }

    public static List setSongList(MainActivity instance, List lyricLines) {
        return instance.lyricLines = lyricLines;
    }

    /**
     * Runs one forward scan step with the given index and hold time.
     */
    public static void seekBandPoint(MainActivity instance, int touchedPointPos, long position) {
        instance.scanForward(touchedPointPos, position);
    }

    /**
     * Resets the service preset to 0, then toggles shuffle with the argument passed as force, so
     * true suppresses the toast.
     */
    public void applyVolumeToService(boolean incremental) {
        if (musicPlayer == null) {
            return;
        }

        try {
            musicPlayer.setPreset(0);
            toggleShuffle(incremental);

        } catch (RemoteException ignored) {
        }
    }

    public static MusicPlayer setPlayerService(MainActivity instance, MusicPlayer musicPlayer) {
        return instance.musicPlayer = musicPlayer;
    }

    /**
     * Applies five band levels: the bars are set to the percentage of the range, then each level
     * is sent to the service. The math is integer, so level -200 with min -1500 and range 3000
     * gives 1300 * 100 / 3000 = 43.
     */
    @Override
    public void updateBandsFromService(int[] bandLevels) {
        MyEQSeekBar[] seekbar = new MyEQSeekBar[]{eqBand1, eqBand2,
                eqBand3, eqBand4, eqBand5};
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
            // The service receives each level as given, independent of the rounding on the bars.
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

    /**
     * A views refresh updates the play-state visuals and the repeat icon.
     */
    @Subscribe
    public void onEvent(RefreshViewsEvent event) {
        refreshBandState();
        refreshEqButton();
    }

    public static short setPresetValue(MainActivity instance, short currentIndex) {
        return instance.lastPosShort = currentIndex;
    }

    public static void setPresetShort(MainActivity instance, Short lastPos) {
        instance.updateReverbPreset(lastPos);
    }

    /**
     * Clears the menu dot once both the edge player and the marquee have been tapped, then
     * rebuilds the drawer. Unlike updateHomeTopButton, it never sets the dot icon.
     */
    @Subscribe
    public void onEvent(MarqueeEnabledEvent event) {

        DebugLog.log("测试--", MainActivity.class.getSimpleName() + "#UpdateHomeDotEvent1#");
        if (menuButton != null) {
            DebugLog.log("测试--", MainActivity.class.getSimpleName() + "#UpdateHomeDotEvent2#");
            boolean isEdgePlayer = (Boolean) PrefsUtil.get(MyApplication.getInstance(), "isClick_edge_player", false);
            boolean isClickMarquee = (Boolean) PrefsUtil.get(MyApplication.getInstance(), "isClick_marquee", false);
            ((Boolean) PrefsUtil.get(MyApplication.getInstance(), "isClick_hot_ad", false)).booleanValue();
            if (isEdgePlayer && isClickMarquee) {
                menuButton.setImageResource(R.drawable.home_top_button01);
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

    public static MusicUtils.PanelState setServiceToken(MainActivity instance, MusicUtils.PanelState musicServiceHandle) {
        return instance.musicServiceHandle = musicServiceHandle;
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

        // Searches column by column, top row first, so a key code found in more than one cell
        // matches its leftmost, then topmost, cell.
        for (int column = 0; column < 10; column++) {
            for (int row = 0; row < 3; row++) {
                if (bandPointTable[row][column] == touchedPointPos) {
                    int colDiff;
                    // A repeated cell gives 0. Within row 0, moving right is +1. Within row 2 the
                    // direction is reversed. Crossing rows gives +1 or -1 depending on whether the
                    // cell lies in the left half (columns 0 to 4) or the right half.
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

                    // The matched cell becomes the reference for the next key.
                    currentColumn = column;
                    currentRow = row;
                    try {
                        // Each step moves 5 ms from the current position. Going from row 0, column
                        // 2 to column 5 gives +1, so +5.
                        musicPlayer.seek(musicPlayer.position() + colDiff * 5);
                    } catch (RemoteException ignored) {
                    }
                    getPlaybackPosition();

                    return true;
                }
            }
        }
        // An unmatched key clears the reference cell, so the next match is judged from row and
        // column -1.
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

    /**
     * Receives every MyEQSeekBar change, with the bar's flag as bandIndex: 101 bass, 102
     * virtualizer, 103 volume, 0 to 4 equalizer bands. Effects apply only while the equalizer is
     * on and the audio effects are ready. Volume ignores the switch.
     */
    @Override
    public void onBandProgressChanged(int bandIndex, float value) {
        switch (bandIndex) {
            case 101:
                try {
                    if (isEqualizerOn() && musicPlayer != null && musicPlayer.isAudioEffectReady()) {
                        // The int cast applies before the multiply: 37.8 becomes 37, then 370.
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
                    if (isEqualizerOn() && musicPlayer != null && musicPlayer.isAudioEffectReady()) {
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
                        // isBound is set when the bar reaches 0 and cleared when playback resumes
                        // with a value above 0.
                        if (value == 0) {
                            isBound = true;
                        }

                        if (musicPlayer != null && musicPlayer.isPlaying()
                                && isBound && value > 0) {
                            isBound = false;
                        }
                        // System volume follows the bar only while the user drags it. For example, a
                        // stream maximum of 15 and a value of 60 give 9.
                        if (eqBand7.isTouching && audioManager != null) {
                            int max = audioManager
                                    .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                            audioManager.setStreamVolume(
                                    AudioManager.STREAM_MUSIC,
                                    (int) (max * value / 100),
                                    0);
                        }
                        // Vibrates when the value differs from lastVolume.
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
                    // Only bar flags 0 to 4 reach the band branch. Any other flag does nothing.
                    if (bandIndex >= 0 && bandIndex < 5
                            && isEqualizerOn() && musicPlayer != null && musicPlayer.isAudioEffectReady()) {

                        if (value == 100) {
                            return;
                        }
                        // The percentage maps onto the band range: min -1500, max 1500 and value
                        // 50 give a change of 1500, so a level of 0.
                        int changeLevel = (int) ((musicPlayer.getMaxBandLevel() - musicPlayer
                                .getMinBandLevel()) * value / 100);
                        musicPlayer.setBandLevel(bandIndex, changeLevel + musicPlayer
                                .getMinBandLevel());
                        vibrateOnChange(bandLevels[bandIndex], (int) value);

                        // After each band change the title is re-matched against the saved
                        // presets.
                        updateEqualizerTitle();

                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * One Toast object is created once and reused, and only its text changes between calls. It is
     * shown only while the activity is valid.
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

    /**
     * Starts a fresh MainActivity and finishes this one.
     */
    @Subscribe
    public void onEvent(RestartEvent event) {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * Row 0, column c seeks to c * 10 percent of the track: column 7 of a 200000 ms track gives
     * 140000 ms. Other rows are not searched.
     */
    public final boolean seekByBandPoint(int touchedPointPos) {
        if (musicPlayer == null) {
            return false;
        }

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

    /**
     * Applies the equalizer switch. The state is stored in the config, the effect bars are enabled
     * or disabled, the reverb indicator shows the service preset or clears to 0, and the icon is
     * updated. Nothing happens while unbound.
     */
    @Subscribe
    public void onEvent(EqSwitchEvent event) {
        try {
            if (musicPlayer == null) {
                return;
            }

            // The vibration pattern is 0 ms wait and then 20 ms on, with -1 meaning no repeat.
            if (enableVibration) {
                vibrator.vibrate(new long[]{0, 20}, -1);
            }

            boolean enabled = event.isEnabled();
            AppConfigManager.getInstance().getConfig().setEqEnabled(enabled);

            // Turning on first sends a broadcast asking a separate equalizer service to close.
            if (enabled) {
                DebugLog.log("测试--", getClass().getSimpleName() + "#onEvent##是否开启声音效果2：" + enabled);
                sendBroadcast(new Intent("com.kuxun.equalizer.or.musicplayer.close.eq.service"));
                panBar.setEnabled(true);
                bassBar.setEnable(true);
                eqBand6.setEnable(true);
                eqBand7.setEnable(true);
                titleText.setEnabled(true);
                updateReverbPreset(Short.valueOf((short) musicPlayer.getReverbPreset()));
                effectButton.setImageResource(R.drawable.eq_on);
            } else {
                panBar.setEnabled(false);
                bassBar.setEnable(false);
                eqBand6.setEnable(false);
                eqBand7.setEnable(false);
                titleText.setEnabled(false);
                updateReverbPreset(Short.valueOf((short) 0));
                effectButton.setImageResource(R.drawable.eq_off);
            }

        } catch (Throwable e) {
            DebugLog.log("MainActivity", "异常#UpdateEQButton#" + e.getMessage());
        }

    }

    /**
     * The view is saved in emptyView so the storage result (124) can resume the same click. When
     * permission is already held, or below M, the click goes on at once.
     */
    public final void checkStoragePermission(View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.emptyView = v;
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 124);
            } else {
                MusicUtils.permissionGranted = true;
                onclickshowAd(v);
            }
        } else {
            MusicUtils.permissionGranted = true;
            onclickshowAd(v);
        }
    }

    // Fast-forward scan: the longer the button is held, the larger the jump.
    public final void scanForward(int seekBarIndex, long direction) {
        // Step 0 records the starting position. Later steps move from it by a distance that grows
        // with how long the key is held.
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

                // Held 3000 ms gives 30000 ms. Held 7000 ms gives (7000 - 5000) * 40 + 50000 =
                // 130000 ms.
                if (direction < 5000) {
                    movement = direction * 10;
                } else {
                    movement = (direction - 5000) * 40 + 50000;
                }

                long newPos = lastKnownPosition + movement;
                long duration = musicPlayer.duration();
                // Passing the end moves to the next track and shifts both positions back by this
                // track's duration.
                if (newPos >= duration) {
                    musicPlayer.next();
                    lastKnownPosition -= duration;
                    newPos -= duration;
                }

                // Seeks are sent only when the distance has grown more than 250 ms past the last
                // one sent. The final call, with a negative index, always seeks.
                if (movement - lastPlayTime > 250 || seekBarIndex < 0) {
                    musicPlayer.seek(newPos);
                    lastPlayTime = movement;
                }

                // A live scan keeps the preview position. The final call clears it.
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

    /**
     * Binds the five band bars from the inflated equalizer layout and gives them flags 0 to 4 for
     * onBandProgressChanged. A null view leaves them unbound.
     */
    @Override
    public void bindBandViews(Context context, View contentView) {
        if (contentView == null) {
            return;
        }
        eqBand1 = contentView.findViewById(R.id.bar1);
        eqBand2 = (MyEQSeekBar) contentView.findViewById(R.id.bar2);
        eqBand3 = (MyEQSeekBar) contentView.findViewById(R.id.bar3);
        eqBand4 = (MyEQSeekBar) contentView.findViewById(R.id.bar4);
        eqBand5 = (MyEQSeekBar) contentView.findViewById(R.id.bar5);
        eqBand1.setOnProgressListener(this);
        eqBand2.setOnProgressListener(this);
        eqBand3.setOnProgressListener(this);
        eqBand4.setOnProgressListener(this);
        eqBand5.setOnProgressListener(this);
        eqBand1.setFlag(0);
        eqBand2.setFlag(1);
        eqBand3.setFlag(2);
        eqBand4.setFlag(3);
        eqBand5.setFlag(4);
    }

    /**
     * Keeps one refresh queued: any pending message 1 is removed before the new one is sent. While
     * handlerPaused is set nothing is queued.
     */
    public final void scheduleProgressUpdate(long delay) {
        if (!handlerPaused) {
            Message message = uiHandler.obtainMessage(1);
            uiHandler.removeMessages(1);
            uiHandler.sendMessageDelayed(message, delay);
        }
    }

    /**
     * Reads the levels back from the service and positions the five bars. The float range keeps
     * fractions: a level 250 above min over a range of 3000 gives 8.33.
     */
    @Override
    public void updateBandsFromEq(int[] bandLevels) {
        try {
            if (musicPlayer == null) {
                return;
            }
            int minEQLevel = musicPlayer.getMinBandLevel();
            float levelDiff = musicPlayer.getMaxBandLevel() - minEQLevel;

            eqBand1.setCurrentDegrees(((musicPlayer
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

    /**
     * Creates the DefaultAdManager on first request and returns the same one afterwards.
     */
    @Override
    public AdManager getAdProvider(Context context) {
        if (adManager == null) {
            adManager = new DefaultAdManager(context);
        }
        return adManager;
    }

    /**
     * Enables or disables all five band bars together.
     */
    @Override
    public void setBandsEnabled(boolean isEnabled) {
        if (isEnabled) {
            eqBand1.setEnable(true);
            eqBand2.setEnable(true);
            eqBand3.setEnable(true);
            eqBand4.setEnable(true);
            eqBand5.setEnable(true);
        } else {
            eqBand1.setEnable(false);
            eqBand2.setEnable(false);
            eqBand3.setEnable(false);
            eqBand4.setEnable(false);
            eqBand5.setEnable(false);
        }
    }

    /**
     * Vibrates for 20 ms only when vibration is enabled and the value actually changed.
     */
    @Override
    public void vibrateOnChange(int lastValue, int newValue) {
        try {
            if (enableVibration && lastValue != newValue) {
                vibrator.vibrate(new long[]{0, 20}, -1);

            }
        } catch (OutOfMemoryError e) {
            DebugLog.log("MainActivity", "setVibration#内存溢出#异常##" + e.getMessage());
        }
    }

    /**
     * The save listener is attached after the dialog is shown, and it carries the original tags
     * and id.
     */
    public final void showEditDialog(long id, String title, String album, String artist, String path, int duration, int albumId) {
        TagEditDialog dialog = new TagEditDialog(this, id, title, album, artist, duration, path, albumId);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        try {
            dialog.show();
        } catch (Throwable e) {
            DebugLog.log("", "异常##" + e.getMessage());
        }
        dialog.setOnSaveListener(new TagEditListener(this, dialog, title, album, artist, id));
    }

    /**
     * Checks, in this order, that title, album and artist are not blank after trimming, then that
     * artist, album and title are under 60 characters: 59 passes and 60 fails. The first failure
     * shows a toast and stops. Valid tags go to SongTagWriter.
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

    /**
     * handles clicks on the main menu entries, the preset button and the visualizer buttons
     */
    public final void handleClick(View view) {
        // Each library button opens its page as a local child activity and stacks its decor view
        // on mainContainer at level -1.
        if (view == folderButton) {
            AppLogger.instance.log("跳转到FolderBrowserActivity");
            try {
                // The swipe-back tip is shown once, and storing isShowtip false keeps it from
                // coming back on later launches.
                if (showSwipeBackTip) {
                    showSwipeBackTip = false;
                    ToastUtils.show(Toast.makeText(MyApplication.getContext(),
                            getResources().getString(R.string.slide_right_back_title), Toast.LENGTH_LONG));
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("isShowtip", false);
                    editor.commit();
                }
                // CLEAR_TOP reuses the page if the local manager already has one under this id.
                // Its decor view becomes the new top child of mainContainer.
                activeMenuView = getLocalManager().startActivity("FolderBrowserActivity",
                        new Intent(this, FolderBrowserActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
                // The page view is added before its animation is set.
                mainContainer.addView(activeMenuView);
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.menu_in);
                activeMenuView.setAnimation(animation);
                activeTabIndex = -1;
                currentPage = 4;
                // Of the pages opened here, only the folder page hides the search button.
                // Returning home shows it again.
                searchButton.setVisibility(View.GONE);
            } catch (Throwable e) {
                DebugLog.log("", "Error##" + e.getMessage());
            }
            AppLogger.instance.log("跳转到FolderBrowserActivity");
        } else if (view == extraLayout) {
            openVideo();
        } else if (view == albumButton) {
            AppLogger.instance.log("跳转到AlbumView");
            if (showSwipeBackTip) {
                showSwipeBackTip = false;
                ToastUtils.show(Toast.makeText(MyApplication.getContext(),
                        getResources().getString(R.string.slide_right_back_title), Toast.LENGTH_LONG));
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("isShowtip", false);
                editor.commit();
            }
            activeMenuView = getLocalManager().startActivity("AlbumBrowserActivity",
                    new Intent(this, AlbumBrowserActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
            mainContainer.addView(activeMenuView);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.menu_in);
            activeMenuView.setAnimation(animation);
            activeTabIndex = -1;
            currentPage = 3;
            // The page's EqualizerView is taken over so refreshBandState animates it.
            equalizerView = AlbumBrowserActivity.equalizerView;
        } else if (view == controlLayout) {
            AppLogger.instance.log("点击播放列表");
            if (showSwipeBackTip) {
                showSwipeBackTip = false;
                ToastUtils.show(Toast.makeText(MyApplication.getContext(),
                        getResources().getString(R.string.slide_right_back_title), Toast.LENGTH_LONG));
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("isShowtip", false);
                editor.commit();
            }
            activeMenuView = getLocalManager().startActivity(" PlaylistBrowserRecyclerActivity",
                    new Intent(this, PlaylistBrowserActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
            mainContainer.addView(activeMenuView);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.menu_in);
            activeMenuView.setAnimation(animation);
            activeTabIndex = -1;
            currentPage = 1;
        } else if (view == artistButton) {
            DebugLog.log("测试", "跳转到ArtistView");
            if (showSwipeBackTip) {
                showSwipeBackTip = false;
                ToastUtils.show(Toast.makeText(MyApplication.getContext(),
                        getResources().getString(R.string.slide_right_back_title), Toast.LENGTH_LONG));
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("isShowtip", false);
                editor.commit();
            }
            activeMenuView = getLocalManager().startActivity("ArtistAlbumBrowserActivity",
                    new Intent(this, ArtistAlbumBrowserActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
            mainContainer.addView(activeMenuView);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.menu_in);
            activeMenuView.setAnimation(animation);
            activeTabIndex = -1;
            currentPage = 2;
            equalizerView = ArtistAlbumBrowserActivity.equalizerView;
        } else if (view == allSongsButton) {
            DebugLog.log("测试", "跳转到AllSong_view");
            if (showSwipeBackTip) {
                showSwipeBackTip = false;
                ToastUtils.show(Toast.makeText(MyApplication.getContext(),
                        getResources().getString(R.string.slide_right_back_title), Toast.LENGTH_LONG));
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("isShowtip", false);
                editor.commit();
            }
            activeMenuView = getLocalManager().startActivity("TrackBrowserRecyclerActivity",
                    new Intent(this, TrackBrowserRecyclerActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
            mainContainer.addView(activeMenuView);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.menu_in);
            activeMenuView.setAnimation(animation);
            activeTabIndex = -1;
            currentPage = 0;
            equalizerView = TrackBrowserRecyclerActivity.equalizerView;
        } else if (view == titleText) {
            // Toggles the preset popup: a missing or hidden popup is rebuilt and then shown at the
            // top, and a showing popup is dismissed.
            if (bottomPopup == null || !bottomPopup.isShowing()) showPresetList();
            bottomPopup.setAnimationStyle(R.style.AnimTop2);
            if (bottomPopup.isShowing()) {
                if (ActivityUtils.isValid(this)) {
                    bottomPopup.dismiss();
                }
            } else {
                try {
                    bottomPopup.showAtLocation(bottomBarView, Gravity.TOP | Gravity.START, 0, 0);
                } catch (Throwable e) {
                    DebugLog.log("", "异常##" + e.getMessage());
                }
            }
            presetPending = false;
        } else if (view == bottomControlButton) {
            // Releases the visualizer, clears the field and sets the status bar color to 0.
            VisualizerView visualizer = visualizerView;
            if (visualizer != null) {
                visualizer.release();
                visualizerView = null;
            }
            StatusBarUtils.setColor(this, 0, false);
        } else if (view == fullButton) {
            // On Lollipop and later the window switches to edge-to-edge layout with black system
            // bars before the visualizer popup opens.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                SystemBarHelper.reset(this);
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                        | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.BLACK);
                window.setNavigationBarColor(Color.BLACK);
            }
            setupVisualizerPopup();
            try {
                menuPopup.showAtLocation(bottomBarView, Gravity.CENTER, 0, 0);
            } catch (Throwable e) {
                DebugLog.log("", "异常##" + e.getMessage());
            }
            // After the popup is shown, the current mode's renderers are applied to its
            // visualizer.
            changeVisualizer(null);
        }
    }

    /**
     * format the time to HH:mm:ss format
     *
     * @param ms
     */
    public final String formatDuration(final long ms) {
        // The GMT zone keeps the milliseconds as a plain duration, with no local offset. HH wraps
        // at 24 hours: 90000000 ms, or 25 hours, prints 01:00:00.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return sdf.format(ms);
    }


    /**
     * Confirms deleting the given ids. isPlayList and plId are passed to the confirm listener, and
     * the adapter to both listeners.
     */
    public void showDeleteDialog(String title, long[] list,
                                 boolean isPlayList, long plId, SongPlayAdapter songPlayAdapter) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        builder.setTitle(getString(R.string.delete));
        builder.setMessage(title);
        builder.setNegativeButton(getString(R.string.cancel_s),
                new DeleteCancelListener(
                        this, songPlayAdapter));
        builder.setPositiveButton(getString(R.string.comfirms),
                new DeleteConfirmListener(
                        this, isPlayList, plId, songPlayAdapter, list));
        try {
            builder.create().show();
        } catch (Throwable e) {
            DebugLog.log("", "异常##" + e.getMessage());
        }
    }


    /**
     * scan playback depend on cachePos
     *
     * @param n
     */
    public final void scanBackward(int n, long cachePos) {
        if (musicPlayer == null) {
            return;
        }
        try {
            // Step 0 records the start. Later steps move backward from it by a distance that grows
            // with the time held.
            if (n == 0) {
                lastKnownPosition = musicPlayer.position();
                lastPlayTime = 0;
                ignoreSeek = false;
            } else {
                ignoreSeek = true;
                long delta;
                if (cachePos < 5000) {
                    // seek at 10x speed for the first 5 seconds
                    delta = cachePos * 10;
                } else {
                    // seek at 40x after that
                    delta = 50000 + (cachePos - 5000) * 40;
                }
                long newPos = lastKnownPosition - delta;
                // Going before the start moves to the previous track. Positions are shifted
                // forward by that track's duration, read after prev.
                if (newPos < 0) {
                    musicPlayer.prev();
                    long duration = musicPlayer.duration();
                    lastKnownPosition += duration;
                    newPos += duration;
                }
                // The same 250 ms throttle as scanForward. A negative index forces the final seek.
                if (delta - lastPlayTime > 250 || n < 0) {
                    musicPlayer.seek(newPos);
                    lastPlayTime = delta;
                }
                if (n >= 0) {
                    pendingSeekPosition = newPos;
                } else {
                    pendingSeekPosition = -1;
                }
                getPlaybackPosition();
            }
            DebugLog.log("测试--", "#MainActivity#scanBackward#执行了...");
        } catch (RemoteException ex) {
        }
    }


    public void menuOnClick(View v) {

    }

    public void onEqualizer(View v) {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    /**
     * reverb preset setting when user select clicked item
     * 房间预设
     *
     * @param preset
     */
    public final void updateReverbPreset(final Short preset) {
        DebugLog.log("测试", "设置房间" + preset);
        // Every reverb label first gets the off icon, then the selected preset's label gets the on
        // icon. Preset 1 is fileSizeText, 2 albumText2, 3 yearText, 4 artistText2, 5 albumText and
        // 6 bitrateText; 0 and other values leave all of them off.
        Drawable checkDrawable = getResources().getDrawable(R.drawable.reverb_off);
        checkDrawable.setBounds(0, 0, checkDrawable.getMinimumWidth(), checkDrawable.getMinimumHeight());
        albumText.setCompoundDrawables(checkDrawable, null, null, null);
        artistText2.setCompoundDrawables(checkDrawable, null, null, null);
        yearText.setCompoundDrawables(checkDrawable, null, null, null);
        albumText2.setCompoundDrawables(checkDrawable, null, null, null);
        fileSizeText.setCompoundDrawables(checkDrawable, null, null, null);
        bitrateText.setCompoundDrawables(checkDrawable, null, null, null);
        Drawable selectDrawable = getResources().getDrawable(R.drawable.reverb_on);
        // The on icon uses the off icon's bounds, so both draw at the same size.
        selectDrawable.setBounds(0, 0, checkDrawable.getMinimumWidth(), checkDrawable.getMinimumHeight());
        switch (preset) {
            case 5:
                albumText.setCompoundDrawables(selectDrawable, null, null, null);
                break;
            case 6:
                bitrateText.setCompoundDrawables(selectDrawable, null, null, null);
                break;
            case 3:
                yearText.setCompoundDrawables(selectDrawable, null, null, null);
                break;
            case 4:
                artistText2.setCompoundDrawables(selectDrawable, null, null, null);
                break;
            case 1:
                fileSizeText.setCompoundDrawables(selectDrawable, null, null, null);
                break;
            case 2:
                albumText2.setCompoundDrawables(selectDrawable, null, null, null);
                break;
            default:
                break;
        }


    }

    /**
     * Applies the lyric search result in lyricLines for trackId, after resetting both lyric views.
     * The branches depend on whether lines were found and whether trackId is still the current
     * audio.
     */
    public final void loadLyrics(long trackId, String title, String artist, boolean showToast) {
        List<LyricLine> list;
        if (this.lyricView != null && this.oneLyricView != null) {
            this.oneLyricView.reset();
            this.oneLyricView.setText("");
            this.lyricView.setText("");
            this.lyricView.setIndex(0);
            LyricView lyricView = this.lyricView;
            lyricView.isDragging = false;
            lyricView.selectedLine = -1;
            lyricView.refresh();
            this.lyricView.lyricCache.clear();
        }
        if (this.lyricLines == null || this.lyricLines.size() <= 0 || this.lyricView == null || this.oneLyricView == null || this.bottomBarView == null) {
            // No lines for the current track: both views lose their lists, not_found becomes the
            // message, and a toast follows when showToast is set.
            if (trackId == MusicUtils.getCurrentAudioId()) {
                if (this.lyricView != null && this.oneLyricView != null) {
                    this.lyricView.setLyricList((List) null);
                    this.oneLyricView.setLyricList((List) null);
                }
                this.loadingMessage = getResources().getString(R.string.not_found);
                updateLyricsOnUiThread();
                this.adShown = false;
                if (showToast) {
                    ToastUtils.show(Toast.makeText(MyApplication.getContext(), R.string.lyrics_no_find, Toast.LENGTH_SHORT));
                    return;
                }
                return;
            }
            // No lines, but the track has changed: loading is shown again and
            // updateLyricVisibility reloads for the new track.
            list = this.lyricLines;
            if (this.oneLyricView != null) {
                this.oneLyricView.reset();
            }
            this.loadingMessage = "loading...";
            if (this.lyricView != null) {
                this.lyricView.setText(this.loadingMessage);
            }
            updateLyricVisibility();
            return;
        } else if (trackId != MusicUtils.getCurrentAudioId()) {
            // Lines that belong to a track which is no longer current are not shown. Loading is
            // shown and the lyrics reload.
            if (this.lyricView != null && this.oneLyricView != null) {
                this.oneLyricView.reset();
            }
            this.loadingMessage = "loading...";
            this.lyricView.setText(this.loadingMessage);
            this.lyricView.setIndex(0);
            LyricView lyricView2 = this.lyricView;
            lyricView2.isDragging = false;
            lyricView2.selectedLine = -1;
            lyricView2.refresh();
            this.lyricView.lyricCache.clear();
            updateLyricVisibility();
            return;
        } else {
            // Found lines for the current track go to both views. The index is reset on whichever
            // view is in use.
            this.lyricView.setLyricList(this.lyricLines);
            this.oneLyricView.setLyricList(this.lyricLines);
            if (this.bottomBarView.getVisibility() == View.VISIBLE) {
                this.oneLyricView.setIndex(0);
            } else {
                this.lyricView.setIndex(0);
                LyricView lyricView3 = this.lyricView;
                lyricView3.isDragging = false;
                lyricView3.selectedLine = -1;
                lyricView3.refresh();
                this.lyricView.lyricCache.clear();
            }
            DebugLog.log("测试#MainActivity#lyric", "load and read success");
            // Stores false under title_artist, a key of the same form that LyricLoader reads to
            // decide whether to search.
            PrefsUtil.putBoolean(this, title + "_" + artist, false);
            this.loadingMessage = "loading...";
            this.adShown = true;
        }
    }

    /**
     * loads the cover of the current track in the background
     */
    public class AlbumArtLoader extends AsyncTask<Void, Void, Bitmap> {
        public AlbumArtLoader() {
        }

        @Override
        public void onPreExecute() {
        }

        @Override
        public Bitmap doInBackground(Void... params) {
            try {
                // Downscaling by a factor of 8 before the blur keeps the work small. An exception
                // or running out of memory returns null.
                Bitmap bmp = BitmapUtils
                        .downscale(MusicUtils.getArtwork(MusicUtils.getCurrentAudioId(),
                                MusicUtils.getCurrentAlbumId()), 8.0F);
                bmp = BitmapUtils.blur(
                        bmp);

                if (bmp != null) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bmp.compress(Bitmap.CompressFormat.PNG, 80, baos);
                }
                return bmp;
            } catch (OutOfMemoryError e) {
                DebugLog.log("测试", "异常--" + AlbumArtLoader.class.getName() + e.getMessage());
            } catch (Exception e) {
                DebugLog.log("测试", "异常--" + AlbumArtLoader.class.getName() + e.getMessage());
            }
            return null;
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            // A null result shows the default cover in the blurred background.
            if (bitmap == null) {
                albumArtBlur
                        .setImageResource(R.drawable.default_cover);
            } else {
                albumArtBlur.setImageBitmap(
                        bitmap);
            }
            // The service's sleep deadline is copied each time a cover finishes.
            MusicService musicService = MusicService.getInstance();
            if (musicService != null) {
                setSleepDeadline(MainActivity.this, musicService.getSleepDeadline());
            }

        }
    }

    /**
     * Runs on the task executor. It reads the per-song flag and, unless the flag is set, searches
     * for lyrics with DefaultLyricSource. The result is stored in lyricLines from the worker
     * thread, and LyricLoadedTask is posted to uiHandler. Errors and the skipped case both post a
     * lyric refresh through updateLyricsOnUiThread.
     */
    public class LyricLoader implements Runnable {
        public SongInfo song;

        public String cacheKey;

        public String title;

        public String searchKey;

        public String name;

        public LyricLoader(SongInfo song,
                           String searchKey) {
            this.song = song;
            this.title = this.song.title;
            try {
                // Slashes in the artist become underscores for the flag key. A null artist gives
                // an empty name.
                this.name = this.song.artist.replace("/", "_");
            } catch (Exception e) {
                this.name = "";
            }
            this.searchKey = searchKey;
            this.cacheKey = song.getCacheKey();
        }

        @Override
        public void run() {
            boolean isOn = (Boolean) PrefsUtil.get(MainActivity.this, this.title + "_" + this.name, false);
            // The flag is written into the shared eqEnabled field, which the next line reads.
            setEqEnabled(MainActivity.this, isOn);
            if (!eqEnabled) {
                try {
                    LyricSource lrcHandler = new DefaultLyricSource(MyApplication.getContext());
                    setSongList(MainActivity.this, lrcHandler.search(MyApplication.getContext(), this.title, this.searchKey));
                    // Lyric views are touched only on the UI thread, through the posted task.
                    getUiHandler(MainActivity.this).post(new LyricLoadedTask(this));
                } catch (OutOfMemoryError e) {
                    DebugLog.log("测试", "异常##" + LyricLoader.class.getSimpleName() + "#LyricRunnable#" + e.getMessage());
                    callUpdateLyricsOnUiThread(MainActivity.this);
                } catch (Exception e2) {
                    DebugLog.log("测试", "异常##" + LyricLoader.class.getSimpleName() + "#LyricRunnable#" + e2.getMessage());
                    callUpdateLyricsOnUiThread(MainActivity.this);
                }
            } else {
                callUpdateLyricsOnUiThread(MainActivity.this);
            }
        }
    }


    /**
     * Keeps eqBand7 and the system music volume in step whenever the volume changes, while
     * ActivityUtils.shouldSyncVolume allows it.
     */
    private class VolumeReceiver extends BroadcastReceiver {
        public VolumeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                final String action = intent.getAction();
                if (ActivityUtils.shouldSyncVolume() && action != null && action
                        .equals("android.media.VOLUME_CHANGED_ACTION") && getAudioManager(MainActivity.this) != null) {
                    try {
                        int volume = getAudioManager(MainActivity.this).getStreamVolume(AudioManager.STREAM_MUSIC);
                        DebugLog.log("MainActivity", "getStreamMaxVolume#系统音量已降低 isEQTurn" + EqState.isEqTurn + " currentVolume=" + volume);
                        int maxVolume = getAudioManager(MainActivity.this).getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                        // Outside a drag, and while EqState.isEqTurn is clear, the bar follows the
                        // system volume: 9 of 15 gives 60.
                        if (eqBand7 != null && !eqBand7.isTouching && !EqState.isEqTurn) {
                            eqBand7.setCurrentDegrees(((float) (volume * 100)) / ((float) maxVolume));
                            return;
                        } else if (EqState.isEqTurn) {
                            // While isEqTurn is set, the flag is consumed and the stream is set
                            // back to the bar's value: 60 degrees of a maximum of 15 gives 9.
                            EqState.isEqTurn = false;
                            int finalVolume = (int) ((eqBand7.getCurrentDegrees() * ((float) maxVolume)) / 100.0f);
                            getAudioManager(MainActivity.this).setStreamVolume(AudioManager.STREAM_MUSIC, finalVolume, 0);
                            DebugLog.log(getClass().getSimpleName(), "#getStreamMaxVolume#真实音量为：" + finalVolume);
                            return;
                        } else {
                            return;
                        }
                    } catch (Throwable e) {
                        DebugLog.log("MainActivity", "getStreamMaxVolume异常##" + e.getMessage());
                    }
                }
            }
        }
    }
}
