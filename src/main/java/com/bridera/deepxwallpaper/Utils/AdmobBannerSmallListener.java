/*
 * Small-banner counterpart of AdmobBannerListener. Failures follow the same next-id path, but
 * clicks and impressions go to the small-format handlers.
 */
package com.bridera.deepxwallpaper.Utils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

class AdmobBannerSmallListener extends AdListener {
    final AdManager adManager;
    final AdView ad;
    final String adId;
    final String adUuid;
    final Boolean highFloor;
    final String type;
    final int nextStep;

    AdmobBannerSmallListener(AdManager adManager, String type, int nextStep, String adId, String adUuid, Boolean highFloor, AdView ad) {
        this.adManager = adManager;
        this.type = type;
        this.nextStep = nextStep;
        this.adId = adId;
        this.adUuid = adUuid;
        this.highFloor = highFloor;
        this.ad = ad;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError e) {
        this.adManager.loadAd(this.type, this.nextStep);
        this.adManager.failAd(this.adId);
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdClicked() {
        // The small click path marks the entry and sets the small-click flag, without touching
        // dialogs or the back-press interval.
        this.adManager.nativeSmallClick(this.adUuid);
    }

    @Override
    public void onAdImpression() {
        this.adManager.nativeSmallImpression(this.adUuid);
    }
}
