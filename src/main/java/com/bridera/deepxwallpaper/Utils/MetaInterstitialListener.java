package com.bridera.deepxwallpaper.Utils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/**
 * Meta interstitial listener that holds its manager, uuid, type and ad. All callback bodies are
 * empty, so loads, errors, clicks and impressions reported here neither add buffer entries nor
 * move on to another id.
 */
class MetaInterstitialListener implements InterstitialAdListener {
    final AdManager adManager;
    final InterstitialAd interstitialAd;
    final String adUuid;
    final String type;

    MetaInterstitialListener(AdManager adManager, String adUuid, String type, InterstitialAd interstitialAd) {
        this.adManager = adManager;
        this.adUuid = adUuid;
        this.type = type;
        this.interstitialAd = interstitialAd;
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
    }
}
