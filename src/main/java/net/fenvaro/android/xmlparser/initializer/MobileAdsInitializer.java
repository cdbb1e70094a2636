/*
 * Runs as an androidx.startup initializer. It declares PromotionNativeInitializer as a dependency
 * so that one runs first, then starts the Google Mobile Ads SDK with ad audio muted.
 */
package net.fenvaro.android.xmlparser.initializer;

import android.content.Context;

import androidx.startup.Initializer;

import com.google.android.gms.ads.MobileAds;

import java.util.Collections;
import java.util.List;

public class MobileAdsInitializer implements Initializer<Boolean> {
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        return Collections.singletonList(PromotionNativeInitializer.class);
    }

    @Override
    public Boolean create(Context context) {
        MobileAds.initialize(context);
        MobileAds.setAppMuted(true);
        return true;
    }
}
