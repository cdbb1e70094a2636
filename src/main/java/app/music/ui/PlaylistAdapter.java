/*
 * Fills the shared RowAdapter row for playlists, held as Genre items, with only the icon and name.
 * The subtitle and count fields are hidden on every bind. Taps go to the item listener, and while
 * none is set they are ignored.
 */
package app.music.ui;

import android.app.Activity;
import android.view.View;

import com.ralvoza.equalizerplayer.R;

import java.util.List;

import model.Genre;

/**
 * User playlists, one row each; a tap reports the row, the more icon its menu.
 */
public class PlaylistAdapter extends RowAdapter<Genre> {
    public interface ItemListener {
        void onItemClick(int position);

        /**
         * The empty default lets a listener implement only onItemClick, in which case the more
         * icon does nothing.
         */
        default void onItemMenu(int position, View anchorView) {
        }
    }

    private ItemListener listener;

    public PlaylistAdapter(Activity activity, List<Genre> items) {
        super(activity, items);
    }

    public void setItemListener(ItemListener listener) {
        this.listener = listener;
    }

    @Override
    protected void bind(Holder holder, Genre item) {
        holder.icon.setImageResource(R.drawable.ic_mp_song_list);
        holder.title.setText(item.getName());
        holder.subtitle.setVisibility(View.GONE);
        holder.count.setVisibility(View.GONE);
    }

    @Override
    protected void onRowClick(int position) {
        if (listener != null) listener.onItemClick(position);
    }

    @Override
    protected void onRowMore(int position, View view) {
        if (listener != null) listener.onItemMenu(position, view);
    }
}
