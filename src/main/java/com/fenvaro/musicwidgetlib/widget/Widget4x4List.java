/*
 * Drives a 4x4 home-screen music widget that shows the current song, playback buttons, a progress
 * bar and a playlist filled by MyPlaylistWidgetService. Player state is read from PlayerManager's
 * PlayerInfo. updateFromPlayer builds a complete view set and pushes it as a full update, while
 * updateProgress and refreshWidgets push partial views that merge into what the placed widgets
 * already show. onReceive routes player actions and system update broadcasts into onUpdate and a
 * rebuild, turns list-row clicks into playAt calls, and hands every other action to the base
 * provider. The static refreshing flag lets the full rebuild in updateProgress and in the
 * update-broadcast path run once, until clearRefreshing or onEnabled resets it; lastSongId decides
 * when the playlist is re-notified.
 */
package com.fenvaro.musicwidgetlib.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.fenvaro.musicwidgetlib.utils.PlayModeEnum;
import com.ralvoza.equalizerplayer.R;

import unnamed.Logger;
import unnamed.PlayerInfo;
import app.theme.PlayerManager;
import unnamed.ThemeUtils;
import unnamed.ToastUtils;
import widget.WidgetUpdater;

public class Widget4x4List extends AppWidgetProvider {

    /**
     * Shared object returned by getInstance. The system creates its own provider objects to
     * deliver broadcasts, so instance fields set on this one are not seen by those.
     */
    public static Widget4x4List instance;

    /**
     * Set by bindListAdapter once it attaches the remote adapter; updateProgress checks it to skip
     * rebinding. It stays false while no widget of this provider is placed.
     */
    public boolean adapterBound = false;
    /**
     * Ids last handed to onUpdate or updateFromPlayer on this object. When null, pushUpdate and
     * updateProgress target every placed instance of this provider instead.
     */
    public int[] appWidgetIds;

    /**
     * Latest complete view set built by updateFromPlayer.
     */
    public RemoteViews remoteViews;

    /**
     * Static, so shared by every object of this class. While true, updateProgress and the update
     * broadcast skip their full rebuild.
     */
    public static boolean refreshing;
    /**
     * Audio id seen by the last updateProgress. It starts at 0, so the first call with a non-zero
     * id triggers refreshWidgets.
     */
    public static long lastSongId;

    /**
     * Set by buildAddViews and consumed by the next onUpdate, which shows one toast and clears it.
     */
    public static boolean showAddSuccess; //在添加Widget时弹出提示框


    /**
     * Creates the shared object on first use; synchronized so concurrent first calls create only
     * one.
     */
    public static synchronized Widget4x4List getInstance() {
        if (instance == null) {
            instance = new Widget4x4List();
        }
        return instance;
    }

    /**
     * Wraps refreshWidgets so any exception is logged instead of reaching the caller.
     */
    public void notifyUpdateListView(){

        try{
            refreshWidgets();
        }catch (Exception e) {
            Logger.log("测试", "异常--notifyUpdateListView" + Widget4x4List.class.getSimpleName());
        }
    }

    /**
     * Lets the next updateProgress or update broadcast do the full rebuild again.
     */
    public void clearRefreshing() {
        refreshing = false;
    }

    /**
     * Only the first instance's list is told its data changed. The pushed views carry just the
     * list adapter binding and are merged into the placed widgets.
     */
    public void refreshWidgets() {
        // Without player info there is no context or package to build views with, so nothing is
        // refreshed.
        if(PlayerManager.getInstance().getPlayerInfo() == null)return;
        // Only instances of this provider class are collected. If none are placed, the views are
        // built but never pushed.
        int[] ids = AppWidgetManager.getInstance(PlayerManager.getInstance().getPlayerInfo().getContext()).getAppWidgetIds(new ComponentName(PlayerManager.getInstance().getPlayerInfo().getPackageName(), Widget4x4List.class.getName()));
        // 1. 重建RemoteViews
        RemoteViews rv = new RemoteViews(PlayerManager.getInstance().getPlayerInfo().getPackageName(), R.layout.widget_4x4_list);

        // 2. 重新绑定ListView的adapter（核心：刷新数据源）
        bindListAdapter(PlayerManager.getInstance().getPlayerInfo().getContext(), rv);

        // 3. 强制刷新系统中的Widget视图
        if (ids != null && ids.length > 0) {
            // 关键：通知第一个Widget实例刷新列表数据
            AppWidgetManager.getInstance(PlayerManager.getInstance().getPlayerInfo().getContext()).notifyAppWidgetViewDataChanged(ids[0], R.id.listView);
            // 推送更新，让系统立即渲染最新视图
            AppWidgetManager.getInstance(PlayerManager.getInstance().getPlayerInfo().getContext()).partiallyUpdateAppWidget(ids, rv);
        }
    }

