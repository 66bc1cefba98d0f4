// Stand-in for the Unity Ads SDK: small local behaviour for tests (not the vendor's code)
package com.unity3d.ads;

public interface IUnityAdsInitializationListener {
    void onInitializationComplete();

    void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message);
}
