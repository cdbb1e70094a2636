package com.ralvoza.equalizerplayer;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.RemoteException;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvaro.eqcompatlib.view.MyEQSeekBar;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.ralvoza.equalizerplayer.lrc.LyricView;
import com.ralvoza.equalizerplayer.lrc.OneLyricView;
import com.ralvoza.equalizerplayer.ui.AlbumBrowserActivity;
import com.ralvoza.equalizerplayer.ui.ArtistAlbumBrowserActivity;
import com.ralvoza.equalizerplayer.ui.FolderBrowserActivity;
import com.ralvoza.equalizerplayer.ui.MyActivityGroup;
import com.ralvoza.equalizerplayer.ui.PlaylistBrowserActivity;
import com.ralvoza.equalizerplayer.ui.TrackBrowserRecyclerActivity;
import com.ralvoza.equalizerplayer.visualizer.VisualizerView;

import es.claucookie.miniequalizerlibrary.EqualizerView;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;
import net.fenvaro.android.xmlparser.LoadAppInfoListener;
import unnamed.DeleteCancelListener;
import unnamed.DeleteConfirmListener;
import unnamed.ActivityUtils;
import unnamed.ToastUtils;
import unnamed.EqState;
import unnamed.BitmapUtils;
import unnamed.AppLogger;
import unnamed.DebugLog;
import unnamed.MusicUtils;
import unnamed.MusicPlayer;
import unnamed.Album;
import unnamed.PrefsUtil;
import unnamed.DefaultLyricSource;
import unnamed.LyricSource;
import unnamed.PrefsHelper;
import unnamed.StatusBarUtils;
import unnamed.Song;
import unnamed.ActivityCallbacks;
import unnamed.SongPlayAdapter;
import unnamed.SystemBarHelper;
import unnamed.LyricLoadedTask;

