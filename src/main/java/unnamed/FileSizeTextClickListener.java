package unnamed;

import android.os.RemoteException;

import com.ralvoza.equalizerplayer.MainActivity;

/** Reverb entry "small room": applies reverb preset 1 and marks it. */
public class FileSizeTextClickListener implements android.view.View.OnClickListener {
    private final MainActivity activity;

    public FileSizeTextClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.view.View v) {
        MusicPlayer player = MainActivity.getMusicPlayer(activity);
        if (player == null) {
            return;
        }
        try {
            player.setPreset(1);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        MainActivity.setPresetShort(activity, (short) 1);
    }
}
