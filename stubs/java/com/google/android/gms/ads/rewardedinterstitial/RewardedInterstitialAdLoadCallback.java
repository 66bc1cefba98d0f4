// Stand-in for the Google Mobile Ads SDK: rewarded interstitial ad load callback (not the vendor's code)
package com.google.android.gms.ads.rewardedinterstitial;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class RewardedInterstitialAdLoadCallback extends AdLoadCallback<RewardedInterstitialAd> {
}
