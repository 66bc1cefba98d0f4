// Stand-in for the Meta Audience Network SDK: small local behaviour for tests (not the vendor's code)
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd implements Ad {
    private final String placementId;

    public RewardedVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public AdLoadConfig<RewardedVideoAdListener> buildLoadAdConfig() {
        return new AdLoadConfig<>();
    }

    public void loadAd(AdLoadConfig<RewardedVideoAdListener> config) {
        AudienceNetworkAds.load(this, placementId, config.listener);
    }
}
