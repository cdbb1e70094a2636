/*
 * Shows a music player over the keyguard: a clock and date, the current song's cover, title and
 * elapsed/total time, and buttons that forward to PlaybackManager. onSetupViews looks up the
 * views, fills them once through initDisplay and refreshAll, wires the clicks and registers two
 * receivers. After that, each broadcast refreshes only the part it concerns, while ProgressHandler
 * redraws the song time once a second on the main looper as long as the service reports playing. A
 * rightward drag moves the content layout and either finishes the activity past a third of the
 * screen width or animates it back. onResume finishes the activity when nothing is playing, and
 * onDestroy unregisters the receivers and drops pending handler messages.
 */
package com.fenvaro.musicplayer5.ui.activity;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fenvaro.musicplayer5.service.MusicService;
import com.ralvoza.equalizerplayer.R;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

import artwork.ArtworkPaths;

import base.BaseServiceActivity;

import model.Song;
import queue.PlayQueue;

import app.session.PlaybackManager;

import helpers.DurationFormatter;

import util.AppSettings;
import app.util.ImageLoader;
import app.settings.PlaybackSettings;

public class LockScreenActivity extends BaseServiceActivity {

    private ImageView bgCoverView;
    private ImageView coverView;
    private TextView timeText;
    private TextView dateText;
    private TextView titleText;
    private TextView songTimeText;

    private ImageView playModeButton;
    private ImageView prevButton;
    private ImageView playButton;
    private ImageView nextButton;
    private ImageView favoriteButton;
    private RelativeLayout contentLayout;
    private ImageView animImageView;
    /**
     * Created in onSetupViews before initDisplay runs, because refreshAll posts to it through
     * updatePlayState; the null checks there cover calls made before creation.
     */
    private ProgressHandler progressHandler;
    /**
     * Current rightward drag distance in raw pixels; while moving it is clamped at 0 and never
     * goes negative.
     */
    private float swipeOffsetX;
    /**
     * Raw x where the drag is anchored; it is moved along with the finger whenever the finger goes
     * left of it, so leftward motion never builds up.
     */
    private float touchDownX;

    private int getScreenWidth() {
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        return dm.widthPixels;
    }

    @SuppressLint("DefaultLocale")
    private void initDisplay() {
        // The date line is the long localized date plus the short weekday name ("E"); it is set
        // only here, since TIME_TICK refreshes just the clock.
        DateFormat fullDate = android.text.format.DateFormat.getLongDateFormat(this);
        SimpleDateFormat sdf = new SimpleDateFormat("E", Locale.getDefault());
        dateText.setText(fullDate.format(System.currentTimeMillis()) + " " + sdf.format(System.currentTimeMillis()));
        updateTime();
        // The cast below requires lock_screen_left_tips to be an AnimationDrawable, and start() is
        // needed because frame animations do not play on their own.
        animImageView.setImageDrawable(getResources().getDrawable(R.drawable.lock_screen_left_tips));
        ((AnimationDrawable) animImageView.getDrawable()).start();
        refreshAll();
    }

    private void bindClickListeners() {
        // onViewClick dispatches these five buttons by their ids.
        setClickViews(playModeButton,
                favoriteButton, prevButton,
                nextButton, playButton);
    }

