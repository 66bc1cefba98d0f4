/*
 * Load listener for a large AdMob native ad. A failure moves the chain on to nextStep and counts
 * against this id, while clicks and impressions report under the adUuid shared with the buffered
 * entry.
 */
package com.bridera.deepxwallpaper.Utils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

class AdmobNativeListener extends AdListener {
    final AdManager adManager;
    final String adId;
    final String adUuid;
    final String type;
    final int nextStep;

    AdmobNativeListener(AdManager adManager, String type, int nextStep, String adId, String adUuid) {
        this.adManager = adManager;
        this.type = type;
        this.nextStep = nextStep;
        this.adId = adId;
        this.adUuid = adUuid;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError e) {
        this.adManager.loadAd(this.type, this.nextStep);
        this.adManager.failAd(this.adId);
    }

    @Override
    public void onAdClicked() {
        this.adManager.nativeClick(this.adUuid);
    }

    @Override
    public void onAdImpression() {
        this.adManager.nativeImpression(this.adUuid);
    }
}
