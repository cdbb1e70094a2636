package com.ralvoza.equalizerplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/** The left/right balance bar: 0 is full left, the middle centred, max full right. */
public class PanBar extends SeekBar {
    public PanBar(Context context) {
        this(context, null);
    }

    public PanBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(100);
        setProgress(50);
    }
}
