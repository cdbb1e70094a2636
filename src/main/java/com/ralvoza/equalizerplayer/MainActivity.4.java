package com.ralvoza.equalizerplayer;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.fenvaro.eqcompatlib.view.MyEQSeekBar;
import com.fenvaro.marquee.MarqueeSweepGradientView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.ralvoza.equalizerplayer.slidingUp.SlidingUpPanelLayout;
import com.ralvoza.equalizerplayer.ui.MyActivityGroup;
import com.ralvoza.equalizerplayer.visualizer.VisualizerView;
import com.umeng.analytics.MobclickAgent;
import net.fenvaro.android.xmlparser.LoadAppInfoListener;
import net.fenvaro.android.xmlparser.PromotionSDK;
import net.fenvaro.android.xmlparser.view.GiftBadgeActionView;
import unnamed.ActivityCallbacks;
import unnamed.ActivityUtils;
import unnamed.AdAvailability;
import unnamed.AdFinishedAction;
import unnamed.AdManager;
import unnamed.AdsManager;
import unnamed.ArtworkLoader;
import unnamed.DebugLog;
import unnamed.GlowRenderer;
import unnamed.HeadsetReceiver;
import unnamed.LightenRenderer;
import unnamed.LyricConnection;
import unnamed.MarqueeUpdateTask;
import unnamed.MusicPlayer;
import unnamed.MusicUtils;
import unnamed.PrefsUtil;
import unnamed.ProgressHandler;
import unnamed.RecordPermissionCancelListener;
import unnamed.RecordPermissionRetryListener;
import unnamed.RemoveAdsListener;
import unnamed.StrokeRenderer;
import unnamed.UiHandler;
import unnamed.VisualPermissionCancelListener;
import unnamed.VisualPermissionRetryListener;
import unnamed.VisualizerHelper;

/**
 * Host activity for the player screen. It owns the sliding now-playing panel, the equalizer bars,
 * the visualizer, the rewarded-ad flow and the binding to MusicService. Several static fields hold
 * state that helper classes read and write through the static accessors below.
 */
