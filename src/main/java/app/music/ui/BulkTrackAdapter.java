/*
 * Shows a list of songs as checkable rows and keeps the selection on each Song's own selected
 * flag, not in the adapter. Row taps flip that flag and report the position to an optional
 * listener. selectById, toggleAll, getSelectedTracks, areAllSelected and findPositionById read or
 * rewrite the same flags across the whole list. The list is held by reference, so flag changes
 * made here are seen by any other holder of that list, and a null list behaves as an empty one.
 */
package app.music.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import artwork.ArtworkPaths;
import model.Song;
import helpers.DurationFormatter;
import app.util.ImageLoader;
import com.ralvoza.equalizerplayer.R;

import java.util.ArrayList;
import java.util.List;

public class BulkTrackAdapter extends RecyclerView.Adapter<BulkTrackAdapter.BulkTrackViewHolder> {

    /**
     * Called after a row tap has already flipped that song's flag, so the receiver can read the
     * new state.
     */
    public interface BulkTrackListener {
        void onItemChecked(int position);
    }

    private Context context;
    private List<Song> tracks;
    private BulkTrackListener listener;

    public BulkTrackAdapter(Context context, List<Song> tracks) {
        this.context = context;
        this.tracks = tracks;
    }

    /**
     * Returns a new list of the flagged songs in list order; it is empty, not null, when the list
     * is null or nothing is selected.
     */
    public List<Song> getSelectedTracks() {
        List<Song> selected = new ArrayList<>();
        if (tracks != null) {
            for (Song track : tracks) {
                if (track.isSelected()) {
                    selected.add(track);
                }
            }
        }
        return selected;
    }

    /**
     * Linear scan that returns the index of the first song with the given id, or -1 when none
     * matches or the list is null.
     */
    public int findPositionById(long id) {
        if (tracks != null) {
            for (int i = 0; i < tracks.size(); i++) {
                if (tracks.get(i).getId() == id) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * An empty list counts as all selected, because the loop never finds an unselected song; only
     * a null list gives false.
     */
    public boolean areAllSelected() {
        if (tracks != null) {
            for (Song track : tracks) {
                if (!track.isSelected()) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public void setListener(BulkTrackListener listener) { this.listener = listener; }

    /**
     * Leaves selected exactly the songs whose id equals the given one and clears the rest, so an
     * id that matches nothing clears the whole selection; every row is redrawn, even when the list
     * is null.
     */
    public void selectById(long id) {
        if (tracks != null) {
            for (int i = 0; i < tracks.size(); i++) {
                Song track = tracks.get(i);
                track.setSelected(track.getId() == id);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Example: with three songs of which two are selected, areAllSelected is false, so all three
     * become selected; a second call clears all three. An empty list counts as all selected, so
     * for it this only triggers a redraw.
     */
    public void toggleAll() {
        if (tracks != null) {
            if (areAllSelected()) {
                for (Song track : tracks) {
                    track.setSelected(false);
                }
            } else {
                for (Song track : tracks) {
                    track.setSelected(true);
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return tracks != null ? tracks.size() : 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Installs a vertical LinearLayoutManager on every attach, replacing any layout manager
        // the host set before.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
    }

    @Override
    public BulkTrackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_track_bulk, parent, false);
        return new BulkTrackViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final BulkTrackViewHolder holder, final int position) {
        // The list is non-null here, since getItemCount reports zero rows for a null list.
        final Song track = tracks.get(position);
        holder.titleText.setText(track.getTitle());
        holder.artistText.setText(track.getArtist());
        holder.timeText.setText(DurationFormatter.format(track.getDuration()));

        String artworkPath = ArtworkPaths.getArtworkPath(context, track.getAlbumId(), track.getId());
        ImageLoader.load(context, artworkPath, R.drawable.ic_mp_song_list, 50, holder.icon);

        // The check box only mirrors the flag, and it is set on each bind because holders are
        // reused for other songs.
        holder.checkBox.setChecked(track.isSelected());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the flag on the model first so the rebind that follows draws the new
                // state, then tells the listener the position captured at bind time.
                track.setSelected(!track.isSelected());
                // rebind only the check box of this row
                notifyItemChanged(position, R.id.item_check);
                if (listener != null) {
                    listener.onItemChecked(position);
                }
            }
        });
    }

    public class BulkTrackViewHolder extends RecyclerView.ViewHolder {

        private CheckBox checkBox;
        private ImageView icon;
        private TextView titleText;
        private TextView artistText;
        private TextView timeText;

        public BulkTrackViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.item_check);
            icon = (ImageView) itemView.findViewById(R.id.item_icon);
            titleText = (TextView) itemView.findViewById(R.id.item_music);
            artistText = (TextView) itemView.findViewById(R.id.item_artist);
            timeText = (TextView) itemView.findViewById(R.id.item_time);
        }
    }
}
