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

import model.Album;

/**
 * Albums with artist and song count; a tap opens the album, the more icon its songs menu.
 */
public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.Holder> {
    public interface OnItemClickListener {
        void onItemClick(int position);

        void onMoreClick(int position, View view);
    }

    private final Activity activity;
    private final List<Album> items;
    private OnItemClickListener listener;

    public AlbumAdapter(Activity activity, List<Album> items) {
        this.activity = activity;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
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
        Album item = items.get(position);
        holder.icon.setImageResource(R.drawable.ic_mp_album_list);
        holder.title.setText(item.getName());
        holder.subtitle.setText(item.getArtist());
        holder.count.setText(songCount(item.getSongCount()));
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onItemClick(holder.getAdapterPosition());
        });
        holder.more.setOnClickListener(v -> {
            if (listener != null) listener.onMoreClick(holder.getAdapterPosition(), v);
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
