package com.ralvoza.equalizerplayer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenvaro.eqcompatlib.view.MyEQSeekBar;
import com.fenvaro.marquee.MarqueeSweepGradientView;
import com.fenvaro.visualizerlib.ui.VisualizerDarkBgActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.ralvoza.equalizerplayer.lrc.LyricView;
import com.ralvoza.equalizerplayer.lrc.OneLyricView;
import com.ralvoza.equalizerplayer.slidingUp.SlidingUpPanelLayout;
import com.ralvoza.equalizerplayer.ui.AlbumBrowserActivity;
import com.ralvoza.equalizerplayer.ui.ArtistAlbumBrowserActivity;
import com.ralvoza.equalizerplayer.ui.MyActivityGroup;
import com.ralvoza.equalizerplayer.ui.NowPlayingRecyclerActivity;
import com.ralvoza.equalizerplayer.ui.TrackBrowserRecyclerActivity;
import com.ralvoza.equalizerplayer.visualizer.VisualizerView;

import es.claucookie.miniequalizerlibrary.EqualizerView;
import java.util.List;
import net.fenvaro.android.xmlparser.LoadAppInfoListener;
import unnamed.FullscreenClickListener;
import unnamed.PopupDismissListener;
import unnamed.ActivityUtils;
import unnamed.DebugLog;
import unnamed.LyricRefreshTask;
import unnamed.MusicUtils;
import unnamed.MusicPlayer;
import unnamed.MediaReceiver;
import unnamed.SeekTouchListener;
import unnamed.Album;
import unnamed.MusicManager;
import unnamed.VisualizerHelper;
import unnamed.StoragePermissionChecker;
import unnamed.AppConfigManager;
import unnamed.DrawerClickListener;
import unnamed.ActivityCallbacks;
import unnamed.DialogHelper;
import unnamed.ImageLoader;
import unnamed.ImageRequest;

