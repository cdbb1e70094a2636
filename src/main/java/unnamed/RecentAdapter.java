/*
 * A SlideListAdapter whose row taps go to the listener's onRecentItemClick with the tapped track
 * and its position; binding and highlighting come from the base class.
 */
package unnamed;

import android.content.Context;

import com.ralvoza.equalizerplayer.model.Music;

import java.util.List;

/** The floating player's "Recently added" section. */
public class RecentAdapter extends SlideListAdapter {
    public RecentAdapter(Context context, List<Music> data) {
        super(context, data);
    }

    @Override
    protected void dispatch(MusicItemClickListener listener, Music music, int position) {
        listener.onRecentItemClick(music, position);
    }
}
