// Stand-in for the Google native ad templates: view that lays out a native ad (not the vendor's code)
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * setNativeAd here builds only a headline and a call-to-action button, while the real template
 * inflates a layout that also shows the icon, media and other assets.
 */
public class TemplateView extends FrameLayout {
    public TemplateView(Context context) {
        super(context);
    }

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStyles(NativeTemplateStyle styles) {
        setBackground(styles.getMainBackgroundColor());
    }

    public void setNativeAd(NativeAd ad) {
        Context context = getContext();
        TextView headline = new TextView(context);
        headline.setText(ad.getHeadline());
        Button callToAction = new Button(context);
        callToAction.setText(ad.getCallToAction());
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.addView(headline);
        column.addView(callToAction);
        NativeAdView adView = new NativeAdView(context);
        adView.addView(column);
        adView.setHeadlineView(headline);
        adView.setCallToActionView(callToAction);
        adView.setNativeAd(ad);
        removeAllViews();
        addView(adView);
    }
}
