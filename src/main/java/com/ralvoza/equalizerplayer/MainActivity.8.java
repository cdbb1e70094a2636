package com.ralvoza.equalizerplayer;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Handler;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import com.fenvaro.eqcompatlib.view.MyEQSeekBar;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.ralvoza.equalizerplayer.lrc.LyricView;
import com.ralvoza.equalizerplayer.lrc.OneLyricView;
import com.ralvoza.equalizerplayer.slidingUp.SlidingUpPanelLayout;
import com.ralvoza.equalizerplayer.ui.MyActivityGroup;
import com.ralvoza.equalizerplayer.view.PanBar;
import com.ralvoza.equalizerplayer.view.RepeatingImageView;
import com.ralvoza.equalizerplayer.visualizer.VisualizerView;
import java.util.Calendar;
import java.util.List;
import net.fenvaro.android.xmlparser.LoadAppInfoListener;
import net.fenvaro.android.xmlparser.view.GiftBadgeActionView;

import unnamed.AlbumText2ClickListener;
import unnamed.AlbumTextClickListener;
import unnamed.AppConfigManager;
import unnamed.AppLogger;
import unnamed.ArtistTextClickListener;
import unnamed.AudioWaveStyle;
import unnamed.BackClickListener;
import unnamed.BackRepeatListener;
import unnamed.BackgroundClickListener;
import unnamed.BitrateTextClickListener;
import unnamed.CoverClickListener;
import unnamed.CoverOnlineListener;
import unnamed.CoverResetListener;
import unnamed.CoverSource;
import unnamed.CustomEqualizerCallback;
import unnamed.DebugLog;
import unnamed.EqToggleClickListener;
import unnamed.EqualizerEntity;
import unnamed.EqualizerState;
import unnamed.FileSizeTextClickListener;
import unnamed.FooterClickListener;
import unnamed.HomeTopClickListener;
import unnamed.IMusicService;
import unnamed.LanguageUtil;
import unnamed.LocalCoverListener;
import unnamed.LyricActionClickListener;
import unnamed.LyricButtonClickListener;
import unnamed.LyricClickListener;
import unnamed.LyricScrollListener;
import unnamed.MainDrawerListener;
import unnamed.MainUiHandler;
import unnamed.MoreMenuItemListener;
import unnamed.MusicUtils;
import unnamed.NextClickListener;
import unnamed.NextRepeatListener;
import unnamed.OneLyricClickListener;
import unnamed.PanChangeListener;
import unnamed.PanelClickListener;
import unnamed.PanelSlideHandler;
import unnamed.PlayPauseClickListener;
import unnamed.PopupMenuHelper;
import unnamed.PrefsUtil;
import unnamed.ProgressChangeListener;
import unnamed.QueueClickListener;
import unnamed.ShuffleClickListener;
import unnamed.SubscribeEvent;
import unnamed.ToastUtils;
import unnamed.TrackInfoEvent;
import unnamed.VisualizerClickListener;
import unnamed.VisualizerTouchListener;
import unnamed.YearTextClickListener;

