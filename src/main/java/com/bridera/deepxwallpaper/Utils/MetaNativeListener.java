package com.bridera.deepxwallpaper.Utils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

/**
 * Listener for a large Meta native ad. Clicks go to nativeClick and impressions to
 * nativeImpression, both under adUuid. Load, error and media callbacks are empty, so no entry is
 * buffered and no other id is tried.
 */
class MetaNativeListener implements NativeAdListener {
    final AdManager adManager;
    final NativeAd nativeAd;
    final String adUuid;
    final String type;

    MetaNativeListener(AdManager adManager, String adUuid, String type, NativeAd nativeAd) {
        this.adManager = adManager;
        this.adUuid = adUuid;
        this.type = type;
        this.nativeAd = nativeAd;
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onAdClicked(Ad ad) {
        this.adManager.nativeClick(this.adUuid);
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        this.adManager.nativeImpression(this.adUuid);
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
    }
}
