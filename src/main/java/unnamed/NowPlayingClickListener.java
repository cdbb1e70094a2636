/*
 * Turns a tap on a now-playing row into NowPlayingRecyclerActivity.openTrack for that row.
 */
package unnamed;

import android.view.View;

import com.ralvoza.equalizerplayer.ui.NowPlayingRecyclerActivity;

/** A click on a now-playing row opens its popup menu. */
public class NowPlayingClickListener implements View.OnClickListener {
    private final NowPlayingRecyclerActivity activity;

    public NowPlayingClickListener(NowPlayingRecyclerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The row position travels in the view's tag; views whose tag is not an Integer are
        // ignored.
        if (v.getTag() instanceof Integer) NowPlayingRecyclerActivity.openTrack(activity, activity, v, (Integer) v.getTag());
    }
}