@SuppressLint("NewApi")
public class MainActivity extends MyActivityGroup implements MusicUtils.PanelListener, View.OnClickListener,
        SharedPreferences.OnSharedPreferenceChangeListener, AdapterView.OnItemClickListener, LoadAppInfoListener,
        RewardedVideoAdListener, ActivityCallbacks, ViewStub.OnInflateListener, MyEQSeekBar.OnSeekChangeListener {

    public static int pendingAction;

    /**
     * the page opened from the main menu
     * */
    public static int currentPage;

    public static boolean adsEnabled;

    /**
     * Static reference to the activity.
     */
    public static MainActivity instance;

    /**
     * Built once when the class loads, under the external storage root.
     */
    public static final String appDirectory = Environment
            .getExternalStorageDirectory().getPath() + "/MultiMusic";

    public EqualizerView equalizerView;

    public VisualizerView visualizerView;

    public ImageView searchButton;

    public ImageView fullButton;

    public ImageView bottomControlButton;

    /**
     * @oneLyricView : current line of lyric view
     */
    public OneLyricView oneLyricView;
    /**
     * @lyricView : lyric view
     */
    public LyricView lyricView;

    /**
     * holds the views of the opened pages
     */
    public FrameLayout contentFrame;

    public List<Album> lyricLines;

    public SharedPreferences preferences;

    public long lastPlayTime;

    public LinearLayout allSongsButton;

    public long currentTrackId;

    public LinearLayout playlistButton;

    public LinearLayout artistButton;

    public LinearLayout albumButton;

    public LinearLayout folderButton;

    public TextView presetText;

    public LinearLayout panelButton;

    public TextView albumText;

    public short presetValue;

    public TextView artistText2;

    public PopupWindow visualizerPopup;

    public TextView yearText;

    public PopupWindow presetPopup;

    public int currentColumn;

    public TextView albumText2;

    public TextView fileSizeText;

    public TextView bitrateText;

    public int repeatStateCache;

    public int shuffleStateCache;

    public TextView statusText;

    public TextView artistLabel;

    public View bottomBarView;

    public TextView prepareText;

    public View subPageView;

    public TextView dateText;

    /**
     * the index of selected tab
     * */
    public int currentIndex = 0;

    public boolean isDirty = false;

    public boolean ignoreSeek = false;

    /**
     * whether the "slide right to go back" tip is still to be shown
     */
    public boolean showSlideTip = true;

    public boolean isMenuOpen = false;

    public boolean adShown = false;

    public boolean presetPending = false;

    public boolean isPanelLocked = false;

    public boolean bannerLoaded = false;

    /**
     * @pendingSeekPosition : the position of progress need to be updated
     */
    public long pendingSeekPosition = -1L;
    /**
     * @lastKnownPosition: the previous time of progress
     */
    public long lastKnownPosition = 0L;

    public String loadingMessage = "loading...";

    /**
     * @musicPlayer: play service
     */
    public MusicPlayer musicPlayer = null;

    /**
     * handles clicks on the main menu entries, the preset button and the visualizer buttons
     */
    public final void handleClick(View view) {
        if (view == folderButton) {
            AppLogger.instance.log("跳转到FolderBrowserActivity");
            try {
                // The "slide right to go back" tip is shown once. It is then switched off both in
                // memory and under "isShowtip". commit() writes the preference synchronously.
                if (showSlideTip) {
                    showSlideTip = false;
                    ToastUtils.show(Toast.makeText(MyApplication.getContext(),
                            getResources().getString(R.string.slide_right_back_title), Toast.LENGTH_LONG));
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("isShowtip", false);
                    editor.commit();
                }
                // CLEAR_TOP reuses the page if the local manager already has one under this id.
                // Its decor view becomes the new top child of contentFrame.
                subPageView = getLocalManager().startActivity("FolderBrowserActivity",
                        new Intent(this, FolderBrowserActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
                contentFrame.addView(subPageView);
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.menu_in);
                subPageView.setAnimation(animation);
                // -1 means no tab is selected while a menu page is open. currentPage is 0 for all
                // songs, 1 playlists, 2 artists, 3 albums and 4 folders.
                currentIndex = -1;
                currentPage = 4;
                searchButton.setVisibility(View.GONE);
            } catch (Throwable e) {
                DebugLog.log("", "Error##" + e.getMessage());
            }
            AppLogger.instance.log("跳转到FolderBrowserActivity");
        } else if (view == panelButton) {
            openPanel();
        } else if (view == albumButton) {
            AppLogger.instance.log("跳转到AlbumView");
            if (showSlideTip) {
                showSlideTip = false;
                ToastUtils.show(Toast.makeText(MyApplication.getContext(),
                        getResources().getString(R.string.slide_right_back_title), Toast.LENGTH_LONG));
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("isShowtip", false);
                editor.commit();
            }
            subPageView = getLocalManager().startActivity("AlbumBrowserActivity",
                    new Intent(this, AlbumBrowserActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
            contentFrame.addView(subPageView);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.menu_in);
            subPageView.setAnimation(animation);
            currentIndex = -1;
            currentPage = 3;
            // The playing-indicator view is taken from the opened page's static field, so it
            // follows the page now in front.
            equalizerView = AlbumBrowserActivity.equalizerView;
        } else if (view == playlistButton) {
            AppLogger.instance.log("点击播放列表");
            if (showSlideTip) {
                showSlideTip = false;
                ToastUtils.show(Toast.makeText(MyApplication.getContext(),
                        getResources().getString(R.string.slide_right_back_title), Toast.LENGTH_LONG));
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("isShowtip", false);
                editor.commit();
            }
            subPageView = getLocalManager().startActivity(" PlaylistBrowserRecyclerActivity",
                    new Intent(this, PlaylistBrowserActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
            contentFrame.addView(subPageView);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.menu_in);
            subPageView.setAnimation(animation);
            currentIndex = -1;
            currentPage = 1;
        } else if (view == artistButton) {
            DebugLog.log("测试", "跳转到ArtistView");
            if (showSlideTip) {
                showSlideTip = false;
                ToastUtils.show(Toast.makeText(MyApplication.getContext(),
                        getResources().getString(R.string.slide_right_back_title), Toast.LENGTH_LONG));
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("isShowtip", false);
                editor.commit();
            }
            subPageView = getLocalManager().startActivity("ArtistAlbumBrowserActivity",
                    new Intent(this, ArtistAlbumBrowserActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
            contentFrame.addView(subPageView);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.menu_in);
            subPageView.setAnimation(animation);
            currentIndex = -1;
            currentPage = 2;
            equalizerView = ArtistAlbumBrowserActivity.equalizerView;
        } else if (view == allSongsButton) {
            DebugLog.log("测试", "跳转到AllSong_view");
            if (showSlideTip) {
                showSlideTip = false;
                ToastUtils.show(Toast.makeText(MyApplication.getContext(),
                        getResources().getString(R.string.slide_right_back_title), Toast.LENGTH_LONG));
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("isShowtip", false);
                editor.commit();
            }
            subPageView = getLocalManager().startActivity("TrackBrowserRecyclerActivity",
                    new Intent(this, TrackBrowserRecyclerActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
            contentFrame.addView(subPageView);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.menu_in);
            subPageView.setAnimation(animation);
            currentIndex = -1;
            currentPage = 0;
            equalizerView = TrackBrowserRecyclerActivity.equalizerView;
        } else if (view == presetText) {
            showPresetList();
            presetPopup.setAnimationStyle(R.style.AnimTop2);
            // The preset button toggles the list. Dismiss happens only while the activity is
            // alive.
            if (presetPopup.isShowing()) {
                if (ActivityUtils.isActivityAlive(this)) {
                    presetPopup.dismiss();
                }
            } else {
                try {
                    // showAtLocation can throw if bottomBarView has no window token yet. The error
                    // is logged rather than crashing.
                    presetPopup.showAtLocation(bottomBarView, Gravity.TOP | Gravity.START, 0, 0);
                } catch (Throwable e) {
                    DebugLog.log("", "异常##" + e.getMessage());
                }
            }
            // Any pending preset request counts as handled once the list is toggled.
            presetPending = false;
        } else if (view == bottomControlButton) {
            VisualizerView visualizer = visualizerView;
            // The visualizer is released before its reference is dropped, and it is released only
            // once.
            if (visualizer != null) {
                visualizer.release();
                visualizerView = null;
            }
            StatusBarUtils.setColor(this, 0, false);
        } else if (view == fullButton) {
            // setStatusBarColor and setNavigationBarColor need API 21. The window is laid out
            // behind both bars and then paints them black.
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
                visualizerPopup.showAtLocation(bottomBarView, Gravity.CENTER, 0, 0);
            } catch (Throwable e) {
                DebugLog.log("", "异常##" + e.getMessage());
            }
            // With a null argument, changeVisualizer runs after the popup is shown.
            changeVisualizer(null);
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
                // The cover is downscaled by a factor of 8 before blurring. Running out of memory
                // returns null, and the default cover is shown.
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
        public void onPostExecute(Bitmap bodm) {
            if (bodm == null) {
                getNextIconAlt(MainActivity.this)
                        .setImageResource(R.drawable.default_cover);
            } else {
                getNextIconAlt(MainActivity.this).setImageBitmap(
                        bodm);
            }
            MusicService musicService = MusicService.sInstance;
            if (musicService != null) {
                setSleepDeadline(MainActivity.this, musicService.getSleepDeadline());
            }

        }
    }

    /**
     * format the time to HH:mm:ss format
     *
     * @param ms
     */
    public final String formatDuration(final long ms) {
        // GMT makes the millisecond count read as a duration rather than a local clock time.
        // 3723000 ms gives "01:02:03". HH is the hour of day, so 24 hours or more wrap to 00.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return sdf.format(ms);
    }


    public void showDeleteDialog(String title, long[] list,
                                 boolean isPlayList, long plId, SongPlayAdapter songPlayAdapter) {
        // Theme id 4 is AlertDialog.THEME_DEVICE_DEFAULT_DARK.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, 4);
        builder.setTitle(getString(R.string.delete));
        builder.setMessage(title);
        builder.setNegativeButton(getString(R.string.cancel_s),
                new DeleteCancelListener(
                        this, songPlayAdapter));
        builder.setPositiveButton(getString(R.string.comfirms),
                new DeleteConfirmListener(
                        this, isPlayList, plId, songPlayAdapter, list));
        // show() can throw when the activity's window is gone. The error is logged and no dialog
        // appears.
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
    public final void scanPlayback(int n, long cachePos) {
        if (musicPlayer == null) {
            return;
        }
        try {
            // n == 0 starts a scan. It anchors at the current position and resets the throttle so
            // the first step seeks at once.
            if (n == 0) {
                lastKnownPosition = musicPlayer.position();
                // lastPlayTime holds the scan distance of the last issued seek, not a clock time.
                lastPlayTime = 0;
                ignoreSeek = false;
            } else {
                ignoreSeek = true;
                long delta;
                // The scan distance grows with how long the button has been held. Under 5 s it
                // moves at 10x, so cachePos 3000 gives delta 30000. After that it moves at 40x
                // from a 50000 base, so cachePos 7000 gives 50000 + 2000 * 40 = 130000.
                if (cachePos < 5000) {
                    // seek at 10x speed for the first 5 seconds
                    delta = cachePos * 10;
                } else {
                    // seek at 40x after that
                    delta = 50000 + (cachePos - 5000) * 40;
                }
                long newPos = lastKnownPosition - delta;
                // Scanning past the start steps to the previous track. Both the anchor and the
                // target shift by that track's duration, so a target of -4000 in a 180000 ms track
                // lands at 176000.
                if (newPos < 0) {
                    musicPlayer.prev();
                    long duration = musicPlayer.duration();
                    lastKnownPosition += duration;
                    newPos += duration;
                }
                // Seeks are throttled. A new one is issued only when the distance has grown by
                // more than 250 ms since the last seek. A negative n always seeks, because it
                // marks the final position.
                if (delta - lastPlayTime > 250 || n < 0) {
                    musicPlayer.seek(newPos);
                    lastPlayTime = delta;
                }
                // A negative n ends the scan, so no position is left pending (-1). Otherwise the
                // target is kept for the progress display.
                if (n >= 0) {
                    pendingSeekPosition = newPos;
                } else {
                    pendingSeekPosition = -1;
                }
                getPlaybackPosition();
            }
            DebugLog.log("测试--", "#MainActivity#scanBackward#执行了...");
            musicPlayer.prev();
            getPlaybackPosition();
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
        Drawable checkDrawable = getResources().getDrawable(R.drawable.reverb_off);
        checkDrawable.setBounds(0, 0, checkDrawable.getMinimumWidth(), checkDrawable.getMinimumHeight());
        albumText.setCompoundDrawables(checkDrawable, null, null, null);
        artistText2.setCompoundDrawables(checkDrawable, null, null, null);
        yearText.setCompoundDrawables(checkDrawable, null, null, null);
        albumText2.setCompoundDrawables(checkDrawable, null, null, null);
        fileSizeText.setCompoundDrawables(checkDrawable, null, null, null);
        bitrateText.setCompoundDrawables(checkDrawable, null, null, null);
        Drawable selectDrawable = getResources().getDrawable(R.drawable.reverb_on);
        // The on icon takes the off icon's size so both sit in the same space.
        selectDrawable.setBounds(0, 0, checkDrawable.getMinimumWidth(), checkDrawable.getMinimumHeight());
        // All six entries were reset to the off icon above, so exactly one is marked. A value
        // outside 1..6 leaves none marked. The Short is unboxed here, so preset must not be null.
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

    public final void loadLyrics(long trackId, String title, String artist, boolean showToast) {
        List<Album> list;
        if (this.lyricView != null && this.oneLyricView != null) {
            this.oneLyricView.reset();
            this.oneLyricView.setText("");
            this.lyricView.setText("");
            this.lyricView.setIndex(0);
            LyricView lyricView = this.lyricView;
            lyricView.isDragging = false;
            lyricView.selectedLine = -1;
            lyricView.refresh();
            this.lyricView.scroller.reset();
        }
        // With no lyric lines, only the current track reports "not found". For any other track the
        // view shows the loading text.
        if (this.lyricLines == null || this.lyricLines.size() <= 0 || this.lyricView == null || this.oneLyricView == null || this.bottomBarView == null) {
            if (trackId == MusicUtils.getCurrentAudioId()) {
                this.lyricView.setLyricList((List) null);
                this.oneLyricView.setLyricList((List) null);
                this.loadingMessage = getResources().getString(R.string.not_found);
                updateLyricsOnUiThread();
                this.adShown = false;
                if (showToast) {
                    ToastUtils.show(Toast.makeText(MyApplication.getContext(), R.string.lyrics_no_find, 0));
                    return;
                }
                return;
            }
            list = this.lyricLines;
            this.oneLyricView.reset();
            this.loadingMessage = "loading...";
            this.lyricView.setText(this.loadingMessage);
            updateLyricVisibility();
            return;
        } else if (trackId != MusicUtils.getCurrentAudioId()) {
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
            this.lyricView.scroller.reset();
            updateLyricVisibility();
            return;
        } else {
            this.lyricView.setLyricList(this.lyricLines);
            this.oneLyricView.setLyricList(this.lyricLines);
            // Only the view on screen is rewound. This is the one-line view while the bottom bar
            // is visible, otherwise the full lyric view.
            if (this.bottomBarView.getVisibility() == View.VISIBLE) {
                this.oneLyricView.setIndex(0);
            } else {
                this.lyricView.setIndex(0);
                LyricView lyricView3 = this.lyricView;
                lyricView3.isDragging = false;
                lyricView3.selectedLine = -1;
                lyricView3.refresh();
                this.lyricView.scroller.reset();
            }
            DebugLog.log("测试#MainActivity#lyric", "load and read success");
            // The key is the song title and artist joined by "_", the same pattern LyricLoader
            // reads with PrefsHelper.get.
            PrefsUtil.putBoolean(this, title + "_" + artist, false);
            this.loadingMessage = "loading...";
            this.adShown = true;
        }
    }

    public class LyricLoader implements Runnable {
        public Song song;

        public String cacheKey;

        public String title;

        public String searchKey;

        public String name;

        public LyricLoader(Song songs,
                           String adName) {
            this.song = songs;
            this.title = this.song.title;
            try {
                // "/" in the artist is replaced so it cannot split the key. A null artist throws
                // here and falls back to "".
                this.name = this.song.artist.replace("/", "_");
            } catch (Exception e) {
                this.name = "";
            }
            this.searchKey = adName;
            this.cacheKey = songs.getCacheKey();
        }

        @Override
        public void run() {
            // The flag stored under the title_artist key, defaulting to false, is passed to
            // setEqEnabled before the search starts.
            boolean isOn = ((Boolean) PrefsHelper.get((Context) MainActivity.this, this.title + "_" + this.name, Boolean.valueOf(false))).booleanValue();
            setEqEnabled(MainActivity.this, isOn);
            // In shuffle mode no search is made and the layout is only refreshed.
            if (!isShuffle(MainActivity.this)) {
                try {
                    LyricSource lrcHandler = new DefaultLyricSource(MyApplication.getContext());
                    setSongList(MainActivity.this, lrcHandler.search(MyApplication.getContext(), this.title, this.searchKey));
                    // The search result is handed to the UI thread through the UI handler.
                    getUiHandler(MainActivity.this).post(new LyricLoadedTask(this));
                } catch (OutOfMemoryError e) {
                    DebugLog.log("测试", "异常##" + LyricLoader.class.getSimpleName() + "#LyricRunnable#" + e.getMessage());
                    refreshLayout(MainActivity.this);
                } catch (Exception e2) {
                    DebugLog.log("测试", "异常##" + LyricLoader.class.getSimpleName() + "#LyricRunnable#" + e2.getMessage());
                    refreshLayout(MainActivity.this);
                }
            } else {
                refreshLayout(MainActivity.this);
            }
        }
    }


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
                        // Stream 3 is AudioManager.STREAM_MUSIC.
                        int volume = getAudioManager(MainActivity.this).getStreamVolume(3);
                        DebugLog.log("MainActivity", "getStreamMaxVolume#系统音量已降低 isEQTurn" + EqState.isEqTurn + " currentVolume=" + volume);
                        int maxVolume = getAudioManager(MainActivity.this).getStreamMaxVolume(3);
                        // Volume maps to knob degrees 0..100. For example, volume 9 of max 15
                        // gives 60. The knob is left alone while the user is dragging it.
                        if (getEqBand7(MainActivity.this) != null && !getEqBand7(MainActivity.this).isTouching && !EqState.isEqTurn) {
                            getEqBand7(MainActivity.this).setCurrentDegrees(((float) (volume * 100)) / ((float) maxVolume));
                            return;
                        } else if (EqState.isEqTurn) {
                            EqState.isEqTurn = false;
                            int finalVolume = (int) ((getEqBand7(MainActivity.this).getCurrentDegrees() * ((float) maxVolume)) / 100.0f);
                            getAudioManager(MainActivity.this).setStreamVolume(3, finalVolume, 0);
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
