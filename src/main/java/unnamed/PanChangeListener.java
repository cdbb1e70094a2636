/*
 * Drives stereo balance from a seek bar: user moves are saved and reported to PlaybackReporter.
 */
package unnamed;

import android.widget.SeekBar;

import com.ralvoza.equalizerplayer.MainActivity;

import playback.PlaybackReporter;

/** The balance bar: the service's player follows it; its position is kept (pref "pan_balance", 50 = centre). */
public class PanChangeListener implements SeekBar.OnSeekBarChangeListener {
    private final MainActivity activity;

    public PanChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // Only user drags count, so setting the bar's progress in code does not write the
        // preference or report back.
        if (fromUser) {
            PrefsUtil.put(activity, "pan_balance", progress);
            // Maps progress to the range -1 to 1 around 50. Example: 0 gives -1, 50 gives 0, 75
            // gives 0.5, 100 gives 1.
            PlaybackReporter.getInstance().reportBalance((progress - 50) / 50f);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }
}
