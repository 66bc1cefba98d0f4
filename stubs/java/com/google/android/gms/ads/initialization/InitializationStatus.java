// Stand-in for the Google Mobile Ads SDK: SDK start-up result (not the vendor's code)
package com.google.android.gms.ads.initialization;

import java.util.Map;

public interface InitializationStatus {
    Map<String, AdapterStatus> getAdapterStatusMap();
}
