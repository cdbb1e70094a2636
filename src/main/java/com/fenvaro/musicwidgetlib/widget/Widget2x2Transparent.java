/*
 * Renders the 2x2 player widget from the current PlayerInfo and pushes it to the home screen
 * through AppWidgetManager. updateWidget builds a whole new RemoteViews with title, artist, play
 * button, progress, album art and click intents, and pushUpdate replaces the placed widgets with
 * it. After one full render, updateProgress only merges the progress bar into them. The static
 * updateFlag decides when that full render happens: updateProgress sets it, resetFlag and
 * onEnabled clear it, and an update broadcast renders fully only while it is clear. The system
 * makes a new receiver object for each broadcast, so only the static fields are shared with the
 * getInstance singleton.
 */
package com.fenvaro.musicwidgetlib.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.ralvoza.equalizerplayer.R;

import app.util.ImageLoader;
import unnamed.Logger;
import unnamed.PlayerInfo;
import app.theme.PlayerManager;
import unnamed.ThemeUtils;
import unnamed.ToastUtils;
import widget.WidgetUpdater;

public class Widget2x2Transparent extends AppWidgetProvider {

	public static Widget2x2Transparent instance;
	/**
	 * True once updateProgress has done its full render; while false, the next updateProgress or
	 * ACTION_APPWIDGET_UPDATE broadcast redraws everything.
	 */
	public static boolean updateFlag;
	public static boolean addSuccessPending = false;
	/**
	 * Last RemoteViews built by updateWidget; null before the first render, in which case
	 * bindClickIntents returns without binding.
	 */
	public RemoteViews views;
	/**
	 * Ids from the latest onUpdate or updateWidget; null means every placed widget of this
	 * provider to pushUpdate and updateProgress.
	 */
	public int[] appWidgetIds;

	public synchronized static Widget2x2Transparent getInstance() {
		if (null == instance) {
			instance = new Widget2x2Transparent();
		}
		return instance;
	}

	public void resetFlag() {
		updateFlag = false;
	}

	@Override
	public void onAppWidgetOptionsChanged(Context context,
										  AppWidgetManager appWidgetManager, int appWidgetId,
										  Bundle newOptions) {
		super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId,
				newOptions);
		// updateWidget already pushes once; the push after the try resends the views with click
		// intents bound again, and it still runs if the render threw.
		try {
			ComponentName componentName = new ComponentName(context,PlayerManager.getInstance().getServiceClass());
			updateWidget(PlayerManager.getInstance().getPlayerInfo(),this.appWidgetIds);
			bindClickIntents(context, views, componentName);
		} catch (Throwable th) {
			Logger.log("Widget2x2Transparent","异常##"+th.getMessage());
		}
		pushUpdate(context, this.appWidgetIds, views);
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		Logger.log("测试", Widget2x2Transparent.class.getSimpleName() + "第一次被添加！");
		updateFlag = false;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Logger.log("测试--", Widget2x2Transparent.class.getSimpleName()
				+ "#onReceive#action:" + action);
		if (null == action) {
			return;
		}
		// Without player info nothing can be drawn, so every broadcast, including the system's
		// enable, delete and options ones, is dropped here and the AppWidgetProvider callbacks
		// never run.
		if (PlayerManager.getInstance().getPlayerInfo() == null) {
			return;
		}
		try {
			// Player actions just run onUpdate for every placed id; onUpdate draws nothing itself,
			// it records the ids and sends its broadcast.
			if (PlayerManager.getInstance().getPlayerInfo().handlesAction(action)) {
				AppWidgetManager gm = AppWidgetManager.getInstance(context);
				ComponentName cn = new ComponentName(context.getPackageName(),
						getClass().getName());
				onUpdate(context, gm, gm.getAppWidgetIds(cn));
			} else if (action
					.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
				AppWidgetManager gm = AppWidgetManager.getInstance(context);
				ComponentName cn = new ComponentName(context.getPackageName(),
						getClass().getName());
				int[] appWidgetIds = gm.getAppWidgetIds(cn);
				onUpdate(context, gm, appWidgetIds);
				// Full render with click intents only until updateProgress has taken over; after
				// that, rendering is left to updateProgress and refreshWidget.
				if (!updateFlag) {
					ComponentName componentName = new ComponentName(context,PlayerManager.getInstance().getServiceClass());
					updateWidget(PlayerManager.getInstance().getPlayerInfo(),appWidgetIds);
					bindClickIntents(context, views, componentName);
				}
			}  else {
				super.onReceive(context, intent);
			}
		} catch (Throwable th) {
			Logger.log("Widget2x2Transparent","onReceiver#异常##"+th.getMessage());
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
						 int[] appWidgetIds) {
		try {
			this.appWidgetIds = appWidgetIds;
			// The broadcast's action is this class's simple name; FLAG_RECEIVER_REGISTERED_ONLY
			// limits delivery to receivers registered at runtime, not ones declared in the
			// manifest.
			Intent intent = new Intent(getClass().getSimpleName());
			intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
			context.sendBroadcast(intent);
			// Shown at most once per createRemoteViews call, because the flag is cleared before
			// any later onUpdate.
			if (addSuccessPending) {
				ToastUtils.show(Toast.makeText(
						context,
						context.getString(R.string.widget_add_success),
						Toast.LENGTH_SHORT));
				addSuccessPending = false;
				WidgetUpdater.updateWidgets(context);
			}
		} catch (Exception e) {
			Logger.log("测试", "--异常##" + Widget2x2Transparent.class.getSimpleName()
					+ "#onUpdate#" + e.getMessage());
		}
	}
	
