/*
 * Checks that MarkerView hands D-pad keys and touches to its MarkerListener. Each callback is
 * recorded as a string so that both the order and the step values can be compared.
 */
package com.fenvaro.musiccutter.ringtone;

import static org.junit.Assert.*;

import android.view.KeyEvent;
import android.view.MotionEvent;
import org.robolectric.RuntimeEnvironment;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MarkerViewTest {

    @Test
    public void keysAndTouchesReachTheListener() {
        List<String> calls = new ArrayList<>();
        MarkerView marker = new MarkerView(RuntimeEnvironment.getApplication(), null);
        KeyEvent key = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT);
        // With no listener set, the key is not handled and onKeyDown returns false.
        assertFalse(marker.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, key));
        marker.setListener(new MarkerView.MarkerListener() {
            public void onMarkerDraw() { calls.add("draw"); }
            public void onTouchUp(MarkerView m) { calls.add("up"); }
            public void onFocused(MarkerView m) { calls.add("focus"); }
            public void onMoveLeft(MarkerView m, int v) { calls.add("left" + v); }
            public void onMoveRight(MarkerView m, int v) { calls.add("right" + v); }
            public void onKeyReleased() { calls.add("released"); }
            public void onCenterPressed(MarkerView m) { calls.add("center"); }
            public void onTouchDown(MarkerView m, float x) { calls.add("down" + (int) x); }
            public void onTouchDrag(MarkerView m, float x) { calls.add("drag" + (int) x); }
        });
        // Five presses left report a step of 1 four times and 2 on the fifth. The next press right
        // reports 2, so the step keeps growing across a change of direction.
        for (int i = 0; i < 5; i++) marker.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, key);
        assertTrue(marker.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, key));
        // Key up reports the release and passes no marker.
        marker.onKeyUp(KeyEvent.KEYCODE_DPAD_RIGHT, key);
        assertTrue(marker.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, key));
        // The touch x is passed through as is: down at 12, then the drag and the up at 30.
        marker.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 12, 0, 0));
        marker.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 30, 0, 0));
        marker.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 30, 0, 0));
        assertEquals(List.of("left1", "left1", "left1", "left1", "left2", "right2", "released",
                "center", "down12", "drag30", "up"), calls);
    }
}
