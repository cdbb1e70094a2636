/*
 * Builds the slide-in player panel that a MusicService shows: the current track with a seek bar
 * and transport buttons, plus four collapsible song lists (the whole library, the current queue,
 * songs added in recent weeks and the favourites playlist). A constructor inflates the layout,
 * bindViews wires the controls and queues the first progress update, and initData fills the lists,
 * builds adapters, registers PlaybackReceiver and reopens the section saved in preferences.
 * Tapping a song copies its list into the shared app.currentList, passes the ids to
 * MusicService.instance.playAll and sends broadcasts that PlaybackReceiver answers by recomputing
 * app.currentPosition and refreshing the track info and lists. Dragging right or pressing back
 * slides the panel away through animateTranslation, whose end is handled by AnimationEndListener.
 * Views are looked up in bindViews and used throughout initData, so the two must run in that
 * order.
 */
package com.ralvoza.equalizerplayer.slide;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvoza.equalizerplayer.MainActivity;
import com.fenvaro.musicplayer5.service.MusicService;
import com.ralvoza.equalizerplayer.MyApplication;
import com.ralvoza.equalizerplayer.R;
import com.ralvoza.equalizerplayer.model.Music;
import com.ralvoza.equalizerplayer.view.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.SeekBarChangeHandler;
import unnamed.QueueQuery;
import unnamed.AnimatorUpdater;
import unnamed.AnimationEndListener;
import unnamed.SongParser;
import unnamed.SystemDialogReceiver;
import unnamed.DurationFormat;
import unnamed.ProgressUpdater;
import unnamed.FavoriteAdapter;
import unnamed.RecentAdapter;
import unnamed.ToastUtils;
import unnamed.ActivityUtils;
import unnamed.FavoriteChecker;
import unnamed.MusicItemClickListener;
import unnamed.SlidePanel;
import unnamed.FavoritesChangedEvent;
import unnamed.MusicUpdatedEvent;
import unnamed.MusicQuery;
import unnamed.DebugLog;
import unnamed.MusicUtils;
import unnamed.SelectionBuilder;
import unnamed.PlaylistQuery;
import unnamed.PrefsUtil;
import unnamed.PlaybackListener;
import unnamed.ServiceObserver;
import unnamed.EventDispatcher;
import unnamed.TimeUtils;
import unnamed.AllMusicAdapter;
import unnamed.PlaylistAdapter;

/**
 * Serves as the click listener for every control bound in bindViews and as the item-click listener
 * for all four list adapters, so every tap on the panel is handled in this class.
 */
public class FloatingMusicPlayView extends LinearLayout implements View.OnClickListener, PlaybackListener, MusicItemClickListener {
    public ImageView backImage;
    public PlaybackReceiver receiver;
    public RelativeLayout floatingBackground;
    public RelativeLayout floatingLayout;
    /**
     * Raw screen coordinates of the most recent ACTION_DOWN, saved in onInterceptTouchEvent;
     * onTouchEvent measures the drag distance from downX.
     */
    public float downX = 0;
    public float downY = 0;
    /**
     * Stays 0 until the end of initData reads the platform touch slop; a horizontal move farther
     * than this from downX makes onInterceptTouchEvent take the gesture from the child lists.
     */
    public int touchSlop;
    public CheckBox cbAllMusic;
    public CheckBox cbPlaylist;
    public CheckBox cbRecently;
    public CheckBox cbFavorite;
    public TextView allMusicSize;
    public TextView playlistSize;
    public TextView recentlySize;
    public TextView favoriteSize;
    public final String TAG = "FloatingMusicPlayView";
    /**
     * The toggle methods read the checked state of these radio buttons as "section open", and they
     * set the matching checkbox to the same value alongside it.
     */
    public RadioButton allMusicOpenClose;
    public RadioButton playlistOpenClose;
    public RadioButton recentlyOpenClose;
    public RadioButton rbFavoriteOpenClose;
    public RelativeLayout allMusicTop;
    public RelativeLayout playlistTop;
    public RelativeLayout recentlyTop;
    public RelativeLayout favoriteTop;
    public TextView currentMusic;
    public MusicService musicService;
    public MyApplication app;
    /**
     * Values 0 to 3 name which list drives playback and highlighting, and the toggle methods store
     * them under .KEY_FLOATING_PLAY_MODE; modeNone (4) is stored when a section is closed. These
     * are final int fields with constant initialisers, so they are constant expressions and can
     * serve as case labels in switchPlayMode.
     */
    public final int modeAll = 0;
    public final int modePlaylist = 1;
    public final int modeRecent = 2;
    public final int modeFavorite = 3;
    public final int modeNone = 4;
    /**
     * Starts as modePlaylist. initData replaces it with the stored preference, and each item click
     * sets it to the clicked list's mode.
     */
    public int playMode = 1;
    public Context context;
    /**
     * Created on the thread that builds the view. It runs progressUpdater, which bindViews queues
     * first, PlaybackReceiver queues again and onDetachedFromWindow removes.
     */
    public Handler handler = new Handler();
    public ImageView musicImage;
    public TextView musicName, musicArtist, musicTime, musicDuration;
    public AllMusicAdapter allMusicAdapter;
    public PlaylistAdapter playlistAdapter;
    public RecentAdapter recentlyAdapter;
    public FavoriteAdapter favoriteAdapter;
    public ImageButton modeButton, previousButton, playButton, nextButton, favoriteButton;
    /**
     * getRecentlyList and getFavoriteListSongs refill these two list objects in place.
     * favoriteList is also the list handed to FavoriteAdapter in initData, and the item-click
     * handlers copy from both lists into app.currentList.
     */
    public List<Music> recentlyList = new ArrayList<>();
    public List<Music> favoriteList = new ArrayList<>();
    public RecyclerView allMusicRecycler, playlistRecycler, recentlyRecycler, favoriteRecycler;
    /**
     * Last drag offset in pixels, set by onTouchEvent; on release it is the starting value of the
     * snap or close animation.
     */
    public float translationX = 0;
    /**
     * Playback position in milliseconds, as last read by refreshCurrentMusicInfo.
     */
    public int progress;
    public SeekBar seekBar;
    public FloatingMusicListener floatingMusicListener;
    /**
     * Built with (0, 0, context). The value its getScreenWidth returns sets the panel's left
     * margin and the end points of the slide animations, and registerListeners adds this view to
     * it as a listener.
     */
    public SlidePanel screenSize;
    public View rootView;
    /**
     * Field initialisers run before the constructor body, so this handler already exists when
     * bindViews attaches it to the seek bar.
     */
    public SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBarChangeHandler(this);


    /**
     * The service acts as both Context and player. context, app and musicService must be set
     * before bindViews and initData read them, and screenSize must exist before initData calls
     * updateFloatingMargin.
     */
    public FloatingMusicPlayView(MusicService service, MyApplication myApplication) {
        super(service);
        context = service;
        app = myApplication;
        musicService = service;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Inflating with a null parent drops the layout root's own layout parameters, so the
        // MATCH_PARENT params built above decide its size when it is added.
        rootView = LayoutInflater.from(service).inflate(R.layout.activity_floating_music_play, null);
        params.setMargins(0, 0, 0, 0);
        params.gravity = Gravity.RIGHT;
        addView(rootView, params);
        screenSize = new SlidePanel(0, 0, this.getContext());
        bindViews();
        initData();
    }

