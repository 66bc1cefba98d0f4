package com.bridera.deepxwallpaper.Utils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

/**
 * MAX rewarded listener that holds its manager, uuid, type and ad. Only onUserRewarded acts: it
 * sets the shared static reward flag, which callers read and clear once through adIsRewarded. All
 * load, display and click callbacks are empty, so they neither buffer the ad nor retry another id.
 */
class MaxRewardedListener implements MaxRewardedAdListener {
    final AdManager adManager;
    final MaxRewardedAd rewardedAd;
    final String adUuid;
    final String type;

    MaxRewardedListener(AdManager adManager, String adUuid, String type, MaxRewardedAd rewardedAd) {
        this.adManager = adManager;
        this.adUuid = adUuid;
        this.type = type;
        this.rewardedAd = rewardedAd;
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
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
    public void onRewardedVideoStarted(MaxAd ad) {
    }

    @Override
    public void onRewardedVideoCompleted(MaxAd ad) {
    }

    @Override
    public void onUserRewarded(MaxAd ad, MaxReward reward) {
        // Static field, so the reward is visible to whatever later calls adIsRewarded, whichever
        // instance it uses.
        AdManager.adRewarded = true;
    }
}
