/*
 * Robolectric tests for the launcher. Favourites stored through DBHelper before MainActivity
 * starts must appear in the first fragment's grid once loaded in the background. Each row must
 * show its likes text and a filled heart, and a lock badge only on premium wallpapers. The
 * activity must also start the ads. Recreating the activity reloads the list, so favourites added
 * or removed in between show up.
 */
package com.bridera.deepxwallpaper.Activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bridera.deepxwallpaper.Fragments.FavoritesFragment;
import com.bridera.deepxwallpaper.Models.Wallpaper;
import com.bridera.deepxwallpaper.R;
import com.bridera.deepxwallpaper.Utils.AdManager;
import com.bridera.deepxwallpaper.Utils.DBHelper;
import com.bridera.deepxwallpaper.Utils.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private DBHelper db;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        db = DBHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Measures with unspecified specs and lays out at 1080x1920 so view holders exist. It is
     * called afresh each time because recreate replaces the activity and its grid.
     */
    private static RecyclerView grid(MainActivity activity) {
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        return grid;
    }

    @Test
    public void theLauncherListsTheStoredFavouritesAndStartsTheAds() throws Exception {
        List<Wallpaper> page = TestSupport.page(1);
        Wallpaper premium = null;
        // Keeps the last premium wallpaper in page 1 to store as the second favourite.
        for (Wallpaper w : page) if (w.isPremium) premium = w;
        db.toggleFavorite(page.get(0).uuid);
        db.toggleFavorite(premium.uuid);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = grid(main);
        TestSupport.idleUntil(() -> grid.getAdapter().getItemCount() == 2);
        // Laid out again after the items arrive, since the first layout ran while the adapter was
        // still empty.
        grid.layout(0, 0, 1080, 1920);

        // The wallpaper favourited second is expected in row 0 and the first one in row 1.
        List<Object> shown = ((FavoritesFragment) main.getSupportFragmentManager().getFragments().get(0)).arrayList;
        assertEquals(premium.uuid, ((Wallpaper) shown.get(0)).uuid);
        assertEquals(page.get(0).uuid, ((Wallpaper) shown.get(1)).uuid);
        for (int i = 0; i < 2; i++) {
            View row = grid.findViewHolderForAdapterPosition(i).itemView;
            Wallpaper w = (Wallpaper) shown.get(i);
            // The info text must equal likes as stored, and the lock badge must follow isPremium.
            assertEquals(w.likes, ((TextView) row.findViewById(R.id.info)).getText().toString());
            assertEquals(R.drawable.ic_baseline_favorite, shadowOf(((ImageView) row.findViewById(R.id.favorites)).getDrawable()).getCreatedFromResId());
            assertEquals(w.isPremium ? View.VISIBLE : View.GONE, row.findViewById(R.id.locked).getVisibility());
        }
        // AdManager.IS_LOADED is a static flag that launching the activity is expected to set.
        assertTrue(AdManager.IS_LOADED);
    }

    /**
     * With no favourites the grid is empty after settling. Two stored favourites appear after
     * recreate, and toggling page item 3 again leaves only page item 5.
     */
    @Test
    public void noFavouritesGiveAnEmptyListAndTheListReloadsWithItsView() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.settle();
        assertEquals(0, grid(controller.get()).getAdapter().getItemCount());

        List<Wallpaper> page = TestSupport.page(1);
        db.toggleFavorite(page.get(3).uuid);
        db.toggleFavorite(page.get(5).uuid);
        // recreate builds a new activity and fragment, which read the favourites from the database
        // again.
        controller.recreate();
        TestSupport.idleUntil(() -> grid(controller.get()).getAdapter().getItemCount() == 2);
        assertEquals(2, grid(controller.get()).getAdapter().getItemCount());

        db.toggleFavorite(page.get(3).uuid);
        controller.recreate();
        TestSupport.idleUntil(() -> grid(controller.get()).getAdapter().getItemCount() == 1);
        List<Object> shown = ((FavoritesFragment) controller.get().getSupportFragmentManager().getFragments().get(0)).arrayList;
        assertEquals(1, shown.size());
        assertEquals(page.get(5).uuid, ((Wallpaper) shown.get(0)).uuid);
    }
}