    /**
     * Same setup as the first constructor, except that the content is pinned top-right and can get
     * a top margin. For example, withTopMargin true and topMargin 48 give a 48 px margin only when
     * ActivityUtils.isFloatingSupported() also returns true; otherwise the margin is 0.
     */
    public FloatingMusicPlayView(MusicService service, boolean withTopMargin, int topMargin, MyApplication myApplication) {
        super(service);
        context = service;
        musicService = service;
        app = myApplication;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        rootView = LayoutInflater.from(service).inflate(R.layout.activity_floating_music_play, null);
        // 仅在支持悬浮时才留出顶部边距
        if (isFloatingEnabled(withTopMargin)) {
            params.setMargins(0, topMargin, 0, 0);
        } else {
            params.setMargins(0, 0, 0, 0);
        }
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        addView(rootView, params);
        screenSize = new SlidePanel(0, 0, this.getContext());
        bindViews();
        initData();
    }

    // 绑定控件
    public final void bindViews() {
        floatingLayout = findViewById(R.id.rl_floating);
        floatingLayout.setOnClickListener(this);
        currentMusic = findViewById(R.id.tv_current_music);
        currentMusic.setOnClickListener(this);
        floatingBackground = findViewById(R.id.rl_floating_bg);
        floatingBackground.setOnClickListener(this);
        allMusicRecycler = findViewById(R.id.tack_recycler);
        allMusicOpenClose = findViewById(R.id.rb_open_close);
        allMusicTop = findViewById(R.id.rl_all_music_top);
        allMusicTop.setOnClickListener(this);
        allMusicSize = findViewById(R.id.tv_all_music_size);
        cbAllMusic = findViewById(R.id.cb_all_music);

        playlistTop = findViewById(R.id.rl_playlist_top);
        playlistTop.setOnClickListener(this);
        playlistOpenClose = findViewById(R.id.rb_playlist_close);
        playlistSize = findViewById(R.id.tv_playlist_size);
        cbPlaylist = findViewById(R.id.cb_playlist);
        playlistRecycler = findViewById(R.id.playlist_recycler);

        recentlyOpenClose = findViewById(R.id.rb_recently_open_close);
        recentlyTop = findViewById(R.id.rl_recently_top);
        recentlyTop.setOnClickListener(this);
        recentlyRecycler = findViewById(R.id.recently_recycler);
        recentlySize = findViewById(R.id.tv_recently_size);
        cbRecently = findViewById(R.id.cb_recently);

        rbFavoriteOpenClose = findViewById(R.id.rb_favorite_open_close);
        favoriteTop = findViewById(R.id.rl_favorite_top);
        favoriteTop.setOnClickListener(this);
        favoriteRecycler = findViewById(R.id.favorite_recycler);
        favoriteSize = findViewById(R.id.tv_favorite_size);
        cbFavorite = findViewById(R.id.cb_favorite);

        backImage = (ImageView) findViewById(R.id.iv_back);
        backImage.setOnClickListener(this);
        musicImage = (ImageView) findViewById(R.id.iv_music);
        musicImage.setOnClickListener(this);
        musicName = findViewById(R.id.tv_music_name);
        musicArtist = findViewById(R.id.tv_music_artist);
        musicTime = findViewById(R.id.tv_music_time);
        musicDuration = findViewById(R.id.tv_music_duration);
        seekBar = (SeekBar) findViewById(R.id.seek_bar);
        seekBar.setOnSeekBarChangeListener(seekBarListener);
        modeButton = (ImageButton) findViewById(R.id.ib_mode);
        modeButton.setOnClickListener(this);
        previousButton = (ImageButton) findViewById(R.id.ib_previous);
        previousButton.setOnClickListener(this);
        playButton = (ImageButton) findViewById(R.id.ib_play);
        playButton.setOnClickListener(this);
        nextButton = (ImageButton) findViewById(R.id.ib_next);
        nextButton.setOnClickListener(this);
        favoriteButton = (ImageButton) findViewById(R.id.ib_favorite);
        favoriteButton.setOnClickListener(this);
        // Queues the first run of progressUpdater 100 ms later. PlaybackReceiver queues later runs
        // after removing any pending copy, and onDetachedFromWindow cancels it.
        handler.postDelayed(progressUpdater, 100);
    }


    // 更新浮动窗口的边距
    public final void updateFloatingMargin() {
        // The cast needs floatingLayout's parent in the layout to be a RelativeLayout. The left
        // margin is a quarter of the width screenSize reports: 1080 px gives 270 px, the same
        // value getFloatingViewWidth returns.
        RelativeLayout.LayoutParams marginParams = (RelativeLayout.LayoutParams) floatingLayout.getLayoutParams();
        marginParams.setMargins(screenSize.getScreenWidth() / 4, 0, 0, 0);
        floatingLayout.setLayoutParams(marginParams);
    }

    /**
     * Copies the current track's title, artist, elapsed time, duration, favourite state and play
     * state into the views, and highlights the track in the list for playMode. Nothing changes
     * when app or its current music is null. Any exception is logged, and the views after the
     * failing step keep their old contents.
     */
    public final void refreshCurrentMusicInfo() {
        if (app != null) {
            if (app.getCurrentMusic() != null) {
                try {
                    // The saved progress is in milliseconds. For example, 95000 shows as 95 s and
                    // also becomes the seek bar position. It is the player's, else the one the service saved.
                    progress = (int) (musicService.getPosition() > 0 ? musicService.getPosition() : util.PreferenceUtils.getPosition(context));
                    musicName.setText(app.getCurrentMusic().getTitle());
                    musicArtist.setText(app.getCurrentMusic().getArtist());
                    // Integer division drops the sub-second part, so 95999 ms is shown as 95 s.
                    musicTime.setText(TimeUtils.formatSeconds(progress / 1000) + " ");
                    currentMusic.setText(app.getCurrentMusic().getTitle());
                    musicDuration.setText(DurationFormat.formatDuration((int) app.getCurrentMusic().getDuration()));
                    updateFavoriteIcon(context, app.getCurrentMusic());
                    // The seek bar range is the duration in milliseconds, the same unit as
                    // progress, so position 95000 on a 190000 ms track puts the thumb halfway.
                    seekBar.setMax((int) app.getCurrentMusic().getDuration());
                    seekBar.setProgress(progress);
                    setSelectPlayList(playMode);
                    // Here a stopped service gets widget_pause_selector and a playing one gets
                    // widget_play_selector.
                    if (!musicService.isPlaying()) {
                        playButton.setImageResource(R.drawable.widget_pause_selector);
                    } else {
                        playButton.setImageResource(R.drawable.widget_play_selector);
                    }
                } catch (Exception e) {
                    DebugLog.log("测试", "--异常##" + FloatingMusicPlayView.class.getSimpleName() + "#showBottomMsg#" + e.getMessage());
                }
            }
        }
    }

    // 恢复滑动播放列表的状态
    public final void restorePlayList() {
        // Highlights app.currentPosition in the list matching playMode without scrolling. modeNone
        // and any other value match no branch and leave all lists untouched.
        if (playMode == modeAll) {
            allMusicAdapter.highlight(true, app.currentPosition, (int) musicService.getAudioId());
        } else if (playMode == modePlaylist) {
            playlistAdapter.highlight(true, app.currentPosition, (int) musicService.getAudioId());
        } else if (playMode == modeRecent) {
            recentlyAdapter.highlight(true, app.currentPosition, (int) musicService.getAudioId());
        } else if (playMode == modeFavorite) {
            favoriteAdapter.highlight(true, app.currentPosition, (int) musicService.getAudioId());
        }
    }

