/*
 * Contract the older main screen implements. Through it, equalizer code can bind and refresh band
 * views, toggle them, and fetch the custom preset and ad provider without knowing the activity.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.ralvoza.equalizerplayer.AdManager;

/** What the equalizer controller asks of the older main screen. */
public interface ActivityCallbacks {
    void loadLayoutForFiveOrTen();

    void bindBandViews(Context context, View contentView);

    void updateBandsFromService(int[] bandLevels);

    void updateBandsFromEq(int[] bandLevels);

    void setBandsEnabled(boolean isEnabled);

    void vibrateOnChange(int lastValue, int newValue);

    AdManager getAdProvider(Context context);

    EqualizerEntity getCustomEqualizerEntity();

    void updateEqualizerTitle();
}
