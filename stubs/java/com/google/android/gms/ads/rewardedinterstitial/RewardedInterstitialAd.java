// Stand-in for the Google Mobile Ads SDK: rewarded interstitial ad (not the vendor's code)
package com.google.android.gms.ads.rewardedinterstitial;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.ads.AdLoads;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

public abstract class RewardedInterstitialAd {
    public static void load(Context context, String adUnitId, AdRequest request,
            RewardedInterstitialAdLoadCallback callback) {
        AdLoads.post(adUnitId, () -> callback.onAdLoaded(new Loaded()), callback::onAdFailedToLoad);
    }

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract void show(Activity activity, OnUserEarnedRewardListener listener);

    private static final class Loaded extends RewardedInterstitialAd {
        private FullScreenContentCallback callback;

        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            this.callback = callback;
        }

        // No video plays here, so the reward is earned as soon as the ad is shown.
        @Override
        public void show(Activity activity, OnUserEarnedRewardListener listener) {
            if (callback != null) callback.onAdImpression();
            listener.onUserEarnedReward(new RewardItem() {});
        }
    }
}