@SuppressLint("NewApi")
public class MainActivity extends MyActivityGroup
        implements
        MusicUtils.PanelListener,
        View.OnClickListener,
        SharedPreferences.OnSharedPreferenceChangeListener,
        AdapterView.OnItemClickListener,
        LoadAppInfoListener,
        RewardedVideoAdListener,
        ActivityCallbacks,
        ViewStub.OnInflateListener, MyEQSeekBar.a {
    /**
     * Remembers what to do once the request with code 125 comes back: 1 expands the sliding panel
     * and 2 stops the visualizer. Any other value does nothing when the permission is granted.
     */
    public static int pendingAction;
    public static int savedIndex;
    public static boolean isLoading;
    public static boolean panelExpanded;
    public static String currentPath;
    public static MainActivity instance;
    /**
     * Built once when the class loads, from the external storage root at that moment.
     */
    public static final String appDirectory = Environment.getExternalStorageDirectory().getPath() + "/MultiMusic";
    public static String lrcDir = MainActivity.appDirectory + "/lrc/";
    public boolean menuButtonPressed;
    public ImageView backgroundImage;
    public ImageView coverButton;
    public ImageView btnShuffle;
    public MarqueeSweepGradientView mLeftBgView;
    public ImageView btnRepeat;
    public boolean handlerPaused;
    public ImageView btnPlayPause;
    public VisualizerView visualizerView;
    public SlidingUpPanelLayout slidingPanel;
    public ImageView searchButton;
    public MyEQSeekBar bassBar;
    public GiftBadgeActionView giftBadgeView;
    public ImageView ivAlbum;
    public MyEQSeekBar eqBand2;
    public ImageView btnMenuClose;
    public MyEQSeekBar eqBand3;
    public ImageView btnMenuOpen;
    public MyEQSeekBar eqBand4;
    public MyEQSeekBar eqBand5;
    public MyEQSeekBar eqBand6;
    public MyEQSeekBar eqBand7;
    public ImageView albumArtSmall;
    public FrameLayout adFrame;
    public FrameLayout flContainer;
    public SharedPreferences preferences;
    public LinearLayout dragPanel;
    public RewardedVideoAd rewardedVideoAd;
    public AdManager adManager;
    public String currentTitle;
    public TextView artistText;
    public MusicUtils.PanelState musicServiceHandle;
    public TextView albumText;
    public DrawerLayout drawerLayout;
    public short lastPosShort;
    public TextView statusText;
    public PopupWindow menuPopup;
    public int currentRow;
    public View emptyView;
    public TextView artistText2;
    public TextView statusText2;
    public TextView currentTimeText;
    public View albumInfoView;
    public int currentIndex;
    public TextView codecText;
    public TextView albumText_2;
    public View activeMenuView;
    public View equalizerLayout;
    public TextView statusText_2;
    public int activeTabIndex = 0;
    /**
     * Holds five entries, one per index 0 to 4.
     */
    public int[] bandLevels = new int[5];
    public boolean nowPlayingShown = false;
    public boolean isMenuOpen3 = false;
    public boolean isMenuOpen4 = false;
    public boolean isPaused = false;
    public boolean isActive = false;
    public boolean isFavorite = false;
    public boolean slideRightToBack = true;
    public boolean enableVibration = true;
    public boolean isReady = false;
    public boolean isFirstResume = true;
    public boolean searchRequested = false;
    public MusicPlayer musicPlayer = null;
    public final Handler uiHandler = new UiHandler(this);
    public Handler progressHandler = new ProgressHandler(this);
    public BroadcastReceiver actionReceiver = new HeadsetReceiver(this);
    public ServiceConnection lyricConnection = new LyricConnection(this);

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each request code has its own follow-up. An empty grantResults array means the request
        // ended without an answer, so each case returns without acting.
        switch (requestCode) {
            case 123: {
                if (grantResults.length == 0) {
                    return;
                }
                try {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // initActivity runs whether or not the permission was granted. Only the
                        // recorded flag differs, so the activity still starts when the user
                        // denies.
                        MusicUtils.permissionGranted = true;
                        initActivity();
                    } else {
                        MusicUtils.permissionGranted = false;
                        initActivity();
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
                    // Once granted, the click that needed the permission is replayed through the
                    // ad path, with emptyView as the clicked view.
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
                    // A denial does not block expanding the panel. Only the stop-visualizer action
                    // gets the retry dialog.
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

    @Override
    public void onResume() {
        super.onResume();
        // Any exception in this block skips the rest of the block only. The promotion, drawer,
        // badge, visualizer and service steps below still run.
        try {
            setSlidingPanelDefault();
            MobclickAgent.b(this);
            if (MusicService.instance != null) {
                if (MusicService.instance.getAudioId() > 0L) {
                    if (artistText != null) {
                        DebugLog.log(getClass().getSimpleName(), "##这里AudioiId=" + MusicService.instance.getAudioId());
                        if (artistText != null && artistText.getVisibility() == View.VISIBLE) {
                            artistText.setVisibility(View.GONE);
                        }
                    }
                }
            }
            if (preferences != null) {
                if (preferences.getBoolean("enable_Virtualizer", true)) {
                    findViewById(R.id.surroudlayout).setVisibility(View.VISIBLE);
                    findViewById(R.id.visualizer_tv).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.surroudlayout).setVisibility(View.GONE);
                    findViewById(R.id.visualizer_tv).setVisibility(View.GONE);
                }
            }
            // onStop sets this flag, and clearing it here lets progress updates be scheduled
            // again.
            handlerPaused = false;
            if (!handlerPaused) {
                updateTrackInfo();
                long next = getPlaybackPosition();
                scheduleProgressUpdate(next);
            }
            refreshBandState();
            refreshEqButton();
            refreshViews();
            // The visualizer is refreshed with a flag that is true only while the menu popup is on
            // screen.
            if (menuPopup != null && menuPopup.isShowing()) {
                VisualizerHelper.update(visualizerView, MainActivity.this, true, preferences);
            } else {
                VisualizerHelper.update(visualizerView, MainActivity.this, false, preferences);
            }
            getApplicationContext().sendBroadcast(new Intent("com.ralvoza.equalizerplayer.exitlockscreen"));
        } catch (Exception e) {
            DebugLog.log("测试", "--异常#MainActivity#onResume#" + e.getMessage());
        }
        if (PromotionSDK.isExitAdShowed()) {
            PromotionSDK.exitWithProgress(this);
        }
        if (drawerLayout != null && drawerLayout.e(Gravity.START)) {
            drawerLayout.b();
        }
        if (searchRequested) {
            onSearchRequested();
        }
        if (giftBadgeView != null) {
            giftBadgeView.b();
            // The gift badge shows only when ads are available, ads are not removed, and the
            // promotion list is not empty.
            giftBadgeView.setVisibility(AdAvailability.isAvailable(this) && !ActivityUtils.isAdsRemoved() && !PromotionSDK.isAdEmpty() ? View.VISIBLE : View.GONE);
        }
        if (mLeftBgView != null) {
            mLeftBgView.post(new MarqueeUpdateTask(this));
        }
        resetVisualizer();
        // Binds again only when no service handle is held, for example after a failed bind.
        if (musicServiceHandle == null) {
            startMusicService();
        }
        updateEdgeButtonState();
    }

    @Override
    public void onRewarded(RewardItem reward) {
        rewardCoins();
    }

    @Override
    public void onRewardedVideoAdClosed() {
        checkPlaybackState();
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // isReady marks that the user asked for the video. Clearing it first means later
        // background loads do not pop the ad up by themselves.
        if (isReady) {
            isReady = false;
            if (adManager != null) {
                if (ActivityUtils.isActivityActive(this)) {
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

    @Override
    public void onRewardedVideoStarted() {
        // Playback is paused so the video's audio does not play over the music.
        pauseIfPlaying();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if ("slide_right_to_back".equals(key)) {
            // Both values are read from the preferences field, not from the prefs argument. Each
            // defaults to true when the key is absent.
            slideRightToBack = preferences.getBoolean("slide_right_to_back", true);
        } else if ("enable_Vibration".equals(key)) {
            enableVibration = preferences.getBoolean("enable_Vibration", true);
        }
    }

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

    @Override
    public void onStop() {
        // The flag is set before the pending message is removed, so a handler callback that runs
        // later sees the activity as stopped.
        handlerPaused = true;
        if (uiHandler != null)
            uiHandler.removeMessages(1);
        super.onStop();
    }

    public void onclickshowAd(View view) {
        try {
            showAdThenDo(view);
        } catch (Exception e) {
            DebugLog.log("",
                    "##sorry 这里异常了" + e.getMessage());
        }
    }

    public void showAdThenDo(View view) {
        // If the ad is shown, AdFinishedAction carries out the click once the ad ends. Otherwise
        // the click is handled right away.
        boolean adShowed = AdsManager.getInstance().showAd(new AdFinishedAction(this, view));
        if (!adShowed) {
            // A tab index of -1 is a broken state. The overlay is removed from adFrame, the first
            // tab is restored and the search button is shown again before navigating.
            if (activeTabIndex == -1) {
                DebugLog.log("", "#Something error then fixed.#");
                if (activeMenuView != null) {
                    adFrame.removeView(activeMenuView);
                }
                activeTabIndex = 0;
                if (searchButton.getVisibility() == View.GONE) {
                    searchButton.setVisibility(View.VISIBLE);
                }
            }
            handleNavigationClick(view);
        }
    }

    // Static accessors for the helper classes
    public static void accessHandleViewClick(MainActivity activity, View view) {
        activity.handleViewClick(view);
    }

    /**
     * The static setters return the value they store, so a caller can use the call inside an
     * expression.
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
        activity.updateSwitchState(value);
    }

    public static boolean setFavorite(MainActivity activity, boolean value) {
        activity.isFavorite = value;
        return value;
    }

    public static int getPendingAction() {
        return pendingAction;
    }

    public final void addLightenVisualizer() {
        Paint linePaint = new Paint();
        linePaint.setStrokeWidth(8f);
        linePaint.setAntiAlias(true);
        // LIGHTEN blending keeps the brighter of the line and what is under it, so overlapping
        // strokes do not darken each other.
        linePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN));
        int lineColor = Color.argb(255, 222, 92, 143);
        linePaint.setColor(lineColor);
        LightenRenderer lighten = new LightenRenderer(linePaint, 32, true);
        visualizerView.addRenderer(lighten);
    }

    public final void toggleNowPlaying() {
        if (!nowPlayingShown) {
            try {
                // The queue screen runs as a child activity, and its decor view is placed in
                // flContainer instead of opening a new window.
                Intent target = new Intent(Intent.ACTION_EDIT).setDataAndType(Uri.EMPTY, "com.ralvoza.equalizerplayer/nowplayingtrack2").putExtra("playlist", "nowplaying");
                equalizerLayout = getChildActivityManager().startActivity("NowPlayingRecyclerActivity", target).getDecorView();
            } catch (Exception e) {
                DebugLog.log("测试", "error! " + e.getMessage());
                // If the child activity fails to start, the method returns before nowPlayingShown
                // changes, so the next call tries to open it again.
                return;
            }
            if (equalizerLayout != null) {
                Animation anim = AnimationUtils.loadAnimation(this, R.anim.menu_in);
                equalizerLayout.setAnimation(anim);
                flContainer.addView(equalizerLayout);
            }
            btnMenuClose.setVisibility(View.GONE);
            btnMenuOpen.setVisibility(View.GONE);
            albumArtSmall.setVisibility(View.VISIBLE);
            String str = MusicUtils.getArtworkUri(MusicUtils.getCurrentAlbumId(), MusicUtils.getCurrentAudioId()).toString();
            ArtworkLoader.with(this).load(str).centerCrop().placeholder(R.drawable.default_cover)
                    .error(R.drawable.default_cover).into(albumArtSmall);
            // 1 << 4 is 16 pixels of padding on every side.
            albumArtSmall.setPadding(1 << 4, 1 << 4, 1 << 4, 1 << 4);
            nowPlayingShown = true;
            // While the queue is shown, the album info strip becomes the drag handle. Closing it
            // hands dragging back to dragPanel.
            slidingPanel.setDragView(albumInfoView);
        } else {
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.menu_out);
            if (equalizerLayout != null) {
                equalizerLayout.setAnimation(anim);
                flContainer.removeView(equalizerLayout);
            }
            btnMenuClose.setVisibility(View.GONE);
            btnMenuOpen.setVisibility(View.VISIBLE);
            Animation albumArtSmallAnim = AnimationUtils.loadAnimation(this, R.anim.fadeout);
            // The fade-out is started before the view is hidden so the animation still plays.
            albumArtSmall.startAnimation(albumArtSmallAnim);
            albumArtSmall.setVisibility(View.GONE);
            nowPlayingShown = false;
            slidingPanel.setDragView(dragPanel);
        }
    }

    public final void addStrokeVisualizer() {
        Paint linePaint = new Paint();
        linePaint.setStrokeWidth(3f);
        linePaint.setAntiAlias(true);
        int lineColor = Color.argb(255, 222, 92, 143);
        linePaint.setColor(lineColor);
        StrokeRenderer stroke = new StrokeRenderer(linePaint, true);
        visualizerView.addRenderer(stroke);
    }

    public void showRewardDialog() {
        if (!MyApplication.getInstance().adsRemoved) {
            // The rewarded ad is created and loaded once, and only while ads are not removed. The
            // dialog itself opens in either case.
            if (rewardedVideoAd == null) {
                rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
                rewardedVideoAd.setRewardedVideoAdListener(this);
                loadRewardedAd();
            }
        }
        // Uses the stored "ads_coins" count, or 5 when nothing has been stored yet.
        int coins = (Integer) PrefsUtil.get(this, "ads_coins", 5);
        PromotionSDK.showRemoveAdsDialog(this, coins, 50, null, new RemoveAdsListener(this));
    }

    public final void addGlowVisualizer() {
        Paint paint = new Paint();
        paint.setStrokeWidth(1f);
        paint.setAntiAlias(true);
        int paintColor = Color.argb(88, 0, 128, 255);
        paint.setColor(paintColor);

        // The second paint is wider and more opaque than the first. Both are passed to
        // GlowRenderer together.
        Paint paint2 = new Paint();
        paint2.setStrokeWidth(5f);
        paint2.setAntiAlias(true);
        int paintColor2 = Color.argb(188, 255, 255, 255);
        paint2.setColor(paintColor2);
        GlowRenderer glow = new GlowRenderer(paint, paint2, true);
        visualizerView.addRenderer(glow);
    }

    public final void handleIncomingIntent() {
        // Nothing can be opened without a player, so the intent is left as it is for a later call.
        if (musicPlayer == null) {
            return;
        }
        Uri uri = getIntent().getData();
        if (uri != null && uri.toString().length() > 0) {
            String path = null;
            // For file URIs only the filesystem path is passed. Any other scheme is passed as the
            // full URI string.
            if ("file".equals(uri.getScheme())) {
                path = uri.getPath();
            } else {
                path = uri.toString();
            }
            try {
                musicPlayer.stop();
                musicPlayer.openFile(path);
                // The intent is replaced only after openFile succeeds, so the same URI is not
                // opened again on a later call.
                setIntent(new Intent());
            } catch (Exception ex) {
                Log.d("MediaPlaybackActivity", "couldn't start playback: " + ex);
            }
        }
        // Track info and progress are refreshed even when the intent carried no URI.
        updateTrackInfo();
        long next = getPlaybackPosition();
        scheduleProgressUpdate(next);
    }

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
        // This action is outside the app's own package prefix, unlike the others.
        actionFilter.addAction("cn.dravedor.musicplaypro.lyric");
        registerReceiver(actionReceiver, actionFilter);
    }

    public final void startMusicService() {
        DebugLog.log("测试--", MainActivity.class.getSimpleName() + "#打开音乐服务。。。#");
        try {
            musicServiceHandle = MusicUtils.bindToService(this, lyricConnection);
            if (musicServiceHandle == null) {
                // A null handle means binding failed. Message 2 lets uiHandler deal with that
                // case.
                uiHandler.sendEmptyMessage(2);
            }
        } catch (Exception e) {
            DebugLog.log("测试", "--异常#MainActivity#startService#" + e.getMessage());
        }
        if (!ActivityUtils.isServiceRunning(this,
                "com.ralvoza.equalizerplayer.MusicService")) {
            // From API 26 a background app must use startForegroundService, and the service then
            // has to call startForeground quickly. Older versions use a plain startService.
            if (Build.VERSION.SDK_INT >= 26) {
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

    public void cancelProgressUpdate() {
        // Removes only pending message 1 on progressHandler. Other message types stay queued.
        progressHandler.removeMessages(1);
    }
}
