// Stand-in for the Meta Audience Network SDK: small local behaviour for tests (not the vendor's code)
package com.facebook.ads;

public interface RewardedInterstitialAdListener extends AdListener {
    void onRewardedInterstitialCompleted();

    void onRewardedInterstitialClosed();
}
