/*
 * Lays out two children: the main content above a collapsed strip, and a full-height panel whose
 * top moves from the collapsed position up to 0 as slideOffset goes from 0 to 1. Every offset
 * change calls requestLayout, so onLayout recomputes the panel's top from slideOffset. Touches
 * start a drag only when a vertical move of more than 24 px lands on the drag view. onTouchEvent
 * then maps finger distance onto the offset, and on release snaps to the nearer end through
 * setOffset, which also notifies the listener. With sliding disabled, touches pass through and
 * expandPanel and collapsePanel do nothing.
 */
package com.ralvoza.equalizerplayer.slidingUp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * The now-playing panel: the first child is the main content, the second the panel, which lies
 * collapsed at the bottom showing its drag view and is dragged (or expanded/collapsed in code) up
 * over the content. Both main screens use it; with sliding disabled (an empty player) it stays
 * where it is.
 */
public class SlidingUpPanelLayout extends ViewGroup {

    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        void onPanelCollapsed(View panel);

        void onPanelExpanded(View panel);

        void onPanelAnchored(View panel);
    }

    private View dragView;
    private Drawable shadow;
    private boolean dragViewTouchEvents;
    private boolean slidingEnabled = true;
    private PanelSlideListener listener;
    /** 0 = collapsed, 1 = expanded. */
    private float slideOffset;
    /**
     * Set once a gesture has become a panel drag; it decides whether release snaps the panel.
     */
    private boolean dragging;
    /**
     * Finger y and offset at touch-down. Offsets during a move are computed relative to these, so
     * the panel follows the finger from where it started.
     */
    private float downY;
    private float downOffset;
    private final int defaultPanelHeight;

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 68 dp in pixels, used as the collapsed strip height until the drag view has a measured
        // height.
        defaultPanelHeight = (int) (68 * context.getResources().getDisplayMetrics().density);
        setWillNotDraw(false);
    }

    public void setDragView(View v) {
        dragView = v;
    }

    public void setShadowDrawable(Drawable d) {
        shadow = d;
        invalidate();
    }

    public void setEnableDragViewTouchEvents(boolean enabled) {
        dragViewTouchEvents = enabled;
    }

    public void setPanelSlideListener(PanelSlideListener l) {
        listener = l;
    }

    public void setSlidingEnabled(boolean enabled) {
        slidingEnabled = enabled;
    }

    public boolean isSlidingEnabled() {
        return slidingEnabled;
    }

    public boolean isPanelExpanded() {
        return slideOffset == 1f;
    }

    public void expandPanel() {
        if (slidingEnabled && slideOffset != 1f) setOffset(1f);
    }

    public void collapsePanel() {
        if (slidingEnabled && slideOffset != 0f) setOffset(0f);
    }

    private View panel() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private int panelHeight() {
        // Before the drag view is laid out its height is 0, so the default keeps the collapsed
        // strip from vanishing.
        return dragView != null && dragView.getHeight() > 0 ? dragView.getHeight() : defaultPanelHeight;
    }

    private void setOffset(float offset) {
        float old = slideOffset;
        // Clamped to 0..1 so callers can pass any value.
        slideOffset = Math.max(0f, Math.min(1f, offset));
        requestLayout();
        View p = panel();
        if (listener == null || p == null) {
            return;
        }
        listener.onPanelSlide(p, slideOffset);
        // The end-state callbacks fire only on arrival at an end. Example: going from 0.3 to 1
        // sends onPanelSlide, then onPanelExpanded; a move from 1 to 1 would send only
        // onPanelSlide.
        if (slideOffset == 1f && old != 1f) {
            listener.onPanelExpanded(p);
        } else if (slideOffset == 0f && old != 0f) {
            listener.onPanelCollapsed(p);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(w, h);
        for (int i = 0; i < getChildCount(); i++) {
            // Example: height 1000 and a 100 px strip give the main content 900, so nothing sits
            // behind the collapsed strip, while the panel gets 1000 so it can cover everything
            // when expanded.
            int ch = i == 0 ? Math.max(0, h - panelHeight()) : h;
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(ch, MeasureSpec.EXACTLY));
        }
    }

    private int panelTop() {
        int collapsedTop = getHeight() - panelHeight();
        // Example: height 1000 and a 100 px strip give a collapsed top of 900; offset 0.5 puts the
        // top at 450 and offset 1 at 0.
        return (int) (collapsedTop - collapsedTop * slideOffset);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() > 0) {
            View main = getChildAt(0);
            main.layout(0, 0, main.getMeasuredWidth(), main.getMeasuredHeight());
        }
        View p = panel();
        if (p != null) {
            int top = panelTop();
            p.layout(0, top, p.getMeasuredWidth(), top + p.getMeasuredHeight());
        }
    }

    @Override
    public void draw(Canvas c) {
        // The shadow is drawn after super.draw, so it lies over the children, along the panel's
        // top edge.
        super.draw(c);
        View p = panel();
        if (shadow != null && p != null) {
            // 8 px is the height used when the drawable reports none.
            int h = shadow.getIntrinsicHeight() > 0 ? shadow.getIntrinsicHeight() : 8;
            shadow.setBounds(0, p.getTop() - h, getWidth(), p.getTop());
            shadow.draw(c);
        }
    }

    private boolean onDragView(MotionEvent ev) {
        // Falls back to the whole panel as the touch area when no drag view was set.
        View v = dragView != null ? dragView : panel();
        if (v == null) {
            return false;
        }
        Rect r = new Rect();
        v.getGlobalVisibleRect(r);
        int[] me = new int[2];
        getLocationOnScreen(me);
        // The visible rectangle is in screen coordinates, so the event's local point is shifted by
        // this layout's screen position before the test.
        return r.contains((int) ev.getX() + me[0], (int) ev.getY() + me[1]);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!slidingEnabled) return false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts undecided; returning false lets children receive the down
                // and any tap.
                dragging = false;
                downY = ev.getY();
                downOffset = slideOffset;
                return false;
            case MotionEvent.ACTION_MOVE:
                // The gesture is taken from the children only after 24 px of vertical travel over
                // the drag view, so taps and small moves still reach the panel's buttons.
                if (Math.abs(ev.getY() - downY) > 24 && onDragView(ev)) {
                    dragging = true;
                }
                return dragging;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!slidingEnabled) return super.onTouchEvent(ev);
        // Pixels for a full 0-to-1 slide, at least 1 so the division below never divides by zero.
        int range = Math.max(1, getHeight() - panelHeight());
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                downOffset = slideOffset;
                // A down outside the drag view returns false and is not followed.
                return onDragView(ev);
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                // Example: range 900, started collapsed, finger 450 px higher gives 0 + 450/900 =
                // 0.5.
                slideOffset = Math.max(0f, Math.min(1f, downOffset + (downY - ev.getY()) / range));
                requestLayout();
                if (listener != null && panel() != null) {
                    listener.onPanelSlide(panel(), slideOffset);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    float target = slideOffset > 0.5f ? 1f : 0f;
                    // The offset is reset to its touch-down value so setOffset compares against
                    // where the gesture began. A drag from 0 released at 0.7 fires
                    // onPanelExpanded, but one from 1 released at 0.7 snaps back without it.
                    slideOffset = downOffset;
                    setOffset(target);
                }
                dragging = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
