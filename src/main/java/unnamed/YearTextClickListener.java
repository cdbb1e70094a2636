package unnamed;

import android.os.RemoteException;

import com.ralvoza.equalizerplayer.MainActivity;

/** Reverb entry "large room": applies reverb preset 3 and marks it. */
public class YearTextClickListener implements android.view.View.OnClickListener {
    private final MainActivity activity;

    public YearTextClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.view.View v) {
        MusicPlayer player = MainActivity.getMusicPlayer(activity);
        if (player == null) {
            return;
        }
        try {
            player.setPreset(3);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        MainActivity.setPresetShort(activity, (short) 3);
    }
}
