/*
 * Launcher screen: fills the window's content area with the favourites list, then calls
 * AdManager's checkAd on every creation.
 */
package com.bridera.deepxwallpaper.Activitys;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bridera.deepxwallpaper.Fragments.FavoritesFragment;
import com.bridera.deepxwallpaper.Utils.AdManager;

/**
 * The launcher: shows the favourites and starts the ads.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity gets its fragment back from the saved state, so replacing only on
        // first creation avoids adding a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new FavoritesFragment())
                    .commit();
        }
        AdManager.getInstance(this).checkAd();
    }
}
