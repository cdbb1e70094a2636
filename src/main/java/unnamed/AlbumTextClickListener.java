package unnamed;

import android.os.RemoteException;

import com.ralvoza.equalizerplayer.MainActivity;

/** Reverb entry "large hall": applies reverb preset 5 and marks it. */
public class AlbumTextClickListener implements android.view.View.OnClickListener {
    private final MainActivity activity;

    public AlbumTextClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.view.View v) {
        MusicPlayer player = MainActivity.getMusicPlayer(activity);
        if (player == null) {
            return;
        }
        try {
            player.setPreset(5);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        MainActivity.setPresetShort(activity, (short) 5);
    }
}
