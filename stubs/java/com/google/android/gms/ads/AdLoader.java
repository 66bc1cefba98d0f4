// Stand-in for the Google Mobile Ads SDK: loads native ads (not the vendor's code)
package com.google.android.gms.ads;

import android.content.Context;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

/**
 * Requests here never leave the device: the request and native options are ignored, an id in
 * MobileAds.failingAdUnitIds fails with code 3, and any other yields an ad with fixed text and no
 * icon.
 */
public class AdLoader {
    private final Builder builder;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    public void loadAd(AdRequest request) {
        String id = builder.adUnitId;
        AdListener listener = builder.adListener;
        AdLoads.post(id, () -> builder.nativeListener.onNativeAdLoaded(new LoadedNativeAd(id, listener)),
                listener::onAdFailedToLoad);
    }

    public static class Builder {
        private final String adUnitId;
        private AdListener adListener = new AdListener() {};
        private NativeAd.OnNativeAdLoadedListener nativeListener;
        private NativeAdOptions options;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            nativeListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            this.options = options;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }

    private static final class LoadedNativeAd extends NativeAd {
        private final String adUnitId;
        private final MediaContent media = new MediaContent() {};

        LoadedNativeAd(String adUnitId, AdListener listener) {
            super(listener);
            this.adUnitId = adUnitId;
        }

        @Override
        public String getHeadline() {
            return "Ad " + adUnitId;
        }

        @Override
        public String getCallToAction() {
            return "Open";
        }

        @Override
        public Image getIcon() {
            return null;
        }

        @Override
        public MediaContent getMediaContent() {
            return media;
        }

        @Override
        public void destroy() {
            // Holds no resources to release.
        }
    }
}
