/*
 * Click handler bound to one reverb preset number. It sends that number to the music player, then
 * stores it on the activity as a short.
 */
package unnamed;

import android.os.RemoteException;

import com.ralvoza.equalizerplayer.MainActivity;

/** A reverb entry of the older main screen: applies its reverb preset and marks it. */
public class ReverbClickListener implements android.view.View.OnClickListener {
    private final MainActivity activity;
    private final int preset;

    public ReverbClickListener(MainActivity activity, int preset) {
        this.activity = activity;
        this.preset = preset;
    }

    @Override
    public void onClick(android.view.View v) {
        MusicPlayer player = MainActivity.getMusicPlayer(activity);
        // With no player, nothing is applied and nothing is marked.
        if (player == null) {
            return;
        }
        try {
            player.setPreset(preset);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // This runs even after a RemoteException, so the mark can change while the player keeps
        // its old reverb. The cast keeps only the low 16 bits.
        MainActivity.setPresetShort(activity, (short) preset);
    }
}
