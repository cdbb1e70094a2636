/*
 * Lists equalizer presets with the applied one shown in the accent colour. setItems replaces the
 * list and setSelectedIndex moves the highlight, and both redraw every row. Row taps and
 * delete-icon taps report the position read at tap time to the item listener.
 */
package app.music.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvoza.equalizerplayer.R;

import java.util.List;

import app.equalizer.PresetItem;

/**
 * Equalizer presets; the applied one is highlighted. Tapping a row applies it, its delete icon
 * deletes it.
 */
public class PresetAdapter extends RecyclerView.Adapter<PresetAdapter.PresetViewHolder> {
    public interface ItemListener {
        void onItemApplied(int position);

        void onItemDelete(int position);
    }

    private final Activity activity;
    private List<PresetItem> items;
    /**
     * The value -1 highlights no row; any other value is compared with each bound position.
     */
    private int selectedIndex = -1;
    private ItemListener listener;

    public PresetAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setItems(List<PresetItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        // Rebinds every row so both the old and the new highlight are redrawn.
        notifyDataSetChanged();
    }

    public void setItemListener(ItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Zero until setItems is first called.
        return items != null ? items.size() : 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Installs a vertical LinearLayoutManager on attach, replacing any layout manager the host
        // set.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
    }

    @Override
    public PresetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PresetViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_preset, parent, false));
    }

    @Override
    public void onBindViewHolder(PresetViewHolder holder, int position) {
        holder.title.setText(items.get(position).getName());
        // Both branches set a colour, so a recycled row never keeps another row's accent.
        holder.title.setTextColor(ContextCompat.getColor(activity, position == selectedIndex ? R.color.colorAccent : R.color.list_title));
        holder.itemView.setOnClickListener(v -> {
            // The position is read when tapped, not captured at bind, so it stays right after rows
            // move.
            if (listener != null) listener.onItemApplied(holder.getAdapterPosition());
        });
        holder.delete.setOnClickListener(v -> {
            if (listener != null) listener.onItemDelete(holder.getAdapterPosition());
        });
    }

    static class PresetViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final ImageView delete;

        PresetViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.item_title);
            delete = itemView.findViewById(R.id.item_delete);
        }
    }
}
