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

import model.Genre;

/**
 * User playlists, one row each; a tap reports the row, the more icon its menu.
 */
public class PlaylistAdapter extends RecyclerView.Adapter<PlaylistAdapter.PlaylistViewHolder> {
    public interface ItemListener {
        void onItemClick(int position);

        default void onItemMenu(int position, View anchorView) {
        }
    }

    private final Activity activity;
    private final List<Genre> playlists;
    private ItemListener listener;

    public PlaylistAdapter(Activity activity, List<Genre> playlists) {
        this.activity = activity;
        this.playlists = playlists;
    }

    public void setItemListener(ItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return playlists != null ? playlists.size() : 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
    }

    @Override
    public PlaylistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PlaylistViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_playlist, parent, false));
    }

    @Override
    public void onBindViewHolder(PlaylistViewHolder holder, int position) {
        holder.icon.setImageResource(R.drawable.ic_mp_song_list);
        holder.title.setText(playlists.get(position).getName());
        holder.subtitle.setVisibility(View.GONE);
        holder.count.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onItemClick(holder.getAdapterPosition());
        });
        holder.more.setOnClickListener(v -> {
            if (listener != null) listener.onItemMenu(holder.getAdapterPosition(), v);
        });
    }

    static class PlaylistViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon, more;
        final TextView title, subtitle, count;

        PlaylistViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.item_icon);
            more = itemView.findViewById(R.id.item_more);
            title = itemView.findViewById(R.id.item_title);
            subtitle = itemView.findViewById(R.id.item_subtitle);
            count = itemView.findViewById(R.id.item_num);
        }
    }
}
