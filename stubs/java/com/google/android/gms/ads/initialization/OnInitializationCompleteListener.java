// Stand-in for the Google Mobile Ads SDK: start-up listener (not the vendor's code)
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
