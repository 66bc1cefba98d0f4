package com.bridera.deepxwallpaper.Utils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

/**
 * MAX interstitial listener that holds its manager, uuid, type and ad. Every callback body is
 * empty, so loads, failures, displays and clicks reported to it change no AdManager state.
 */
class MaxInterstitialListener implements MaxAdListener {
    final AdManager adManager;
    final MaxInterstitialAd interstitialAd;
    final String adUuid;
    final String type;

    MaxInterstitialListener(AdManager adManager, String adUuid, String type, MaxInterstitialAd interstitialAd) {
        this.adManager = adManager;
        this.adUuid = adUuid;
        this.type = type;
        this.interstitialAd = interstitialAd;
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
    }

    @Override
    public void onAdHidden(MaxAd ad) {
    }

    @Override
    public void onAdClicked(MaxAd ad) {
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
    }
}
