// Stand-in for the Google Mobile Ads SDK: SDK entry point, plus a test hook (not the vendor's code)
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class MobileAds {
    // Test hook: loads for these ad unit ids fail.
    public static final Set<String> failingAdUnitIds = new HashSet<>();

    private static RequestConfiguration requestConfiguration;

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    // No mediation adapters are bundled, so the status map is empty.
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        InitializationStatus status = Collections::emptyMap;
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(status));
    }
}
