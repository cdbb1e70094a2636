/*
 * Checks TempoSeekBar's progress rules and touch handling on a bar whose max is 100, set through
 * the layout attributes. Every listener call is recorded in events as "start", as "stop", or as
 * the progress with " user" added when it came from a touch. Each test compares that list with the
 * calls it expects.
 */
package com.fenvaro.musicbase.tempo;

import static org.junit.Assert.*;

import android.os.SystemClock;
import android.view.MotionEvent;
import org.robolectric.RuntimeEnvironment;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TempoSeekBarTest {

    private final List<String> events = new ArrayList<>();

    private TempoSeekBar newBar() {
        TempoSeekBar bar = new TempoSeekBar(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R_ATTR_MAX, "100").build());
        bar.setOnSeekBarChangeListener(new TempoSeekBar.OnTempoSeekListener() {
            public void onStartTrackingTouch(TempoSeekBar seekBar) { events.add("start"); }
            public void onStopTrackingTouch(TempoSeekBar seekBar) { events.add("stop"); }
            public void onProgressChanged(TempoSeekBar seekBar, int progress, boolean fromUser) {
                events.add(progress + (fromUser ? " user" : ""));
            }
        });
        return bar;
    }

    private static final int R_ATTR_MAX = com.ralvoza.equalizerplayer.R.attr.max;

    @Test
    public void progressIsClampedAndReportedOnlyOnChange() {
        TempoSeekBar bar = newBar();
        bar.setProgress(0);
        // 150 is clamped to 100 and reported. Setting the same value again is not reported, and -5
        // is clamped to 0.
        bar.setProgress(150);
        bar.setProgress(150);
        bar.setProgress(-5);
        assertEquals(List.of("0", "100", "0"), events);
        bar.setProgress(80);
        // Lowering the max below the current progress pulls the progress down to the new max.
        bar.setMax(50);
        assertEquals(50, bar.getProgress());
    }

    @Test
    public void dragSetsProgressFromTouchAndIgnoresOutsidePushes() {
        TempoSeekBar bar = newBar();
        float density = bar.getResources().getDisplayMetrics().density;
        // The bar is taken to have 15 dp of padding on each side, rounded to pixels. The track is
        // then 300 px wide, and a touch 150 px in is its middle, 50 of 100.
        int padding = (int) (15 * density + 0.5f);
        bar.layout(0, 0, 300 + 2 * padding, 40);
        long t = SystemClock.uptimeMillis();
        bar.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, padding + 150, 5, 0));
        bar.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, padding + 150, 5, 0));
        // While a drag is in progress setProgress is ignored, so the bar stays at 50.
        bar.setProgress(10);
        assertEquals(50, bar.getProgress());
        bar.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, padding + 150, 5, 0));
        // The move at the same x as the down changes nothing, so 50 is reported only once.
        assertEquals(List.of("start", "50 user", "stop"), events);
    }
}
