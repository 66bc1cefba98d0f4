// Stand-in for the Unity Ads SDK: small local behaviour for tests (not the vendor's code)
package com.unity3d.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class UnityAds {
    private UnityAds() {
    }

    public static void initialize(Context context, String gameId, boolean testMode, IUnityAdsInitializationListener listener) {
        // Unlike Unity Ads, no network setup happens here: any non-empty game ID succeeds and
        // testMode is ignored.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(gameId)) {
                listener.onInitializationFailed(UnityAdsInitializationError.INVALID_ARGUMENT, "Game ID is empty");
            } else {
                listener.onInitializationComplete();
            }
        });
    }

    public enum UnityAdsInitializationError {
        INTERNAL_ERROR, INVALID_ARGUMENT, AD_BLOCKER_DETECTED
    }
}
