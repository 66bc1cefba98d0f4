package com.bridera.deepxwallpaper.Utils;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

/**
 * AdMob rewarded-interstitial load callback. A failure requests the ad at nextStep for the same
 * type, then counts the failure, so an id that fails three times is skipped by later chains.
 */
class AdmobRewardedInterstitialLoadCallback extends RewardedInterstitialAdLoadCallback {
    final AdManager adManager;
    final String adId;
    final String adUuid;
    final String type;
    final int nextStep;

    AdmobRewardedInterstitialLoadCallback(AdManager adManager, String type, int nextStep, String adId, String adUuid) {
        this.adManager = adManager;
        this.type = type;
        this.nextStep = nextStep;
        this.adId = adId;
        this.adUuid = adUuid;
    }

    /**
     * A successful load is not buffered or given a content callback here.
     */
    public void onAdLoaded(RewardedInterstitialAd rewardedInterstitialAd) {
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        this.adManager.loadAd(this.type, this.nextStep);
        this.adManager.failAd(this.adId);
    }
}
