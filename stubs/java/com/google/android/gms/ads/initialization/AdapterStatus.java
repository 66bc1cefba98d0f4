// Stand-in for the Google Mobile Ads SDK: a mediation adapter's state (not the vendor's code)
package com.google.android.gms.ads.initialization;

public interface AdapterStatus {
    String getDescription();

    int getLatency();
}
