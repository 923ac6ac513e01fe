/*
 * Shows one background pack as a four-column grid, lets the user preview a background, and gates
 * use of the pack behind a rewarded video that unlocks it for a day. Tapping a tile records its
 * URL and calls insertAds with the tag "imageclick". Whichever ad outcome callback fires next
 * (dismissed, unloaded or no internet) closes the wait dialog and opens the full-size preview. The
 * unlock time is stored in the "uvs_background" preferences under "back_" plus the pack title, and
 * onCreate compares it with the current time to choose between the "use" and "unlock" buttons. The
 * reward flow ends in onRewarded followed by onRewardedVideoAdClosed, which writes that key and
 * switches the pack to "use".
 */
package com.qualatia.collage_maker_kana.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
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
 * Implements the grid tile click, the ad outcome, view click and reward callbacks, so every flow
 * started here reports back to this one activity.
 */
public class BackgroundStoreActiviry extends BaseActivity implements StickerAdapter.StickerClick, OnClickAdsListner, View.OnClickListener,
        OnRewardAdListner {
    RelativeLayout relative_header;
    RecyclerView recycler_main;
    public ImageView img_views;
    /**
     * Full-size preview overlay; while it is visible, both the header back arrow and the system
     * back button hide it instead of finishing the activity.
     */
    public RelativeLayout img_views_views;
    StickerAdapter stickerAdapter;
    List<Sticker> stickerList;
    ImageView img_back, img_sticker, imageView, imageView2;
    TextView txt_total, txt_main_title, img_title;
    private Activity mActivity;
    /**
     * Wait dialog shown between a tile tap and the ad outcome; each outcome callback dismisses it
     * before acting.
     */
    private ProgressDialog progress;
    SpinKitView loadding;
    String imageurl, title, titleImage;
    /**
     * lin_use and lin_unloack are shown one at a time to reflect the lock state; linearLayout is
     * the unlock button inside the reward dialog and is reassigned each time that dialog is built.
     */
    LinearLayout lin_use, lin_unloack, linearLayout;
    ProgressBar progressBar;
    public SharedPreferences sharedPreferences;
    private LinearLayout adView_gads;
    private ViewGroup mNativeAdContainer_fads;
    NativeBannerAd mNativeBannerAd;
    private NativeBannerAdView.Type mViewType = NativeBannerAdView.Type.HEIGHT_120;
    Dialog dialog;
    /**
     * 86,400,000 ms, the unlock lifetime used as the threshold in compareTime.
     */
    public static final long MILLIS_PER_DAY = 24 * 60 * 60 * 1000L;
    /**
     * Unlock time as a "dd/MM/yyyy HH:mm:ss" string read from preferences; null when the pack was
     * never unlocked.
     */
    String oldtime;
    /**
     * True means the pack still needs unlocking; it stays true when no unlock time is stored.
     */
    boolean isavilable = true;
    public SharedPreferences.Editor editor;
    private int mAdBackgroundColor;
    private int mTitleColor;
    private int mLinkColor;
    private int mContentColor;
    private int mCtaBgColor;
    /**
     * Starts at 0, so the first tap passes the debounce because elapsedRealtime counts
     * milliseconds since boot.
     */
    private long mLastClickTime = 0;
    /**
     * Colors are ARGB with full alpha (0xff), used for the native banner's text and call-to-action
     * styling.
     */
    private static final int COLOR_LIGHT_GRAY = 0xff90949c;
    private static final int COLOR_DARK_GRAY = 0xff4e5665;
    private static final int COLOR_CTA_BLUE_BG = 0xff4080ff;
    /**
     * Bridges two separate callbacks: onRewarded sets it, and onRewardedVideoAdClosed reads and
     * clears it to decide whether to unlock.
     */
    public boolean isreward = false;
    /**
     * Chooses what the "use" button does: return to the caller with a flag, or open
     * CollageDataShowActivity.
     */
    boolean isfromEditscreen = false;
    protected static final String TAG = CollageDataShowActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_store);
        // Mode 0 is MODE_PRIVATE; the editor is kept as a field so setSharedPreferance can write
        // through it later.
        sharedPreferences = getSharedPreferences("uvs_background", 0);
        editor = sharedPreferences.edit();
        // The "StickerList" extra must be present, because its size is read below without a null
        // check.
        stickerList = getIntent().getParcelableArrayListExtra("StickerList");
        title = getIntent().getStringExtra("title");
        titleImage = getIntent().getStringExtra("titleImage");
        isfromEditscreen = getIntent().getBooleanExtra("isfromEditscreen", false);
        mActivity = this;
        progress = new ProgressDialog(this);
        lin_use = findViewById(R.id.lin_use);
        lin_unloack = findViewById(R.id.lin_unloack);
        img_title = findViewById(R.id.img_title);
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

        recycler_main.setLayoutManager(new GridLayoutManager(this, 4));
        stickerAdapter = new StickerAdapter(this, this, stickerList);
        recycler_main.setAdapter(stickerAdapter);
        // A list of 12 items shows "12 Backgrounds".
        txt_total.setText(String.valueOf(stickerList.size()) + " Backgrounds");
        txt_main_title.setText(title);
        Glide.with(this).load(titleImage).placeholder(R.drawable.free_a).into(img_sticker);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (img_views_views.getVisibility() == View.VISIBLE) {
                    img_views_views.setVisibility(View.GONE);
                } else {
                    finish();
                }
            }
        });
        img_title.setText("Backgrounds");
        // The key is built from the pack title and matches the key setSharedPreferance writes
        // after a reward, so the same title must be passed when the screen is reopened.
        oldtime = sharedPreferences.getString("back_" + title, null);
        if (oldtime != null) {
            // If the unlock was stored 10 hours ago, compareTime returns false, isavilable becomes
            // false and the "use" button is shown.
            isavilable = compareTime(oldtime);
        }
        if (!isavilable) {
            lin_use.setVisibility(View.VISIBLE);
            lin_unloack.setVisibility(View.GONE);
        } else {
            lin_use.setVisibility(View.GONE);
            lin_unloack.setVisibility(View.VISIBLE);
        }
        // Both buttons route to onClick(View), which switches on the view id.
        lin_unloack.setOnClickListener(this);
        lin_use.setOnClickListener(this);
        // Containers for the Facebook and Google native ads; each loader replaces their contents
        // when an ad arrives.
        mNativeAdContainer_fads = findViewById(R.id.adView_fads);
        adView_gads = findViewById(R.id.adView_gads);
    }

    @Override
    public void onBackPressed() {
        // Mirrors the header back arrow, so closing the preview takes priority over leaving the
        // screen.
        if (img_views_views.getVisibility() == View.VISIBLE) {
            img_views_views.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    /**
     * Formats the current time with the same pattern and parses both strings, so the comparison
     * works in whole seconds. Because of Math.abs, a stored time in the future counts the same as
     * one in the past. It returns true once the times are more than a day apart, meaning the
     * unlock has expired. For example, 10 hours gives 36,000,000 ms, which is not more than
     * 86,400,000, so the result is false; 25 hours gives 90,000,000 ms, so the result is true.
     */
    public boolean compareTime(String oldtime) {
        String date_time = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(Calendar.getInstance().getTime());
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        Date date1 = null;
        Date date2 = null;
        try {
            date1 = sdf.parse(oldtime);
            date2 = sdf.parse(date_time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long difference = Math.abs(date1.getTime() - date2.getTime());
        return difference > MILLIS_PER_DAY;
    }

    @Override
    public void onStickerItemClick(String imageUrl, int position) {
        // Set before the debounce check, so even a dropped tap changes which image the later
        // preview loads.
        imageurl = imageUrl;
        // Ignores taps within 1000 ms of the last accepted one; with the last accepted tap at
        // 5,000 ms, a tap at 5,600 ms gives 600 < 1000 and returns early.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        if (progress != null) {
            progress.setMessage("Please Wait...");
            progress.show();
        }
        // "imageclick" is the only value the outcome callbacks act on; any other tag would leave
        // the preview unopened.
        insertAds(getApplicationContext(), this, "imageclick");
    }

    /**
     * Loads the last tapped URL into the preview image with a placeholder, shows the overlay and
     * plays the scale animation on the image.
     */
    public void onSaveClick() {
        Animation zoomin = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale_zoom_out);
        Glide.with(this).load(imageurl).placeholder(R.drawable.picmix2).into(img_views);
        img_views_views.setVisibility(View.VISIBLE);
        img_views.startAnimation(zoomin);
    }


    @Override
    public void OnClickInterstitialDismissed(String value, String networkType) {
        // Dismissed before the switch, whatever the tag, so the wait dialog cannot outlive the ad
        // outcome.
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
        switch (value) {
            case "imageclick":
                switch (Glob.interstitial_priority) {
                    case "0":
                        switch (networkType) {
                            case "fb":
                                onSaveClick();
                                FacebookAd(getApplicationContext());
                                break;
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
                    case "4":
                        switch (networkType) {
                            case "fb":
                                onSaveClick();
                                FacebookAd(getApplicationContext());
                                break;
                            case "google":
                                onSaveClick();
                                GoogleAd(getApplicationContext());
                                break;
                            default:
                                break;
                        }
                        break;
                    case "5":
                        switch (networkType) {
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
                        switch (networkType) {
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
                }
                break;
        }
    }

    /**
     * The colors are stored in fields before the request because reloadAdContainer reads them
     * later, when the ad arrives asynchronously.
     */
    private void createAndLoadFBSmallNativeAd() {
        this.mAdBackgroundColor = Color.WHITE;
        this.mTitleColor = COLOR_DARK_GRAY;
        this.mLinkColor = Color.WHITE;
        this.mContentColor = COLOR_LIGHT_GRAY;
        this.mCtaBgColor = COLOR_CTA_BLUE_BG;
        // The shared counter picks the next ad unit ID from the list and wraps to 0 once it
        // reaches the list's size; it advances after each request so the next request uses the following ID.
        if (Glob.counter_fb_Native_Banner >= Glob.fb_Native_Banner_list.size()) {
            Glob.counter_fb_Native_Banner = 0;
        }
        // With 3 IDs and the counter at 3, the counter resets to 0, ID 0 is requested and the
        // counter becomes 1. With an empty list, the counter resets to 0 and no request is made.
        if (Glob.fb_Native_Banner_list.size() > 0) {

            Log.d("TAG", "FBSmallNativeAdCount: " + Glob.counter_fb_Native_Banner);
            Log.d("TAG", "FBSmallNativeAdID: " + Glob.fb_Native_Banner_list.get(Glob.counter_fb_Native_Banner));
            mNativeBannerAd = new NativeBannerAd(getApplicationContext(), Glob.fb_Native_Banner_list.get(Glob.counter_fb_Native_Banner));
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
                    // Ignores a load for an ad object that a newer request has since replaced in
                    // mNativeBannerAd.
                    if (mNativeBannerAd == null || mNativeBannerAd != ad) {
                        return;
                    }
                    // Inflate Native Banner Ad into Container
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

            // Request an ad
            mNativeBannerAd.loadAd();
        }
    }

    /**
     * Renders only an ad that has finished loading. It clears the container first so that exactly
     * one banner is shown after each load.
     */
    private void reloadAdContainer() {
        if (mNativeBannerAd == null || !mNativeBannerAd.isAdLoaded()) {
            return;
        }
        mNativeAdContainer_fads.removeAllViews();

        // Create native UI using the ad metadata.
        NativeAdViewAttributes viewAttributes = new NativeAdViewAttributes()
                .setBackgroundColor(mAdBackgroundColor)
                .setTitleTextColor(mTitleColor)
                .setDescriptionTextColor(mContentColor)
                .setButtonBorderColor(mCtaBgColor)
                .setButtonTextColor(mLinkColor)
                .setButtonColor(mCtaBgColor);

        View adView = NativeBannerAdView.render(this, mNativeBannerAd, mViewType, viewAttributes);
        mNativeAdContainer_fads.addView(adView, 0);
        // Makes the container transparent so only the rendered ad's own white background shows.
        mNativeAdContainer_fads.setBackgroundColor(Color.TRANSPARENT);

    }

    /**
     * Requests one unified native ad from the next Google ID in rotation and puts it in
     * adView_gads when it loads; a failed load is silently ignored.
     */
    private void google_native_banner() {
        // Same rotation as the banner counter: wraps at the list's size and advances after each request.
        if (Glob.counter_google_Native_Large >= Glob.google_native_list.size()) {
            Glob.counter_google_Native_Large = 0;
        }
        if (Glob.google_native_list.size() > 0) {
            Log.d("TAG", "google_native_LargeAdCount: " + Glob.counter_google_Native_Large);
            Log.d("TAG", "google_native_LargeAdID: " + Glob.google_native_list.get(Glob.counter_google_Native_Large));
            AdLoader.Builder builder = new AdLoader.Builder(this, Glob.google_native_list.get(Glob.counter_google_Native_Large));
            Glob.counter_google_Native_Large++;
            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    // Inflated with no parent; the addView call below attaches it after the old ad
                    // has been removed.
                    UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.google_native_banner, null);
                    populateAppInstallAdView(unifiedNativeAd, unifiedNativeAdView);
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

    /**
     * Registers each asset view with the ad view, fills them from the ad, then attaches the ad to
     * the view.
     */
    private void populateAppInstallAdView(UnifiedNativeAd unifiedNativeAd, UnifiedNativeAdView unifiedNativeAdView) {
        unifiedNativeAdView.setHeadlineView(unifiedNativeAdView.findViewById(R.id.tvHeader));
        unifiedNativeAdView.setBodyView(unifiedNativeAdView.findViewById(R.id.tvDescription));
        unifiedNativeAdView.setCallToActionView(unifiedNativeAdView.findViewById(R.id.btnAction));
        unifiedNativeAdView.setIconView(unifiedNativeAdView.findViewById(R.id.ivLogo));
        // One catch covers all four assets. If one is missing (for example, getIcon returning
        // null), the assets after it in the block are skipped, but setNativeAd below still runs.
        try {
            ((TextView) unifiedNativeAdView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
            ((TextView) unifiedNativeAdView.getBodyView()).setText(unifiedNativeAd.getBody());
            ((Button) unifiedNativeAdView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
            ((ImageView) unifiedNativeAdView.getIconView()).setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
        } catch (Exception e) {
            e.printStackTrace();
        }
        unifiedNativeAdView.setNativeAd(unifiedNativeAd);
    }

    @Override
    public void OnClickAdsUnload(String value, String networkType) {
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
        switch (value) {
            case "imageclick":
                switch (Glob.interstitial_priority) {
                    case "0":
                        switch (networkType) {
                            case "fb":
                                onSaveClick();
                                FacebookAd(getApplicationContext());
                                break;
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
                    case "4":
                        switch (networkType) {
                            case "fb":
                                onSaveClick();
                                FacebookAd(getApplicationContext());
                                break;
                            case "google":
                                onSaveClick();
                                GoogleAd(getApplicationContext());
                                break;
                            default:
                                break;
                        }
                        break;
                    case "5":
                        switch (networkType) {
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
                        switch (networkType) {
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
                }
                break;
        }
    }

    @Override
    public void OnClickNoInternet(String value) {
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
        onSaveClick();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_unloack:
                // The dialog is rebuilt on every tap. The fields imageView, imageView2,
                // linearLayout and progressBar then point at the newest dialog's views, which the
                // reward callbacks later change.
                LayoutInflater factory = LayoutInflater.from(this);
                final View deleteDialogView = factory.inflate(R.layout.dialog_reword, null);
                dialog = new Dialog(this);
                dialog.setCancelable(true);
                dialog.setContentView(deleteDialogView);
                dialog.getWindow().getAttributes().windowAnimations =
                        R.style.PauseDialogAnimation;
                imageView = dialog.findViewById(R.id.img_view_cancel);
                imageView2 = dialog.findViewById(R.id.img_view_logo);
                linearLayout = dialog.findViewById(R.id.lin_unloack);
                progressBar = dialog.findViewById(R.id.progress_loading);
                // This local variable shadows the field and refers to the button inside the
                // dialog, not the screen's own "use" button.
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
                        // Disabled until a reward callback re-enables it, so repeated taps cannot
                        // start overlapping requests.
                        linearLayout.setClickable(false);
                        progressBar.setVisibility(View.VISIBLE);
                        imageView2.setVisibility(View.INVISIBLE);
                        Toast.makeText(getApplicationContext(), "Please Wait", Toast.LENGTH_SHORT).show();
                        // Both calls receive this activity; getRewardAds receives it twice.
                        RewardAd(BackgroundStoreActiviry.this);
                        getRewardAds(BackgroundStoreActiviry.this, BackgroundStoreActiviry.this);
                    }
                });
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                break;
            case R.id.lin_use:
                // Coming from the edit screen, it sets "isbackshow" in "uvs_recycleview" and
                // finishes so the caller can read the flag; otherwise it opens
                // CollageDataShowActivity on top of this screen.
                if (isfromEditscreen) {
                    SharedPreferences.Editor editor = getSharedPreferences("uvs_recycleview", MODE_PRIVATE).edit();
                    editor.putBoolean("isbackshow", true);
                    editor.apply();
                    finish();
                } else {
                    startActivity(new Intent(this, CollageDataShowActivity.class));
                }
                break;

        }
    }

    /**
     * The name is the preferences key; the timestamp uses the same pattern compareTime parses, and
     * a flag under name plus "isavilable" is written as well. The buttons are then swapped so the
     * pack can be used without reopening the screen.
     */
    public void setSharedPreferance(String name) {
        editor.putBoolean(name + "isavilable", true);
        editor.putString(name, new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(Calendar.getInstance().getTime()));
        editor.commit();
        editor.apply();
        lin_use.setVisibility(View.VISIBLE);
        lin_unloack.setVisibility(View.GONE);
    }

    @Override
    public void onRewarded(RewardItem reward) {
        isreward = true;
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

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
    public void onRewardedVideoAdFailedToLoad(int i) {
        linearLayout.setClickable(true);
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        linearLayout.setClickable(true);
        progressBar.setVisibility(View.INVISIBLE);
        imageView2.setVisibility(View.VISIBLE);
        Glob.mRewardedVideoAd.show();

    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    @Override
    public void onRewardedVideoCompleted() {
        linearLayout.setClickable(true);

    }
}
