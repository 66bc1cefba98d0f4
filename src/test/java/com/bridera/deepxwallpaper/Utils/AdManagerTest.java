/*
 * Drives the app's AdManager singleton under Robolectric and asserts how it fills its shared
 * static buffer, hands out entries, shows native, full-screen and rewarded ads, and runs its
 * dialogs. Each test starts from TestSupport.reset plus setUp, which builds an activity holding
 * the two boxes AdManager fills, and most then call loaded() to run checkAd and drain the main
 * looper. Time moves only through idle() and advance(), so every expiry, top-up window or close
 * hold is checked one millisecond before and at its limit. Loads are made to fail by adding ids to
 * the networks' failing-id sets.
 */
package com.bridera.deepxwallpaper.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.sdk.AppLovinSdk;
import com.bridera.deepxwallpaper.Config;
import com.bridera.deepxwallpaper.Models.AdsBuffer;
import com.bridera.deepxwallpaper.R;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.NativeAdLayout;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.nativead.NativeAdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
// Instrumented, so that AdManager's System.currentTimeMillis() follows the looper's test clock.
@org.robolectric.annotation.Config(instrumentedPackages = "com.bridera.deepxwallpaper.Utils.AdManager")
public class AdManagerTest {
    /** The types loadAd's switch can load; the unity ones have no loader. */
    private static final Set<String> LOADABLE = new TreeSet<>(Arrays.asList(
            "admob_banner", "admob_banner_small", "admob_interstitialAd", "admob_rewardedAd",
            "admob_rewardedInterstitialAd", "admob_native", "admob_native_small", "admob_appOpenAd",
            "max_interstitialAd", "max_rewardedAd", "max_native", "max_native_small", "meta_interstitialAd",
            "meta_rewardedAd", "meta_rewardedInterstitialAd", "meta_native", "meta_native_small"));
    /**
     * Failing-id lists for shownIn: each adds the next network's native ids, so showNative has to
     * fall past AdMob, then MAX, then Meta.
     */
    private static final String[] NO_ADMOB = {"admob_native_1", "admob_native_2", "admob_native_small_1", "admob_native_small_2"};
    /**
     * concat appends to a copy, so NO_MAX holds the four AdMob ids plus two MAX ids, and NO_META
     * two more.
     */
    private static final String[] NO_MAX = concat(NO_ADMOB, "max_native_1", "max_native_small_1");
    private static final String[] NO_META = concat(NO_MAX, "meta_native_1", "meta_native_small_1");

    /**
     * A fresh activity each test, whose content view holds the two ad boxes; AdManager is bound to
     * it through getInstance.
     */
    private AppCompatActivity host;
    private AdManager am;

    @Before
    public void setUp() throws Exception {
        // Must come first: reset nulls AdManager.INSTANCE, so getInstance below builds a new
        // manager for this host instead of reusing the last test's one.
        TestSupport.reset();
        AppLovinSdk.failingAdUnitIds.clear();
        AudienceNetworkAds.failingPlacementIds.clear();
        // These click and reward flags are static and reset leaves them, so without this a click
        // in one test would show up in the next.
        AdManager.adRewarded = AdManager.nativeClicked = AdManager.nativeSmallClicked = false;
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LinearLayout root = new LinearLayout(host);
        // AdManager looks these boxes up by id in the activity, so both must be in the view tree
        // before any show call.
        for (int id : new int[]{R.id.ad_box, R.id.ad_box_small}) {
            FrameLayout box = new FrameLayout(host);
            box.setId(id);
            root.addView(box);
        }
        host.setContentView(root);
        am = AdManager.getInstance(host);
    }

    @After
    public void tearDown() {
        // Statics outlive a Robolectric test; clearing them here keeps a test that fails before
        // its finally from leaking failing ids or NO_ADS into the next.
        Constant.NO_ADS = false;
        MobileAds.failingAdUnitIds.clear();
        AppLovinSdk.failingAdUnitIds.clear();
        AudienceNetworkAds.failingPlacementIds.clear();
        // clicks and dialogs change these as the app runs
        Config.API_APP_ADS_TIME_SHOW = Config.API_APP_ADS_TIME_SHOW_INIT;
        Config.API_APP_DOWN_ADS = "3";
        Config.API_APP_BACK_ADS = "3";
    }

