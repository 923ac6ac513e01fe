/*
 * Shows the user's saved collages from a folder on external storage as a two-column grid, with a
 * native ad banner above or below it. Each onResume rebuilds the list from the folder, or shows
 * the empty view when nothing is there. Tapping a tile stores its path in GlobalState, shows a
 * progress dialog and hands off to insertAds with the tag "itemclick". The three OnClickAdsListner
 * callbacks then dismiss the dialog and, based on Glob.interstitial_priority and the network that
 * answered, open the share screen and start a follow-up ad call. The native banner comes from
 * Facebook or Google, chosen by Glob.inner_native, and cycles through ID lists held in Glob.
 */
package com.qualatia.collage_maker_kana.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.qualatia.collage_maker_kana.adapter.PhotoCreationAdapter;
import com.qualatia.collage_maker_kana.base.BaseActivity;
import com.qualatia.collage_maker_kana.extra.GlobalState;
import com.qualatia.collage_maker_kana.interfaces.OnClickAdsListner;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The activity is its own click listener for the grid (CreationClick) and its own ad outcome
 * listener (OnClickAdsListner), so both flows come back into the methods below.
 */
public class PhotoMyCreationActivity extends BaseActivity implements PhotoCreationAdapter.CreationClick, OnClickAdsListner {

    protected static final String TAG = CollageDataShowActivity.class.getSimpleName();
    public Context context;
    PhotoCreationAdapter photoCreationAdapter;
    /**
     * Absolute paths of the listed files, in display order; the adapter and onCreationItemClick
     * both index into this list, so a position from the grid maps straight to a path here.
     */
    public ArrayList<String> imageList;
    public File[] imageFiles;
    public RelativeLayout relative_hide;
    private Activity mActivity;
    RecyclerView recyclerview;
    private ProgressDialog progress;
    /**
     * Time of the last accepted tile click, on the elapsedRealtime clock, used for the one-second
     * debounce.
     */
    private long mLastClickTime = 0;
    /**
     * ARGB colours for the rendered Facebook banner: the title in dark grey, the description in
     * light grey, and the button fill and border in blue.
     */
    private final static int COLOR_DARK_GRAY = 0xff4e5665;
    private static final int COLOR_LIGHT_GRAY = 0xff90949c;
    private static final int COLOR_CTA_BLUE_BG = 0xff4080ff;
    /**
     * Fixed layout height for the rendered Facebook banner.
     */
    private NativeBannerAdView.Type mViewType = NativeBannerAdView.Type.HEIGHT_120;
    NativeBannerAd mNativeBannerAd;
    private int mAdBackgroundColor;
    private int mTitleColor;
    private int mCtaBgColor;
    private int mLinkColor;
    private int mContentColor;
    private ViewGroup mNativeAdContainer_fads;
    private LinearLayout adView_gads;

