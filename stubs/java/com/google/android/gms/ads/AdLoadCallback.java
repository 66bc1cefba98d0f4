// Stand-in for the Google Mobile Ads SDK: base of the full-screen load callbacks (not the vendor's code)
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {}

    public void onAdFailedToLoad(LoadAdError error) {}
}
