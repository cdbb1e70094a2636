package com.ralvoza.equalizerplayer;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.RemoteException;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvaro.eqcompatlib.view.MyEQSeekBar;
import com.fenvaro.video.ui.activity.VideoActivity;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.ralvoza.equalizerplayer.lrc.LyricView;
import com.ralvoza.equalizerplayer.lrc.OneLyricView;
import com.ralvoza.equalizerplayer.ui.MyActivityGroup;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import net.fenvaro.android.xmlparser.LoadAppInfoListener;
import net.fenvaro.android.xmlparser.PromotionSDK;
import unnamed.Album;
import unnamed.ActivityCallbacks;
import unnamed.ActivityUtils;
import unnamed.AdEnabledChecker;
import unnamed.AdsManager;
import unnamed.AppConfigManager;
import unnamed.AppLogger;
import unnamed.BannerAdListener;
import unnamed.DebugLog;
import unnamed.LanguageUtil;
import unnamed.MenuButtonClickListener;
import unnamed.MenuItemData;
import unnamed.MusicManager;
import unnamed.MusicPlayer;
import unnamed.MusicUtils;
import unnamed.Permissions;
import unnamed.PermissionUtil;
import unnamed.Playlist;
import unnamed.Playlist2;
import unnamed.PlaylistAdapter;
import unnamed.PlaylistDatabase;
import unnamed.PlaylistInitTask;
import unnamed.PlaylistQuery;
import unnamed.PresetAdapter;
import unnamed.PresetItemClickListener;
import unnamed.PresetItemLongClickListener;
import unnamed.PrefsHelper;
import unnamed.PrefsUtil;
import unnamed.ProgressHandler;
import unnamed.SavePresetClickListener;
import unnamed.StoragePermissionChecker;
import unnamed.ThreadNamer;

