package com.fenvaro.promotion.ads.helper;

import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;

/**
 * STAND-IN for the maker's promotion SDK's ad helper (not served by any registry). It loads no ad:
 * the container stays empty.
 */
public class AdsHelper {
    private static AdsHelper instance;

    public static synchronized AdsHelper getInstance(Application application) {
        if (instance == null) instance = new AdsHelper();
        return instance;
    }

    public void loadAd(Context context, ViewGroup container) {
    }

    public void releaseAd(ViewGroup container) {
        container.removeAllViews();
    }
}
