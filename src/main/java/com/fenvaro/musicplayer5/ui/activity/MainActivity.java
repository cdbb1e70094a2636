/*
 * Main screen of a music player: it hosts the library entry points (tracks, playlists, artists,
 * albums, folders, video), a sliding panel whose collapsed bar shows the current song and expands
 * into PlayerFragment, and a navigation drawer with sleep timer, floating window, marquee and
 * other options. onSetupViews does the one-time setup in order: progress handler, views,
 * listeners, broadcast receiver, launch-intent action, a delayed service connection, then the
 * permission helpers. Playback state arrives from PlaybackManager and MusicService in three ways:
 * playbackReceiver broadcasts, the onPlaybackChanged callback, and ProgressHandler, which polls
 * position once a second while playing. Library screens open only after storage permission is
 * granted, go through ActionChecker.check, and are stacked as fragments on main_container with
 * back-stack entries.
 */
package com.fenvaro.musicplayer5.ui.activity;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.fenvaro.library.RoundProgressView;
import com.fenvaro.marquee.MarqueeSmallCircleView;
import com.fenvaro.marquee.ui.MarqueeSettings3Activity;
import com.fenvaro.marquee.view.MarqueeView;
import com.fenvaro.musicbase.activity.SuspensionPermissionActivity;
import com.fenvaro.musicbase.tempo.TempoFragment;
import com.fenvaro.musicplayer5.service.MusicService;
import com.fenvaro.musicplayer5.ui.view.SearchToolbar;
import com.ralvoza.equalizerplayer.slidingUp.SlidingUpPanelLayout;
import com.fenvaro.videolibrary.ui.ContentActivity;
import com.google.android.material.navigation.NavigationView;
import com.ralvoza.equalizerplayer.R;

import java.lang.ref.WeakReference;
import java.util.Locale;

import artwork.ArtworkPaths;
import playback.PlaybackReporter;
import base.BaseActivity;
import callbacks.ScanCallback;
import app.util.ActionChecker;
import util.AppSettings;
import app.util.ImageLoader;
import core.NavigationUtils;
import core.PermissionHelper;
import dialogs.DialogUtils;
import app.playlist.AlbumFragment;
import app.playlist.ArtistFragment;
import app.playlist.FolderFragment;
import fragments.PlayerFragment;
import app.playlist.PlaylistFragment;
import app.playlist.QueueFragment;
import app.playlist.PlaylistFragment2;
import app.playlist.TrackListFragment;
import app.theme.MenuUtils;
import theme.KeyEventHandler;
import marquee.MarqueeConfig;
import marquee.MarqueeUtils;
import query.MusicQuery;
import model.Song;
import queue.PlayQueue;
import net.fenvaro.android.xmlparser.gift.GiftWithGameActivity;
import permission.OverlayPermission;
import permission.PermissionFlow;
import app.session.PlaybackManager;
import promotion.UiUtils;
import rate.RateUtils;
import sleeptimer.SleepTimerAction;
import sleeptimer.SleepTimerController;
import playback.PlaybackSettings;
import playback.TempoHost;
import timercallback.TimerPickListener;
import timerdialog.SleepTimerDialog;
import helpers.DurationFormatter;
import unnamed.ToastUtils;
import widget.WidgetHelper;

/**
 * Implements TempoHost, whose callbacks onSpeedChanged and onPitchChanged pass tempo changes on to
 * PlaybackReporter, and for speed also to the on-screen label and the service.
 */
public class MainActivity extends BaseActivity implements TempoHost {
    /**
     * The first eight actions are added to the filter in registerActionReceiver, and each is
     * dispatched by action string in playbackReceiver.
     */
    private static final String ACTION_UPDATE_MUSIC_INFO = "com.ralvoza.equalizerplayer.UPDATE_MUSIC_INFO";
    private static final String ACTION_UPDATE_PLAY_STATE = "com.ralvoza.equalizerplayer.UPDATE_PLAY_STATE";
    private static final String ACTION_UPDATE_COVER = "com.ralvoza.equalizerplayer.UPDATE_COVER";
    private static final String ACTION_CHANGE_MUSIC_INFO = "com.ralvoza.equalizerplayer.CHANGE_MUSIC_INFO";
    private static final String ACTION_UPDATE_PLAYLIST = "com.ralvoza.equalizerplayer.UPDATE_PLAYLIST";
    private static final String ACTION_UPDATE_PLAY_MODE = "com.ralvoza.equalizerplayer.UPDATE_PLAY_MODE";
    private static final String ACTION_MAIN_EXIT_ACTION = "com.ralvoza.equalizerplayer.action.MAIN_EXIT_ACTION";
    private static final String ACTION_REMOVE_SLIDE = "com.ralvoza.equalizerplayer.REMOVE_SLIDE";
    /**
     * These two are not registered for broadcasts; handleIntentAction compares them with the
     * action of the intent that launched the activity.
     */
    private static final String ACTION_SEARCH_SONGS = "com.ralvoza.equalizerplayer.search_songs";
    private static final String ACTION_ADD_WIDGET = "com.ralvoza.equalizerplayer.add_widget";

    /**
     * Starts true and is set false on the first requestAudioPermission(false) call, so panel
     * expansion asks for audio permission at most once per activity instance.
     */
    private boolean firstRun = true;
    private DrawerLayout drawerLayout;
    private SlidingUpPanelLayout slidingPanel;
    private SearchToolbar searchToolbar;
    private LinearLayout trackItem;
    private ImageView coverView;
    private LinearLayout playlistItem;
    private LinearLayout artistItem;
    private LinearLayout albumItem;
    private LinearLayout folderItem;
    private TextView musicText;
    private TextView artistText;
    private RelativeLayout playBtn;
    private RoundProgressView roundProgress;
    private TextView emptyText;
    private ImageView dropdownView;
    private ImageView playView;
    private ImageView queueView;
    private ImageView favoriteView;
    private ImageView moreView;
    private ImageView playModeView;
    private ImageView bottomQueueView;
    private ImageView prevView;
    private ImageView nextView;
    private ImageView bottomPlayView;
    private ImageView pitchView;
    private ImageView speedView;
    private LinearLayout videoItem;
    private TextView speedText;
    private TextView positionText;
    private TextView durationText;
    private SeekBar progressBar;
    private LinearLayout titleLayout;
    private MarqueeView marqueeView;
    private MarqueeSmallCircleView marqueeCircleView;
    /**
     * Created and attached to play_container in bindViews; it is told when the panel expands and
     * gets the first chance at back presses and key events while the panel is expanded.
     */
    private PlayerFragment playerFragment;

