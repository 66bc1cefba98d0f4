/*
 * Keeps a shared buffer of preloaded ads from AdMob, AppLovin MAX and Meta Audience Network, and
 * hands them to screens, dialogs and full-screen slots. initAd starts the SDKs. loadAd() copies
 * the per-type ad unit id lists from Config into adsIds and asks each type for one ad. Each type
 * then walks its id list step by step, skipping ids that have failed three times, and every
 * successful load appends an AdsBuffer entry. getAd picks the least-shown live entry of a type,
 * retires used or stale entries and schedules refills. The show methods try the networks in a
 * fixed order, and click, reward and impression callbacks set static flags that callers read once
 * through the consuming getters.
 */
package com.bridera.deepxwallpaper.Utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.RewardedInterstitialAdListener;
import com.facebook.ads.RewardedVideoAdListener;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.bridera.deepxwallpaper.Config;
import com.bridera.deepxwallpaper.Models.AdsBuffer;
import com.bridera.deepxwallpaper.R;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.metadata.MetaData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Process-wide singleton; all buffers, counters and flags below are static, so they are shared by
 * every caller no matter which context reached getInstance.
 */
public class AdManager {

    /**
     * Created on the first getInstance call and kept afterwards; the context given then is used
     * for every later load, inflation and analytics call.
     */
    private static AdManager INSTANCE = null;
    /**
     * Set by initAd; until it is true, loadAd(type, step) returns at once and nothing is
     * requested.
     */
    public static Boolean IS_LOADED = false;
    /**
     * Maps each ad type to its JSON array of ad unit ids, tried from index 0 up. It is null before
     * the first successful loadAd() and after a parse failure, and checkAd and getAdID both react
     * to that null by rebuilding it.
     */
    static JSONObject adsIds;
    /**
     * When false, getAdRequest adds the non-personalised extra to every AdMob request.
     */
    Boolean consentADS = true;

    /**
     * Loaded ads waiting to be shown, one entry per load. SDK callbacks append to it, getAd prunes
     * it, and consent(false) and loadAd() clear it.
     */
    static ArrayList<AdsBuffer> adsBuffer = new ArrayList<>();
    /**
     * Per-type time of the last delayed load scheduled by loadAdDelay, used to throttle repeated
     * refill requests.
     */
    static HashMap<String, Long> lastTime = new HashMap<>();
    /**
     * Per ad unit id count of failed loads; once an id reaches 3, loadAd(type, step) skips
     * straight to the next step.
     */
    static HashMap<String, Integer> failAdsCall = new HashMap<>();

    /**
     * Set by reward and click callbacks; callers read them through adIsRewarded and
     * rewardIsStarted, which clear them.
     */
    public static Boolean rewardStarted = false, adRewarded = false;
    /**
     * Set by the click handlers and cleared when read through nativeIsClicked and
     * nativeSmallIsClicked.
     */
    public static Boolean nativeClicked = false, nativeSmallClicked = false;

    /**
     * nativeSmallActive holds whether the last small native show in showNativeSmall(activity,
     * position) succeeded, so a failed slot is retried at the next position.
     */
    static Boolean nativeLoaded = false, nativeSmallActive = false;
    /**
     * Counts back presses for showBackAds; both dialogs set it to 1 when they open, so the
     * interval restarts from each dialog.
     */
    static int stepShowBack = 0;
    /**
     * Becomes true on the first ad click. From then on sponsoredDialog stops lengthening its close
     * delay.
     */
    public static Boolean trackAdsClicked = false;

    private final Context ctx;
    FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Private so that instances come only from getInstance.
     */
    private AdManager(Context context) {
        ctx = context;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(ctx);
    }

    /**
     * Lazily creates the instance without locking, so the first call should come from one thread,
     * such as the main thread.
     */
    public static AdManager getInstance(Context context) {
        if (AdManager.INSTANCE == null) {
            AdManager.INSTANCE = new AdManager(context);
        }
        return AdManager.INSTANCE;
    }

    public static Boolean nativeIsLoaded() {
        return nativeLoaded;
    }

    /**
     * Returns the reward flag and clears it, so each reward is reported once: after a reward, the
     * first call gives true and the next gives false.
     */
    public static Boolean adIsRewarded() {
        Boolean tmp = adRewarded;
        adRewarded = false;
        return tmp;
    }

    /**
     * Consuming read of rewardStarted, which the AdMob rewarded-interstitial click handler sets.
     */
    public static Boolean rewardIsStarted() {
        Boolean tmp = rewardStarted;
        rewardStarted = false;
        return tmp;
    }

    /**
     * Consuming read of the large-ad click flag, which nativeClick sets.
     */
    public static Boolean nativeIsClicked() {
        Boolean tmp = nativeClicked;
        nativeClicked = false;
        return tmp;
    }

    /**
     * Consuming read of the small-ad click flag; nativeClick also sets it when the click closes
     * the download dialog.
     */
    public static Boolean nativeSmallIsClicked() {
        Boolean tmp = nativeSmallClicked;
        nativeSmallClicked = false;
        return tmp;
    }

    /**
     * Handler for clicks on small formats: it marks the clicked buffer entry and queues a
     * replacement through actionClickAds, logs the event and raises the small-click flag.
     */
    final void nativeSmallClick(String adUuid) {
        actionClickAds(adUuid);

        mFirebaseAnalytics.logEvent("ads_small_click", null);
        nativeSmallClicked = true;
    }

    /**
     * Handler for clicks on large native, banner and full-screen ads. Besides the shared click
     * work, it switches the back-press interval to its clicked value and closes any open sponsored
     * or download dialog.
     */
    final void nativeClick(String adUuid) {
        actionClickAds(adUuid);

        mFirebaseAnalytics.logEvent("ads_click", null);
        nativeClicked = true;
        Config.API_APP_BACK_ADS = Config.API_APP_BACK_ADS_CLICKED;

        // The dialog is closed because the user has already gone to the ad, so it should not still
        // be on screen when they return.
        if (sponsoredDialog != null && sponsoredDialog.isShowing()) sponsoredDialog.dismiss();
        // A click that closes the download dialog also raises the small-click flag, so a caller
        // polling nativeSmallIsClicked sees this click as well.
        if (downloadDialog != null && downloadDialog.isShowing()) {
            nativeSmallClicked = true;
            downloadDialog.dismiss();
        }
    }

    /**
     * Impressions only go to analytics; the per-entry impressions count used for pruning is raised
     * by getAd when it hands an entry out.
     */
    final void nativeSmallImpression(String adUuid) {
        mFirebaseAnalytics.logEvent("ads_small_impression", null);
    }

    final void nativeImpression(String adUuid) {
        mFirebaseAnalytics.logEvent("ads_impression", null);
    }

    /**
     * Work shared by all clicks. It resets the sponsored dialog close delay to its initial value
     * and the download dialog delay to zero, then marks the first entry with this uuid as clicked
     * and loads a replacement of its type. An unknown uuid changes only the Config values and the
     * flag.
     */
    private void actionClickAds(String adUuid) {
        trackAdsClicked = true;
        Config.API_APP_ADS_TIME_SHOW = Config.API_APP_ADS_TIME_SHOW_INIT;
        Config.API_APP_DOWN_ADS = "0";
        // A clicked entry stays in the buffer until the next getAd for its type removes it, or
        // keeps it if it is the last one of a native or banner type.
        for (AdsBuffer adsData : adsBuffer) {
            if (adsData.uuid.equals(adUuid)) {
                adsData.clicked = true;
                loadAd(adsData.type);
                break;
            }
        }
    }

