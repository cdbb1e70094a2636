/*
 * SlideListAdapter subclass whose only change is sending item clicks to the listener's
 * onAllMusicItemClick, with the music item and its position.
 */
package unnamed;

import android.content.Context;

import com.ralvoza.equalizerplayer.model.Music;

import java.util.List;

/** The floating player's "All music" section. */
public class AllMusicAdapter extends SlideListAdapter {
    public AllMusicAdapter(Context context, List<Music> data) {
        super(context, data);
    }

    @Override
    protected void dispatch(MusicItemClickListener listener, Music music, int position) {
        listener.onAllMusicItemClick(music, position);
    }
}
