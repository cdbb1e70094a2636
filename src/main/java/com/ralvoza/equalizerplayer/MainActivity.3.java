package com.ralvoza.equalizerplayer;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.RemoteException;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import com.fenvaro.eqcompatlib.view.MyEQSeekBar;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.ralvoza.equalizerplayer.slidingUp.SlidingUpPanelLayout;
import com.ralvoza.equalizerplayer.ui.DeleteItemsActivity;
import com.ralvoza.equalizerplayer.ui.MyActivityGroup;
import com.ralvoza.equalizerplayer.ui.PlaylistCreateActivity;
import com.ralvoza.equalizerplayer.ui.PreferencesActivity;
import com.ralvoza.equalizerplayer.view.RepeatingImageView;
import com.ralvoza.equalizerplayer.visualizer.VisualizerView;
import com.umeng.analytics.MobclickAgent;
import java.util.List;

import net.fenvaro.android.xmlparser.GiftActivity;
import net.fenvaro.android.xmlparser.LoadAppInfoListener;
import net.fenvaro.android.xmlparser.PromotionSDK;
import net.fenvaro.android.xmlparser.view.GiftBadgeActionView;
import unnamed.ActivityCallbacks;
import unnamed.ActivityTracker;
import unnamed.ActivityUtils;
import unnamed.AnalyticsInitializer;
import unnamed.DebugLog;
import unnamed.EventHandler;
import unnamed.EventHub;
import unnamed.HeadsetReceiver;
import unnamed.HintRunnable;
import unnamed.MediaReceiver;
import unnamed.MenuBadgeEvent;
import unnamed.MenuDrawerListener;
import unnamed.MenuItemData;
import unnamed.MusicConnection;
import unnamed.MusicPlayer;
import unnamed.MusicUtils;
import unnamed.NavigationUtils;
import unnamed.PermissionUtil;
import unnamed.PrefsUtil;
import unnamed.ProgressHandler;
import unnamed.RefreshEvent;
import unnamed.ResourceCleaner;
import unnamed.SettingsCallback;
import unnamed.ShareUtils;
import unnamed.ThemeUtils;
import unnamed.ToastUtils;
import unnamed.UiHandler;
import unnamed.WidgetCallback;
import unnamed.AdsManager;

/**
 * Main screen: hosts the tabs, the sliding now-playing panel and the drawer, and handles key and
 * menu input for playback.
 */
