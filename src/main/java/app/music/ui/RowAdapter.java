/*
 * Base adapter for the library lists. It inflates one shared row layout, lets the subclass fill it
 * through bind, and routes row and more-icon taps to the subclass hooks with the position read at
 * tap time. It also installs a vertical layout manager on attach and formats song counts for the
 * subclasses.
 */
package app.music.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvoza.equalizerplayer.R;

import java.util.List;

/**
 * One row per item (icon, title, subtitle, count, more icon) in a vertical list; a tap and the more
 * icon go to the subclass's listener.
 */
public abstract class RowAdapter<T> extends RecyclerView.Adapter<RowAdapter.Holder> {
    protected final Activity activity;
    /**
     * Held by reference, not copied; the RecyclerView learns of changes only through notify calls.
     */
    protected final List<T> items;

    protected RowAdapter(Activity activity, List<T> items) {
        this.activity = activity;
        this.items = items;
    }

    protected abstract void bind(Holder holder, T item);

    protected abstract void onRowClick(int position);

    protected abstract void onRowMore(int position, View view);

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items != null ? items.size() : 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_playlist, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        bind(holder, items.get(position));
        // The listeners are set again on each bind, and getAdapterPosition is read only when the
        // view is tapped.
        holder.itemView.setOnClickListener(v -> onRowClick(holder.getAdapterPosition()));
        holder.more.setOnClickListener(v -> onRowMore(holder.getAdapterPosition(), v));
    }

    protected String songCount(int count) {
        // The plural text is used only above one, so 0 and 1 take the singular string and 3 takes
        // the plural. The number is joined to the resource text with nothing added between them.
        return count + activity.getString(count > 1 ? R.string.music_eq_songs : R.string.music_eq_song);
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon, more;
        final TextView title, subtitle, count;

        Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.item_icon);
            more = itemView.findViewById(R.id.item_more);
            title = itemView.findViewById(R.id.item_title);
            subtitle = itemView.findViewById(R.id.item_subtitle);
            count = itemView.findViewById(R.id.item_num);
        }
    }
}
