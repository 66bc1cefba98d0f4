/*
 * Checks on Robolectric that toggleFavorite adds an absent id and removes a present one, and that
 * getFavorites lists ids newest first.
 */
package com.bridera.deepxwallpaper.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void toggleAddsAndRemovesAndTheListIsNewestFirst() {
        DBHelper db = DBHelper.getInstance(RuntimeEnvironment.getApplication());
        db.toggleFavorite("a");
        db.toggleFavorite("b");
        db.toggleFavorite("c");
        // The second toggle removes b, leaving c then a; adding it back puts b in front.
        db.toggleFavorite("b");
        assertFalse(db.isFavorite("b"));
        assertTrue(db.isFavorite("a"));
        assertEquals(Arrays.asList("c", "a"), db.getFavorites());
        db.toggleFavorite("b");
        assertEquals(Arrays.asList("b", "c", "a"), db.getFavorites());
    }
}
