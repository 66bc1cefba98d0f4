package com.bridera.deepxwallpaper.Utils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

/**
 * Listener for a Meta rewarded video. When the video completes, the static reward flag is set for
 * adIsRewarded to report once. Its load, error, click, impression and close callbacks are empty,
 * so it adds nothing to the buffer.
 */
class MetaRewardedVideoListener implements RewardedVideoAdListener {
    final AdManager adManager;
    final RewardedVideoAd rewardedVideoAd;
    final String adUuid;
    final String type;

    MetaRewardedVideoListener(AdManager adManager, String adUuid, String type, RewardedVideoAd rewardedVideoAd) {
        this.adManager = adManager;
        this.adUuid = adUuid;
        this.type = type;
        this.rewardedVideoAd = rewardedVideoAd;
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
    public void onRewardedVideoClosed() {
    }

    @Override
    public void onRewardedVideoCompleted() {
        AdManager.adRewarded = true;
    }
}
