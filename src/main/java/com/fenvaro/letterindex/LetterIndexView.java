/*
 * Custom view that splits its height into equal rows, one per letter, and highlights the current
 * letter. A touch maps its y to a row, clamps that row into range, marks its letter as current and
 * reports the letter's first character. onIndexTouch fires once per gesture, on down. The list
 * holder supplies letters through setLetterList and keeps the highlight in step through
 * setCurrentLetter.
 */
package com.fenvaro.letterindex;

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
 * Vertical strip of index letters. Touching it reports the letter under the finger; the list
 * marks the letter of its first visible row through setCurrentLetter.
 */
public class LetterIndexView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Never null, because setLetterList replaces null with an empty list. The list is kept as
     * given, so later changes to the caller's list show on the next draw.
     */
    private List<String> letters = new ArrayList<>();
    private String currentLetter;
    private OnLetterCallback callback;

    public LetterIndexView(Context context) {
        this(context, null);
    }

    public LetterIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setLetterList(List<String> letters) {
        this.letters = letters != null ? letters : new ArrayList<>();
        invalidate();
    }

    public List<String> getLetterList() {
        return letters;
    }

    public void setCurrentLetter(String letter) {
        currentLetter = letter;
        invalidate();
    }

    public String getCurrentLetter() {
        return currentLetter;
    }

    public void setOnLetterCallback(OnLetterCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.isEmpty()) return;
        // Each row gets the same height; for example, 26 letters over 520 px gives 20 px rows.
        float rowHeight = getHeight() / (float) letters.size();
        for (int i = 0; i < letters.size(); i++) {
            String letter = letters.get(i);
            paint.setColor(letter.equals(currentLetter) ? Color.RED : Color.GRAY);
            // Placing the baseline three quarters of the way down each row puts the text roughly
            // in the row's middle.
            canvas.drawText(letter, getWidth() / 2f, rowHeight * (i + 0.75f), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no letters, or before layout, there is nothing to map to; returning false lets the
        // touch pass on.
        if (letters.isEmpty() || getHeight() == 0) return false;
        if (event.getAction() == MotionEvent.ACTION_DOWN && callback != null) {
            callback.onIndexTouch();
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // For example, y 130 on a height of 520 with 26 letters gives 130 / 520 * 26 = 6.5,
            // cut to 6, which is the seventh letter.
            int index = (int) (event.getY() / getHeight() * letters.size());
            // Clamps drags above the top or below the bottom, where y falls outside 0..height.
            index = Math.max(0, Math.min(letters.size() - 1, index));
            String letter = letters.get(index);
            // During a move the callback fires only when the row changes. A down always fires,
            // even on the current letter, so the list can jump to it again.
            if (!letter.equals(currentLetter) || action == MotionEvent.ACTION_DOWN) {
                setCurrentLetter(letter);
                // Only the first character of the entry is passed on.
                if (callback != null) callback.onLetterSelected(letter.charAt(0));
            }
        }
        // Takes every event, including up and cancel, so the whole gesture stays with this view.
        return true;
    }

    public interface OnLetterCallback {
        void onLetterSelected(char letter);

        void onIndexTouch();
    }
}
