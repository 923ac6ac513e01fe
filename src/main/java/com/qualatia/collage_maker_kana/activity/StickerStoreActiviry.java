/*
 * Shows one sticker pack from the launching intent as a four-column grid, opens a zoomed preview
 * of a tapped sticker, and locks the pack behind a rewarded video whose unlock lasts one day. A
 * sticker tap is debounced, shows a wait dialog and is handed to insertAds with this activity as
 * listener; whichever ad callback comes back (dismissed, unload or no internet) closes the dialog
 * and opens the preview, sometimes followed by another ad call. The unlock path runs in this
 * order: prompt dialog, reward load, onRewarded, then ad close. The close handler stores a
 * timestamp under "back_" plus the pack title, and onCreate reads that key back through
 * compareTime. The ad ID lists and rotation counters live in Glob and are shared with other
 * screens.
 */
package com.qualatia.collage_maker_kana.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.reward.RewardItem;
import com.qualatia.collage_maker_kana.Glob;
import com.qualatia.collage_maker_kana.R;
import com.qualatia.collage_maker_kana.adapter.StickerAdapter;
import com.qualatia.collage_maker_kana.base.BaseActivity;
import com.qualatia.collage_maker_kana.interfaces.OnClickAdsListner;
import com.qualatia.collage_maker_kana.interfaces.OnRewardAdListner;
import com.qualatia.collage_maker_kana.model.Sticker;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Listens for its own sticker grid, the interstitial callbacks, the two bottom buttons and the
 * rewarded video, so each flow on this screen ends in one of its methods.
 */
public class StickerStoreActiviry extends BaseActivity implements StickerAdapter.StickerClick, OnClickAdsListner, View.OnClickListener, OnRewardAdListner {
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms; compareTime treats a stored unlock time further away
     * than this as expired.
     */
    public static final long MILLIS_PER_DAY = 86400000L;
    protected static final String TAG = CollageDataShowActivity.class.getSimpleName();
    /**
     * URL of the last tapped sticker; onSaveClick loads it into the preview once the ad flow
     * returns.
     */
    String imageurl;
    /**
     * Set by onRewarded, then read and cleared by onRewardedVideoAdClosed, so the unlock is
     * granted only if the reward callback fired before the video closed.
     */
    public boolean isreward = false;
    /**
     * Reward prompt dialog and its views are rebuilt on each tap of the unlock button; the reward
     * callbacks reach them through these fields.
     */
    Dialog dialog;
    ImageView imageView, imageView2;
    LinearLayout linearLayout;
    ProgressBar progressBar;
    private Activity mActivity;

    private ProgressDialog progress;
    /**
     * SystemClock.elapsedRealtime of the last accepted sticker tap, used to drop taps less than
     * 1000 ms apart.
     */
    private long mLastClickTime = 0;
    public ImageView img_views;
    ImageView img_back, img_sticker;
    TextView txt_total, txt_main_title;
    RecyclerView recycler_main;
    StickerAdapter stickerAdapter;
    List<Sticker> stickerList;
    String title, titleImage;
    RelativeLayout relative_header;
    public RelativeLayout img_views_views;
    public SharedPreferences sharedPreferences;
    public SharedPreferences.Editor editor;
    LinearLayout lin_use, lin_unloack;
    SpinKitView loadding;
    /**
     * True means the pack must be unlocked again: it stays true when no time is stored, and
     * compareTime replaces it otherwise.
     */
    boolean isavilable = true;
    String oldtime;
    /**
     * When true, the use button finishes this screen to go back to its caller instead of opening
     * the collage screen.
     */
    boolean isfromeEditscreen = false;
    int fragmentposition = 0;

