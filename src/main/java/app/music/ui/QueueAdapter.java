/*
 * Shows the play queue as song rows, highlighting the row at selectedPosition with accent colors
 * and an animated EffectView in place of the duration. Callers move the highlight with
 * setSelectedPosition and call refreshEffect when play state changes, because the bind step asks
 * PlaybackManager whether playback is running to start or stop the effect. Taps, long presses, the
 * close button and touches on the drag handle are all forwarded to an optional listener. When the
 * adapter is built locked, the close button and drag handle are hidden.
 */
package app.music.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import helpers.DurationFormatter;
import app.util.ImageLoader;
import com.fenvaro.musicplayer5.ui.view.EffectView;
import com.ralvoza.equalizerplayer.R;

import java.util.List;

public class QueueAdapter extends RecyclerView.Adapter<QueueAdapter.QueueViewHolder> {

    /**
     * onStartDrag gets the holder itself; the other calls get the position captured when the row
     * was bound.
     */
    public interface QueueListener {
        void onItemClick(int position);
        void onItemLongClick(int position);
        void onItemClose(int position);
        void onStartDrag(RecyclerView.ViewHolder viewHolder);
    }

    private Context context;
    private List<Song> songs;
    /**
     * Fixed at construction and read by each holder when it is created.
     */
    private boolean locked;
    /**
     * -1 means no row is highlighted.
     */
    private int selectedPosition = -1;
    private QueueListener listener;

    public QueueAdapter(Context context, List<Song> songs, boolean locked) {
        this.context = context;
        this.songs = songs;
        this.locked = locked;
    }

    public int getSelectedPosition() { return selectedPosition; }

    public void setListener(QueueListener listener) { this.listener = listener; }

    /**
     * Both notifications for the old row are sent before the field is overwritten. If the
     * assignment came first, the new row would be notified twice and the old row would keep its
     * highlight. Example: moving from 2 to 5 marks rows 2 and 5 changed, then stores 5.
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
     * Rebinds only the highlighted row, letting it start or stop its effect to match the current
     * play state.
     */
    public void refreshEffect() {
        notifyItemChanged(selectedPosition, R.id.item_effect);
    }

    @Override
    public int getItemCount() {
        return songs != null ? songs.size() : 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
    }

    @Override
    public QueueViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_queue, parent, false);
        return new QueueViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final QueueViewHolder holder, final int position) {
        // The list is non-null here, since a null list gives zero rows.
        final Song song = songs.get(position);
        holder.titleText.setText(song.getTitle());
        holder.artistText.setText(song.getArtist());
        holder.timeText.setText(DurationFormatter.format(song.getDuration()));

        String artworkPath = ArtworkPaths.getArtworkPath(context, song.getAlbumId(), song.getId());
        ImageLoader.load(context, artworkPath, R.drawable.ic_mp_song_list, 50, holder.icon);

        // Every property set in one branch is reset in the other, because a holder may show a
        // different row on its next bind.
        if (selectedPosition == position) {
            holder.titleText.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
            holder.artistText.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
            holder.timeText.setVisibility(View.GONE);
            holder.effectView.setVisibility(View.VISIBLE);
            if (PlaybackManager.isPlaying()) {
                holder.effectView.start();
            } else {
                holder.effectView.stop();
            }
        } else {
            // Fixed colors parsed from hex strings, used for rows that are not highlighted.
            holder.titleText.setTextColor(Color.parseColor("#def4f4f4"));
            holder.artistText.setTextColor(Color.parseColor("#8af4f4f4"));
            holder.timeText.setVisibility(View.VISIBLE);
            holder.effectView.setVisibility(View.GONE);
            holder.effectView.stop();
        }

        // Video entries hide the artist line; all other types show it.
        if (song.getType() == Song.TYPE_VIDEO) {
            holder.artistText.setVisibility(View.GONE);
        } else {
            holder.artistText.setVisibility(View.VISIBLE);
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
                // Returning true consumes the long press, so the row's click listener does not
                // also fire.
                return true;
            }
        });

        holder.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClose(position);
                }
            }
        });

        holder.dragHandle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the initial touch starts a drag, and returning false leaves the event
                // unconsumed so the handle's other touch handling still receives it.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (listener != null) {
                        listener.onStartDrag(holder);
                    }
                }
                return false;
            }
        });
    }

    public class QueueViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private ImageView closeButton;
        private ImageView dragHandle;
        private TextView titleText;
        private TextView artistText;
        private TextView timeText;
        private EffectView effectView;

        public QueueViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.item_icon);
            closeButton = (ImageView) itemView.findViewById(R.id.item_close);
            dragHandle = (ImageView) itemView.findViewById(R.id.item_drag);
            titleText = (TextView) itemView.findViewById(R.id.item_music);
            artistText = (TextView) itemView.findViewById(R.id.item_artist);
            timeText = (TextView) itemView.findViewById(R.id.item_time);
            effectView = (EffectView) itemView.findViewById(R.id.item_effect);

            // Listeners for these two views are still set at bind time, but hidden views receive
            // no taps.
            if (locked) {
                dragHandle.setVisibility(View.GONE);
                closeButton.setVisibility(View.GONE);
            }
        }
    }
}
