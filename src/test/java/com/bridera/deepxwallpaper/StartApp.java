/*
 * Prints, for a manual look, what the launcher's favourites list holds once the first two page-1
 * wallpapers are stored. It prints the row count, then each wallpaper's uuid, likes, a premium
 * mark and its preview image list.
 */
package com.bridera.deepxwallpaper;

import androidx.recyclerview.widget.RecyclerView;

import com.bridera.deepxwallpaper.Activitys.MainActivity;
import com.bridera.deepxwallpaper.Fragments.FavoritesFragment;
import com.bridera.deepxwallpaper.Models.Wallpaper;
import com.bridera.deepxwallpaper.Utils.DBHelper;
import com.bridera.deepxwallpaper.Utils.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command (not part of the test run): Robolectric is the Android host here. It
 * starts the API server stand-in, stores two favourites, runs the launcher and prints the list.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestSupport.reset();
        DBHelper db = DBHelper.getInstance(RuntimeEnvironment.getApplication());
        // One toggle per wallpaper stores it; toggling the same uuid a second time would remove it
        // again.
        for (Wallpaper w : TestSupport.page(1).subList(0, 2)) db.toggleFavorite(w.uuid);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FavoritesFragment fragment = (FavoritesFragment) activity.getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = fragment.requireView().findViewById(R.id.recyclerView);
        // The list loads in the background, so printing waits until the grid has at least one row.
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() > 0);

        System.out.println("Favourites shown by MainActivity: " + list.getAdapter().getItemCount());
        // arrayList holds plain Objects, so each entry is cast to Wallpaper.
        for (Object o : fragment.arrayList) {
            Wallpaper w = (Wallpaper) o;
            System.out.println("  " + w.uuid + "  likes " + w.likes + (w.isPremium ? "  premium" : "") + "  " + w.preview_image_list);
        }
    }
}
