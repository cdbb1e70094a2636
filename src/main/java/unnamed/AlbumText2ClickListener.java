package unnamed;

import android.os.RemoteException;

import com.ralvoza.equalizerplayer.MainActivity;

/** Reverb entry "medium room": applies reverb preset 2 and marks it. */
public class AlbumText2ClickListener implements android.view.View.OnClickListener {
    private final MainActivity activity;

    public AlbumText2ClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.view.View v) {
        MusicPlayer player = MainActivity.getMusicPlayer(activity);
        if (player == null) {
            return;
        }
        try {
            player.setPreset(2);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        MainActivity.setPresetShort(activity, (short) 2);
    }
}