	/**
	 * Returns an empty 2x2 layout and arms the one-time added toast for the next onUpdate.
	 */
	public RemoteViews createRemoteViews(Context context, String action) {
		RemoteViews views = new RemoteViews(context.getPackageName(),R.layout.widget_2x2);
		addSuccessPending = true;
		return views;
	}

	public void bindClickIntents(Context context, RemoteViews views,
								 ComponentName thisWidget) {
		if (null == context || null == views || null == thisWidget) {
			return;
		}
		// 上一首
		views.setOnClickPendingIntent(R.id.btnPrevious, ThemeUtils.getPendingIntent(context,"click_widget_previous"));
		// 播放和暂停
		views.setOnClickPendingIntent(R.id.btnPlay, ThemeUtils.getPendingIntent(context,"click_widget_play"));
		// 下一曲
		views.setOnClickPendingIntent(R.id.btnNext, ThemeUtils.getPendingIntent(context,"click_widget_next"));
		// 专辑图片及点击进入播放界面
		views.setOnClickPendingIntent(R.id.widget_iv_album_pic, ThemeUtils.getPendingIntent(context));
		views.setOnClickPendingIntent(R.id.ll_text, ThemeUtils.getPendingIntent(context));

	}

	/**
	 * Each call starts from a fresh RemoteViews and replaces the placed widgets wholesale, so
	 * anything not set here falls back to the layout's own content.
	 */
	public void updateWidget(PlayerInfo info, int[] appWidgetIds) {
		if (info == null)
			return;
		views = new RemoteViews(info.getPackageName(),R.layout.widget_2x2);
		this.appWidgetIds = appWidgetIds;
		String title = info.getTitle();
		String artist = info.getArtist();
		long albumId = info.getAlbumId();
		long songId = info.getAudioId();
		// Text is set only when both title and artist are non-empty; with either missing, both
		// views show the layout's own text.
		if ((!TextUtils.isEmpty(title) && !TextUtils.isEmpty(artist))) {
			views.setTextViewText(R.id.widget_tv_small_music_title, title);
			views.setTextViewText(R.id.widget_tv_small_music_artist, artist);
		}
		if (info.isPlaying()) {
			views.setImageViewResource(R.id.btnPlay,
					R.drawable.widget_play_button);
		} else {
			views.setImageViewResource(R.id.btnPlay,R.drawable.widget_pause_button);
		}
		// Duration and progress are cast from long to int, so values above 2,147,483,647 wrap.
		views.setProgressBar(R.id.widget_musicProgress_small, (int)info.getDuration(),
				(int)info.getProgress(), false);
		try {
			Bitmap bitmap = null;
			String imageUri = info.getAlbumArtUri(songId, albumId).toString();
			bitmap = ImageLoader.getInstance().loadImage(imageUri);
			if (null == bitmap) {
				int resId = R.drawable.widget_default_big_icon;
				bitmap = ImageLoader.getInstance().loadImage("drawable://" + resId);
			}
			views.setImageViewBitmap(R.id.widget_iv_album_pic, bitmap);

			ComponentName componentName = new ComponentName(info.getContext(),
					PlayerManager.getInstance().getServiceClass());
			bindClickIntents(info.getContext(), views, componentName);
		} catch (Exception e) {
			Logger.log("测试", "异常--" + getClass().getSimpleName() + e.getMessage());
		} finally {
			// Pushes even when art or intents failed, so text, play icon and progress still reach
			// the screen.
			pushUpdate(info.getContext(), appWidgetIds, views);
		}
	}

