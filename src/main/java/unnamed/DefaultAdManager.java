/*
 * An AdManager that does nothing: the context is ignored and hideLoading is empty.
 */
package unnamed;

import android.content.Context;

import com.ralvoza.equalizerplayer.AdManager;

/** No ad network is linked: there is never a loading view to hide. */
public class DefaultAdManager implements AdManager {
    public DefaultAdManager(Context context) {
    }

    @Override
    public void hideLoading() {
    }
}
