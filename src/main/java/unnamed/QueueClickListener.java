/*
 * On click, builds a YouTube search URL from the current track's title and artist and starts an
 * ACTION_VIEW intent for it. Nothing happens when there is no player.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.RemoteException;

import com.ralvoza.equalizerplayer.MainActivity;

/** The music-video button: searches YouTube for the current song. */
public class QueueClickListener implements android.view.View.OnClickListener {
    private final MainActivity activity;

    public QueueClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.view.View v) {
        MusicPlayer player = MainActivity.getMusicPlayer(activity);
        if (player == null) {
            return;
        }
        try {
            // Uri.encode escapes the joined text: title "Song A" and artist "B" become
            // "Song%20A%20B".
            String q = Uri.encode(player.getTrackTitle() + " " + player.getArtist());
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/results?search_query=" + q)));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