    // 设置整体透明度
    public void setFloatingBackground(float alpha) {
        // Applies to the whole view with all its children, not just the background.
        setAlpha(alpha);
    }

    /**
     * 设置浮动窗口变化监听器。
     *
     * @param listener 浮动窗口的监听器
     */
    public void setFloatingMusicListener(FloatingMusicListener listener) {
        floatingMusicListener = listener;
    }

    /**
     * Only the inner floatingLayout moves, so the background behind it stays in place.
     */
    public void setFloatingTranslation(float translation) {
        floatingLayout.setTranslationX(translation);
    }

    /**
     * 根据透明度设置背景颜色
     *
     * @param alpha （为1时使用主题色背景，否则使用透明背景）
     */
    public void setViewBackground(float alpha) {
        // This is an exact float comparison: only 1f gives the primary colour, and 0.99f already
        // gives the transparent one.
        if (alpha == 1) {
            floatingBackground.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        } else {
            floatingBackground.setBackgroundColor(getResources().getColor(R.color.transparent));
        }

    }

    /**
     * Registers this view with screenSize both as a panel listener and as a panel callback;
     * unregisterListener removes only the listener registration.
     */
    public void registerListeners() {
        if (screenSize != null) {
            screenSize.addPanelListener(this);
            screenSize.addPanelCallback(this);
        }
    }

    // 注销广播接收器
    public void unregisterReceivers() {
        // Each reference is cleared after it is unregistered, so a later call skips it. Both calls
        // share one try block, so if the first unregisterReceiver throws, the second is not
        // attempted in that call.
        try {
            if (receiver != null) {
                // 注销广播音乐播放状态的接收器
                context.unregisterReceiver(receiver);
                receiver = null;
            }
            if (systemDialogReceiver != null) {
                // 注销广播接收器
                context.unregisterReceiver(systemDialogReceiver);
                systemDialogReceiver = null;
            }
        } catch (Exception e) {
            DebugLog.log("测试", "异常--" + FloatingMusicPlayView.class.getSimpleName() + " " + e.getMessage());
        }
    }

    // 更新列表数据
    public final void updateLists() {
        // Recent and favourite songs are queried again, the queue adapter gets app.currentList,
        // and the library adapter is only notified because it was built with app.allMusicList. The
        // size labels read recentlyList and favoriteList, which those two queries just refilled,
        // so the queries must run first. The labels change only when both shared lists are
        // non-null.
        if (app != null) {
            recentlyAdapter.setData(getRecentlyList());
            playlistAdapter.setData(app.currentList);
            favoriteAdapter.setData(getFavoriteListSongs());
            allMusicAdapter.notifyDataSetChanged();
            if (app.allMusicList != null && app.currentList != null) {
                allMusicSize.setText(" (" + app.allMusicList.size() + ") ");
                playlistSize.setText(" (" + app.currentList.size() + ") ");
                recentlySize.setText(" (" + recentlyList.size() + ") ");
                favoriteSize.setText(" (" + favoriteList.size() + ") ");
            }
            DebugLog.log("测试", "更新滑动播放列表数据！");
        }
    }

    // 设置播放列表的状态
    private void setSelectPlayList(int mode) {
        // Like restorePlayList, but also scrolls the chosen list so that app.currentPosition is on
        // screen.
        DebugLog.log("测试", "选择的模式为：" + mode + " 当前位置为：" + app.currentPosition);
        if (mode == modeAll) {
            allMusicAdapter.highlight(true, app.currentPosition, (int) musicService.getAudioId());
            allMusicRecycler.scrollToPosition(app.currentPosition);
        } else if (mode == modePlaylist) {
            playlistAdapter.highlight(true, app.currentPosition, (int) musicService.getAudioId());
            playlistRecycler.scrollToPosition(app.currentPosition);
        } else if (mode == modeRecent) {
            recentlyAdapter.highlight(true, app.currentPosition, (int) musicService.getAudioId());
            recentlyRecycler.scrollToPosition(app.currentPosition);
        } else if (mode == modeFavorite) {
            favoriteAdapter.highlight(true, app.currentPosition, (int) musicService.getAudioId());
            favoriteRecycler.scrollToPosition(app.currentPosition);
        }
    }

    /**
     * True only when the caller asks for it and ActivityUtils.isFloatingSupported() agrees.
     */
    public boolean isFloatingEnabled(boolean isRun) {
        return isRun && ActivityUtils.isFloatingSupported();
    }


    public void unregisterListener() {
        if (screenSize != null) {
            screenSize.removePanelListener(this);
        }
    }

    // 刷新播放器
    public static void refreshPlayer(FloatingMusicPlayView view) {
        view.refreshCurrentMusicInfo();
    }

    // 获取当前队列歌曲列表
    private List<Music> getCurrentList() {
        // Reloads the service queue into app.currentList in place when the list exists, so the
        // list object given to PlaylistAdapter stays the same. A failure in loadQueue is caught
        // and logged and leaves the list cleared or partly filled. The log line after the try
        // reads musicService.getQueue() outside it.
        try {
            if (app.currentList != null) {
                app.currentList.clear();
                app.currentList.addAll(QueueQuery.loadQueue(context, musicService));
            } else {
                app.currentList = new ArrayList<>();
                app.currentList.addAll(QueueQuery.loadQueue(context, musicService));
            }
        } catch (Throwable e) {
            DebugLog.log("", "Error##" + e.getMessage());
        }
        DebugLog.log("测试", "侧滑列表加载当前队列歌曲成功！长度为：" + app.currentList.size() + " Queue长度为：" + musicService.getQueue().length);
        return app.currentList;
    }

