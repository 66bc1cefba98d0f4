package com.bridera.deepxwallpaper.Activitys;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bridera.deepxwallpaper.Utils.AdManager;

/**
 * Shows a rewarded ad. Once the reward is earned it returns result 3; with no ad to show it
 * returns with no result.
 */
public class AdsRewardActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!AdManager.getInstance(this).showRewarded(this)) finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AdManager.adIsRewarded()) {
            setResult(3);
            finish();
        }
    }
}