    /**
     * Sets IS_LOADED before any SDK reports back, so loads requested right afterwards are sent
     * while initialisation may still be running. AdMob is always initialised; MAX, Meta and Unity
     * are started only when their Config key is not empty.
     */
    public void initAd() {
        IS_LOADED = true;

        // Devices listed in Config.API_APP_TEST_DEVICE receive test ads from AdMob.
        RequestConfiguration configuration =
                new RequestConfiguration.Builder()
                        .setTestDeviceIds(Arrays.asList(Config.API_APP_TEST_DEVICE))
                        .build();
        MobileAds.setRequestConfiguration(configuration);

        // The completion listener only logs each adapter's description and latency; no loading
        // waits for it.
        MobileAds.initialize(ctx, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Utils.eLog("Ads is successfully initialized.");
                Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                for (String adapterClass : statusMap.keySet()) {
                    AdapterStatus status = statusMap.get(adapterClass);
                    Utils.eLog(String.format(
                            "Adapter name: %s, Description: %s, Latency: %d",
                            adapterClass, status.getDescription(), status.getLatency()));
                }
            }
        });

        if (!Config.API_APP_ADS_MAX.isEmpty()) {
            AppLovinSdk.getInstance(ctx).setMediationProvider("max");
            AppLovinSdk.initializeSdk(ctx, new AppLovinSdk.SdkInitializationListener() {
                @Override
                public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                    Utils.eLog("Max Ads is successfully initialized.");
                }
            });
        }

        if (!Config.API_APP_ADS_META.isEmpty()) {
            AudienceNetworkAds.initialize(ctx);
            Utils.eLog("Meta Ads is successfully initialized.");
        }

        if (!Config.API_APP_ADS_UNITY.isEmpty()) {
            // The false argument turns off Unity test mode for this initialisation.
            UnityAds.initialize(ctx, Config.API_APP_ADS_UNITY, false, new IUnityAdsInitializationListener() {
                @Override
                public void onInitializationComplete() {
                    Utils.eLog("Unity Ads is successfully initialized.");
                }

                @Override
                public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
                    Utils.eLog("Unity Ads Failed to Initialize : " + message);
                }
            });
        }
    }

    /**
     * Runs the full setup when initAd has never run or when the last id parse left adsIds null.
     * Each such call runs initAd again as well.
     */
    public void checkAd() {
        if (!IS_LOADED || adsIds == null) {
            initAd();
            loadAd();
        }
    }

    /**
     * Rebuilds the id table from Config.API_APP_ADS_IDS, where each key must map to a JSON array
     * of ad unit ids tried in order. A missing key or a non-array value throws. The catch then
     * ends the method with adsIds set back to null, so that checkAd runs the setup again, and the
     * buffer is neither cleared nor refilled.
     */
    public void loadAd() {
        JSONObject json;
        try {
            json = new JSONObject(Config.API_APP_ADS_IDS);

            adsIds = new JSONObject();
            adsIds.put("admob_banner", json.getJSONArray("admob_banner"));
            adsIds.put("admob_banner_small", json.getJSONArray("admob_banner_small"));

            adsIds.put("admob_interstitialAd", json.getJSONArray("admob_interstitialAd"));
            adsIds.put("admob_rewardedAd", json.getJSONArray("admob_rewardedAd"));
            adsIds.put("admob_rewardedInterstitialAd", json.getJSONArray("admob_rewardedInterstitialAd"));

            adsIds.put("admob_native", json.getJSONArray("admob_native"));
            adsIds.put("admob_native_small", json.getJSONArray("admob_native_small"));

            adsIds.put("admob_appOpenAd", json.getJSONArray("admob_appOpenAd"));

            adsIds.put("max_interstitialAd", json.getJSONArray("max_interstitialAd"));
            adsIds.put("max_rewardedAd", json.getJSONArray("max_rewardedAd"));

            adsIds.put("max_native", json.getJSONArray("max_native"));
            adsIds.put("max_native_small", json.getJSONArray("max_native_small"));

            adsIds.put("meta_interstitialAd", json.getJSONArray("meta_interstitialAd"));
            adsIds.put("meta_rewardedAd", json.getJSONArray("meta_rewardedAd"));
            adsIds.put("meta_rewardedInterstitialAd", json.getJSONArray("meta_rewardedInterstitialAd"));

            adsIds.put("meta_native", json.getJSONArray("meta_native"));
            adsIds.put("meta_native_small", json.getJSONArray("meta_native_small"));
            adsIds.put("unity_banner", json.getJSONArray("unity_banner"));
            adsIds.put("unity_interstitialAd", json.getJSONArray("unity_interstitialAd"));
            adsIds.put("unity_rewardedAd", json.getJSONArray("unity_rewardedAd"));
            adsIds.put("unity_native", json.getJSONArray("unity_native"));

            // The buffer is cleared only after every key above has parsed. Loads start in this
            // order, but entries are appended as the SDKs report success, so buffer order follows
            // completion.
            adsBuffer.clear();
            for (String type : new String[]{"admob_interstitialAd", "admob_rewardedInterstitialAd", "admob_rewardedAd", "admob_appOpenAd",
                    "max_interstitialAd", "max_rewardedAd",
                    "meta_interstitialAd", "meta_rewardedInterstitialAd", "meta_rewardedAd",
                    "admob_native", "admob_native_small", "max_native", "max_native_small", "meta_native", "meta_native_small",
                    "admob_banner", "admob_banner_small", "unity_banner", "unity_interstitialAd", "unity_rewardedAd", "unity_native"}) {
                loadAd(type);
            }
        } catch (Exception e) {
            adsIds = null;
        }
    }

    /**
     * With consent, a plain request is used. Without it, the AdMob adapter extras carry npa=1 so
     * that AdMob serves non-personalised ads.
     */
    private AdRequest getAdRequest() {
        if (consentADS) {
            return new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");

            return new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }
    }

    /**
     * Records the choice for later AdMob requests and passes it to Unity as GDPR metadata when
     * Unity is configured. Withdrawing consent also drops every buffered ad and reloads all types,
     * so later shows use ads requested under the new setting.
     */
    public void consent(Boolean consent) {
        if (consent) {
            this.consentADS = true;
            if (!Config.API_APP_ADS_UNITY.isEmpty()) {
                MetaData gdprMetaData = new MetaData(ctx);
                gdprMetaData.set("gdpr.consent", true);
                gdprMetaData.commit();
            }
        } else {
            this.consentADS = false;
            if (!Config.API_APP_ADS_UNITY.isEmpty()) {
                MetaData gdprMetaData = new MetaData(ctx);
                gdprMetaData.set("gdpr.consent", false);
                gdprMetaData.commit();
            }
            adsBuffer.clear();
            loadAd();
        }
    }

    /**
     * Returns the entry to show for a type, or null, and keeps the buffer fresh on the way. One
     * pass removes clicked, expired or already-shown entries and picks the survivor with the
     * fewest impressions. The number of survivors and the force flag then decide between a
     * throttled refill, an immediate load, or no load. The chosen entry's impressions are raised
     * before it is returned, so every call that returns an entry counts one show even if the
     * caller then fails to display it.
     */
    public AdsBuffer getAd(String type) {

        // Counted before any pruning and lowered as entries are removed. This lets the loop below
        // tell whether the entry it is about to remove is the last one of its type.
        Integer AD_AVAILABLE = 0;
        for (AdsBuffer adsData : adsBuffer) {
            if (adsData.type.equals(type)) {
                AD_AVAILABLE++;
            }
        }

        //GET ITEM
        Integer AD_FOUND = 0;
        // Raised when an entry has reached its show cap or its Config expiry, or when a removable
        // entry has to be kept because it is the last one.
        Boolean ITEM_FORCE_LOAD = false;
        AdsBuffer adsData_use = null;
        Iterator<AdsBuffer> iter = adsBuffer.iterator();
        while (iter.hasNext()) {
            AdsBuffer adsData = iter.next();
            if (adsData.type.equals(type)) {
                // Any clicked entry is a removal candidate for every format.
                Boolean ITEM_REMOVE = adsData.clicked;
                // Native and banner entries can be shown many times; full-screen entries are
                // handled in the else branch.
                if (type.contains("_native") || type.contains("_banner")) {
                    // Hard limit of 10 minutes (600000 ms), counted from the first show because
                    // time is set only then. Entries never shown have a null time and never age
                    // out here.
                    if (adsData.time != null && (System.currentTimeMillis() - adsData.time) >= 1000 * 60 * 10) {
                        ITEM_REMOVE = true;
                    }
                    // The show cap comes from Config and depends on size and floor. For example,
                    // with ADS_NATIVE_SHOW "3", a large normal-floor entry shown 3 times stays
                    // usable but raises the force flag so that a fresh ad is loaded.
                    if (adsData.impressions >= Integer.parseInt(type.contains("_small") ? (adsData.highFloor ? Config.ADS_NATIVE_SMALL_SHOW_H : Config.ADS_NATIVE_SMALL_SHOW) : (adsData.highFloor ? Config.ADS_NATIVE_SHOW_H : Config.ADS_NATIVE_SHOW))) {
                        ITEM_FORCE_LOAD = true;
                    }
                    // A softer expiry in seconds from Config: it only forces a reload. For
                    // example, "120" triggers once an entry was first shown 120000 ms or more ago.
                    if (adsData.time != null && (System.currentTimeMillis() - adsData.time) >= Integer.parseInt(Config.ADS_NATIVE_EXPIRE) * 1000L) {
                        ITEM_FORCE_LOAD = true;
                    }
                    // the only ad of this type is kept, but a fresh one is loaded
                    if (ITEM_REMOVE && AD_AVAILABLE <= 1) {
                        ITEM_REMOVE = false;
                        ITEM_FORCE_LOAD = true;
                    }
                } else {
                    // A full-screen entry is removed once it has been handed out, so it is never
                    // shown twice. getAd raised its count when it returned it, so the next call
                    // for the type removes it.
                    if (adsData.impressions > 0) {
                        ITEM_REMOVE = true;
                    }
                }

                // Entries are destroyed through AdsBuffer before they leave the list, and
                // AD_AVAILABLE drops so that the last-one rule above sees the new count.
                if (ITEM_REMOVE) {
                    adsData.destroy(type);
                    iter.remove();
                    AD_AVAILABLE--;
                    Utils.Log("REMOVE::" + type + "_" + adsData.uuid + "/SHOWED:" + adsData.impressions + "/CLICK:" + adsData.clicked);
                } else {
                    AD_FOUND++;
                    // Keeps the first entry with the lowest impressions, so ties go to the older
                    // one. Switching to a less-shown entry clears a force flag raised by earlier
                    // entries, but a flag raised later in the pass stays set.
                    if (adsData_use != null) {
                        if (adsData.impressions < adsData_use.impressions) {
                            adsData_use = adsData;
                            ITEM_FORCE_LOAD = false;
                        }
                    } else {
                        adsData_use = adsData;
                    }
                }
            }
        }

        // AD_FOUND counts the surviving entries, including the one about to be returned. For
        // example, with ADS_NATIVE_BUFFER_MAX "4", two survivors and the force flag set lead to
        // the immediate load below, while four survivors take this branch and only top up when
        // under ADS_NATIVE_BUFFER.
        if (AD_FOUND >= 1 && (!ITEM_FORCE_LOAD || AD_FOUND >= Integer.parseInt(Config.ADS_NATIVE_BUFFER_MAX))) {
            if (type.contains("_native") || type.contains("_banner")) {
                // Native and banner types top up through a throttled load after 3 s whenever fewer
                // than ADS_NATIVE_BUFFER entries survive; for example, with "2" and one survivor,
                // one more is requested.
                if (AD_FOUND < Integer.parseInt(Config.ADS_NATIVE_BUFFER)) {
                    loadAdDelay(type, 3);
                }
            } else {
                // Full-screen types keep up to two in reserve, refilling through a load delayed
                // and throttled by 10 s.
                if (AD_FOUND < 2) {
                    loadAdDelay(type, 10);
                }
            }
        } else if (ITEM_FORCE_LOAD) {
            Utils.Log("FORCE-LOAD::" + type);
            // Forced refills bypass loadAdDelay, so neither the delay nor the per-type throttle
            // applies.
            loadAd(type);
        } else {
            // Nothing usable was found: request one straight away. The caller still gets null this
            // time.
            loadAd(type);
        }

        //SHOW ITEM
        if (adsData_use != null) {
            mFirebaseAnalytics.logEvent("ads_show_" + type, null);
            Utils.Log("SHOW::" + type + "_" + adsData_use.uuid + "/SHOWED:" + adsData_use.impressions + "/CLICK:" + adsData_use.clicked + "/HIGH:" + adsData_use.highFloor + "/FOUND:" + AD_FOUND);

            // The first show stamps the time that both expiry checks measure from.
            if (adsData_use.impressions <= 0)
                adsData_use.time = System.currentTimeMillis();
            adsData_use.impressions++;
        }

        return adsData_use;
    }

    /**
     * Schedules one load of the type after delay seconds, at most once per delay window per type.
     * For example, with delay 3: a call at t=0 posts a load for t=3 s, a call at t=2 s is dropped,
     * and a call at t=3.5 s posts another. A delay of 0 or less loads at once without touching
     * lastTime.
     */
    public void loadAdDelay(String type, Integer delay) {
        Integer TIMEOUT = delay * 1000;
        if (TIMEOUT > 0) {
            if (!lastTime.containsKey(type) || (System.currentTimeMillis() - lastTime.get(type)) >= TIMEOUT) {
                lastTime.put(type, System.currentTimeMillis());
                // new Handler() uses the calling thread's Looper, so this must run on a thread
                // that has one, such as the main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadAd(type);
                    }
                }, TIMEOUT);
            }
        } else {
            loadAd(type);
        }
    }

    /**
     * Adds one failure for the id. Nothing in this class lowers the count, so an id at 3 stays
     * skipped for the life of the process.
     */
    final void failAd(String adId) {
        if (failAdsCall.containsKey(adId)) {
            failAdsCall.replace(adId, failAdsCall.get(adId) + 1);
        } else {
            failAdsCall.put(adId, 1);
        }
    }

    /**
     * Returns the id at position step in the type's array, or "" when adsIds is null, the type is
     * missing or step is past the end of the array. A missing adsIds also triggers a full loadAd()
     * rebuild before the empty result is returned.
     */
    private String getAdID(String type, Integer step) {
        try {
            return adsIds.getJSONArray(type).getString(step);
        } catch (Exception e) {
            // Running past the end of the list after step 0 means every id of the type has been
            // tried, which is logged to analytics.
            if(step > 0) mFirebaseAnalytics.logEvent("no_ads_" + type, null);
            if (adsIds == null) {
                mFirebaseAnalytics.logEvent("sys_error_adsIds", null);
                loadAd();
            }
            Utils.Log(type + "/" + step + "/" + e.getMessage());
        }

        return "";
    }

    /**
     * True when the id appears in Config.ADS_HIGH. The flag is stored with each buffered entry and
     * selects the high-floor show caps in getAd.
     */
    private Boolean getAdFloor(String adsId) {
        return (Config.ADS_HIGH.contains(adsId));
    }

    public void loadAd(String type) {
        loadAd(type, 0);
    }

    /**
     * Requests one ad of a type using the id at step. Failure callbacks call back here with step +
     * 1, so ids are tried in array order up to step 5, which allows six ids. For example, with ids
     * [a, b] and a failed three times, step 0 skips to b; if b then fails, step 2 finds "" and the
     * chain ends.
     */
    public void loadAd(String type, Integer step) {
        if (!IS_LOADED) return;
        if (step > 5) return;

        String adId = getAdID(type, step);
        if (adId.isEmpty()) {
            // Only an empty first slot moves on to step 1; an empty slot at a later step means the
            // list is used up.
            if (step == 0) loadAd(type, step + 1); // the first id may be missing, try the next one
            return;
        }

        // Ids that have failed three or more times are passed over without a request.
        if (failAdsCall.containsKey(adId) && failAdsCall.get(adId) >= 3) {
            loadAd(type, step + 1);
            return;
        }

        // Any exception thrown while building or starting a request, such as the Activity casts in
        // the MAX cases, ends the attempt silently. Types without a case, such as the unity_ ones,
        // load nothing here.
        try {
            switch (type) {
                //ADMOB
                case "admob_interstitialAd": {
                    // The uuid is made before the request so that click callbacks and the buffer
                    // entry share it; actionClickAds finds the entry by it.
                    String adUuid = Utils.uuid();
                    InterstitialAd.load(ctx, adId, getAdRequest(), new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                                @Override
                                public void onAdClicked() {
                                    // Called when a click is recorded for an ad.
                                    Utils.eLog("ANDROID AdManager Mobile Ads SDK: Ad was clicked.");
                                    // Clicks on this interstitial go through nativeClick, which
                                    // marks this entry and loads a replacement.
                                    AdManager.getInstance(ctx).nativeClick(adUuid);
                                }
                                @Override
                                public void onAdImpression() {}
                            });
                            // The entry records its type, uuid, ad object and whether its id is
                            // high floor.
                            adsBuffer.add(new AdsBuffer(type, adUuid, interstitialAd, null, AdManager.getInstance(ctx).getAdFloor(adId)));
                            Utils.Log("AD-LOADED::" + type);
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            // The next id in the list is requested before this id's failure count
                            // is raised.
                            AdManager.getInstance(ctx).loadAd(type, step + 1);
                            AdManager.getInstance(ctx).failAd(adId);
                        }
                    });
                    break;
                }
                // adUuid is a field of the load callback, created once when the callback object is
                // built, before the ad loads.
                case "admob_rewardedInterstitialAd":
                    RewardedInterstitialAd.load(ctx, adId, getAdRequest(),
                            new RewardedInterstitialAdLoadCallback() {
                                String adUuid = Utils.uuid();
                                @Override
                                public void onAdLoaded(@NonNull RewardedInterstitialAd rewardedInterstitialAd) {
                                    rewardedInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                        @Override
                                        public void onAdClicked() {
                                            // Called when a click is recorded for an ad.
                                            rewardStarted = true;
                                            AdManager.getInstance(ctx).nativeClick(adUuid);
                                        }
                                        @Override
                                        public void onAdImpression() {}
                                    });
                                    adsBuffer.add(new AdsBuffer(type, adUuid, rewardedInterstitialAd, null, AdManager.getInstance(ctx).getAdFloor(adId)));
                                    Utils.Log("AD-LOADED::" + type);
                                }

                                @Override
                                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                    AdManager.getInstance(ctx).loadAd(type, step + 1);
                                    AdManager.getInstance(ctx).failAd(adId);
                                }
                            });
                    break;
                case "admob_rewardedAd":
                    RewardedAd.load(ctx, adId, getAdRequest(),
                            new RewardedAdLoadCallback() {
                                String adUuid = Utils.uuid();
                                @Override
                                public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                                    rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                        @Override
                                        public void onAdClicked() {
                                            // Called when a click is recorded for an ad.
                                            AdManager.getInstance(ctx).nativeClick(adUuid);
                                        }
                                        @Override
                                        public void onAdImpression() {
                                        }
                                    });
                                    adsBuffer.add(new AdsBuffer(type, adUuid, rewardedAd, null, AdManager.getInstance(ctx).getAdFloor(adId)));
                                    Utils.Log("AD-LOADED::" + type);
                                }

                                @Override
                                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                    AdManager.getInstance(ctx).loadAd(type, step + 1);
                                    AdManager.getInstance(ctx).failAd(adId);
                                }
                            });
                    break;
                case "admob_appOpenAd":
                    // App-open ads are requested in portrait orientation.
                    AppOpenAd.load(ctx, adId, getAdRequest(),
                            AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                            new AppOpenAd.AppOpenAdLoadCallback() {
                                String adUuid = Utils.uuid();

                                @Override
                                public void onAdLoaded(@NonNull AppOpenAd appOpenAd) {
                                    appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                        @Override
                                        public void onAdClicked() {
                                            // Called when a click is recorded for an ad.
                                            AdManager.getInstance(ctx).nativeClick(adUuid);
                                        }
                                        @Override
                                        public void onAdImpression() {}
                                    });
                                    adsBuffer.add(new AdsBuffer(type, adUuid, appOpenAd, null, AdManager.getInstance(ctx).getAdFloor(adId)));
                                    Utils.Log("AD-LOADED::" + type);
                                }

                                @Override
                                public void onAdFailedToLoad(LoadAdError error) {
                                    AdManager.getInstance(ctx).loadAd(type, step + 1);
                                    AdManager.getInstance(ctx).failAd(adId);
                                }
                            });
                    break;

                case "admob_banner":
                case "admob_banner_small": {
                    // admob_banner requests a large banner and admob_banner_small a medium
                    // rectangle. The AdView itself is what gets buffered and later attached to a
                    // container.
                    AdSize adSize = AdSize.LARGE_BANNER;
                    if (type.contains("_small")) adSize = AdSize.MEDIUM_RECTANGLE;

                    AdView adView = new AdView(ctx);
                    adView.setAdUnitId(adId);
                    adView.setAdSize(adSize);

                    adView.setAdListener(new AdListener() {
                        String adUuid = Utils.uuid();

                        @Override
                        public void onAdFailedToLoad(LoadAdError e) {
                            AdManager.getInstance(ctx).loadAd(type, step + 1);
                            AdManager.getInstance(ctx).failAd(adId);
                        }

                        @Override
                        public void onAdLoaded() {
                            // Added only after a successful load, so getAd never hands out a
                            // banner that is still loading.
                            adsBuffer.add(new AdsBuffer(type, adUuid, adView, null, AdManager.getInstance(ctx).getAdFloor(adId)));
                        }

                        @Override
                        public void onAdClicked() {
                            if (type.contains("_small")) AdManager.getInstance(ctx).nativeSmallClick(adUuid);
                            else AdManager.getInstance(ctx).nativeClick(adUuid);
                        }

                        @Override
                        public void onAdImpression() {
                            if (type.contains("_small")) AdManager.getInstance(ctx).nativeSmallImpression(adUuid);
                            else AdManager.getInstance(ctx).nativeImpression(adUuid);
                        }
                    });
                    adView.loadAd(getAdRequest());
                    break;
                }

                case "admob_native":
                case "admob_native_small": {
                    String adUuid = Utils.uuid();
                    // Native video starts muted.
                    VideoOptions videoOptions = new VideoOptions.Builder()
                            .setStartMuted(true)
                            .build();

                    NativeAdOptions adOptions = new NativeAdOptions.Builder()
                            .setVideoOptions(videoOptions)
                            .build();

                    AdLoader.Builder builder = new AdLoader.Builder(ctx, adId);
                    builder.withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError e) {
                            AdManager.getInstance(ctx).loadAd(type, step + 1);
                            AdManager.getInstance(ctx).failAd(adId);
                            // Only small native failures are written to the log, including the
                            // step that failed.
                            if (type.contains("_small")) Utils.Log("+++++FAIL-AD::" + type + "/step:" + String.valueOf(step) + "/" + e.getMessage());
                        }

                        @Override
                        public void onAdClicked() {
                            if (type.contains("_small")) AdManager.getInstance(ctx).nativeSmallClick(adUuid);
                            else AdManager.getInstance(ctx).nativeClick(adUuid);
                        }

                        @Override
                        public void onAdImpression() {
                            if (type.contains("_small")) AdManager.getInstance(ctx).nativeSmallImpression(adUuid);
                            else AdManager.getInstance(ctx).nativeImpression(adUuid);
                        }
                    })
                            .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                                @Override
                                public void onNativeAdLoaded(NativeAd nativeAd) {
                                    // Show the ad.
                                    adsBuffer.add(new AdsBuffer(type, adUuid, nativeAd, null, AdManager.getInstance(ctx).getAdFloor(adId)));
                                }
                            })
                            .withNativeAdOptions(adOptions);
                    builder.build().loadAd(getAdRequest());
                    break;
                }

                //MAX
                case "max_interstitialAd": {
                    String adUuid = Utils.uuid();

                    // MAX interstitials need an Activity, so ctx must be one; otherwise the cast
                    // throws and the catch below drops this load.
                    MaxInterstitialAd max_interstitialAd = new MaxInterstitialAd(adId, (Activity) ctx);
                    max_interstitialAd.setListener(new MaxAdListener() {
                        @Override
                        public void onAdLoaded(MaxAd ad) {
                            adsBuffer.add(new AdsBuffer(type, adUuid, max_interstitialAd, null, AdManager.getInstance(ctx).getAdFloor(adId)));
                            Utils.Log("AD-LOADED::" + type);
                        }

                        // Unlike the AdMob cases, a failed MAX interstitial load only logs: failAd
                        // is not called and no next id is tried.
                        @Override
                        public void onAdLoadFailed(String adUnitId, MaxError error) {
                            Utils.Log("FAIL-AD::" + type + "/" + error.getMessage());
                        }

                        @Override
                        public void onAdDisplayed(MaxAd ad) {
                        }

                        @Override
                        public void onAdHidden(MaxAd ad) {
                        }

                        @Override
                        public void onAdClicked(MaxAd ad) {
                        }

                        @Override
                        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                        }
                    });
                    max_interstitialAd.loadAd();
                    break;
                }
                case "max_rewardedAd": {
                    String adUuid = Utils.uuid();
                    // Also needs ctx to be an Activity. A reward reported here sets the static
                    // flag read by adIsRewarded.
                    MaxRewardedAd rewardedAd = MaxRewardedAd.getInstance(adId, (Activity) ctx);
                    rewardedAd.setListener(new MaxRewardedAdListener() {
                        @Override
                        public void onAdLoaded(MaxAd ad) {
                            adsBuffer.add(new AdsBuffer(type, adUuid, rewardedAd, null, AdManager.getInstance(ctx).getAdFloor(adId)));
                            Utils.Log("AD-LOADED::" + type);
                        }

                        @Override
                        public void onAdLoadFailed(String adUnitId, MaxError error) {
                            Utils.Log("FAIL-AD::" + type + "/" + error.getMessage());
                        }

                        @Override
                        public void onAdDisplayed(MaxAd ad) {
                        }

                        @Override
                        public void onAdHidden(MaxAd ad) {
                        }

                        @Override
                        public void onAdClicked(MaxAd ad) {
                        }

                        @Override
                        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                        }

                        @Override
                        public void onUserRewarded(MaxAd ad, MaxReward reward) {
                            adRewarded = true;
                        }

                        @Override
                        public void onRewardedVideoStarted(MaxAd ad) {
                        }

                        @Override
                        public void onRewardedVideoCompleted(MaxAd ad) {
                        }
                    });
                    rewardedAd.loadAd();

                    break;
                }

                case "max_native":
                case "max_native_small": {
                    String adUuid = Utils.uuid();

                    MaxNativeAdLoader nativeAdLoader = new MaxNativeAdLoader(adId, ctx);

                    nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {

                        @Override
                        public void onNativeAdLoaded(final MaxNativeAdView maxNativeAdView, final MaxAd ad) {

                            // The buffered value is the rendered MaxNativeAdView, which the show
                            // code attaches directly.
                            adsBuffer.add(new AdsBuffer(type, adUuid, maxNativeAdView, null, AdManager.getInstance(ctx).getAdFloor(adId)));
                        }

                        @Override
                        public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
                            // MAX native failures follow the AdMob pattern: next id, then the
                            // failure count.
                            AdManager.getInstance(ctx).loadAd(type, step + 1);
                            AdManager.getInstance(ctx).failAd(adId);
                        }

                        @Override
                        public void onNativeAdClicked(final MaxAd ad) {
                            if (type.contains("_small")) AdManager.getInstance(ctx).nativeSmallClick(adUuid);
                            else AdManager.getInstance(ctx).nativeClick(adUuid);
                        }
                    });

                    // Load the Ad
                    nativeAdLoader.loadAd(null);

                    break;
                }


                case "meta_interstitialAd": {
                    String adUuid = Utils.uuid();
                    // Meta failures for interstitial, rewarded and native types are only logged;
                    // no next id is tried.
                    com.facebook.ads.InterstitialAd meta_interstitialAd = new com.facebook.ads.InterstitialAd(this.ctx, adId);

                    com.facebook.ads.InterstitialAdListener Call_adListener = new com.facebook.ads.InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            Utils.Log("FAIL-AD::" + type + "/" + adError.getErrorMessage());
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            adsBuffer.add(new AdsBuffer(type, adUuid, meta_interstitialAd, null, AdManager.getInstance(ctx).getAdFloor(adId)));
                            Utils.Log("AD-LOADED::" + type);
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                        }
                    };

                    meta_interstitialAd.loadAd(meta_interstitialAd.buildLoadAdConfig()
                            .withAdListener(Call_adListener)
                            .build());

                    break;
                }
                case "meta_rewardedAd": {
                    String adUuid = Utils.uuid();
                    com.facebook.ads.RewardedVideoAd rewardedVideoAd = new com.facebook.ads.RewardedVideoAd(this.ctx, adId);

                    RewardedVideoAdListener Call_videoAdListener = new RewardedVideoAdListener() {
                        @Override
                        public void onAdLoaded(Ad ad) {
                            adsBuffer.add(new AdsBuffer(type, adUuid, rewardedVideoAd, null, AdManager.getInstance(ctx).getAdFloor(adId)));
                            Utils.Log("AD-LOADED::" + type);
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            Utils.Log("FAIL-AD::" + type + "/" + adError.getErrorMessage());
                        }

                        @Override
                        public void onRewardedVideoCompleted() {
                            // Completing the video counts as the reward.
                            adRewarded = true;
                        }

                        @Override
                        public void onRewardedVideoClosed() {
                        }
                    };
                    rewardedVideoAd.loadAd(rewardedVideoAd.buildLoadAdConfig()
                            .withAdListener(Call_videoAdListener)
                            .build());
                    break;
                }
                case "meta_rewardedInterstitialAd": {
                    String adUuid = Utils.uuid();
                    com.facebook.ads.RewardedInterstitialAd rewardedInterstitialAd = new com.facebook.ads.RewardedInterstitialAd(this.ctx, adId);

                    RewardedInterstitialAdListener Call_RewardedInterstitialAdListener = new RewardedInterstitialAdListener() {
                        @Override
                        public void onRewardedInterstitialCompleted() {
                            adRewarded = true;
                        }

                        @Override
                        public void onRewardedInterstitialClosed() {
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            adsBuffer.add(new AdsBuffer(type, adUuid, rewardedInterstitialAd, null, AdManager.getInstance(ctx).getAdFloor(adId)));
                            Utils.Log("AD-LOADED::" + type);
                        }

                        @Override
                        public void onAdClicked(Ad ad) {

                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {

                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            Utils.Log("FAIL-AD::" + type + "/" + adError.getErrorMessage());
                        }
                    };
                    rewardedInterstitialAd.loadAd(rewardedInterstitialAd.buildLoadAdConfig()
                            .withAdListener(Call_RewardedInterstitialAdListener)
                            .build());
                    break;
                }

                case "meta_native": {
                    String adUuid = Utils.uuid();
                    // Large Meta natives use NativeAd; the small type uses NativeBannerAd, which
                    // _showNativeMeta lays out without a media view.
                    com.facebook.ads.NativeAd nativeAd = new com.facebook.ads.NativeAd(ctx, adId);
                    NativeAdListener Call_nativeAdListener = new NativeAdListener() {
                        @Override
                        public void onError(Ad ad, AdError adError) {
                            Utils.Log("FAIL-AD::" + type + "/" + adError.getErrorMessage());
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            adsBuffer.add(new AdsBuffer(type, adUuid, nativeAd, null, AdManager.getInstance(ctx).getAdFloor(adId)));
                            Utils.Log("AD-LOADED::" + type);
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                            AdManager.getInstance(ctx).nativeClick(adUuid);
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                            AdManager.getInstance(ctx).nativeImpression(adUuid);
                        }

                        @Override
                        public void onMediaDownloaded(Ad ad) {
                        }
                    };
                    nativeAd.loadAd(nativeAd.buildLoadAdConfig()
                            .withAdListener(Call_nativeAdListener)
                            .build());
                    break;
                }

                case "meta_native_small": {
                    String adUuid = Utils.uuid();
                    NativeBannerAd nativeBannerAd = new NativeBannerAd(ctx, adId);
                    NativeAdListener Call_nativeBannerAdListener = new NativeAdListener() {
                        @Override
                        public void onError(Ad ad, AdError adError) {
                            Utils.Log("FAIL-AD::" + type + "/" + adError.getErrorMessage());
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            adsBuffer.add(new AdsBuffer(type, adUuid, nativeBannerAd, null, AdManager.getInstance(ctx).getAdFloor(adId)));
                            Utils.Log("AD-LOADED::" + type);
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                            AdManager.getInstance(ctx).nativeSmallClick(adUuid);
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                            AdManager.getInstance(ctx).nativeSmallImpression(adUuid);
                        }

                        @Override
                        public void onMediaDownloaded(Ad ad) {
                        }
                    };
                    nativeBannerAd.loadAd(nativeBannerAd.buildLoadAdConfig()
                            .withAdListener(Call_nativeBannerAdListener)
                            .build());
                    break;
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Shows one full-screen ad, trying AdMob app-open, AdMob interstitial, MAX interstitial and
     * Meta interstitial in that order, and returns whether one was started. With NO_ADS it returns
     * true without showing anything. Each getAd call also refills its type, even when the result
     * is null.
     */
    public Boolean showRandom(Activity context) {
        if (Constant.NO_ADS) return true;

        //admob

        AdsBuffer adsData = getAd("admob_appOpenAd");
        if (adsData != null) {
            adsData.admob_appOpenAd.show(context);
            return true;
        }

        adsData = getAd("admob_interstitialAd");
        if (adsData != null) {
            adsData.admob_interstitialAd.show(context);
            return true;
        }

        //max

        adsData = getAd("max_interstitialAd");
        // A MAX entry that is not ready is passed over, but getAd has already counted a show for
        // it, so the next getAd for that type removes it.
        if (adsData != null && adsData.max_interstitialAd.isReady()) {
            adsData.max_interstitialAd.showAd();
            return true;
        }

        //meta

        adsData = getAd("meta_interstitialAd");
        if (adsData != null) {
            adsData.meta_interstitialAd.show();
            return true;
        }

        return false;
    }

    public Boolean showRewarded(Activity context) {
        // Same contract as showRandom for rewarded formats: AdMob rewarded, MAX rewarded, AdMob
        // rewarded interstitial, then Meta rewarded interstitial. Rewards arrive later through
        // adRewarded.
        if (Constant.NO_ADS) return true;

        //admob
        AdsBuffer adsData = getAd("admob_rewardedAd");
        if (adsData != null) {
            // The reward is granted through the listener passed to show, not through the load
            // callback.
            adsData.admob_rewardedAd.show(context, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    adRewarded = true;
                }
            });
            return true;
        }

        //max

        adsData = getAd("max_rewardedAd");
        if (adsData != null && adsData.max_rewardedAd.isReady()) {
            adsData.max_rewardedAd.showAd();
            return true;
        }

        //admob-reward

        adsData = getAd("admob_rewardedInterstitialAd");
        if (adsData != null) {
            adsData.admob_rewardedInterstitialAd.show(context, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    adRewarded = true;
                }
            });
            return true;
        }

        //meta-reward

        adsData = getAd("meta_rewardedInterstitialAd");
        if (adsData != null) {
            adsData.meta_rewardedInterstitialAd.show();
            return true;
        }


        return false;
    }

    public Boolean showNative(Activity activity) {
        // The large container and large layout are the defaults.
        return showNative(activity, "large");
    }

    public void showNativeSmall(Activity activity) {
        // Uses the small container and small ad types; the result is not kept.
        showNative(activity, "small");
    }

    /**
     * The small AdMob native ad for a screen that lays it out itself, or null when none is loaded.
     */
    public NativeAd getNativeAdSmall() {
        AdsBuffer adsData = getAd("admob_native_small");
        return adsData == null ? null : adsData.admob_native_small;
    }

    /**
     * Loads another small AdMob native ad into the buffer.
     */
    public void createNativeAdSmall() {
        loadAd("admob_native_small");
    }

    public void showNativeSmall(Activity activity, int position) {
        // Refreshes the small slot at every position that is a multiple of ADS_NATIVE_SLIDE, and
        // at any position when the last attempt failed. For example, with "5", positions 0, 5 and
        // 10 always refresh, while position 3 refreshes only if the last show failed.
        if (!nativeSmallActive || (position % Integer.parseInt(Config.ADS_NATIVE_SLIDE)) == 0)
            nativeSmallActive = showNative(activity, "small");
    }

    /**
     * "large" and "large_down" use the activity's ad_box; any other size uses ad_box_small. If the
     * activity lacks that view, the show fails inside the catch of showNative(FrameLayout,
     * String).
     */
    public Boolean showNative(Activity activity, String size) {
        FrameLayout frameLayout;
        if(size.equals("large") || size.equals("large_down")) {
            frameLayout = activity.findViewById(R.id.ad_box);
        } else {
            frameLayout = activity.findViewById(R.id.ad_box_small);
        }
        return showNative(frameLayout, size);
    }

    /**
     * Tries AdMob native, MAX native, Meta native and then AdMob banner, stopping at the first
     * that fills the container. Any exception, including a null container, is logged and gives
     * false, after getAd may already have counted a show.
     */
    public Boolean showNative(FrameLayout frameLayout, String size) {

        if (Constant.NO_ADS) return true;
        Boolean SHOWED = false;

        try {
            SHOWED = _showNative(frameLayout, size);
            if(!SHOWED) SHOWED = _showNativeMax(frameLayout, size);
            if(!SHOWED) SHOWED = _showNativeMeta(frameLayout, size);
            if(!SHOWED) SHOWED = _showNativeBanner(frameLayout, size);
        } catch (Exception e) {
            Utils.Log(e.getMessage());
        }
        return SHOWED;
    }

    private Boolean _showNative(FrameLayout frameLayout, String size) {

        NativeAd nativeAd;
        if(size.equals("large") || size.equals("large_down")) {
            AdsBuffer adsData = getAd("admob_native");
            if(adsData==null) return false;
            nativeAd = adsData.admob_native;
        } else {
            AdsBuffer adsData = getAd("admob_native_small");
            if(adsData==null) return false;
            nativeAd = adsData.admob_native_small;
        }
        // "large" and "large_down" get their own full layouts; every other size gets the small
        // layout.
        int layoutId = size.equals("large") ? R.layout.native_ad_layout : (size.equals("large_down") ? R.layout.native_ad_down_layout : R.layout.native_ad_small_layout);
        NativeAdView adView = (NativeAdView) LayoutInflater.from(ctx).inflate(layoutId, frameLayout, false);

        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // The call-to-action view is hidden when the ad has none. Its text comes from the ad only
        // in mode "2"; otherwise the layout's own text stays.
        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            if(Config.API_APP_ADS_MODE.equals("2")) ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        if (nativeAd.getIcon() != null) {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // Only the large layouts have a media view, so media content is bound only for them.
        if (size.equals("large") || size.equals("large_down")) {
            adView.setMediaView(adView.findViewById(R.id.ad_media));
            adView.getMediaView().setMediaContent(nativeAd.getMediaContent());
        }

        // Binding the ad after all asset views are set lets the SDK register them for clicks and
        // impressions.
        adView.setNativeAd(nativeAd);

        frameLayout.setVisibility(View.VISIBLE);
        // The container is emptied so that it holds only this ad.
        frameLayout.removeAllViews();
        if(adView.getParent()!=null) ((ViewGroup) adView.getParent()).removeView(adView);
        frameLayout.addView(adView);

        return true;
    }
    private Boolean _showNativeMax(FrameLayout frameLayout, String size) {

        MaxNativeAdView maxNativeAdView;
        if(size.equals("large") || size.equals("large_down")) {
            AdsBuffer adsData = getAd("max_native");
            if(adsData==null) return false;
            maxNativeAdView = adsData.max_native;
        } else {
            AdsBuffer adsData = getAd("max_native_small");
            if(adsData==null) return false;
            maxNativeAdView = adsData.max_native_small;
        }

        frameLayout.setVisibility(View.VISIBLE);
        // A buffered MAX view can be shown again while still attached to an earlier container.
        // Android lets a view have only one parent, so it is detached first; otherwise addView
        // would throw.
        if(maxNativeAdView.getParent()!=null) ((ViewGroup) maxNativeAdView.getParent()).removeView(maxNativeAdView);
        frameLayout.removeAllViews();
        frameLayout.addView(maxNativeAdView);

        // In mode "1" the button text is replaced with app strings, chosen by size.
        if(Config.API_APP_ADS_MODE.equals("1")) ((Button) maxNativeAdView.findViewById(R.id.ad_call_to_action)).setText(size.equals("large") || size.equals("large_down") ? R.string.continue_btn : R.string.preopen_btn);

        return true;
    }
    private Boolean _showNativeMeta(FrameLayout frameLayout, String size) {

        if(size.equals("large") || size.equals("large_down")) {
            AdsBuffer adsData = getAd("meta_native");
            if(adsData==null) return false;
            com.facebook.ads.NativeAd nativeAd = adsData.meta_native;


            // A new NativeAdLayout is built on each show, while the NativeAd object may be reused
            // from the buffer.
            NativeAdLayout nativeAdLayout = new com.facebook.ads.NativeAdLayout(ctx);
            LinearLayout adView = (LinearLayout) LayoutInflater.from(ctx).inflate(R.layout.native_ad_layout_meta, nativeAdLayout, false);
            nativeAdLayout.addView(adView);

            frameLayout.setVisibility(View.VISIBLE);
            if(nativeAdLayout.getParent()!=null) ((ViewGroup) nativeAdLayout.getParent()).removeView(nativeAdLayout);
            frameLayout.removeAllViews();
            frameLayout.addView(nativeAdLayout);

            // Unregister last ad
            nativeAd.unregisterView();

            // Add the AdOptionsView
            RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
            // The ad choices view is rebuilt for the new layout after clearing any earlier one.
            AdOptionsView adOptionsView = new AdOptionsView(ctx, nativeAd, nativeAdLayout);
            adChoicesContainer.removeAllViews();
            adChoicesContainer.addView(adOptionsView, 0);

            // Create native UI using the ad metadata.
            com.facebook.ads.MediaView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
            com.facebook.ads.MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
            TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
            TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
            TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
            TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
            Button nativeAdCallToAction = adView.findViewById(R.id.ad_call_to_action);

            // Setting the Text.
            if(Config.API_APP_ADS_MODE.equals("2")) nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
            // The button is hidden, but keeps its space, when the ad has no call to action; its
            // text is replaced only in mode "2".
            nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            nativeAdTitle.setText(nativeAd.getAdvertiserName());
            nativeAdBody.setText(nativeAd.getAdBodyText());
            nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
            sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

            // You can use the following to specify the clickable areas.
            List<View> clickableViews = new ArrayList<>();
            // Only the title and the button are registered as clickable, so taps elsewhere in the
            // layout are not sent to the ad.
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdCallToAction);

            // Register the Title and CTA button to listen for clicks.
            nativeAd.registerViewForInteraction(
                    adView,
                    nativeAdMedia,
                    nativeAdIcon,
                    clickableViews);
        } else {
            AdsBuffer adsData = getAd("meta_native_small");
            if(adsData==null) return false;
            NativeBannerAd nativeAd = adsData.meta_native_small;

            com.facebook.ads.NativeAdLayout nativeAdLayout = new NativeAdLayout(ctx);
            LinearLayout adView = (LinearLayout) LayoutInflater.from(ctx).inflate(R.layout.native_ad_small_layout_meta, nativeAdLayout, false);
            nativeAdLayout.addView(adView);

            frameLayout.setVisibility(View.VISIBLE);
            if(nativeAdLayout.getParent()!=null) ((ViewGroup) nativeAdLayout.getParent()).removeView(nativeAdLayout);
            frameLayout.removeAllViews();
            frameLayout.addView(nativeAdLayout);

            // Unregister last ad
            nativeAd.unregisterView();

            // Add the AdOptionsView
            RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
            // The small branch mirrors the large one without body text or media view, using
            // NativeBannerAd's icon-only registration.
            AdOptionsView adOptionsView = new AdOptionsView(ctx, nativeAd, nativeAdLayout);
            adChoicesContainer.removeAllViews();
            adChoicesContainer.addView(adOptionsView, 0);

             // Create native UI using the ad metadata.
            com.facebook.ads.MediaView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
            TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
            TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
            TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
            Button nativeAdCallToAction = adView.findViewById(R.id.ad_call_to_action);

            // Setting the Text.
            if(Config.API_APP_ADS_MODE.equals("2")) nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
            nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            nativeAdTitle.setText(nativeAd.getAdvertiserName());
            nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
            sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

            // You can use the following to specify the clickable areas.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdCallToAction);

            // Register the Title and CTA button to listen for clicks.
            nativeAd.registerViewForInteraction(
                    adView,
                    nativeAdIcon,
                    clickableViews);
        }
        return true;
    }
    /**
     * Last fallback: the buffered AdMob banner view is moved into the container. Large sizes use
     * admob_banner and the rest use admob_banner_small.
     */
    private Boolean _showNativeBanner(FrameLayout frameLayout, String size) {

        AdView adView;
        if(size.equals("large") || size.equals("large_down")) {
            AdsBuffer adsData = getAd("admob_banner");
            if(adsData==null) return false;
            adView = adsData.admob_banner;
        } else {
            AdsBuffer adsData = getAd("admob_banner_small");
            if(adsData==null) return false;
            adView = adsData.admob_banner_small;
        }

        frameLayout.setVisibility(View.VISIBLE);
        // The same banner view may still sit in a previous container, so it is detached before
        // being added here.
        if(adView.getParent()!=null) ((ViewGroup) adView.getParent()).removeView(adView);
        frameLayout.removeAllViews();
        frameLayout.addView(adView);

        return true;
    }

    public void openAds(Activity context) {
        if (Constant.NO_ADS) return;
        // Always attempts the sponsored dialog, which has its own NO_ADS check.
        sponsoredDialog(context);
    }

    public void showScrollHAds(Activity context, int scrollX) {
        if (Constant.NO_ADS) return;
        // Shows the dialog each time scrollX reaches a positive multiple of API_APP_SCROLL_H_ADS.
        // For example, with "4", the values 4 and 8 trigger it and 0 does not. The value must
        // parse to a nonzero int: zero throws ArithmeticException.
        if (scrollX > 0 && (scrollX % Integer.parseInt(Config.API_APP_SCROLL_H_ADS)) == 0) {
            sponsoredDialog(context);
        }
    }

    /**
     * Opens the dialog for a caller that counts the scroll positions itself.
     */
    public void showScrollAds(Activity context) {
        sponsoredDialog(context);
    }

    public void showScrollPageAds(Activity context, int scrollY) {
        if (Constant.NO_ADS) return;
        // Vertical counterpart of showScrollHAds, using API_APP_SCROLL_V_ADS with the same nonzero
        // requirement.
        if (scrollY > 0 && (scrollY % Integer.parseInt(Config.API_APP_SCROLL_V_ADS)) == 0) {
            sponsoredDialog(context);
        }
    }

    public void showBackAds(Activity context) {
        if (Constant.NO_ADS) return;
        // The counter is read before it is incremented. Starting from 0, the first back press
        // shows the dialog, which resets the counter to 1. With API_APP_BACK_ADS "3", the presses
        // that read 1 and 2 pass, and the one that reads 3 shows the dialog again, so it appears
        // on every third press after a dialog.
        if ((stepShowBack++ % Integer.parseInt(Config.API_APP_BACK_ADS)) == 0)
            sponsoredDialog(context);
    }

    /**
     * The current sponsored dialog, or null before the first one; click handling and isBusyDialog
     * check it.
     */
    Dialog sponsoredDialog;

    /**
     * Shows a non-cancellable dialog around a large native ad. If no native ad fills it, the
     * dialog is never shown and a full-screen ad is tried instead. The back-press counter is reset
     * first, even when a dialog is already open.
     */
    public void sponsoredDialog(Activity activity) {
        if (Constant.NO_ADS) return;
        stepShowBack = 1; //RESET
        if (sponsoredDialog != null && sponsoredDialog.isShowing()) return;

        View view = activity.getLayoutInflater().inflate(R.layout.dialog_sponsored, null);
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;

        // The content is at least 90% of the screen width; for example, 972 px on a 1080 px
        // screen.
        view.setMinimumWidth((int) (screenWidth * 0.9));

        sponsoredDialog = new Dialog(activity, R.style.DialogCustomTheme);
        sponsoredDialog.setCancelable(false);
        sponsoredDialog.setContentView(view);

        //CLOSE
        ImageView btnClose = sponsoredDialog.findViewById(R.id.WindowClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                sponsoredDialog.dismiss();
            }
        });

        //SHOW-NATIVE
        Boolean success = showNative((FrameLayout) sponsoredDialog.findViewById(R.id.ad_box), "large");
        // The dialog is shown only when the native fill succeeded.
        if (success) {
            sponsoredDialog.show();
            //CLOSE-DELAY
            if (Integer.parseInt(Config.API_APP_ADS_TIME_SHOW) > 0) {
                // The close button stays hidden behind a loading indicator for
                // API_APP_ADS_TIME_SHOW seconds, after which the dialog becomes cancellable and
                // the button appears.
                sponsoredDialog.findViewById(R.id.WindowCloseLoading).setVisibility(View.VISIBLE);
                sponsoredDialog.findViewById(R.id.WindowClose).setVisibility(View.GONE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The field is read when the delay ends, so a dialog that was dismissed in
                        // the meantime is left alone.
                        if (sponsoredDialog == null || !sponsoredDialog.isShowing()) return;
                        sponsoredDialog.setCancelable(true);
                        sponsoredDialog.findViewById(R.id.WindowCloseLoading).setVisibility(View.GONE);
                        sponsoredDialog.findViewById(R.id.WindowClose).setVisibility(View.VISIBLE);
                    }
                }, Integer.parseInt(Config.API_APP_ADS_TIME_SHOW) * 1000L);
            }
            // Until any ad is clicked, each shown dialog makes the next close delay one second
            // longer; for example, "3" becomes "4". A click resets it through actionClickAds.
            if (!trackAdsClicked) Config.API_APP_ADS_TIME_SHOW = ((Integer.parseInt(Config.API_APP_ADS_TIME_SHOW) + 1) + "");
        } else {
            // A full-screen ad is tried in place of the dialog.
            showRandom(activity);// ALT-OPEN
        }
    }

    Dialog downloadDialog;

    /**
     * Shows the download dialog at once with a progress indicator. After API_APP_DOWN_ADS seconds
     * it swaps in a ready text and a large native ad. After any ad click that delay is "0", so the
     * ad appears without waiting.
     */
    public void downloadDialog(Activity activity) {
        if (Constant.NO_ADS) return;
        stepShowBack = 1; //RESET
        if (downloadDialog != null && downloadDialog.isShowing()) return;

        View view = activity.getLayoutInflater().inflate(R.layout.dialog_download, null);
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;

        view.setMinimumWidth((int) (screenWidth * 0.9));

        downloadDialog = new Dialog(activity, R.style.DialogCustomTheme);
        downloadDialog.setCancelable(false);
        downloadDialog.setContentView(view);

        //CLOSE
        ImageView btnClose = downloadDialog.findViewById(R.id.WindowClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                downloadDialog.dismiss();
            }
        });
        // The dialog is shown before any ad is known, so it appears even when no native ad is
        // available later.
        downloadDialog.show();

        //SHOW-NATIVE
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delayed step does nothing if the dialog was closed while waiting.
                if (downloadDialog == null || !downloadDialog.isShowing()) return;
                downloadDialog.findViewById(R.id.DownProgress).setVisibility(View.GONE);
                ((TextView) downloadDialog.findViewById(R.id.DownText)).setText(R.string.ready_downloading);
                showNative((FrameLayout) downloadDialog.findViewById(R.id.ad_box), "large_down");
                // In mode "1" the button text is replaced with the app string, when the filled
                // layout has that button.
                if(Config.API_APP_ADS_MODE.equals("1") && downloadDialog.findViewById(R.id.ad_call_to_action) != null) ((Button) downloadDialog.findViewById(R.id.ad_call_to_action)).setText(R.string.preopen_btn);
            }
        }, Integer.parseInt(Config.API_APP_DOWN_ADS) * 1000L);
    }

    /**
     * True while either dialog is on screen, so callers can avoid stacking another ad on top.
     */
    public Boolean isBusyDialog() {
        if (sponsoredDialog != null && sponsoredDialog.isShowing()) return true;
        if (downloadDialog != null && downloadDialog.isShowing()) return true;
        return false;
    }
}
