// Stand-in for the Google Mobile Ads SDK: full-screen ad event callback (not the vendor's code)
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdClicked() {}

    public void onAdImpression() {}
}
