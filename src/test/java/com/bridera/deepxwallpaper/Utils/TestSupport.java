package com.bridera.deepxwallpaper.Utils;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.bridera.deepxwallpaper.Models.Wallpaper;
import com.bridera.deepxwallpaper.Config;
import com.google.android.gms.ads.MobileAds;

import org.json.JSONArray;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/** Shared by the tests: the API server stand-in, the app's singletons, the main looper. */
public final class TestSupport {

    /** Starts the API server stand-in once for the run, on the port of api.url (set by the pom). */
    public static void startServer() throws Exception {
        if (System.getProperty("api.started") != null) return;
        String url = System.getProperty("api.url");
        ApiServer.start(Integer.parseInt(url.substring(url.lastIndexOf(':') + 1)));
        System.setProperty("api.started", "true");
    }

    /**
     * Starts each test from a new install: drops the singletons and the ad state that would outlive
     * a Robolectric test, and puts back the settings that the app changes as it runs.
     */
    public static void reset() throws Exception {
        startServer();
        for (Class<?> c : new Class<?>[]{DBHelper.class, AdManager.class}) {
            Field f = c.getDeclaredField("INSTANCE");
            f.setAccessible(true);
            if (f.get(null) instanceof DBHelper) ((DBHelper) f.get(null)).close();
            f.set(null, null);
        }
        AdManager.IS_LOADED = false;
        AdManager.adsIds = null;
        AdManager.adsBuffer.clear();
        AdManager.failAdsCall.clear();
        AdManager.lastTime.clear();
        AdManager.stepShowBack = 0;
        AdManager.trackAdsClicked = false;
        AdManager.nativeSmallActive = false;
        MobileAds.failingAdUnitIds.clear();
        Config.API_APP_ADS_TIME_SHOW = Config.API_APP_ADS_TIME_SHOW_INIT;
        Config.API_APP_DOWN_ADS = "3";
        Config.API_APP_BACK_ADS = "3";
        Constant.SHOW_BACK_ADS = false;
    }

    /**
     * Runs the main looper, where server replies and ad loads arrive, until the condition holds:
     * at most 500 steps of 50 ms on the test clock, each with a real 20 ms pause (10 s or more).
     */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        idle(condition, 500);
    }

    /** Runs the main looper for two seconds of the test clock, for replies that should change nothing. */
    public static void settle() throws InterruptedException {
        idle(() -> false, 40);
    }

    private static void idle(BooleanSupplier condition, int steps) throws InterruptedException {
        for (int i = 0; i < steps && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the ads as the launcher does and runs the looper until an ad of the type has loaded. */
    public static void loadAds(Context context, String type) throws InterruptedException {
        AdManager.getInstance(context).checkAd();
        idleUntil(() -> AdManager.adsBuffer.stream().anyMatch(a -> a.type.equals(type)));
    }

    /** A page of wallpapers as the server serves it now. */
    public static ArrayList<Wallpaper> page(int page) throws Exception {
        ArrayList<Wallpaper> list = new ArrayList<>();
        JSONArray array = served(page);
        for (int i = 0; i < array.length(); i++) list.add(new Wallpaper(array.getJSONObject(i)));
        return list;
    }

    /** A count ("likes" or "shares") that the server serves now for the wallpaper. */
    public static int count(String uuid, String name) throws Exception {
        for (int page = 1; ; page++) {
            JSONArray array = served(page);
            if (array.length() == 0) throw new AssertionError("not served: " + uuid);
            for (int i = 0; i < array.length(); i++) {
                if (array.getJSONObject(i).getString("uuid").equals(uuid)) return array.getJSONObject(i).getInt(name);
            }
        }
    }

    /** For idleUntil: the server serves that count for the wallpaper. */
    public static BooleanSupplier counts(String uuid, String name, int expected) {
        return () -> {
            try {
                return count(uuid, name) == expected;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        };
    }

    private static JSONArray served(int page) throws Exception {
        try (InputStream in = new URL(Constant.URL_API_BACKGROUNDS + "&page=" + page).openStream()) {
            return new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
