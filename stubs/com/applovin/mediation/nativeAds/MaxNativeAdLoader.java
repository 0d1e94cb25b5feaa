// Plain stand-in of the ad SDK (ad services are not rebuilt here).
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

/**
 * Loads answer "no fill", or hand back the given view with an ad when AppLovinSdk test fill is
 * on. Nothing is delivered after destroy().
 */
public class MaxNativeAdLoader {
    private final String adUnitId;
    private MaxNativeAdListener listener;
    private boolean destroyed;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(MaxNativeAdView nativeAdView) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed || listener == null) {
                return;
            }
            if (AppLovinSdk.isTestFill()) {
                MaxAd ad = () -> adUnitId;
                listener.onNativeAdLoaded(nativeAdView, ad);
            } else {
                listener.onNativeAdLoadFailed(adUnitId, new MaxError(204, "No fill"));
            }
        });
    }

    public void destroy(MaxAd ad) {
    }

    public void destroy() {
        destroyed = true;
    }
}
