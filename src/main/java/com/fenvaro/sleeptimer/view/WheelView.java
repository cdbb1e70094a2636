/*
 * Draws a list of strings in rows twice the text size tall. The selected string is in the middle,
 * with offset rows above and below in the normal colour, and the measured height fits exactly 2 ×
 * offset + 1 rows. A drag adds the rounded number of rows moved since touch-down to the index held
 * at touch-down, and every change goes through setSelectedIndex, which clamps it.
 */
package com.fenvaro.sleeptimer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker: the selected item in the middle, offset items visible above and below it.
 * Dragging by one row height moves the selection by one item.
 */
public class WheelView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> items = new ArrayList<>();
    /**
     * Rows shown on each side of the selection; because it changes the measured height, its setter
     * calls requestLayout.
     */
    private int offset = 1;
    private int selectedIndex;
    private int selectedColor = Color.BLACK;
    private int normalColor = Color.GRAY;
    private float downY;
    private int downIndex;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setColors(int selected, int normal) {
        selectedColor = selected;
        normalColor = normal;
        invalidate();
    }

    public void setOffset(int offset) {
        this.offset = offset;
        requestLayout();
    }

    public void setItems(List<String> items) {
        // Null becomes an empty list. Re-applying the old index clamps it to the new size, so
        // index 7 on a 5-item list becomes 4.
        this.items = items != null ? items : new ArrayList<>();
        setSelectedIndex(selectedIndex, false);
    }

    /**
     * Out-of-range indexes are clamped to the list; smooth has no visible effect here.
     */
    public void setSelectedIndex(int index, boolean smooth) {
        // An empty list keeps index 0 even though there is no item; onDraw then skips every row.
        selectedIndex = items.isEmpty() ? 0 : Math.max(0, Math.min(items.size() - 1, index));
        invalidate();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    private float rowHeight() {
        return paint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With offset 1 and 36 px text, rows are 72 px and the view asks for 216 px.
        int height = (int) (rowHeight() * (offset * 2 + 1));
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float row = rowHeight();
        for (int i = -offset; i <= offset; i++) {
            int index = selectedIndex + i;
            if (index < 0 || index >= items.size()) continue;
            paint.setColor(i == 0 ? selectedColor : normalColor);
            // Slot i + offset counts from the top, and the baseline sits 0.65 of a row into the
            // slot.
            canvas.drawText(items.get(index), getWidth() / 2f, row * (i + offset) + row * 0.65f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                // The drag is measured from the index at touch-down rather than added up per move,
                // so rounding does not drift.
                downIndex = selectedIndex;
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Dragging up (smaller y) moves to later items: 100 px up with 72 px rows gives
                // 1.39, which rounds to 1 step.
                int steps = Math.round((downY - event.getY()) / rowHeight());
                setSelectedIndex(downIndex + steps, false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
