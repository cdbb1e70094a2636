/*
 * Listener on the floating panel's slide animator that acts only when built with dismiss set to
 * true. At the end of the slide it hides the target view, resets the panel translation to 0 and
 * asks the floating listener to remove the window.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.ralvoza.equalizerplayer.slide.FloatingMusicPlayView;

/**
 * End of the panel's slide: a dismissing slide hides the view, puts the panel back in place and
 * tells the host window to go.
 */
public class AnimationEndListener extends AnimatorListenerAdapter {
    private final FloatingMusicPlayView view;
    private final boolean dismiss;
    private final View target;

    public AnimationEndListener(FloatingMusicPlayView view, boolean dismiss, View target) {
        this.view = view;
        this.dismiss = dismiss;
        this.target = target;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (dismiss) {
            target.setVisibility(View.GONE);
            // Resetting to 0 puts the panel back in place for its next appearance, since the view
            // itself is now hidden.
            view.setFloatingTranslation(0);
            // A panel without a floating listener is hidden but its window stays.
            if (view.floatingMusicListener != null) view.floatingMusicListener.removeFloatingWindow();
        }
    }
}
