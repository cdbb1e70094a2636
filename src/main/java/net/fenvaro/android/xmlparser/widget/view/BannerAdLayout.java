/*
 * Hosts a banner ad in a white FrameLayout and ties the ad's pause, resume and destroy to the
 * lifecycle of the context that built the view. Each constructor ends in setup, which registers
 * the view as a lifecycle observer. Unless ads are removed or the view is in editor preview, setup
 * then asks AdManager for a banner. Ad events reach AdManager's listener through delegateCallBack,
 * which forwards each one to the callback set with setOnBannerAdsCallBack, so that callback can be
 * set or replaced after loading has begun.
 */
package net.fenvaro.android.xmlparser.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import net.fenvaro.android.xmlparser.OnBannerAdsCallBack;
import net.fenvaro.android.xmlparser.PromotionSDK;

import unnamed.AdManager;

public class BannerAdLayout extends FrameLayout implements LifecycleObserver {
    public AdView adView;
    public OnBannerAdsCallBack callBack;

    public BannerAdLayout(Context context) {
        this(context, null);
    }

    public BannerAdLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerAdLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Field initializers, including delegateCallBack, have already run once super returns, so
        // the loadAd reached from setup passes a non-null delegate.
        setup(context);
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void resume() {
        if (adView != null) {
            adView.resume();
        }

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private void pause() {
        if (adView != null) {
            adView.pause();
        }

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void destroy() {
        try {
            delegateCallBack = null;
            if (adView != null) {
                // The ad is destroyed before the reference is cleared and the children removed;
                // afterwards resume and pause do nothing because adView is null.
                adView.destroy();
                adView = null;
                removeAllViews();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void loadAd() {
        setBackgroundColor(Color.WHITE);
        // The returned AdView is kept so that later lifecycle events can pause, resume and destroy
        // it.
        adView = AdManager.getInstance().loadBanner(getContext(), this,delegateCallBack);
    }


    // Forwards ad events to the externally set callback, if any
    public OnBannerAdsCallBack delegateCallBack = new OnBannerAdsCallBack() {
        @Override
        public void onAdClicked() {
            if (callBack != null)
                callBack.onAdClicked();
        }

        @Override
        public void onAdClosed() {
            if (callBack != null)
                callBack.onAdClosed();
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            if (callBack != null)
                callBack.onAdFailedToLoad(loadAdError);
        }

        @Override
        public void onAdImpression() {
            if (callBack != null)
                callBack.onAdImpression();
        }

        @Override
        public void onAdLoaded() {
            if (callBack != null)
                callBack.onAdLoaded();
        }

        @Override
        public void onAdOpened() {
            if (callBack != null)
                callBack.onAdOpened();
        }


    };
    public final void setup(Context context) {
        setBackgroundColor(Color.WHITE);
        // Only a LifecycleOwner context gets the observer and an ad load; with any other context
        // the layout stays empty.
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(this);

            if (!PromotionSDK.isRemoveAds(getContext()) && !isInEditMode()) {
                loadAd();
            }
        }
    }


    public void setOnBannerAdsCallBack(OnBannerAdsCallBack onBannerAdsCallBack) {
        this.callBack = onBannerAdsCallBack;
    }
}
