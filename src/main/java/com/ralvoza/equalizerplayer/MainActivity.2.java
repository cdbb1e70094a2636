package com.ralvoza.equalizerplayer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.fenvaro.eqcompatlib.view.MyEQSeekBar;
import com.fenvaro.marquee.MarqueeSweepGradientView;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.ralvoza.equalizerplayer.lrc.LyricView;
import com.ralvoza.equalizerplayer.lrc.OneLyricView;
import com.ralvoza.equalizerplayer.slidingUp.SlidingUpPanelLayout;
import com.ralvoza.equalizerplayer.ui.MyActivityGroup;
import com.ralvoza.equalizerplayer.view.PanBar;
import com.ralvoza.equalizerplayer.view.RepeatingImageView;
import com.ralvoza.equalizerplayer.visualizer.VisualizerView;

import es.claucookie.miniequalizerlibrary.EqualizerView;
import java.util.ArrayList;
import net.fenvaro.android.xmlparser.GiftEntity;
import net.fenvaro.android.xmlparser.LoadAppInfoListener;
import net.fenvaro.android.xmlparser.PromotionSDK;
import net.fenvaro.android.xmlparser.view.GiftBadgeActionView;
import unnamed.ActivityCallbacks;
import unnamed.ActivityResultHelper;
import unnamed.ActivityUtils;
import unnamed.AdAvailability;
import unnamed.AppLogger;
import unnamed.BackPressCallback;
import unnamed.DebugLog;
import unnamed.DelayedStartTask;
import unnamed.DialogHelper;
import unnamed.EventDispatcher;
import unnamed.MarqueeEnabledEvent;
import unnamed.MusicUtils;
import unnamed.NavigationAdapterHelper;
import unnamed.OverlayPermissionManager;
import unnamed.PrefsUtil;
import unnamed.ProgressHandler;
import unnamed.StartupManager;

/**
 * Hosts the player screen, drawer, equalizer bars, lyrics and promotion views. NewApi lint checks
 * are off for the whole class, so API-level guards, like the SDK 29 check in onActivityResult,
 * have to be written by hand.
 */