@SuppressLint("NewApi")
public class MainActivity extends MyActivityGroup implements MusicUtils.PanelListener, View.OnClickListener,
                                                                    SharedPreferences.OnSharedPreferenceChangeListener,
                                                                    AdapterView.OnItemClickListener, LoadAppInfoListener,
                                                                    RewardedVideoAdListener, ActivityCallbacks,
                                                                    ViewStub.OnInflateListener,
					 												MyEQSeekBar.OnEQSeekBarChangeListener {
	/**
	 * 1 expands the panel and 2 stops the visualizer once the record-audio permission is
	 * available.
	 */
	public static int pendingAction;
	public static int currentPage;
	public static boolean panelExpanded;
	public static MainActivity instance;
	public ImageView ivAlbum;
	public View inflatedEqView;
	public ImageView backgroundImage;
	public ImageView coverButton;
	public MarqueeSweepGradientView marqueeView;
	public EqualizerView equalizerMini;
	public boolean initialized;
	public EqualizerView equalizerView;
	public VisualizerView visualizerView;
	public ImageView likeButton;
	public SlidingUpPanelLayout slidingPanel;
	public ImageView menuIcon;
	public ImageView btnMenuClose;
	public ImageView btnMenuOpen;
	public ImageView fullscreenButton;
	public OneLyricView oneLyricView;
	public LyricView lyricView;
	public ImageView moreButton;
	public ImageView albumArtSmall;
	public MusicManager musicManager;
	public ImageView albumArtLarge;
	public long durationMs;
	public FrameLayout menuContainer;
	public List<Album> lyricLines;
	public SharedPreferences preferences;
	public AudioManager audioManager;
	public long currentTrackId;
	public RewardedVideoAd rewardedVideoAd;
	public long lastAlbumId;
	public String adUnitId;
	public TextView titleText;
	public TextView artistText;
	public TextView artistText2;
	public TextView albumText;
	public PopupWindow menuPopup;
	public TextView albumText2;
	public TextView codecText;
	public TextView fileSizeText;
	public ListView trackListView;
	public int itemCount;
	public TextView yearText;
	public SeekBar progressSeekBar;
	public TextView bitrateText;
	public TextView artistView;
	public int selectedItem;
	public TextView albumView;
	public TextView statusText;
	public int scrollState;
	public TextView emptyText;
	public View footerView;
	public int currentRow;
	public TextView currentTimeText;
	public View lyricPageView;
	public View activeMenuView;
	public boolean isRunning;
	public View bottomBarView;
	public View equalizerMenuView;
	public ViewStub eqFiveStub;
	public ViewStub eqTenStub;
	/**
	 * 0 means no menu is open; -1 to -3 give the depth of the open menu levels.
	 */
	public int activeTabIndex = 0;
	public boolean isMenuOpen2 = false;
	public boolean isPaused = false;
	public boolean isAdShown = false;
	public boolean dragging = false;
	public boolean adShown = false;
	public boolean rewardPending = false;
	public boolean isMenuOpen = false;
	public boolean isDialogShown = false;
	/**
	 * -1 means no seek is pending.
	 */
	public long pendingSeekPosition = -1L;
	public String loadingMessage = "loading...";
	public MusicPlayer musicPlayer = null;
	public BroadcastReceiver mediaReceiver = new MediaReceiver(this);
	public View.OnTouchListener visualizerTouchListener = new SeekTouchListener(this);
	public View.OnClickListener visualizerClickListener = new DrawerClickListener(this);

    /**
     * Only broadcasts with these actions reach mediaReceiver. The filter is copied before
     * registering.
     */
    public final void registerPlaybackReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.ralvoza.equalizerplayer.playstatechanged");
		filter.addAction("com.ralvoza.equalizerplayer.metachanged");
		filter.addAction("com.ralvoza.equalizerplayer.LIST_WIDGET_RELOAD");
		filter.addAction("com.ralvoza.equalizerplayer.sleep.timer.change");
		filter.addAction("cn.dravedor.musicplaypro.startvideo");
		filter.addAction("fenvaro.musiclibrary.music.utils.LyricUtils_UPDATE_REPLACE_LYRIC");
		filter.addAction("com.ralvoza.equalizerplayer.delete.all.play.music");
		filter.addAction("com.ralvoza.equalizerplayer.update.cover");
		filter.addAction("com.ralvoza.equalizerplayer.reset.cover");
		registerReceiver(mediaReceiver, new IntentFilter(filter));
	}

    public final void setupVisualizerPopup() {
		menuPopup = null;
		View llPop = getLayoutInflater().inflate(R.layout.visualizer_layout, null);
		if(visualizerView != null) {
			// The previous visualizer is released before its reference is replaced by the one in
			// the new layout.
			visualizerView.release();
			visualizerView = null;
		}
		visualizerView = (VisualizerView) llPop.findViewById(R.id.visualizer);
		// The visualizer can be linked only while RECORD_AUDIO is granted; otherwise it stays
		// hidden.
		boolean granted = (PackageManager.PERMISSION_GRANTED == this.getPackageManager().checkPermission(
				"android.permission.RECORD_AUDIO", this.getPackageName()));
		if(granted) {
			try {
				// Session 0 is used when the music service is not running.
				int sId = 0;
				if(MusicService.instance != null) {
					sId = (int) MusicService.instance.getAudioSessionId();
				}
				visualizerView.link(sId);
				changeVisualizer(null);
			} catch (Exception e) {
				visualizerView.setVisibility(View.GONE);
			}
		} else {
			visualizerView.setVisibility(View.GONE);
		}

		visualizerView.setOnClickListener(visualizerClickListener);

		visualizerView.setOnTouchListener(visualizerTouchListener);

		fullscreenButton = (ImageView) llPop.findViewById(R.id.unfull);
		fullscreenButton.setOnClickListener(new FullscreenClickListener(MainActivity.this));
		fullscreenButton.setVisibility(View.VISIBLE);
		isPaused = true;
		Animation panelIn = AnimationUtils.loadAnimation(MainActivity.this, R.anim.full_btn_show);
		fullscreenButton.startAnimation(panelIn);
		// 停止定时器
		cancelProgressUpdate();
		scheduleHide();
		menuPopup = new PopupWindow(llPop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		menuPopup.setOutsideTouchable(true);
		// A background drawable is set so that touches outside the popup can dismiss it.
		menuPopup.setBackgroundDrawable(new BitmapDrawable());
		menuPopup.setFocusable(true);
		menuPopup.setOnDismissListener(new PopupDismissListener(this));
        menuPopup.setAnimationStyle(R.style.popwin_anim_style1);
	}
    
    public final void loadRewardedAd() {
        RewardedVideoAd rewardedVideoAd = this.rewardedVideoAd;
        // No request is made until the rewarded ad object exists.
        if (rewardedVideoAd != null) {
          rewardedVideoAd.loadAd("ca-app-pub-0000000000000000/0000000000",
              new AdRequest.Builder().build());
        }
      }
   
    public final void updateLyricsOnUiThread() {
		runOnUiThread(new LyricRefreshTask(this));
	}
	
   /**
    * Closes one menu level per call, from -3 to -2 to -1 to 0, and returns false once nothing is
    * open so the caller can handle the back press itself.
    */
   public boolean dismissMenuView() {
		switch(activeTabIndex) {
		case -3:
			Animation down = AnimationUtils.loadAnimation(this, R.anim.menu_out);
			if(equalizerMenuView != null) {
				activeMenuView.setAnimation(down);
			}
			menuContainer.removeView(equalizerMenuView);
			activeTabIndex = -2;
			return true;
		case -2:
			Animation down2 = AnimationUtils.loadAnimation(this, R.anim.menu_out);
			if(equalizerMenuView != null) {
				activeMenuView.setAnimation(down2);
			}
			menuContainer.removeView(bottomBarView);
			activeTabIndex = -1;
			return true;
		case -1:
			Animation down3 = AnimationUtils.loadAnimation(this, R.anim.menu_out);
			if(equalizerMenuView != null) {
				activeMenuView.setAnimation(down3);
			}
			menuContainer.removeView(activeMenuView);
			activeTabIndex = 0;
			if(menuIcon.getVisibility() == View.GONE) {
				menuIcon.setVisibility(View.VISIBLE);
			}
			return true;
		default:
			return false;
		}
	}

   public void stopVisualizer() {
		// Nothing is released while no player is bound.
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
     * Updates the time label, progress bar and lyrics, and returns the delay in milliseconds
     * before the next refresh: 500 when no player is bound or a RemoteException occurs, otherwise
     * between 20 and the time to the next whole second.
     */
    public final long getPlaybackPosition() {
		MusicPlayer musicPlayer = this.musicPlayer;
		if(musicPlayer == null) {
			return 500;
		}
		try {
			long pos = 0;
			// A pending seek position of 0 or more takes precedence over the player's position, so
			// the UI shows where the user is seeking.
			if(pendingSeekPosition >= 0) {
				pos = pendingSeekPosition;
			} else {
				pos = musicPlayer.position();
			}
			if((pos >= 0) && (durationMs > 0)) {
				long nowPos = pos;
				currentTimeText.setText(MusicUtils.formatTime(this, nowPos / 1000));
				// The progress bar runs from 0 to 1000, and the product is computed in long before
				// the cast. At 90500 ms of 180000 ms the progress is 502.
				int progress = (int) (1000 * nowPos / durationMs);
				progressSeekBar.setProgress(progress);
				if((null != lyricView) && (oneLyricView != null)) {
					// When the playing track differs from the one the lyrics were loaded for, the
					// old lines are cleared instead of being shown against the new track.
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
							// With no lyric lines loaded, the isAdShown case refreshes on the UI
							// thread; otherwise both lyric views are emptied and the loading
							// message is shown.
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
				// An unknown duration or negative position shows a placeholder time and a full
				// bar.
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
			if(width == 0) {
				//如果取不到宽度，则按320计算
				width = 320;
			}
			// This is the time the thumb needs to move one pixel. For 180000 ms over 320 px that
			// is 562 ms, which is above 500, so 500 is returned. A zero duration gives 0, which is
			// raised to 20.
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

	public final void requestStoragePermission() {
		if(Build.VERSION.SDK_INT >= 23) {
			if(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				// The permission result returns with request code 123. Below API 23 this method
				// leaves the granted flag unchanged.
				requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
			} else {
				MusicUtils.storagePermissionGranted = true;
			}
		}
	}

	public final void requestRecordAudioPermission() {
		if(Build.VERSION.SDK_INT >= 23) {
			// If the permission is missing, pendingAction is left for the result of request 125.
			// If it is granted, or the API is below 23, the action runs at once: 1 expands the
			// panel and 2 stops the visualizer.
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

    public final void refreshPlayState() {
    	// The scroll offset is saved before the items are rebuilt, so the list returns to the same
    	// pixel position afterwards.
    	currentRow = getListScrollOffset();
    	buildSidebarItems();
    	trackListView.setSelectionFromTop(0, -currentRow);
    }

	@Override
	public void loadLayoutForFiveOrTen() {
		eqFiveStub = (ViewStub) findViewById(R.id.vs_eq_for_five);
		eqTenStub = (ViewStub) findViewById(R.id.vs_eq_for_ten);
		DebugLog.print("这里loadLayoutForFiveOrTen");
		if(eqFiveStub == null && eqTenStub == null) {
			DebugLog.log(MainActivity.class.getSimpleName(), "糟了，这里eqFor5或eqFor10为空了！");
		}
		// A ViewStub can be inflated only once, so a repeated call throws and is caught and logged
		// here. A missing stub ends up in the same catch.
		try {
			if (ActivityUtils.isTenBandEq()) {
				eqTenStub.inflate();
				// The listener is set after inflate(), so it is not called for this inflation.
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

	public void applyPlayerTheme() {
		DialogHelper.applyTheme(this, musicManager.theme);
	}

	public void resetSweepGradientView() {
		if(MusicService.instance != null) {
			SharedPreferences pre = getSharedPreferences("setting_preference", Context.MODE_PRIVATE);
			boolean ban = pre.getBoolean("marquee_enable", false);
			DebugLog.log("测试--", "#MainActivity#resetSweepGradientView#执行了呀");
			if(!isFinishing()) {
				// The marquee runs only when the preference is on and the service is playing.
				// Without a service it is switched off.
				DialogHelper.setMarqueeEnabled(this, marqueeView, ban && MusicService.instance.isPlaying());
			}
		} else {
			if(!isFinishing()) {
				DialogHelper.setMarqueeEnabled(this, marqueeView, false);
			}
		}
	}
	
	public void resetVisualizer() {
		boolean isLink = VisualizerDarkBgActivity.needResetVisualizer;
        // This runs only when the flag is set, and the flag is cleared afterwards whether or not
        // relinking succeeded.
        if(isLink) {
			DebugLog.log("测试", "这里重置频谱~");
			if(visualizerView == null) {
				visualizerView = (VisualizerView)findViewById(R.id.visualizer_view);
			}
			// The relink proceeds when this preference is true, which is also its default.
			boolean enabled = preferences.getBoolean("disable_visualizer", true);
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
						if(StoragePermissionChecker.hasPermission(MyApplication.getInstance())) {
							try {
								DebugLog.log("", "##开始link");
								int sId = 0;
								if(MusicService.instance != null) {
									sId = (int) MusicService.instance.getAudioSessionId();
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
			VisualizerDarkBgActivity.needResetVisualizer = false;
		}
	}

	public final void setSlidingPanelDefault() {
		try {
			// Nothing is changed unless the panel is expanded.
			if(slidingPanel == null || !panelExpanded) {
				return;
			} else {
				panelExpanded = true;
			}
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
			// With isMenuOpen2 the small cover replaces the menu buttons; otherwise the buttons
			// are shown with the list icon.
			if(isMenuOpen2) {
				//小专辑封面
				btnMenuClose.setVisibility(View.GONE);
				btnMenuOpen.setVisibility(View.GONE);
				String uri = MusicUtils.getArtworkUri(MusicUtils.getCurrentAudioId(), MusicUtils.getCurrentAlbumId())
						.toString();
				ImageRequest builder = (ImageRequest) ImageLoader.with(this).load(uri).centerCrop();
				((ImageRequest) ((ImageRequest) builder.placeholder(R.drawable.default_cover)).error(R.drawable.default_cover)).into(albumArtSmall);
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
			btnMenuClose.setAlpha(255);
			likeButton.setAlpha(255);
		} catch (Exception ex) {
			DebugLog.log("测试", "--异常#MainActivity#setPanelLayoutDefault#" + ex.getMessage());
		}
	}

	public final void refreshBandState() {
		DebugLog.log("", "##pause");
		try {
			if(MusicService.instance != null) {
				boolean ma = MusicService.instance.isPlaying();
				if(ma) {
					// Only the first refresh that sees playing checks whether any audio is
					// actually coming out. If none is, the audio controller is reset, the next
					// track is started and the UI update is skipped; isRunning stops the check
					// from repeating.
					refreshSeekState(true);
				} else {
					refreshSeekState(false);
				}
				if(!isRunning) {
					if(ma) {
						isRunning = true;
						if(audioManager == null) {
							audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
						}
						// 状态为播放但系统没有音频输出时，切到下一首
						if(!audioManager.isMusicActive() && MusicService.instance != null) {
							DebugLog.log("", "#ERROR#occu exception please gotoNext.");
							AppConfigManager.getInstance().getAudioController().reset();
							MusicService.instance.gotoNext(true);
							MusicService.instance.play();
							return;
						}
					}
				}
			}
			if (musicPlayer != null) {
				int shuffle = musicPlayer.getShuffleMode();
				// Shuffle mode 0 shows the ordered icon, 2 shows the party shuffle icon, and every
				// other value shows the random icon.
				switch (shuffle) {
					case 0:
						ivAlbum.setImageResource(R.drawable.eq2_order_play);
						break;
					case 2:
						ivAlbum.setImageResource(R.drawable.ic_mp_partyshuffle_on_btn);
						break;
					default:
						ivAlbum.setImageResource(R.drawable.eq_random_play);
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
				if(!panelExpanded){
					btnMenuClose.setImageResource(R.drawable.ic_bar_pause);
					btnMenuClose.setPadding(0, 0, 0, 0);
				} else {
					if(isMenuOpen2) {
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
						if(isMenuOpen2) {
							NowPlayingRecyclerActivity.equalizerView.stopBars();
						}
					}
				}
				if(!panelExpanded) {
					//如果关闭的话，则切换图标
					btnMenuClose.setImageResource(R.drawable.ic_bar_play);
					btnMenuClose.setPadding(0, 0, 0, 0);
				}
			}
		} catch (final RemoteException ex) {
		}
	}
	
	public final void refreshEqButton() {
		MusicPlayer musicPlayer = this.musicPlayer;
		if (musicPlayer == null){
			return;
		}
		
		try {
			int mode = musicPlayer.getRepeatMode();
			// Repeat mode 1 shows single cycle and 2 shows list cycle; 0 and any other value show
			// loop closed. After a RemoteException the icon stays as it was.
			if (mode != 0) {
				switch(mode) {
				case 1:
					coverButton.setImageResource(R.drawable.eq8_single_cycle);
					break;
				case 2:
					coverButton.setImageResource(R.drawable.eq7_circulation_listing);
					break;
				default:
					coverButton.setImageResource(R.drawable.eq9_loop_closed);
				}
			} else {
				coverButton.setImageResource(R.drawable.eq9_loop_closed);
			}
		} catch (RemoteException ex) {
		}
	}

}
