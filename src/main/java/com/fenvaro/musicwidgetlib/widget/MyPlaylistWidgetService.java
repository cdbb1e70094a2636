/*
 * Feeds a home-screen collection widget one row per song in the play queue. The widget host asks
 * for a refresh through onDataSetChanged, which takes a snapshot of PlaybackManager's queue.
 * getCount, getViewAt and getItemId then read only that snapshot, so the rows stay consistent even
 * if the queue changes before the next refresh.
 */
package com.fenvaro.musicwidgetlib.widget;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.ralvoza.equalizerplayer.R;

import java.util.ArrayList;
import java.util.List;

import app.session.PlaybackManager;
import model.Song;

/**
 * The rows of the 4x4 list widget: the play queue. A tap on a row sends the widget's list-click
 * broadcast with the row's LIST_POSITION and CLICK_AUDIOID.
 */
public class MyPlaylistWidgetService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // Each binding gets a new factory whose list stays empty until the host calls
        // onDataSetChanged.
        return new QueueFactory(getApplicationContext());
    }

    static class QueueFactory implements RemoteViewsFactory {
        private final Context context;
        private List<Song> songs = new ArrayList<>();

        QueueFactory(Context context) {
            this.context = context;
        }

        @Override
        public void onCreate() {
        }

        @Override
        public void onDataSetChanged() {
            // The queue is copied, so edits to the live queue cannot shift positions between
            // getCount and getViewAt.
            songs = new ArrayList<>(PlaybackManager.getQueue());
        }

        @Override
        public void onDestroy() {
            songs.clear();
        }

        @Override
        public int getCount() {
            return songs.size();
        }

        @Override
        public RemoteViews getViewAt(int position) {
            Song song = songs.get(position);
            RemoteViews row = new RemoteViews(context.getPackageName(), R.layout.widget_list_item);
            row.setTextViewText(R.id.widget_item_title, song.getTitle());
            row.setTextViewText(R.id.widget_item_artist, song.getArtist());
            // The fill-in intent is merged into the widget's click template, adding the tapped
            // row's position and song id.
            row.setOnClickFillInIntent(R.id.widget_item, new Intent()
                    .putExtra("LIST_POSITION", position).putExtra("CLICK_AUDIOID", song.getId()));
            return row;
        }

        @Override
        public RemoteViews getLoadingView() {
            // Returning null lets the host show its default loading row.
            return null;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public long getItemId(int position) {
            // Song ids serve as the stable ids promised by hasStableIds, which lets the host match
            // rows across refreshes.
            return songs.get(position).getId();
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }
    }
}
