/*
 * Load callback for an AdMob app-open ad that carries what the fallback chain needs: type, next
 * step and ad unit id. Only a failed load acts: it requests the next id through AdManager and
 * counts a failure against this one.
 */
package com.bridera.deepxwallpaper.Utils;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

class AdmobAppOpenLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
    final AdManager adManager;
    final String adId;
    final String adUuid;
    final String type;
    final int nextStep;

    AdmobAppOpenLoadCallback(AdManager adManager, String type, int nextStep, String adId, String adUuid) {
        this.adManager = adManager;
        this.type = type;
        this.nextStep = nextStep;
        this.adId = adId;
        this.adUuid = adUuid;
    }

    /**
     * The loaded ad is not buffered here.
     */
    public void onAdLoaded(AppOpenAd appOpenAd) {
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        this.adManager.loadAd(this.type, this.nextStep);
        this.adManager.failAd(this.adId);
    }
}
