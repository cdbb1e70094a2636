/*
 * Shows the music service's play queue as a list, where tapping, long-pressing or tapping a child
 * view of a row opens that track's popup menu, and dragging a row's handle moves the song in the
 * service's queue. onCreate binds to the service, registers a broadcast receiver, then builds the
 * list, whose rows come from NowPlayingLoadTask: it queries the queue off the main thread, refills
 * the app-wide nowPlayingList under a lock on the application object, then replaces the adapter
 * data on the main thread. Broadcasts post delayed reloads and scrolls to the main-looper handler
 * or move the playing-row highlight, and TrackPopupMenu callbacks edit or remove single rows.
 * After each change to tracks, playlistIds is rebuilt from it.
 */
package com.ralvoza.equalizerplayer.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.chad.library.adapter.base.listener.OnItemSwipeListener;
import com.ralvoza.equalizerplayer.MainActivity;
import com.fenvaro.musicplayer5.service.MusicService;
import com.ralvoza.equalizerplayer.MyApplication;
import com.ralvoza.equalizerplayer.R;
import com.ralvoza.equalizerplayer.adapter.TrackAdapter;
import model.Song;
import com.ralvoza.equalizerplayer.view.recyclerview_fastscroll.views.RecyclerViewBugLayoutManager;

import es.claucookie.miniequalizerlibrary.EqualizerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.AppLogger;
import unnamed.DebugLog;
import app.touch.drag.BaseItemTouchHelper;
import query.MusicQuery;
import unnamed.MusicUtils;
import unnamed.NowPlayingClickListener;
import unnamed.PlayQueueLoader;
import unnamed.TimeTracker;
import unnamed.TrackPopupMenu;

public class NowPlayingRecyclerActivity extends Activity implements ServiceConnection, TrackPopupMenu.TrackMenuListener {
	public RecyclerView recyclerView;
	public TrackAdapter adapter;
	/**
	 * Rows in display order. Every path that changes this list calls updatePlaylistIds afterwards
	 * so playlistIds keeps the same order.
	 */
	public ArrayList<Song> tracks = new ArrayList<Song>();
	public MusicUtils.PanelState playbackCallback;
	public int pendingIndex;
	/**
	 * Song ids of tracks in row order, built by updatePlaylistIds; holds the single value 0 when
	 * tracks is empty.
	 */
	public long[] playlistIds;
	public static EqualizerView equalizerView;
	public ActivityHandler handler;
	public static SharedPreferences preferences;

	//当前点击item的位置
	public int selectedIndex = -1;

	// 刷新数据
	public Runnable refreshRunnable = new Runnable() {
		public void run() {
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	};
	// 重新加载数据
	public Runnable reloadRunnable = new Runnable() {
		public void run() {
			// Each run starts a new load task. Posting this several times starts several tasks,
			// and the last one to finish sets the rows.
			new NowPlayingLoadTask().execute();
		}
	};

	// 调用此Runnable的地方会自动滚动到播放处
	public Runnable scrollRunnable = new Runnable() {
		public void run() {
			if (MusicService.instance != null) {
				// The queue position is used directly as the row index, which relies on rows being
				// in queue order.
				int trackPos = MusicService.instance.getQueuePosition();
				if (recyclerView != null) {
					LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
					// An offset of 0 puts the playing row at the top edge of the visible list.
					lm.scrollToPositionWithOffset(trackPos, 0);
				}
			}
		}
	};

	public final View.OnClickListener clickListener = new NowPlayingClickListener(this);

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 程序音量由音乐媒体流控制
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setStatusBarStyle();
		// The handler must exist before registerReceivers, because the receiver posts its delayed
		// runnables to it.
		initHandler(savedInstanceState);
		setContentView(R.layout.track_reclyer_list_nowplaying);
		// The returned token is what onDestroy hands back to unbindFromService.
		playbackCallback = MusicUtils.bindToService(this, this);
		// recyclerView must be looked up before setupList, which sets its layout manager and
		// adapter.
		bindViews();
		registerReceivers();
		setupList();

	}

	public final void initHandler(Bundle savedInstanceState) {
		// Created on the main looper, so every runnable posted to it runs on the UI thread.
		handler = new ActivityHandler(this);
	}

	public final void bindViews() {
		recyclerView = (RecyclerView) findViewById(R.id.track_recyclerview);
	}

