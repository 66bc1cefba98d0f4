// Stand-in for the Meta Audience Network SDK: small local behaviour for tests (not the vendor's code)
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Asset getters here return fixed text built from the placement id, and registering views reports
 * an impression at once, unlike the real SDK, which serves loaded assets.
 */
public abstract class NativeAdBase implements Ad {
    private final String placementId;
    private NativeAdListener listener;
    private List<View> registeredViews = new ArrayList<>();

    NativeAdBase(Context context, String placementId) {
        this.placementId = placementId;
    }

    public AdLoadConfig<NativeAdListener> buildLoadAdConfig() {
        return new AdLoadConfig<>();
    }

    public void loadAd(AdLoadConfig<NativeAdListener> config) {
        listener = config.listener;
        AudienceNetworkAds.load(this, placementId, listener);
    }

    void register(List<View> clickableViews) {
        registeredViews = new ArrayList<>(clickableViews);
        for (View view : registeredViews) view.setOnClickListener(v -> listener.onAdClicked(this));
        listener.onLoggingImpression(this);
    }

    public void unregisterView() {
        for (View view : registeredViews) view.setOnClickListener(null);
        registeredViews = new ArrayList<>();
    }

    public String getAdCallToAction() {
        return "Open";
    }

    public boolean hasCallToAction() {
        return true;
    }

    public String getAdvertiserName() {
        return "Advertiser " + placementId;
    }

    public String getAdBodyText() {
        return "Sponsored content from " + getAdvertiserName();
    }

    public String getAdSocialContext() {
        return "Available now";
    }

    public String getSponsoredTranslation() {
        return "Sponsored";
    }
}
