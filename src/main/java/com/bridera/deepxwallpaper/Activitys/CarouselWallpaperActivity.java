/*
 * Shows a swipeable pager of wallpapers handed in through the intent, starting at a given index,
 * and fetches further pages from the server as the user nears the end. Each page selection runs
 * setData, which refreshes the favorite icon and counts swipes to decide when to refresh the small
 * native ad and when to show a scroll ad. The open button goes straight to the preview, or for
 * premium items (when ads and locks are on) through billing or a rewarded-ad screen. A reward
 * result sets unlockedAds, which onResume turns into opening the preview. currentPosition is
 * shared state that every button handler reads.
 */
package com.bridera.deepxwallpaper.Activitys;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.bridera.deepxwallpaper.Adapters.AdapterWallpaperCarousel;
import com.bridera.deepxwallpaper.Config;
import com.bridera.deepxwallpaper.Models.Wallpaper;
import com.bridera.deepxwallpaper.R;
import com.bridera.deepxwallpaper.Utils.AdManager;
import com.bridera.deepxwallpaper.Utils.Constant;
import com.bridera.deepxwallpaper.Utils.DBHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarouselWallpaperActivity extends AppCompatActivity {

    /**
     * Index into arrayList of the page on screen; set by the pager listener and read by the open,
     * like and share actions.
     */
    private int currentPosition = 0;
    /**
     * Next page number to request; starts at 1 or the intent's "page" extra, and advances only
     * after a non-empty response.
     */
    private int page = 1;
    /**
     * Base list URL; loadMore appends "&page=" and the page number directly to it.
     */
    private String request = null;
    /**
     * True while a loadMore request is in flight or its result is still waiting in the delayed
     * handler.
     */
    private boolean loading = false;

    private AdapterWallpaperCarousel adapter;
    private ArrayList<Wallpaper> arrayList;
    ViewPager viewPager;
    TextView btnOpen;
    ImageView btnFavorite;
    private FirebaseAnalytics mFirebaseAnalytics;
    DBHelper dbHelper;
    AdManager adManager;

    /**
     * posCountRefresh and posCountShow count setData calls since the last native-ad refresh and
     * scroll ad respectively.
     */
    private int posCountRefresh = 1;
    private int posCountShow = 1;
    private int posCountShowSponsored = 1;
    /**
     * adsLoaded turns true once a native ad has been shown; while false, every setData call
     * retries. unlockedAds is set by a rewarded result and consumed once in onResume.
     */
    private Boolean adsLoaded = false, unlockedAds = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carousel);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setTitle(R.string.select_wallpaper);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        dbHelper = DBHelper.getInstance(this);
        adManager = AdManager.getInstance(this);

        Intent i = getIntent();
        currentPosition = i.getIntExtra("POSITION", 0);
        // The list comes in by serialization; the adapter and loadMore then share and grow this
        // same list.
        arrayList = (ArrayList<Wallpaper>) i.getSerializableExtra("array");

        if (i.hasExtra("page")) {
            page = i.getIntExtra("page", 1);
        }
        if (i.hasExtra("request")) {
            request = i.getStringExtra("request");
        } else {
            // Without a "request" extra, paging continues over the general backgrounds endpoint.
            request = Constant.URL_API_BACKGROUNDS;
        }

        adapter = new AdapterWallpaperCarousel(this, arrayList);
        // The adapter is told the starting index; onPageSelected keeps initPos in step afterwards.
        adapter.initPos = currentPosition;
        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentPosition, true);
        viewPager.setOffscreenPageLimit(1);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Side padding grows with the fourth power of width/height. A 1080x2400 screen gives 0.45,
        // and 0.45^4 * 2100 ≈ 86 px per side; a 1600x2560 screen gives 0.625, about 320 px, which
        // is capped to 300.
        float aspectRatio = (float) dm.widthPixels / (float) dm.heightPixels;
        int pad = (int) (aspectRatio * aspectRatio * aspectRatio * aspectRatio * 2100);

        int maxPad = 300;
        pad = (pad > maxPad) ? maxPad : pad;
        viewPager.setPadding(pad, 0, pad, 0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Updated during drags as well, so handlers fired mid-swipe use the page the drag
                // is anchored on.
                currentPosition = position;
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                adapter.initPos = currentPosition;

                // Plays the selected page's video and pauses both neighbours. Any exception, such
                // as no entry at index -1 on the first page, is swallowed.
                try {
                    // menampilkan video, sekarang
                    adapter.videoViews.get(position).start();
                } catch (Exception e){}

                try {
                    // hentikan video, sebelum
                    adapter.videoViews.get(position-1).pause();
                } catch (Exception e){}

                try {
                    // hentikan video, sesudahnya
                    adapter.videoViews.get(position+1).pause();
                } catch (Exception e){}
                setData(position);
                // Prefetches when within two items of the end; with 20 items, selecting index 18
                // triggers loadMore.
                if (currentPosition >= (arrayList.size() - 2)) loadMore();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        btnOpen = findViewById(R.id.btnOpen);
        btnOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Wallpaper wallpaper = arrayList.get(currentPosition);
                // Premium items are gated only when both NO_ADS and NO_LOCK are off. A locked
                // premium item goes straight to billing; otherwise the user picks billing or a
                // rewarded ad.
                if (!Constant.NO_ADS && !Constant.NO_LOCK && wallpaper.isPremium) {
                    if (wallpaper.isPremiumLock) {
                        _openBilling();
                    } else {
                        openBilling();
                    }
                } else {
                    Intent i = new Intent(CarouselWallpaperActivity.this, OpenPreviewActivity.class);
                    i.putExtra("wallpaper", wallpaper);
                    startActivity(i);
                }
            }
        });

        btnFavorite = findViewById(R.id.btnFavorite);
        btnFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                likeAction();
            }
        });

        findViewById(R.id.btnShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareAction();
            }
        });

        // The listener was attached after setCurrentItem, so no onPageSelected fires for the first
        // page; its state is set here.
        setData(currentPosition);
    }

    private void likeAction() {
        // setData re-reads the favorite state to swap the icon. It also advances the ad counters,
        // so a like counts toward ad refresh like a swipe does.
        dbHelper.toggleFavorite(arrayList.get(currentPosition).uuid);
        setData(currentPosition);
        MyApplication.getInstance().sendVoteRequest(Constant.URL_API_VOTE_LIKE, arrayList.get(currentPosition).uuid, "background");
    }

    /**
     * Records a share vote, then builds a short Firebase dynamic link to the wallpaper. If the
     * task succeeds, the chooser gets the short link. If it fails, onComplete does nothing and the
     * failure listener shares the full long URL instead.
     */
    private void shareAction() {
        MyApplication.getInstance().sendVoteRequest(Constant.URL_API_VOTE_SHARE, arrayList.get(currentPosition).uuid, "background");
        FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(Uri.parse(Config.URL_SHARE + "/wallpaper/" + arrayList.get(currentPosition).uuid))
                .setDomainUriPrefix(Config.URL_SHARE_FIREBASE).setAndroidParameters(new DynamicLink.AndroidParameters.Builder().build())
                .buildShortDynamicLink()
                .addOnCompleteListener(CarouselWallpaperActivity.this, new OnCompleteListener<ShortDynamicLink>() {
                    @Override
                    public void onComplete(Task<ShortDynamicLink> task) {
                        if (task.isSuccessful()) {
                            Uri shortLink = task.getResult().getShortLink();
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                            intent.putExtra(Intent.EXTRA_TEXT, shortLink.toString());
                            startActivity(Intent.createChooser(intent, "share via"));
                        }
                    }
                }).addOnFailureListener(CarouselWallpaperActivity.this, new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                intent.putExtra(Intent.EXTRA_TEXT, Config.URL_SHARE + "/wallpaper/" + arrayList.get(currentPosition).uuid);
                startActivity(Intent.createChooser(intent, "share via"));
            }
        });
    }

    /**
     * Dialog offering two ways to open a premium item: the premium button dismisses and opens
     * billing, the second button dismisses and opens the rewarded-ad screen. The view is made at
     * least 90% of screen width.
     */
    private void openBilling() {
        final View dialogView = getLayoutInflater().inflate(R.layout.dialog_reward, null);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        dialogView.setMinimumWidth((int) (width * 0.9));
        final Dialog customDialog = new Dialog(this, R.style.DialogCustomTheme);
        customDialog.setContentView(dialogView);
        ((TextView) customDialog.findViewById(R.id.title)).setText(R.string.preview_title);
        ((TextView) customDialog.findViewById(R.id.body)).setText(R.string.preview_body);
        ((TextView) customDialog.findViewById(R.id.button)).setText(R.string.preview_premium);
        ((TextView) customDialog.findViewById(R.id.buttonMore)).setText(R.string.preview_ads);
        customDialog.findViewById(R.id.buttonMore).setVisibility(View.VISIBLE);
        customDialog.findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
                _openBilling();
            }
        });
        customDialog.findViewById(R.id.buttonMore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
                _openAds();
            }
        });

        customDialog.show();
    }

    private void _openBilling() {
        Intent intent = new Intent(CarouselWallpaperActivity.this, BillingActivity.class);
        // Request code 2 has no handling in onActivityResult; whatever billing does is not acted
        // on here.
        startActivityForResult(intent, 2);
    }

    private void _openAds() {
        Intent intent = new Intent(CarouselWallpaperActivity.this, AdsRewardActivity.class);
        startActivityForResult(intent, 3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The unlock is recorded only when the rewarded screen returns result code 3 for request
        // code 3; the preview itself is opened later in onResume.
        if (requestCode == 3 && resultCode == 3) {
            unlockedAds = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is cleared first so the preview opens once. In this branch the native ad and
        // back ad are skipped for that resume.
        if (unlockedAds) {
            unlockedAds = false;
            Wallpaper wallpaper = arrayList.get(currentPosition);
            Intent intent = new Intent(CarouselWallpaperActivity.this, OpenPreviewActivity.class);
            intent.putExtra("wallpaper", wallpaper);
            startActivity(intent);
        } else {
            if (!Constant.NO_ADS && !Config.API_APP_ADMOB_NATIVE_SMALL.isEmpty()) {
                showNativeAds();
            }
            // SHOW_BACK_ADS is a shared static flag, reset right after one back ad is shown.
            if (!Constant.NO_ADS && Constant.SHOW_BACK_ADS) {
                adManager.showBackAds(this);
                Constant.SHOW_BACK_ADS = false;
            }
        }
    }

    /**
     * Called for the first page, on each page selection and after each like.
     */
    private void setData(int pos) {
        Wallpaper wallpaper = arrayList.get(pos);

        if (!Constant.NO_ADS && !Config.API_APP_ADMOB_NATIVE_SMALL.isEmpty()) {
            // The counter is pre-incremented before comparing, and the left operand always runs.
            // With a refresh setting of 3 the counter goes 2, 3, 4 → refresh and reset to 1, so an
            // ad refresh happens every third call. An ad that has never loaded is retried on every
            // call.
            if ((++posCountRefresh > Config.API_APP_WP_CAROUSEL_ADS_REFRESH) || !adsLoaded) {
                posCountRefresh = 1;
                showNativeAds();
            }
        }

        if (!Constant.NO_ADS) {
            // Same counting scheme as above, against the scroll-ad setting, with adManager
            // deciding what it shows.
            if (++posCountShow > Config.API_APP_WP_CAROUSEL_ADS_SHOW) {
                posCountShow = 1;
                adManager.showScrollAds(this);
            }
        }

        if (dbHelper.isFavorite(wallpaper.uuid)) {
            btnFavorite.setImageResource(R.drawable.ic_baseline_favorite);
        } else {
            btnFavorite.setImageResource(R.drawable.ic_baseline_favorite_border);
        }

        if (findViewById(R.id.ad_call_to_action) != null) {
            // The call-to-action text colour alternates with page parity: black on even indices,
            // white on odd.
            int color = (pos % 2 == 0) ? Color.BLACK : Color.WHITE;
            ((AppCompatButton) findViewById(R.id.ad_call_to_action)).setTextColor(color);
        }
    }

    /**
     * Fetches the next page and appends it to the shared list, so the pager can keep scrolling.
     */
    private void loadMore() {
        // One page is fetched at a time, so a page still on its way is not asked for again.
        if (loading) return;
        loading = true;
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, this.request + "&page=" + page, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(final JSONArray response) {
                        // Results are applied 100 ms later, and loading stays true until then, so
                        // no second request starts in between.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // An empty page leaves page unchanged, so the next selection near
                                // the end asks for the same page again. Items that fail to parse
                                // are skipped.
                                if (response.length() > 0) {
                                    page++;
                                    for (int i = 0; i < response.length(); i++) {
                                        try {
                                            JSONObject jsonObject = response.getJSONObject(i);
                                            arrayList.add(new Wallpaper(jsonObject));
                                            // The adapter is notified after each added item rather
                                            // than once per page.
                                            adapter.notifyDataSetChanged();
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                loading = false;
                            }
                        }, 100);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error only the guard is cleared; page is unchanged, so a later
                // selection retries the same page.
                loading = false;
            }
        });

        // Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(request);
    }

    //    Ads Native Small
    private void showNativeAds() {
        // Takes the ad adManager currently holds. A null ad leaves adsLoaded unchanged, so setData
        // keeps retrying.
        NativeAd nativeSmall = adManager.getNativeAdSmall();
        if (nativeSmall != null) {
            adsLoaded = true;

            // Ads mode 2 uses the template view with the app's main background colour. Any other
            // mode inflates the custom small layout into the placeholder, replacing any ad shown
            // earlier.
            if (Config.API_APP_WP_ADS_MODE == 2) {
                findViewById(R.id.ad_template).setVisibility(View.VISIBLE);

                NativeTemplateStyle styles = new NativeTemplateStyle.Builder()
                        .withMainBackgroundColor(new ColorDrawable(getResources().getColor(R.color.bgMain, null)))
                        .build();

                TemplateView template = findViewById(R.id.ad_template);
                template.setStyles(styles);
                template.setNativeAd(nativeSmall);
            } else {
                findViewById(R.id.fl_adplaceholder).setVisibility(View.VISIBLE);
                FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder);
                NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.native_ad_small_layout, null);
                populateNativeAdView(nativeSmall, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        } else {
            //Analitycs
            mFirebaseAnalytics.logEvent("error_native_small", null);
        }

        //Refresh Ads Small
        adManager.createNativeAdSmall();
    }

    /**
     * Binds headline, call-to-action and icon views to the ad's assets before handing the ad to
     * the view. A missing call-to-action is made invisible, keeping its space, while a missing
     * icon is removed from the layout. setNativeAd comes last, after the asset views are
     * registered.
     */
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));

        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((AppCompatButton) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeAd);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow closes this screen rather than navigating to a parent.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
