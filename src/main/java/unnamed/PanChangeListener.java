package unnamed;

import android.widget.SeekBar;

import com.ralvoza.equalizerplayer.MainActivity;

/** The balance bar: its position is kept (pref "pan_balance", 50 = centre). */
public class PanChangeListener implements SeekBar.OnSeekBarChangeListener {
    private final MainActivity activity;

    public PanChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        if (fromUser) {
            PrefsUtil.put(activity, "pan_balance", progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }
}
