// Stand-in for the Google Mobile Ads SDK: native ad media (not the vendor's code)
package com.google.android.gms.ads;

public interface MediaContent {
}
