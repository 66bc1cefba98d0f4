/*
 * Robolectric tests that start CarouselWallpaperActivity from the intent a grid tap sends, then
 * check what it shows and starts. They cover the heart icon while paging, loading more pages near
 * the end of the list, like and share votes, share links, premium gating through billing and
 * rewarded ads, the native and scroll ads, the preview with its back ad, and the up button.
 * Favourites stored through DBHelper before the activity opens decide its heart icon. Tests that
 * change static Config fields put them back in a finally block, because those fields outlive one
 * test.
 */
package com.bridera.deepxwallpaper.Activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.util.SparseArray;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bridera.deepxwallpaper.Adapters.AdapterWallpaperCarousel;
import com.bridera.deepxwallpaper.Config;
import com.bridera.deepxwallpaper.Fragments.FavoritesFragment;
import com.bridera.deepxwallpaper.Models.Wallpaper;
import com.bridera.deepxwallpaper.R;
import com.bridera.deepxwallpaper.Utils.AdManager;
import com.bridera.deepxwallpaper.Utils.Constant;
import com.bridera.deepxwallpaper.Utils.DBHelper;
import com.bridera.deepxwallpaper.Utils.TestSupport;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.nativead.NativeAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CarouselWallpaperActivityTest {
    /**
     * Favourites store, used both to arrange favourites before the activity opens and to check
     * what a tap stored.
     */
    private DBHelper db;

    @Before
    public void setUp() throws Exception {
        // Called first in every test so that state from an earlier test does not carry over into
        // this one.
        TestSupport.reset();
        db = DBHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds the intent a grid tap would send. The list is copied into an ArrayList so it can
     * travel as a Serializable extra. The page is 2, which the paging test relies on as the next
     * page to fetch, and the request is the backgrounds URL. setup runs the activity through
     * create, start and resume.
     */
    private ActivityController<CarouselWallpaperActivity> open(List<Wallpaper> items, int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarouselWallpaperActivity.class);
        intent.putExtra("POSITION", position);
        intent.putExtra("array", new ArrayList<>(items));
        intent.putExtra("page", 2);
        intent.putExtra("request", Constant.URL_API_BACKGROUNDS);
        return Robolectric.buildActivity(CarouselWallpaperActivity.class, intent).setup();
    }

    /**
     * Returns the resource id that the favourite button's drawable was created from, so tests
     * compare R.drawable ids instead of images.
     */
    private static int iconOf(Activity activity) {
        ImageView icon = activity.findViewById(R.id.btnFavorite);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    /**
     * Returns the first wallpaper in the list with the given premium and lock flags. The tests
     * need page 1 to hold each kind they ask for, and fail with an AssertionError otherwise.
     */
    private static Wallpaper find(List<Wallpaper> list, boolean premium, boolean lock) {
        for (Wallpaper w : list) if (w.isPremium == premium && w.isPremiumLock == lock) return w;
        throw new AssertionError("no such wallpaper in the data");
    }

    /**
     * Three favourites give the launcher grid exactly three rows. Tapping row 1 must start the
     * carousel with all three items, opened on index 1, with a filled heart because that wallpaper
     * is a favourite.
     */
    @Test
    public void gridTapOpensCarouselAtThatWallpaperWithItsFavouriteState() throws Exception {
        List<Wallpaper> page = TestSupport.page(1);
        for (int i = 0; i < 3; i++) db.toggleFavorite(page.get(i).uuid);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = main.findViewById(R.id.recyclerView);
        TestSupport.idleUntil(() -> grid.getAdapter().getItemCount() == 3);
        // Measuring and laying out at 1080x1920 makes the RecyclerView create its view holders;
        // without it findViewHolderForAdapterPosition returns null.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);

        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.image).performClick();

        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CarouselWallpaperActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric records the started intent but does not launch it, so the carousel is built
        // from that intent here.
        CarouselWallpaperActivity carousel = Robolectric.buildActivity(CarouselWallpaperActivity.class, intent).setup().get();
        ViewPager pager = carousel.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // The array extra keeps the grid order, so index 1 in it is the tapped wallpaper.
        assertEquals(page.get(1).uuid, ((Wallpaper) ((ArrayList<?>) intent.getSerializableExtra("array")).get(1)).uuid);
        assertEquals(R.drawable.ic_baseline_favorite, iconOf(carousel));
    }

    /**
     * Page 1 has a favourite at index 18, and page 2 has one at its index 0, which becomes
     * carousel index 20 once page 2 is appended after page 1's 20 items. Opening at 16 and moving
     * to 17 loads nothing. Reaching 18 starts page 2, and moving to 19 while it is still loading
     * must not fetch it again.
     */
    @Test
    public void browsingFollowsFavouritesAndLoadsMorePagesNearTheEnd() throws Exception {
        List<Wallpaper> page = TestSupport.page(1);
        db.toggleFavorite(page.get(18).uuid);
        db.toggleFavorite(TestSupport.page(2).get(0).uuid);
        CarouselWallpaperActivity carousel = open(page, 16).get();
        ViewPager pager = carousel.findViewById(R.id.viewPager);
        assertEquals(R.drawable.ic_baseline_favorite_border, iconOf(carousel));

        pager.setCurrentItem(17);
        assertEquals(R.drawable.ic_baseline_favorite_border, iconOf(carousel));
        // The adapter's videoViews map holds a VideoView per created page, keyed by position. Only
        // the current page may be playing, while the neighbours the ViewPager keeps created (16
        // and 18 here) must be paused.
        SparseArray<VideoView> videos = ((AdapterWallpaperCarousel) pager.getAdapter()).videoViews;
        assertEquals(ShadowVideoView.START, shadowOf(videos.get(17)).getCurrentVideoState());
        assertEquals(ShadowVideoView.PAUSE, shadowOf(videos.get(16)).getCurrentVideoState());
        assertEquals(ShadowVideoView.PAUSE, shadowOf(videos.get(18)).getCurrentVideoState());
        // After TestSupport.settle the count must still be 20, because index 17 of 20 is not close
        // enough to the end to fetch page 2.
        TestSupport.settle();
        assertEquals(20, pager.getAdapter().getCount());
        pager.setCurrentItem(18);
        assertEquals(R.drawable.ic_baseline_favorite, iconOf(carousel));
        // Moving on before page 2 arrives does not fetch it a second time.
        pager.setCurrentItem(19);
        TestSupport.idleUntil(() -> pager.getAdapter().getCount() == 40);
        TestSupport.settle();
        assertEquals(40, pager.getAdapter().getCount());
        // Index 20 is page 2's first wallpaper, stored as a favourite at the start of the test, so
        // the heart is filled.
        pager.setCurrentItem(20);
        assertEquals(R.drawable.ic_baseline_favorite, iconOf(carousel));

        // Index 38 is two from the end of 40, just as 18 was two from the end of 20, so the next
        // page loads. It adds five items, and reaching 43 of the resulting 45 must start no
        // further fetch.
        pager.setCurrentItem(38);
        TestSupport.idleUntil(() -> pager.getAdapter().getCount() == 45);
        pager.setCurrentItem(43);
        TestSupport.settle();
        assertEquals(45, pager.getAdapter().getCount());
    }

    /**
     * The like count is read before the activity opens, so the first tap must raise it by exactly
     * one. The second tap removes the favourite and turns the heart back into a border.
     */
    @Test
    public void favouriteTogglesTheIconAndSendsALikeVote() throws Exception {
        Wallpaper w = TestSupport.page(1).get(4);
        int likes = TestSupport.count(w.uuid, "likes");
        CarouselWallpaperActivity carousel = open(TestSupport.page(1), 4).get();

        carousel.findViewById(R.id.btnFavorite).performClick();
        assertTrue(db.isFavorite(w.uuid));
        assertEquals(R.drawable.ic_baseline_favorite, iconOf(carousel));
        // The vote is sent in the background, so the count is compared only after the wait
        // condition from TestSupport.counts sees likes + 1.
        TestSupport.idleUntil(TestSupport.counts(w.uuid, "likes", likes + 1));
        assertEquals(likes + 1, TestSupport.count(w.uuid, "likes"));

        carousel.findViewById(R.id.btnFavorite).performClick();
        assertFalse(db.isFavorite(w.uuid));
        assertEquals(R.drawable.ic_baseline_favorite_border, iconOf(carousel));
    }

    /**
     * Waits for the share chooser, which may start only after the short link is ready, then
     * unwraps the inner intent and returns its text.
     */
    private static String sharedText(Activity activity) throws InterruptedException {
        TestSupport.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    /**
     * The first share must give a short link under URL_SHARE_FIREBASE that does not contain the
     * uuid, and must add one share vote.
     */
    @Test
    public void shareSendsAShareVoteAndTheShortLinkOrElseTheLongLink() throws Exception {
        Wallpaper w = TestSupport.page(1).get(2);
        int shares = TestSupport.count(w.uuid, "shares");
        CarouselWallpaperActivity carousel = open(TestSupport.page(1), 2).get();

        carousel.findViewById(R.id.btnShare).performClick();
        String text = sharedText(carousel);
        assertTrue(text, text.startsWith(Config.URL_SHARE_FIREBASE + "/"));
        assertFalse(text, text.contains(w.uuid));
        TestSupport.idleUntil(TestSupport.counts(w.uuid, "shares", shares + 1));
        assertEquals(shares + 1, TestSupport.count(w.uuid, "shares"));

        String prefix = Config.URL_SHARE_FIREBASE;
        // A prefix that is not a link domain makes the short link fail. The shared text must then
        // be the long link, URL_SHARE + "/wallpaper/" + uuid. The finally block puts the static
        // field back.
        Config.URL_SHARE_FIREBASE = "no-link-domain";
        try {
            carousel.findViewById(R.id.btnShare).performClick();
            assertEquals(Config.URL_SHARE + "/wallpaper/" + w.uuid, sharedText(carousel));
        } finally {
            Config.URL_SHARE_FIREBASE = prefix;
        }
    }

    /**
     * Three kinds of page-1 wallpaper are tried. A free one opens the preview with the wallpaper
     * as an extra. A premium one without a lock shows a dialog: its button starts billing with
     * request 2, and its buttonMore starts the reward screen with request 3. A premium one with a
     * lock goes to billing with no dialog.
     */
    @Test
    public void openShowsAFreeWallpaperAndGatesPremiumOnes() throws Exception {
        List<Wallpaper> page = TestSupport.page(1);
        Wallpaper free = find(page, false, false), premium = find(page, true, false), locked = find(page, true, true);
        CarouselWallpaperActivity carousel = open(page, page.indexOf(free)).get();
        ViewPager pager = carousel.findViewById(R.id.viewPager);

        carousel.findViewById(R.id.btnOpen).performClick();
        Intent preview = shadowOf(carousel).getNextStartedActivity();
        assertEquals(OpenPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(free.uuid, ((Wallpaper) preview.getSerializableExtra("wallpaper")).uuid);

        pager.setCurrentItem(page.indexOf(premium));
        carousel.findViewById(R.id.btnOpen).performClick();
        // Nothing starts for the premium wallpaper until a choice is made in the dialog.
        assertNull(shadowOf(carousel).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.button).performClick();
        // The dialog must close once a choice is made.
        assertFalse(dialog.isShowing());
        assertStarted(carousel, BillingActivity.class, 2);
        carousel.findViewById(R.id.btnOpen).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonMore).performClick();
        assertStarted(carousel, AdsRewardActivity.class, 3);

        pager.setCurrentItem(page.indexOf(locked));
        carousel.findViewById(R.id.btnOpen).performClick();
        assertStarted(carousel, BillingActivity.class, 2);
    }

    /**
     * Pops the next startActivityForResult call and checks its target screen and request code.
     */
    private static void assertStarted(Activity activity, Class<?> screen, int requestCode) {
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
    }

    /**
     * The reward screen is tried on its own first, without and then with a loaded rewarded ad,
     * before its results are fed back to the carousel.
     */
    @Test
    public void aRewardedAdUnlocksThePremiumWallpaperOnce() throws Exception {
        List<Wallpaper> page = TestSupport.page(1);
        Wallpaper premium = find(page, true, false);
        ActivityController<CarouselWallpaperActivity> controller = open(page, page.indexOf(premium));
        CarouselWallpaperActivity carousel = controller.get();

        // No rewarded ad loaded: the reward screen returns with no result.
        AdsRewardActivity noAd = Robolectric.buildActivity(AdsRewardActivity.class).setup().get();
        // With no rewarded ad loaded, the reward screen finishes at once with RESULT_CANCELED.
        assertTrue(noAd.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(noAd).getResultCode());

        // Once the rewarded ad is loaded, a new reward screen finishes with result code 3, the
        // value the carousel must see before it unlocks.
        TestSupport.loadAds(carousel, "admob_rewardedAd");
        AdsRewardActivity reward = Robolectric.buildActivity(AdsRewardActivity.class).setup().get();
        assertTrue(reward.isFinishing());
        assertEquals(3, shadowOf(reward).getResultCode());

        // Only the rewarded-ad request (3) with result 3 unlocks, and the preview opens once.
        int[][] results = {{R.id.button, 3}, {R.id.buttonMore, Activity.RESULT_OK}, {R.id.buttonMore, 3}};
        // Row one answers the billing request (2) with 3, and row two answers the reward request
        // (3) with RESULT_OK; neither may unlock. Only row three, the reward request answered with
        // 3, unlocks.
        for (int[] result : results) {
            carousel.findViewById(R.id.btnOpen).performClick();
            ShadowDialog.getLatestDialog().findViewById(result[0]).performClick();
            shadowOf(carousel).receiveResult(shadowOf(carousel).getNextStartedActivity(), result[1], null);
            // A pause and resume follow each result, as when coming back from the other screen.
            // The checks below expect exactly one preview after the loop and none after a further
            // resume.
            controller.pause().resume();
        }
        Intent preview = shadowOf(carousel).getNextStartedActivity();
        assertEquals(OpenPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(premium.uuid, ((Wallpaper) preview.getSerializableExtra("wallpaper")).uuid);
        assertNull(shadowOf(carousel).getNextStartedActivity());
        controller.pause().resume();
        assertNull(shadowOf(carousel).getNextStartedActivity());
    }

    /**
     * The native ad is loaded while the activity sits at position 0, so the template stays hidden
     * until the first page change.
     */
    @Test
    public void theSmallNativeAdAndTheScrollAdFollowTheirCounters() throws Exception {
        CarouselWallpaperActivity carousel = open(TestSupport.page(1), 0).get();
        ViewPager pager = carousel.findViewById(R.id.viewPager);
        TemplateView template = carousel.findViewById(R.id.ad_template);
        TestSupport.loadAds(carousel, "admob_native");
        assertEquals(View.GONE, template.getVisibility());

        pager.setCurrentItem(1);
        assertEquals(View.VISIBLE, template.getVisibility());
        View shown = template.getChildAt(0);
        assertTrue(shown instanceof NativeAdView);
        pager.setCurrentItem(2);
        pager.setCurrentItem(3);
        // The second and third swipes keep the same ad view and show no dialog. The fourth swipe
        // must both replace the view and show the scroll-ad dialog.
        assertEquals(shown, template.getChildAt(0));
        assertNull(ShadowDialog.getLatestDialog());
        pager.setCurrentItem(4);
        assertTrue(shown != template.getChildAt(0));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void outsideTemplateModeTheSmallAdUsesTheCustomLayout() throws Exception {
        // Mode 1 must put a custom ad layout with an ad_headline into fl_adplaceholder and hide
        // the template. The finally block puts back 2, the value the other tests in this class run
        // with.
        Config.API_APP_WP_ADS_MODE = 1;
        try {
            CarouselWallpaperActivity carousel = open(TestSupport.page(1), 0).get();
            TestSupport.loadAds(carousel, "admob_native_small");
            ((ViewPager) carousel.findViewById(R.id.viewPager)).setCurrentItem(1);
            FrameLayout placeholder = carousel.findViewById(R.id.fl_adplaceholder);
            assertEquals(View.VISIBLE, placeholder.getVisibility());
            assertEquals(1, placeholder.getChildCount());
            assertNotNull(placeholder.getChildAt(0).findViewById(R.id.ad_headline));
            assertEquals(View.GONE, carousel.findViewById(R.id.ad_template).getVisibility());
        } finally {
            Config.API_APP_WP_ADS_MODE = 2;
        }
    }

    @Test
    public void thePreviewShowsTheWallpaperAndBackFromItBringsTheBackAd() throws Exception {
        List<Wallpaper> page = TestSupport.page(1);
        Wallpaper video = null;
        // Keeps the last free wallpaper in page 1 that has a preview video; the test needs one to
        // exist.
        for (Wallpaper w : page) if (!w.isPremium && !w.preview_video.isEmpty()) video = w;
        ActivityController<CarouselWallpaperActivity> controller = open(page, page.indexOf(video));
        TestSupport.loadAds(controller.get(), "admob_native");
        controller.get().findViewById(R.id.btnOpen).performClick();

        OpenPreviewActivity preview = Robolectric.buildActivity(OpenPreviewActivity.class,
                shadowOf(controller.get()).getNextStartedActivity()).setup().get();
        ImageView image = preview.findViewById(R.id.image);
        // Waits until the image is no longer the placeholder resource. A positive width together
        // with no resource id (-1) shows the drawable came from loaded image data.
        TestSupport.idleUntil(() -> shadowOf(image.getDrawable()).getCreatedFromResId() != R.drawable.placeholder);
        assertTrue(image.getDrawable().getIntrinsicWidth() > 0);
        assertEquals(-1, shadowOf(image.getDrawable()).getCreatedFromResId());
        // The preview's VideoView must be given the wallpaper's preview_video path.
        assertEquals(video.preview_video, shadowOf((android.widget.VideoView) preview.findViewById(R.id.video)).getVideoPath());

        preview.onBackPressed();
        assertTrue(preview.isFinishing());
        // Back from the preview finishes it. Resuming the carousel afterwards must show the
        // back-ad dialog and clear Constant.SHOW_BACK_ADS.
        controller.pause().resume();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(Constant.SHOW_BACK_ADS);
    }

    /**
     * Passes a menu item with the home id, as the action bar's up arrow does, and expects the
     * carousel to finish.
     */
    @Test
    public void theUpButtonClosesTheCarousel() throws Exception {
        CarouselWallpaperActivity carousel = open(TestSupport.page(1), 0).get();
        carousel.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(android.R.id.home));
        assertTrue(carousel.isFinishing());
    }
}
