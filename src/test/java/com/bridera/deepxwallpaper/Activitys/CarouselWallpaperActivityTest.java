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
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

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

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CarouselWallpaperActivityTest {
    private DBHelper db;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        db = DBHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    private ActivityController<CarouselWallpaperActivity> open(List<Wallpaper> items, int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarouselWallpaperActivity.class);
        intent.putExtra("POSITION", position);
        intent.putExtra("array", new ArrayList<>(items));
        intent.putExtra("page", 2);
        intent.putExtra("request", Constant.URL_API_BACKGROUNDS);
        return Robolectric.buildActivity(CarouselWallpaperActivity.class, intent).setup();
    }

    private static int iconOf(Activity activity) {
        ImageView icon = activity.findViewById(R.id.btnFavorite);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    private static Wallpaper find(List<Wallpaper> list, boolean premium, boolean lock) {
        for (Wallpaper w : list) if (w.isPremium == premium && w.isPremiumLock == lock) return w;
        throw new AssertionError("no such wallpaper in the data");
    }

    @Test
    public void gridTapOpensCarouselAtThatWallpaperWithItsFavouriteState() throws Exception {
        List<Wallpaper> page = TestSupport.page(1);
        for (int i = 0; i < 3; i++) db.toggleFavorite(page.get(i).uuid);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = main.findViewById(R.id.recyclerView);
        TestSupport.idleUntil(() -> grid.getAdapter().getItemCount() == 3);
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);

        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.image).performClick();

        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CarouselWallpaperActivity.class.getName(), intent.getComponent().getClassName());
        CarouselWallpaperActivity carousel = Robolectric.buildActivity(CarouselWallpaperActivity.class, intent).setup().get();
        ViewPager pager = carousel.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals(page.get(1).uuid, ((Wallpaper) ((ArrayList<?>) intent.getSerializableExtra("array")).get(1)).uuid);
        assertEquals(R.drawable.ic_baseline_favorite, iconOf(carousel));
    }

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
        TestSupport.settle();
        assertEquals(20, pager.getAdapter().getCount());
        pager.setCurrentItem(18);
        assertEquals(R.drawable.ic_baseline_favorite, iconOf(carousel));
        TestSupport.idleUntil(() -> pager.getAdapter().getCount() == 40);
        assertEquals(40, pager.getAdapter().getCount());
        pager.setCurrentItem(20);
        assertEquals(R.drawable.ic_baseline_favorite, iconOf(carousel));

        pager.setCurrentItem(38);
        TestSupport.idleUntil(() -> pager.getAdapter().getCount() == 45);
        pager.setCurrentItem(43);
        TestSupport.settle();
        assertEquals(45, pager.getAdapter().getCount());
    }
}
