/*
 * Seek bar listener for the floating player. While the user drags, the time label follows the
 * thumb. On release, the service seeks to the bar's progress in milliseconds.
 */
package unnamed;

import android.widget.SeekBar;

import com.ralvoza.equalizerplayer.slide.FloatingMusicPlayView;

/** The floating player's seek bar: the time follows the thumb, release seeks the service. */
public class SeekBarChangeHandler implements SeekBar.OnSeekBarChangeListener {
    private final FloatingMusicPlayView view;

    public SeekBarChangeHandler(FloatingMusicPlayView view) {
        this.view = view;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Progress is in milliseconds, so 125000 shows formatSeconds(125). Changes not made by
            // the user leave the label alone.
            FloatingMusicPlayView.getMusicTimeView(view).setText(TimeUtils.formatSeconds(progress / 1000) + " ");
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeks once, on release, not for every thumb position during the drag; a service must be
        // present at this point.
        FloatingMusicPlayView.getMusicService(view).seekTo(seekBar.getProgress());
    }
}
