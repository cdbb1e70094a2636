/*
 * Feeds each animated float into FloatingMusicPlayView.setFloatingTranslation. The animator must
 * be built with ofFloat, or the Float cast fails.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.ralvoza.equalizerplayer.slide.FloatingMusicPlayView;

/** Moves the floating panel with its slide animation. */
public class AnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {
    private final FloatingMusicPlayView view;

    public AnimatorUpdater(FloatingMusicPlayView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.setFloatingTranslation((Float) animation.getAnimatedValue());
    }
}
