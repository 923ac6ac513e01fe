/*
 * Shows a finished collage from GlobalState.imagePath and lets the user delete it, set it as
 * wallpaper or share it, with a native banner ad below. Each of the three action buttons shows a
 * progress dialog and passes a flag ("delete", "wallpaper" or "share") to insertAds, with this
 * activity as the listener. The three OnClickAdsListner callbacks each close that dialog and pass
 * their flag on to onSaveClick, which does the actual work. Glob.inner_native picks which banner
 * container is visible and which loader fills it. Each loader takes its placement ID from a global
 * counter that it advances.
 */
package com.qualatia.collage_maker_kana.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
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
import com.qualatia.collage_maker_kana.base.BaseActivity;
import com.qualatia.collage_maker_kana.extra.GlobalState;
import com.qualatia.collage_maker_kana.interfaces.OnClickAdsListner;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;
import java.io.IOException;

public class CreationShareActivity extends BaseActivity implements OnClickAdsListner {

    protected static final String TAG = CollageDataShowActivity.class.getSimpleName();

    /**
     * Created once in onCreate and shared by the three action buttons. Every listener callback
     * dismisses it if it is still showing.
     */
    private ProgressDialog progress;
    /**
     * The banner most recently created here. onAdLoaded and reloadAdContainer check against it, so
     * they act only on the latest load.
     */
    NativeBannerAd mNativeBannerAd;
    private ViewGroup mNativeAdContainer_fads;
    private LinearLayout adView_gads;
    private Activity mActivity;
    private NativeBannerAdView.Type mViewType = NativeBannerAdView.Type.HEIGHT_120;

    private static final int COLOR_LIGHT_GRAY = 0xFF90949C;
    private static final int COLOR_DARK_GRAY = 0xFF4E5665;
    private static final int COLOR_CTA_BLUE_BG = 0xFF4080FF;
    /**
     * These colours are filled in by createAndLoadFBSmallNativeAd and read later by
     * reloadAdContainer when the loaded banner is rendered.
     */
    private int mAdBackgroundColor;
    private int mTitleColor;
    private int mLinkColor;
    private int mContentColor;
    private int mCtaBgColor;


    /**
     * Elapsed-realtime of the last accepted tap, shared by delete, wallpaper and share. A tap on
     * any of them within 1000 ms of an accepted tap on another is dropped. For example, a delete
     * at 5000 ms blocks a share at 5600 ms but not one at 6000 ms, because 6000 - 5000 is not
     * below 1000.
     */
    private long mLastClickTime = 0;

