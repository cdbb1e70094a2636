// Stand-in for the maker's promotion SDK: the banner events.
package net.fenvaro.android.xmlparser;

import com.google.android.gms.ads.LoadAdError;

public interface OnBannerAdsCallBack {
    void onAdClicked();

    void onAdClosed();

    void onAdFailedToLoad(LoadAdError loadAdError);

    void onAdImpression();

    void onAdLoaded();

    void onAdOpened();
}