    /**
     * Reached through super.onReceive when a placed widget's options change, for example on
     * resize. Rebuilds click intents and the list adapter and pushes them as a full update.
     */
    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        Logger.log("测试", Widget4x4List.class.getSimpleName() + " 执行了onAppWidgetOptionsChanged");

        ComponentName thisWidget = new ComponentName(context, PlayerManager.getInstance().getServiceClass());

        RemoteViews appWidgetViews = new RemoteViews(context.getPackageName(), R.layout.widget_4x4_list);


        // Uses the ids stored by an earlier onUpdate on this same object. If none were stored, the
        // field is null and both pushes go to every placed instance.
        updateFromPlayer(PlayerManager.getInstance().getPlayerInfo(), appWidgetIds);
        // 绑定点击事件
        bindClickIntents(context, appWidgetViews, thisWidget);

        try {
            // 绑定列表适配器
            bindListAdapter(context, appWidgetViews);
        } catch (Exception e) {
            Logger.log("测试", "异常--" + getClass().getSimpleName() + " " + e.getMessage());
        } finally {
            // Runs in finally so the click intents still reach the widgets when adapter binding
            // throws.
            pushUpdate(context, appWidgetIds, appWidgetViews);
        }
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        Logger.log("测试", Widget4x4List.class.getSimpleName() + "第一次被添加！");
        refreshing = false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        Logger.log("测试--", Widget4x4List.class.getSimpleName() + "#onReceive#action:" + action);

        // Without an action or player info the broadcast is dropped. This includes the system
        // broadcasts that would otherwise reach super.onReceive.
        if(action == null)return;
        if(PlayerManager.getInstance().getPlayerInfo() == null)return;

