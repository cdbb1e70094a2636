/*
 * Shows songs as rows with artwork, title, artist and duration, highlighting the row at
 * selectedPosition with accent colors and an EffectView animation that runs only while
 * PlaybackManager reports playback. Callers move the highlight with setSelectedPosition, refresh
 * it with refreshEffect and look up rows with findPositionById. Positions that PositionUtils marks
 * get view type 1009 and use the same layout, but their bind step also passes the row's
 * native_ad_layout container to EffectBinder. Taps, long presses and the more button forward the
 * bound position to an optional listener.
 */
package app.music.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import artwork.ArtworkPaths;
import model.Song;
import app.session.PlaybackManager;
import app.ui.res.EffectBinder;
import app.util.ImageLoader;
import app.util.PositionUtils;
import helpers.DurationFormatter;
import com.fenvaro.musicplayer5.ui.view.EffectView;
import com.ralvoza.equalizerplayer.R;

import java.util.List;

public class TrackAdapter extends RecyclerView.Adapter<TrackAdapter.TrackViewHolder> {

    public interface TrackListener {
        void onItemClick(int position);
        void onItemLongClick(int position);
        void onMoreClick(int position, View view);
    }

    private Context context;
    private List<Song> tracks;
    private int selectedPosition = -1;
    private TrackListener listener;

    public TrackAdapter(Context context, List<Song> tracks) {
        this.context = context;
        this.tracks = tracks;
    }

    /**
     * Linear scan that returns the first index whose song id matches, or -1 when none does or the
     * list is null.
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

    public int getSelectedPosition() { return selectedPosition; }

    public void setListener(TrackListener listener) { this.listener = listener; }

    /**
     * Both old-row notifications go out before selectedPosition is replaced. Reversing the order
     * would notify the new row twice and leave the old highlight in place. Example: moving from 3
     * to 4 redraws rows 3 and 4, then stores 4.
     */
    public void setSelectedPosition(int position) {
        // partial rebinds keyed by view id for the old and new rows
        notifyItemChanged(selectedPosition, R.id.item_effect);
        notifyItemChanged(selectedPosition, R.id.item_time);
        notifyItemChanged(position, R.id.item_effect);
        notifyItemChanged(position, R.id.item_time);
        selectedPosition = position;
    }

    /**
     * Redraws the highlighted row so its effect starts or stops to match the current play state.
     */
    public void refreshEffect() {
        notifyItemChanged(selectedPosition, R.id.item_effect);
    }

    @Override
    public int getItemCount() {
        return tracks != null ? tracks.size() : 0;
    }

    /**
     * Unmarked rows keep the superclass's default type. onCreateViewHolder ignores the type and
     * inflates the same layout for both.
     */
    @Override
    public int getItemViewType(int position) {
        // rows that also carry a native ad get their own view type
        if (PositionUtils.isAdPosition(position, getItemCount())) {
            return 1009;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
    }

    @Override
    public TrackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_track, parent, false);
        return new TrackViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final TrackViewHolder holder, final int position) {
        Song track = tracks.get(position);
        holder.titleText.setText(track.getTitle());
        holder.artistText.setText(track.getArtist());
        holder.timeText.setText(DurationFormatter.format(track.getDuration()));

        String artworkPath = ArtworkPaths.getArtworkPath(context, track.getAlbumId(), track.getId());
        ImageLoader.load(context, artworkPath, R.drawable.ic_mp_song_list, 50, holder.icon);

        // Each branch resets what the other sets, since holders are reused for different rows; the
        // duration text stays visible in both.
        if (selectedPosition == position) {
            holder.titleText.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
            holder.artistText.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
            holder.effectView.setVisibility(View.VISIBLE);
            if (PlaybackManager.isPlaying()) {
                holder.effectView.start();
            } else {
                holder.effectView.stop();
            }
        } else {
            holder.titleText.setTextColor(ContextCompat.getColor(context, R.color.list_title));
            holder.artistText.setTextColor(ContextCompat.getColor(context, R.color.list_subtitle));
            // INVISIBLE keeps the effect view's space in the layout, unlike GONE.
            holder.effectView.setVisibility(View.INVISIBLE);
            holder.effectView.stop();
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (listener != null) {
                    listener.onItemLongClick(position);
                }
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });

        holder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onMoreClick(position, view);
                }
            }
        });

        // Uses the holder's own type, which getItemViewType assigned when the holder was created.
        if (holder.getItemViewType() == 1009) {
            EffectBinder.bind(context, holder.adContainer);
        }
    }

    public class TrackViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private ImageView moreButton;
        private TextView titleText;
        private TextView artistText;
        private TextView timeText;
        private EffectView effectView;
        /**
         * Looked up in every holder, but used only for rows of type 1009.
         */
        private ViewGroup adContainer;

        public TrackViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.item_icon);
            moreButton = (ImageView) itemView.findViewById(R.id.item_more);
            titleText = (TextView) itemView.findViewById(R.id.item_music);
            artistText = (TextView) itemView.findViewById(R.id.item_artist);
            timeText = (TextView) itemView.findViewById(R.id.item_time);
            effectView = (EffectView) itemView.findViewById(R.id.item_effect);
            adContainer = (ViewGroup) itemView.findViewById(R.id.native_ad_layout);
        }
    }
}