    /**
     * Keeps the library songs whose isFavorite() is true, in library order. favoriteList is
     * refilled with them, and the caller receives a separate list with the same entries. An
     * exception during the scan is printed, and favoriteList stays empty.
     */
    private List<Music> getFavoriteList() {
        if (favoriteList != null) {
            favoriteList.clear();
        }
        List<Music> list = new ArrayList<>();
        try {
            if (app.allMusicList != null) {
                for (int i = 0; i < app.allMusicList.size(); i++) {
                    if (app.allMusicList.get(i).isFavorite()) {
                        list.add(app.allMusicList.get(i));
                    }
                }
            }
            favoriteList.addAll(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Fills favoriteList in place with the songs of the favourite playlist, whose id MusicUtils
     * supplies, and returns that same object; initData builds FavoriteAdapter with it. With a null
     * context or app, the list is returned empty.
     */
    private List<Music> getFavoriteListSongs() {
        if (favoriteList != null) {
            favoriteList.clear();
        }
        if (context != null && app != null) {
            long id = MusicUtils.getFavoritePlaylistId(context);
            ArrayList<Music> mFavoriteSongsList = MusicQuery.queryMusic(context, String.valueOf(id), null, null, null, false);
            favoriteList.addAll(mFavoriteSongsList);
        }
        return favoriteList;
    }

    private List<Music> getRecentlyList() {
        if (recentlyList != null) {
            recentlyList.clear();
        }
        List<Music> list = new ArrayList<>();
        // Matches songs with a non-empty title. The extra selection from SelectionBuilder is
        // appended directly, and no separator is added here.
        String where = MediaStore.Audio.Media.TITLE + " != ''" + SelectionBuilder.audioSelection(true);
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        // Look-back period in weeks, read from the "numweeks" preference, with a default of 2.
        int weeks = MusicUtils.getIntPref(MyApplication.getInstance(), "numweeks", 2);
        // 7 days × 24 h × 3600 s = 604800 seconds, so the default of 2 weeks gives 1209600
        // seconds.
        final int REDUCED_SECONDS_IN_A_WEEK = 604800;
        int recentSeconds = weeks * REDUCED_SECONDS_IN_A_WEEK;
        // 最近若干周内添加的歌曲查询条件。
        String recentSongsQueryCondition = where + " AND " + MediaStore.Audio.Media.DATE_ADDED + ">" + ((System.currentTimeMillis() / 1000) - recentSeconds);
        // The condition above compares DATE_ADDED, which the media store keeps in seconds, with
        // the current time divided by 1000 minus the look-back. With the default, only songs added
        // in the last 1209600 seconds pass.
        String[] projection = {
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.ALBUM_ID,
                MediaStore.Audio.Media.ARTIST_ID,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.SIZE
        };
        if (app != null) {
            try {
                // Rows come back sorted by TITLE_KEY, and the parsed songs fill both recentlyList
                // and the separate list returned. If the query or the parsing throws, the error is
                // logged and both lists stay empty.
                List<Music> recents = SongParser.parseCursor(MusicUtils.queryCursor(MyApplication.getInstance(), uri, projection, recentSongsQueryCondition, null, MediaStore.Audio.Media.TITLE_KEY));
                list.addAll(recents);
                recentlyList.addAll(list);
                DebugLog.log("测试--", "#FloatingMusicPlayView#getRecentlyList#recentsongs长度为：" + recents.size());
            } catch (Exception e) {
                DebugLog.log("测试", "--异常#FloatingMusicPlayView#getRecentlyList#" + e.getMessage());
            }
        }
        return list;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // There is no action check, so each back key event the view receives starts the animation.
        // Start and end are both the screen width, so nothing visibly moves, and the end listener
        // then runs with flag true. The event still goes on to the default dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (screenSize != null) {
                animateTranslation(this, screenSize.getScreenWidth(), screenSize.getScreenWidth(), true);
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * A quarter of the screen width, the same value updateFloatingMargin uses for the left margin.
     */
    public int getFloatingViewWidth() {
        return (screenSize.getScreenWidth() / 4);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_all_music_top:
                toggleAllMusicList();
                break;
            case R.id.rl_playlist_top:
                togglePlaylist();
                break;
            case R.id.rl_recently_top:
                toggleRecentList();
                break;
            case R.id.rl_favorite_top:
                toggleFavoriteList();
                break;
            case R.id.rl_floating_bg:
                if (screenSize != null) {
                    // Slides the panel from 0 to the full screen width with flag true, the same
                    // close path as the back arrow below.
                    animateTranslation(this, 0, screenSize.getScreenWidth(), true);
                }
                break;
            case R.id.iv_music:
                // FLAG_ACTIVITY_NEW_TASK is required because context is a Service; starting an
                // activity from a non-activity context without it throws.
                Intent mainIntent = new Intent(context, MainActivity.class);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(mainIntent);
                break;
            case R.id.tv_current_music:
                Intent intent = new Intent(context, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            case R.id.iv_back:
                if (screenSize != null) {
                    animateTranslation(this, 0, screenSize.getScreenWidth(), true);
                }
                break;
            case R.id.ib_mode: {
                // A mode change is only requested by broadcast. The button's icon changes when
                // updateModeIcon runs, which PlaybackReceiver calls on the UPDATE_MUSIC action.
                Intent changeModeIntent = new Intent("com.ralvoza.equalizerplayer.action.CHANGE_MODE");
                context.sendBroadcast(changeModeIntent);
                break;
            }
            case R.id.ib_previous:
                Intent Previous_Floating = new Intent("com.ralvoza.equalizerplayer.musicservicecommand.previous");
                context.sendBroadcast(Previous_Floating);
                break;
            case R.id.ib_play: {
                // The icon is chosen from the state before the toggle, so a playing service gets
                // the pause selector. A negative audio id adds hasSongs=false, and
                // PlaybackReceiver, which is registered for the same action, then rebuilds
                // everything through reinitData.
                if (musicService.isPlaying()) {
                    setPlayingIcon(true);
                } else {
                    setPlayingIcon(false);
                }
                Intent playPauseIntent = new Intent("com.ralvoza.equalizerplayer.musicservicecommand.notification_play_pause");
                if (musicService.getAudioId() < 0) {
                    playPauseIntent.putExtra("hasSongs", false);
                }
                context.sendBroadcast(playPauseIntent);
                break;
            }
            case R.id.ib_next:
                Intent Next_Floating = new Intent("com.ralvoza.equalizerplayer.musicservicecommand.next");
                context.sendBroadcast(Next_Floating);
                break;
            case R.id.ib_favorite:
                // After the toggle, favourites are queried again so the list and its count match
                // the store, and FavoritesChangedEvent informs other subscribers.
                toggleFavorite(context, app.getCurrentMusic());
                favoriteAdapter.setData(getFavoriteListSongs());
                favoriteSize.setText(" (" + favoriteList.size() + ") ");
                EventDispatcher.getDefault().post(new FavoritesChangedEvent());
                break;
            default:
                break;
        }
    }

    /**
     * Membership is an exact string match on the comma-split id list: with "12,345", id 345 is
     * found and 34 is not. A found id is removed and the button shows widget_favorite; any other
     * id is added and the button shows widget_favorite_on. A null song does nothing.
     */
    public final void toggleFavorite(Context context, Music music) {
        if (music == null)
            return;
        String result = PlaylistQuery.getFavoriteIds(context, app.favoritePlaylistId);
        int res = R.drawable.widget_favorite;
        if (java.util.Arrays.asList(result.split(",")).contains(String.valueOf(music.getId()))) {
            // Goes through the static MusicService.instance rather than the musicService field.
            MusicService.instance.removeFromFavorites(music.getId());
            res = R.drawable.widget_favorite;
            ToastUtils.show(Toast.makeText(MyApplication.getInstance(), getResources().getString(R.string.remove_from_favorite), Toast.LENGTH_SHORT));
        } else {
            long[] list = new long[1];
            list[0] = music.getId();
            MusicService.instance.addToFavorites(music.getId());
            res = R.drawable.widget_favorite_on;
            ToastUtils.show(Toast.makeText(MyApplication.getInstance(), getResources().getString(R.string.add_to_favorite), Toast.LENGTH_SHORT));
        }
        favoriteButton.setImageResource(res);
    }

    @Override
    public void onDetachedFromWindow() {
        // Stops both receivers and the pending progress update when the view leaves the window.
        super.onDetachedFromWindow();
        unregisterReceivers();
        handler.removeCallbacks(progressUpdater);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // ACTION_DOWN is only recorded and never intercepted, so children still get taps. On
        // ACTION_MOVE, a horizontal distance past touchSlop in either direction takes the gesture
        // (for example a 20 px move with a 16 px slop). Vertical moves are never taken, which
        // leaves list scrolling to the RecyclerViews.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getRawX() - downX) > touchSlop) {
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Negative offsets are clamped to 0, so only a drag to the right moves the panel.
                float translation = event.getRawX() - downX;
                if (translation < 0) {
                    translation = 0;
                }
                floatingLayout.setTranslationX(translation);
                // Fades linearly with distance: 300 px gives alpha 0.7, and 1000 px gives 0.
                float alpha = 1f - translation / 1000;
                rootView.setAlpha(alpha);
                floatingBackground.setAlpha(alpha);
                translationX = translation;
                break;
            case MotionEvent.ACTION_UP:
                // A release more than 200 px right of downX animates from the current offset to
                // three quarters of the screen width with flag true. Any shorter release springs
                // back to 0 with flag false.
                float currentX = event.getRawX();
                if (currentX - downX > 200) {
                    // 屏幕宽度的3/4
                    if (screenSize != null) {
                        animateTranslation(this, translationX, 0.75f * screenSize.getScreenWidth(), true);
                    }
                } else {
                    if (screenSize != null) {
                        animateTranslation(this, translationX, 0, false);
                    }
                }
                // This check runs after the one above, so both can apply to one release. On a 1080
                // px screen, pressing at x 20 and lifting at x 250 passes 230 > 200 and 250 < 270,
                // which starts both the closing and the return animation.
                if (screenSize != null) {
                    if (currentX < screenSize.getScreenWidth() / 4) {
                        animateTranslation(this, translationX, 0, false);
                    }
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onAllMusicItemClick(final Music music, int position) {
        if (context == null)
            return;
        playMode = modeAll;
        allMusicAdapter.highlight(true, position, (int) musicService.getAudioId());
        if (app != null) {
            if (app.currentList != null && app.allMusicList != null) {
                app.currentList.clear();
                app.currentList.addAll(app.allMusicList);
                // The id array has the library's length, and a null entry leaves its slot at 0.
                long[] list = new long[app.allMusicList.size()];
                for (int i = 0; i < app.allMusicList.size(); i++) {
                    if (app.allMusicList.get(i) != null) {
                        list[i] = app.allMusicList.get(i).getId();
                    }
                }
                app.currentPosition = position;
                MusicService.instance.playAll(MyApplication.getInstance(), list, position, false);
                DebugLog.log("测试--", FloatingMusicPlayView.class.getSimpleName() + "#setAllMusicOnItemClick#点击了所有歌曲");
                // TOGGLE_PLAY_ACTION makes PlaybackReceiver refresh the track info and
                // re-highlight the list. UPDATE_LISTVIEW_ACTION makes it recompute
                // app.currentPosition and reload the lists. The metachanged action is not in this
                // view's filter.
                Intent allMusicIntent = new Intent("com.ralvoza.equalizerplayer.action.slide.TOGGLE_PLAY_ACTION");
                context.sendBroadcast(allMusicIntent);
                context.sendBroadcast(new Intent("com.ralvoza.equalizerplayer.action.slide.UPDATE_LISTVIEW_ACTION"));
                context.sendBroadcast(new Intent("com.ralvoza.equalizerplayer.metachanged"));
            }
        }
    }

    @Override
    public void onRecentItemClick(final Music music, int position) {
        if (context == null) {
            return;
        }
        playMode = modeRecent;
        if (app != null) {
            if (app.currentList != null && recentlyList != null) {
                app.currentList.clear();
                app.currentList.addAll(recentlyList);
                long[] list = new long[app.currentList.size()];
                for (int i = 0; i < app.currentList.size(); i++) {
                    if (app.currentList.get(i) != null) {
                        list[i] = app.currentList.get(i).getId();
                    }
                }
                app.currentPosition = position;
                MusicService.instance.playAll(MyApplication.getInstance(), list, position, false);
            }
        }
        Intent recentIntent = new Intent("com.ralvoza.equalizerplayer.action.slide.TOGGLE_PLAY_ACTION");
        context.sendBroadcast(recentIntent);
        context.sendBroadcast(new Intent("com.ralvoza.equalizerplayer.action.slide.UPDATE_LISTVIEW_ACTION"));
        context.sendBroadcast(new Intent("com.ralvoza.equalizerplayer.metachanged"));
        recentlyAdapter.highlight(true, position, (int) musicService.getAudioId());
    }

    @Override
    public void onPlaylistItemClick(Music music, int position) {
        if (context == null || app == null || app.currentList == null) {
            return;
        }
        if (app.currentList.size() == 0)
            return;
        playMode = modePlaylist;
        playlistAdapter.highlight(true, position, (int) musicService.getAudioId());
        long[] list = new long[app.currentList.size()];
        for (int i = 0; i < app.currentList.size(); i++) {
            if (app.currentList.get(i) != null) {
                list[i] = app.currentList.get(i).getId();
            }
        }
        app.currentPosition = position;
        MusicService.instance.playAll(MyApplication.getInstance(), list, position, false);
        DebugLog.log("测试--", FloatingMusicPlayView.class.getSimpleName() + "#setPlaylistMusicOnItemClick#");
        Intent playlistIntent = new Intent("com.ralvoza.equalizerplayer.action.slide.TOGGLE_PLAY_ACTION");
        context.sendBroadcast(playlistIntent);
        context.sendBroadcast(new Intent("com.ralvoza.equalizerplayer.action.slide.UPDATE_LISTVIEW_ACTION"));
        context.sendBroadcast(new Intent("com.ralvoza.equalizerplayer.metachanged"));
    }

    @Override
    public void onFavoriteItemClick(final Music music, int position) {
        if (context == null) {
            return;
        }
        playMode = modeFavorite;
        favoriteAdapter.highlight(true, position, (int) musicService.getAudioId());
        if (app != null) {
            if (app.currentList != null) {
                app.currentList.clear();
                app.currentList.addAll(favoriteList);
                long[] list = new long[app.currentList.size()];
                for (int i = 0; i < app.currentList.size(); i++) {
                    if (app.currentList.get(i) != null) {
                        list[i] = app.currentList.get(i).getId();
                    }
                }
                app.currentPosition = position;
                MusicService.instance.playAll(MyApplication.getInstance(), list, position, false);
            }
        }
        Intent favoriteIntent = new Intent("com.ralvoza.equalizerplayer.action.slide.TOGGLE_PLAY_ACTION");
        context.sendBroadcast(favoriteIntent);
        context.sendBroadcast(new Intent("com.ralvoza.equalizerplayer.action.slide.UPDATE_LISTVIEW_ACTION"));
        context.sendBroadcast(new Intent("com.ralvoza.equalizerplayer.metachanged"));
    }

    // 切换所有歌曲列表的显示状态
    public final void toggleAllMusicList() {
        // The radio button holds the open state. Closing stores modeNone and opening stores this
        // section's mode, so the preference keeps whichever section was touched last, even while
        // others are still open. The list scrolls to the current song only when this section
        // drives playback.
        if (allMusicOpenClose.isChecked()) {
            allMusicOpenClose.setChecked(false);
            allMusicRecycler.setVisibility(View.GONE);
            cbAllMusic.setChecked(false);
            PrefsUtil.put(context, ".KEY_FLOATING_PLAY_MODE", modeNone);
        } else {
            allMusicOpenClose.setChecked(true);
            allMusicRecycler.setVisibility(View.VISIBLE);
            if (playMode == modeAll) {
                allMusicRecycler.scrollToPosition(app.currentPosition);
                allMusicAdapter.highlight(true, app.currentPosition, (int) musicService.getAudioId());
            }
            PrefsUtil.put(context, ".KEY_FLOATING_PLAY_MODE", modeAll);
            cbAllMusic.setChecked(true);
        }
    }

    // 切换收藏列表的显示状态
    public final void toggleFavoriteList() {
        // Same open and close logic as toggleAllMusicList, applied to the favourites section.
        if (rbFavoriteOpenClose.isChecked()) {
            rbFavoriteOpenClose.setChecked(false);
            favoriteRecycler.setVisibility(View.GONE);
            cbFavorite.setChecked(false);
            PrefsUtil.put(context, ".KEY_FLOATING_PLAY_MODE", modeNone);
        } else {
            rbFavoriteOpenClose.setChecked(true);
            favoriteRecycler.setVisibility(View.VISIBLE);
            if (playMode == modeFavorite) {
                favoriteRecycler.scrollToPosition(app.currentPosition);
                favoriteAdapter.highlight(true, app.currentPosition, (int) musicService.getAudioId());
            }
            cbFavorite.setChecked(true);
            PrefsUtil.put(context, ".KEY_FLOATING_PLAY_MODE", modeFavorite);
        }
    }

    // 切换最近播放列表的显示状态
    public final void toggleRecentList() {
        // Unlike the other sections, opening the recent list highlights the current song without
        // scrolling to it.
        if (recentlyOpenClose.isChecked()) {
            recentlyOpenClose.setChecked(false);
            recentlyRecycler.setVisibility(View.GONE);
            cbRecently.setChecked(false);
            PrefsUtil.put(context, ".KEY_FLOATING_PLAY_MODE", modeNone);
        } else {
            recentlyOpenClose.setChecked(true);
            recentlyRecycler.setVisibility(View.VISIBLE);
            cbRecently.setChecked(true);
            if (playMode == modeRecent) {
                recentlyAdapter.highlight(true, app.currentPosition, (int) musicService.getAudioId());
            }
            PrefsUtil.put(context, ".KEY_FLOATING_PLAY_MODE", modeRecent);
        }
    }

    /**
     * When another list drives playback, opening the queue section calls highlight with false
     * instead of true.
     */
    public final void togglePlaylist() {
        if (playlistOpenClose.isChecked()) {
            playlistOpenClose.setChecked(false);
            playlistRecycler.setVisibility(View.GONE);
            cbPlaylist.setChecked(false);
            PrefsUtil.put(context, ".KEY_FLOATING_PLAY_MODE", modeNone);
        } else {
            playlistOpenClose.setChecked(true);
            cbPlaylist.setChecked(true);
            playlistRecycler.setVisibility(View.VISIBLE);
            if (playMode == modePlaylist) {
                playlistRecycler.scrollToPosition(app.currentPosition);
                playlistAdapter.highlight(true, app.currentPosition, (int) musicService.getAudioId());
            } else {
                playlistAdapter.highlight(false, app.currentPosition, (int) musicService.getAudioId());
            }
            PrefsUtil.put(context, ".KEY_FLOATING_PLAY_MODE", modePlaylist);
        }
    }

    /**
     * Order matters here. The library is loaded once into app.allMusicList, the queue is reloaded
     * before PlaylistAdapter is built so the adapter gets the filled list, and
     * refreshCurrentMusicInfo runs only after all four adapters exist because it highlights
     * through them. If loading the library throws, the list keeps whatever was added before the
     * failure.
     */
    public final void initData() {
        if (app.allMusicList == null) {
            try {
                app.allMusicList = new ArrayList<>();
                app.allMusicList.addAll(SongParser.loadAllSongs(app));
            }catch (Exception e){
                DebugLog.log("测试", "异常#FloatingMusicPlayView#initData#获取所有歌曲" + e.getMessage());
            }
        }
        LinearLayoutManager allMusicLayoutManager = new LinearLayoutManager(context);
        allMusicRecycler.setLayoutManager(allMusicLayoutManager);
        allMusicAdapter = new AllMusicAdapter(context, app.allMusicList);
        allMusicRecycler.setAdapter(allMusicAdapter);
        if (app.allMusicList != null) {
            allMusicSize.setText(" (" + app.allMusicList.size() + ") ");
        }
        LinearLayoutManager playListLayoutManager = new LinearLayoutManager(context);
        playlistRecycler.setLayoutManager(playListLayoutManager);
        getCurrentList();

        playlistAdapter = new PlaylistAdapter(context, app.currentList);
        // This layout manager replaces the one set just above.
        playlistRecycler.setLayoutManager(new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        playlistRecycler.setAdapter(playlistAdapter);
        if (app != null) {
            if (app.currentList != null) {
                playlistSize.setText(" (" + app.currentList.size() + ") ");
            }
        }
        app.currentAudioId = musicService.getAudioId();
        // app.currentPosition is the index of the playing song's id in the queue, as found by
        // MusicUtils.indexOfId.
        app.currentPosition = MusicUtils.indexOfId(app.currentList, app.currentAudioId);
        DebugLog.log("测试", "当前音乐id为：" + app.currentAudioId + " 当前的位置为：" + app.currentPosition);

        LinearLayoutManager recentlyListLayoutManager = new LinearLayoutManager(context);
        recentlyRecycler.setLayoutManager(recentlyListLayoutManager);

        getRecentlyList();
        recentlyAdapter = new RecentAdapter(context, recentlyList);
        recentlyRecycler.setAdapter(recentlyAdapter);
        recentlySize.setText(" (" + recentlyList.size() + ") ");

        LinearLayoutManager favoriteListLayoutManager = new LinearLayoutManager(context);
        favoriteRecycler.setLayoutManager(favoriteListLayoutManager);
        getFavoriteListSongs();
        favoriteAdapter = new FavoriteAdapter(context, favoriteList);
        favoriteRecycler.setAdapter(favoriteAdapter);
        if (app != null) {
            if (app.getCurrentMusic() != null) {
                currentMusic.setText(app.getCurrentMusic().getTitle());
            }
        }
        favoriteSize.setText(" (" + favoriteList.size() + ") ");

        recentlyAdapter.setItemClickListener(this);
        allMusicAdapter.setItemClickListener(this);
        favoriteAdapter.setItemClickListener(this);
        playlistAdapter.setItemClickListener(this);

        refreshCurrentMusicInfo();

        IntentFilter intent = new IntentFilter();
        intent.addAction("com.ralvoza.equalizerplayer.musicservicecommand.next");
        intent.addAction("com.ralvoza.equalizerplayer.musicservicecommand.previous");
        intent.addAction("com.ralvoza.equalizerplayer.musicservicecommand.stop");
        intent.addAction("com.ralvoza.equalizerplayer.musicservicecommand.notification_play_pause");
        intent.addAction("com.ralvoza.equalizerplayer.action.slide.TOGGLE_PLAY_ACTION");
        intent.addAction("com.ralvoza.equalizerplayer.action.slide.UPDATE_PLAY_PROGRESS");
        intent.addAction("com.ralvoza.equalizerplayer.action.slide.WAKE_EXIT_PAUSE_ACTION");
        intent.addAction("com.ralvoza.equalizerplayer.action.slide.UPDATE_LISTVIEW_ACTION");
        intent.addAction("musicplayer5.widgetandslide.action.UPDATE_MUSIC");
        intent.addAction("com.ralvoza.equalizerplayer.action.ADDTO_FRAVORITE");
        // A reload (reinitData) first drops the receivers the last initData registered.
        if (receiver != null) {
            // Both receivers are unregistered on the strength of the receiver check alone, so
            // systemDialogReceiver must be registered whenever receiver is.
            context.unregisterReceiver(receiver);
            context.unregisterReceiver(systemDialogReceiver);
        }
        receiver = new PlaybackReceiver();
        // Context.RECEIVER_NOT_EXPORTED exists from API 33 (TIRAMISU), so older releases use the
        // two-argument call. With the flag, only broadcasts from this app reach the receiver.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) context.registerReceiver(receiver, intent, Context.RECEIVER_NOT_EXPORTED); else context.registerReceiver(receiver, intent);

        ServiceObserver.getInstance().register(this);
        // ServiceObserver above registers this view on every run of initData, and
        // systemDialogReceiver is registered here for ACTION_CLOSE_SYSTEM_DIALOGS without an
        // export flag.
        context.registerReceiver(systemDialogReceiver, new IntentFilter(
                Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        // 恢复滑动播放列表的状态
        restorePlayList();
        // The mode icon reflects the service's repeat and shuffle state as soon as the panel is
        // built.
        if (app != null)
            updateModeIcon();

        // The saved section replaces playMode. switchPlayMode then opens it by toggling, which
        // reads the section's current checked state, and modeNone opens nothing.
        playMode = (int) PrefsUtil.get(context, ".KEY_FLOATING_PLAY_MODE", modeNone);
        switchPlayMode(playMode);
        // Sets the left margin from screenSize. touchSlop is read right after this, so until then
        // onInterceptTouchEvent compares against 0.
        updateFloatingMargin();
        // 获取touch滑动距离最小值
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }


    /**
     * Maps each (repeat, shuffle) pair to an icon: (0,0) ic07_01, (0,1) ic07_02, (2,0) ic07_03,
     * (1,0) ic07_04, (2,1) ic07_05. Shuffle 2 gives the party-shuffle icon whatever the repeat
     * mode, and any other pair, such as (1,1), falls back to ic07_01. Each branch queries the
     * service again.
     */
    public void updateModeIcon() {
        if (modeButton != null) {
            if (musicService.getRepeatMode() == 0
                    && musicService.getShuffleMode() == 0) {
                Drawable mDrawable = getResources().getDrawable(R.drawable.play_ic07_01);
                modeButton.setImageDrawable(mDrawable);
            } else if (musicService.getRepeatMode() == 0
                    && musicService.getShuffleMode() == 1) {
                Drawable mDrawable = getResources().getDrawable(R.drawable.play_ic07_02);
                modeButton.setImageDrawable(mDrawable);
            } else if (musicService.getRepeatMode() == 2
                    && musicService.getShuffleMode() == 0) {
                Drawable mDrawable = getResources().getDrawable(R.drawable.play_ic07_03);
                modeButton.setImageDrawable(mDrawable);
            } else if (musicService.getRepeatMode() == 1
                    && musicService.getShuffleMode() == 0) {
                Drawable mDrawable = getResources().getDrawable(R.drawable.play_ic07_04);
                modeButton.setImageDrawable(mDrawable);
            } else if (musicService.getRepeatMode() == 2
                    && musicService.getShuffleMode() == 1) {
                Drawable mDrawable = getResources().getDrawable(R.drawable.play_ic07_05);
                modeButton.setImageDrawable(mDrawable);
            } else if (musicService.getShuffleMode() == 2) {
                Drawable mDrawable = getResources().getDrawable(R.drawable.widget_playmode_partyshuffle);
                modeButton.setImageDrawable(mDrawable);
            } else {
                Drawable mDrawable = getResources().getDrawable(R.drawable.play_ic07_01);
                modeButton.setImageDrawable(mDrawable);
            }
        }
    }

    /**
     * Opens the section for the given mode. Any unknown value opens the queue section, and
     * modeNone does nothing.
     */
    public final void switchPlayMode(int mode) {
        switch (mode) {
            case modeAll:
                toggleAllMusicList();
                // When FavoriteChecker.isSameList reports that the library and the queue differ,
                // the library's highlight is switched off.
                if (!FavoriteChecker.isSameList(app.allMusicList, app.currentList)) {
                    allMusicAdapter.highlight(false, app.currentPosition, (int) musicService.getAudioId());
                }
                break;
            case modePlaylist:
                togglePlaylist();
                break;
            case modeFavorite:
                toggleFavoriteList();
                break;
            case modeRecent:
                toggleRecentList();
                break;
            case modeNone:
                break;
            default:
                togglePlaylist();
                break;
        }
    }

    /**
     * true shows the pause selector and false shows the play selector.
     */
    public void setPlayingIcon(boolean isPlayed) {
        if (isPlayed) {
            playButton.setImageResource(R.drawable.widget_pause_selector);
        } else {
            playButton.setImageResource(R.drawable.widget_play_selector);
        }
    }

    /**
     * Runs a 500 ms decelerating animation from start to end. AnimatorUpdater receives each value,
     * and AnimationEndListener receives flag and view at the end. flag is true on the close paths
     * (back key, background, back arrow, long drag) and false on the spring back. When
     * ActivityUtils.isAnimationEnabled() returns false, nothing happens at all, not even a jump to
     * end.
     */
    public void animateTranslation(final View view, float start, float end, final boolean flag) {
        if (ActivityUtils.isAnimationEnabled()) {
            ValueAnimator alphaAnimation = ValueAnimator.ofFloat(start, end);
            alphaAnimation.setDuration(500);
            alphaAnimation.setInterpolator(new DecelerateInterpolator());
            alphaAnimation.addUpdateListener(new AnimatorUpdater(this));
            alphaAnimation.addListener(new AnimationEndListener(this,flag,view));
            alphaAnimation.start();
        }
    }

    /**
     * The host registers its implementation through setFloatingMusicListener.
     */
    public interface FloatingMusicListener {
        /** The panel's close animation ended: the host removes its window. */
        void removeFloatingWindow();
    }

    /**
     * Static accessors that read this view's fields, given the view explicitly; PlaybackReceiver
     * uses several of them through FloatingMusicPlayView.this.
     */
    public static SlidePanel getScreenSize(FloatingMusicPlayView view) {
        return view.screenSize;
    }

    public static View getRootView(FloatingMusicPlayView view) {
        return view.rootView;
    }

    public static RelativeLayout getFloatingBackground(FloatingMusicPlayView view) {
        return view.floatingBackground;
    }


    public static RelativeLayout getFloatingLayout(FloatingMusicPlayView view) {
        return view.floatingLayout;
    }

    public static Context getContext(FloatingMusicPlayView view) {
        return view.context;
    }

    public static MusicService getMusicService(FloatingMusicPlayView view) {
        return view.musicService;
    }

    public static MyApplication getApplication(FloatingMusicPlayView view) {
        return view.app;
    }

    public static SeekBar getSeekBar(FloatingMusicPlayView view) {
        return view.seekBar;
    }


    public static ImageButton getFavoriteButton(FloatingMusicPlayView view) {
        return view.favoriteButton;
    }

    public static Handler getHandler(FloatingMusicPlayView view) {
        return view.handler;
    }

    public static TextView getMusicTimeView(FloatingMusicPlayView view) {
        return view.musicTime;
    }

    /**
     * Handles the actions registered in initData. The stop, UPDATE_PLAY_PROGRESS and
     * WAKE_EXIT_PAUSE_ACTION actions match no branch and are ignored.
     */
    private class PlaybackReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The pending progressUpdater is removed before it is posted again, so this path
            // leaves at most one copy queued.
            if ("com.ralvoza.equalizerplayer.action.slide.TOGGLE_PLAY_ACTION".equals(action)) {
                refreshPlayer(FloatingMusicPlayView.this);
                selectPlayList(FloatingMusicPlayView.this, getPlayMode(FloatingMusicPlayView.this));
                getHandler(FloatingMusicPlayView.this).removeCallbacks(progressUpdater);
                getHandler(FloatingMusicPlayView.this).postDelayed(progressUpdater, 100);
            } else if ("com.ralvoza.equalizerplayer.musicservicecommand.notification_play_pause".equals(action)) {
                // The extra defaults to true, so only an explicit false reloads everything through
                // reinitData; onClick sends false when getAudioId() is negative.
                if (!intent.getBooleanExtra("hasSongs", true)) {
                    reinitData(FloatingMusicPlayView.this);
                    refreshPlaylists(FloatingMusicPlayView.this);
                    refreshPlayer(FloatingMusicPlayView.this);
                }
                getHandler(FloatingMusicPlayView.this).removeCallbacks(progressUpdater);
                getHandler(FloatingMusicPlayView.this).postDelayed(progressUpdater, 100);
            } else if ("com.ralvoza.equalizerplayer.musicservicecommand.next".equals(action)) {
                // 更新当前位置ID
                getApplication(FloatingMusicPlayView.this).currentAudioId = getMusicService(FloatingMusicPlayView.this).getAudioId();
                // Next and previous recompute the queue position from the service's current id,
                // then reload the lists and track info and force the seek bar to 0. The reset
                // comes after refreshPlayer, so it overrides the position that call set.
                getApplication(FloatingMusicPlayView.this).currentPosition = MusicUtils.indexOfId(getApplication(FloatingMusicPlayView.this).currentList, getApplication(FloatingMusicPlayView.this).currentAudioId);
                DebugLog.log("测试", "当前音乐id为：" + getApplication(FloatingMusicPlayView.this).currentAudioId + " 当前的位置为：" + getApplication(FloatingMusicPlayView.this).currentPosition);
                refreshPlaylists(FloatingMusicPlayView.this);
                refreshPlayer(FloatingMusicPlayView.this);
                getSeekBar(FloatingMusicPlayView.this).setProgress(0);
                getHandler(FloatingMusicPlayView.this).removeCallbacks(progressUpdater);
                getHandler(FloatingMusicPlayView.this).postDelayed(progressUpdater, 100);
            } else if ("com.ralvoza.equalizerplayer.musicservicecommand.previous".equals(action)) {
                // Same steps as the next action.
                getApplication(FloatingMusicPlayView.this).currentAudioId = getMusicService(FloatingMusicPlayView.this).getAudioId();
                getApplication(FloatingMusicPlayView.this).currentPosition = MusicUtils.indexOfId(getApplication(FloatingMusicPlayView.this).currentList, getApplication(FloatingMusicPlayView.this).currentAudioId);
                DebugLog.log("测试", "当前音乐id为：" + getApplication(FloatingMusicPlayView.this).currentAudioId + " 当前的位置为：" + getApplication(FloatingMusicPlayView.this).currentPosition);
                refreshPlaylists(FloatingMusicPlayView.this);
                refreshPlayer(FloatingMusicPlayView.this);
                getSeekBar(FloatingMusicPlayView.this).setProgress(0);
                getHandler(FloatingMusicPlayView.this).removeCallbacks(progressUpdater);
                getHandler(FloatingMusicPlayView.this).postDelayed(progressUpdater, 100);
            } else if ("com.ralvoza.equalizerplayer.action.slide.UPDATE_LISTVIEW_ACTION".equals(action)) {
                // Same position and list refresh as next and previous, but without resetting the
                // seek bar or restarting progress updates.
                getApplication(FloatingMusicPlayView.this).currentAudioId = getMusicService(FloatingMusicPlayView.this).getAudioId();
                getApplication(FloatingMusicPlayView.this).currentPosition = MusicUtils.indexOfId(getApplication(FloatingMusicPlayView.this).currentList, getApplication(FloatingMusicPlayView.this).currentAudioId);
                DebugLog.log("测试", "当前音乐id为：" + getApplication(FloatingMusicPlayView.this).currentAudioId + " 当前的位置为：" + getApplication(FloatingMusicPlayView.this).currentPosition);
                refreshPlaylists(FloatingMusicPlayView.this);
                refreshPlayer(FloatingMusicPlayView.this);
            } else if ("musicplayer5.widgetandslide.action.UPDATE_MUSIC".equals(action)) {
                // Refreshes the mode icon and posts MusicUpdatedEvent to other subscribers.
                updateModeIcon();
                EventDispatcher.getDefault().post(new MusicUpdatedEvent());
            } else if ("com.ralvoza.equalizerplayer.action.ADDTO_FRAVORITE".equals(action)) {
                // Reads the current song's id directly, so a current song must be set when this
                // action arrives.
                if (FavoriteChecker.isFavorite(getContext(FloatingMusicPlayView.this), getApplication(FloatingMusicPlayView.this).getCurrentMusic().getId())) {
                    getFavoriteButton(FloatingMusicPlayView.this).setImageResource(R.drawable.widget_favorite_on);
                } else {
                    getFavoriteButton(FloatingMusicPlayView.this).setImageResource(R.drawable.widget_favorite);
                }
            }
        }
    }

    /**
     * 刷新滑动歌曲列表
     */
    public static void refreshPlaylists(FloatingMusicPlayView view) {
        view.updateLists();
    }

    /**
     * 重新初始化
     */
    public static void reinitData(FloatingMusicPlayView view) {
        // initData unregisters the receivers it registered on its previous run before it registers
        // new ones.
        view.initData();
    }

    public static void selectPlayList(FloatingMusicPlayView view, int playMode) {
        view.setSelectPlayList(playMode);
    }

    public static int getPlayMode(FloatingMusicPlayView view) {
        return view.playMode;
    }

    // 系统对话框接收器，用于响应系统对话框事件。
    public BroadcastReceiver systemDialogReceiver = new SystemDialogReceiver(this);

    // 用于更新播放进度的Runnable对象。
    public Runnable progressUpdater = new ProgressUpdater(this);

    /**
     * 更新收藏图标显示状态。
     *
     * @param context       上下文对象，用于数据库查询等操作。
     * @param updateFavorit 要更新图标的音乐对象。
     */
    public final void updateFavoriteIcon(Context context, Music updateFavorit) {
        // Uses the same comma-split, exact-match test as toggleFavorite, but takes the playlist id
        // from MusicUtils rather than app.favoritePlaylistId. A null song leaves the icon as it
        // is.
        if (updateFavorit != null) {
            long id = MusicUtils.getFavoritePlaylistId(context);
            String result = PlaylistQuery.getFavoriteIds(context, id);
            DebugLog.log(FloatingMusicPlayView.class.getSimpleName(), "#当前歌曲：#" + updateFavorit.getId() + " 喜欢吗？" + result);
            int res = java.util.Arrays.asList(result.split(",")).contains(String.valueOf(updateFavorit.getId())) ? R.drawable.widget_favorite_on : R.drawable.widget_favorite;
            favoriteButton.setImageResource(res);
        }
    }

}
