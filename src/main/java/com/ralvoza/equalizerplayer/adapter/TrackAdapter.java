/*
 * Binds Song rows for a draggable list through the library's convert callback, which sets the
 * title, artist and more-button click on each row. One piece of state, playingPosition, picks the
 * row whose title is drawn in the primary colour. convert compares it against the row's adapter
 * position minus the header count. Setting it rebinds every row.
 */
package com.ralvoza.equalizerplayer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvoza.equalizerplayer.R;

import java.util.ArrayList;

import model.Song;

/** Track rows of the older lists (title, artist, more button, drag handle); the playing row is highlighted. */
public class TrackAdapter extends BaseItemDraggableAdapter<Song, BaseViewHolder> {
    private final Context context;
    private final boolean editMode;
    /**
     * A list index that ignores header rows, with -1 meaning no row is marked.
     */
    private int playingPosition = -1;

    public TrackAdapter(Context context, int layoutRes, ArrayList<Song> data, boolean editMode, boolean isTrackList, RecyclerView recyclerView) {
        super(layoutRes, data);
        this.context = context;
        this.editMode = editMode;
    }

    @Override
    protected void convert(BaseViewHolder helper, Song item) {
        helper.setText(R.id.track_title, item.getTitle()).setText(R.id.track_artist, item.getArtist());
        helper.addOnClickListener(R.id.track_more);
        // Header rows shift adapter positions, so they are subtracted. Example: with one header,
        // the row at adapter position 3 is list index 2 and is highlighted when playingPosition is
        // 2.
        boolean playing = helper.getAdapterPosition() - getHeaderLayoutCount() == playingPosition;
        ((TextView) helper.getView(R.id.track_title)).setTextColor(playing ? context.getResources().getColor(R.color.colorPrimary) : Color.BLACK);
    }

    /** Marks the row (list index) of the playing song. */
    public void setPlayingPosition(int position) {
        playingPosition = position;
        // The whole list is rebound so the old highlighted row is repainted black as well as the
        // new one coloured.
        notifyDataSetChanged();
    }

    /**
     * Same as setPlayingPosition; both names lead to one field.
     */
    public void highlightItem(int position) {
        setPlayingPosition(position);
    }

    public int getPlayingPosition() {
        return playingPosition;
    }
}
