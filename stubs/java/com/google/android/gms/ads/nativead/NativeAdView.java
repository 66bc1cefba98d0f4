// Stand-in for the Google Mobile Ads SDK: root view of a native ad layout (not the vendor's code)
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    private View headlineView;
    private View callToActionView;
    private View iconView;
    private MediaView mediaView;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public View getHeadlineView() {
        return headlineView;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public void setIconView(View view) {
        iconView = view;
    }

    public View getIconView() {
        return iconView;
    }

    public void setMediaView(MediaView view) {
        mediaView = view;
    }

    public MediaView getMediaView() {
        return mediaView;
    }

    // A tap on the call-to-action view is the ad's click; the first binding of an ad is its impression.
    public void setNativeAd(NativeAd ad) {
        if (callToActionView != null) callToActionView.setOnClickListener(v -> ad.listener.onAdClicked());
        if (!ad.impressionReported) {
            ad.impressionReported = true;
            ad.listener.onAdImpression();
        }
    }
}
