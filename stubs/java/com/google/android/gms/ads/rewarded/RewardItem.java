// Stand-in for the Google Mobile Ads SDK: an earned reward (not the vendor's code)
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
