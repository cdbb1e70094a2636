package unnamed;

import android.os.RemoteException;

import com.ralvoza.equalizerplayer.MainActivity;

/** Reverb entry "plate": applies reverb preset 6 and marks it. */
public class BitrateTextClickListener implements android.view.View.OnClickListener {
    private final MainActivity activity;

    public BitrateTextClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.view.View v) {
        MusicPlayer player = MainActivity.getMusicPlayer(activity);
        if (player == null) {
            return;
        }
        try {
            player.setPreset(6);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        MainActivity.setPresetShort(activity, (short) 6);
    }
}
