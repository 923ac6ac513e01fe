/*
 * Shows the collage pages in a swipeable pager with a dot indicator, closes on the back arrow or
 * back key, and fills one of two ad slots with a native banner. When the device is online,
 * onCreate picks the slot from Glob.inner_native. On the Facebook path a NativeBannerAd is built,
 * and its load callback calls reloadAdContainer to render it. On the Google path an AdLoader is
 * built, and its callback inflates a layout that populateAppInstallAdView fills. Both paths take
 * their unit ID from a list in Glob through a counter that is also kept in Glob, so earlier calls
 * from any screen decide which ID comes next.
 */
package com.qualatia.collage_maker_kana.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.qualatia.collage_maker_kana.Glob;
import com.qualatia.collage_maker_kana.R;
import com.qualatia.collage_maker_kana.adapter.PageAdapter;
import com.qualatia.collage_maker_kana.extra.GlobalState;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import java.util.ArrayList;

public class CollageDataShowActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Used by the ad listener logs, while the rotation logs use the literal "TAG" instead.
     */
    protected static final String TAG = CollageDataShowActivity.class.getSimpleName();
    public ImageView img_back;

    public TextView txt_app_name;
    public PageAdapter pageAdapter;

    /**
     * Slot for the Facebook banner; it is made visible only when Glob.inner_native is "1".
     */
    private ViewGroup mNativeAdContainer_fads;
    /**
     * The colour fields are set in createAndLoadFBSmallNativeAd before loading starts, and
     * reloadAdContainer reads them later when it renders the loaded ad.
     */
    private int mCtaBgColor;
    private int mTitleColor;
    private int mContentColor;
    private int mLinkColor;
    private int mAdBackgroundColor;
    NativeBannerAd mNativeBannerAd;
    /**
     * Template height passed to NativeBannerAdView.render; the other ad settings do not change it.
     */
    private NativeBannerAdView.Type mViewType = NativeBannerAdView.Type.HEIGHT_120;
    private static final int COLOR_DARK_GRAY = 0xFF4E5665;
    private static final int COLOR_LIGHT_GRAY = 0xFF90949C;
    private static final int COLOR_CTA_BLUE_BG = 0xFF4080FF;
    /**
     * Slot for the Google banner; it is shown for inner_native values "2" and "3".
     */
    private LinearLayout adView_gads;

    public ViewPager viewpager;
    public DotsIndicator dots_indicator;
    public Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collage_data_show);
        context = this;

        // Replaces the shared static list with an empty one each time this screen is created,
        // dropping entries left from any earlier visit.
        GlobalState.collageDataList = new ArrayList<>();
        img_back = findViewById(R.id.img_back);
        txt_app_name = findViewById(R.id.txt_app_name);
        viewpager = findViewById(R.id.viewpager);
        dots_indicator = findViewById(R.id.dots_indicator);
        txt_app_name.setText(getResources().getString(R.string.collagec) + "(85)");

        pageAdapter = new PageAdapter(getSupportFragmentManager());
        viewpager.setAdapter(pageAdapter);

        // The indicator reads the pager's adapter to size its dots, so the adapter is attached
        // first.
        dots_indicator.setViewPager(viewpager);
        img_back.setOnClickListener(this);
        mNativeAdContainer_fads = findViewById(R.id.adView_fads);
        adView_gads =  findViewById(R.id.adView_gads);


        // If the device is offline or no ad mode is stored, no ad is requested and both slots keep
        // the visibility set in the layout.
        if (Glob.isOnline(this) && Glob.inner_native != null) {

            switch (Glob.inner_native) {
                // Only "1" takes the Facebook path; "2" and "3" run the same Google steps, and any
                // other value loads nothing.
                case "1":
                    mNativeAdContainer_fads.setVisibility(View.VISIBLE);
                    adView_gads.setVisibility(View.GONE);

                        if (Glob.isOnline(this)) {
                            createAndLoadFBSmallNativeAd();
                        } else {
                            Toast.makeText(getApplicationContext(), "No Internet Connection Available", Toast.LENGTH_SHORT).show();
                        }
                    break;

                case "2":
                    mNativeAdContainer_fads.setVisibility(View.GONE);
                    adView_gads.setVisibility(View.VISIBLE);

                        if (Glob.isOnline(this)) {
                            google_native_banner();
                        } else {
                            Toast.makeText(getApplicationContext(), "No Internet Conection Available", Toast.LENGTH_SHORT).show();
                        }
                    break;

                case "3":
                    mNativeAdContainer_fads.setVisibility(View.GONE);
                    adView_gads.setVisibility(View.VISIBLE);

                        if (Glob.isOnline(this)) {
                            google_native_banner();
                        } else {
                            Toast.makeText(getApplicationContext(), "No Internet Conection Available", Toast.LENGTH_SHORT).show();
                        }
                    break;

            }

        }

    }


    @Override
    public void onBackPressed() {

        // Closes the screen directly, the same action as the back arrow in onClick.
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            finish();
        }
    }




    //======================================Facebook Native Banner Methods===========================//

    private void createAndLoadFBSmallNativeAd() {

        mAdBackgroundColor = Color.WHITE;
        mTitleColor = COLOR_DARK_GRAY;
        mLinkColor = Color.WHITE;
        mContentColor = COLOR_LIGHT_GRAY;
        mCtaBgColor = COLOR_CTA_BLUE_BG;

        // The counter lives in Glob, so it carries over between calls and between screens.
        // It wraps at the list's size, so it always indexes an ID. For example, with 3 IDs a
        // counter of 3 resets to 0, ID 0 is used, and the counter is left at 1.
        if (Glob.counter_fb_Native_Banner >= Glob.fb_Native_Banner_list.size()) {
            Glob.counter_fb_Native_Banner = 0;
        }

        // Loads nothing when the list is empty or holds more than 16 IDs; the counter has already
        // been wrapped at this point.
        if (Glob.fb_Native_Banner_list.size() > 0 && Glob.fb_Native_Banner_list.size() <= 16) {

            Log.d("TAG", "FBSmallNativeAdCount: " + Glob.counter_fb_Native_Banner);
            Log.d("TAG", "FBSmallNativeAdID: " + Glob.fb_Native_Banner_list.get(Glob.counter_fb_Native_Banner));

            mNativeBannerAd = new NativeBannerAd(getApplicationContext(), Glob.fb_Native_Banner_list.get(Glob.counter_fb_Native_Banner));

            // The counter advances before the load result is known, so a failed load still moves
            // the next call on to the next ID.
            Glob.counter_fb_Native_Banner++;

            mNativeBannerAd.setAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                    Log.d(TAG, "onMediaDownloaded");
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.d(TAG, "onError");

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Ignores callbacks for any ad object other than the current one, for example
                    // an older request that finishes after mNativeBannerAd was replaced.
                    if (mNativeBannerAd == null || mNativeBannerAd != ad) {
                        return;
                    }

                    reloadAdContainer();
                }

                @Override
                public void onAdClicked(Ad ad) {
                    Log.d(TAG, "onAdClicked");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    Log.d(TAG, "onLoggingImpression");
                }
            });

            mNativeBannerAd.loadAd();
        }
    }

    private void reloadAdContainer() {

        // Renders only after the ad reports it is loaded; otherwise the container is left as it
        // was.
        if (mNativeBannerAd != null && mNativeBannerAd.isAdLoaded()) {
            // Clearing first keeps a single ad in the slot when a new one loads, and the new view
            // is then inserted at index 0.
            mNativeAdContainer_fads.removeAllViews();
            NativeAdViewAttributes attributes = new NativeAdViewAttributes()
                    .setBackgroundColor(mAdBackgroundColor)
                    .setTitleTextColor(mTitleColor)
                    .setDescriptionTextColor(mContentColor)
                    .setButtonBorderColor(mCtaBgColor)
                    .setButtonTextColor(mLinkColor)
                    .setButtonColor(mCtaBgColor);
            View adView = NativeBannerAdView.render(this, mNativeBannerAd, mViewType, attributes);
            mNativeAdContainer_fads.addView(adView, 0);
            mNativeAdContainer_fads.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    //=================================Google Native Banner Methods===========================//

    private void google_native_banner() {

        // The Google rotation counter wraps at the list's size like the Facebook one, so successive calls step
        // through the stored unit IDs in turn.
        if (Glob.counter_google_Native_Large >= Glob.google_native_list.size()) {
            Glob.counter_google_Native_Large = 0;
        }

        // The same size rule applies as on the Facebook path: with no IDs or more than 16, no
        // request is made. For example, with 2 IDs and a counter of 1, ID 1 is used and the
        // counter is left at 2, which the next call resets to 0.
        if (Glob.google_native_list.size() > 0 && Glob.google_native_list.size() <= 16) {
            Log.d("TAG", "google_native_LargeAdCount: " + Glob.counter_google_Native_Large);
            Log.d("TAG", "google_native_LargeAdID: " + Glob.google_native_list.get(Glob.counter_google_Native_Large));
            AdLoader.Builder builder = new AdLoader.Builder(this, Glob.google_native_list.get(Glob.counter_google_Native_Large));
            Glob.counter_google_Native_Large++;

            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    // The layout is inflated without a parent, and it replaces whatever
                    // adView_gads held only once an ad has actually arrived.
                    UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.google_native_banner, null);
                    populateAppInstallAdView(unifiedNativeAd, adView);
                    adView_gads.removeAllViews();
                    adView_gads.addView(adView);
                }
            });
            // The failure callback is empty, so a failed request leaves the Google slot unchanged.
            builder.withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                }
            }).build().loadAd(new AdRequest.Builder().build());
        }
    }

    private void populateAppInstallAdView(UnifiedNativeAd nativeAd,
                                          UnifiedNativeAdView adView) {

        // The asset views are registered with the ad view before they are filled, so the SDK knows
        // which views show which assets.
        adView.setHeadlineView(adView.findViewById(R.id.tvHeader));
        adView.setBodyView(adView.findViewById(R.id.tvDescription));
        adView.setCallToActionView(adView.findViewById(R.id.btnAction));
        adView.setIconView(adView.findViewById(R.id.ivLogo));

        // If any step throws, such as a cast or the icon lookup, the steps after it are skipped
        // and those views keep their layout defaults, but the ad is still attached below.
        try {
            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
        } catch (Exception e) {
            e.printStackTrace();

        }
        // Assign native ad object to the native view.
        adView.setNativeAd(nativeAd);
    }

}