    private void registerReceivers() {
        // One receiver covers the player's own update actions plus the system minute tick, which
        // is delivered only to receivers registered at runtime.
        IntentFilter f = new IntentFilter();
        f.addAction("com.ralvoza.equalizerplayer.UPDATE_MUSIC_INFO");
        f.addAction("com.ralvoza.equalizerplayer.UPDATE_PLAY_STATE");
        f.addAction("com.ralvoza.equalizerplayer.UPDATE_PLAYLIST");
        f.addAction("com.ralvoza.equalizerplayer.UPDATE_PLAY_MODE");
        f.addAction(Intent.ACTION_TIME_TICK);
        // Android 13 and later require an export flag for runtime receivers of non-system
        // broadcasts; NOT_EXPORTED limits them to this app's senders.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(musicReceiver, f, RECEIVER_NOT_EXPORTED); else registerReceiver(musicReceiver, f);

        // CLOSE_SYSTEM_DIALOGS is used here to notice the home key, so the lock screen can close
        // when the user leaves it.
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(homeKeyReceiver, filter, RECEIVER_NOT_EXPORTED); else registerReceiver(homeKeyReceiver, filter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lock_screen;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These flags let the window show above the keyguard and ask to dismiss a non-secure
        // keyguard while it is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        try{
            // A failed orientation request is only logged, so creation continues in the current
            // orientation.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onSetupViews() {

        progressHandler = new ProgressHandler(this);
        contentLayout = findViewById(R.id.contentLayout);
        bgCoverView = findViewById(R.id.iv_bg_cover);
        coverView = findViewById(R.id.iv_cover);
        timeText = findViewById(R.id.tv_time);
        dateText = findViewById(R.id.tv_date);
        titleText = findViewById(R.id.tv_title);
        songTimeText = findViewById(R.id.tv_songtime);

        playModeButton = findViewById(R.id.iv_play_mode);
        favoriteButton = findViewById(R.id.iv_favorite);
        prevButton = findViewById(R.id.iv_prev);
        nextButton = findViewById(R.id.iv_next);
        playButton = findViewById(R.id.iv_play);
        animImageView = findViewById(R.id.iv_anim);

        // Must come after the lookups above, because initDisplay and refreshAll write into these
        // views.
        initDisplay();
        bindClickListeners();
        registerReceivers();
    }

    @Override
    public void onViewClick(View view, int id) {
        if (id == R.id.iv_play_mode) {
            PlaybackManager.switchPlayMode();
        } else if (id == R.id.iv_favorite) {
            PlaybackManager.toggleFavorite();
        } else if (id == R.id.iv_prev) {
            // false steps to the previous track and true to the next. Icons are not updated here
            // but by the broadcasts and onPlaybackChanged.
            PlaybackManager.skip(false);
        } else if (id == R.id.iv_next) {
            PlaybackManager.skip( true);
        } else if (id == R.id.iv_play) {
            PlaybackManager.togglePlayPause();
        }
    }

    private final BroadcastReceiver musicReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Each action triggers the narrowest refresh. A full refresh happens only on a track
            // change, and a playlist change only re-checks the favorite icon.
            String action = intent.getAction();
            if ("com.ralvoza.equalizerplayer.UPDATE_MUSIC_INFO".equals(action)) {
                refreshAll();
            } else if ("com.ralvoza.equalizerplayer.UPDATE_PLAY_STATE".equals(action)) {
                updatePlayState();
            } else if ("com.ralvoza.equalizerplayer.UPDATE_PLAYLIST".equals(action)) {
                updateFavoriteIcon();
            } else if ("com.ralvoza.equalizerplayer.UPDATE_PLAY_MODE".equals(action)) {
                updatePlayModeIcon();
            } else if (Intent.ACTION_TIME_TICK.equals(action)) {
                updateTime();
            }
        }
    };

    private final BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the "homekey" reason closes the screen; other reasons, and intents without a
            // reason extra, are ignored.
            if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                if (reason != null) {
                    if (reason.equals("homekey")) {
                        finish();
                    }
                }
            }
        }
    };

    private void loadCoverArt() {
        // With the lock-screen album setting off, the cover views keep whatever the layout gives
        // them.
        boolean show = PlaybackSettings.getInstance().isLockscreenAlbumEnabled();
        if (show) {
            Song track = PlaybackManager.getCurrentSong();
            if (track != null) {
                String cover = ArtworkPaths.getArtworkPath(this, track.getAlbumId(), track.getId());
                // The same artwork path feeds both the background and the foreground cover, with
                // bg_1 as the fallback image.
                ImageLoader.load(this, cover, R.drawable.bg_1, 200, bgCoverView);
                ImageLoader.load(this, cover, R.drawable.bg_1, 200, coverView);
            }
        }
    }

    private void updateFavoriteIcon() {
        if (favoriteButton != null) {
            favoriteButton.setImageResource(PlaybackManager.isFavorite(this) ? R.drawable.lock_screen_like_on : R.drawable.lock_screen_like);
        }
    }

    /**
     * Order matters only for updatePlayState, which also restarts the progress ticker.
     */
    private void refreshAll() {
        loadCoverArt();
        updateTitle();
        updatePlayModeIcon();
        updateFavoriteIcon();
        updatePlayState();
    }

    private void updatePlayModeIcon() {
        // A mode value outside the four cases leaves the icon unchanged.
        int mode = AppSettings.getInstance().playMode;
        switch (mode) {
            case PlayQueue.MODE_LIST:
                playModeButton.setImageResource(R.drawable.mode_list);
                break;
            case PlayQueue.MODE_LIST_CYCLE:
                playModeButton.setImageResource(R.drawable.mode_list_cycle);
                break;
            case PlayQueue.MODE_SINGLE_CYCLE:
                playModeButton.setImageResource(R.drawable.mode_single_cycle);
                break;
            case PlayQueue.MODE_RANDOM:
                playModeButton.setImageResource(R.drawable.mode_random);
                break;
        }
    }

    private void updatePlayState() {
        if (playButton != null) {
            playButton.setImageResource(PlaybackManager.isPlaying() ? R.drawable.lock_screen_pause_button_default :
                    R.drawable.lock_screen_play_button_default);
        }
        if (progressHandler != null) {
            // Clearing first keeps a single tick chain: two PLAY_STATE broadcasts in a row still
            // leave only one pending message, not two parallel 1-second loops.
            progressHandler.removeMessages(0);
            progressHandler.sendEmptyMessage(0);
        }
    }

    private void updateTime() {
        if (timeText != null) {
            // Always a 24-hour HH:mm clock, whatever the locale's preference.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
            timeText.setText(sdf.format(System.currentTimeMillis()));
        }
    }

    private void updateTitle() {
        Song track = PlaybackManager.getCurrentSong();
        // With no current song, the title keeps its previous text.
        if (track != null) {
            if (titleText != null) {
                // Shown as "Title-Artist" with no spaces around the dash.
                titleText.setText(track.getTitle() + "-" + track.getArtist());
            }
        }
    }

    /**
     * Static, holding only a weak reference, so delayed messages do not keep a finished activity
     * alive; messages arriving after the activity is collected are dropped.
     */
    private static class ProgressHandler extends Handler {

        private WeakReference<LockScreenActivity> activityRef;

        public ProgressHandler(LockScreenActivity activity) {
            super(Looper.getMainLooper());
            activityRef = new WeakReference<>(activity);
        }

        @SuppressLint("DefaultLocale")
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            LockScreenActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            long progress = 0;
            long duration = 0;
            // Only message 0 is handled, and only while the service instance exists; otherwise
            // nothing is drawn and no further tick is scheduled.
            if (msg.what == 0 && MusicService.getInstance() != null) {
                progress = MusicService.getInstance().getPosition();
                duration = MusicService.getInstance().getDuration();
                if (activity.songTimeText != null) {
                    // Both values go through DurationFormatter and are joined as "elapsed/total".
                    activity.songTimeText.setText(DurationFormatter.format(progress) + "/" + DurationFormatter.format(duration));
                }
                // Rescheduling only while playing stops the loop on pause; the next
                // updatePlayState starts it again.
                if (MusicService.getInstance().isPlaying()) {
                    sendEmptyMessageDelayed(0, 1000L);
                }
            }
        }
    }

    // Swiping right by more than a third of the screen closes the lock screen
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: the finger goes down at 100 and moves to 80, so the offset is clamped
                // to 0 and the anchor becomes 80; a later move to 200 gives an offset of 120.
                swipeOffsetX = event.getRawX() - touchDownX;
                if (swipeOffsetX < 0) {
                    swipeOffsetX = 0;
                    touchDownX = event.getRawX();
                }
                contentLayout.setTranslationX(swipeOffsetX);
                break;
            case MotionEvent.ACTION_UP:
                // Recomputed from the anchor, so it can be negative if the finger ended left of
                // it.
                swipeOffsetX = event.getRawX() - touchDownX;
                // On a 1080-pixel-wide screen the threshold is 360: a release at offset 400
                // finishes with the slide_right_out exit animation, and one at 300 springs back.
                if (swipeOffsetX > getScreenWidth() / 3f) {
                    overridePendingTransition(0, R.anim.slide_right_out);
                    finish();
                } else {
                    if (swipeOffsetX < 0) {
                        swipeOffsetX = 0;
                    }
                    animateSlideBack(swipeOffsetX);
                }
                break;
        }
        // Consuming every event keeps MOVE and UP arriving after DOWN.
        return true;
    }

    private void animateSlideBack(float v) {
        // Eases the content from the release offset back to 0 over 500 ms; a drag released at 0
        // animates with no visible change.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(v, 0f);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(500);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator valueAnimator) {
                float animatedValue = (float) valueAnimator.getAnimatedValue();
                contentLayout.setTranslationX(animatedValue);
            }
        });
        valueAnimator.start();
    }

    @Override
    protected void onPlaybackChanged() {
        // Any playback change redraws everything, including the cover.
        refreshAll();
    }

    @Override
    protected Class<? extends Service> getServiceClass() {
        return MusicService.class;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that was never
            // registered, for example when onSetupViews did not run; catching it lets the handler
            // cleanup below still happen.
            unregisterReceiver(musicReceiver);
            unregisterReceiver(homeKeyReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (progressHandler != null) {
            // Drops the pending one-second tick so it cannot fire after destroy.
            progressHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The lock screen is shown only while something plays; returning to it after playback
        // stopped closes it at once.
        if (!PlaybackManager.isPlaying()) {
            finish();
        }
    }
}
