/*
 * Builds its layout in code and fills it from PlaybackManager's current song when the view is
 * created and each time the panel expands. The back and key-blocking hooks always decline, while
 * the three media keys are handled here.
 */
package fragments;

import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralvoza.equalizerplayer.R;

import app.session.PlaybackManager;
import app.util.ImageLoader;
import artwork.ArtworkPaths;
import model.Song;

/**
 * The full-screen player in the expanded now-playing panel: the song's cover, title and artist.
 * The panel's own controls sit below it. Back and keys are left to the home screen.
 */
public class PlayerFragment extends Fragment {
    private ImageView coverView;
    private TextView titleView;
    private TextView artistView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        // Converts 240 dp to pixels; at density 2.0 the cover is 480 by 480 px.
        int size = (int) (240 * getResources().getDisplayMetrics().density);
        coverView = new ImageView(inflater.getContext());
        root.addView(coverView, new LinearLayout.LayoutParams(size, size));
        titleView = new TextView(inflater.getContext());
        root.addView(titleView);
        artistView = new TextView(inflater.getContext());
        root.addView(artistView);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refresh();
    }

    /** Shows the current song again. */
    public void refresh() {
        // Before the view is created there is nothing to fill, so an early call from the panel
        // does nothing.
        if (titleView == null) return;
        Song song = PlaybackManager.getCurrentSong();
        // With no current song, the texts are cleared but the last cover stays.
        titleView.setText(song != null ? song.getTitle() : "");
        // Video songs show no artist line.
        artistView.setText(song != null && song.getType() != Song.TYPE_VIDEO ? song.getArtist() : "");
        if (song != null) {
            ImageLoader.load(requireContext(), ArtworkPaths.getArtworkPath(requireContext(), song.getAlbumId(), song.getId()),
                    R.drawable.default_cover, 240, coverView);
        }
    }

    public void onPanelExpanded() {
        refresh();
    }

    public boolean handleBackPressed() {
        // Returning false leaves back handling to the caller.
        return false;
    }

    public boolean isKeyBlocked() {
        return false;
    }

    /** Media keys play/pause, skip while the player is open. */
    public boolean handleKeyDown(int keyCode) {
        // Each handled key returns true so the caller stops processing it; any other key returns
        // false.
        switch (keyCode) {
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                PlaybackManager.togglePlayPause();
                return true;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                PlaybackManager.skip(true);
                return true;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                PlaybackManager.skip(false);
                return true;
        }
        return false;
    }
}
