/*
 * Fills the shared RowAdapter row for artists, with the song count shown as the subtitle instead
 * of in the count field. Row and more-icon taps arrive from RowAdapter with the adapter position.
 * They go to the listener, and while none is set they are ignored.
 */
package app.music.ui;

import android.app.Activity;
import android.view.View;

import com.ralvoza.equalizerplayer.R;

import java.util.List;

import model.Artist;

/**
 * Artists with their song counts; a tap opens the artist, the more icon its songs menu.
 */
public class ArtistAdapter extends RowAdapter<Artist> {
    public interface OnItemClickListener {
        void onItemClick(int position);

        void onMoreClick(int position, View view);
    }

    private OnItemClickListener listener;

    public ArtistAdapter(Activity activity, List<Artist> items) {
        super(activity, items);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void bind(Holder holder, Artist item) {
        holder.icon.setImageResource(R.drawable.ic_mp_artist_list);
        holder.title.setText(item.getName());
        holder.subtitle.setText(songCount(item.getSongCount()));
        // Hidden in every artist row, so a recycled holder never shows a count.
        holder.count.setVisibility(View.GONE);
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
