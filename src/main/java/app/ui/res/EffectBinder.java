/*
 * Empties a row's ad container and hides it; the context argument is not used.
 */
package app.ui.res;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Binds a native ad into a song row's ad container. This build has no ad SDK, so the container is
 * emptied and hidden and the row shows its song.
 */
public final class EffectBinder {
    private EffectBinder() {
    }

    public static void bind(Context context, ViewGroup container) {
        if (container == null) return;
        // Removes views a recycled row may still hold; GONE then lets the container take no space
        // in the row.
        container.removeAllViews();
        container.setVisibility(View.GONE);
    }
}
