/*
 * A frame layout that hands itself to AdsHelper to get an ad loaded into it, and has the ad
 * released when it leaves the window. Loading starts from the constructor unless the autoLoad
 * attribute is false, in which case a caller must invoke loadAd.
 */
package com.fenvaro.musicbase.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import res.StyleableRes;
import com.fenvaro.promotion.ads.helper.AdsHelper;

public class AdLayout extends FrameLayout {
    private boolean autoLoad = true;

    public AdLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet
            attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes.AdLayout);
            autoLoad = a.getBoolean(StyleableRes.AdLayout_autoLoad, true);
            a.recycle();
        }
        if (autoLoad) {
            loadAd();
        }
    }

    public void loadAd() {
        // Loading happens only when the view's context is an Activity, because AdsHelper is
        // reached through that activity's Application; with any other context nothing is loaded.
        if (getContext() instanceof Activity) {
            AdsHelper.getInstance(((Activity) getContext()).getApplication()).loadAd(getContext(), this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Same Activity check as loadAd, so a layout that never loaded never asks for a release
        // either.
        if (getContext() instanceof Activity) {
            AdsHelper.getInstance(((Activity) getContext()).getApplication()).releaseAd(this);
        }
    }
}
