/*
 * AdMob interstitial load callback whose only action is on failure. It requests the ad at nextStep
 * for the same type, then raises this id's failure count so that a third failure makes later
 * chains skip it.
 */
package com.bridera.deepxwallpaper.Utils;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

class AdmobInterstitialLoadCallback extends InterstitialAdLoadCallback {
    final AdManager adManager;
    final String adId;
    final String adUuid;
    final String type;
    final int nextStep;

    AdmobInterstitialLoadCallback(AdManager adManager, String type, int nextStep, String adId, String adUuid) {
        this.adManager = adManager;
        this.type = type;
        this.nextStep = nextStep;
        this.adId = adId;
        this.adUuid = adUuid;
    }

    /**
     * Nothing from a successful load is buffered here.
     */
    public void onAdLoaded(InterstitialAd interstitialAd) {
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        this.adManager.loadAd(this.type, this.nextStep);
        this.adManager.failAd(this.adId);
    }
}
