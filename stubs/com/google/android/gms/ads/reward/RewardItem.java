package com.google.android.gms.ads.reward;

/** Stand-in for the Google Mobile Ads SDK's reward. */
public interface RewardItem {
    String getType();

    int getAmount();
}
