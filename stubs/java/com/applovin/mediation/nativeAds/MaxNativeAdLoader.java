// Stand-in for the AppLovin MAX SDK: small local behaviour for tests (not the vendor's code)
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.sdk.AppLovinSdk;

/**
 * Loads here never reach a network: an id in AppLovinSdk.failingAdUnitIds fails with "No fill",
 * any other gets a made-up ad, unlike the real loader.
 */
public class MaxNativeAdLoader {
    private final String adUnitId;
    private final Context context;
    private MaxNativeAdListener listener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
        this.context = context;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(MaxNativeAdView view) {
        boolean fail = AppLovinSdk.failingAdUnitIds.contains(adUnitId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fail) {
                listener.onNativeAdLoadFailed(adUnitId, () -> "No fill");
                return;
            }
            MaxAd ad = () -> adUnitId;
            MaxNativeAdView adView = view != null ? view : new MaxNativeAdView(context, "Ad " + adUnitId);
            adView.callToAction.setOnClickListener(v -> listener.onNativeAdClicked(ad));
            listener.onNativeAdLoaded(adView, ad);
        });
    }
}
