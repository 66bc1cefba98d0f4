// Stand-in for the Google Mobile Ads SDK: helper that is not in the real SDK; every load uses it to post its result to the main thread (not the vendor's code)
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import java.util.function.Consumer;

public final class AdLoads {
    private AdLoads() {}

    // An ad unit id listed in MobileAds.failingAdUnitIds fails to load; any other loads.
    public static void post(String adUnitId, Runnable loaded, Consumer<LoadAdError> failed) {
        boolean fails = MobileAds.failingAdUnitIds.contains(adUnitId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fails) failed.accept(new LoadAdError(3, "No fill for ad unit " + adUnitId));
            else loaded.run();
        });
    }
}