    @Override
    public void onBackPressed() {
        // Closes the screen directly with finish().
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The progress dialog is created once here and reused on every tile click, so the
        // callbacks below can dismiss the same instance.
        setContentView(R.layout.activity_photo_custome_gallery);
        progress = new ProgressDialog(this);
        mActivity = this;
        relative_hide = findViewById(R.id.relative_hide);
        recyclerview = findViewById(R.id.recyclerview);
        // Opens CollageDataShowActivity; this screen stays on the back stack, so onResume reloads
        // the grid when the user comes back.
        findViewById(R.id.txt_bols).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PhotoMyCreationActivity.this, CollageDataShowActivity.class));

            }
        });
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        mNativeAdContainer_fads = findViewById(R.id.adView_fads);
        adView_gads = findViewById(R.id.adView_gads);


        // No ad is requested when offline or when the config value is still null. Value "1" picks
        // a Facebook native banner, and "2" and "3" both pick a Google native ad. Any other value
        // leaves both containers as the layout set them.
        if (Glob.isOnline(this) && Glob.inner_native != null) {

            switch (Glob.inner_native) {
                case "1":
                    // Only the container for the chosen network is shown, so the other one takes
                    // no space.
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

    /**
     * Joins the two parts with no separator handling. The call in onResume passes a base ending in
     * "/" and a part starting with "/", giving a path like ".../Name//picture/", whose doubled
     * slash java.io.File collapses.
     */
    public static String concatPath(String thePath1, String thePath2) {
        return thePath1 + thePath2;
    }


    @Override
    protected void onResume() {
        super.onResume();


        // Rebuilt on every resume rather than once in onCreate, so creations saved while the user
        // was on another screen appear when they return.
        imageList = new ArrayList<>();
        imageList.clear();
        String file = Environment.getExternalStorageDirectory().toString();
        String folder_main = GlobalState.getStorageName(PhotoMyCreationActivity.this);
        // The folder is "<external storage>/<storage name>/picture/", where GlobalState supplies
        // the storage name.
        File f = new File(concatPath(file + "/" + folder_main + "/", "/picture/"));
        if (f.exists()) {
            relative_hide.setVisibility(View.GONE);
            recyclerview.setVisibility(View.VISIBLE);
            imageFiles = f.listFiles();

            // listFiles gives null when the folder cannot be read.
            int len = imageFiles == null ? 0 : imageFiles.length;
            // An empty or unreadable folder falls through to the empty view below, the same as a
            // missing one.
            if (len > 0) {

                for (int i = 0; i < imageFiles.length; i++) {
                    try {
                        // If reading a path throws, the method returns at once with the grid
                        // visible and the empty view hidden, but no adapter is set for this pass.
                        imageList.add(imageFiles[i].getAbsolutePath());
                    } catch (Exception e) {
                        e.getMessage();
                        return;
                    }
                }
                // Newest creations first: the names are save times, and listFiles has no order.
                Collections.sort(imageList);
                Collections.reverse(imageList);
                GridLayoutManager manager = new GridLayoutManager(this, 2);
                // The adapter receives this activity as its CreationClick listener, which is how a
                // tap reaches onCreationItemClick.
                photoCreationAdapter = new PhotoCreationAdapter(PhotoMyCreationActivity.this, this, imageList);
                recyclerview.setLayoutManager(manager);
                recyclerview.setAdapter(photoCreationAdapter);
                // Returning here skips the empty-view lines below, which only run when the folder
                // is missing, unreadable or empty.
                return;


            }


        }
        // No folder or no files: show the empty view
        recyclerview.setVisibility(View.GONE);
        relative_hide.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreationItemClick(int pos) {
        // One-second debounce: a click at 5000 ms followed by one at 5600 ms gives a difference of
        // 600, which is under 1000, so the second is dropped. Only accepted clicks update the
        // stored time.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        if (progress != null) {
            // The dialog stays up while the ad flow runs; it is dismissed only in
            // OnClickInterstitialDismissed, OnClickAdsUnload or OnClickNoInternet.
            progress.setMessage("Please Wait...");
            progress.show();
        }
        // Both GlobalState fields get the same full path for the tapped position, and they are set
        // before the ad flow starts.
        GlobalState.imagePath = imageList.get(pos);
        GlobalState.selectedImageName = imageList.get(pos);
        // The "itemclick" tag is what the callbacks below switch on; a callback with any other tag
        // only dismisses the dialog.
        insertAds(getApplicationContext(), this, "itemclick");


    }


    private void createAndLoadFBSmallNativeAd() {

        // Colours are copied into fields so that reloadAdContainer, which runs later from the load
        // callback, can build its attributes from them.
        mAdBackgroundColor = Color.WHITE;
        mTitleColor = COLOR_DARK_GRAY;
        mLinkColor = Color.WHITE;
        mContentColor = COLOR_LIGHT_GRAY;
        mCtaBgColor = COLOR_CTA_BLUE_BG;

        // The counter wraps at the list's size, so a counter equal to the size
        // becomes 0 and the next load starts over at the first ID.
        if (Glob.counter_fb_Native_Banner >= Glob.fb_Native_Banner_list.size()) {
            Glob.counter_fb_Native_Banner = 0;
        }
        // Loads only when the ID list holds between 1 and 16 entries. For example, with 3 IDs and
        // a counter of 3, the counter is reset to 0, ID 0 is requested, and the counter becomes 1.
        if (Glob.fb_Native_Banner_list.size() > 0 && Glob.fb_Native_Banner_list.size() <= 16) {
            Log.d("TAG", "FBSmallNativeAdCount: " + Glob.counter_fb_Native_Banner);
            Log.d("TAG", "FBSmallNativeAdID: " + Glob.fb_Native_Banner_list.get(Glob.counter_fb_Native_Banner));
            mNativeBannerAd = new NativeBannerAd(getApplicationContext(), Glob.fb_Native_Banner_list.get(Glob.counter_fb_Native_Banner));
            // The counter moves forward before the load result is known, so the next screen that
            // loads asks for the next ID even if this one fails.
            Glob.counter_fb_Native_Banner++;


            // The callbacks only log, apart from onAdLoaded, which draws the ad.
            mNativeBannerAd.setAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                    // Native ad finished downloading all assets
                    Log.d(TAG, "onMediaDownloaded");
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Native ad failed to load
                    Log.d(TAG, "onError");
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Ignore ads that are not the current request
                    if (mNativeBannerAd == null || mNativeBannerAd != ad) {
                        return;
                    }
                    // Inflate Native Ad into Container
                    reloadAdContainer();
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Native ad clicked
                    Log.d(TAG, "onAdClicked");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Native ad impression
                    Log.d(TAG, "onLoggingImpression");
                }
            });

            mNativeBannerAd.loadAd();
        }
    }

    private void reloadAdContainer() {
        // Guarded by isAdLoaded, so a call before the ad is ready draws nothing.
        if (mNativeBannerAd != null && mNativeBannerAd.isAdLoaded()) {
            // Clears the container first so that repeated loads replace the banner instead of
            // stacking copies.
            mNativeAdContainer_fads.removeAllViews();
            NativeAdViewAttributes attributes = new NativeAdViewAttributes()
                    .setBackgroundColor(mAdBackgroundColor)
                    .setTitleTextColor(mTitleColor)
                    .setDescriptionTextColor(mContentColor)
                    .setButtonBorderColor(mCtaBgColor)
                    .setButtonTextColor(mLinkColor)
                    .setButtonColor(mCtaBgColor);
            // The SDK builds the banner view itself from the ad, the fixed type and the colour
            // attributes; the container background is then made transparent so only the rendered
            // view's white shows.
            View adView = NativeBannerAdView.render(this, mNativeBannerAd, mViewType, attributes);
            mNativeAdContainer_fads.addView(adView, 0);
            mNativeAdContainer_fads.setBackgroundColor(Color.TRANSPARENT);
        }
    }


    private void google_native_banner() {
        // Uses the same wrap-then-check rotation as the Facebook method, with its own counter and
        // a list of 1 to 16 IDs. The counter advances as soon as the request is built.
        if (Glob.counter_google_Native_Large >= Glob.google_native_list.size()) {
            Glob.counter_google_Native_Large = 0;
        }
        if (Glob.google_native_list.size() > 0 && Glob.google_native_list.size() <= 16) {
            Log.d("TAG", "google_native_LargeAdCount: " + Glob.counter_google_Native_Large);
            Log.d("TAG", "google_native_LargeAdID: " + Glob.google_native_list.get(Glob.counter_google_Native_Large));
            AdLoader.Builder builder = new AdLoader.Builder(PhotoMyCreationActivity.this, Glob.google_native_list.get(Glob.counter_google_Native_Large));
            Glob.counter_google_Native_Large++;
            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    // The banner layout is inflated with no parent; it gets its layout parameters
                    // when it is added to adView_gads below.
                    UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView) (PhotoMyCreationActivity.this).getLayoutInflater().inflate(R.layout.google_native_banner, null);
                    populateAppInstallAdView(unifiedNativeAd, unifiedNativeAdView);
                    // Replaces whatever the container held, so a newer ad takes the place of the
                    // old one.
                    adView_gads.removeAllViews();
                    adView_gads.addView(unifiedNativeAdView);
                }
            });
            AdLoader adLoader = builder.withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {

                }
            }).build();
            adLoader.loadAd(new AdRequest.Builder().build());
        }
    }

    private void populateAppInstallAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {

        // The asset views must be registered on the ad view, and setNativeAd called last, for the
        // SDK to attach the ad's click and impression handling to them.
        adView.setHeadlineView(adView.findViewById(R.id.tvHeader));
        adView.setBodyView(adView.findViewById(R.id.tvDescription));
        adView.setCallToActionView(adView.findViewById(R.id.btnAction));
        adView.setIconView(adView.findViewById(R.id.ivLogo));
        // If any asset is missing, for example a null icon, the cast or the getDrawable call
        // throws. The catch keeps the assets set up to that point, skips the rest, and still
        // reaches setNativeAd.
        try {
            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
        } catch (Exception e) {
            e.printStackTrace();

        }
        adView.setNativeAd(nativeAd);
    }

    @Override
    public void OnClickInterstitialDismissed(String call_from, String interstitial_name) {
        // The dialog from onCreationItemClick is dismissed first, whatever happens next.
        if (progress != null) {
            if (progress.isShowing())
                progress.dismiss();
        }
        switch (call_from) {
            case "itemclick":
                // Priority "1", "2" and "3" fix the follow-up to Facebook, Google or StartApp
                // whatever network answered. Priority "0" accepts any of the three names, and "4",
                // "5" and "6" accept only two each. A name a case does not list does nothing, so
                // the share screen does not open.
                switch (Glob.interstitial_priority) {

                    case "0":
                        switch (interstitial_name) {
                            case "google":
                                // In every matched case the share screen is started first, then
                                // the follow-up ad call for the named network is made.
                                onSaveClick();
                                GoogleAd(getApplicationContext());
                                break;
                            case "fb":
                                onSaveClick();
                                FacebookAd(getApplicationContext());
                                break;
                            case "startapp":
                                onSaveClick();
                                StartAppAd.showAd(this);
                                break;
                        }
                        break;

                    case "1":
                        onSaveClick();
                        FacebookAd(getApplicationContext());
                        break;


                    case "2":
                        onSaveClick();
                        GoogleAd(getApplicationContext());
                        break;

                    case "3":
                        onSaveClick();
                        StartAppAd.showAd(this);
                        break;


                    case "4":
                        switch (interstitial_name) {
                            case "google":
                                onSaveClick();
                                GoogleAd(getApplicationContext());
                                break;
                            case "fb":
                                onSaveClick();
                                FacebookAd(getApplicationContext());
                                break;

                        }


                        break;


                    case "5":
                        switch (interstitial_name) {

                            case "google":
                                onSaveClick();
                                GoogleAd(getApplicationContext());
                                break;

                            case "startapp":
                                onSaveClick();
                                StartAppAd.showAd(this);
                                break;
                        }
                        break;


                    case "6":

                        switch (interstitial_name) {

                            case "fb":

                                onSaveClick();
                                FacebookAd(getApplicationContext());
                                break;

                            case "startapp":
                                onSaveClick();
                                StartAppAd.showAd(this);
                                break;


                        }
                        break;


                }
                break;
        }
    }


    /**
     * Opens the share screen for the selected creation.
     */
    private void onSaveClick() {
        // The share screen receives no extras; the selection travels only through the GlobalState
        // fields set in onCreationItemClick.
        startActivity(new Intent(PhotoMyCreationActivity.this, CreationShareActivity.class));
    }

    @Override
    public void OnClickAdsUnload(String call_from, String interstitial_name) {
        if (progress != null) {
            if (progress.isShowing())
                progress.dismiss();
        }
        switch (call_from) {
            case "itemclick":
                // Any change to this table must be mirrored in OnClickInterstitialDismissed to
                // keep the two outcomes in step.
                switch (Glob.interstitial_priority) {

                    case "0":
                        switch (interstitial_name) {
                            case "google":
                                onSaveClick();
                                GoogleAd(getApplicationContext());
                                break;
                            case "fb":
                                onSaveClick();
                                FacebookAd(getApplicationContext());
                                break;
                            case "startapp":
                                onSaveClick();
                                StartAppAd.showAd(this);
                                break;
                        }
                        break;

                    case "1":
                        onSaveClick();
                        FacebookAd(getApplicationContext());
                        break;


                    case "2":
                        onSaveClick();
                        GoogleAd(getApplicationContext());
                        break;

                    case "3":
                        onSaveClick();
                        StartAppAd.showAd(this);
                        break;


                    case "4":
                        switch (interstitial_name) {
                            case "google":
                                onSaveClick();
                                GoogleAd(getApplicationContext());
                                break;
                            case "fb":
                                onSaveClick();
                                FacebookAd(getApplicationContext());
                                break;

                        }


                        break;


                    case "5":
                        switch (interstitial_name) {

                            case "google":
                                onSaveClick();
                                GoogleAd(getApplicationContext());
                                break;

                            case "startapp":
                                onSaveClick();
                                StartAppAd.showAd(this);
                                break;
                        }
                        break;


                    case "6":
                        switch (interstitial_name) {

                            case "fb":

                                onSaveClick();
                                FacebookAd(getApplicationContext());
                                break;

                            case "startapp":
                                onSaveClick();
                                StartAppAd.showAd(this);
                                break;


                        }
                        break;


                }
                break;
        }

    }

    @Override
    public void OnClickNoInternet(String call_from) {
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
        // Runs after the progress dialog is dismissed, so the dialog is not left showing over the
        // share screen.
        onSaveClick();

    }

}
