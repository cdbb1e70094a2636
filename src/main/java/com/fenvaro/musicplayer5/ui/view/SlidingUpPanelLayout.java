package com.fenvaro.musicplayer5.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * The home screen's now-playing panel: the first child fills the layout, the second (the panel)
 * shows its top panelHeight (64 dp) at the bottom when collapsed and covers everything when
 * expanded. expandPanel/collapsePanel slide it (offset 0 = collapsed .. 1 = expanded) and report
 * to the listener; with sliding disabled it stays where it is.
 */
public class SlidingUpPanelLayout extends ViewGroup {
    private final int panelHeight;
    private float slideOffset;
    private boolean slidingEnabled = true;
    private PanelSlideListener listener;
    private ValueAnimator animator;

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        panelHeight = (int) (64 * getResources().getDisplayMetrics().density);
    }

    public void setPanelSlideListener(PanelSlideListener listener) {
        this.listener = listener;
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

    public boolean expandPanel() {
        return slideTo(1f);
    }

    public boolean collapsePanel() {
        return slideTo(0f);
    }

    private boolean slideTo(float target) {
        if (!slidingEnabled || slideOffset == target) return false;
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(slideOffset, target).setDuration(250);
        animator.addUpdateListener(a -> setSlideOffset((float) a.getAnimatedValue()));
        animator.start();
        return true;
    }

    private void setSlideOffset(float offset) {
        slideOffset = offset;
        requestLayout();
        if (listener == null || getChildCount() < 2) return;
        View panel = getChildAt(1);
        listener.onPanelSlide(panel, offset);
        if (offset == 1f) listener.onPanelExpanded(panel);
        else if (offset == 0f) listener.onPanelCollapsed(panel);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int w = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        if (getChildCount() > 0) {
            getChildAt(0).measure(w, MeasureSpec.makeMeasureSpec(Math.max(0, height - panelHeight), MeasureSpec.EXACTLY));
        }
        if (getChildCount() > 1) {
            getChildAt(1).measure(w, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        if (getChildCount() > 0) {
            View main = getChildAt(0);
            main.layout(0, 0, main.getMeasuredWidth(), main.getMeasuredHeight());
        }
        if (getChildCount() > 1) {
            View panel = getChildAt(1);
            int top = (int) ((height - panelHeight) * (1f - slideOffset));
            panel.layout(0, top, panel.getMeasuredWidth(), top + panel.getMeasuredHeight());
        }
    }

    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        void onPanelCollapsed(View panel);

        void onPanelExpanded(View panel);

        void onPanelAnchored(View panel);
    }
}