    private LinearLayout adView_gads;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_store);
        // Unlock times for every pack share this private preferences file, each keyed by "back_"
        // plus the pack title.
        sharedPreferences = getSharedPreferences("uvs_sticker", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        lin_use = findViewById(R.id.lin_use);
        lin_unloack = findViewById(R.id.lin_unloack);
        // The adapter and the count label both use this list, so the launching intent must supply
        // StickerList.
        stickerList = getIntent().getParcelableArrayListExtra("StickerList");
        title = getIntent().getStringExtra("title");
        titleImage = getIntent().getStringExtra("titleImage");
        isfromeEditscreen = getIntent().getBooleanExtra("isfromeEditscreen", false);
        fragmentposition = getIntent().getIntExtra("fragmentposition", 0);
        mActivity = StickerStoreActiviry.this;
        progress = new ProgressDialog(this);


        img_views = findViewById(R.id.img_views);
        img_views_views = findViewById(R.id.img_views_views);
        relative_header = findViewById(R.id.relative_header);
        img_back = findViewById(R.id.img_back);
        img_sticker = findViewById(R.id.img_sticker);
        txt_total = findViewById(R.id.txt_total);
        txt_main_title = findViewById(R.id.txt_main_title);
        loadding = findViewById(R.id.loadding);
        loadding.setVisibility(View.GONE);
        recycler_main = findViewById(R.id.recycler_main);
        recycler_main.setHasFixedSize(true);
        // Four stickers per row.
        recycler_main.setLayoutManager(new GridLayoutManager(StickerStoreActiviry.this, 4));
        stickerAdapter = new StickerAdapter(StickerStoreActiviry.this, StickerStoreActiviry.this, stickerList);
        recycler_main.setAdapter(stickerAdapter);
        // For example, a list of 24 stickers shows "24 Stickers".
        txt_total.setText(String.valueOf(stickerList.size()) + " Stickers");
        txt_main_title.setText(title);


        Glide.with(StickerStoreActiviry.this)
                .load(titleImage)
                .placeholder(R.drawable.free_a)
                .into(img_sticker);


        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header back button and the system back key follow one rule: close an open
                // preview first, and finish only when none is showing.
                if (img_views_views.getVisibility() == View.VISIBLE) {
                    img_views_views.setVisibility(View.GONE);
                } else {
                    finish();
                }

            }
        });

        // Null when the pack was never unlocked on this device; isavilable then keeps its default
        // of true.
        oldtime = sharedPreferences.getString("back_" + title, null);

        if (oldtime != null) {
            isavilable = compareTime(oldtime);
        }

        // isavilable false means the last unlock is under a day old, so the use button shows;
        // otherwise the unlock button shows.
        if (!isavilable) {
            lin_use.setVisibility(View.VISIBLE);
            lin_unloack.setVisibility(View.GONE);
        } else {
            lin_use.setVisibility(View.GONE);
            lin_unloack.setVisibility(View.VISIBLE);
        }

        lin_unloack.setOnClickListener(this);
        lin_use.setOnClickListener(this);

        // Containers for the two native ads; the loaders below fill them when an ad arrives.
        mNativeAdContainer_fads = findViewById(R.id.adView_fads);
        adView_gads = findViewById(R.id.adView_gads);
    }

    @Override
    public void onBackPressed() {
        if (img_views_views.getVisibility() == View.VISIBLE) {
            img_views_views.setVisibility(View.GONE);
        } else {
            finish();
        }
    }


    //facebook ads
    private int mLinkColor;
    private int mTitleColor;
    private int mContentColor;
    private int mCtaBgColor;
    private int mAdBackgroundColor;
    /**
     * Sets the rendered banner's height; reloadAdContainer passes it to render.
     */
    private NativeBannerAdView.Type mViewType = NativeBannerAdView.Type.HEIGHT_120;
    NativeBannerAd mNativeBannerAd;
    private ViewGroup mNativeAdContainer_fads;

    private static final int COLOR_LIGHT_GRAY = 0xFF90949C;
    private static final int COLOR_DARK_GRAY = 0xFF4E5665;
    private static final int COLOR_CTA_BLUE_BG = 0xFF4080FF;

    /**
     * Sets the banner colours, takes the next Facebook native banner ID in rotation and starts a
     * load. The colours must be set here before reloadAdContainer reads them.
     */
    private void createAndLoadFBSmallNativeAd() {
        mAdBackgroundColor = Color.WHITE;
        mTitleColor = COLOR_DARK_GRAY;
        mLinkColor = Color.WHITE;
        mContentColor = COLOR_LIGHT_GRAY;
        mCtaBgColor = COLOR_CTA_BLUE_BG;
        // The ID index cycles through the list across all screens because the counter lives in
        // Glob. It wraps at the list's size, so get() below always finds an entry.
        if (Glob.counter_fb_Native_Banner >= Glob.fb_Native_Banner_list.size()) {
            Glob.counter_fb_Native_Banner = 0;
        }
        // With an empty ID list no ad is created, and mNativeBannerAd keeps its previous value.
        if (Glob.fb_Native_Banner_list.size() > 0) {

            Log.d("TAG", "FBSmallNativeAdCount: " + Glob.counter_fb_Native_Banner);
            Log.d("TAG", "FBSmallNativeAdID: " + Glob.fb_Native_Banner_list.get(Glob.counter_fb_Native_Banner));
            mNativeBannerAd = new NativeBannerAd(getApplicationContext(), Glob.fb_Native_Banner_list.get(Glob.counter_fb_Native_Banner));
            // Advanced right after use, so the next call from any screen takes the following ID.
            // With three IDs and counter 2, this call uses index 2 and sets 3, and the next call
            // resets it to 0.
            Glob.counter_fb_Native_Banner += 1;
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
                    // Ignores a load that finished for an ad object no longer held in
                    // mNativeBannerAd, so an older ad is not rendered over a newer request.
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

    /**
     * Renders the loaded banner with the colour attributes set in createAndLoadFBSmallNativeAd and
     * puts it in the Facebook container; returns early when no loaded ad is held.
     */
    private void reloadAdContainer() {
        if (mNativeBannerAd == null || !mNativeBannerAd.isAdLoaded()) {
            return;
        }

        // Cleared first so that a repeated load replaces the banner instead of stacking a second
        // one.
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

    //google Native
    private void google_native_banner() {
        // Follows the same rotation as the Facebook banner, with its own counter in Glob: wrap at
        // the list size, read the ID, then advance.
        if (Glob.counter_google_Native_Large >= Glob.google_native_list.size()) {
            Glob.counter_google_Native_Large = 0;
        }

        if (Glob.google_native_list.size() > 0) {

            Log.d("TAG", "google_native_LargeAdCount: " + Glob.counter_google_Native_Large);
            Log.d("TAG", "google_native_LargeAdID: " + Glob.google_native_list.get(Glob.counter_google_Native_Large));

            AdLoader.Builder builder = new AdLoader.Builder(this, Glob.google_native_list.get(Glob.counter_google_Native_Large));
            Glob.counter_google_Native_Large += 1;

            // On load, the ad is inflated from google_native_banner, filled, and swapped into
            // adView_gads, replacing any earlier ad.
            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    @SuppressLint("InflateParams") UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.google_native_banner, null);
                    populateAppInstallAdView(unifiedNativeAd, adView);
                    adView_gads.removeAllViews();
                    adView_gads.addView(adView);
                }
            });

            // A failed load changes nothing on screen; the container keeps its previous content.
            AdLoader adLoader = builder.withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                }
            }).build();
            adLoader.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Registers the headline, body, action and icon views with the ad view, copies the ad's assets
     * into them, then binds the ad. setNativeAd comes last so the registered views are in place
     * when the ad is attached.
     */
    private void populateAppInstallAdView(UnifiedNativeAd nativeAppInstallAd, UnifiedNativeAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.tvHeader));
        adView.setBodyView(adView.findViewById(R.id.tvDescription));
        adView.setCallToActionView(adView.findViewById(R.id.btnAction));
        adView.setIconView(adView.findViewById(R.id.ivLogo));
        // An asset that throws, for example an absent icon, only prints a trace. Texts already set
        // stay, and the ad is still bound below.
        try {
            ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
            ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
            ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());
        } catch (Exception e) {
            e.printStackTrace();
        }
        adView.setNativeAd(nativeAppInstallAd);
    }

    @Override
    public void onStickerItemClick(String imgUrl, int position) {
        // Stored before the debounce check, so a dropped tap still changes which sticker the
        // pending preview shows.
        imageurl = imgUrl;

        // Drops a tap within one second of the last accepted one; taps at 5000 ms and 5600 ms
        // elapsed start only one ad flow.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }

        mLastClickTime = SystemClock.elapsedRealtime();

        if (progress != null) {
            progress.setMessage("Please Wait...");
            progress.show();
        }
        // The imageclick tag is the value the three ad callbacks below switch on; each of them
        // dismisses the wait dialog and opens the preview.
        insertAds(getApplicationContext(), this, "imageclick");
    }

    /**
     * Loads imageurl into the overlay image, makes the overlay visible and plays scale_zoom_out on
     * it; both back handlers hide the overlay again.
     */
    public void onSaveClick() {
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale_zoom_out);
        Glide.with(StickerStoreActiviry.this)
                .load(imageurl)
                .placeholder(R.drawable.picmix2)
                .into(img_views);
        img_views_views.setVisibility(View.VISIBLE);
        img_views.startAnimation(animation);

    }

    /**
     * Runs once the interstitial is dismissed. network names the source that reported, and
     * together with Glob.interstitial_priority it picks which follow-up ad call runs after the
     * preview opens.
     */
    @Override
    public void OnClickInterstitialDismissed(String from, String network) {
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }

        switch (from) {
            case "imageclick":


                // Priorities 1, 2 and 3 ignore network and always follow with the Facebook, Google
                // or StartApp call. Priorities 0, 4, 5 and 6 follow with the network that
                // reported, limited to the networks listed for that priority. A priority or
                // network that matches no case opens no preview and calls no ad.
                switch (Glob.interstitial_priority) {
                    // Priority 0 accepts all three networks.
                    case "0":
                        switch (network) {
                            case "google":
                                onSaveClick();
                                GoogleAd(getApplicationContext());
                                break;
                            case "startapp":
                                onSaveClick();
                                StartAppAd.showAd(this);
                                break;
                            case "fb":
                                onSaveClick();
                                FacebookAd(getApplicationContext());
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


                    // 4 covers Google and Facebook, 5 Google and StartApp, and 6 Facebook and
                    // StartApp.
                    case "4":
                        switch (network) {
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
                        switch (network) {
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
                        switch (network) {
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
     * Same dispatch as OnClickInterstitialDismissed, reached from the unload callback: the preview
     * still opens and a follow-up ad call is chosen by the same priority rules.
     */
    @Override
    public void OnClickAdsUnload(String from, String network) {
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }

        switch (from) {
            case "imageclick":


                switch (Glob.interstitial_priority) {
                    case "0":
                        switch (network) {
                            case "google":
                                onSaveClick();
                                GoogleAd(getApplicationContext());
                                break;
                            case "startapp":
                                onSaveClick();
                                StartAppAd.showAd(this);
                                break;
                            case "fb":
                                onSaveClick();
                                FacebookAd(getApplicationContext());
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
                        switch (network) {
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
                        switch (network) {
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
                        switch (network) {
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
     * Without a connection, the preview opens straight away and no follow-up ad call is made.
     */
    @Override
    public void OnClickNoInternet(String from) {

        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
        onSaveClick();
    }


    /**
     * Formats the current time with the same pattern and parses both strings, so both dates carry
     * whole-second precision in the default time zone. Returns true when they differ by more than
     * one day in either direction.
     */
    public boolean compareTime(String oldTime) {
        String CurrentTime = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(Calendar.getInstance().getTime());


        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

        Date savedDate = null, serverDate = null;
        try {
            savedDate = format.parse(oldTime);
            serverDate = format.parse(CurrentTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A time stored 25 hours ago gives 90,000,000 ms, which is above 86,400,000, so the result
        // is true. One stored 23 hours ago gives 82,800,000, so the result is false.
        long difference = serverDate.getTime() - savedDate.getTime();

        long seconds = difference;

        // Because of Math.abs, a stored time more than a day ahead of the clock also counts as
        // expired.
        return Math.abs(seconds) > MILLIS_PER_DAY;

    }


    @Override
    public void onClick(View view) {
        // The unlock button builds the reward prompt from dialog_reword on every tap and wires its
        // cancel, unlock and use controls. The use button leaves this screen.
        switch (view.getId()) {
            case R.id.lin_unloack:

                LayoutInflater layoutInflater = LayoutInflater.from(this);
                View promptsView = layoutInflater.inflate(R.layout.dialog_reword, null);
                dialog = new Dialog(StickerStoreActiviry.this);
                dialog.setCancelable(true);
                dialog.setContentView(promptsView);
                // The animation is set on the window attributes after setContentView and before
                // show, so it applies when this dialog opens.
                dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
                imageView = dialog.findViewById(R.id.img_view_cancel);
                imageView2 = dialog.findViewById(R.id.img_view_logo);
                linearLayout = dialog.findViewById(R.id.lin_unloack);
                progressBar = dialog.findViewById(R.id.progress_loading);

                // Local lookup inside the dialog; it shadows the screen's lin_use field, and its
                // button only shows a toast.
                LinearLayout lin_use = dialog.findViewById(R.id.lin_use);

                lin_use.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(getApplicationContext(), "Comming Soon", Toast.LENGTH_SHORT).show();
                    }
                });

                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stays disabled until a reward callback re-enables it, so repeat taps
                        // don't start more loads while one is pending.
                        linearLayout.setClickable(false);
                        progressBar.setVisibility(View.VISIBLE);
                        imageView2.setVisibility(View.INVISIBLE);
                        Toast.makeText(getApplicationContext(), "Please Wait", Toast.LENGTH_SHORT).show();


                        // This activity is passed as the reward listener, so the result arrives in
                        // onRewardedVideoAdLoaded or onRewardedVideoAdFailedToLoad below.
                        BaseActivity.RewardAd(StickerStoreActiviry.this);
                        getRewardAds(StickerStoreActiviry.this, StickerStoreActiviry.this);
                    }
                });

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
                // The background is made transparent after show, so only the layout's own shape is
                // visible.
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                break;

            case R.id.lin_use:

                // Coming from the editor, finishing returns there; otherwise the collage screen is
                // started on top of this one.
                if (isfromeEditscreen) {
                    finish();
                } else {
                    startActivity(new Intent(StickerStoreActiviry.this, CollageDataShowActivity.class));
                }

                break;
        }
    }

    /**
     * Records an unlock. It stores true under the key plus "isavilable" and the current time under
     * the key itself, switches the buttons to use, and sets the shared Glob flag. Callers pass
     * "back_" plus the title, the same key onCreate reads.
     */
    public void setSharedPreferance(String preferancename) {
        editor.putBoolean(preferancename + "isavilable", true);
        editor.putString(preferancename, new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(Calendar.getInstance().getTime()));
        editor.commit();
        editor.apply();
        lin_use.setVisibility(View.VISIBLE);
        lin_unloack.setVisibility(View.GONE);

        Glob.tempStickeravialble = true;
    }


    /**
     * Restores the unlock button and logo, then shows the shared rewarded ad held in Glob.
     */
    @Override
    public void onRewardedVideoAdLoaded() {
        linearLayout.setClickable(true);
        progressBar.setVisibility(View.INVISIBLE);
        imageView2.setVisibility(View.VISIBLE);
        Glob.mRewardedVideoAd.show();

    }


    /**
     * Grants the unlock only when onRewarded fired during this showing. isreward is reset so the
     * next showing must earn its own reward.
     */
    @Override
    public void onRewardedVideoAdClosed() {
        if (isreward) {
            isreward = false;
            setSharedPreferance("back_" + title);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } else {
            Toast.makeText(getApplicationContext(), "Please Watch Full Video To Enjoy This Function.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRewarded(RewardItem reward) {
        // Only records the reward; the unlock itself waits for the ad to close.
        isreward = true;
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    /**
     * Re-enables the unlock button so the user can try loading again.
     */
    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        linearLayout.setClickable(true);
    }


    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    /**
     * Re-enables the unlock button once the video has played through.
     */
    @Override
    public void onRewardedVideoCompleted() {
        linearLayout.setClickable(true);

    }


}
