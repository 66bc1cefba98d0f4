// Stand-in for the AppLovin MAX SDK: small local behaviour for tests (not the vendor's code)
package com.applovin.mediation;

public interface MaxAd {
    String getAdUnitId();
}
