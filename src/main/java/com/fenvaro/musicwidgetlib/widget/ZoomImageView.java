/*
 * Pinch gestures scale this image view by multiplying a running scale by each gesture step and
 * clamping the result. The view's scaleX and scaleY carry the result.
 */
package com.fenvaro.musicwidgetlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/** A preview image the user can pinch to zoom (between its own size and three times that). */
public class ZoomImageView extends AppCompatImageView {
    private float scale = 1f;
    private final ScaleGestureDetector detector;

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // The product is clamped: at 2.5 with a step factor of 1.5, the raw 3.75 becomes
                // 3, and shrinking stops at 1.
                scale = Math.max(1f, Math.min(3f, scale * d.getScaleFactor()));
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the detector reports the event handled, the image view's own touch handling is
        // skipped.
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
