// Stand-in for the AppLovin MAX SDK: small local behaviour for tests (not the vendor's code)
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MaxNativeAdView extends FrameLayout {
    final Button callToAction;

    MaxNativeAdView(Context context, String title) {
        super(context);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        callToAction = new Button(context);
        callToAction.setText("Open");
        // The app looks the button up by its own R.id.ad_call_to_action, as through the SDK's view binder.
        int id = context.getResources().getIdentifier("ad_call_to_action", "id", context.getPackageName());
        if (id != 0) callToAction.setId(id);
        box.addView(titleView);
        box.addView(callToAction);
        addView(box);
    }
}