@SuppressLint("NewApi")
public class MainActivity extends MyActivityGroup implements MusicUtils.Callback, View.OnClickListener,
        SharedPreferences.OnSharedPreferenceChangeListener, AdapterView.OnItemClickListener, LoadAppInfoListener,
        RewardedVideoAdListener, CustomEqualizerCallback, ViewStub.OnInflateListener, MyEQSeekBar.Callback {

    public static int sScreenWidth;
    public static int sScreenHeight;
    public static boolean sIsRunning;
    public static boolean sNeedRefresh;
    public static String sCurrentEqName;
    public static MainActivity sInstance;
    /**
     * This is fixed once, at class initialization, from the external storage path current at that
     * moment.
     */
    public static final String APP_DIR = Environment.getExternalStorageDirectory().getPath() + "/MultiMusic";
    /**
     * The trailing slash lets file names be appended directly.
     */
    public static String sLyricDir = MainActivity.APP_DIR + "/lrc/";

    public ImageView shuffleButton;
    public ImageView backgroundImage;
    public PanBar panBar;
    public ImageView coverButton;
    public ImageView playPauseButton;
    public ImageView queueButton;
    public VisualizerView visualizerView;
    public ImageView likeButton;
    public SlidingUpPanelLayout slidingPanel;
    public ImageView searchButton;
    public GiftBadgeActionView giftBadgeView;
    public MyEQSeekBar eqBand1;
    public ImageView homeTopButton;
    public MyEQSeekBar eqBand2;
    public ImageView btnMenuClose;
    public MyEQSeekBar eqBand3;
    public ImageView btnMenuOpen;
    public MyEQSeekBar eqBand4;
    public ImageView fullButton;
    public MyEQSeekBar eqBand5;
    public ImageView bindLyricButton;
    public RepeatingImageView backButton;
    public RepeatingImageView nextButton;
    public ImageView ivLyric;
    public OneLyricView oneLyricView;
    public ImageView addToPlaylistButton;
    public LyricView lyricView;
    public ImageView moreButton;
    public ImageView albumArtSmall;
    public ImageView albumArtBlur;
    public boolean initialized;
    public List<EqualizerEntity> customEqList;
    public long lastUpdateTime;
    public LinearLayout topLayout;
    public AlarmManager alarmManager;
    public LinearLayout bottomLayout;
    public long sleepDeadline;
    public LinearLayout artistButton;
    public LinearLayout albumButton;
    public String customEqName;
    public LinearLayout controlLayout;
    public TextView titleText;
    public LinearLayout extraLayout;
    public MusicUtils.PanelState panelState;
    public TextView artistText;
    public TextView albumText;
    public DrawerLayout drawerLayout;
    public short bandCount;
    public TextView artistText2;
    public PopupWindow menuPopup;
    public TextView yearText;
    public int selectedPosition;
    public TextView albumText2;
    public TextView fileSizeText;
    public ListView trackListView;
    public int viewWidth;
    public TextView bitrateText;
    public SeekBar progressSeekBar;
    public int sleepTimerMinutes;
    public int playbackState;
    public int queueState;
    public View albumInfoView;
    public int viewHeight;
    public TextView currentTimeText;
    public View bottomBarView;
    public TextView totalTimeText;
    public View footerView;
    public TextView songTitleText;
    public TextView artistNameText;
    public View leftPanelView;
    public TextView albumNameText;
    public View rightPanelView;
    public TextView statusText;
    public TextView albumTitleText;
    public TextView lyricHintText;
    public int currentEqIndex = 0;
    /**
     * It holds one entry per band, matching the five eqBand seek bars.
     */
    public int[] mBands5 = new int[5];
    public boolean visualizerInited = false;
    public boolean visualizerOn = false;
    public boolean isPaused = false;
    public boolean rewardPending = false;
    public boolean visualizerFlag = false;
    public boolean eqEnabled = false;
    public boolean isReady = false;
    public boolean ignoreSeek = false;
    public boolean hasCustomBg = false;
    public long currentTrackId = -1L;
    public long lastPlayTime = 0L;
    public IMusicService musicPlayer = null;
    public final Handler uiHandler = new MainUiHandler(this);
    public final View.OnClickListener lyricClickListener = new LyricClickListener(this);
    public final View.OnClickListener oneLyricClickListener = new OneLyricClickListener(this);
    public View.OnTouchListener visualizerTouchListener = new VisualizerTouchListener(this);
    public View.OnClickListener coverClickListener = new CoverClickListener(this);
    public View.OnClickListener backgroundClickListener = new BackgroundClickListener(this);
    public View.OnClickListener backClickListener = new BackClickListener(this);
    public View.OnClickListener nextClickListener = new NextClickListener(this);
    public View.OnClickListener shuffleClickListener = new ShuffleClickListener(this);
    public View.OnClickListener visualizerClickListener = new VisualizerClickListener(this);
    public View.OnClickListener eqToggleClickListener = new EqToggleClickListener(this);
    public View.OnClickListener panelClickListener = new PanelClickListener(this);
    public RepeatingImageView.RepeatListener backRepeatListener = new BackRepeatListener(this);
    public RepeatingImageView.RepeatListener nextRepeatListener = new NextRepeatListener(this);
    public final View.OnClickListener lyricActionClickListener = new LyricActionClickListener(this);
    public SeekBar.OnSeekBarChangeListener progressChangeListener = new ProgressChangeListener(this);
    public DrawerLayout.DrawerListener drawerListener = new MainDrawerListener(this);

    /** Shows the shuffle mode reported by the bound playback service. */
    public void setShuffleButtonImage() {
        IMusicService musicPlayer = this.musicPlayer;
        if (musicPlayer == null) {
            return;
        }
        try {
            int shuffleMode = musicPlayer.getShuffleState();
            // Mode 0 shows ordered play and mode 2 shows party shuffle. Any other value, including
            // unknown ones, shows the random image.
            if (shuffleMode != 0) {
                if (shuffleMode != 2) {
                    shuffleButton.setImageResource(R.drawable.eq_random_play);
                } else {
                    shuffleButton.setImageResource(R.drawable.ic_mp_partyshuffle_on_btn);
                }
            } else {
                shuffleButton.setImageResource(R.drawable.eq2_order_play);
            }
            // This only runs when the shuffle query succeeds. On RemoteException the image and
            // sidebar stay as they were.
            buildSidebarItems();
            trackListView.invalidate();
        } catch (RemoteException ex) {
        }
    }

    /**
     * This gives the same image mapping as setShuffleButtonImage, but reads the service object
     * directly instead of the bound interface. It does nothing while MusicService.instance is
     * null. Any exception, not just RemoteException, is logged and leaves the button unchanged.
     */
    public void setShuffleButtonImageByService() {
        MusicService musicService = MusicService.instance;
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
     * This must run after findView. The views checked for null above may be absent from the
     * layout.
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
        if (topLayout != null) {
            topLayout.setOnClickListener(this);
        }
        if (bottomLayout != null) {
            bottomLayout.setOnClickListener(this);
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
            // Back and next get both a repeat listener and a plain click listener.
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
        if (btnMenuClose != null) {
            // btnMenuClose, btnMenuOpen and albumArtSmall share one toggle listener.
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
        if (coverButton != null) {
            coverButton.setOnClickListener(coverClickListener);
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
            // bindLyricButton and addToPlaylistButton share one listener.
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
        // From here on the views are not null-checked. A missing view throws here, and the
        // listeners after it stay unbound. initActivity catches that throw.
        ivLyric.setOnClickListener(new LyricButtonClickListener(this));
        playPauseButton.setOnClickListener(new PlayPauseClickListener(this));
        lyricView.setOnLyrciListener(new LyricScrollListener(this));

        homeTopButton.setOnClickListener(new HomeTopClickListener(this));
        slidingPanel.setPanelSlideListener(new PanelSlideHandler(this));
        albumText.setOnClickListener(new AlbumTextClickListener(this));
        artistText2.setOnClickListener(new ArtistTextClickListener(this));
        yearText.setOnClickListener(new YearTextClickListener(this));
        albumText2.setOnClickListener(new AlbumText2ClickListener(this));
        fileSizeText.setOnClickListener(new FileSizeTextClickListener(this));
        bitrateText.setOnClickListener(new BitrateTextClickListener(this));
        queueButton.setOnClickListener(new QueueClickListener(this));
        panBar.setOnSeekBarChangeListener(new PanChangeListener(this));

        footerView.setOnClickListener(new FooterClickListener(this));

        buildSidebarItems();
        // 设置列表点击事件
        trackListView.setOnItemClickListener(this);
        drawerLayout.setDrawerListener(drawerListener);
    }

    public boolean isEqualizerOn() {
        return EqualizerState.getInstance().isEnabled();
    }

    public final void initActivity() {
        // sInstance is set before anything else so that code run during startup can already reach
        // this activity.
        sInstance = this;
        startMusicService();
        initAds();
        initPreferences();

        // findView and bindClickListeners are guarded separately, so a failure in one still lets
        // the other run. updateTrackInfo and the progress schedule run even if both fail.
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
        updateTrackInfo();
        scheduleProgressUpdate(getPlaybackPosition());
    }

    /** 封面选取对话框 */
    public final void showCoverDialog() {
        // The dialog is created fresh on each call.
        final AlertDialog dlg = new AlertDialog.Builder(this).create();
        /** 动态加载自定义布局 */
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_get_cover, null);
        dlg.setView(view);
        // A failed show is only logged. The lookups below use the inflated view, so the listeners
        // are still attached.
        try {
            dlg.show();
        } catch (Throwable ex) {
            DebugLog.d("", "异常##" + ex.getMessage());
        }

        TextView tv_cover_reset = (TextView) view.findViewById(R.id.tv_cover_reset);
        TextView tv_cover_online = (TextView) view.findViewById(R.id.tv_cover_online);
        TextView tv_cover_local = (TextView) view.findViewById(R.id.tv_cover_local);
        // The cover source is resolved once, when the dialog opens, and is shared with the online
        // option.
        final CoverSource coverSource =
                MusicUtils.getCoverSource(MainActivity.this, MusicUtils.getDefaultCover());

        tv_cover_reset.setOnClickListener(new CoverResetListener(this, dlg));
        tv_cover_online.setOnClickListener(new CoverOnlineListener(this, coverSource, dlg));
        tv_cover_local.setOnClickListener(new LocalCoverListener(this, dlg));
    }

    /** Shows the dot on the top button until both the edge player and the marquee were opened. */
    public final void updateHomeTopButton() {
        if (homeTopButton == null) {
            return;
        }
        boolean isClickEdge = (Boolean) PrefsUtil.get(MyApplication.getContext(), "isClick_edge_player", false);
        boolean isClickMarquee = (Boolean) PrefsUtil.get(MyApplication.getContext(), "isClick_marquee", false);
        ((Boolean) PrefsUtil.get(MyApplication.getContext(), "isClick_hot_ad", false)).booleanValue();
        // Both flags default to false, so the dot shows until both have been stored as true.
        if (isClickEdge && isClickMarquee) {
            homeTopButton.setImageResource(R.drawable.home_top_button01);
        } else {
            homeTopButton.setImageResource(R.drawable.home_top_button01_dot);
        }
    }

    public final void updateVisualizerStyle() {
        Paint paint = new Paint();
        paint.setStrokeWidth(2f);
        paint.setAntiAlias(true);
        paint.setColor(Color.rgb(0, 138, 252));
        PopupWindow menuPopup = this.menuPopup;
        // Only the last argument differs, depending on whether the menu popup is showing. A null
        // popup counts as not showing.
        AudioWaveStyle style = menuPopup != null && menuPopup.isShowing()
                ? new AudioWaveStyle(2, paint, true) : new AudioWaveStyle(2, paint, false);
        visualizerView.setWaveStyle(style);
    }

    public final void showMoreMenu() {
        AppLogger.instance.log();
        PopupMenuHelper popupMenu = new PopupMenuHelper(this, moreButton);
        // The add-to-playlist submenu is added before the inflated items.
        MusicUtils.bindAddPlaylistMenu(this, popupMenu.getMenu().addSubMenu(0, 1, 0, R.string.add_playlist));
        popupMenu.getMenuInflater().inflate(R.menu.menu_more, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new MoreMenuItemListener(this, popupMenu));
        // A failed show is only logged, and the menu simply does not appear.
        try {
            popupMenu.show();
        } catch (Throwable ex) {
            DebugLog.d("", "异常##" + ex.getMessage());
        }
    }

    /**
     * Each of these static setters stores the value on the given activity and returns it
     * unchanged, so it can be used inside an expression.
     */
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

    @Override
    public EqualizerEntity getCustomEqualizerEntity() {
        EqualizerEntity eq = new EqualizerEntity();
        eq.setName(customEqName);
        try {
            if (musicPlayer != null) {
                // Seek bar degrees are percentages of the band level range
                int levelRange = musicPlayer.getMaxBandLevel() - musicPlayer.getMinBandLevel();
                // Each band maps its degree (0–100) linearly onto the service's level range. For
                // example, with min -1500 and max 1500 the range is 3000, so 25 degrees gives
                // (int)(750.0) + (-1500) = -750. The float result is truncated toward zero before
                // the minimum is added. The min level is fetched again for every band.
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
                // Band levels are set only when the service is bound and every remote call
                // succeeds. Otherwise the entity carries just the name. Exactly five bands are
                // read, whatever bandCount holds.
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
        // This runs before the early returns, so it still happens when the service or the preset
        // list is missing.
        if (!this.visualizerFlag) {
            this.rewardPending = true;
        }
        if (null == MusicService.instance) return;
        // With no service, no presets or no current levels, the title keeps whatever it showed
        // before.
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
                    // Rounding makes nearby levels equal. For example, 1249 and 1150 both round to
                    // 12, and -150 rounds to -1 because Math.round rounds halves up. A mismatch on
                    // any band moves on to the next preset.
                    if (Math.round(list_values[j] / 100f) != Math.round(bandLevels[j] / 100f)) {
                        break;
                    }
                    // A preset matches only when its last band is reached without a mismatch. The
                    // first matching preset wins. A preset with an empty band array never matches.
                    if (j == list_values.length - 1) {
                        currentPosition = i;
                        findIt = true;
                        break eqCycle;
                    }
                }
            }
        }
        // sCurrentEqName always mirrors the text put in titleText, either the localized preset
        // name or the custom label.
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
     * The argument is in seconds. The alarm fires that many seconds from now in wall-clock time.
     * AlarmManager.RTC does not wake the device, so delivery may wait until it is next awake.
     */
    public void setSleepTimer(int seconds) {
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.SECOND, seconds);
        Intent intent = new Intent(this, MusicService.class);
        intent.setAction("com.ralvoza.equalizerplayer.musicservicecommand.sleeptimer_exit");
        // The same component, action and request code give an equal PendingIntent. A second call
        // therefore replaces the earlier alarm instead of adding one.
        PendingIntent service = PendingIntent.getService(this, 0, intent, 0);
        alarmManager.set(AlarmManager.RTC, calendar.getTimeInMillis(), service);
        // The flag and sidebar are updated as soon as the alarm is set, even if the bound service
        // is absent or fails below.
        MusicService.sleepTimerOn = true;
        buildSidebarItems();
        trackListView.invalidate();
        ToastUtils.show(Toast.makeText(MyApplication.getContext(),
                getResources().getString(R.string.setsleeptimeok), Toast.LENGTH_SHORT));
        try {
            if (musicPlayer != null) {
                // The service takes milliseconds, so 1800 s becomes 1800000.
                musicPlayer.setSleepTimer((long) (seconds * 1000));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @SubscribeEvent
    public void onEvent(TrackInfoEvent event) {
        updateTrackInfo();
    }

    public static MusicUtils.PanelState setPanelState(MainActivity mainActivity, MusicUtils.PanelState state) {
        mainActivity.panelState = state;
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
        IMusicService musicPlayer = this.musicPlayer;
        if (musicPlayer == null) {
            return;
        }
        try {
            int shuffleMode = musicPlayer.getShuffleState();
            // Mode 0 turns shuffle on with mode 1. Modes 1 and 2 both turn it off.
            if (shuffleMode == 0) {
                this.musicPlayer.setShuffle(1);
                // When shuffle is turned on while repeat mode is 1, repeat is moved to 2 and its
                // button is refreshed.
                if (this.musicPlayer.getRepeatMode() == 1) {
                    this.musicPlayer.setRepeat(2);
                    updateRepeatButton();
                }
                if (!force) {
                    showToast(R.string.shuffle_on_notif);
                }
            } else if (shuffleMode != 1 && shuffleMode != 2) {
                // An unknown mode is only logged and left unchanged, but the button image and
                // broadcast below still run.
                DebugLog.d("测试#MainActivity#MediaPlaybackActivity", "Invalid shuffle mode: " + shuffleMode);
            } else {
                this.musicPlayer.setShuffle(0);
                if (!force) {
                    showToast(R.string.shuffle_off_notif);
                }
            }
            // This refresh rereads the mode from the service rather than assuming the value just
            // set.
            setShuffleButtonImage();
            // This is sent after every toggle attempt so that receivers of this action can redraw.
            // A RemoteException skips both this and the image refresh.
            sendBroadcast(new Intent("musicplayer5.widgetandslide.action.UPDATE_MUSIC"));
        } catch (RemoteException ignored) {
        }
    }
}