    /**
     * Removes a file, or a directory and everything under it, depth first. Children go before
     * their parent because File.delete fails on a non-empty directory. A null argument does
     * nothing. Delete results are ignored, so an entry that cannot be removed is skipped without
     * notice, and its parent directory then stays as well.
     */
    public static void deleteRecursive(File fileOrDirectory) {
        if(fileOrDirectory!=null) {
            if (fileOrDirectory.isDirectory()) {
                // listFiles returns null on an I/O error. The check skips the loop in that case,
                // so only the final delete of the directory itself is tried.
                File[] files = fileOrDirectory.listFiles();
                if(files!=null) {
                    for (File child : files) {
                        if (child.isDirectory()) {
                            deleteRecursive(child);
                        } else {
                            child.delete();
                        }
                    }
                }
            }
            // Runs for a plain file directly, and for a directory once its contents have been
            // removed.
            fileOrDirectory.delete();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_creation_share);
        progress = new ProgressDialog(this);

        mActivity = this;

        ImageView resultView = findViewById(R.id.img_show);

        // The placeholder shows until Glide finishes loading the saved image.
        Glide.with(this).load(GlobalState.imagePath).placeholder(R.drawable.picmix2).into(resultView);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.img_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                // Shown before insertAds so the user sees progress during the ad step. Whichever
                // listener callback answers closes it again.
                if (progress != null) {
                    progress.setMessage("Please Wait...");
                    progress.show();
                }
                // The flag is what onSaveClick later matches, so it must stay exactly "delete",
                // "wallpaper" or "share".
                insertAds(getApplicationContext(), CreationShareActivity.this, "delete");


            }
        });


        findViewById(R.id.img_setWallpeper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                if (progress != null) {
                    progress.setMessage("Please Wait...");
                    progress.show();
                }
                insertAds(getApplicationContext(), CreationShareActivity.this, "wallpaper");

            }
        });


        findViewById(R.id.Share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                if (progress != null) {
                    progress.setMessage("Please Wait...");
                    progress.show();
                }
                insertAds(getApplicationContext(), CreationShareActivity.this, "share");
            }
        });


        mNativeAdContainer_fads = findViewById(R.id.adView_fads);
        adView_gads = findViewById(R.id.adView_gads);
        // The null check has to come first because a switch on a null String throws. A value other
        // than "1", "2" or "3" loads nothing and leaves both containers as the layout defines
        // them.
        if (Glob.isOnline(this) && Glob.inner_native != null)

            switch (Glob.inner_native) {
                // "1" uses the Facebook banner container. "2" and "3" both use the Google
                // container.
                case "1":
                    mNativeAdContainer_fads.setVisibility(View.VISIBLE);
                    adView_gads.setVisibility(View.GONE);
                    if (Glob.isOnline(this)) {
                        createAndLoadFBSmallNativeAd();
                    } else
                        Toast.makeText(getApplicationContext(), "No Internet Connection Available", Toast.LENGTH_SHORT)
                                .show();
                    break;
                case "2":
                case "3":
                    mNativeAdContainer_fads.setVisibility(View.GONE);
                    adView_gads.setVisibility(View.VISIBLE);
                    if (Glob.isOnline(this)) {
                        google_native_banner();
                    } else
                        Toast.makeText(getApplicationContext(), "No Internet Conection Available", Toast.LENGTH_SHORT)
                                .show();
                    break;
            }


    }


    private void createAndLoadFBSmallNativeAd() {

        // Kept in fields rather than passed along, because reloadAdContainer runs later from the
        // load callback.
        mAdBackgroundColor = Color.WHITE;
        mTitleColor = COLOR_DARK_GRAY;
        mLinkColor = Color.WHITE;
        mContentColor = COLOR_LIGHT_GRAY;
        mCtaBgColor = COLOR_CTA_BLUE_BG;

        // Glob.counter_fb_Native_Banner rotates through up to 16 placement IDs and is shared by
        // every screen that uses it. When it reaches the list's size it wraps to 0.
        if (Glob.counter_fb_Native_Banner >= Glob.fb_Native_Banner_list.size()) {
            Glob.counter_fb_Native_Banner = 0;
        }
        // With an empty list, the wrap above sets the counter to 0 and this guard skips loading. A
        // list of more than 16 IDs also loads nothing. For a list of 3 with the counter at 3, the
        // counter wraps to 0, index 0 is used, and the counter becomes 1.
        if ((Glob.fb_Native_Banner_list.size() > 0) && (Glob.fb_Native_Banner_list.size() <= 16)) {
            Log.d("TAG", "FBSmallNativeAdCount: " + Glob.counter_fb_Native_Banner);
            Log.d("TAG", "FBSmallNativeAdID: " + Glob.fb_Native_Banner_list.get(Glob.counter_fb_Native_Banner));
            mNativeBannerAd = new NativeBannerAd(getApplicationContext(), Glob.fb_Native_Banner_list.get(Glob.counter_fb_Native_Banner));
            // Advanced as soon as the ID is taken, so a load that later fails still moves the
            // rotation on.
            Glob.counter_fb_Native_Banner++;

            NativeAdListener nativeAdListener = new NativeAdListener() {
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

                    // Ignores callbacks for any ad other than the one this activity created last.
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
            };
            mNativeBannerAd.setAdListener(nativeAdListener);
            mNativeBannerAd.loadAd();
        }
    }


    private void reloadAdContainer() {
        if (mNativeBannerAd == null || !mNativeBannerAd.isAdLoaded()) {
            return;
        }
        // Clears any earlier banner, so repeated loads replace the view instead of stacking views.
        mNativeAdContainer_fads.removeAllViews();
        NativeAdViewAttributes viewAttributes = new NativeAdViewAttributes()
                .setBackgroundColor(mAdBackgroundColor)
                .setTitleTextColor(mTitleColor)
                .setDescriptionTextColor(mContentColor)
                .setButtonBorderColor(mCtaBgColor)
                .setButtonTextColor(mLinkColor)
                .setButtonColor(mCtaBgColor);
        // mViewType, HEIGHT_120, fixes which banner template is rendered.
        View adView = NativeBannerAdView.render(this, mNativeBannerAd, mViewType, viewAttributes);
        mNativeAdContainer_fads.addView(adView, 0);
        mNativeAdContainer_fads.setBackgroundColor(Color.TRANSPARENT);
    }


    private void google_native_banner() {
        // This uses the same rotation as the Facebook banner, with its own global counter: the
        // list's size wraps to 0, and the counter advances after the ID is read.
        if (Glob.counter_google_Native_Large >= Glob.google_native_list.size()) {
            Glob.counter_google_Native_Large = 0;
        }
        // Same guard as the Facebook loader: an empty list, or one longer than 16 IDs, loads
        // nothing.
        if ((Glob.google_native_list.size() > 0) && (Glob.google_native_list.size() <= 16)) {
            Log.d("TAG", "google_native_LargeAdCount: " + Glob.counter_google_Native_Large);
            Log.d("TAG", "google_native_LargeAdID: " + Glob.google_native_list.get(Glob.counter_google_Native_Large));
            AdLoader.Builder builder = new AdLoader.Builder(mActivity, Glob.google_native_list.get(Glob.counter_google_Native_Large));
            Glob.counter_google_Native_Large++;
            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    // OnUnifiedNativeAdLoadedListener implementation.
                    @SuppressLint("InflateParams") UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                            .inflate(R.layout.google_native_banner, null);

                    // The inflated view is filled before it replaces the container's children.
                    populateAppInstallAdView(unifiedNativeAd, adView);

                    adView_gads.removeAllViews();
                    adView_gads.addView(adView);


                }
            });
            // Load failures are ignored, so the container keeps whatever it showed before.
            AdLoader adLoader = builder.withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                }
            }).build();

            adLoader.loadAd(new AdRequest.Builder().build());
        }
    }


    /**
     * Registers each child view with the ad view, then fills the views, and binds the ad last.
     */
    private void populateAppInstallAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.tvHeader));
        adView.setBodyView(adView.findViewById(R.id.tvDescription));
        adView.setCallToActionView(adView.findViewById(R.id.btnAction));

        adView.setIconView(adView.findViewById(R.id.ivLogo));


        // All four assignments share one try block, so an exception stops the rest. A missing
        // icon, for example, leaves the headline, body and button text set but no icon image.
        // setNativeAd still runs afterwards.
        try {
            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());

        } catch (Exception e) {
            e.printStackTrace();
        }

        // assign native ad object to the native view
        adView.setNativeAd(nativeAd);


    }

    /**
     * Performs the action named by flag through three independent checks. A flag matching none of
     * them does nothing, and a null flag throws on equals.
     */
    public void onSaveClick(final String flag) {
        if (flag.equals("delete")) {
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);

            // Not cancelable, so only the Cancel view or the confirm view closes it.
            mBuilder.setCancelable(false);
            View mView = getLayoutInflater().inflate(R.layout.dialog_delete, null);

            mBuilder.setView(mView);
            TextView tvCancel = mView.findViewById(R.id.tv_cancel);
            TextView tvSave = mView.findViewById(R.id.tv_save);

            final AlertDialog dialog = mBuilder.create();
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            // Set before show() so that the animation applies to this showing.
            dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
            dialog.show();


            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });


            tvSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes whatever is at the image path, including a directory and its
                    // contents. It then closes this screen, which no longer has an image to show.
                    deleteRecursive(new File(GlobalState.imagePath));
                    finish();
                }
            });
        }


        if (flag.equals("wallpaper")) {
            try {
                WallpaperManager myWallpaperManager
                        = WallpaperManager.getInstance(getApplicationContext());

                // An IOException from setBitmap is only logged, and no success is told.
                myWallpaperManager.setBitmap(BitmapFactory.decodeFile(new File(GlobalState.imagePath).getAbsolutePath()));
                Toast.makeText(this, "Set Wallpaper SuccessFully", Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        if (flag.equals("share")) {
            // The file is scanned first so the share intent can carry the content Uri that the
            // scan returns. The chooser opens only when the scan-completed callback runs.
            MediaScannerConnection.scanFile(this, new String[]{GlobalState.imagePath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    startActivity(Intent.createChooser(shareIntent, "Share With"));
                }
            });

        }
    }

    /**
     * Runs after an interstitial closes. It hides the progress dialog, performs the pending
     * action, then shows the next network's ad according to Glob.interstitial_priority. "1" is
     * Facebook, "2" is Google and "3" is StartApp. "0", "4", "5" and "6" choose by network among
     * their allowed networks. A network outside that set, or an unlisted priority, performs no
     * action at all.
     */
    @Override
    public void OnClickInterstitialDismissed(String flag, String network) {
        // Dismissed first in every case, even when the priority matches no branch below.
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }

        // In every branch below, onSaveClick runs before the next ad is requested.
        switch (Glob.interstitial_priority) {
            case "0":
                switch (network) {
                    case "startapp":
                        onSaveClick(flag);
                        StartAppAd.showAd(this);
                        break;
                    case "google":
                        onSaveClick(flag);
                        GoogleAd(getApplicationContext());
                        break;
                    case "fb":
                        onSaveClick(flag);
                        FacebookAd(getApplicationContext());
                        break;
                }
                break;
            case "1":
                onSaveClick(flag);
                FacebookAd(getApplicationContext());
                break;
            case "2":
                onSaveClick(flag);
                GoogleAd(getApplicationContext());
                break;
            case "3":
                onSaveClick(flag);
                StartAppAd.showAd(this);
                break;
            case "4":
                switch (network) {
                    case "fb":
                        onSaveClick(flag);
                        FacebookAd(getApplicationContext());
                        break;
                    case "google":
                        onSaveClick(flag);
                        GoogleAd(getApplicationContext());
                        break;
                }
                break;
            case "5":
                switch (network) {
                    case "startapp":
                        onSaveClick(flag);
                        StartAppAd.showAd(this);
                        break;
                    case "google":
                        onSaveClick(flag);
                        GoogleAd(getApplicationContext());
                        break;
                }
                break;

            case "6":
                switch (network) {
                    case "fb":
                        onSaveClick(flag);
                        FacebookAd(getApplicationContext());
                        break;
                    case "startapp":
                        onSaveClick(flag);
                        StartAppAd.showAd(this);
                        break;
                }
                break;
        }

    }

    @Override
    public void OnClickAdsUnload(String flag, String network) {
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }

        switch (Glob.interstitial_priority) {
            case "0":
                switch (network) {
                    case "startapp":
                        onSaveClick(flag);
                        StartAppAd.showAd(this);
                        break;
                    case "google":
                        onSaveClick(flag);
                        GoogleAd(getApplicationContext());
                        break;
                    case "fb":
                        onSaveClick(flag);
                        FacebookAd(getApplicationContext());
                        break;
                }
                break;
            case "1":
                onSaveClick(flag);
                FacebookAd(getApplicationContext());
                break;
            case "2":
                onSaveClick(flag);
                GoogleAd(getApplicationContext());
                break;
            case "3":
                onSaveClick(flag);
                StartAppAd.showAd(this);
                break;
            case "4":
                switch (network) {
                    case "fb":
                        onSaveClick(flag);
                        FacebookAd(getApplicationContext());
                        break;
                    case "google":
                        onSaveClick(flag);
                        GoogleAd(getApplicationContext());
                        break;
                }
                break;
            case "5":
                switch (network) {
                    case "startapp":
                        onSaveClick(flag);
                        StartAppAd.showAd(this);
                        break;
                    case "google":
                        onSaveClick(flag);
                        GoogleAd(getApplicationContext());
                        break;
                }
                break;

            case "6":
                switch (network) {
                    case "fb":
                        onSaveClick(flag);
                        FacebookAd(getApplicationContext());
                        break;
                    case "startapp":
                        onSaveClick(flag);
                        StartAppAd.showAd(this);
                        break;
                }
                break;
        }

    }

    @Override
    public void OnClickNoInternet(String flag) {
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
        onSaveClick(flag);
    }
}
