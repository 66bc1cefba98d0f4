package com.bridera.deepxwallpaper;

/**
 * App settings. The API base URL comes from the "api.url" system property when it is set, so a
 * run can point the app at a server on this machine.
 */
public class Config {
    public static String API_URL = System.getProperty("api.url", "http://localhost:8080");
    public static String URL_SHARE = API_URL + "/share";
    public static String URL_SHARE_FIREBASE = API_URL + "/link";

    // Wallpapers: "1" opens the carousel from the grid; mode 2 shows the small native ad in the template view.
    public static String API_APP_WP_CAROUSEL = "1";
    public static int API_APP_WP_ADS_MODE = 2;
    public static int API_APP_WP_CAROUSEL_ADS_REFRESH = 3;
    public static int API_APP_WP_CAROUSEL_ADS_SHOW = 5;

    // Ads
    public static String API_APP_ADS_MODE = "2";
    public static String API_APP_ADS_MAX = "max-sdk-key";
    public static String API_APP_ADS_META = "meta-app-id";
    public static String API_APP_ADS_UNITY = "unity-game-id";
    public static String API_APP_ADMOB_NATIVE_SMALL = "admob_native_small_1";
    public static String API_APP_TEST_DEVICE = "";
    public static String API_APP_ADS_IDS = "{"
            + "\"admob_banner\":[\"admob_banner_1\",\"admob_banner_2\"],"
            + "\"admob_banner_small\":[\"admob_banner_small_1\",\"admob_banner_small_2\"],"
            + "\"admob_interstitialAd\":[\"admob_interstitial_1\",\"admob_interstitial_2\"],"
            + "\"admob_rewardedAd\":[\"admob_rewarded_1\",\"admob_rewarded_2\"],"
            + "\"admob_rewardedInterstitialAd\":[\"admob_rewarded_interstitial_1\"],"
            + "\"admob_native\":[\"admob_native_1\",\"admob_native_2\"],"
            + "\"admob_native_small\":[\"admob_native_small_1\",\"admob_native_small_2\"],"
            + "\"admob_appOpenAd\":[\"admob_app_open_1\"],"
            + "\"max_interstitialAd\":[\"max_interstitial_1\"],"
            + "\"max_rewardedAd\":[\"max_rewarded_1\"],"
            + "\"max_native\":[\"max_native_1\"],"
            + "\"max_native_small\":[\"max_native_small_1\"],"
            + "\"meta_interstitialAd\":[\"meta_interstitial_1\"],"
            + "\"meta_rewardedAd\":[\"meta_rewarded_1\"],"
            + "\"meta_rewardedInterstitialAd\":[\"meta_rewarded_interstitial_1\"],"
            + "\"meta_native\":[\"meta_native_1\"],"
            + "\"meta_native_small\":[\"meta_native_small_1\"],"
            + "\"unity_banner\":[\"unity_banner_1\"],"
            + "\"unity_interstitialAd\":[\"unity_interstitial_1\"],"
            + "\"unity_rewardedAd\":[\"unity_rewarded_1\"],"
            + "\"unity_native\":[\"unity_native_1\"]}";
    // Ad unit ids that get the higher (_H) showing limits.
    public static String ADS_HIGH = "admob_native_1,admob_native_small_1";

    // Buffer rules: showing limits, expiry in seconds, buffer sizes and the small ad's slide.
    public static String ADS_NATIVE_SHOW = "3";
    public static String ADS_NATIVE_SHOW_H = "5";
    public static String ADS_NATIVE_SMALL_SHOW = "5";
    public static String ADS_NATIVE_SMALL_SHOW_H = "8";
    public static String ADS_NATIVE_EXPIRE = "300";
    public static String ADS_NATIVE_BUFFER = "2";
    public static String ADS_NATIVE_BUFFER_MAX = "3";
    public static String ADS_NATIVE_SLIDE = "5";

    // Dialogs: close delay (seconds), back-press interval, download delay (seconds), scroll intervals.
    public static String API_APP_ADS_TIME_SHOW_INIT = "3";
    public static String API_APP_ADS_TIME_SHOW = API_APP_ADS_TIME_SHOW_INIT;
    public static String API_APP_BACK_ADS = "3";
    public static String API_APP_BACK_ADS_CLICKED = "5";
    public static String API_APP_DOWN_ADS = "3";
    public static String API_APP_SCROLL_H_ADS = "4";
    public static String API_APP_SCROLL_V_ADS = "6";
}
