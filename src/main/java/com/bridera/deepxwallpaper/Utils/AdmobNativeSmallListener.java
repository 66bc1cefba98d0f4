/*
 * Listener for a small AdMob native ad. A failure requests nextStep, counts a failure and logs the
 * failed step. Clicks and impressions use the small-format handlers.
 */
package com.bridera.deepxwallpaper.Utils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

class AdmobNativeSmallListener extends AdListener {
    final AdManager adManager;
    final String adId;
    final String adUuid;
    final Integer step;
    final String type;
    final int nextStep;

    AdmobNativeSmallListener(AdManager adManager, String type, int nextStep, String adId, Integer step, String adUuid) {
        this.adManager = adManager;
        this.type = type;
        this.nextStep = nextStep;
        this.adId = adId;
        this.step = step;
        this.adUuid = adUuid;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError e) {
        this.adManager.loadAd(this.type, this.nextStep);
        this.adManager.failAd(this.adId);
        // step is the step that just failed, while nextStep is the one being requested.
        Utils.Log("+++++FAIL-AD::" + this.type + "/step:" + String.valueOf(this.step) + "/" + e.getMessage());
    }

    @Override
    public void onAdClicked() {
        this.adManager.nativeSmallClick(this.adUuid);
    }

    @Override
    public void onAdImpression() {
        this.adManager.nativeSmallImpression(this.adUuid);
    }
}
