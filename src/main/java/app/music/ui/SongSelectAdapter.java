/*
 * Shows playlists as checkable rows and keeps the selection as a list of playlist ids, independent
 * of row positions. A row tap flips that id, redraws the row and reports the new selection count.
 * toggleSelectAll and the getters derive their answers from the same id list, matched against
 * items at call time.
 */
package app.music.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvoza.equalizerplayer.R;

import java.util.ArrayList;
import java.util.List;

import model.Genre;

/**
 * Checkable playlist rows for bulk deletion. The selection is kept here by playlist id; every
 * change is reported with the new selection size.
 */
public class SongSelectAdapter extends RecyclerView.Adapter<SongSelectAdapter.Holder> {
    public interface SelectionListener {
        void onSelectionChanged(int size);
    }

    private final Activity activity;
    private final List<Genre> items;
    /**
     * Ids rather than positions, so the selection stays with a playlist even when rows move.
     */
    private final List<Long> selectedIds = new ArrayList<>();
    private SelectionListener listener;

    public SongSelectAdapter(Activity activity, List<Genre> items) {
        this.activity = activity;
        this.items = items;
    }

    public void setSelectionListener(SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * False for an empty list, so select-all stays unchecked with nothing to select.
     */
    public boolean isAllSelected() {
        return !items.isEmpty() && getSelectedSongs().size() == items.size();
    }

    public List<Genre> getSelectedSongs() {
        List<Genre> selected = new ArrayList<>();
        for (Genre genre : items) {
            // The result keeps the order of items, not the order of selection.
            if (selectedIds.contains(genre.getId())) selected.add(genre);
        }
        return selected;
    }

    /**
     * All selected becomes none; anything else becomes all.
     */
    public void toggleSelectAll() {
        // Read before the clear, so 3 of 3 selected clears to 0, while 2 of 3 selects all 3.
        boolean all = isAllSelected();
        selectedIds.clear();
        if (!all) {
            for (Genre genre : items) selectedIds.add(genre.getId());
        }
        // A full refresh because any number of checks changed; no listener call is made here.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_track_bulk, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Genre genre = items.get(position);
        holder.icon.setImageResource(R.drawable.ic_mp_song_list);
        holder.title.setText(genre.getName());
        holder.check.setChecked(selectedIds.contains(genre.getId()));
        holder.itemView.setOnClickListener(v -> {
            // remove returns false when the id was absent, so one call either unselects the
            // playlist or, failing that, selects it.
            if (!selectedIds.remove(genre.getId())) selectedIds.add(genre.getId());
            // Only this row is redrawn, using the position read at tap time.
            notifyItemChanged(holder.getAdapterPosition());
            if (listener != null) listener.onSelectionChanged(selectedIds.size());
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final CheckBox check;
        final ImageView icon;
        final TextView title;

        Holder(View itemView) {
            super(itemView);
            check = itemView.findViewById(R.id.item_check);
            icon = itemView.findViewById(R.id.item_icon);
            title = itemView.findViewById(R.id.item_music);
        }
    }
}
