/*
 * Robolectric tests for AdapterWallpaper. Most bind single rows directly in a bare activity; one
 * goes through the launcher's grid. They check that the heart toggles a favourite and sends a like
 * vote on each tap. A tap must start the carousel with a window of the list around the tapped
 * wallpaper, or start the preview when Config switches the carousel off. The lock badge must
 * depend on the premium flag and on Constant.NO_LOCK and Constant.NO_ADS. Static flags changed by
 * a test are put back in finally blocks.
 */
package com.bridera.deepxwallpaper.Adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bridera.deepxwallpaper.Activitys.CarouselWallpaperActivity;
import com.bridera.deepxwallpaper.Activitys.MainActivity;
import com.bridera.deepxwallpaper.Activitys.OpenPreviewActivity;
import com.bridera.deepxwallpaper.Config;
import com.bridera.deepxwallpaper.Models.Wallpaper;
import com.bridera.deepxwallpaper.R;
import com.bridera.deepxwallpaper.Utils.Constant;
import com.bridera.deepxwallpaper.Utils.DBHelper;
import com.bridera.deepxwallpaper.Utils.TestSupport;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdapterWallpaperTest {
    private AppCompatActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /** A row as the grid makes and binds it. */
    private View row(AdapterWallpaper adapter, int position) {
        // Rows are made with view type 0 under a throwaway FrameLayout parent, so they are bound
        // without a RecyclerView or a layout pass.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    private static int icon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.favorites)).getDrawable()).getCreatedFromResId();
    }

    /**
     * The wallpaper starts as a favourite, so the grid has one row. The first tap removes the
     * favourite and the second adds it back. Each tap counts as a like vote, so two taps give
     * likes + 2.
     */
    @Test
    public void theFavouriteIconTogglesTheFavouriteAndSendsALikeVote() throws Exception {
        Wallpaper w = TestSupport.page(1).get(7);
        DBHelper.getInstance(activity).toggleFavorite(w.uuid);
        int likes = TestSupport.count(w.uuid, "likes");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = main.findViewById(R.id.recyclerView);
        TestSupport.idleUntil(() -> grid.getAdapter().getItemCount() == 1);
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        View row = grid.findViewHolderForAdapterPosition(0).itemView;

        row.findViewById(R.id.favorites).performClick();
        assertFalse(DBHelper.getInstance(main).isFavorite(w.uuid));
        assertEquals(R.drawable.ic_baseline_favorite_border, icon(row));
        row.findViewById(R.id.favorites).performClick();
        assertTrue(DBHelper.getInstance(main).isFavorite(w.uuid));
        assertEquals(R.drawable.ic_baseline_favorite, icon(row));
        // Votes go out in the background, so the count is compared only after the wait sees likes
        // + 2.
        TestSupport.idleUntil(TestSupport.counts(w.uuid, "likes", likes + 2));
        assertEquals(likes + 2, TestSupport.count(w.uuid, "likes"));
    }

    /**
     * The table fits a window from 20 before the tapped position to 40 after it, clipped to the
     * list. A tap at 10 sends items 0..49 (50 items, POSITION 10). A tap at 50 sends 30..89 (60,
     * POSITION 20). A tap at 90 sends 70..99 (30, POSITION 20).
     */
    @Test
    public void aTapOpensTheCarouselWithAWindowAroundTheWallpaper() throws Exception {
        List<Wallpaper> all = new ArrayList<>(TestSupport.page(1));
        all.addAll(TestSupport.page(2));
        all.addAll(TestSupport.page(3));
        ArrayList<Object> items = new ArrayList<>();
        while (items.size() < 100) items.add(all.get(items.size() % all.size()));
        // The list is pages 1 to 3 repeated until it has 100 entries. The page and request set
        // below must come through unchanged as extras.
        AdapterWallpaper adapter = new AdapterWallpaper(activity, items);
        adapter.page = 4;
        adapter.request = Constant.URL_API_BACKGROUNDS;

        // tapped position -> first item of the window, its size, POSITION in it
        int[][] windows = {{10, 0, 50, 10}, {50, 30, 60, 20}, {90, 70, 30, 20}};
        for (int[] window : windows) {
            row(adapter, window[0]).findViewById(R.id.image).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(CarouselWallpaperActivity.class.getName(), intent.getComponent().getClassName());
            ArrayList<?> sent = (ArrayList<?>) intent.getSerializableExtra("array");
            assertEquals(window[2], sent.size());
            assertSame(items.get(window[1]), sent.get(0));
            assertEquals(window[3], intent.getIntExtra("POSITION", -1));
            assertSame(items.get(window[0]), sent.get(window[3]));
            assertEquals(4, intent.getIntExtra("page", 0));
            assertEquals(Constant.URL_API_BACKGROUNDS, intent.getStringExtra("request"));
        }

        // An ad row in the window is left out, and POSITION still points at the tapped wallpaper.
        items.add(45, new AdView(activity));
        // After an AdView is inserted at 45, the former item 50 sits at 51. Its window 31..90
        // holds 60 entries, and dropping the ad leaves 59. POSITION becomes 51 - 31 - 1 = 19.
        row(adapter, 51).findViewById(R.id.image).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ArrayList<?> sent = (ArrayList<?>) intent.getSerializableExtra("array");
        assertEquals(59, sent.size());
        assertFalse(sent.contains(items.get(45)));
        assertSame(items.get(51), sent.get(intent.getIntExtra("POSITION", -1)));
    }

    @Test
    public void withTheCarouselOffATapOpensThePreview() throws Exception {
        Wallpaper w = TestSupport.page(1).get(1);
        ArrayList<Object> items = new ArrayList<>(TestSupport.page(1));
        // "0" turns the carousel off for this tap. The started intent is read after finally puts
        // back "1", because Robolectric has already recorded it.
        Config.API_APP_WP_CAROUSEL = "0";
        try {
            row(new AdapterWallpaper(activity, items), 1).findViewById(R.id.image).performClick();
        } finally {
            Config.API_APP_WP_CAROUSEL = "1";
        }
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(OpenPreviewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(w.uuid, ((Wallpaper) intent.getSerializableExtra("wallpaper")).uuid);
    }

    @Test
    public void theLockBadgeShowsOnPremiumWallpapersOnlyWhileLocksAndAdsAreOn() throws Exception {
        ArrayList<Object> items = new ArrayList<>(TestSupport.page(1));
        int premium = 0, free = 0;
        // Last premium and last free index in page 1; a kind that is absent leaves its index at 0.
        for (int i = 0; i < items.size(); i++) if (((Wallpaper) items.get(i)).isPremium) premium = i; else free = i;
        AdapterWallpaper adapter = new AdapterWallpaper(activity, items);
        assertEquals(View.VISIBLE, row(adapter, premium).findViewById(R.id.locked).getVisibility());
        assertEquals(View.GONE, row(adapter, free).findViewById(R.id.locked).getVisibility());
        try {
            // NO_LOCK alone, then NO_ADS alone, must hide the badge on a premium row. Each check
            // binds a new row, so the flags' current values apply.
            Constant.NO_LOCK = true;
            assertEquals(View.GONE, row(adapter, premium).findViewById(R.id.locked).getVisibility());
            Constant.NO_LOCK = false;
            Constant.NO_ADS = true;
            assertEquals(View.GONE, row(adapter, premium).findViewById(R.id.locked).getVisibility());
        } finally {
            Constant.NO_LOCK = false;
            Constant.NO_ADS = false;
        }
    }
}
