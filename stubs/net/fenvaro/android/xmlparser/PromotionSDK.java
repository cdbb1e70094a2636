// Stand-in for the maker's promotion SDK (not in the first commit): ad removal is never purchased.
package net.fenvaro.android.xmlparser;

import android.content.Context;

public class PromotionSDK {
    public static boolean isRemoveAds(Context context) {
        return false;
    }
}
