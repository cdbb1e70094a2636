/*
 * Single-line text view that shows the text of one lyric line from a list it is given. setIndex
 * ignores a missing list or an out-of-range index and keeps whatever text was there. clear drops
 * both the list and the text, while reset blanks only the text and keeps the list for later
 * setIndex calls.
 */
package com.ralvoza.equalizerplayer.lrc;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.List;

import lyricdata.LyricLine;

/** The one-line lyric under the controls: shows the line at the current index. */
public class OneLyricView extends TextView {
    private List<LyricLine> lines;

    public OneLyricView(Context context) {
        this(context, null);
    }

    public OneLyricView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
    }

    public void setLyricList(List<LyricLine> list) {
        lines = list;
    }

    public void setIndex(int index) {
        if (lines != null && index >= 0 && index < lines.size()) {
            setText(lines.get(index).getText());
        }
    }

    public void clear() {
        lines = null;
        setText("");
    }

    public void reset() {
        setText("");
    }
}
