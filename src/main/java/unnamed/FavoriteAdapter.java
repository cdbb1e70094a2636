/*
 * Routes item clicks of this section to the listener's favourite callback, with the clicked song
 * and its position.
 */
package unnamed;

import android.content.Context;

import com.ralvoza.equalizerplayer.model.Music;

import java.util.List;

/** The floating player's "Favorites" section. */
public class FavoriteAdapter extends SlideListAdapter {
    public FavoriteAdapter(Context context, List<Music> data) {
        super(context, data);
    }

    @Override
    protected void dispatch(MusicItemClickListener listener, Music music, int position) {
        listener.onFavoriteItemClick(music, position);
    }
}
