package com.bridera.deepxwallpaper.Utils;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Small-format twin of AdmobNativeLoadedListener that carries the uuid, floor flag and type; its
 * load callback body is empty, so no entry is added here.
 */
class AdmobNativeSmallLoadedListener implements NativeAd.OnNativeAdLoadedListener {
    final AdManager adManager;
    final String adUuid;
    final Boolean highFloor;
    final String type;

    AdmobNativeSmallLoadedListener(AdManager adManager, String adUuid, Boolean highFloor, String type) {
        this.adManager = adManager;
        this.adUuid = adUuid;
        this.highFloor = highFloor;
        this.type = type;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
    }
}
