package com.bridera.deepxwallpaper.Utils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedInterstitialAd;
import com.facebook.ads.RewardedInterstitialAdListener;

/**
 * Listener for a Meta rewarded interstitial. Only completion acts: it sets the static reward flag
 * that adIsRewarded reports once and then clears. Load, error, click, impression and close
 * callbacks are empty.
 */
class MetaRewardedInterstitialListener implements RewardedInterstitialAdListener {
    final AdManager adManager;
    final RewardedInterstitialAd rewardedInterstitialAd;
    final String adUuid;
    final String type;

    MetaRewardedInterstitialListener(AdManager adManager, String adUuid, String type, RewardedInterstitialAd rewardedInterstitialAd) {
        this.adManager = adManager;
        this.adUuid = adUuid;
        this.type = type;
        this.rewardedInterstitialAd = rewardedInterstitialAd;
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public void onRewardedInterstitialClosed() {
    }

    @Override
    public void onRewardedInterstitialCompleted() {
        // Completion is what counts as earning the reward for this format.
        AdManager.adRewarded = true;
    }
}
