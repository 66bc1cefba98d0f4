/*
 * AdMob listener for a large banner that carries its manager, type, next step, id, uuid and floor
 * flag. A failed load moves on to the next id and counts the failure. Clicks and impressions go to
 * the large-format handlers under this uuid.
 */
package com.bridera.deepxwallpaper.Utils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

class AdmobBannerListener extends AdListener {
    final AdManager adManager;
    final AdView ad;
    final String adId;
    final String adUuid;
    final Boolean highFloor;
    final String type;
    final int nextStep;

    AdmobBannerListener(AdManager adManager, String type, int nextStep, String adId, String adUuid, Boolean highFloor, AdView ad) {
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
        // nativeClick also switches the back-press interval to its clicked value and closes any
        // open dialog.
        this.adManager.nativeClick(this.adUuid);
    }

    @Override
    public void onAdImpression() {
        this.adManager.nativeImpression(this.adUuid);
    }
}
