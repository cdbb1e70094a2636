package com.fenvaro.promotion.billing;

import android.app.Activity;
import android.content.Context;

/**
 * STAND-IN for the maker's promotion SDK's billing (not served by any registry). Nothing can be
 * bought: every answer is "not purchased".
 */
public final class BillingHelper {
    private BillingHelper() {
    }

    public static boolean isPurchased(Context context) {
        return false;
    }

    public static void purchase(Activity activity, PurchaseListener listener) {
        if (listener != null) listener.onPurchaseResult(false);
    }

    public interface PurchaseListener {
        void onPurchaseResult(boolean purchased);
    }
}
