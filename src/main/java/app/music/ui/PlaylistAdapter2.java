/*
 * Shows one mixed list of songs, artists and albums through a single row layout, choosing what to
 * fill in by the runtime class of each element. getItemViewType maps the class to a number, and
 * onBindViewHolder branches on that number, setting text, artwork and the visibility of the count
 * label and the more button for each kind. Every row reports taps by position to an optional
 * listener. Song rows also offer a more button that reports the song itself together with the
 * tapped view.
 */
package app.music.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import artwork.ArtworkPaths;
import model.Album;
import model.Artist;
import model.Song;
import app.util.ImageLoader;
import com.ralvoza.equalizerplayer.R;

import java.util.List;

public class PlaylistAdapter2 extends RecyclerView.Adapter<PlaylistAdapter2.PlaylistViewHolder> {

    /**
     * onItemClick receives the row position for any kind of row; onMoreClick is reached only from
     * song rows.
     */
    public interface PlaylistListener {
        void onItemClick(int position);
        void onMoreClick(Song song, View view);
    }

    private Context context;
    private List<Object> items;
    private PlaylistListener listener;

    public PlaylistAdapter2(Context context, List<Object> items) {
        this.context = context;
        this.items = items;
    }

    public void setListener(PlaylistListener listener) { this.listener = listener; }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Checks run in order: Song gives 0, Artist 1, Album 2, and any other object 3. The list must
     * be non-null whenever rows are present.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof Song) {
            return 0;
        } else if (items.get(position) instanceof Artist) {
            return 1;
        } else if (items.get(position) instanceof Album) {
            return 2;
        } else {
            return 3;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
    }

    @Override
    public PlaylistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All view types share one layout, so the binding code alone decides which parts show.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_playlist, parent, false);
        return new PlaylistViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PlaylistViewHolder holder, final int position) {
        // Type 3 matches no branch, so for those rows only the tap listener below is set.
        if (getItemViewType(position) == 0) {
            final Song song = (Song)items.get(position);
            holder.titleText.setText(song.getTitle());
            holder.subtitleText.setText(song.getArtist());

            String artworkPath = ArtworkPaths.getArtworkPath(context, song.getAlbumId(), song.getId());
            ImageLoader.load(context, artworkPath, R.drawable.ic_mp_song_list, 50, holder.icon);

            // Visibility is set in every branch because holders are reused across kinds; song rows
            // hide the count label and show the more button.
            holder.countText.setVisibility(View.GONE);
            holder.moreButton.setVisibility(View.VISIBLE);
            holder.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onMoreClick(song, view);
                    }
                }
            });
        } else if (getItemViewType(position) == 1) {
            Artist artist = (Artist)items.get(position);
            holder.titleText.setText(artist.getName());

            // This first value is replaced in both branches below. Counts above 1 take the plural
            // string, while 0 or 1 take the singular one. Example: 4 songs gives "4" followed
            // directly by the plural string, with no separator added here.
            String label = context.getResources().getString(R.string.music_eq_songs);
            if (artist.getSongCount() > 1) {
                label = artist.getSongCount() + context.getResources().getString(R.string.music_eq_songs);
            } else {
                label = artist.getSongCount() + context.getResources().getString(R.string.music_eq_song);
            }
            // Artist rows put the count in the subtitle, while album rows put their artist there
            // and the count in the separate count label.
            holder.subtitleText.setText(label);

            String artworkPath = ArtworkPaths.getArtistArtworkPath(context, artist.getId());
            ImageLoader.load(context, artworkPath, R.drawable.ic_mp_artist_list, 50, holder.icon);

            holder.countText.setVisibility(View.GONE);
            holder.moreButton.setVisibility(View.GONE);
        } else if (getItemViewType(position) == 2) {
            Album album = (Album)items.get(position);
            holder.titleText.setText(album.getName());
            holder.subtitleText.setText(album.getArtist());

            String label = context.getResources().getString(R.string.music_eq_songs);
            if (album.getSongCount() > 1) {
                label = album.getSongCount() + context.getResources().getString(R.string.music_eq_songs);
            } else {
                label = album.getSongCount() + context.getResources().getString(R.string.music_eq_song);
            }
            holder.countText.setText(label);

            String artworkPath = ArtworkPaths.getAlbumArtworkPath(context, album.getId());
            ImageLoader.load(context, artworkPath, R.drawable.ic_mp_album_list, 50, holder.icon);

            // Album rows are the only ones that show the count label.
            holder.countText.setVisibility(View.VISIBLE);
            holder.moreButton.setVisibility(View.GONE);
        }

        // Set for every row, whatever its kind, and reports the position captured at this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    public class PlaylistViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private ImageView moreButton;
        private TextView titleText;
        private TextView subtitleText;
        private TextView countText;

        public PlaylistViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.item_icon);
            moreButton = (ImageView) itemView.findViewById(R.id.item_more);
            titleText = (TextView) itemView.findViewById(R.id.item_title);
            subtitleText = (TextView) itemView.findViewById(R.id.item_subtitle);
            countText = (TextView) itemView.findViewById(R.id.item_num);
        }
    }
}
