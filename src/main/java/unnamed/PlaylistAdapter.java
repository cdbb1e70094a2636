/*
 * List adapter with two uses. Built with Music rows, its clicks go to onPlaylistItemClick. Its own
 * preset list is filled from the parallel NAMES and LEVELS tables on first request, and user
 * presets added later sit after the built-ins.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The equalizer preset store: the built-in presets, then the ones the user saved (this run).
 * Built with a track list it is also the floating player's "current queue" section.
 */
public class PlaylistAdapter extends SlideListAdapter {
    /**
     * Parallel to LEVELS: entry i of each belongs to the same preset, and each LEVELS row holds
     * five values.
     */
    private static final String[] NAMES = {"Normal", "Classical", "Dance", "Flat", "Folk", "Heavy Metal", "Hip Hop", "Jazz", "Pop", "Rock"};
    private static final int[][] LEVELS = {
            {300, 0, 0, 0, 300}, {500, 300, -200, 400, 400}, {600, 0, 200, 400, 100}, {0, 0, 0, 0, 0},
            {300, 0, 0, 200, -100}, {400, 100, 900, 300, 0}, {500, 300, 0, 100, 300}, {400, 200, -200, 200, 500},
            {-100, 200, 500, 100, -200}, {500, 300, -100, 300, 500}};
    private final List<EqualizerEntity> presets = new ArrayList<>();

    public PlaylistAdapter() {
    }

    public PlaylistAdapter(Context context, List<com.ralvoza.equalizerplayer.model.Music> data) {
        super(context, data);
    }

    @Override
    protected void dispatch(MusicItemClickListener listener, com.ralvoza.equalizerplayer.model.Music music, int position) {
        // Lets the shared SlideListAdapter click handling reach the playlist-specific callback.
        listener.onPlaylistItemClick(music, position);
    }

    public List<EqualizerEntity> getPresets(Context context) {
        // Filled lazily, so after clear() the next call restores only the built-ins and user
        // presets are gone.
        if (presets.isEmpty()) {
            initDefaults(context);
        }
        return presets;
    }

    /**
     * Appends without checking, so calling it on a filled list duplicates every built-in.
     */
    public void initDefaults(Context context) {
        for (int i = 0; i < NAMES.length; i++) {
            // Cloned so that editing one preset's levels never changes the static table shared by
            // all adapters.
            presets.add(new EqualizerEntity(NAMES[i], LEVELS[i].clone()));
        }
    }

    public void add(EqualizerEntity preset) {
        presets.add(preset);
    }

    public void clear() {
        presets.clear();
    }
}
