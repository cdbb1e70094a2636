/*
 * Draws a list of lyric lines stacked vertically, with the shown line at the vertical centre in
 * white and the others in grey. When there are no lines it falls back to plain TextView drawing of
 * its own text. A vertical drag of more than half a line switches to dragging mode, in which the
 * dragged-to line is centred instead of the playing index. On ACTION_UP the listener gets that
 * line's time. Each line's text is cut to the view width once and kept in lyricCache.
 */
package com.ralvoza.equalizerplayer.lrc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lyricdata.LyricLine;

/**
 * The full lyric page: the lines around the current index, the current one highlighted. With no
 * lines it shows its text ("loading...", "not found"). Dragging picks a line (selectedLine); on
 * release the listener seeks to it.
 */
public class LyricView extends TextView {

    public interface OnLyricListener {
        void onLyricSeek(long time);
    }

    public boolean isDragging;
    /**
     * Holds a value only during a drag and goes back to -1 on release.
     */
    public int selectedLine = -1;
    /** Line texts cut to the view width, rebuilt on the next draw once cleared. */
    public final List<String> lyricCache = new ArrayList<>();

    private List<LyricLine> lines;
    private int index;
    private float downY;
    private int dragStartIndex;
    private OnLyricListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint current = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LyricView(Context context) {
        this(context, null);
    }

    public LyricView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float size = getTextSize();
        paint.setTextSize(size);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        current.setTextSize(size);
        current.setColor(Color.WHITE);
        current.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnLyricListener(OnLyricListener l) {
        listener = l;
    }

    public void setLyricList(List<LyricLine> list) {
        lines = list;
        // onDraw rebuilds the cache only when its size differs from the line count, so it is
        // cleared here in case the new list has the same number of lines.
        lyricCache.clear();
        invalidate();
    }

    public void setIndex(int index) {
        this.index = index;
        invalidate();
    }

    public int getIndex() {
        return index;
    }

    /**
     * For changes of width or text that keep the line count the same, which onDraw would otherwise
     * not notice.
     */
    public void refresh() {
        lyricCache.clear();
        invalidate();
    }

    private int shownIndex() {
        // While dragging, the picked line is centred and highlighted in place of the playing one.
        return isDragging && selectedLine >= 0 ? selectedLine : index;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (lines == null || lines.isEmpty()) {
            super.onDraw(canvas);
            return;
        }
        // An empty cache never matches a non-empty list, so clearing it is enough to force a
        // rebuild here.
        if (lyricCache.size() != lines.size()) {
            lyricCache.clear();
            for (LyricLine line : lines) {
                String t = line.getText() == null ? "" : line.getText();
                // Uses the TextView's own paint for measuring. The width is at least 1 so the cut
                // still works before the view has been laid out.
                lyricCache.add(TextUtils.ellipsize(t, getPaint(), Math.max(1, getWidth()), TextUtils.TruncateAt.END).toString());
            }
        }
        // Line spacing is 1.8 times the text size; onTouchEvent uses the same step to turn finger
        // movement into lines.
        float step = paint.getTextSize() * 1.8f;
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        int shown = shownIndex();
        for (int i = 0; i < lyricCache.size(); i++) {
            float y = centerY + (i - shown) * step;
            // Lines more than one step beyond the top or bottom edge are not drawn.
            if (y < -step || y > getHeight() + step) {
                continue;
            }
            canvas.drawText(lyricCache.get(i), x, y, i == shown ? current : paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (lines == null || lines.isEmpty()) {
            return super.onTouchEvent(event);
        }
        float step = paint.getTextSize() * 1.8f;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                // The drag counts from the playing index at touch-down, not from where an earlier
                // drag ended.
                dragStartIndex = index;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Once a drag has started it follows every move, even back inside the half-line
                // threshold.
                if (isDragging || Math.abs(event.getY() - downY) > step / 2) {
                    isDragging = true;
                    // Moving the finger up picks later lines. Example: step 36, start 5, finger 72
                    // px higher gives 5 - round(-2) = 7, then clamped to the first and last line.
                    int line = dragStartIndex - Math.round((event.getY() - downY) / step);
                    selectedLine = Math.max(0, Math.min(lines.size() - 1, line));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isDragging) {
                    isDragging = false;
                    // Only a real ACTION_UP seeks; ACTION_CANCEL just drops the pick.
                    if (selectedLine >= 0 && listener != null && event.getAction() == MotionEvent.ACTION_UP) {
                        listener.onLyricSeek(lines.get(selectedLine).getTime());
                    }
                    selectedLine = -1;
                    invalidate();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A touch that never became a drag is passed on as an ordinary click.
                    performClick();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
