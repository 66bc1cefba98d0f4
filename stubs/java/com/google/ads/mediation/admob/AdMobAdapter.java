// Stand-in for the Google Mobile Ads SDK: AdMob adapter class, used only as a network extras key (not the vendor's code)
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