@SuppressLint("NewApi")
public class MainActivity extends MyActivityGroup implements MusicUtils.PanelListener, View.OnClickListener,
        SharedPreferences.OnSharedPreferenceChangeListener, AdapterView.OnItemClickListener, LoadAppInfoListener,
        RewardedVideoAdListener, ActivityCallbacks, ViewStub.OnInflateListener, MyEQSeekBar.OnProgressListener {

    /**
     * These statics are shared by every instance and outlive the activity, so a recreated activity
     * sees the previous values.
     */
    public static int pendingAction;
    public static int currentPage;
    public static boolean panelExpanded;
    public static String currentPath;
    /**
     * Built once when the class initialises, so a later change to appDirectory does not reach this
     * path.
     */
    public static String lrcDir = appDirectory + "/lrc/";
    public boolean hasDpadNavigation;
    public ImageView ivAlbum;
    public ImageView playButton;
    public PanBar panBar;
    public ImageView coverButton;
    public MarqueeSweepGradientView marqueeView;
    public ImageView btnPlayPause;
    public EqualizerView equalizerMini;
    public ImageView btnShuffle;
    public VisualizerView visualizerView;
    public ImageView likeButton;
    public SlidingUpPanelLayout slidingPanel;
    public ImageView searchButton;
    public MyEQSeekBar bassBar;
    public GiftBadgeActionView giftBadgeView;
    public ImageView btnRepeat;
    public ImageView btnMenuClose;
    public ImageView btnMenuOpen;
    public ImageView fullButton;
    public MyEQSeekBar eqBand6;
    public ImageView bottomControlButton;
    public MyEQSeekBar eqBand7;
    public ImageView bindLyricButton;
    public RepeatingImageView backButton;
    public ImageView ivAlbumArt;
    public RepeatingImageView nextButton;
    public ImageView ivLyric;
    public OneLyricView oneLyricView;
    public ImageView addToPlaylistButton;
    public LyricView lyricView;
    public ImageView ivVolume;
    public ImageView moreButton;
    public ImageView albumArtSmall;
    public ImageView backgroundImage;
    public ImageView albumArtLarge;
    public FrameLayout adFrame;
    public FrameLayout flContainer;
    public LinearLayout dragPanel;
    public AudioManager audioManager;
    public LinearLayout allSongsButton;
    public LinearLayout controlLayout;
    public LinearLayout artistButton;
    public LinearLayout albumButton;
    public LinearLayout folderButton;
    public TextView titleText;
    public LinearLayout extraLayout;
    public TextView artistText;
    public RelativeLayout controlLayout2;
    public TextView albumText;
    public DrawerLayout drawerLayout;
    public TextView artistText2;
    public TextView yearText;
    public int currentIndex;
    public TextView albumText2;
    public TextView fileSizeText;
    public ListView trackListView;
    public int lastBassIndex;
    public TextView bitrateText;
    public SeekBar progressSeekBar;
    public TextView emptyText;
    public TextView codecText;
    public View headerView;
    public TextView artistView;
    public View promotionPlayIconLayout;
    public TextView albumView;
    public View albumInfoView;
    public TextView statusText;
    public View effectLayout;
    public TextView currentTimeText;
    public View footerView;
    public TextView dateText;
    public TextView artistLabel;
    public TextView formatText;
    public TextView infoText;
    public TextView statusText2;
    public TextView artistNameText;
    public boolean adShown = false;
    public boolean needsRefresh = false;
    /**
     * Carries delayed work such as the task posted for request code 101.
     */
    public Handler progressHandler = new ProgressHandler(this);

    /**
     * Binds every view and sets its initial state. onBackPressed and parts of onActivityResult
     * expect this to have run.
     */
    public void findView() {
        try {
            // A failing startup component is only logged, so view binding still goes ahead.
            StartupManager.getInstance().getComponent().start();
        } catch (Throwable throwable) {
            DebugLog.log("", "Error##" + throwable.getMessage());
        }

        marqueeView = findViewById(R.id.ml_sweepView);

        drawerLayout = findViewById(R.id.drawer_layout);

        // Any failure in the promotion views is swallowed, which can leave these fields null while
        // the rest of the screen still binds.
        try {
            promotionPlayIconLayout = findViewById(R.id.promotion_play_icon_layout123);
            ivAlbumArt = (ImageView) findViewById(R.id.promotion_play_icon_layout_icon);
            statusText2 = (TextView) findViewById(R.id.promotion_play_icon_layout_app_info);

            giftBadgeView = (GiftBadgeActionView) findViewById(R.id.header_gift_badgeview);
            // Ad-free hides both promotion views. Otherwise the play-icon layout is always shown,
            // and the badge only when ads are available and the promotion list is not empty.
            // onAppInfoLoaded applies the same badge rule again.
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
        btnRepeat = (ImageView) findViewById(R.id.menu_btn);

        // This runs before most views below are looked up, so only the fields bound above are set
        // at this point.
        updateEdgeButtonState();

        albumArtLarge = (ImageView) findViewById(R.id.album_img);
        adFrame = (FrameLayout) findViewById(R.id.slideView);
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


        // With the pan bar disabled, a plain text label takes its place in the effect panel.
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
        // All three bars report to this one listener, and the flag tells them apart: bass 101,
        // virtualizer 102, volume 103. The flags do not follow layout order.
        bassBar.setFlag(101);
        eqBand7.setFlag(103);
        eqBand6.setFlag(102);

        eqBand7.setOnProgressListener(this);
        bassBar.setOnProgressListener(this);
        eqBand6.setOnProgressListener(this);

        // Bass and virtualizer work on a 0 to 100 scale with no sign shown.
        bassBar.setCurrentValueMax(100);
        bassBar.setCurrentValueMin(0);
        bassBar.setIsShowSign(false);

        eqBand6.setCurrentValueMax(100);
        eqBand6.setCurrentValueMin(0);
        eqBand6.setIsShowSign(false);

        try {
            // Both calls use the music stream. If audioManager is not set yet, the catch below
            // leaves the volume bar unconfigured.
            int currentVolume = audioManager.getStreamVolume(3);
            int maxVolume = audioManager.getStreamMaxVolume(3);
            // volume bar shows the music stream volume as a percentage
            eqBand7.setCurrentDegrees((float) (currentVolume * 100) / maxVolume);

            // The value range is in stream volume steps, while the position above is a percentage.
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


        btnShuffle = (ImageView) findViewById(R.id.effect_button);


        progressSeekBar = (SeekBar) findViewById(R.id.seekBar1);
        currentTimeText = (TextView) findViewById(R.id.CurrentTime);
        dateText = (TextView) findViewById(R.id.TotalTime);
        ivAlbum = (ImageView) findViewById(R.id.random);

        backButton = (RepeatingImageView) findViewById(R.id.back);
        playButton = (ImageView) findViewById(R.id.play);

        nextButton = (RepeatingImageView) findViewById(R.id.next);
        coverButton = (ImageView) findViewById(R.id.loop);

        trackListView = (ListView) findViewById(R.id.left_drawer);
        NavigationAdapterHelper.bind(this, trackListView);

        bottomControlButton = (ImageView) findViewById(R.id.moreVisualBtn);
        bindLyricButton = (ImageView) findViewById(R.id.bind_lyric);
        ivVolume = (ImageView) findViewById(R.id.youtube_mv);
        bottomControlButton.setOnClickListener(this);
        ivLyric = (ImageView) findViewById(R.id.menu_top_layout);
        albumArtSmall = (ImageView) findViewById(R.id.album_img_nowplayinglist);
        oneLyricView = (OneLyricView) findViewById(R.id.oneLyricView);
        artistNameText = (TextView) findViewById(R.id.btn_search);


        lyricView = (LyricView) findViewById(R.id.playLyricView);
        controlLayout2 = (RelativeLayout) findViewById(R.id.ctrlLayout);
        infoText = (TextView) findViewById(R.id.infoTxt);
        headerView = findViewById(R.id.lyri_bg);
        btnPlayPause = (ImageView) findViewById(R.id.lyricBtn);
        addToPlaylistButton = (ImageView) findViewById(R.id.iv_correctlrc);

        // The lyric panel starts hidden and does not keep the screen on, and the effect panel
        // starts visible.
        headerView.setVisibility(View.INVISIBLE);
        lyricView.setVisibility(View.INVISIBLE);
        lyricView.setKeepScreenOn(false);
        effectLayout.setVisibility(View.VISIBLE);

        WindowManager wm = (WindowManager) MyApplication.getInstance()
                .getSystemService(WINDOW_SERVICE);
        // On a 1080-pixel-wide display the lyric header gets (int) (1080 * 7.5 / 10) = 810 pixels.
        // These are LinearLayout params, so the parent must be a LinearLayout.
        int width = wm.getDefaultDisplay().getWidth();

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                (int) (width * 7.5 / 10.0), LinearLayout.LayoutParams.WRAP_CONTENT);
        ivLyric.setLayoutParams(lp);

        playButton.requestFocus();
        currentIndex = 1;
        // Records whether the device navigates with a D-pad. The play button gets the initial
        // focus.
        hasDpadNavigation = getResources().getConfiguration().navigation == Configuration.NAVIGATION_DPAD;

        // The seek bar always has 1000 steps whatever the track length. A 200-second track moves
        // 0.2 s per step.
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DebugLog.log("", "##onActivityReslut");
        AppLogger.instance.trace("onActivityResult");
        // A null marqueeView means findView has not bound the views yet, so dialog results are
        // skipped.
        if (marqueeView != null) {
            DialogHelper.handleResult(this, requestCode);
        }

        DebugLog.info("go to ActivityResult");
        if (Build.VERSION.SDK_INT >= 29) {
            ActivityResultHelper.handle(this, requestCode, resultCode, data);
        }

        if (requestCode == 101) {
            try {
                // The start task runs 1.5 s later on progressHandler. A failure to post is only
                // logged.
                progressHandler.postDelayed(new DelayedStartTask(this), 1500L);
            } catch (Exception e) {
                DebugLog.log("MainActivity", "onActivityResult--异常##" + e.getMessage());
            }
        } else if (requestCode == 1011) {
            // btnRepeat is bound in findView, so the event is posted only once the views exist.
            if (null != btnRepeat) {
                EventDispatcher.getDefault().post(new MarqueeEnabledEvent());
            }

            // The floating list is created and open_floating is saved only when overlay permission
            // is granted. The sidebar items are rebuilt either way.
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
            DebugLog.log("测试--", "#MainActivity#onActivityResult#RESULT_FROM_MARQUEE");

            // The theme is applied before the sweep gradient is reset.
            applyPlayerTheme();

            resetSweepGradientView();
        }
    }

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


    @Override
    public void onBackPressed() {
        // Needs marqueeView bound by findView. The dialog is told whether the marquee is currently
        // visible.
        DialogHelper.showBackDialog(this, marqueeView.getVisibility() == View.VISIBLE, new BackPressCallback(this));
    }


}