@SuppressLint("NewApi")
public class MainActivity extends MyActivityGroup implements MusicUtils.PanelListener, View.OnClickListener,
        SharedPreferences.OnSharedPreferenceChangeListener, AdapterView.OnItemClickListener, LoadAppInfoListener,
        RewardedVideoAdListener,
        ActivityCallbacks, ViewStub.OnInflateListener, MyEQSeekBar.Callback {
    /**
     * Evaluated once, when the class loads, so a later change to appDirectory does not move the
     * lyrics directory.
     */
    public static String lrcDir = MainActivity.appDirectory + "/lrc/";
    public RelativeLayout controlLayout2;
    public LyricView lyricView;
    public ImageView fullButton;
    public ImageView fullscreenButton;
    public ImageView addToPlaylistButton;
    public ImageView bottomControlButton;
    public ListView playlistListView, trackListView;
    public TextView artistNameText;
    public OneLyricView oneLyricView;
    public MusicPlayer musicPlayer = null;
    public View bottomBarView;
    public ImageView btnNext;
    public LinearLayout adContainer;
    public View headerView;
    public Handler progressHandler = new ProgressHandler(this);
    public PopupWindow menuPopup;
    public PopupWindow bottomPopup;
    public MusicManager musicManager;
    public boolean searchRequested = false;
    public boolean isDialogShown = false;
    public boolean ignoreSeek = false;
    public boolean slideRightToBack = true;
    public boolean enableVibration = true;
    public boolean isEqEnabled;
    public boolean handlerPaused;
    public boolean isLoading = false;
    public boolean bannerLoaded = false;
    public boolean isMenuOpen = false;
    public boolean fullButtonsVisible = false;
    public boolean adShown = false;
    public boolean isLoading2 = false;
    public boolean dragging = false;
    public boolean isActive = false;
    public boolean isPaused = false;
    public boolean isSearchOpen = false;
    public boolean isAdsVisible = true;
    /**
     * A value of -1 means no seek is pending. Any value of 0 or more is used as the playback
     * position for lyric lookup in place of the player's position.
     */
    public long pendingSeekPosition = -1;
    public long lastKnownPosition = 0;
    public Vibrator vibrator;
    public VolumeReceiver headsetReceiver;
    public PlaylistAdapter adProvider;
    public List<Playlist> customEqList;
    public List<MenuItemData> menuItems;
    public SharedPreferences preferences;
    public boolean rewardPending = false;
    public static int pendingAction;
    public static MainActivity instance;
    public AlarmManager alarmManager;
    public long durationMs;
    public AudioManager audioManager;
    public List<Album> lyricLines;
    public long lastPlayTime;
    public long currentTrackId;
    public long lastAlbumId;

    /**
     * Runs only on Android 10 and above. Each system playlist with a positive id and a non-null
     * name is copied into the local database, keeping only the song ids that MediaStore still
     * resolves. If the system returns no playlists, nothing is written, no Favorites entry is
     * created and no broadcast is sent.
     */
    public final void initPlaylistForAndroid10() {
        // 把系统的播放列表中仍然可见的歌曲同步到本地数据库
        AppLogger.instance.logInfo("Android10第一次需要添加系统默认的播放列表");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            DebugLog.print("走了这里...");
            List<Playlist2> albumList =
                    PlaylistQuery.getPlaylists(this);
            boolean isHasFavorite = false;
            // Creates the local database lazily, and only when there is at least one system
            // playlist to copy.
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
                        // The id buffer and the visible-song count are reset for each playlist.
                        // Otherwise the ids of one playlist would leak into the next.
                        sb.setLength(0);
                        AppLogger.instance.logDebug(i + "列表里的歌曲数目：" + (list == null ? 0 : list.size()));
                        if (list != null && list.size() != 0) {
                            Uri uri =
                                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                            String[] arrayOfString =
                                    new String[]{"_id"},
                                    arrayOfString2 = new String[1];
                            length = 0;
                            // Queries MediaStore once per song. Each failure is logged and that
                            // song is skipped. The cursor is closed in every case.
                            for (int count = 0; count < list.size(); count++) {
                                Cursor cursor = null;
                                try {
                                    arrayOfString2[0] = String.valueOf(list.get(count));
                                    cursor = contentResolver.query(uri, arrayOfString, "_id = ?",
                                            arrayOfString2, null);
                                    if (cursor != null && cursor.getCount() > 0) {
                                        length++;
                                        // Every id ends with a comma. For example, if songs 5 and
                                        // 9 are visible, this stores "5,9," with a count of 2.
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
                            // A playlist with no songs is stored with an empty id string and a
                            // count of 0.
                            sb.append("");
                            length = 0;
                        }
                        Log.d("xxx", "initPlaylistForAndroid10: " + albumList.get(i).toString());
                        // Only playlists that passed the id and name check can count as the
                        // existing Favorites list.
                        if (albumList.get(i).getName().equals("Favorites")) {
                            isHasFavorite = true;
                        }
                        Playlist2 data = new Playlist2();
                        data.setId(albumList.get(i).getId());
                        data.setCount(length);
                        data.setSongIds(sb.toString());
                        data.setName(albumList.get(i).name);
                        MyApplication.getInstance().playlistDatabase.insert(data);
                    }
                }
                DebugLog.log("TEST##", " 有Favorites?" + isHasFavorite);
                // Ensures a Favorites playlist exists locally even when the system has none. It is
                // inserted with no id set and no songs.
                if (!isHasFavorite) {
                    Playlist2 data = new Playlist2();
                    data.setCount(0);
                    data.setSongIds("");
                    data.setName("Favorites");
                    MyApplication.getInstance().playlistDatabase.insert(data);
                }
                AppLogger.instance.logInfo("数据库添加完成...这里通知播放列表更新");
                // Sent after all inserts, so that receivers reload from a finished database.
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
     * Hides the floating buttons with a fade-out animation and clears their visibility flags. The
     * fullscreen button is hidden only while the menu popup is showing.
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
     * Posts message 1 after 3000 ms. Repeated calls queue one message each, because earlier ones
     * are not removed.
     */
    public void scheduleHide() {
        progressHandler.sendEmptyMessageDelayed(1, 3000);
    }

    /**
     * Builds a new preset popup but does not show it. The previous popup reference is dropped
     * first.
     */
    public void showPresetList() {
        bottomPopup = null;
        customEqList = this.adProvider.getPresets(this);
        View listView = getLayoutInflater().inflate(R.layout.preset_list_layout, null);
        playlistListView = (ListView) listView.findViewById(R.id.preset_list);
        btnNext = listView.findViewById(R.id.savepreset);
        // The save-preset button appears and accepts clicks only while isActive is true.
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
        bottomPopup = new PopupWindow(listView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Outside touches can dismiss the popup only when a background drawable is set, even an
        // empty one.
        bottomPopup.setOutsideTouchable(true);
        bottomPopup.setBackgroundDrawable(new BitmapDrawable());
        bottomPopup.setFocusable(true);
        // If setting the adapter fails, the error is only logged and the popup still exists
        // without a working list.
        try {
            playlistListView.setAdapter(presetAdapter);
        } catch (Throwable t) {
            DebugLog.log("", "Error##" + t.getMessage());
        }
    }

    /**
     * Does nothing unless both lyricView and bottomBarView exist. It hides the full lyric view and
     * shows the one-line lyric, and it releases the keep-screen-on flag. controlLayout2 and
     * oneLyricView must not be null here.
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
     * Rebuilds the sidebar from scratch on each call and replaces the adapter. The icons show the
     * current shuffle mode, the sleep timer state and the preference flags.
     */
    public void buildSidebarItems() {
        Resources res = getResources();
        if (menuItems != null && menuItems.size() > 0) {
            menuItems.clear();
        }
        menuItems = new ArrayList<>();
        MusicService service = MusicService.instance;
        // Shuffle mode 2 shows the party-shuffle "on" icon.
        if (service != null && service.getShuffleMode() == 2) {
            menuItems.add(new MenuItemData(res.getString(R.string.party_shuffle), R.drawable.setting_party_shuffle_on, false, false));
        } else {
            menuItems.add(new MenuItemData(res.getString(R.string.party_shuffle), R.drawable.sidebar_ic1_random, false, false));
        }
        MenuItemData sleepTimer = new MenuItemData();
        sleepTimer.setHasSwitch(false);
        // A non-zero sleep time is appended to the title in the format produced by formatDuration.
        if (MusicService.sleepTimeMillis == 0) {
            sleepTimer.setTitle(res.getString(R.string.sleep_timer));
        } else {
            sleepTimer.setTitle(res.getString(R.string.sleep_timer) + "    " + formatDuration(MusicService.sleepTimeMillis));
        }
        if (MusicService.sleepTimerOn) {
            sleepTimer.setIconRes(R.drawable.setting__sleep_time_on);
        } else {
            sleepTimer.setIconRes(R.drawable.sidebar_ic2_time);
        }
        menuItems.add(sleepTimer);
        menuItems.add(new MenuItemData(res.getString(R.string.widget), R.drawable.sidebar_widget, false, false));
        if (((Boolean) PrefsUtil.get(MyApplication.getInstance(), "isClick_edge_player", false)).booleanValue()) {
            if (!((Boolean) PrefsUtil.get(MyApplication.getInstance(), "open_floating", false)).booleanValue() && !MusicManager.forceSlideChecked) {
                menuItems.add(new MenuItemData(res.getString(R.string.menu_slide), R.drawable.sidebar_slide, true, false));
            } else {
                // The forced slide check is consumed here. The next rebuild shows it as checked
                // only if open_floating is still true.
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
        musicManager = new MusicManager(this, menuItems);
        trackListView.setAdapter(musicManager);
    }

    /**
     * Returns the index of the lyric line for the current position. It returns 0 when there is no
     * player, no lyrics or no matching line, and also when reading the position throws. For
     * example, with lines at 1000, 5000 and 9000 ms, a position of 500 gives 0, 6000 gives 1 and
     * 9500 gives 2.
     */
    public int getCurrentLyricIndex() {
        int currentPosition = 0;
        int index = 0;
        if (musicPlayer != null) {
            try {
                // While a seek is pending, its target position is used so the lyric follows the
                // drag rather than the player.
                if (pendingSeekPosition < 0) {
                    currentPosition = (int) musicPlayer.position();
                } else {
                    currentPosition = (int) pendingSeekPosition;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            int position = currentPosition;
            if (position >= 0 && lyricLines != null) {
                for (int i = 0; i < lyricLines.size(); i++) {
                    if (i < lyricLines.size() - 1) {
                        if (position < lyricLines.get(i).getTime() && i == 0) {
                            index = i;
                            return index;
                        }
                        if (position > lyricLines.get(i).getTime() && position < lyricLines.get(i + 1).getTime()) {
                            index = i;
                            return index;
                        }
                    }
                    if (i == lyricLines.size() - 1 && position > lyricLines.get(i).getTime()) {
                        index = i;
                        return index;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Approximates how far the list has scrolled, assuming every row has the first child's height.
     * For example, first visible row 3, row height 100 and top -40 give 340.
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
     * Reads only the launching intent's action. A null intent or a missing action leaves both
     * flags unchanged.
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
     * The ad and promotion setups are gated independently. Either one can run without the other.
     */
    public final void initAds() {
        if (ActivityUtils.isAdEnabled()) {
            AdsManager.getInstance().preload(this, 4, false);
            initBanner();
            try {
                // Any failure in the ad SDK initialization is logged and does not stop promotion
                // setup.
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
     * Requires both the application-level check and the activity-level ad switch. Layout or ad
     * errors are logged only.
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

    public final void initServices() {
        // Makes the hardware volume keys adjust the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        headsetReceiver = new VolumeReceiver(null);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        registerReceiver(headsetReceiver, filter);
        registerMediaReceivers();
        registerPlaybackReceiver();
    }

    /**
     * Registers this activity for preference changes and loads the UI flags from preferences, with
     * each defaulting to true.
     */
    public final void initPreferences() {
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        preferences.registerOnSharedPreferenceChangeListener(this);
        AppConfigManager.getInstance().setCallbacks(this);
        adProvider = AppConfigManager.getInstance().getPresetFactory().create(this);
        handlerPaused = false;
        isAdsVisible = preferences.getBoolean("isShowtip", true);
        slideRightToBack = preferences.getBoolean("slide_right_to_back", true);
        enableVibration = preferences.getBoolean("enable_Vibration", true);
        // If loading presets or the language check throws, the presets are cleared and rebuilt
        // from defaults.
        try {
            adProvider = AppConfigManager.getInstance().getPresetFactory().create(this);
            customEqList = adProvider.getPresets(this);
            String l = Locale.getDefault().getLanguage();
            // The saved language defaults to the current one, so the very first run never triggers
            // an update. Afterwards the current language is always stored.
            if (!l.equals((String) PrefsUtil.get(MyApplication.getInstance(), "language", l))) {
                LanguageUtil.update(this);
            }
            PrefsUtil.put(MyApplication.getInstance(), "language", l);
        } catch (Exception e) {
            DebugLog.log("测试", "--异常#MainActivity#create-Language#" + e.getMessage());
            adProvider = AppConfigManager.getInstance().getPresetFactory().create(this);
            adProvider.clear();
            adProvider.initDefaults(this);
            customEqList = adProvider.getPresets(this);
        }
        // Before Android 10, the lyrics directory is created only when storage permission is
        // already held. Otherwise it is left missing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (PermissionUtil.hasPermissions(this, Permissions.STORAGE)) {
                File android_10Dir = new File(lrcDir);
                if (!android_10Dir.exists()) {
                    android_10Dir.mkdirs();
                }
            }
        } else if (StoragePermissionChecker.isGranted(MyApplication.getInstance())) {
            //第一次打开时在子线程中初始化播放列表
            if ((Boolean) PrefsHelper.get(MyApplication.getInstance(), "isFirstForAndroid10", Boolean.valueOf(true))) {
                Thread thread = new Thread(new PlaylistInitTask(this), "\u200bcom.ralvoza.equalizerplayer.MainActivity");
                ThreadNamer.setName(thread, "\u200bcom.ralvoza.equalizerplayer.MainActivity");
                thread.start();
            }
        }
    }

}
