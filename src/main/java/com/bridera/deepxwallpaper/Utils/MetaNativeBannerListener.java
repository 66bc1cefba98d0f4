package com.bridera.deepxwallpaper.Utils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

/**
 * Listener for a Meta native banner ad used as the small format. Clicks go to nativeSmallClick and
 * impressions to nativeSmallImpression, keyed by adUuid. Load, error and media callbacks do
 * nothing, so this listener buffers nothing.
 */
class MetaNativeBannerListener implements NativeAdListener {
    final AdManager adManager;
    final NativeBannerAd nativeBannerAd;
    final String adUuid;
    final String type;

    MetaNativeBannerListener(AdManager adManager, String adUuid, String type, NativeBannerAd nativeBannerAd) {
        this.adManager = adManager;
        this.adUuid = adUuid;
        this.type = type;
        this.nativeBannerAd = nativeBannerAd;
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onAdClicked(Ad ad) {
        this.adManager.nativeSmallClick(this.adUuid);
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        this.adManager.nativeSmallImpression(this.adUuid);
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
    }
}