    private CheckBox slideCheckBox;
    private TextView badgeText;
    private TextView sleepTimeText;
    private MenuItem sleepTimerItem;
    private MenuItem slideItem;
    private MenuItem marqueeItem;
    private MenuItem adItem;
    private ViewGroup promotionLayout;
    private ImageView promotionIcon;
    private TextView promotionInfoText;
    /**
     * Created first in onSetupViews, because bindViews ends in refreshNowPlaying, whose
     * updatePlayStateIcon sends message 100 through this handler; also used for the delayed
     * service connection and the delayed drawer close.
     */
    private ProgressHandler progressHandler;
    private NavigationView navigationView;
    /**
     * These stay null until onSetupViews has run bindViews and setupListeners; runAfterPermission,
     * the video click path and requestAudioPermission all return early while they are null.
     */
    private PermissionHelper storagePermissionHelper, mediaPermissionHelper, audioPermissionHelper;

    /**
     * The playlist screen is opened through ActionChecker.check, not called directly; the artist,
     * album, folder and track variants below follow the same pattern.
     */
    private void openPlaylistsDeferred() {
        ActionChecker.check(this, this::openMainList);
    }

    private void openArtists() {
        // Open dialogs are dismissed first so the new fragment is not shown behind them.
        DialogUtils.dismissDialogs(this);
        showFragment(ArtistFragment.newInstance());
    }

    private void openArtistsDeferred() {
        ActionChecker.check(this, this::openArtists);
    }

    private void openAlbums() {
        DialogUtils.dismissDialogs(this);
        showFragment(AlbumFragment.newInstance());
    }

    private void openAlbumsDeferred() {
        ActionChecker.check(this, this::openAlbums);
    }

    private void openFolders() {
        DialogUtils.dismissDialogs(this);
        showFragment(FolderFragment.newInstance());
    }

    private void openFoldersDeferred() {
        ActionChecker.check(this, this::openFolders);
    }

