// Stand-in for the Google Mobile Ads SDK: native ad (not the vendor's code)
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.MediaContent;

public abstract class NativeAd {
    // Read by NativeAdView, which reports the ad's clicks and impression to it.
    final AdListener listener;
    boolean impressionReported;

    protected NativeAd(AdListener listener) {
        this.listener = listener;
    }

    public abstract String getHeadline();

    public abstract String getCallToAction();

    public abstract Image getIcon();

    public abstract MediaContent getMediaContent();

    public abstract void destroy();

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