        // Actions that handlesAction accepts refresh every placed instance through onUpdate.
        if (PlayerManager.getInstance().getPlayerInfo().handlesAction(action)) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context.getPackageName(), Widget4x4List.class.getName()));
            onUpdate(context, appWidgetManager, appWidgetIds);
        } else if (action.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context.getPackageName(), Widget4x4List.class.getName()));
            // The update broadcast is handled here instead of by super.onReceive. onUpdate
            // therefore gets every placed id, not the ids carried in the intent.
            onUpdate(context, appWidgetManager, appWidgetIds);

            // The full rebuild runs only while refreshing is false. After updateProgress sets it
            // on its first pass, update broadcasts only reach onUpdate.
            if (!refreshing) {
                ComponentName thisWidget = new ComponentName(context, PlayerManager.getInstance().getServiceClass());

                RemoteViews appWidgetViews = new RemoteViews(context.getPackageName(), R.layout.widget_4x4_list);

                updateFromPlayer(PlayerManager.getInstance().getPlayerInfo(), appWidgetIds);
                // Link actions buttons to intents
                bindClickIntents(context, appWidgetViews, thisWidget);

                try {
                    // Bind list adapter
                    bindListAdapter(context, appWidgetViews);
                } catch (Exception e) {
                    Logger.log("测试", "异常--" + getClass().getSimpleName() + " " + e.getMessage());
                } finally {
                    pushUpdate(context, appWidgetIds, appWidgetViews);
                }

            }
        }
        else if(action.equals(PlayerManager.getInstance().getPlayerInfo().getListClickAction())) {
            // listPosition receives the row position from LIST_POSITION, and audioId receives the
            // audio id from CLICK_AUDIOID. playAt takes them in that order, and both default to 0
            // when the row's fill-in intent lacks them.
            int listPosition = intent.getIntExtra("LIST_POSITION", 0);
            long audioId = intent.getLongExtra("CLICK_AUDIOID", 0);
            Logger.log("测试", "Widget4x4点击位置为:" + listPosition);
            // A zero id means the row's fill-in intent carried no audio id, so the click is
            // ignored.
            if(audioId == 0)return;
            PlayerManager.getInstance().getPlayerInfo().playAt(listPosition, audioId);
        }else {
            // Other actions, such as enable, delete and options changes, go to the base provider,
            // which dispatches them to onEnabled and onAppWidgetOptionsChanged.
            super.onReceive(context, intent);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        try {
            // Stored for later pushes made from this same object.
            this.appWidgetIds = appWidgetIds;

            // The broadcast action is the simple class name, "Widget4x4List".
            // FLAG_RECEIVER_REGISTERED_ONLY limits delivery to receivers registered at runtime, so
            // manifest-declared receivers, this provider among them, do not get it.
            Intent updateIntent = new Intent(getClass().getSimpleName());
            updateIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
            context.sendBroadcast(updateIntent);

            // Shown once after buildAddViews flagged a pin request. The flag is cleared before
            // WidgetUpdater runs, so an onUpdate it triggers does not toast again.
            if (showAddSuccess) {
                ToastUtils.show(Toast.makeText(context, context.getString(R.string.widget_add_success), Toast.LENGTH_SHORT));
                showAddSuccess = false;
                WidgetUpdater.updateWidgets(context);
            }
        } catch (Exception e) {
            Logger.log("测试", "--异常##" + Widget4x4List.class.getSimpleName()
                    + "#onUpdate#" + e.getMessage());
        }
    }

    /**
     * 创建添加Widget时的预览View
     */
    public RemoteViews buildAddViews(Context context, String hintIgnoredForNow) {
            // Bare layout with no data or click intents, used as the pin preview. It also arms
            // showAddSuccess for the next onUpdate.
            RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget_4x4_list);

            showAddSuccess = true;
            return rv;
    }
    /**
     * Does nothing when any argument is null. Previous, play, next, favorite and mode get intents
     * built from an action string; the album art and the info area share the overload without one.
     */
    public void bindClickIntents(final Context context, final RemoteViews views, final ComponentName thisWidget) {
        if (context == null || views == null || thisWidget == null) return;
        views.setOnClickPendingIntent(R.id.btnPrevious, ThemeUtils.getPendingIntent(context, "click_widget_previous"));
        views.setOnClickPendingIntent(R.id.btnPlay, ThemeUtils.getPendingIntent(context, "click_widget_play"));
        views.setOnClickPendingIntent(R.id.btnNext, ThemeUtils.getPendingIntent(context, "click_widget_next"));
        views.setOnClickPendingIntent(R.id.widget_iv_album_pic, ThemeUtils.getPendingIntent(context));
        views.setOnClickPendingIntent(R.id.ll_info, ThemeUtils.getPendingIntent(context));
        views.setOnClickPendingIntent(R.id.btnFavorite, ThemeUtils.getPendingIntent(context, "click_widget_favorites"));
        views.setOnClickPendingIntent(R.id.btnMode, ThemeUtils.getPendingIntent(context, "click_widget_mode"));
    }

    /**
     * Builds a complete view set from the player and pushes it as a full update, replacing what
     * the given ids show. A null ids array targets every placed instance.
     */
    public void updateFromPlayer(PlayerInfo playerInfo, int[] appWidgetIds){
        if(playerInfo == null)return;
        remoteViews = new RemoteViews(playerInfo.getPackageName(), R.layout.widget_4x4_list);

        // Update the parts
        String title = playerInfo.getTitle();
        String artist = playerInfo.getArtist();
        playerInfo.getAlbum();
        long audioId = playerInfo.getAudioId();

        // Overwrites the stored ids, so passing null here also clears them for later pushes.
        this.appWidgetIds = appWidgetIds;

        // The texts are set only when both title and artist are non-empty; otherwise the layout's
        // default text stays.
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(artist)) {
            remoteViews.setTextViewText(R.id.widget_tv_small_music_title, title);
            remoteViews.setTextViewText(R.id.widget_tv_small_music_artist, artist);
        }

        // Playing maps to widget_play_button, and paused to widget_pause_button.
        if (playerInfo.isPlaying()) {
            // Set the play button image based on whether playing
            remoteViews.setImageViewResource(R.id.btnPlay, R.drawable.widget_play_button);
        } else  {
            remoteViews.setImageViewResource(R.id.btnPlay, R.drawable.widget_pause_button);
        }

        // Duration is the bar's maximum and progress its position, both narrowed from long to int;
        // for example, 90000 of 180000 fills half the bar.
        remoteViews.setProgressBar(R.id.widget_musicProgress_small, (int) playerInfo.getDuration(), (int) playerInfo.getProgress(), false);

        // bindFavoriteState reads PlayerInfo without its own null check, relying on the check at
        // the top of this method.
        bindFavoriteState(remoteViews, audioId);

        bindPlayModeIcon(remoteViews);

        ComponentName thisWidget = new ComponentName(playerInfo.getContext(), PlayerManager.getInstance().getServiceClass());

        // Link actions buttons to intents
        bindClickIntents(playerInfo.getContext(), remoteViews, thisWidget);

        pushUpdate(playerInfo.getContext(), appWidgetIds, remoteViews);
    }


    /**
     * Pushes the progress bar on every call as a partial update, so only that bar changes on the
     * placed widgets.
     */
    public void updateProgress(int progress, int duration) {
        if(PlayerManager.getInstance().getPlayerInfo() == null)return;
        RemoteViews views = new RemoteViews(PlayerManager.getInstance().getPlayerInfo().getPackageName(), R.layout.widget_4x4_list);
        views.setProgressBar(R.id.widget_musicProgress_small, duration, progress, false);

        // First pass only: binds the adapter if needed, sets click intents and does a full
        // updateFromPlayer for all placed ids. refreshing then stays true until clearRefreshing or
        // onEnabled.
        if (!refreshing) {
            refreshing = true;
            if (!adapterBound) bindListAdapter(PlayerManager.getInstance().getPlayerInfo().getContext(), views);

            int[] ids = AppWidgetManager.getInstance(PlayerManager.getInstance().getPlayerInfo().getContext()).getAppWidgetIds(new ComponentName(PlayerManager.getInstance().getPlayerInfo().getPackageName(), Widget4x4List.class.getName()));

            // Reset buttons
            ComponentName thisWidget = new ComponentName(PlayerManager.getInstance().getPlayerInfo().getContext(), PlayerManager.getInstance().getServiceClass());
            bindClickIntents(PlayerManager.getInstance().getPlayerInfo().getContext(), views, thisWidget);
            // updateFromPlayer pushes its own views. The partial views built here keep the adapter
            // and intents and are pushed at the end of this method.
            updateFromPlayer(PlayerManager.getInstance().getPlayerInfo(), ids);
        }

        long audioId = PlayerManager.getInstance().getPlayerInfo().getAudioId();

        // A changed audio id re-notifies the list. For example, with lastSongId 0 and a current id
        // of 42, the list refreshes and 42 is stored, so later calls for song 42 skip it.
        if (lastSongId != audioId) {
            refreshWidgets();
            lastSongId = audioId;
        }
        // this.appWidgetIds may be null here; every placed instance then gets the views, which are
        // merged into what each widget shows, so its song, buttons and list stay.
        AppWidgetManager manager = AppWidgetManager.getInstance(PlayerManager.getInstance().getPlayerInfo().getContext());
        manager.partiallyUpdateAppWidget(appWidgetIds != null ? appWidgetIds : manager.getAppWidgetIds(new ComponentName(PlayerManager.getInstance().getPlayerInfo().getContext(), getClass())), views);
    }

    /**
     * 绑定收藏状态
     * @param views
     */
    public void bindFavoriteState(RemoteViews views, long audioId){
        // Requires player info to be present. The icon is widget_favorite_on when the id is a
        // favorite, and widget_favorite otherwise.
        if(PlayerManager.getInstance().getPlayerInfo().isFavorite(audioId)){
            views.setImageViewResource(R.id.btnFavorite, R.drawable.widget_favorite_on);
        }else{
            views.setImageViewResource(R.id.btnFavorite, R.drawable.widget_favorite);
        }
    }

    /**
     * 绑定播放模式图标
     * @param views
     */
    public void bindPlayModeIcon(RemoteViews views){
        if(PlayerManager.getInstance().getPlayerInfo() == null)return;
        int mode = PlayerManager.getInstance().getPlayerInfo().getPlayMode();

        // Each of the six known mode codes maps to its own icon. Any other code falls back to the
        // no-repeat, no-shuffle icon.
        if(mode == PlayModeEnum.NoReapeatAndNoShuffle.getCode()){
            views.setImageViewResource(R.id.btnMode, PlayModeEnum.NoReapeatAndNoShuffle.getRes());
        }else if(mode == PlayModeEnum.NoReapeatAndShuffle.getCode()){
            views.setImageViewResource(R.id.btnMode, PlayModeEnum.NoReapeatAndShuffle.getRes());
        }else if(mode == PlayModeEnum.ReapeatAndNoShuffle.getCode()){
            views.setImageViewResource(R.id.btnMode, PlayModeEnum.ReapeatAndNoShuffle.getRes());
        }else if(mode == PlayModeEnum.ReapeatOneAndNoShuffle.getCode()){
            views.setImageViewResource(R.id.btnMode, PlayModeEnum.ReapeatOneAndNoShuffle.getRes());
        }else if(mode == PlayModeEnum.ReapeatAllAndShuffle.getCode()){
            views.setImageViewResource(R.id.btnMode, PlayModeEnum.ReapeatAllAndShuffle.getRes());
        }else if(mode == PlayModeEnum.PPARTYSHUFFLE.getCode()){
            views.setImageViewResource(R.id.btnMode, PlayModeEnum.PPARTYSHUFFLE.getRes());
        }else{
            views.setImageViewResource(R.id.btnMode, PlayModeEnum.NoReapeatAndNoShuffle.getRes());
        }
    }

    /**
     * 绑定列表适配器
     * @param context
     * @param views
     */
    public final void bindListAdapter(Context context, RemoteViews views) {
        // Queries placed instances of this provider. When none exist, nothing is bound and
        // adapterBound is left as it was.
        int[] ids = AppWidgetManager.getInstance(context).getAppWidgetIds(
                new ComponentName(context.getPackageName(), Widget4x4List.class.getName()));

        if (ids != null && ids.length > 0) {
            final int[] appWidgetIds = ids;
            Intent clickIntent = new Intent(context, Widget4x4List.class);
            clickIntent.setAction(PlayerManager.getInstance().getPlayerInfo().getListClickAction());
            // The click template and the adapter intent both carry the first placed id, whichever
            // instance the views are pushed to.
            clickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[0]);
            // Request code 2 is part of this PendingIntent's identity. FLAG_MUTABLE lets each
            // row's fill-in intent add the LIST_POSITION and CLICK_AUDIOID extras that onReceive
            // reads. FLAG_UPDATE_CURRENT replaces the extras of a matching existing one.
            final PendingIntent clickPendingIntent = PendingIntent.getBroadcast(context, 2, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            views.setPendingIntentTemplate(R.id.listView, clickPendingIntent);

            // Setup intent which points to the service providing the list data
            Intent intent = new Intent(context, MyPlaylistWidgetService.class);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, ids[0]);
            views.setRemoteAdapter(R.id.listView, intent);
            adapterBound = true;
        }
    }


    /**
     * Returns false without player info; otherwise returns whether at least one instance of this
     * provider is placed.
     */
    public final boolean hasWidgetInstances(Context context) {
        if(PlayerManager.getInstance().getPlayerInfo() == null)return false;
        AppWidgetManager mgr = AppWidgetManager.getInstance(context);
        ComponentName cn = new ComponentName(context, Widget4x4List.class);
        int[] ids = mgr.getAppWidgetIds(cn);
        return ids.length > 0;
    }

    public void refreshIfPresent(String reason) {
        if (hasWidgetInstances(PlayerManager.getInstance().getPlayerInfo().getContext())) {
            updateFromPlayer(PlayerManager.getInstance().getPlayerInfo(), null);
        }
    }

    /**
     * Full update that replaces the views of the given ids, or of every instance of this provider
     * class when ids is null. Failures are logged, not thrown.
     */
    public final void pushUpdate(Context context, final int[] appWidgetIds, RemoteViews views) {
        try {
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            if (appWidgetIds != null) {
                manager.updateAppWidget(appWidgetIds, views);
            } else {
                manager.updateAppWidget(new ComponentName(context, getClass()), views);
            }
        } catch (Exception e) {
            Logger.log("测试", "异常--" + Widget4x4List.class.getSimpleName()
                    + "#pushUpdate#" + e.getMessage());
        }
    }

}