	public final void registerReceivers() {
		IntentFilter f = new IntentFilter();
		f.addAction("com.ralvoza.equalizerplayer.reset.cover");
		f.addAction("com.ralvoza.equalizerplayer.update.cover");
		f.addAction("com.ralvoza.equalizerplayerclose_searchbox");
		f.addAction("com.ralvoza.equalizerplayer.UPDATE_MUSIC_INFO");
		f.addAction("com.ralvoza.equalizerplayer.update_current_playlist");
		f.addAction("com.ralvoza.equalizerplayer.playlist_addsongs");
		f.addAction("com.ralvoza.equalizerplayer.playlist_removesongs");
		f.addAction("com.ralvoza.equalizerplayer.LIST_WIDGET_RELOAD");
		f.addAction("action_track_current_item_notify");
		f.addAction("action_bulk_delete_notify");
		f.addAction("com.ralvoza.equalizerplayer.action.songs_filter");
		// On Android 13 and later the receiver is registered as not exported, so other apps cannot
		// deliver these actions to it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(receiver, f, RECEIVER_NOT_EXPORTED); else registerReceiver(receiver, f);
	}
	public final void setupList() {
		// Static, so every instance of this activity shares the last value set here.
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		MainActivity.currentPage = 0;

		recyclerView.setLayoutManager(new RecyclerViewBugLayoutManager(this));
		// tracks is passed as the adapter's data. NowPlayingLoadTask fills it later, so the list
		// starts empty.
		adapter = new TrackAdapter(
				this,
				R.layout.item_recycler_nowplaying_list,
				tracks,
				true,
				false,
				recyclerView
		);
		recyclerView.setAdapter(adapter);
		//-----------查询数据（使用异步任务（AsyncTask））----------
		new NowPlayingLoadTask().execute();
		// Must follow adapter creation, because setItemListeners does nothing while adapter is
		// null.
		setItemListeners();//item的事件监听
		setupDragAndSwipe();
	}
	/**
	 * item的点击、长按和子view点击事件
	 */
	public final void setItemListeners() {
		if (adapter == null) return;
		// Click, long click and child-view click all lead to the same popup menu for the tapped
		// row.
		adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(final BaseQuickAdapter adapter, View view, final int position) {
				openTrack(NowPlayingRecyclerActivity.this, NowPlayingRecyclerActivity.this, view, position);
			}
		});
		adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(final BaseQuickAdapter adapter, View view, int position) {
				openTrack(NowPlayingRecyclerActivity.this, NowPlayingRecyclerActivity.this, view, position);
				return true;
			}
		});

		adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
				openTrack(NowPlayingRecyclerActivity.this, NowPlayingRecyclerActivity.this, view, position);
				AppLogger.INSTANCE.log("child OnClick" + position);
			}
		});
	}
	public final void setupDragAndSwipe() {
		// initialize ItemDragAndSwipeCallback
		ItemDragAndSwipeCallback mItemDragAndSwipeCallback = new ItemDragAndSwipeCallback(adapter);
		BaseItemTouchHelper mItemTouchHelper = new BaseItemTouchHelper(mItemDragAndSwipeCallback);
		mItemTouchHelper.attachToRecyclerView(recyclerView);
		// enable drag
		adapter.enableDragItem(mItemTouchHelper, R.id.drag_view, false);
		adapter.setOnItemDragListener(dragListener);

		adapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
	}
	public OnItemDragListener dragListener = new OnItemDragListener() {
		// Where the dragged row started; the service's queue is moved when the drag ends.
		int from = -1;

		@Override
		public void onItemDragStart(RecyclerView.ViewHolder holder, int pos) {
			AppLogger.INSTANCE.log("drag start");
			from = pos;
		}

		@Override
		public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
			AppLogger.INSTANCE.log("move from: " + from + " to: " + to);
		}

		@Override
		public void onItemDragEnd(RecyclerView.ViewHolder holder, int pos) {
			AppLogger.INSTANCE.log("drag end:" + pos);
			// The service queue gets a single move from the start row to the drop row, e.g.
			// dragging row 2 down to row 5 calls moveQueueItem(2, 5). A drop on the starting row
			// leaves the queue unchanged.
			if (MusicService.instance != null && from != pos) MusicService.instance.moveQueueItem(from, pos);
			updatePlaylistIds();
		}
	};
	public OnItemSwipeListener swipeListener = new OnItemSwipeListener() {
		@Override
		public void onItemSwipeStart(RecyclerView.ViewHolder holder, int pos) {
			AppLogger.INSTANCE.log("swipe start");
		}

		@Override
		public void clearView(RecyclerView.ViewHolder holder, int pos) {

		}

		@Override
		public void onItemSwiped(RecyclerView.ViewHolder holder, int pos) {
			AppLogger.INSTANCE.log("swiped");
		}

		@Override
		public void onItemSwipeMoving(Canvas canvas, RecyclerView.ViewHolder holder, float dX, float dY, boolean isCurrentlyActive) {

		}

	};
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// A failure to unregister is logged so it does not interrupt the rest of teardown.
			unregisterReceiver(receiver);
		} catch (Throwable e) {
			DebugLog.log("", "Error##" + e.getMessage());
		}
		// 解除与服务的绑定
		MusicUtils.unbindFromService(playbackCallback);
	}

	// 设置状态栏防止被切到
	public void setStatusBarStyle() {
		try {
			//获取当前的安卓系统版本号
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // Android 5.0及以上布局延伸到状态栏并设置状态栏为黑色
				// The layout extends under the status bar, which is painted black. On KitKat the
				// translucent flag is ORed into the existing window flags.
				getWindow().getDecorView().setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
								| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
				getWindow().setStatusBarColor(Color.BLACK);
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // Android 4.4及以上设置状态栏为透明
				WindowManager.LayoutParams attributes = getWindow().getAttributes();
				attributes.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | attributes.flags;
			}
		} catch (Exception e) {
			DebugLog.log("测试", "--异常#TrackBrowserActivity#setStatusBar#" + e.getMessage());
		}
	}

	// 在列表中找到当前播放的歌曲并通知adapter
	public final void highlightPlayingItem() {
		// A row counts as playing only when both its song id and its index match the service. With
		// song 42 at rows 1 and 4 and queue position 4, row 4 is highlighted. If no row matches,
		// the adapter keeps its previous playing row.
		MusicService service = MusicService.instance;
		if (service == null) {
			return;
		}
		long audioId = service.getAudioId();
		int queuePosition = MusicService.instance.getQueuePosition();
		int position = -1;
		for (int n = 0; n < tracks.size(); n++) {
			if (tracks.get(n).getId() == audioId && n == queuePosition) {
				position = n;
				break;
			}
		}
		if (adapter != null && position != -1) {
			adapter.setPlayingPosition(position);
		}
	}

	/**
	 * Full reload: the query and the shared-list refill run in the background, and the adapter
	 * update runs on the main thread.
	 */
	public final class NowPlayingLoadTask extends AsyncTask<Void, Void, ArrayList<Song>> {
		@Override
		public ArrayList<Song> doInBackground(Void... args) {
			ArrayList<Song> songs = null;
			try {
				TimeTracker.getInstance().start("queryNowPlaying");
				// If this or the refill below throws, the exception is logged. A null result
				// leaves the rows unchanged in onPostExecute.
				songs = MusicQuery.queryNowPlaying(MusicService.instance);
				// The existing shared list is cleared and refilled instead of replaced, so holders
				// of that list see the new contents. The lock keeps onTrackDeleted out meanwhile.
				synchronized (MyApplication.getInstance()) {
					if (MyApplication.getInstance().nowPlayingList != null) {
						MyApplication.getInstance().nowPlayingList.clear();
					} else {
						MyApplication.getInstance().nowPlayingList = new ArrayList<>();
					}
					MyApplication.getInstance().nowPlayingList.addAll(songs);
				}
			} catch (Exception e) {
				DebugLog.log("getSongDataError", "--异常##" + e.getMessage());
			}

			return songs;
		}

		@Override
		public void onPostExecute(ArrayList<Song> result) {
			super.onPostExecute(result);
			// A cancelled task does not touch tracks, even though nowPlayingList may already have
			// been refilled.
			if (!isCancelled()) {
				if (result != null) {
					tracks.clear();
					tracks.addAll(result);
					// Change the adapter data if it's not null
					if (adapter != null) {

						DebugLog.log("", "##这里重新替换了，长度为：" + result.size() + " " + tracks.size());
						adapter.replaceData(tracks);

						updatePlaylistIds();
						TimeTracker.getInstance().end("queryNowPlaying");
					}
				}
			}
		}
	}
	/**
	 * Incremental refresh. More than 5 differences, or additions mixed with removals, replace
	 * everything, 1 to 5 additions or removals are applied row by row, and 0 changes nothing.
	 */
	public final class TrackDiffTask extends AsyncTask<Boolean, Void, ArrayList<Song>> {
		@Override
		public ArrayList<Song> doInBackground(Boolean... args) {
			ArrayList<Song> songs = null;

			try {
				// Loads the queue through PlayQueueLoader rather than MusicQuery, then refills the
				// shared list the same way.
				songs = PlayQueueLoader.load(NowPlayingRecyclerActivity.this, MusicService.instance);
				synchronized (MyApplication.getInstance()) {
					if (MyApplication.getInstance().nowPlayingList == null) {
						MyApplication.getInstance().nowPlayingList = new ArrayList<>(songs.size());
					}
					MyApplication.getInstance().nowPlayingList.clear();
					MyApplication.getInstance().nowPlayingList.addAll(songs);
				}
			} catch (Exception e) {
				DebugLog.log("getSongDataError", "--异常##" + e.getMessage());
			}

			return songs;
		}

		@Override
		public void onPostExecute(ArrayList<Song> result) {
			super.onPostExecute(result);
			if (!isCancelled()) {
				if (result != null && adapter != null) {
					LinkedHashMap<Integer, Song> diff = MusicQuery.diff(tracks, result);
					// When both lists have the same length, add is false, but a non-empty diff
					// then fails the size-difference check below and takes the full-replace path.
					boolean add = tracks.size() < result.size();
					DebugLog.log("", "##tracklist=" + tracks.size() + " song.size=" + result.size());
					// 替换数据 (also when songs were both added and removed: more changes than the size difference)
					if (diff.size() > 5 || diff.size() != Math.abs(result.size() - tracks.size())) {
						DebugLog.log("", "##大于5条就全部刷新吧");
						tracks.clear();
						tracks.addAll(result);
						// Change the adapter data if it's not null
						if (adapter != null) {
							adapter.replaceData(tracks);
							updatePlaylistIds();
						}
					} else if (diff.size() > 0 && add) {
						// add song
						DebugLog.log("", "##小于5条就局部刷新");
						try {
							//遍历所有找到新item
							for (Map.Entry<Integer, Song> entry : diff.entrySet()) {
								// Entries are inserted in the map's iteration order at their keys,
								// so the keys must be ascending positions in the new list. Keys 3
								// and 7 insert at 3 and then at 7.
								tracks.add(entry.getKey(), entry.getValue());
								updatePlaylistIds();
								adapter.notifyItemInserted(entry.getKey());
								// Rows from the insertion point onward are rebound, because their
								// positions shifted by one.
								adapter.notifyItemRangeChanged(
										entry.getKey(), 1 + tracks.size()
								);

							}
						} catch (Throwable e) {
							DebugLog.log("", "Error##" + e.getMessage());
						}
					} else if (diff.size() > 0 && !add) {
						DebugLog.log("", "移除歌曲");
						try {
							// The keys are rows of the old list; each earlier removal moved the rest up by one.
							int removed = 0;
							for (Map.Entry<Integer, Song> entry : diff.entrySet()) {
								// Keys 2 and 5 remove index 2 and then index 4, since the first
								// removal shifted old row 5 up to row 4.
								int index = entry.getKey() - removed++;
								tracks.remove(index);
								updatePlaylistIds();
								adapter.notifyItemRemoved(index);

								adapter.notifyItemRangeChanged(
										index, tracks.size() - 1
								);
							}
						} catch (Throwable e) {
							DebugLog.log("", "Error##" + e.getMessage());
						}
					} else {
						DebugLog.log("", "##找不到新数据");
					}
				}
			}
		}
	}
	public class ActivityHandler extends Handler {
		/**
		 * Held weakly, so delayed posts waiting in the queue do not keep a destroyed activity
		 * reachable.
		 */
		public WeakReference activityRef;

		public ActivityHandler(NowPlayingRecyclerActivity activity) {
			super(Looper.getMainLooper());
			this.activityRef = new WeakReference(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Reads the activity but acts on no message. The activity uses this handler only to
			// post runnables.
			NowPlayingRecyclerActivity miniActivity = (NowPlayingRecyclerActivity) this.activityRef.get();
		}
	}

	public BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			AppLogger.INSTANCE.log("动作是：" + action);
			// Only four of the registered actions have cases here. Any other action is logged and
			// does nothing.
			switch (action) {
				case "com.ralvoza.equalizerplayer.LIST_WIDGET_RELOAD": {
					DebugLog.log("正在走这里", "0000");
					break;
				}
				case "com.ralvoza.equalizerplayer.playlist_addsongs": {
					// A one-second delay, with no de-duplication, so each broadcast in a burst
					// posts its own reload.
					handler.postDelayed(reloadRunnable, 1000);
					break;
				}
				case "com.ralvoza.equalizerplayer.UPDATE_MUSIC_INFO": {
					// The playing row follows the service's song.
					highlightPlayingItem();
					break;
				}
				case "com.ralvoza.equalizerplayer.update.cover": {
					// Waits half a second before scrolling to the service's queue position.
					handler.postDelayed(scrollRunnable, 500);
					break;
				}
			}
		}

	};

	/**
	 * The binder is not stored. The service is reached through MusicService.instance, which is
	 * null until the service has started.
	 */
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {

	}

	@Override
	public void onServiceDisconnected(ComponentName name) {

	}

	@Override
	public void onTrackDeleted(int position) {
		AppLogger.INSTANCE.log("deleteItem");
		// Empty lists and positions past the end are ignored.
		if (tracks == null || tracks.size() == 0 || position >= tracks.size()) return;

		if (adapter != null) {
			// 单个删除
			DebugLog.log("", "##需要移除" + position);
			tracks.remove(position);
			// Removes the same index from the shared list under the lock the load tasks use, so it
			// cannot run in the middle of a refill. It is skipped if the shared list is shorter.
			synchronized (MyApplication.getInstance()) {
				if (MyApplication.getInstance().nowPlayingList != null) {
					try {
						if (MyApplication.getInstance().nowPlayingList.size() > position) {
							MyApplication.getInstance().nowPlayingList.remove(position);
						}
					} catch (Throwable e) {
						DebugLog.log("", "Error##" + e.getMessage());
					}

				}
			}
			updatePlaylistIds();

			adapter.notifyItemRemoved(position);
			adapter.notifyItemRangeChanged(
					position, tracks.size() - 1
			);

		}
	}

	@Override
	public void onTrackChanged(int position) {
		if (adapter != null) {
			adapter.notifyItemChanged(position);
		}
	}

	@Override
	public void onTrackInfoEdited(int position, String title, String album, String artist) {
		if (tracks == null || tracks.size() == 0 || position >= tracks.size()) return;

		// The Song is changed in place, and set stores that same object back at its position.
		Song music = tracks.get(position);
		music.setTitle(title);
		music.setAlbum(album);
		music.setArtist(artist);
		tracks.set(position, music);
		if (adapter != null) {
			adapter.notifyItemChanged(position);
		}
	}

	public final void updatePlaylistIds() {
		playlistIds = null;
		long[] newList = null;

		if (tracks == null || tracks.size() == 0) {
			// An empty queue yields {0} rather than an empty array.
			playlistIds = new long[]{0};
			return;
		}

		// Ids are copied in row order, e.g. rows with ids 7, 3, 9 give {7, 3, 9}.
		newList = new long[tracks.size()];
		DebugLog.log("", "##new Size=" + tracks.size());
		for (int n = 0; n < tracks.size(); n++) {
			newList[n] = tracks.get(n).getId();
		}
		playlistIds = newList;

	}

	/**
	 * Opens the popup menu associated with a track.
	 *
	 * @param position The position of the track in the list.
	 */

	public final void showTrackMenu(Activity activity, View v, int position) {
		// Records which row opened the menu. This activity is passed as the menu listener, so
		// delete and edit choices return through onTrackDeleted, onTrackChanged and
		// onTrackInfoEdited.
		selectedIndex = position;
		AppLogger.INSTANCE.mark();
		//PopupMenu item选择
		TrackPopupMenu.show(activity, v, tracks, position, "nowplaying", NowPlayingRecyclerActivity.this);

	}

	/**
	 * Static entry point used by the row listeners. It forwards to showTrackMenu on the given
	 * instance.
	 */
	public static void openTrack(NowPlayingRecyclerActivity nowPlaying, Activity activity, View v, int position) {
		nowPlaying.showTrackMenu(activity, v, position);
	}
}