    // ---- one test a job, as the app uses AdManager ----

    @Test
    public void checkAdFillsTheBufferWithEveryLoadableType() {
        // Loads are posted to the main looper, so the buffer stays empty until idle() runs them.
        am.checkAd();
        idle();
        assertTrue(AdManager.IS_LOADED);
        assertEquals(LOADABLE, types());
        // Equal to the set's size, so the first fill adds exactly one entry per loadable type.
        assertEquals(LOADABLE.size(), AdManager.adsBuffer.size());
    }

    /**
     * One pass over the three jobs the app uses most: a native in the large box, a rewarded ad and
     * a random full-screen ad.
     */
    @Test
    public void showingPutsANativeOnScreenAndPaysTheReward() {
        loaded();
        assertTrue(am.showNative(host));
        assertTrue(box(R.id.ad_box).getChildAt(0) instanceof NativeAdView);
        assertTrue(am.showRewarded(host));
        // The reward is set while showRewarded shows the ad, so it can be read at once.
        assertTrue(AdManager.adIsRewarded());
        assertTrue(am.showRandom(host));
    }

    /**
     * The sponsored dialog is the latest one the shadow records, and its own ad_box gets the AdMob
     * native.
     */
    @Test
    public void openAdsShowsALargeNativeInTheSponsoredDialog() {
        loaded();
        am.openAds(host);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(am.isBusyDialog());
        assertTrue(((FrameLayout) dialog.findViewById(R.id.ad_box)).getChildAt(0) instanceof NativeAdView);
    }

    // ---- loading ----

    @Test
    public void failedLoadTriesTheNextIdAndAnIdThatFailedThreeTimesIsPassedOver() {
        // With admob_native_1 failing, checkAd's load falls through to admob_native_2, whose
        // headline the entry carries.
        MobileAds.failingAdUnitIds.add("admob_native_1");
        loaded();
        AdsBuffer entry = of("admob_native").get(0);
        assertEquals("Ad admob_native_2", entry.admob_native.getHeadline());
        assertFalse(entry.highFloor); // only admob_native_1 is in ADS_HIGH
        // checkAd's load was the first failure on admob_native_1; these two make three.
        am.loadAd("admob_native");
        am.loadAd("admob_native");
        idle();
        assertEquals(3, (int) AdManager.failAdsCall.get("admob_native_1"));
        am.loadAd("admob_native");
        idle();
        // A fourth load skips the id once it has failed three times, so the count stays at 3 and
        // no load is lost.
        assertEquals("not asked again", 3, (int) AdManager.failAdsCall.get("admob_native_1"));
        // One entry from checkAd plus one per loadAd call gives four, all from admob_native_2.
        assertEquals(4, of("admob_native").size());
        for (AdsBuffer e : of("admob_native")) assertEquals("Ad admob_native_2", e.admob_native.getHeadline());
    }