    /**
     * Called from the panel listener: the drawer is locked closed while the player panel is
     * expanded and unlocked again when it collapses, so a swipe cannot open the drawer over the
     * full player.
     */
    private void setDrawerEnabled(boolean enabled) {
        if (drawerLayout == null) return;
        if (enabled) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        } else {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    private void updateSpeedText(float speed) {
        // Locale.ENGLISH keeps a dot as decimal separator whatever the device locale; one decimal
        // place, so a speed of 1.5 shows as "1.5x" and 2 as "2.0x".
        speedText.setText(String.format(Locale.ENGLISH, "%.1fx", speed));
    }

    private void updateCover(Song song) {
        // A null song leaves the current cover in place; otherwise the artwork path is built from
        // the song's album id and song id, with default_cover as placeholder.
        if (song == null) return;
        if (coverView != null) {
            ImageLoader.load(this,
                    ArtworkPaths.getArtworkPath(this, song.getAlbumId(), song.getId()),
                    R.drawable.default_cover, 64, coverView);
        }
    }

    private void updateLikeIcon() {
        if (favoriteView != null) {
            // Reads the favourite state from PlaybackManager rather than from the song object, so
            // it shows whatever PlaybackManager reports at call time.
            boolean isLiked = PlaybackManager.isFavorite(this);
            int iconRes = isLiked ? R.drawable.ic7_like_on : R.drawable.ic7_like;
            favoriteView.setImageResource(iconRes);
        }
    }

    /**
     * Central refresh used on startup, on UPDATE_MUSIC_INFO and in onPlaybackChanged; every view
     * update below checks its own view for null.
     */
    private void refreshNowPlaying() {
        Song song = PlaybackManager.getCurrentSong();
        if (song != null) {
            // With a current song the placeholder is hidden and the panel can slide; the five
            // updates then redraw title, cover, like, mode and play-state icons.
            if (emptyText != null) emptyText.setVisibility(View.GONE);
            if (slidingPanel != null) slidingPanel.setSlidingEnabled(true);

            updateSongInfo(song);
            updateCover(song);
            updateLikeIcon();
            updatePlayModeIcon();
            updatePlayStateIcon();
        } else {
            if (emptyText != null) emptyText.setVisibility(View.VISIBLE);
            // Without a song the panel is collapsed before sliding is disabled, so it cannot stay
            // expanded over an empty player.
            if (slidingPanel != null) {
                slidingPanel.collapsePanel();
                slidingPanel.setSlidingEnabled(false);
            }
        }
    }

    private void updatePlayModeIcon() {
        if (playModeView != null) {
            // An unknown play mode value matches no case and leaves the previous icon as it was.
            switch (AppSettings.getInstance().playMode) {
                case PlayQueue.MODE_LIST:
                    playModeView.setImageResource(R.drawable.mode_list);
                    break;
                case PlayQueue.MODE_LIST_CYCLE:
                    playModeView.setImageResource(R.drawable.mode_list_cycle);
                    break;
                case PlayQueue.MODE_SINGLE_CYCLE:
                    playModeView.setImageResource(R.drawable.mode_single_cycle);
                    break;
                case PlayQueue.MODE_RANDOM:
                    playModeView.setImageResource(R.drawable.mode_random);
                    break;
            }
        }
    }

    private void updatePlayStateIcon() {
        if (playView != null) {
            // The top bar and the bottom controls use different drawables for the same state, and
            // each view is updated only if it was found.
            playView.setImageResource(PlaybackManager.isPlaying() ? R.drawable.ic_bar_pause : R.drawable.ic_bar_play);
        }
        if (bottomPlayView != null) {
            bottomPlayView.setImageResource(PlaybackManager.isPlaying() ? R.drawable.ic_pause : R.drawable.ic_play);
        }

        // Removing pending message 100 before sending a new one keeps a single progress polling
        // chain; without the removal each play-state change would start another once-a-second
        // loop.
        if (progressHandler != null) {
            progressHandler.removeMessages(100);
            progressHandler.sendEmptyMessage(100);
        }
    }

    /**
     * Title and artist are set independently; the artist line is hidden for video entries and
     * shown again for any other type, so reused state from a previous video is undone.
     */
    private void updateSongInfo(Song song) {
        if (song == null) return;
        if (musicText != null) {
            musicText.setText(song.getTitle());
        }
        if (artistText != null) {
            artistText.setText(song.getArtist());
            // type 7 is a video entry, which has no artist line
            if (song.getType() == Song.TYPE_VIDEO) {
                artistText.setVisibility(View.GONE);
            } else {
                artistText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * On grant, a full media scan starts and the given action runs right after scanAll returns,
     * without waiting for the scan callback; action may be null, as onResume passes. Denial does
     * nothing.
     */
    private void runAfterPermission(Runnable action) {
        if (storagePermissionHelper == null) return;
        storagePermissionHelper.request(new PermissionHelper.Callback() {
            @Override
            public void onGranted() {
                MusicQuery.scanAll(MainActivity.this, result -> {
                    // A true scan result is announced with UPDATE_PLAYLIST, which this activity's
                    // own receiver handles by refreshing the like icon.
                    if (result) sendBroadcast(new Intent(ACTION_UPDATE_PLAYLIST));
                });
                if (action != null) action.run();
            }

            @Override
            public void onDenied() {
            }
        });
    }

    /**
     * Handles shortcut-style launches: the search action opens the toolbar search, the widget
     * action starts adding a widget.
     */
    private void handleIntentAction() {
        Intent intent = getIntent();
        if (intent == null) return;
        String action = intent.getAction();
        if (ACTION_SEARCH_SONGS.equals(action)) {
            // The action is overwritten with an empty string so a later call on the same intent
            // matches neither branch and does not repeat the action.
            intent.setAction("");
            if (searchToolbar != null) searchToolbar.openSearch();
        } else if (ACTION_ADD_WIDGET.equals(action)) {
            intent.setAction("");
            WidgetHelper.addWidget(this);
            // Passing 0 for both animations suppresses the activity transition for the widget
            // launch.
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Must run after bindViews, since every listener is attached to a view found there.
     */
    private void setupListeners() {
        searchToolbar.setOnToolbarListener(new SearchToolbar.OnToolbarListener() {
            @Override
            public void onBack() {
                // The toolbar's back button acts as the drawer toggle on this screen.
                drawerLayout.openDrawer(GravityCompat.START);
            }

            @Override
            public void onMenuBtn1Click(View v) {
                Intent intent = new Intent(MainActivity.this, PayActivity.class);
                startActivity(intent);
            }

            @Override
            public void onSearchClick(View v) {
                searchToolbar.openSearch();
            }

            @Override
            public void onSearchSubmit(boolean isSearchMode, String content) {
                // Submissions outside search mode are ignored; an empty query shows a toast,
                // anything else opens PlaylistFragment2 with the text and closes the search box.
                if (isSearchMode) {
                    if (TextUtils.isEmpty(content)) {
                        ToastUtils.show(MainActivity.this, R.string.name_is_null);
                    } else {
                        showFragment(PlaylistFragment2.newInstance(content));
                        searchToolbar.closeSearch();
                    }
                }
            }
        });

        // The collapsed bar and the expanded header share views; slideOffset runs from 0 at
        // collapsed to 1 at expanded and drives their visibility and alpha.
        slidingPanel.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                coverView.setVisibility(View.VISIBLE);
                dropdownView.setVisibility(View.VISIBLE);
                // Cover and dropdown cross-fade: at slideOffset 0.3 the cover is at alpha 0.3 and
                // the dropdown arrow at 0.7.
                coverView.setAlpha(slideOffset);
                dropdownView.setAlpha(1 - slideOffset);

                // Below 0.5 the like and more buttons replace play and queue; from 0.5 up play and
                // queue are shown with alpha equal to the offset, e.g. 0.8, and like and more are
                // hidden.
                if (slideOffset < 0.5) {
                    playBtn.setVisibility(View.GONE);
                    queueView.setVisibility(View.GONE);
                    favoriteView.setVisibility(View.VISIBLE);
                    moreView.setVisibility(View.VISIBLE);
                } else {
                    playBtn.setVisibility(View.VISIBLE);
                    queueView.setVisibility(View.VISIBLE);
                    playBtn.setAlpha(slideOffset);
                    queueView.setAlpha(slideOffset);
                    favoriteView.setVisibility(View.GONE);
                    moreView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPanelCollapsed(View panel) {
                // The end states set visibility outright, because onPanelSlide may not have been
                // called with exactly 0 or 1.
                coverView.setVisibility(View.VISIBLE);
                dropdownView.setVisibility(View.GONE);
                playBtn.setVisibility(View.VISIBLE);
                queueView.setVisibility(View.VISIBLE);
                favoriteView.setVisibility(View.GONE);
                moreView.setVisibility(View.GONE);
                setDrawerEnabled(true);
            }

            @Override
            public void onPanelExpanded(View panel) {
                coverView.setVisibility(View.GONE);
                dropdownView.setVisibility(View.VISIBLE);
                playBtn.setVisibility(View.GONE);
                queueView.setVisibility(View.GONE);
                favoriteView.setVisibility(View.VISIBLE);
                moreView.setVisibility(View.VISIBLE);
                setDrawerEnabled(false);
                // Expanding requests the audio permission only once per instance, through
                // requestAudioPermission(false), and then tells the player fragment.
                if (isSlideExpanded()) {
                    requestAudioPermission(false);
                    if (playerFragment != null) {
                        playerFragment.onPanelExpanded();
                    }
                }
            }

            @Override
            public void onPanelAnchored(View panel) {

            }
        });

        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Seeks only when the user releases the thumb, not on every progress change; the
            // progress value is in the same unit the handler reads from getPosition.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (MusicService.getInstance() != null) {
                    MusicService.getInstance().seekTo(seekBar.getProgress());
                }
            }
        });

        // The views passed here are the ones whose ids onItemClick branches on.
        bindClicks(
                trackItem, playlistItem, artistItem, albumItem, folderItem, videoItem,
                titleLayout, playView, queueView, emptyText, dropdownView, favoriteView,
                moreView, playModeView, bottomQueueView, prevView, nextView, bottomPlayView,
                pitchView, speedView);
    }

    private void setupMarquee() {
        // The five colours are read from resources and passed to the MarqueeConfig builder,
        // together with the checkbox icons and the three gradient colour strings.
        int highlight = getResources().getColor(R.color.colorPrimary);
        int selected = getResources().getColor(R.color.colorAccent);
        int border = getResources().getColor(R.color.colorAccent);
        int text = getResources().getColor(R.color.gray_light);
        int guide = getResources().getColor(R.color.gray_dark);
        new MarqueeConfig.Builder()
                .checkedIcon(R.drawable.eq_checkbox_on2)
                .uncheckedIcon(R.drawable.eq_checkbox_off2)
                .normalColor(text)
                .textColor(guide)
                .hintColor(text)
                .selectedColor(border)
                .borderColor(border)
                .lineColor(selected)
                .highlightColor(highlight)
                .showCircle(true)
                .showPoint(true)
                .guideColor(selected)
                .animated(true)
                .colorStart("#00cef6")
                .colorMiddle("#00ff4f")
                .colorEnd("#fffa00")
                .build();

        // View.post delays this refresh until the view is attached and the queued UI work has run,
        // while startMarquee below runs at once with the current play state.
        marqueeView.post(new Runnable() {
            @Override
            public void run() {
                MarqueeUtils.refreshMarquee(MainActivity.this, marqueeView, PlaybackManager.isPlaying());
            }
        });

        // marqueeCircleView comes from the drawer menu, so setupNavigation has to run before this
        // method, as bindViews orders it.
        MarqueeUtils.setupCircleView(this, marqueeCircleView);
        MarqueeUtils.startMarquee(this, marqueeView, PlaybackManager.isPlaying());
    }

    /**
     * Relies on searchToolbar and drawerLayout having been found already in bindViews.
     */
    private void setupNavigation() {
        navigationView = findViewById(R.id.navigation);
        navigationView.setItemIconTintList(null);
        navigationView.setBackgroundColor(getResources().getColor(R.color.transparent));
        NavigationUtils.applyStyle(this, navigationView);
        NavigationUtils.updateHeader(navigationView);

        sleepTimerItem = navigationView.getMenu().findItem(R.id.nav_sleep_timer);
        // Each of these menu items has its own action view; the text, checkbox, circle view and
        // badge are found inside those action views, not in the activity layout.
        sleepTimeText = sleepTimerItem.getActionView().findViewById(R.id.tv_sleep_time);

        slideItem = navigationView.getMenu().findItem(R.id.nav_slide);
        slideCheckBox = slideItem.getActionView().findViewById(R.id.cb_slide_music);

        marqueeItem = navigationView.getMenu().findItem(R.id.nav_marquee);
        marqueeCircleView = marqueeItem.getActionView().findViewById(R.id.marqueeSmallCircleView);

        adItem = navigationView.getMenu().findItem(R.id.nav_ad);
        badgeText = adItem.getActionView().findViewById(R.id.tv_badge);

        MenuItem proItem = navigationView.getMenu().findItem(R.id.nav_pro);

        // The ad and pro items and the toolbar's first menu button are hidden here, and onResume
        // hides the ad item again.
        adItem.setVisible(false);
        proItem.setVisible(false);
        searchToolbar.setMenuBtn1Visibility(View.GONE);

        // Called before the checkbox listener is attached, so the setChecked calls inside it set
        // the initial state without enabling or dismissing the floating window.
        refreshMenuState();

        LinearLayout headerLayout = (LinearLayout) navigationView.getHeaderView(0);
        promotionLayout = headerLayout.findViewById(R.id.promotion_play_icon_layout);
        promotionIcon = headerLayout.findViewById(R.id.promotion_play_icon_layout_icon);
        promotionInfoText = headerLayout.findViewById(R.id.promotion_play_icon_layout_app_info);
        // Selected state is what lets a TextView with marquee ellipsizing scroll its text.
        promotionInfoText.setSelected(true);
        promotionLayout.setVisibility(View.GONE);

        slideCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the box needs overlay permission: with it, the setting is stored as on
                // and the service shows the window; without it, the setting is stored as off and
                // the permission screen opens.
                if (isChecked) {
                    boolean hasPermission = OverlayPermission.getInstance().hasPermission(MainActivity.this);
                    if (hasPermission) {
                        AppSettings.getInstance().setFloatingWindowEnabled(MainActivity.this, true);
                        if (MusicService.getInstance() != null)
                            MusicService.getInstance().showFloatingWindowIfNeeded();
                    } else {
                        AppSettings.getInstance().setFloatingWindowEnabled(MainActivity.this, false);
                        Intent intent = new Intent(MainActivity.this, SuspensionPermissionActivity.class);
                        intent.putExtra("permissionType", SuspensionPermissionActivity.TYPE_FLOATING_WINDOW);
                        startActivity(intent);
                        // Unchecking here re-enters this listener on the false branch. That branch
                        // stores the setting as off again and dismisses the floating window if the
                        // service exists.
                        buttonView.setChecked(false);
                    }
                } else {
                    AppSettings.getInstance().setFloatingWindowEnabled(MainActivity.this, false);
                    if (MusicService.getInstance() != null)
                        MusicService.getInstance().dismissFloatingWindow();
                }
            }
        });
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Every branch ends with the same delayed drawer close below, whatever item was
                // picked.
                final int id = item.getItemId();
                if (id == R.id.nav_sleep_timer) {
                    SleepTimerDialog.show(MainActivity.this, R.color.bg_container, R.color.list_title, R.color.list_subtitle, R.color.colorAccent, new TimerPickListener() {
                        @Override
                        public void onTimerSet(long duration) {
                            SleepTimerDialog.startTimer(MainActivity.this, duration, new SleepTimerController.FinishListener() {
                                @Override
                                public void onTimerFinished() {
                                    // togglePlayPause would start a paused player, so the timer
                                    // only pauses when something is playing.
                                    if (PlaybackManager.isPlaying()) {
                                        PlaybackManager.togglePlayPause();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onTimerCancel() {

                        }
                    });
                } else if (id == R.id.nav_widget) {
                    ActionChecker.check(MainActivity.this, this::openWidget);
                } else if (id == R.id.nav_theme) {
                    ActionChecker.check(MainActivity.this, this::openTheme);
                } else if (id == R.id.nav_cutter) {
                    // The cutter needs storage permission first and only then goes through
                    // ActionChecker.
                    runAfterPermission(() -> openCutterDeferred());
                } else if (id == R.id.nav_slide) {
                    // The stored slide flag is toggled and the checkbox is flipped; the flip fires
                    // the checkbox listener, which applies the floating-window rules above.
                    AppSettings.getInstance().toggleSlide(MainActivity.this);
                    slideCheckBox.setChecked(!slideCheckBox.isChecked());
                } else if (id == R.id.nav_marquee) {
                    AppSettings.getInstance().toggleLamp(MainActivity.this);
                    // The lamp icon is set to the plain variant straight away; refreshMenuState
                    // picks the plain or dotted icon from the stored flag when the drawer next
                    // opens.
                    marqueeItem.setIcon(R.drawable.sidebar_ic_lamp);
                    ActionChecker.check(MainActivity.this, this::openMarquee);
                } else if (id == R.id.nav_carmode) {
                    ActionChecker.check(MainActivity.this, this::openCarMode);
                } else if (id == R.id.nav_setting) {
                    ActionChecker.check(MainActivity.this, this::openSettings);
                } else if (id == R.id.nav_rate) {
                    RateUtils.rateApp(MainActivity.this);
                } else if (id == R.id.nav_ad) {
                    AppSettings.getInstance().toggleAd(MainActivity.this);
                    startActivity(new Intent(MainActivity.this, GiftWithGameActivity.class));
                } else if (id == R.id.nav_pro) {
                    Intent intent = new Intent(MainActivity.this, PayActivity.class);
                    startActivity(intent);
                }
                // Closing 300 ms later, on the main looper through progressHandler, lets the
                // item's tap feedback show first; if the handler is null the drawer stays open.
                if (progressHandler != null) {
                    progressHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            drawerLayout.closeDrawer(GravityCompat.START);
                        }
                    }, 300);
                }
                // Returning false tells NavigationView not to mark the item as selected, so no
                // item stays highlighted.
                return false;
            }

            private void openWidget() {
                WidgetHelper.addWidget(MainActivity.this);
            }

            private void openTheme() {
                Intent intent = new Intent(MainActivity.this, ThemeActivity.class);
                startActivity(intent);
            }

            private void openCutter() {
                // Opens the track list as a playlist-type screen titled with the ringtone cutter
                // string.
                showFragment(TrackListFragment.newPlaylistInstance(getResources().getString(R.string.music_eq_ringtone_cutter), -1L, 5));
            }

            private void openCutterDeferred() {
                ActionChecker.check(MainActivity.this, this::openCutter);
            }

            private void openMarquee() {
                Intent intent = new Intent(MainActivity.this, MarqueeSettings3Activity.class);
                // Request code 123 is matched in onActivityResult, which refreshes the marquee and
                // circle view after the settings screen returns.
                startActivityForResult(intent, 123);
            }

            private void openCarMode() {
                Intent intent = new Intent(MainActivity.this, CarModeActivity.class);
                startActivity(intent);
            }

            private void openSettings() {
                Intent intent = new Intent(MainActivity.this, SettingActivity.class);
                startActivity(intent);
            }
        });

        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                // Menu icons and the checkbox are recomputed each time the drawer opens, so
                // changes made elsewhere show up.
                refreshMenuState();
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }

    private void registerActionReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_UPDATE_MUSIC_INFO);
        filter.addAction(ACTION_UPDATE_PLAY_STATE);
        filter.addAction(ACTION_UPDATE_COVER);
        filter.addAction(ACTION_CHANGE_MUSIC_INFO);
        filter.addAction(ACTION_UPDATE_PLAYLIST);
        filter.addAction(ACTION_UPDATE_PLAY_MODE);
        filter.addAction(ACTION_MAIN_EXIT_ACTION);
        filter.addAction(ACTION_REMOVE_SLIDE);
        filter.addAction(SleepTimerAction.getAction(this));
        // On API 33 and later a runtime receiver must state whether it is exported;
        // RECEIVER_NOT_EXPORTED keeps other apps from sending to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(playbackReceiver, filter, RECEIVER_NOT_EXPORTED); else registerReceiver(playbackReceiver, filter);
    }

    private void refreshMenuState() {
        // Each feature shows a dotted icon while its flag is off.
        if (AppSettings.getInstance().lampEnabled)
            marqueeItem.setIcon(R.drawable.sidebar_ic_lamp);
        else
            marqueeItem.setIcon(R.drawable.sidebar_ic_lamp_dot);

        if (AppSettings.getInstance().slideEnabled)
            slideItem.setIcon(R.drawable.sidebar_slide);
        else
            slideItem.setIcon(R.drawable.sidebar_slide_dot);

        // The toolbar's menu button loses its dot only when both slide and lamp are enabled; if
        // either is off the dotted icon is shown.
        if (AppSettings.getInstance().slideEnabled && AppSettings.getInstance().lampEnabled)
            searchToolbar.setBackBtn(R.drawable.home_ic7_menu);
        else
            searchToolbar.setBackBtn(R.drawable.home_ic7_menu_dot);

        // The checkbox is checked only when the setting is on and overlay permission is still
        // granted, so a revoked permission shows as off.
        boolean hasPermission = OverlayPermission.getInstance().hasPermission(this);
        if (AppSettings.getInstance().floatingWindowEnabled && hasPermission) {
            slideCheckBox.setChecked(true);
        } else {
            slideCheckBox.setChecked(false);
        }
    }

    /**
     * Order matters: views are found first, the player fragment is attached, then navigation
     * before marquee, and refreshNowPlaying last once every view it touches exists.
     */
    private void bindViews() {
        drawerLayout = findViewById(R.id.drawerLayout);
        slidingPanel = findViewById(R.id.slideLayout);

        searchToolbar = findViewById(R.id.toolbar);

        trackItem = findViewById(R.id.item_track);
        playlistItem = findViewById(R.id.item_playlist);
        artistItem = findViewById(R.id.item_artist);
        albumItem = findViewById(R.id.item_album);
        folderItem = findViewById(R.id.item_folder);
        videoItem = findViewById(R.id.item_video);

        coverView = findViewById(R.id.iv_cover);
        dropdownView = findViewById(R.id.iv_dropdown);
        playView = findViewById(R.id.iv_play);
        queueView = findViewById(R.id.iv_queue);
        favoriteView = findViewById(R.id.iv_favorite);
        moreView = findViewById(R.id.iv_more);

        titleLayout = findViewById(R.id.titleLayout);
        musicText = findViewById(R.id.tv_music);
        // Selected state is what lets a TextView with marquee ellipsizing scroll the title.
        musicText.setSelected(true);
        artistText = findViewById(R.id.tv_artist);
        playBtn = findViewById(R.id.playBtn);
        roundProgress = findViewById(R.id.round_progress);
        emptyText = findViewById(R.id.emptyText);

        playModeView = findViewById(R.id.iv_play_mode);
        bottomQueueView = findViewById(R.id.iv_bottom_queue);
        prevView = findViewById(R.id.iv_prev);
        nextView = findViewById(R.id.iv_next);
        bottomPlayView = findViewById(R.id.iv_bottom_play);
        pitchView = findViewById(R.id.iv_pitch);
        speedView = findViewById(R.id.iv_speed);

        speedText = findViewById(R.id.tv_speed);
        positionText = findViewById(R.id.tv_position);
        durationText = findViewById(R.id.tv_duration);
        progressBar = findViewById(R.id.sb_play);
        marqueeView = findViewById(R.id.marqueeView);

        // replace rather than add, so play_container holds only this PlayerFragment.
        playerFragment = new PlayerFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.play_container, playerFragment).commit();

        // Speed and pitch buttons are shown only on API 23 (M) and later and are gone below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            speedView.setVisibility(View.VISIBLE);
            pitchView.setVisibility(View.VISIBLE);
        } else {
            speedView.setVisibility(View.GONE);
            pitchView.setVisibility(View.GONE);
        }

        // The label starts from the stored speed; later changes arrive through onSpeedChanged.
        updateSpeedText(PlaybackSettings.getInstance().speed);

        setupNavigation();
        setupMarquee();
        refreshNowPlaying();
    }

    private void openTracks() {
        DialogUtils.dismissDialogs(this);
        showFragment(TrackListFragment.newInstance(getResources().getString(R.string.track)));
    }

    private void openTracksDeferred() {
        ActionChecker.check(this, this::openTracks);
    }

    private void openMainList() {
        DialogUtils.dismissDialogs(this);
        showFragment(PlaylistFragment.newInstance());
    }

    @Override
    public void onPitchChanged(float pitch) {
        PlaybackReporter.getInstance().reportPitch(pitch);
    }

    @Override
    protected void onSetupViews() {
        // Steps run in this order because bindViews needs progressHandler and the listeners need
        // the views; the permission helpers are created last, so nothing before them can request a
        // permission.
        UiUtils.init(this, true);
        progressHandler = new ProgressHandler(this);
        bindViews();
        setupListeners();
        registerActionReceiver();
        handleIntentAction();
        // connectService runs 2000 ms later on the main looper; removeCallbacksAndMessages in
        // onDestroy drops it if the activity is destroyed first.
        progressHandler.postDelayed(this::connectService, 2000);
        storagePermissionHelper = PermissionHelper.forStorage(this);
        mediaPermissionHelper = PermissionHelper.forMedia(this);
        audioPermissionHelper = PermissionHelper.forAudio(this);
        PermissionFlow.init(this);
        DialogUtils.dismissDialogs(this);
    }

    /**
     * Static with a WeakReference, so a queued message does not keep a destroyed activity alive;
     * each message first checks the reference and does nothing once it is cleared.
     */
    private static class ProgressHandler extends Handler {
        private WeakReference<MainActivity> activityRef;

        public ProgressHandler(MainActivity activity) {
            super(Looper.getMainLooper());
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            MainActivity activity = activityRef.get();
            if (activity == null) return;
            switch (msg.what) {
                // Message 100 is one progress tick: it reads position and duration from the
                // service, updates the round progress and the seek bar with its labels, and posts
                // itself again 1000 ms later only while the service reports playing.
                case 100:
                    if (MusicService.getInstance() != null) {
                        // Both long values are cast to int before use as seek bar max and
                        // progress.
                        int position = (int) MusicService.getInstance().getPosition();
                        int duration = (int) MusicService.getInstance().getDuration();
                        if (activity.roundProgress != null) {
                            activity.roundProgress.setProgress(position, duration);
                        }
                        if (activity.progressBar != null && activity.positionText != null && activity.durationText != null) {
                            activity.progressBar.setMax(duration);
                            activity.progressBar.setProgress(position);
                            activity.positionText.setText(DurationFormatter.format(position));
                            activity.durationText.setText(DurationFormatter.format(duration));
                        }
                        // Once playback stops the chain ends; updatePlayStateIcon sends a fresh
                        // 100 on the next state change, which restarts it.
                        if (MusicService.getInstance().isPlaying()) {
                            sendEmptyMessageDelayed(100, 1000);
                        }
                    }
                    break;
                // Message 101 refreshes the drawer header promotion and re-posts itself every
                // 10000 ms until the handler's messages are removed.
                case 101:
                    UiUtils.updatePromotion(activity, activity.promotionLayout, activity.promotionIcon, activity.promotionInfoText);
                    sendEmptyMessageDelayed(101, 10000);
                    break;
            }
        }
    }

    /**
     * Each action maps to the smallest refresh it needs, and all of them read state from
     * PlaybackManager instead of from intent extras, except the sleep timer action.
     */
    private BroadcastReceiver playbackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_UPDATE_MUSIC_INFO.equals(action)) {
                refreshNowPlaying();
            } else if (ACTION_UPDATE_PLAY_STATE.equals(action)) {
                updatePlayStateIcon();
                // The marquee animation follows the play state, started or stopped by the
                // isPlaying value.
                if (marqueeView != null)
                    MarqueeUtils.startMarquee(MainActivity.this, marqueeView, PlaybackManager.isPlaying());
            } else if (ACTION_UPDATE_COVER.equals(action)) {
                updateCover(PlaybackManager.getCurrentSong());
            } else if (ACTION_CHANGE_MUSIC_INFO.equals(action)) {
                updateSongInfo(PlaybackManager.getCurrentSong());
            } else if (ACTION_UPDATE_PLAYLIST.equals(action)) {
                updateLikeIcon();
            } else if (ACTION_UPDATE_PLAY_MODE.equals(action)) {
                updatePlayModeIcon();
            } else if (ACTION_MAIN_EXIT_ACTION.equals(action)) {
                // A new MainActivity is started before this one finishes, so the screen is rebuilt
                // from scratch.
                startActivity(new Intent(MainActivity.this, MainActivity.class));
                finish();
            } else if (ACTION_REMOVE_SLIDE.equals(action)) {
                // Unchecking fires the checkbox listener, which stores the setting as off and
                // dismisses the floating window.
                if (slideCheckBox != null)
                    slideCheckBox.setChecked(false);
            } else if (SleepTimerAction.getAction(context).equals(action)) {
                // The timer action's name comes from SleepTimerAction at runtime; a missing
                // sleep_time extra reads as 0, which clears the text and shows the off icon, while
                // any positive value shows the formatted remaining time and the on icon.
                long remainingTime = intent.getLongExtra("sleep_time", 0L);
                if (sleepTimeText != null)
                    sleepTimeText.setText(remainingTime > 0 ? DurationFormatter.format(remainingTime) : "");
                if (sleepTimerItem != null)
                    sleepTimerItem.setIcon(remainingTime > 0 ? R.drawable.sidebar_ic2_time_on : R.drawable.sidebar_ic2_time);
            }
        }
    };

    /**
     * The label, PlaybackReporter and, if running, the service's playback state are all updated
     * for the new speed.
     */
    @Override
    public void onSpeedChanged(float speed) {
        updateSpeedText(speed);
        PlaybackReporter.getInstance().reportSpeed(speed);
        MusicService service = MusicService.getInstance();
        if (service != null) {
            service.updatePlaybackState();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On a finger-down outside the toolbar while search is open, search is closed and the
        // event consumed, so that tap does not also reach the views beneath.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (searchToolbar != null) {
                if (searchToolbar.isTouchOutside(event.getX(), event.getY())) {
                    if (searchToolbar.isSearchMode()) {
                        searchToolbar.closeSearch();
                        return true;
                    }
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onItemClick(View v, int viewId) {
        // The five library items share one path: storage permission, a rescan, then the deferred
        // opener for that screen.
        if (viewId == R.id.item_track) {
            runAfterPermission(() -> openTracksDeferred());
        } else if (viewId == R.id.item_playlist) {
            runAfterPermission(() -> openPlaylistsDeferred());
        } else if (viewId == R.id.item_artist) {
            runAfterPermission(() -> openArtistsDeferred());
        } else if (viewId == R.id.item_album) {
            runAfterPermission(() -> openAlbumsDeferred());
        } else if (viewId == R.id.item_folder) {
            runAfterPermission(() -> openFoldersDeferred());
        } else if (viewId == R.id.item_video) {
            // Video uses the media permission helper instead of storage and starts ContentActivity
            // through ActionChecker once granted; denial does nothing.
            if (mediaPermissionHelper == null) return;
            mediaPermissionHelper.request(new PermissionHelper.Callback() {
                @Override
                public void onGranted() {
                    ActionChecker.check(MainActivity.this, this::startVideo);
                }

                @Override
                public void onDenied() {

                }

                private void startVideo() {
                    Intent intent = new Intent(MainActivity.this, ContentActivity.class);
                    startActivity(intent);
                }
            });
        } else if (viewId == R.id.emptyText) {
            // Tapping the empty placeholder needs storage permission; with no song yet it rescans
            // and plays the first song, otherwise it toggles playback.
            runAfterPermission(new Runnable() {
                @Override
                public void run() {
                    if (PlaybackManager.getCurrentSong() == null && MusicService.getInstance() != null) MusicService.getInstance().loadPlaylistAsync();
                    else PlaybackManager.togglePlayPause();
                }
            });
        } else if (viewId == R.id.titleLayout) {
            // The title bar toggles the panel both ways; the dropdown arrow below only collapses
            // it.
            if (slidingPanel.isPanelExpanded()) slidingPanel.collapsePanel();
            else slidingPanel.expandPanel();
        } else if (viewId == R.id.iv_play || viewId == R.id.iv_bottom_play) {
            PlaybackManager.togglePlayPause();
        } else if (viewId == R.id.iv_queue || viewId == R.id.iv_bottom_queue) {
            // The queue dialog opens only when MenuUtils.canShowQueue allows it; otherwise the tap
            // does nothing.
            if (MenuUtils.canShowQueue()) {
                QueueFragment.newInstance().show(getSupportFragmentManager(), QueueFragment.class.getSimpleName());
            }
        } else if (viewId == R.id.iv_dropdown) {
            if (slidingPanel.isPanelExpanded()) {
                slidingPanel.collapsePanel();
            }
        } else if (viewId == R.id.iv_favorite) {
            PlaybackManager.toggleFavorite();
        } else if (viewId == R.id.iv_more) {
            // With no current song the tap is ignored; video entries get a toast instead of the
            // song menu.
            Song song = PlaybackManager.getCurrentSong();
            if (song == null) return;
            if (song.getType() == Song.TYPE_VIDEO) {
                ToastUtils.show(this, R.string.video_style_can_not_option);
            } else {
                MenuUtils.showMenu(this, v, song);
            }
        } else if (viewId == R.id.iv_play_mode) {
            PlaybackManager.switchPlayMode();
        } else if (viewId == R.id.iv_prev) {
            PlaybackManager.skip(false);
        } else if (viewId == R.id.iv_next) {
            PlaybackManager.skip(true);
        } else if (viewId == R.id.iv_pitch || viewId == R.id.iv_speed) {
            TempoFragment.newInstance().show(getSupportFragmentManager(), "TempoDialogFragment");
        }
    }

    /**
     * Căn chỉnh Animation ở đây
     */
    public void showFragment(Fragment fragment) {
        // add with addToBackStack keeps the previous screen underneath, and onBackPressed pops one
        // entry at a time; the four animations are enter, exit, pop-enter and pop-exit.
        if (fragment == null) return;
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.fragment_slide_right_enter,
                        R.anim.fragment_slide_left_exit,
                        R.anim.fragment_slide_left_enter,
                        R.anim.fragment_slide_right_exit)
                .add(R.id.main_container, fragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * With always, audio permission is requested every time. Otherwise it is requested only on the
     * first call per activity instance, because firstRun flips to false. Both paths do nothing
     * before the helpers exist.
     */
    public void requestAudioPermission(boolean always) {
        if (always) {
            if (audioPermissionHelper == null) return;
            audioPermissionHelper.request(null);
        } else {
            if (firstRun) {
                firstRun = false;
                if (audioPermissionHelper == null) return;
                audioPermissionHelper.request(null);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to MusicQuery first, whatever the request code.
        MusicQuery.handleActivityResult(this, requestCode, resultCode, data);
        if (requestCode == 123) {
            MarqueeUtils.refreshMarquee(this, marqueeView, PlaybackManager.isPlaying());
            MarqueeUtils.setupCircleView(this, marqueeCircleView);
        }
        // When PermissionFlow reports that the result belongs to its flow, the service refreshes
        // its data after the permission change.
        if (PermissionFlow.handleResult(this, requestCode)) {
            if (MusicService.getInstance() != null) {
                MusicService.getInstance().refreshAfterPermission();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes to the first match: open drawer, then expanded panel, then the fragment back
        // stack, then the default behaviour.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (slidingPanel.isPanelExpanded()) {
            if (playerFragment == null) {
                slidingPanel.collapsePanel();
            } else {
                // The player fragment can consume back, for example to close its own inner state;
                // only if it declines does the panel collapse.
                if (!playerFragment.handleBackPressed()) {
                    slidingPanel.collapsePanel();
                }
            }
        } else {
            // popBackStackImmediate returns false on an empty back stack, and only then does the
            // activity's default back run.
            if (!getSupportFragmentManager().popBackStackImmediate()) {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so a failure is only logged.
        try {
            unregisterReceiver(playbackReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (progressHandler != null) {
            // A null token removes every pending callback and message: progress ticks, promotion
            // refreshes, the delayed connectService and any pending drawer close.
            progressHandler.removeCallbacksAndMessages(null);
        }
        MarqueeUtils.releaseMarquee();
        KeyEventHandler.getInstance().release();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (slidingPanel.isPanelExpanded()) {
            // While the full player is showing and not blocking keys, PlayerFragment handles keys
            // first; when it consumes one, KeyEventHandler's state is released so the shared
            // handler does not act on the same key.
            if (playerFragment != null && !playerFragment.isKeyBlocked()) {
                if (playerFragment.handleKeyDown(keyCode)) {
                    KeyEventHandler.getInstance().release();
                    return true;
                }
            }
        }
        if (KeyEventHandler.getInstance().onKeyDown(this, keyCode)) return true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every result is forwarded to all three helpers and then to PermissionFlow.
        storagePermissionHelper.onRequestResult(requestCode, permissions, grantResults);
        mediaPermissionHelper.onRequestResult(requestCode, permissions, grantResults);
        audioPermissionHelper.onRequestResult(requestCode, permissions, grantResults);

        PermissionFlow.onRequestResult(this, requestCode, grantResults);
    }

    @Override
    protected void onAdClosed() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The ad item is hidden again on each resume, on top of the hiding in setupNavigation.
        adItem.setVisible(false);
        // The overlay permission can be withdrawn in system settings while the activity is in the
        // background. Unchecking fires the listener, which turns the setting off and dismisses the
        // floating window.
        if (slideCheckBox != null && !OverlayPermission.getInstance().hasPermission(this)) {
            slideCheckBox.setChecked(false);
        }
        // The marquee is refreshed with the current play state, since playback may have changed
        // while the activity was in the background.
        MarqueeUtils.refreshMarquee(this, marqueeView, PlaybackManager.isPlaying());
        // If PermissionHelper.isNeeded reports a missing permission, the storage request runs
        // again with no follow-up action; on grant it only rescans.
        if (PermissionHelper.isNeeded(this)) {
            runAfterPermission(null);
        }
    }

    @Override
    protected void onPermissionGranted(int requestCode) {
    }

    @Override
    protected Class<? extends Service> getServiceClass() {
        return MusicService.class;
    }

    @Override
    protected void onPlaybackChanged() {
        // PlayerFragment is refreshed along with the collapsed bar so both show the same song.
        refreshNowPlaying();
        if (playerFragment != null) {
            playerFragment.refresh();
        }
    }

    /**
     * Null-safe, so it returns false when called before the panel has been found.
     */
    public boolean isSlideExpanded() {
        return slidingPanel != null && slidingPanel.isPanelExpanded();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }
}
