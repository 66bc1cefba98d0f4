// Stand-in for the Google Mobile Ads SDK: banner view (not the vendor's code)
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A load here fills the view with a plain "Ad" label, and setAdSize only sets minimum dimensions,
 * unlike the real banner, which renders served creative.
 */
public class AdView extends FrameLayout {
    private String adUnitId;
    private AdListener listener = new AdListener() {};

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize size) {
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (size.getWidth() * density));
        setMinimumHeight((int) (size.getHeight() * density));
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        AdLoads.post(adUnitId, () -> {
            removeAllViews();
            TextView label = new TextView(getContext());
            label.setText("Ad");
            addView(label);
            setOnClickListener(v -> listener.onAdClicked());
            listener.onAdLoaded();
        }, e -> listener.onAdFailedToLoad(e));
    }

    public void destroy() {
        removeAllViews();
    }
}
