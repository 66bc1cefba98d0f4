package com.bridera.deepxwallpaper.Utils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdView;

/**
 * Small-format counterpart of MaxNativeListener. A failure moves on to nextStep and counts against
 * adId, and a click goes to the small-click handler, which leaves dialogs and the back-press
 * interval untouched.
 */
class MaxNativeSmallListener extends MaxNativeAdListener {
    final AdManager adManager;
    final String adId;
    final String adUuid;
    final String type;
    final int nextStep;

    MaxNativeSmallListener(AdManager adManager, String adUuid, String type, int nextStep, String adId) {
        this.adManager = adManager;
        this.adUuid = adUuid;
        this.type = type;
        this.nextStep = nextStep;
        this.adId = adId;
    }

    @Override
    public void onNativeAdLoaded(MaxNativeAdView maxNativeAdView, MaxAd ad) {
    }

    @Override
    public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
        this.adManager.loadAd(this.type, this.nextStep);
        this.adManager.failAd(this.adId);
    }

    @Override
    public void onNativeAdClicked(MaxAd ad) {
        this.adManager.nativeSmallClick(this.adUuid);
    }
}
