// Stand-in for the Meta Audience Network SDK: small local behaviour for tests (not the vendor's code)
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class AudienceNetworkAds {
    // Test hook: loads for these placement ids fail.
    public static final Set<String> failingPlacementIds = new HashSet<>();

    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
    }

    // Shared by every ad type: reports the load result on the main thread.
    static void load(Ad ad, String placementId, AdListener listener) {
        boolean fail = failingPlacementIds.contains(placementId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fail) listener.onError(ad, new AdError(1001, "No fill"));
            else listener.onAdLoaded(ad);
        });
    }
}
