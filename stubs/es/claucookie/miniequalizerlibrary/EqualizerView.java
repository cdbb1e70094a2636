package es.claucookie.miniequalizerlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Stand-in for the mini-equalizer library (not served): three bars, tall while animating, low when stopped. */
public class EqualizerView extends View {
    private final Paint paint = new Paint();
    private boolean animating;

    public EqualizerView(Context context) {
        this(context, null);
    }

    public EqualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void animateBars() {
        animating = true;
        invalidate();
    }

    public void stopBars() {
        animating = false;
        invalidate();
    }

    public boolean isAnimating() {
        return animating;
    }

    /**
     * White and motionless here, whatever the attributes; the library animates bars and reads
     * colour and duration attributes.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() / 5f;
        float h = animating ? getHeight() : getHeight() / 4f;
        for (int i = 0; i < 3; i++) {
            canvas.drawRect(w * (2 * i), getHeight() - h, w * (2 * i + 1), getHeight(), paint);
        }
    }
}