	public void updateProgress(int progress, int duration) {
		if (PlayerManager.getInstance().getPlayerInfo() == null)
			return;
		if (!updateFlag) {
			updateFlag = true;
			// Passing null also sets appWidgetIds to null, so the partial update below asks the
			// manager for every placed id.
			updateWidget(PlayerManager.getInstance().getPlayerInfo(), null);
		}
		try {
			// After the first call, each tick merges only the progress bar into the placed widgets.
			RemoteViews remoteViews = new RemoteViews(PlayerManager.getInstance().getPlayerInfo().getPackageName(),R.layout.widget_2x2);

			remoteViews.setProgressBar(R.id.widget_musicProgress_small,
					duration, progress, false);
			AppWidgetManager manager = AppWidgetManager.getInstance(PlayerManager.getInstance().getPlayerInfo().getContext());
			// partiallyUpdateAppWidget merges only the progress bar into what was last pushed,
			// leaving text, art and intents as they were.
			manager.partiallyUpdateAppWidget(appWidgetIds != null ? appWidgetIds : manager.getAppWidgetIds(new ComponentName(PlayerManager.getInstance().getPlayerInfo().getContext(), getClass())), remoteViews);
		} catch (Throwable th) {
			Logger.log("Widget2x2Trans","updateProgress#可能是内存溢出异常##"+th.getMessage());
		}
	}

	/**
	 * Returns false when player info is null, even if widgets of this provider are placed.
	 */
	public final boolean isWidgetAdded(Context context) {
		final PlayerInfo info = PlayerManager.getInstance().getPlayerInfo();
		if (info == null)
			return false;
		AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
		int[] appWidgetIds = widgetManager.getAppWidgetIds(new ComponentName(
				context, Widget2x2Transparent.class));

		return appWidgetIds.length > 0;
	}

	/**
	 * Full re-render sent to every placed 2x2 widget, done only when at least one is placed.
	 */
	public void refreshWidget(String action) {
		if (isWidgetAdded(PlayerManager.getInstance().getPlayerInfo().getContext())) {
			updateWidget(PlayerManager.getInstance().getPlayerInfo(), null);
		}
	}

	public final void pushUpdate(Context context, int[] appWidgetIds,RemoteViews views) {
		try {
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			// Null ids push to the component of getClass(), replacing every placed widget of this
			// provider.
			if (appWidgetIds != null) {
				appWidgetManager.updateAppWidget(appWidgetIds, views);
			} else {
				appWidgetManager.updateAppWidget(new ComponentName(context,getClass()), views);
			}
		}catch (Exception e){
			Logger.log("测试", "异常--" + Widget2x2Transparent.class.getSimpleName()+"#pushUpdate#"+e.getMessage());
		}
	}
}
