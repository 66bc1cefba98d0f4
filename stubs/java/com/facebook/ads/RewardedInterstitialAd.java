// Stand-in for the Meta Audience Network SDK: small local behaviour for tests (not the vendor's code)
package com.facebook.ads;

import android.content.Context;

public class RewardedInterstitialAd implements Ad {
    private final String placementId;
    private RewardedInterstitialAdListener listener;

    public RewardedInterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public AdLoadConfig<RewardedInterstitialAdListener> buildLoadAdConfig() {
        return new AdLoadConfig<>();
    }

    public void loadAd(AdLoadConfig<RewardedInterstitialAdListener> config) {
        listener = config.listener;
        AudienceNetworkAds.load(this, placementId, listener);
    }

    // Nothing is played: showing completes the ad at once.
    public boolean show() {
        listener.onRewardedInterstitialCompleted();
        listener.onRewardedInterstitialClosed();
        return true;
    }
}
