package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

/** Stand-in for the Google Mobile Ads SDK's legacy rewarded video: loads nothing, never ready. */
public class RewardedVideoAd {
    private RewardedVideoAdListener listener;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /**
     * Fails synchronously here; the SDK reports load results asynchronously.
     */
    public void loadAd(String adUnitId, AdRequest request) {
        if (listener != null) {
            listener.onRewardedVideoAdFailedToLoad(3);
        }
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
