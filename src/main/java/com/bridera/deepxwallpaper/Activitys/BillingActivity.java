package com.bridera.deepxwallpaper.Activitys;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bridera.deepxwallpaper.R;

/**
 * The premium screen. This build has no billing service: it sells nothing, unlocks nothing and
 * sets no result.
 */
public class BillingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billing);
    }
}