    /**
     * request() calls the private getAdRequest by reflection, so the extras AdManager sends can be
     * read.
     */
    @Test
    public void withdrawnConsentAsksForNonPersonalisedAdsAndReloadsTheBuffer() throws Exception {
        loaded();
        assertNull(request().getNetworkExtrasBundle(AdMobAdapter.class));
        am.consent(true);
        assertEquals(LOADABLE.size(), AdManager.adsBuffer.size());
        // Withdrawing consent empties the buffer at once and marks new requests non-personalised;
        // the refill only arrives after idle().
        am.consent(false);
        assertEquals("1", request().getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
        assertTrue(AdManager.adsBuffer.isEmpty());
        idle();
        assertEquals(LOADABLE, types());
    }

    // ---- getAd ----

    @Test
    public void getAdHandsOutTheLeastShownAndDropsAFullScreenEntryAfterOneShowing() {
        // After these two loads each type holds two entries, none shown yet.
        loaded();
        am.loadAd("admob_native");
        am.loadAd("admob_interstitialAd");
        idle();
        List<AdsBuffer> natives = of("admob_native"), full = of("admob_interstitialAd");
        // Least shown first: entry 0 has 0 showings; next entry 1 wins with 0 against 1; then both
        // have 1 and the earlier one wins.
        assertSame(natives.get(0), am.getAd("admob_native"));
        assertSame(natives.get(1), am.getAd("admob_native"));
        assertSame(natives.get(0), am.getAd("admob_native")); // a tie goes to the earlier one
        assertSame(full.get(0), am.getAd("admob_interstitialAd"));
        assertSame(full.get(1), am.getAd("admob_interstitialAd"));
        // A full-screen entry leaves once it has been handed out, so after two handouts none is
        // left and the third call gives null.
        assertFalse(AdManager.adsBuffer.contains(full.get(0)));
        assertNull(am.getAd("admob_interstitialAd"));
        assertTrue(of("admob_interstitialAd").isEmpty());
        idle();
        assertEquals("none left: loaded at once", 1, of("admob_interstitialAd").size());
    }

    @Test
    public void nativeEntryLeavesTenMinutesAfterItsFirstShowingButTheLastOneStays() {
        loaded();
        // a is now shown once; the clock of its first showing starts here.
        AdsBuffer a = am.getAd("admob_native");
        // The top-up scheduled by that showing fails while the clock runs, so a stays the only
        // entry through the ten minutes.
        MobileAds.failingAdUnitIds.addAll(Arrays.asList("admob_native_1", "admob_native_2")); // its top-up fails
        advance(600_000);
        MobileAds.failingAdUnitIds.clear();
        // An expired entry that is the last of its type is still handed out, and a fresh load
        // starts.
        assertSame("the only one stays", a, am.getAd("admob_native"));
        idle();
        List<AdsBuffer> natives = of("admob_native");
        assertEquals("while a fresh one loads at once", 2, natives.size());
        AdsBuffer b = natives.get(1);
        // b has no showings, so it wins over a, and the expired a is then dropped.
        assertSame(b, am.getAd("admob_native"));
        assertFalse("with a fresh one there, the old one leaves", AdManager.adsBuffer.contains(a));
        idle();
        AdsBuffer c = am.getAd("admob_native");
        assertNotSame(b, c);
        advance(600_000); // b and c are both ten minutes old now
        assertNotNull("the last of two expired entries should stay while a fresh one loads", am.getAd("admob_native"));
    }

    @Test
    public void showingLimitsAndExpiryForceAnImmediateLoadWhileTopUpsWaitForTheirWindow() {
        loaded();
        // Each number n means the (n+1)th handout of the type's only entry starts a load at once;
        // e.g. max_native loads on its fourth.
        assertEquals(3, showingsBeforeAnImmediateLoad("max_native"));
        assertEquals(5, showingsBeforeAnImmediateLoad("admob_native")); // admob_native_1 is in ADS_HIGH
        assertEquals(5, showingsBeforeAnImmediateLoad("max_native_small"));
        assertEquals(8, showingsBeforeAnImmediateLoad("admob_native_small"));

        // The top-up lands 2000 + 999 + 1 = 3000 ms after the first handout, whatever handouts
        // come between.
        am.getAd("meta_native");
        advance(2000);
        am.getAd("meta_native");
        advance(999);
        assertEquals(1, of("meta_native").size());
        advance(1);
        assertEquals("the top-up arrives after 3 s", 2, of("meta_native").size());
        // Another full window gives no second top-up, since only one was scheduled.
        advance(3000);
        assertEquals("one top-up a window", 2, of("meta_native").size());

        String buffer = Config.ADS_NATIVE_BUFFER;
        // ADS_NATIVE_BUFFER is static and neither reset nor tearDown restores it, hence the
        // finally.
        Config.ADS_NATIVE_BUFFER = "1"; // no top-ups: only the expiry can load
        try {
            am.getAd("admob_banner");
            // 299 999 ms after the first showing the entry is not yet expired; at 300 000 ms the
            // next getAd loads a second one.
            advance(299_999);
            am.getAd("admob_banner");
            idle();
            assertEquals(1, of("admob_banner").size());
            advance(1);
            am.getAd("admob_banner");
            idle();
            assertEquals("ADS_NATIVE_EXPIRE after the first showing", 2, of("admob_banner").size());
        } finally {
            Config.ADS_NATIVE_BUFFER = buffer;
        }
    }

    // ---- showing ----

    @Test
    public void showRandomAndShowRewardedFollowTheirOrdersAndNoAdsShowsNothing() {
        // loaded() leaves one entry per type, so the map can keep each entry even after a
        // full-screen one leaves the buffer.
        loaded();
        Map<String, AdsBuffer> entry = new HashMap<>();
        for (AdsBuffer e : AdManager.adsBuffer) entry.put(e.type, e);
        // With NO_ADS both calls still report true, but no impression is counted and no reward is
        // set.
        Constant.NO_ADS = true;
        try {
            assertTrue(am.showRandom(host));
            assertTrue(am.showRewarded(host));
        } finally {
            Constant.NO_ADS = false;
        }
        for (AdsBuffer e : entry.values()) assertEquals(e.type, 0, e.impressions);
        assertFalse(AdManager.adIsRewarded());

        // Each showRandom call takes the next type in this order, counting one impression on its
        // entry.
        for (String type : new String[]{"admob_appOpenAd", "admob_interstitialAd", "max_interstitialAd", "meta_interstitialAd"}) {
            assertTrue(am.showRandom(host));
            assertEquals(type, 1, entry.get(type).impressions);
        }
        assertFalse(entry.get("max_interstitialAd").max_interstitialAd.isReady());
        // All four full-screen entries are gone and no reload ran, so nothing is left to show.
        assertFalse(am.showRandom(host));
        // showRewarded takes these four in this order, and each reward is read once by
        // adIsRewarded.
        for (String type : new String[]{"admob_rewardedAd", "max_rewardedAd", "admob_rewardedInterstitialAd", "meta_rewardedInterstitialAd"}) {
            assertTrue(am.showRewarded(host));
            assertEquals(type, 1, entry.get(type).impressions);
            assertTrue(type, AdManager.adIsRewarded());
            assertFalse("read once", AdManager.adIsRewarded());
        }
        // After the four, showRewarded finds nothing and sets no reward.
        assertFalse(am.showRewarded(host));
        assertFalse(AdManager.adIsRewarded());
    }

    @Test
    public void showNativeFillsTheBoxOfItsSizeFromTheFirstNetworkThatHasAnAd() throws Exception {
        // For each size the fallback runs AdMob native, MAX native, Meta native, then an AdMob
        // banner; only the large layout has a media view.
        for (String size : new String[]{"large", "small"}) {
            View admob = shownIn(size);
            assertTrue(size, admob instanceof NativeAdView);
            assertEquals("media view only for large", size.equals("large"), ((NativeAdView) admob).getMediaView() != null);
            assertTrue(size, shownIn(size, NO_ADMOB) instanceof MaxNativeAdView);
            assertTrue(size, shownIn(size, NO_MAX) instanceof NativeAdLayout);
            assertTrue(size, shownIn(size, NO_META) instanceof AdView);
        }
        // large_down also fills the large box with an AdMob native that has a media view.
        View down = shownIn("large_down");
        assertTrue(down instanceof NativeAdView);
        assertNotNull(((NativeAdView) down).getMediaView());
    }

    @Test
    public void showNativeSmallRefreshesOnlyAtSlidePositions() {
        // At slide 3 the small box keeps its view, at slide 5 it gets a new one.
        loaded();
        FrameLayout box = box(R.id.ad_box_small);
        am.showNativeSmall(host, 1); // nothing shown yet
        View first = box.getChildAt(0);
        assertNotNull(first);
        am.showNativeSmall(host, 3);
        assertSame(first, box.getChildAt(0));
        am.showNativeSmall(host, 5);
        assertNotSame(first, box.getChildAt(0));
    }

    @Test
    public void clickOnAnAdMarksItAndLoadsAReplacementAndALargeOneClosesTheDialog() {
        // After openAds and showNative, the large entry sits in the dialog and the small one in
        // the small box.
        loaded();
        am.openAds(host);
        am.showNative(host, "small");
        AdsBuffer large = of("admob_native").get(0), small = of("admob_native_small").get(0);

        box(R.id.ad_box_small).findViewById(R.id.ad_call_to_action).performClick();
        assertTrue(small.clicked);
        assertTrue(AdManager.nativeSmallIsClicked());
        assertTrue("a small ad leaves the dialog open", am.isBusyDialog());

        am.sponsoredDialog.findViewById(R.id.ad_call_to_action).performClick();
        assertTrue(large.clicked);
        assertTrue(AdManager.nativeIsClicked());
        assertFalse(am.isBusyDialog());
        idle();
        // Each click loads a replacement, so each type now has two entries, the clicked one
        // included.
        assertEquals(2, of("admob_native").size());
        assertEquals(2, of("admob_native_small").size());
        // The clicked entry stays in the buffer until getAd passes over it and removes it.
        assertNotSame(large, am.getAd("admob_native"));
        assertFalse("a clicked entry leaves", AdManager.adsBuffer.contains(large));
    }

    // ---- dialogs ----

    @Test
    public void sponsoredDialogHoldsItsCloseOneSecondLongerEachTimeUntilAnAdIsClicked() {
        // The close button waits 3 s on the first opening and 4 s on the next; closing by
        // WindowClose does not reset that count.
        loaded();
        for (int seconds : new int[]{3, 4}) {
            am.openAds(host);
            closeHeldFor(am.sponsoredDialog, seconds * 1000);
            am.sponsoredDialog.findViewById(R.id.WindowClose).performClick();
            assertFalse(am.isBusyDialog());
        }
        am.openAds(host);
        am.sponsoredDialog.findViewById(R.id.ad_call_to_action).performClick();
        // Lets the clicked dialog's pending timers run out before the next openings, which are
        // back to a 3 s hold.
        advance(5000);
        for (int i = 0; i < 2; i++) {
            am.openAds(host);
            closeHeldFor(am.sponsoredDialog, 3000);
            am.sponsoredDialog.findViewById(R.id.WindowClose).performClick();
        }
    }

    /**
     * Every native and banner id the dialog could show fails, so openAds shows the app-open ad
     * instead and leaves no dialog open.
     */
    @Test
    public void sponsoredDialogOpensAFullScreenAdWhenNoNativeCanBeShown() {
        MobileAds.failingAdUnitIds.addAll(Arrays.asList("admob_native_1", "admob_native_2", "admob_banner_1", "admob_banner_2"));
        AppLovinSdk.failingAdUnitIds.add("max_native_1");
        AudienceNetworkAds.failingPlacementIds.add("meta_native_1");
        loaded();
        AdsBuffer appOpen = of("admob_appOpenAd").get(0);
        am.openAds(host);
        assertFalse(am.isBusyDialog());
        assertEquals(1, appOpen.impressions);
    }

    /**
     * The progress shows for 3000 ms: at 2999 the box is still empty, at 3000 the ready text and a
     * large native appear.
     */
    @Test
    public void downloadDialogShowsItsProgressThenTheReadyTextAndAnAd() {
        loaded();
        am.downloadDialog(host);
        Dialog dialog = am.downloadDialog;
        assertTrue(am.isBusyDialog());
        FrameLayout box = dialog.findViewById(R.id.ad_box);
        advance(2999);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.DownProgress).getVisibility());
        assertEquals(host.getString(R.string.downloading), text(dialog));
        assertEquals(0, box.getChildCount());
        advance(1);
        assertEquals(View.GONE, dialog.findViewById(R.id.DownProgress).getVisibility());
        assertEquals(host.getString(R.string.ready_downloading), text(dialog));
        assertNotNull(((NativeAdView) box.getChildAt(0)).getMediaView());

