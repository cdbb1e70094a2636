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

import model.Folder;

/**
 * Song folders with path and song count; a tap opens the folder, the more icon its songs menu.
 */
public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.Holder> {
    public interface ItemListener {
        void onItemClick(int position);

        void onItemMenu(int position, View view);
    }

    private final Activity activity;
    private final List<Folder> items;
    private ItemListener listener;

    public FolderAdapter(Activity activity, List<Folder> items) {
        this.activity = activity;
        this.items = items;
    }

    public void setItemListener(ItemListener listener) {
        this.listener = listener;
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
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_playlist, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Folder item = items.get(position);
        holder.icon.setImageResource(R.drawable.no_folder);
        holder.title.setText(item.getName());
        holder.subtitle.setText(item.getPath());
        holder.count.setText(songCount(item.musicCount()));
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onItemClick(holder.getAdapterPosition());
        });
        holder.more.setOnClickListener(v -> {
            if (listener != null) listener.onItemMenu(holder.getAdapterPosition(), v);
        });
    }

    private String songCount(int count) {
        return count + activity.getString(count > 1 ? R.string.music_eq_songs : R.string.music_eq_song);
    }

    static class Holder extends RecyclerView.ViewHolder {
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
