/*
 * Base RecyclerView adapter for the floating player's track sections. Each row is a padded
 * TextView with the track title, white normally and yellow at the highlighted position. Subclasses
 * decide only which listener callback a tap reaches, through dispatch. setData and highlight both
 * redraw the whole list.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvoza.equalizerplayer.model.Music;

import java.util.List;

/** A section list of the floating player: one title row per track, the playing row marked. */
public abstract class SlideListAdapter extends RecyclerView.Adapter<SlideListAdapter.Holder> {
    protected Context context;
    protected List<Music> data;
    protected MusicItemClickListener listener;
    /** The marked row, or -1. */
    public int highlighted = -1;

    /**
     * Leaves context and data null; getItemCount reports 0 until setData supplies a list.
     */
    protected SlideListAdapter() {
    }

    protected SlideListAdapter(Context context, List<Music> data) {
        this.context = context;
        this.data = data;
    }

    /** Tells the listener of a tap on this section's row. */
    protected abstract void dispatch(MusicItemClickListener listener, Music music, int position);

    /**
     * Marks by position; turning it off clears the mark whatever position is passed in.
     */
    public void highlight(boolean on, int position, int audioId) {
        highlighted = on ? position : -1;
        notifyDataSetChanged();
    }

    public void setData(List<Music> list) {
        data = list;
        notifyDataSetChanged();
    }

    public void setItemClickListener(MusicItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        // Padding is in pixels, not dp, so it looks smaller on denser screens.
        view.setPadding(24, 16, 24, 16);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        final Music music = data.get(position);
        holder.title.setText(music.getTitle());
        // The colour is set on every bind so a recycled row never keeps the yellow from an old
        // highlight.
        holder.title.setTextColor(position == highlighted ? Color.YELLOW : Color.WHITE);
        // A new listener is set on each bind. It reads the holder's current adapter position, so
        // taps stay correct after items move without a rebind.
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Falls back to the bound position when the holder has no adapter position
                // (NO_POSITION).
                int pos = holder.getAdapterPosition() != RecyclerView.NO_POSITION ? holder.getAdapterPosition() : position;
                // A stale position at or past the list size, for example after the list shrank, is
                // ignored instead of reading out of range.
                if (listener != null && pos < getItemCount()) {
                    dispatch(listener, data.get(pos), pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final TextView title;

        Holder(TextView view) {
            super(view);
            title = view;
        }
    }
}