@SuppressLint("NewApi")
public class MainActivity extends MyActivityGroup
		implements MusicUtils.PanelListener,View.OnClickListener,SharedPreferences.OnSharedPreferenceChangeListener,
		AdapterView.OnItemClickListener,LoadAppInfoListener,RewardedVideoAdListener,ActivityCallbacks,ViewStub.OnInflateListener, MyEQSeekBar.a{

	public int activeTabIndex = 0;
	public static int pendingAction;

	public static int currentPage;

	public TextView albumText;
	public TextView nameText;

	public ImageView moreArrowButton;
	/**
	 * One level per equalizer band, five bands.
	 */
	public int[] bandLevels = new int[5];

	public boolean fullButtonsVisible = false;
	public boolean ignoreSeek = false;
	public boolean isAdsVisible = true;
	public boolean enableVibration = true;
	public boolean isReady = false;
	public boolean adShown = false;
	public boolean adsRequested = false;
	public boolean searchRequested = false;
	public boolean isSearchOpen = false;

	public int currentIndex;
	public int repeatStateCache;

	/**
	 * -1 means no seek is pending.
	 */
	public long pendingSeekPosition = -1;
	/**
	 * Set to -1 after a held scan so the next release knows a scan took place.
	 */
	public long lastKnownPosition = 0;

	public MusicUtils.PanelState leftPanelListener;
	public View bottomBarView;

	public MusicPlayer musicPlayer = null;

	public final Handler uiHandler = new UiHandler(this) ;
	public Handler progressHandler = new ProgressHandler(this) ;
	public Handler mainHandler = new Handler();

	public VolumeReceiver headsetReceiver;

	public BroadcastReceiver actionReceiver = new HeadsetReceiver(this);

	public BroadcastReceiver mediaReceiver = new MediaReceiver(this);

	public DrawerLayout.f drawerListener = new MenuDrawerListener(this);

	public Runnable hintRunnable= new HintRunnable(this);

	/**
	 * Evaluated once when the class loads.
	 */
	public static final String appDirectory = Environment.getExternalStorageDirectory().getPath()+"/MultiMusic";
	public TextView dateText;
	public RepeatingImageView mPrevButton, mNextButton;
	public ListView trackListView;
	public View albumInfoView;
	public ImageView likeButton;
	public ImageView backgroundImage;
	public VisualizerView visualizerView;
	public GiftBadgeActionView giftBadgeView;
	public ImageView searchButton;
	public TextView artistNameText;
	public TextView artistText;


	public static MainActivity instance;
	public ServiceConnection serviceConnection = new MusicConnection(this);
	public static boolean adsEnabled ;

	public List<MenuItemData> menuItems;

	public DrawerLayout drawerLayout;
	public PopupWindow menuPopup,bottomPopup;
	public TextView statusText;
	public SlidingUpPanelLayout slidingPanel;
	public static String currentPath;
	public ImageView moreButton;
	public static boolean panelExpanded;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Static fields outlive the activity, so the panel state is reset on each create.
		panelExpanded = false;
		ActivityTracker.attach(this);
		AnalyticsInitializer.init(this);
		try{
			setContentView(R.layout.main_layout);
		}catch (Throwable throwable){
			DebugLog.log("","异常##"+throwable.getMessage());
			finish();
		}
		requestStoragePermission();
		initServices();
		initAction();
		initActivity();

		// Queued after setup; onDestroy clears it with the other pending messages if it has not
		// run yet.
		mainHandler.post(hintRunnable);
		EventHub.getInstance().register(this);
	}

	@Override
	public void onClick(View view) {
		if(view == searchButton){
			// Search opens only on tab 0 and while the sliding panel is not expanded.
			if( !(slidingPanel !=null && panelExpanded) ){
				if(activeTabIndex== 0){
					DebugLog.log("测试--","#MainActivity#onClick#menu_search_btn#点击了搜索按钮。。。treeDeep="+activeTabIndex);
					onSearchRequested();
				}
			}
		} else if(view == giftBadgeView){
			if(activeTabIndex == 0){
				// The click is recorded even when the expanded panel stops the page from opening.
				PrefsUtil.put(MyApplication.getInstance(), "isClick_hot_ad", true);
				if( !(slidingPanel !=null && panelExpanded) ) {
					NavigationUtils.openGiftPage(this);
				}
			}
		} else if(view == artistText) {
			if(!PermissionUtil.hasPermission(this)){
				dispatchViewClick(view);
			}
			// With no bound player, the service is bound before playback is requested.
			if (musicPlayer == null) {
				DebugLog.log("测试--", MainActivity.class.getSimpleName() + "#tapToplay#发现服务为空!");
				MusicUtils.bindToService(this, serviceConnection);
			}
			MusicUtils.startPlayback();
			try{
				// The tap-to-play text is hidden only when a player exists; otherwise the user is
				// told there is nothing to play.
				if(artistText!=null && MusicService.currentPlayer!= null){
					artistText.setVisibility(View.GONE);
					updateShuffleImageFromService();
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
			try {
				if(musicPlayer ==null ) return;
				musicPlayer.syncFavorites();
				// An id of -1 means no current track, and the favorite state is left unchanged.
				if(MusicUtils.getCurrentAudioId() != -1){
					if(musicPlayer.toggleFavorite(MusicUtils.getCurrentAudioId())){
						likeButton.setImageResource(R.drawable.ic7_like);
						ToastUtils.show( Toast.makeText(MyApplication.getInstance(), getResources().getString(R.string.add_to_favorite), Toast.LENGTH_SHORT) );
					}else{
						likeButton.setImageResource(R.drawable.ic7_like_on);
						ToastUtils.show( Toast.makeText(MyApplication.getInstance(), getResources().getString(R.string.remove_from_favorite), Toast.LENGTH_SHORT) );
					}
				}
			}catch (RemoteException e) {
				e.printStackTrace();
			}
		} else if(view == albumInfoView){
			if(slidingPanel == null) return;
			if(panelExpanded){
				slidingPanel.a();
			}else{
				// The first expand on API 23 and above is deferred: the flag is set before
				// checkPlaybackState so this branch runs only once, and pendingAction 1 records
				// what to do afterwards. Every later tap, or any tap below API 23, expands
				// directly.
				if(!MyApplication.getInstance().panelPermissionAsked) {
					if (Build.VERSION.SDK_INT >= 23) {
						MyApplication.getInstance().setPanelPermissionAsked(true);
						pendingAction = 1;
						checkPlaybackState();
					}else{
						slidingPanel.b();
					}
				}else{
					slidingPanel.b();
				}
			}
		} else if(view == moreButton){
			showMoreMenu();
		}else{
			if ( ActivityUtils.isClickAllowed() ) {
				dispatchViewClick(view);
			}
		}
	}

	@Override
	public void onDestroy() {
		// Unregistered first so no event reaches a half-destroyed activity.
		EventHub.getInstance().unregister(this);
		if(ActivityUtils.isActive(this)){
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
				visualizerView.a();
				visualizerView.c();
				visualizerView = null;
			}catch (Exception e){
				DebugLog.log("测试","--异常##"+MainActivity.class.getSimpleName()+"#onDestroy#"+e.getMessage());
			}
		}
		VolumeReceiver headsetReceiver = this.headsetReceiver;
		if(headsetReceiver!=null){
			unregisterReceiver(headsetReceiver);
			// Nulled so a second onDestroy pass does not unregister it again.
			this.headsetReceiver=null;
		}
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, so these calls are guarded.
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
			MusicUtils.setPanelListener(leftPanelListener);
		}catch (Throwable throwable){
			DebugLog.log("","Error##"+throwable.getMessage());
		}
		try {
			if(uiHandler!=null){
				// A null token removes every pending callback and message on the handler.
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
		// Cleared last so static access after destruction finds null rather than a dead activity.
		instance = null;
		super.onDestroy();
	}



	@EventHandler
	public void onEvent(final RefreshEvent event) {
		hideMenuAnimated();
		clearTrackInfo();
	}

	@Override
	public void onInflate(ViewStub stub, View inflated) {
		DebugLog.log(MainActivity.class.getSimpleName(),"#onInflate#View Stub加载完成~");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int p, long id) {
		MenuItemData dataSonMap = menuItems.get(p);
		Resources res = getResources();
		if(ActivityUtils.isClickAllowed()){
			// Entries are matched by their localized title, so titles must stay unique among the
			// menu items.
			if (res.getString(R.string.party_shuffle).equals(dataSonMap.getTitle())) {
				sendBroadcast(new Intent("com.ralvoza.equalizerplayer.partyshuffle"));
				if(artistText!=null && artistText.getVisibility() == View.VISIBLE){
					artistText.setVisibility(View.GONE);
					updateTrackInfo();
				}
				// The sidebar is rebuilt because its party shuffle entry changes after the
				// broadcast.
				buildSidebarItems();
				trackListView.invalidate();
			}else if (res.getString(R.string.sleep_timer).equals(dataSonMap.getTitle())) {
				sendBroadcast(new Intent("com.ralvoza.equalizerplayer.sleeptimer"));
			}else if(res.getString(R.string.widget).equals(dataSonMap.getTitle())){
				// Only when no ad is shown does the widget page open here.
				if(!AdsManager.getInstance().tryShowAd(new WidgetCallback(MainActivity.this))){
					ThemeUtils.openWidgetPage(this,R.color.colorPrimary);
				}
			}else if(res.getString(R.string.menu_slide).equals(dataSonMap.getTitle())){
				if(!(Boolean) PrefsUtil.get(MyApplication.getInstance(), "isClick_edge_player", false)){
					PrefsUtil.put(MyApplication.getInstance(), "isClick_edge_player", true);
				}
			}else if(res.getString(R.string.marquee_title).equals(dataSonMap.getTitle())){
				if(!(Boolean) PrefsUtil.get(MyApplication.getInstance(), "isClick_marquee", false)){
					// The badge event is posted only on the first click, when the flag changes
					// from false to true.
					PrefsUtil.put(MyApplication.getInstance(), "isClick_marquee", true);
					EventHub.getInstance().post(new MenuBadgeEvent());
				}
				NavigationUtils.openMarqueePage(MainActivity.this);
				overridePendingTransition(R.anim.menu_in, R.anim.menu_stand);
			}else if(res.getString(R.string.setting).equals(dataSonMap.getTitle())){
				// Only when no ad is shown do the preferences open here.
				if(!AdsManager.getInstance().tryShowAd(new SettingsCallback(MainActivity.this))){
					startActivity(new Intent(MainActivity.this, PreferencesActivity.class));
					overridePendingTransition(R.anim.menu_in, R.anim.menu_stand);
				}
			}else if(res.getString(R.string.score).equals(dataSonMap.getTitle())){
				// 在google play market 上为app评分
				Uri uri = Uri.parse("market://details?id=" + getApplication().getPackageName());

				try {
					// getLaunchIntentForPackage returns null when the Play Store app is absent, so
					// the call chain throws and the catch falls back to a plain VIEW intent for
					// the same market URI.
					Intent intent = getPackageManager().getLaunchIntentForPackage("com.android.vending").setAction("android.intent.action.VIEW");
					intent.setData(uri);
					startActivity(intent);
				} catch (Exception e) {
					DebugLog.log("测试","--异常##"+MainActivity.class.getSimpleName()+"#case 5#"+e.getMessage());
					try {
						startActivity(new Intent("android.intent.action.VIEW", uri));
					} catch (Exception e2) {
						DebugLog.log("测试","--异常##"+MainActivity.class.getSimpleName()+"#case 4——2#"+e.getMessage());
					}
				}
			}else if(res.getString(R.string.hot_app).equals(dataSonMap.getTitle())){
				if(!(Boolean) PrefsUtil.get(MyApplication.getInstance(), "isClick_hot_ad", false)){
					PrefsUtil.put(MyApplication.getInstance(), "isClick_hot_ad", true);
					EventHub.getInstance().post(new MenuBadgeEvent());
				}
				startActivity(new Intent(MainActivity.this, GiftActivity.class));
				overridePendingTransition(R.anim.menu_in, R.anim.menu_stand);
			}else if(res.getString(R.string.pay).equals(dataSonMap.getTitle())){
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
				showRewardDialog();
			}
		}

	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		final int repeatCount = event.getRepeatCount();
		// Band handling gets the key first; the playback keys below run only when it is not
		// consumed.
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
					// Flips currentIndex between 0 and 1, which switches the keys between band
					// selection and band seeking.
					currentIndex = 1 - currentIndex;
					return true;
				case KeyEvent.KEYCODE_DPAD_LEFT:
					if (hasFocusedControl()) {
						if (!mPrevButton.hasFocus()) {
							mPrevButton.requestFocus();
						}
						// Passes the repeat count and how long the key has been held so the scan
						// can speed up the longer it is held.
						scanPlayback(repeatCount, event.getEventTime() - event.getDownTime());
					} else {
						return super.onKeyDown(keyCode, event);
					}
					return true;
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					if (hasFocusedControl()) {
						if (!mNextButton.hasFocus()) {
							mNextButton.requestFocus();
						}
						seekByDelta(repeatCount, event.getEventTime() - event.getDownTime());
					} else {
						return super.onKeyDown(keyCode, event);
					}
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		try {
			switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_LEFT:

					if (hasFocusedControl()) {
						if(musicPlayer !=null){
							// A negative lastKnownPosition or a set ignoreSeek means the press was
							// a held scan, so release only ends the scan (repeat count -1) and
							// marks the position -1 instead of changing track.
							if (ignoreSeek || lastKnownPosition < 0) {
								scanPlayback(-1, event.getEventTime() - event.getDownTime());
								backgroundImage.requestFocus();
								lastKnownPosition = -1;
							} else {
								backgroundImage.requestFocus();
								if (lastKnownPosition < 1000) {
									// Within the first 1000 of playback position a tap goes to the
									// previous track; later than that it restarts the current
									// track at 0, so a tap at 2500 restarts and a tap at 400 skips
									// back.
									musicPlayer.prev();
								} else {
									musicPlayer.seek(0);
								}
							}
						}
						// Both seek flags are reset on every release so the next press starts from
						// a clean state.
						ignoreSeek = false;
						pendingSeekPosition = -1;
						return true;
					}
					break;
				case KeyEvent.KEYCODE_DPAD_RIGHT:

					if (hasFocusedControl()) {
						if (musicPlayer != null) {
							if (ignoreSeek || lastKnownPosition < 0) {
								seekByDelta(-1, event.getEventTime() - event.getDownTime());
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
					// The menu key toggles the drawer only while the panel is collapsed, but it is
					// always consumed.
					if (!panelExpanded) {
						if (drawerLayout.e(Gravity.START)) {
							drawerLayout.b();
						} else {
							try {
								// The listener is attached again before each open.
								drawerLayout.setDrawerListener(drawerListener);
								drawerLayout.f(Gravity.START);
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

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		DebugLog.log("测试--","#MainActivity#onNewIntent#执行了...");
		// Stores the new intent so later getIntent calls see it rather than the launch intent.
		setIntent(intent);
		String action = intent.getAction();
		if (action == null) {
			return;
		}
		DebugLog.log("测试--","#MainActivity#onNewIntent#action="+action);
		if ("com.ralvoza.equalizerplayer.search_songs".equals(action)) {
			// The flag lasts only until the next onPause.
			searchRequested = true;
			DebugLog.log("测试--","#MainActivity#onNewIntent#搜索");
		}
	}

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
					// Falls back to playlist 0 when the menu intent has no playlist extra.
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
						// A negative request code means no result comes back to onActivityResult
						// for this delete.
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
		// Returning false keeps the menu hidden until the service connection supplies a player.
		if (musicPlayer == null) return false;
		MenuItem item = menu.findItem(1);
		if (item != null) {
			MusicUtils.makePlaylistMenu(this, item.getSubMenu());
		}

		// Group 1 is hidden while the keyguard restricts input.
		menu.setGroupVisible(1, !((KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE)).inKeyguardRestrictedInputMode());
		return true;
	}



}
