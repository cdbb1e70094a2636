/*
 * Fills the shared RowAdapter row for albums: album icon, name, artist as subtitle and a
 * pluralised song count. Row taps and more-icon taps arrive from RowAdapter with the adapter
 * position. They are passed to the listener, and while none is set they are ignored.
 */
package app.music.ui;

import android.app.Activity;
import android.view.View;

import com.ralvoza.equalizerplayer.R;

import java.util.List;

import model.Album;

/**
 * Albums with artist and song count; a tap opens the album, the more icon its songs menu.
 */
public class AlbumAdapter extends RowAdapter<Album> {
    public interface OnItemClickListener {
        void onItemClick(int position);

        /**
         * view is the tapped more icon, which serves as the menu anchor.
         */
        void onMoreClick(int position, View view);
    }

    private OnItemClickListener listener;

    public AlbumAdapter(Activity activity, List<Album> items) {
        super(activity, items);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void bind(Holder holder, Album item) {
        holder.icon.setImageResource(R.drawable.ic_mp_album_list);
        holder.title.setText(item.getName());
        holder.subtitle.setText(item.getArtist());
        holder.count.setText(songCount(item.getSongCount()));
    }

    @Override
    protected void onRowClick(int position) {
        if (listener != null) listener.onItemClick(position);
    }

    @Override
    protected void onRowMore(int position, View view) {
        if (listener != null) listener.onMoreClick(position, view);
    }
}
