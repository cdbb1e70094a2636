/*
 * Draws a white 4x1 home-screen music widget from the player state held by the PlayerManager
 * singleton. Broadcasts enter through onReceive, which looks up the placed widget ids and calls
 * onUpdate. While progress updates have not started, an ACTION_APPWIDGET_UPDATE also rebuilds the
 * whole view. refreshSongInfo builds a fresh RemoteViews with text, buttons, progress, album art
 * and click intents, and pushUpdate replaces the widgets' views with it. updateProgress does one
 * full refresh and then sends only the progress bar. The static progressStarted flag and the
 * widgetIds and remoteViews fields link these paths, so the order of calls decides which ids and
 * views get pushed.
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

import com.fenvaro.musicwidgetlib.utils.PlayModeEnum;
import com.ralvoza.equalizerplayer.R;

import app.util.ImageLoader;
import unnamed.Logger;
import unnamed.PlayerInfo;
import app.theme.PlayerManager;
import unnamed.ThemeUtils;
import unnamed.ToastUtils;
import widget.WidgetUpdater;

public class Widget4x1White extends AppWidgetProvider {
  /**
   * Set by the first updateProgress call and cleared by onEnabled or resetProgressStarted. While
   * it is true, onReceive skips the full refresh on ACTION_APPWIDGET_UPDATE and updateProgress
   * sends only the bar. Being static, it is shared by every instance of this class.
   */
  public static boolean progressStarted;
  public static Widget4x1White instance;
  /**
   * Ids stored by the last onUpdate or refreshSongInfo call. After a refresh with null ids it is
   * null, and updateProgress then targets every placed widget of this class. It is an instance
   * field, so each object keeps its own.
   */
  public int[] widgetIds;
  /**
   * Set by createRemoteViews and consumed by the next onUpdate, which shows the success toast once
   * and clears it.
   */
  public static boolean widgetJustAdded;
  /**
   * Last views built by refreshSongInfo. onAppWidgetOptionsChanged binds click intents on these
   * and pushes them again.
   */
  public RemoteViews remoteViews;

  /**
   * Lazily creates one shared object under the class lock, so callers of getInstance all see the
   * same widgetIds and remoteViews. Any instance created another way has separate fields.
   */
  public static synchronized Widget4x1White getInstance() {
    if (instance == null) {
      instance = new Widget4x1White();
    }
    return instance;
  }

  public void resetProgressStarted() {
    progressStarted = false;
  }


  @Override
  public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
    super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);

    ComponentName componentName = new ComponentName(context, PlayerManager.getInstance().getServiceClass());
    // A resize rebuilds the full view for the stored ids, where null means all widgets of this
    // class. It then binds click intents on the rebuilt views and pushes them a second time
    // through the player's context.
    refreshSongInfo(PlayerManager.getInstance().getPlayerInfo(), widgetIds);
    bindClickListeners(context, remoteViews, componentName);
    pushUpdate(PlayerManager.getInstance().getPlayerInfo().getContext(), widgetIds, remoteViews);
  }

  @Override
  public void onEnabled(Context context) {
    super.onEnabled(context);

    Logger.log("测试", Widget4x1White.class.getSimpleName() + "第一次被添加！");

    // A first placed widget clears the flag, so the next updateProgress does a full refresh before
    // it sends bar-only updates.
    progressStarted = false;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    Logger.log("测试--", Widget4x1White.class.getSimpleName() + "#onReceive#action:" + action);

    if(action == null){
      return;
    }

    // Without player state nothing is drawn, and the base dispatch is skipped as well.
    if(PlayerManager.getInstance().getPlayerInfo() == null){
      return;
    }

    // Actions that the player info claims only lead to onUpdate for the ids currently placed for
    // this class. No view content is rebuilt on this path.
    if (PlayerManager.getInstance().getPlayerInfo().handlesAction(action)) {
      AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
      onUpdate(context, appWidgetManager, appWidgetManager.getAppWidgetIds(new ComponentName(context.getPackageName(),
              Widget4x1White.class.getName())));
    } else if (action.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
      final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
      final int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context.getPackageName(),
              Widget4x1White.class.getName()));
      onUpdate(context, appWidgetManager, appWidgetIds);

      // 进度更新尚未开始时才刷新歌曲信息并绑定点击事件
      if (!progressStarted) {
        ComponentName serviceName = new ComponentName(context, PlayerManager.getInstance().getServiceClass());
        refreshSongInfo(PlayerManager.getInstance().getPlayerInfo(), appWidgetIds);
        bindClickListeners(context, remoteViews, serviceName);
      }

    } else {
      // Other actions go to the base AppWidgetProvider dispatch, which calls the matching
      // callbacks such as onEnabled or onAppWidgetOptionsChanged.
      super.onReceive(context, intent);
    }
  }

  @Override
  public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
    try {
      widgetIds = appWidgetIds;

      // The broadcast's action is the simple class name, "Widget4x1White".
      // FLAG_RECEIVER_REGISTERED_ONLY delivers it only to receivers registered at runtime.
      Intent intent = new Intent(getClass().getSimpleName());
      intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
      context.sendBroadcast(intent);

      // Only the first onUpdate after createRemoteViews shows the toast and asks WidgetUpdater to
      // update the widgets.
      if (widgetJustAdded) {
        ToastUtils.show(Toast.makeText(context, context.getString(R.string.widget_add_success), Toast.LENGTH_SHORT));
        widgetJustAdded = false;
        WidgetUpdater.updateWidgets(context);
      }

    } catch (Exception e) {
      // Exceptions are logged and dropped, so onReceive still goes on to its refresh step.
      Logger.log("测试", "--异常##" + Widget4x1White.class.getSimpleName() + "#onUpdate#" + e.getMessage());
    }
  }

  /**
   * 创建RemoteViews
   */
  public RemoteViews createRemoteViews(Context context, String appPackageName) {
    // The returned layout has no content. The call's only effect on this class is arming
    // widgetJustAdded.
    RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_4x1_white);
    widgetJustAdded = true;

    return remoteViews;
  }

  /**
   * 绑定点击事件
   */
  public void bindClickListeners(Context context, RemoteViews views, ComponentName componentName) {
    // Binding is skipped when any argument is null.
    if (context == null || views == null || componentName == null) {
      return;
    }

    // Each control gets a pending intent from ThemeUtils keyed by its action string. The album art
    // and the text area both use the one-argument form.
    views.setOnClickPendingIntent(R.id.btnPrevious, ThemeUtils.getPendingIntent(context, "click_widget_previous"));
    views.setOnClickPendingIntent(R.id.btnPlay, ThemeUtils.getPendingIntent(context, "click_widget_play"));
    views.setOnClickPendingIntent(R.id.btnNext, ThemeUtils.getPendingIntent(context, "click_widget_next"));
    views.setOnClickPendingIntent(R.id.widget_iv_album_pic, ThemeUtils.getPendingIntent(context));
    views.setOnClickPendingIntent(R.id.ll_text, ThemeUtils.getPendingIntent(context));
    views.setOnClickPendingIntent(R.id.btnFavorite, ThemeUtils.getPendingIntent(context, "click_widget_favorites"));
    views.setOnClickPendingIntent(R.id.btnMode, ThemeUtils.getPendingIntent(context, "click_widget_mode"));
  }

  /**
   * 刷新歌曲信息
   */
  public void refreshSongInfo(PlayerInfo playerInfo, int[] appWidgetIds) {
    if (playerInfo == null) {
      return;
    }

    // A new RemoteViews is built on each call and pushed as a full update, so anything not set
    // below keeps the layout default. For example, title "A" with an empty artist leaves both text
    // views at their layout text.
    remoteViews = new RemoteViews(playerInfo.getPackageName(), R.layout.widget_4x1_white);

    String title = playerInfo.getTitle();
    String artist = playerInfo.getArtist();
    long albumId = playerInfo.getAlbumId();
    long audioId = playerInfo.getAudioId();

    if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(artist)) {
      remoteViews.setTextViewText(R.id.widget_tv_small_music_title, title);
      remoteViews.setTextViewText(R.id.widget_tv_small_music_artist, artist);
    }

    // Null is stored too, so later progress updates then resolve every widget of this class.
    this.widgetIds = appWidgetIds;
    if (playerInfo.isPlaying()) {
      remoteViews.setImageViewResource(R.id.btnPlay, R.drawable.widget_play_button);
    } else {
      remoteViews.setImageViewResource(R.id.btnPlay, R.drawable.widget_pause_button);
    }

    // The long duration and progress are cast to int and become the bar's max and value. For
    // example, 245000 and 61250 give a bar one quarter full.
    remoteViews.setProgressBar(R.id.widget_musicProgress_small, (int) playerInfo.getDuration(), (int) playerInfo.getProgress(), false);
    setFavoriteIcon(remoteViews, audioId);
    setPlayModeIcon(remoteViews);

    // If building the art URI, loading it or binding fails, the error is logged. The finally block
    // still pushes the text, buttons and progress, but without art or click intents.
    try {
      String albumArtUri = PlayerManager.getInstance().getPlayerInfo().getAlbumArtUri(audioId, albumId).toString();
      Bitmap cachedBitmap = ImageLoader.getInstance().loadImage(albumArtUri);
      Bitmap bitmap = cachedBitmap == null ? ImageLoader.getInstance().loadImage("drawable://" + R.drawable.widget_default_small_icon) : cachedBitmap;

      remoteViews.setImageViewBitmap(R.id.widget_iv_album_pic, bitmap);

      ComponentName componentName = new ComponentName(playerInfo.getContext(), PlayerManager.getInstance().getServiceClass());
      bindClickListeners(playerInfo.getContext(), remoteViews, componentName);
    } catch (Exception e) {
      Logger.log("测试", "异常--" + getClass().getSimpleName() + e.getMessage());
    } finally {
      pushUpdate(playerInfo.getContext(), appWidgetIds, remoteViews);
    }
  }

  /**
   * 更新进度
   */
  public void updateProgress(int position, int duration) {
    if (PlayerManager.getInstance().getPlayerInfo() == null) {
      return;
    }

    // The first call after a reset does a full refresh with null ids. This makes widgetIds null,
    // so the bar updates that follow target every placed widget.
    if (!progressStarted) {
      progressStarted = true;
      refreshSongInfo(PlayerManager.getInstance().getPlayerInfo(), null);
    }

    try {
      RemoteViews remoteViews = new RemoteViews(PlayerManager.getInstance().getPlayerInfo().getPackageName(), R.layout.widget_4x1_white);
      // Duration is the bar's max and position its current value. Only the bar is merged into the
      // placed widgets, which keep the rest of their views.
      remoteViews.setProgressBar(R.id.widget_musicProgress_small, duration, position, false);
      AppWidgetManager manager = AppWidgetManager.getInstance(PlayerManager.getInstance().getPlayerInfo().getContext());
      // Uses the stored ids when set, and otherwise asks the manager for the widgets currently
      // placed for this class.
      manager.partiallyUpdateAppWidget(widgetIds != null ? widgetIds : manager.getAppWidgetIds(new ComponentName(PlayerManager.getInstance().getPlayerInfo().getContext(), getClass())), remoteViews);
    } catch (Throwable e) {
      Logger.log("Widget4x1White", "updateProgress#可能是内存溢出异常##" + e.getMessage());
    }
  }


  /**
   * 设置 是否喜欢
   */
  public void setFavoriteIcon(RemoteViews views, long audioId) {
    boolean isFavorite = PlayerManager.getInstance().getPlayerInfo().isFavorite(audioId);
    // The favorite state of the given audio id in the current player info picks the filled or
    // plain favorite drawable.
    views.setImageViewResource(R.id.btnFavorite, isFavorite ? R.drawable.widget_favorite_on : R.drawable.widget_favorite);
  }

  public void setPlayModeIcon(RemoteViews views) {
    if (PlayerManager.getInstance().getPlayerInfo() == null) {
      return;
    }

    int playMode = PlayerManager.getInstance().getPlayerInfo().getPlayMode();

    // The mode code is compared with each PlayModeEnum code in turn, and the first match sets its
    // drawable. A code matching none of them shows the NoReapeatAndNoShuffle icon.
    if (playMode == PlayModeEnum.NoReapeatAndNoShuffle.getCode()) {
      views.setImageViewResource(R.id.btnMode, PlayModeEnum.NoReapeatAndNoShuffle.getRes());
    } else if (playMode == PlayModeEnum.NoReapeatAndShuffle.getCode()) {
      views.setImageViewResource(R.id.btnMode, PlayModeEnum.NoReapeatAndShuffle.getRes());
    } else if (playMode == PlayModeEnum.ReapeatAndNoShuffle.getCode()) {
      views.setImageViewResource(R.id.btnMode, PlayModeEnum.ReapeatAndNoShuffle.getRes());
    } else if (playMode == PlayModeEnum.ReapeatOneAndNoShuffle.getCode()) {
      views.setImageViewResource(R.id.btnMode, PlayModeEnum.ReapeatOneAndNoShuffle.getRes());
    } else if (playMode == PlayModeEnum.ReapeatAllAndShuffle.getCode()) {
      views.setImageViewResource(R.id.btnMode, PlayModeEnum.ReapeatAllAndShuffle.getRes());
    } else if (playMode == PlayModeEnum.PPARTYSHUFFLE.getCode()) {
      views.setImageViewResource(R.id.btnMode, PlayModeEnum.PPARTYSHUFFLE.getRes());
    } else {
      views.setImageViewResource(R.id.btnMode, PlayModeEnum.NoReapeatAndNoShuffle.getRes());
    }
  }


  public final boolean hasAppWidgets(Context context) {
    // Returns false without player state even when widgets are placed. Otherwise it returns true
    // when at least one widget of this class exists.
    if (PlayerManager.getInstance().getPlayerInfo() == null) {
      return false;
    }

    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
    int[] appWidgetIds = appWidgetManager
            .getAppWidgetIds(new ComponentName(context, Widget4x1White.class));
    return appWidgetIds.length > 0;
  }

  public void refreshWidgets(final String tag) {
    // Does a full refresh with null ids, so every widget of this class is replaced, but only when
    // one is placed.
    if (hasAppWidgets(PlayerManager.getInstance().getPlayerInfo().getContext())) {
      refreshSongInfo(PlayerManager.getInstance().getPlayerInfo(), null);
    }
  }

  public final void pushUpdate(Context context, int[] appWidgetIds, RemoteViews remoteViews) {
    try {
      AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
      // updateAppWidget replaces the whole view, unlike the partial merge in updateProgress. Null
      // ids address all widgets of this class through its ComponentName, and failures are logged
      // and dropped.
      if (appWidgetIds != null) {
        appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
      } else {
        appWidgetManager.updateAppWidget(new ComponentName(context, this.getClass()), remoteViews);
      }
    } catch (Exception e) {
      Logger.log("测试", "异常--" + Widget4x1White.class.getSimpleName() + "#pushUpdate#" + e.getMessage());
    }
  }
}
