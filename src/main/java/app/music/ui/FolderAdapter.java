/*
 * Fills the shared RowAdapter row for song folders: folder icon, name, full path as subtitle and
 * the pluralised number of songs from musicCount. Row taps and more-icon taps come from RowAdapter
 * with the adapter position. They are forwarded to the item listener, and while none is set they
 * are ignored.
 */
package app.music.ui;

import android.app.Activity;
import android.view.View;

import com.ralvoza.equalizerplayer.R;

import java.util.List;

import model.Folder;

/**
 * Song folders with path and song count; a tap opens the folder, the more icon its songs menu.
 */
public class FolderAdapter extends RowAdapter<Folder> {
    public interface ItemListener {
        void onItemClick(int position);

        /**
         * view is the tapped more icon, which anchors the songs menu.
         */
        void onItemMenu(int position, View view);
    }

    private ItemListener listener;

    public FolderAdapter(Activity activity, List<Folder> items) {
        super(activity, items);
    }

    public void setItemListener(ItemListener listener) {
        this.listener = listener;
    }

    @Override
    protected void bind(Holder holder, Folder item) {
        holder.icon.setImageResource(R.drawable.no_folder);
        holder.title.setText(item.getName());
        holder.subtitle.setText(item.getPath());
        holder.count.setText(songCount(item.musicCount()));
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
