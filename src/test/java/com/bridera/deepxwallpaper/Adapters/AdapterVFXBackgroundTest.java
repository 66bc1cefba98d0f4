/*
 * Robolectric tests for AdapterVFXBackground in a 3-column grid inside a bare AppCompatActivity.
 * The grid helper sets the adapter and lays out the six items. relayout is run again after each
 * tap or adapter call, because rebinding for selection or lock changes happens in the next layout
 * pass. The tests check that the lock badge follows each wallpaper's premium flag unless the
 * adapter is built for a premium user. They also check that a tap selects one item at a time and
 * reports it, and that unlock, unselect and setItems change what the grid shows.
 */
package com.bridera.deepxwallpaper.Adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bridera.deepxwallpaper.Models.Wallpaper;
import com.bridera.deepxwallpaper.R;
import com.bridera.deepxwallpaper.Utils.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The app shows no screen with this adapter: the test does its caller's part. */
@RunWith(RobolectricTestRunner.class)
public class AdapterVFXBackgroundTest {
    private AppCompatActivity activity;
    private ArrayList<Wallpaper> items;
    /**
     * Indices of the last premium and the last free wallpaper among the first six items; a kind
     * that is absent leaves its index at 0.
     */
    private int premium, free;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        items = new ArrayList<>(TestSupport.page(1).subList(0, 6));
        for (int i = 0; i < items.size(); i++) if (items.get(i).isPremium) premium = i; else free = i;
    }

    private RecyclerView grid(AdapterVFXBackground adapter) {
        RecyclerView grid = new RecyclerView(activity);
        grid.setLayoutManager(new GridLayoutManager(activity, 3));
        grid.setAdapter(adapter);
        activity.setContentView(grid);
        relayout(grid);
        return grid;
    }

    /**
     * EXACTLY specs of 1080x1920 give the grid a real size, so the layout pass creates and binds
     * holders.
     */
    private static void relayout(RecyclerView grid) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
    }

    private static View item(RecyclerView grid, int position) {
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void aTapSelectsOneItemAndCallsTheListenerAndLocksFollowThePremiumUser() {
        // With false as the last argument, premium items show the lock badge.
        AdapterVFXBackground adapter = new AdapterVFXBackground(activity, items, false);
        List<Wallpaper> clicked = new ArrayList<>();
        adapter.setOnItemClickListener((view, obj, position) -> clicked.add(obj));
        RecyclerView grid = grid(adapter);
        assertEquals(View.VISIBLE, item(grid, premium).findViewById(R.id.locked).getVisibility());
        assertEquals(View.GONE, item(grid, free).findViewById(R.id.locked).getVisibility());

        item(grid, free).findViewById(R.id.image).performClick();
        relayout(grid);
        assertTrue(item(grid, free).isSelected());
        item(grid, premium).findViewById(R.id.image).performClick();
        relayout(grid);
        assertFalse(item(grid, free).isSelected());
        assertTrue(item(grid, premium).isSelected());
        // The listener gets each tapped wallpaper in tap order, the locked premium one included.
        assertEquals(List.of(items.get(free), items.get(premium)), clicked);

        // Built with true, the adapter hides the badge even on the premium item.
        RecyclerView premiumUser = grid(new AdapterVFXBackground(activity, items, true));
        assertEquals(View.GONE, item(premiumUser, premium).findViewById(R.id.locked).getVisibility());
    }

    @Test
    public void unlockAndUnselectClearTheSelectionAndSetItemsReplacesTheList() {
        AdapterVFXBackground adapter = new AdapterVFXBackground(activity, items, false);
        RecyclerView grid = grid(adapter);
        item(grid, premium).findViewById(R.id.image).performClick();
        // unlock changes the wallpaper object in the list that was passed in, so its isPremium
        // becomes false. It also drops that item's selection and badge.
        adapter.unlock(premium);
        relayout(grid);
        assertFalse(items.get(premium).isPremium);
        assertFalse(item(grid, premium).isSelected());
        assertEquals(View.GONE, item(grid, premium).findViewById(R.id.locked).getVisibility());

        item(grid, free).findViewById(R.id.image).performClick();
        relayout(grid);
        // unselect clears the selection made by the preceding tap.
        adapter.unselect(free);
        relayout(grid);
        assertFalse(item(grid, free).isSelected());

        // setItems replaces the adapter's list, so the count follows the new two-item list.
        adapter.setItems(new ArrayList<>(items.subList(0, 2)));
        relayout(grid);
        assertEquals(2, grid.getAdapter().getItemCount());
    }
}
