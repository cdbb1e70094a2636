/*
 * SeekBar from 0 to 100 that starts at the stored "pan_balance" value, or 50 when none is stored.
 */
package com.ralvoza.equalizerplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import unnamed.PrefsUtil;

/** The left/right balance bar: 0 is full left, the middle centred, max full right; it starts where it was left. */
public class PanBar extends SeekBar {
    public PanBar(Context context) {
        this(context, null);
    }

    public PanBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(100);
        // The stored value must be an Integer, or the cast throws.
        setProgress((Integer) PrefsUtil.get(context, "pan_balance", 50));
    }
}
