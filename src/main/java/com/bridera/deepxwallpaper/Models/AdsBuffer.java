/*
 * Wraps one loaded ad for AdManager's buffer. The constructor casts the untyped ad into the single
 * field that matches type and leaves every other ad field null. clicked, impressions and time
 * record how the ad has been used, and destroy frees AdMob native and banner ads.
 */
package com.bridera.deepxwallpaper.Models;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;

/**
 * One loaded ad in AdManager's buffer. The ad is kept in the field named after its type; time is
 * the first showing (null until then).
 */
public class AdsBuffer {
    public String type;
    public String uuid;
    public Boolean highFloor;
    public Boolean clicked = false;
    /**
     * impressions starts at 0 and time at null, and nothing in this class changes them, so the
     * owner of the entry updates them as the ad is shown.
     */
    public int impressions = 0;
    public Long time = null;

    public AppOpenAd admob_appOpenAd;
    public InterstitialAd admob_interstitialAd;
    public RewardedAd admob_rewardedAd;
    public RewardedInterstitialAd admob_rewardedInterstitialAd;
    public NativeAd admob_native, admob_native_small;
    public AdView admob_banner, admob_banner_small;
    public MaxInterstitialAd max_interstitialAd;
    public MaxRewardedAd max_rewardedAd;
    public MaxNativeAdView max_native, max_native_small;
    /**
     * The Meta classes are written with full package names because their simple names clash with
     * the imported AdMob InterstitialAd and NativeAd.
     */
    public com.facebook.ads.InterstitialAd meta_interstitialAd;
    public com.facebook.ads.RewardedInterstitialAd meta_rewardedInterstitialAd;
    public com.facebook.ads.NativeAd meta_native;
    public NativeBannerAd meta_native_small;

    public AdsBuffer(String type, String uuid, Object ad, Object extra, Boolean highFloor) {
        this.type = type;
        this.uuid = uuid;
        this.highFloor = highFloor;
        // type and ad must match. A wrong pairing, such as "admob_native" with an AdView, throws
        // ClassCastException, and a type not listed here stores no ad, leaving every ad field
        // null.
        switch (type) {
            case "admob_appOpenAd": admob_appOpenAd = (AppOpenAd) ad; break;
            case "admob_interstitialAd": admob_interstitialAd = (InterstitialAd) ad; break;
            case "admob_rewardedAd": admob_rewardedAd = (RewardedAd) ad; break;
            case "admob_rewardedInterstitialAd": admob_rewardedInterstitialAd = (RewardedInterstitialAd) ad; break;
            case "admob_native": admob_native = (NativeAd) ad; break;
            case "admob_native_small": admob_native_small = (NativeAd) ad; break;
            case "admob_banner": admob_banner = (AdView) ad; break;
            case "admob_banner_small": admob_banner_small = (AdView) ad; break;
            case "max_interstitialAd": max_interstitialAd = (MaxInterstitialAd) ad; break;
            case "max_rewardedAd": max_rewardedAd = (MaxRewardedAd) ad; break;
            // The MAX types store the rendered MaxNativeAdView rather than a separate ad object.
            case "max_native": max_native = (MaxNativeAdView) ad; break;
            case "max_native_small": max_native_small = (MaxNativeAdView) ad; break;
            case "meta_interstitialAd": meta_interstitialAd = (com.facebook.ads.InterstitialAd) ad; break;
            case "meta_rewardedInterstitialAd": meta_rewardedInterstitialAd = (com.facebook.ads.RewardedInterstitialAd) ad; break;
            case "meta_native": meta_native = (com.facebook.ads.NativeAd) ad; break;
            case "meta_native_small": meta_native_small = (NativeBannerAd) ad; break;
        }
    }

    /** Frees the native and banner ads that getAd drops from the buffer. */
    public void destroy(String type) {
        // Only the four AdMob native and banner types are freed, and the field named by type must
        // already hold an ad. Any other type does nothing here.
        switch (type) {
            case "admob_native": admob_native.destroy(); break;
            case "admob_native_small": admob_native_small.destroy(); break;
            case "admob_banner": admob_banner.destroy(); break;
            case "admob_banner_small": admob_banner_small.destroy(); break;
        }
    }
}