        box.findViewById(R.id.ad_call_to_action).performClick();
        assertFalse(am.isBusyDialog());
        assertTrue(AdManager.nativeIsClicked());
        assertTrue("a click in this dialog counts as a small one too", AdManager.nativeSmallIsClicked());
        // After a click the next download dialog skips the 3 s wait and shows the ready text once
        // idle() has run.
        am.downloadDialog(host);
        idle();
        assertEquals("after a click the ad shows at once", host.getString(R.string.ready_downloading), text(am.downloadDialog));
    }

    /**
     * reset sets API_APP_BACK_ADS to "3", so the back press opens the dialog first, then again on
     * the third press after it.
     */
    @Test
    public void openersOpenTheDialogAtTheirCounts() {
        loaded();
        assertTrue("first back press", opened(() -> am.showBackAds(host)));
        assertFalse(opened(() -> am.showBackAds(host)));
        assertFalse(opened(() -> am.showBackAds(host)));
        assertTrue("third press after a dialog", opened(() -> am.showBackAds(host)));
        assertFalse(opened(() -> am.showScrollHAds(host, 0)));
        assertFalse(opened(() -> am.showScrollHAds(host, 3)));
        assertTrue(opened(() -> am.showScrollHAds(host, 8)));
        assertFalse(opened(() -> am.showScrollPageAds(host, 4)));
        assertTrue(opened(() -> am.showScrollPageAds(host, 12)));
    }

    // ---- helpers ----

    private void loaded() {
        // checkAd posts its loads; idle() runs them so each test starts with one entry per
        // loadable type.
        am.checkAd();
        idle();
    }

    /**
     * Runs only tasks due now; the test clock does not move.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Moves the test clock by millis and runs every task that falls due, so timed loads and holds
     * happen here.
     */
    private static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Entries of one type in buffer order, which is the order the tie rule in getAd follows.
     */
    private static List<AdsBuffer> of(String type) {
        List<AdsBuffer> list = new ArrayList<>();
        for (AdsBuffer e : AdManager.adsBuffer) if (e.type.equals(type)) list.add(e);
        return list;
    }

    private static Set<String> types() {
        Set<String> types = new TreeSet<>();
        for (AdsBuffer e : AdManager.adsBuffer) types.add(e.type);
        return types;
    }

    private FrameLayout box(int id) {
        return host.findViewById(id);
    }

    private static String text(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.DownText)).getText().toString();
    }

    /**
     * getAdRequest is private, so it is reached by reflection; it throws if the method is renamed.
     */
    private AdRequest request() throws Exception {
        Method m = AdManager.class.getDeclaredMethod("getAdRequest");
        m.setAccessible(true);
        return (AdRequest) m.invoke(am);
    }

    /** Hands out the type's only entry until a load starts at once (no clock advance); returns the showings before. */
    private int showingsBeforeAnImmediateLoad(String type) {
        // No clock advance happens in the loop, so only a load started at once can add a second
        // entry; -1 means none came in 12 handouts.
        assertEquals(1, of(type).size());
        for (int showings = 0; showings < 12; showings++) {
            am.getAd(type);
            idle();
            if (of(type).size() > 1) return showings;
        }
        return -1;
    }

    /** From a fresh start with the given ids failing: the view showNative(host, size) puts in its box. */
    private View shownIn(String size, String... failing) throws Exception {
        // Calls setUp again so each case gets a new activity and manager; each id goes to the
        // failing set of its network, AdMob by default.
        setUp();
        for (String id : failing) {
            if (id.startsWith("max_")) AppLovinSdk.failingAdUnitIds.add(id);
            else if (id.startsWith("meta_")) AudienceNetworkAds.failingPlacementIds.add(id);
            else MobileAds.failingAdUnitIds.add(id);
        }
        loaded();
        assertTrue(am.showNative(host, size));
        boolean large = size.startsWith("large");
        // The other size's box must stay empty, so showNative fills only the box of the size asked
        // for.
        assertEquals("other box untouched", 0, box(large ? R.id.ad_box_small : R.id.ad_box).getChildCount());
        return box(large ? R.id.ad_box : R.id.ad_box_small).getChildAt(0);
    }

    /**
     * The spinner shows and the close stays gone until millis; e.g. for 3000 it is still gone at
     * 2999 and visible at 3000.
     */
    private void closeHeldFor(Dialog dialog, long millis) {
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.WindowCloseLoading).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.WindowClose).getVisibility());
        advance(millis - 1);
        assertEquals(View.GONE, dialog.findViewById(R.id.WindowClose).getVisibility());
        advance(1);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.WindowClose).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.WindowCloseLoading).getVisibility());
    }

    /**
     * Dismisses any dialog the call opened, so each call in a sequence starts with none showing.
     */
    private boolean opened(Runnable call) {
        call.run();
        idle();
        boolean open = am.isBusyDialog();
        if (open) am.sponsoredDialog.dismiss();
        assertFalse(am.isBusyDialog());
        return open;
    }

    /**
     * copyOf pads the array with nulls to the full length, then arraycopy fills those slots with
     * b.
     */
    private static String[] concat(String[] a, String... b) {
        String[] all = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }
}
