// Stand-in for mini-equalizer-library (not on Maven Central): a plain view; the bars are not drawn.
package es.claucookie.miniequalizerlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class EqualizerView extends View {
    private boolean animating;

    public EqualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void animateBars() {
        animating = true;
    }

    public void stopBars() {
        animating = false;
    }

    public boolean isAnimating() {
        return animating;
    }
}
