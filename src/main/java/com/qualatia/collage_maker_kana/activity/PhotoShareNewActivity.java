/*
 * Shows the collage just saved and lets the user share it to a chosen app, delete it or go home,
 * while filling a native ad slot at the bottom. A share or home tap shows a wait dialog and calls
 * insertAds with an action string. The OnClickAdsListner callbacks then dismiss the dialog, pass
 * their saveBtn to onSaveClick, and call FacebookAd, GoogleAd or StartAppAd.showAd according to
 * Glob.interstitial_priority and the network name. onSaveClick runs the media scanner on
 * GlobalState.sharePath and sends the resulting Uri in an ACTION_SEND intent, either to a fixed
 * package or through a chooser. onCreate also shows a smiley rating dialog until one is picked,
 * and requests a Facebook or Google native ad according to Glob.inner_native, rotating IDs through
 * static counters in Glob.
 */
package com.qualatia.collage_maker_kana.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.hsalf.smilerating.SmileRating;
import com.joooonho.SelectableRoundedImageView;
import com.qualatia.collage_maker_kana.Glob;
import com.qualatia.collage_maker_kana.R;
import com.qualatia.collage_maker_kana.base.BaseActivity;
import com.qualatia.collage_maker_kana.extra.GlobalState;
import com.qualatia.collage_maker_kana.interfaces.OnClickAdsListner;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener for the five share buttons and the delete button, and as the
 * OnClickAdsListner handed to insertAds. Its state is the view fields set in onCreate, plus the
 * wait dialog and click timestamp that all buttons share.
 */
public class PhotoShareNewActivity extends BaseActivity implements View.OnClickListener, OnClickAdsListner {
    private LinearLayout adView;
    /**
     * Set to this activity in onCreate. It is the Context for toasts, preference access, install
     * checks and media scans.
     */
    public Context context;
    /**
     * Holds only the result of the latest install check in onSaveClick; each app-specific branch
     * overwrites it before reading it.
     */
    public boolean appInstalled;
    public TextView txt_name;
    /**
     * The five save_as_ layouts and delate are looked up in onCreate and all dispatch through
     * onClick. linear_views is looked up but given no listener here.
     */
    public LinearLayout linear_views, save_as_facebook, save_as_instagram, save_as_other, save_as_twitter, save_as_wp, delate;
    public ImageView img_back, img_home, img_views;
    /**
     * Overlay that wraps img_views. Whether it is visible decides if back closes only the overlay
     * or the whole screen.
     */
    public RelativeLayout img_views_views;
    /**
     * Small preview of the saved image; tapping it opens the overlay.
     */
    public SelectableRoundedImageView img_view;
    /**
     * The private "uvsrateDialog" preferences file. Its "uvs" flag records that a smiley was
     * picked.
     */
    public SharedPreferences preferences;
    public SharedPreferences.Editor preferencesEditor;
    /**
     * Starts as "pops" and becomes "back_ss" when the screen is left by the back key or after a
     * successful delete.
     */
    public String exitReason = "pops";
    private Activity mActivity;
    /**
     * Time of the last accepted tap, taken from SystemClock.elapsedRealtime, so changes to the
     * wall clock do not affect it. The home button and the share buttons share it, so a tap on any
     * of them within 1000 ms of an accepted tap on another is ignored.
     */
    private long mLastClickTime = 0;
    /**
     * Created in onCreate and shown before insertAds. Each of the three ad callbacks dismisses it
     * before the share runs.
     */
    private ProgressDialog progress;
    private LinearLayout nativeAdContainer;
    /**
     * Bottom area holding the ad slots. It is hidden when a native ad cannot be requested for lack
     * of a connection.
     */
    private RelativeLayout layout_bottom;
    /*FB Native Ads*/
    private NativeAdLayout native_fad_container;
    /**
     * The latest Facebook native ad requested. onAdLoaded acts only when the loaded ad is this
     * same instance.
     */
    private NativeAd nativeAd;


    /**
     * Opens this app's store page by its own package name. It tries the market: scheme first; if
     * startActivity throws, for example because no app handles market: links, it opens the https
     * web page instead. The fallback start has no guard, so an exception there reaches the caller.
     */
    public static void openMarketListing(PhotoShareNewActivity context) {

        try {
            String packageName = context.getPackageName();
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (Exception ex) {
            String packageName = context.getPackageName();
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Carries out a share or navigation for an action string. "facebook", "instagram", "twitter"
     * and "whatsapp" each check that the named package is installed: if it is not, they show a
     * toast; if it is, they share to that package only. "other" shares through a system chooser
     * without an install check, and "home" returns to the home screen. Any other string does
     * nothing. The file shared is whatever GlobalState.sharePath holds when the call is made.
     */
    public void onSaveClick(String action) {
        if (action.equals("facebook")) {
            Context context = this.context;
            String imagePath = GlobalState.sharePath;
            this.appInstalled = GlobalState.isAppInstalled(context, "com.facebook.katana");
            if (this.appInstalled) {
                // The intent is built in the scan callback rather than here because EXTRA_STREAM
                // needs the Uri that the scanner gives the file, which exists only once the scan
                // completes.
                MediaScannerConnection.scanFile(context, new String[]{imagePath}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {
                                Intent intent = new Intent(Intent.ACTION_SEND);
                                intent.setPackage("com.facebook.katana");
                                intent.setType("image/*");
                                intent.putExtra(Intent.EXTRA_STREAM, uri);
                                // The target app opens as its own document in recents, not on
                                // top of this task.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                                // The qualified this is needed because a bare this inside the
                                // listener is the anonymous listener, not the activity.
                                PhotoShareNewActivity.this.startActivity(intent);
                            }
                        });
                // Returns so the toast below runs only when the app is absent; the other branches
                // reach the same result with an else.
                return;
            }
            Toast.makeText(context, "facebook have not been installed.", Toast.LENGTH_SHORT).show();
        } else if (action.equals("instagram")) {
            Context context = this.context;
            String imagePath = GlobalState.sharePath;
            this.appInstalled = GlobalState.isAppInstalled(context, "com.instagram.android");
            if (this.appInstalled) {
                MediaScannerConnection.scanFile(context, new String[]{imagePath}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {
                                Intent intent = new Intent(Intent.ACTION_SEND);
                                intent.setPackage("com.instagram.android");
                                intent.setType("image/*");
                                intent.putExtra(Intent.EXTRA_STREAM, uri);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                                PhotoShareNewActivity.this.startActivity(intent);
                            }
                        });
            } else {
                Toast.makeText(context, "Instagram Not Installed.", Toast.LENGTH_SHORT).show();
            }
        } else if (action.equals("other")) {
            MediaScannerConnection.scanFile(this.context, new String[]{GlobalState.sharePath}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("image/*");
                            intent.putExtra(Intent.EXTRA_STREAM, uri);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                            PhotoShareNewActivity.this.startActivity(Intent.createChooser(intent, "Share With"));
                        }
                    });
        } else if (action.equals("twitter")) {
            Context context = this.context;
            String imagePath = GlobalState.sharePath;
            this.appInstalled = GlobalState.isAppInstalled(context, "com.twitter.android");
            if (this.appInstalled) {
                MediaScannerConnection.scanFile(context, new String[]{imagePath}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {
                                Intent intent = new Intent(Intent.ACTION_SEND);
                                intent.setPackage("com.twitter.android");
                                intent.setType("image/*");
                                intent.putExtra(Intent.EXTRA_STREAM, uri);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                                PhotoShareNewActivity.this.startActivity(intent);
                            }
                        });
            } else {
                Toast.makeText(context, "Tweeter have not been installed.", Toast.LENGTH_SHORT).show();
            }
        } else if (action.equals("whatsapp")) {
            Context context = this.context;
            String imagePath = GlobalState.sharePath;
            this.appInstalled = GlobalState.isAppInstalled(context, "com.whatsapp");
            if (this.appInstalled) {
                MediaScannerConnection.scanFile(context, new String[]{imagePath}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {
                                Intent intent = new Intent(Intent.ACTION_SEND);
                                intent.setPackage("com.whatsapp");
                                intent.setType("image/*");
                                intent.putExtra(Intent.EXTRA_STREAM, uri);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                                PhotoShareNewActivity.this.startActivity(intent);
                            }
                        });
            } else {
                Toast.makeText(context, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
            }
        } else if (action.equals("home")) {
            // Clears the images picked for the collage so the home screen starts empty.
            // finishAffinity then closes this activity and the ones below it in the task, so back
            // from home does not lead here.
            GlobalState.selectedImageUris = new ArrayList<>();
            startActivity(new Intent(this, CollageHomeActivity.class));
            finishAffinity();
        }
    }

    @Override
    public void onBackPressed() {
        // While the full-size preview overlay is open, back only closes it and plays the zoom-in
        // animation. It does not leave the screen.
        if (this.img_views_views.getVisibility() == View.VISIBLE) {
            this.img_views_views.setVisibility(View.GONE);
            this.img_views_views.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale_zoom_in));
            return;
        }
        // Set before finish so exitReason records that the screen was left by the back key.
        this.exitReason = "back_ss";
        finish();
    }

    /**
     * Handles delete and the five share buttons by view id. Delete removes the file at
     * GlobalState.sharePath and closes the screen only when File.delete returns true; a missing
     * file or a failed delete leaves the screen open without a message. An accepted share tap
     * shows the wait dialog and passes an action string to insertAds.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.delate:

                // Taps arrive only after onCreate has copied savedImagePath into sharePath, so
                // this is the file shown in the preview.
                File f = new File(GlobalState.sharePath);

                if (f.exists()) {
                    if (f.delete()) {
                        f.delete();
                        this.exitReason = "back_ss";
                        Toast.makeText(context, "Image Delete Successfully", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
                return;
            case R.id.save_as_facebook:
                // Example: a tap at 5000 ms after one accepted at 4500 ms gives 500, which is
                // under 1000, so it is ignored. A tap at 5600 ms gives 1100 and is accepted.
                if (SystemClock.elapsedRealtime() - mLastClickTime >= 1000) {
                    mLastClickTime = SystemClock.elapsedRealtime();
                    if (progress != null) {
                        progress.setMessage("Please Wait...");
                        progress.show();
                    }
                    // The action names used here are the ones onSaveClick matches. The three
                    // OnClick callbacks below hand their saveBtn to onSaveClick.
                    insertAds(getApplicationContext(), PhotoShareNewActivity.this, "facebook");
                }
            case R.id.save_as_instagram:
                if (SystemClock.elapsedRealtime() - mLastClickTime >= 1000) {
                    mLastClickTime = SystemClock.elapsedRealtime();
                    if (progress != null) {
                        progress.setMessage("Please Wait...");
                        progress.show();
                    }
                    insertAds(getApplicationContext(), PhotoShareNewActivity.this, "instagram");
                }
            case R.id.save_as_other:
                if (SystemClock.elapsedRealtime() - mLastClickTime >= 1000) {
                    mLastClickTime = SystemClock.elapsedRealtime();
                    if (progress != null) {
                        progress.setMessage("Please Wait...");
                        progress.show();
                    }
                    insertAds(getApplicationContext(), PhotoShareNewActivity.this, "other");
                }
            case R.id.save_as_twitter:
                if (SystemClock.elapsedRealtime() - mLastClickTime >= 1000) {
                    mLastClickTime = SystemClock.elapsedRealtime();
                    if (progress != null) {
                        progress.setMessage("Please Wait...");
                        progress.show();
                    }
                    insertAds(getApplicationContext(), PhotoShareNewActivity.this, "twitter");
                }
            case R.id.save_as_wp:
                if (SystemClock.elapsedRealtime() - mLastClickTime >= 1000) {
                    mLastClickTime = SystemClock.elapsedRealtime();
                    if (progress != null) {
                        progress.setMessage("Please Wait...");
                        progress.show();
                    }
                    // "whatsapp", not the button's wp, because that is the name of onSaveClick's
                    // branch.
                    insertAds(getApplicationContext(), PhotoShareNewActivity.this, "whatsapp");
                }
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Sets up views and listeners and shows the rating dialog unless "uvs" is set. It then
        // loads the saved image, points sharePath at it, wires the share buttons and requests a
        // native ad.
        super.onCreate(bundle);
        setContentView(R.layout.activity_photo_share_new);
        // Created before any listener that shows it; the share and home handlers still check it
        // for null.
        progress = new ProgressDialog(this);
        this.mActivity = this;
        this.context = this;
        this.preferences = this.context.getSharedPreferences("uvsrateDialog", Context.MODE_PRIVATE);
        // A single editor kept for the smiley listener, which writes "uvs" through it.
        this.preferencesEditor = this.preferences.edit();
        this.txt_name = findViewById(R.id.txt_name);
        this.linear_views = findViewById(R.id.linear_views);
        this.img_back = findViewById(R.id.img_back);
        this.img_home = findViewById(R.id.img_home);
        this.img_view = findViewById(R.id.img_view);
        this.img_views = findViewById(R.id.img_views);
        this.img_views_views = findViewById(R.id.img_views_views);
        // The back arrow finishes at once, skipping the overlay check made in onBackPressed and
        // leaving exitReason unchanged.
        this.img_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                PhotoShareNewActivity.this.finish();
            }
        });
        this.img_view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Animation animation = AnimationUtils.loadAnimation(PhotoShareNewActivity.this.getApplicationContext(), R.anim.scale_zoom_out);
                // Glide shows the placeholder until the full image at sharePath is loaded.
                // onBackPressed hides the overlay again.
                Glide.with(PhotoShareNewActivity.this).load(GlobalState.sharePath).placeholder(R.drawable.picmix2).into(PhotoShareNewActivity.this.img_views);
                PhotoShareNewActivity.this.img_views_views.setVisibility(View.VISIBLE);
                PhotoShareNewActivity.this.img_views.startAnimation(animation);
            }
        });

        this.img_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same 1000 ms debounce and wait dialog as the share buttons. The "home"
                // action ends in onSaveClick's home branch once an ad callback passes it back.
                if (SystemClock.elapsedRealtime() - mLastClickTime >= 1000) {
                    mLastClickTime = SystemClock.elapsedRealtime();
                    if (progress != null) {
                        progress.setMessage("Please Wait...");
                        progress.show();

                    }
                    insertAds(getApplicationContext(), PhotoShareNewActivity.this, "home");
                }
            }
        });
        // Shows the path the collage was saved to, in brackets.
        this.txt_name.setText("(save to: " + GlobalState.savedImagePath + ")");
        // The rating dialog appears on every visit until the user picks a smiley, which sets "uvs".
        if (!this.preferences.getBoolean("uvs", false)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
            builder.setCancelable(true);
            View dialogView = getLayoutInflater().inflate(R.layout.dialog_finish_alert, null);
            builder.setView(dialogView);
            SmileRating smileRating = dialogView.findViewById(R.id.smile_rating);
            // This button only shows a toast and dismisses, without setting "uvs", so the dialog
            // appears again on the next visit.
            Button yesButton = dialogView.findViewById(R.id.btn_yes);
            final AlertDialog ratingDialog = builder.create();
            // A fully transparent colour: only the inflated dialog_finish_alert layout is drawn,
            // without the default dialog frame.
            ratingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            ratingDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
            dialogView.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Dismissing here also leaves "uvs" unset.
                    ratingDialog.dismiss();
                }
            });
            yesButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Toast.makeText(PhotoShareNewActivity.this.getApplicationContext(), "Please Select Above Options", Toast.LENGTH_SHORT).show();
                    ratingDialog.dismiss();
                }
            });
            smileRating.setOnSmileySelectionListener(new SmileRating.OnSmileySelectionListener() {
                public void onSmileySelected(int smiley, boolean reselected) {
                    // Once rated, the dialog no longer appears.
                    preferencesEditor.putBoolean("uvs", true).apply();
                    // A smiley value of 3 or more opens the store page when online; a lower value
                    // only dismisses. For 3 or more the dialog is not dismissed here, and when
                    // offline nothing further happens.
                    if (smiley >= 3) {
                        //when user like our app than rate us playstore
                        if (Glob.isOnline(PhotoShareNewActivity.this)) {
                            Uri uri = Uri.parse("market://details?id=" + PhotoShareNewActivity.this.getPackageName());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            // The store opens in its own task and is not kept in history.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                            try {
                                PhotoShareNewActivity.this.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                PhotoShareNewActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + PhotoShareNewActivity.this.getPackageName())));
                            }
                        }
                    } else {
                        //when user not like our app than close the dialog
                        ratingDialog.dismiss();
                    }
                }
            });
            ratingDialog.show();
        }
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(GlobalState.sharePath);
            // The preview loads savedImagePath. sharePath is then set to the same path, so later
            // shares, the delete and the overlay all act on the saved file.
            Glide.with(this).load(GlobalState.savedImagePath).placeholder(R.drawable.picmix2).into(this.img_view);
            GlobalState.sharePath = GlobalState.savedImagePath;
        } catch (Exception e) {
            e.getMessage();
        }
        this.save_as_facebook = findViewById(R.id.save_as_facebook);
        this.save_as_instagram = findViewById(R.id.save_as_instagram);
        this.save_as_twitter = findViewById(R.id.save_as_twitter);
        this.save_as_other = findViewById(R.id.save_as_other);
        this.save_as_wp = findViewById(R.id.save_as_wp);
        this.delate = findViewById(R.id.delate);
        // All six buttons go to this activity's onClick, which tells them apart by view id.
        this.save_as_facebook.setOnClickListener(this);
        this.save_as_instagram.setOnClickListener(this);
        this.save_as_twitter.setOnClickListener(this);
        this.save_as_other.setOnClickListener(this);
        this.save_as_wp.setOnClickListener(this);
        this.delate.setOnClickListener(this);
        this.layout_bottom = findViewById(R.id.layout_bottom);
        this.native_fad_container = findViewById(R.id.native_fad_container);
        this.nativeAdContainer = findViewById(R.id.native_gad_container);
        // The null check is needed because a switch on a null String throws NullPointerException.
        // "1" shows the Facebook container and "2" the Google one. "3" hides both but still
        // requests a Google ad. Any other value leaves both containers as laid out and requests
        // nothing.
        if (Glob.isOnline(this) && Glob.inner_native != null) {
            switch (Glob.inner_native) {
                case "1":
                    this.native_fad_container.setVisibility(View.VISIBLE);
                    this.nativeAdContainer.setVisibility(View.GONE);
                    if (Glob.isOnline(this)) {
                        nativead();
                        return;
                    }
                    // Reached only if the connection dropped between the outer check and this one;
                    // the bottom area is then hidden.
                    Toast.makeText(getApplicationContext(), "No Internet Conection Available", Toast.LENGTH_SHORT).show();
                    this.layout_bottom.setVisibility(View.GONE);
                    break;
                case "2":
                    this.native_fad_container.setVisibility(View.GONE);
                    this.nativeAdContainer.setVisibility(View.VISIBLE);
                    if (Glob.isOnline(this)) {
                        google_native_Large();
                        return;
                    }
                    Toast.makeText(getApplicationContext(), "No Internet Connection Available", Toast.LENGTH_SHORT).show();
                    this.layout_bottom.setVisibility(View.GONE);
                    break;
                case "3":
                    this.native_fad_container.setVisibility(View.GONE);
                    this.nativeAdContainer.setVisibility(View.GONE);
                    if (Glob.isOnline(this)) {
                        google_native_Large();
                    } else {
                        Toast.makeText(getApplicationContext(), "No Internet Conection Available", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }

    /**
     * Rotates through Glob.google_native_list. Each call uses the ID at
     * counter_google_Native_Large and then advances the counter, so each visit requests the next
     * ID. Example: with 3 IDs, counter 2 uses index 2 and becomes 3. The next call resets it to 0
     * and uses index 0.
     */
    private void google_native_Large() {
        // Resetting before the read keeps the index inside the list whenever the list has entries.
        if (Glob.counter_google_Native_Large >= Glob.google_native_list.size()) {
            Glob.counter_google_Native_Large = 0;
        }
        // An empty list means no request; so does a list of more than 16 IDs.
        if (Glob.google_native_list.size() > 0 && Glob.google_native_list.size() <= 16) {
            Log.d("TAG", "google_native_LargeAdCount: " + Glob.counter_google_Native_Large);
            Log.d("TAG", "google_native_LargeAdID: " + Glob.google_native_list.get(Glob.counter_google_Native_Large));
            AdLoader.Builder builder = new AdLoader.Builder(this, Glob.google_native_list.get(Glob.counter_google_Native_Large));
            // Advanced as soon as the builder exists, so a failed load still moves the next visit
            // on to the next ID.
            Glob.counter_google_Native_Large += 1;
            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    // Each loaded ad gets a freshly inflated google_native view, and
                    // removeAllViews keeps at most one ad in the container.
                    UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView) PhotoShareNewActivity.this.getLayoutInflater().inflate(R.layout.google_native, null);
                    PhotoShareNewActivity.this.populateUnifiedNativeAdView(unifiedNativeAd, unifiedNativeAdView);
                    PhotoShareNewActivity.this.nativeAdContainer.removeAllViews();
                    PhotoShareNewActivity.this.nativeAdContainer.addView(unifiedNativeAdView);
                }
            });
            builder.withAdListener(new AdListener() {
                // A failed load changes nothing, so the container keeps whatever it showed before.
                public void onAdFailedToLoad(int i) {
                }
            }).build().loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Uses the same rotation as google_native_Large, but over Glob.fb_Native_list and
     * counter_fb_Native, with the same 16 limit and reset at the list's size.
     */
    public void nativead() {
        // Same reset as in google_native_Large, so the get calls below stay inside the list.
        if (Glob.counter_fb_Native >= Glob.fb_Native_list.size()) {
            Glob.counter_fb_Native = 0;
        }
        if (Glob.fb_Native_list.size() > 0 && Glob.fb_Native_list.size() <= 16) {
            Log.d("TAG", "FBNativeAdCount: " + Glob.counter_fb_Native);
            Log.d("TAG", "FBNativeID: " + Glob.fb_Native_list.get(Glob.counter_fb_Native));
            this.nativeAd = new NativeAd(this, Glob.fb_Native_list.get(Glob.counter_fb_Native));
            this.nativeAd.setAdListener(new NativeAdListener() {
                public void onAdClicked(Ad ad) {
                }

                public void onLoggingImpression(Ad ad) {
                }

                public void onError(Ad ad, AdError adError) {
                }

                public void onMediaDownloaded(Ad ad) {
                }

                public void onAdLoaded(Ad ad) {
                    // Ignores a load callback for any ad other than the current this.nativeAd.
                    if (nativeAd != null && nativeAd == ad) {
                        // Clears an earlier view registration before registerViewForInteraction
                        // below registers the new views.
                        nativeAd.unregisterView();
                        // The container is passed for layout parameters with attachToRoot false,
                        // so the addView on the next line does the attaching.
                        adView = (LinearLayout) LayoutInflater.from(PhotoShareNewActivity.this).inflate(R.layout.native_ad, native_fad_container, false);
                        native_fad_container.addView(adView);
                        // Looked up through the activity, which finds it only because adView was
                        // added to the container on the line above.
                        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
                        AdOptionsView adOptionsView = new AdOptionsView(PhotoShareNewActivity.this, nativeAd, native_fad_container);
                        adChoicesContainer.removeAllViews();
                        adChoicesContainer.addView(adOptionsView, 0);
                        AdIconView adIconView = adView.findViewById(R.id.native_ad_icon);
                        TextView titleView = adView.findViewById(R.id.native_ad_title);
                        MediaView mediaView = adView.findViewById(R.id.native_ad_media);
                        TextView socialContextView = adView.findViewById(R.id.native_ad_social_context);
                        TextView bodyView = adView.findViewById(R.id.native_ad_body);
                        TextView sponsoredLabelView = adView.findViewById(R.id.native_ad_sponsored_label);
                        Button callToActionButton = adView.findViewById(R.id.native_ad_call_to_action);
                        titleView.setText(nativeAd.getAdvertiserName());
                        bodyView.setText(nativeAd.getAdBodyText());
                        socialContextView.setText(nativeAd.getAdSocialContext());
                        // INVISIBLE keeps the button's space in the layout when the ad has no call
                        // to action.
                        callToActionButton.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                        callToActionButton.setText(nativeAd.getAdCallToAction());
                        sponsoredLabelView.setText(nativeAd.getSponsoredTranslation());
                        // Only the title and the call-to-action button are registered as
                        // clickable; the other views are display only.
                        List<View> clickableViews = new ArrayList<>();
                        clickableViews.add(titleView);
                        clickableViews.add(callToActionButton);
                        nativeAd.registerViewForInteraction(adView, mediaView, adIconView, clickableViews);
                    }
                }
            });
            // Advanced before loadAd, so the next call uses the next ID whether or not this one
            // loads.
            Glob.counter_fb_Native += 1;
            this.nativeAd.loadAd();
        }
    }

    /**
     * Fills an inflated google_native view from a loaded ad. It shows the media view for video
     * content and the image view otherwise, binds the headline, body, call to action, icon, price
     * and store, and finally attaches the ad to the view.
     */
    private void populateUnifiedNativeAdView(UnifiedNativeAd unifiedNativeAd, UnifiedNativeAdView unifiedNativeAdView) {
        VideoController videoController = unifiedNativeAd.getVideoController();
        videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });
        com.google.android.gms.ads.formats.MediaView mediaView = unifiedNativeAdView.findViewById(R.id.ad_media);
        ImageView imageView = unifiedNativeAdView.findViewById(R.id.ad_image);
        // Only one of the media view and the image view stays visible; the other is set to GONE.
        if (videoController.hasVideoContent()) {
            unifiedNativeAdView.setMediaView(mediaView);
            imageView.setVisibility(View.GONE);
        } else {
            unifiedNativeAdView.setImageView(imageView);
            mediaView.setVisibility(View.GONE);
            List<com.google.android.gms.ads.formats.NativeAd.Image> images = unifiedNativeAd.getImages();
            // If the image list is empty, get(0) throws; the exception is caught and the image
            // view stays empty.
            try {
                imageView.setImageDrawable(images.get(0).getDrawable());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        unifiedNativeAdView.setHeadlineView(unifiedNativeAdView.findViewById(R.id.ad_headline));
        unifiedNativeAdView.setBodyView(unifiedNativeAdView.findViewById(R.id.ad_body));
        unifiedNativeAdView.setCallToActionView(unifiedNativeAdView.findViewById(R.id.ad_call_to_action));
        unifiedNativeAdView.setIconView(unifiedNativeAdView.findViewById(R.id.ad_app_icon));
        unifiedNativeAdView.setPriceView(unifiedNativeAdView.findViewById(R.id.ad_price));
        unifiedNativeAdView.setStoreView(unifiedNativeAdView.findViewById(R.id.ad_store));
        ((TextView) unifiedNativeAdView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
        ((TextView) unifiedNativeAdView.getBodyView()).setText(unifiedNativeAd.getBody());
        ((Button) unifiedNativeAdView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
        // A missing icon is removed with GONE, while a missing price or store uses INVISIBLE and
        // keeps its space.
        if (unifiedNativeAd.getIcon() == null) {
            unifiedNativeAdView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) unifiedNativeAdView.getIconView()).setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
            unifiedNativeAdView.getIconView().setVisibility(View.VISIBLE);
        }
        if (unifiedNativeAd.getPrice() == null) {
            unifiedNativeAdView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            unifiedNativeAdView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) unifiedNativeAdView.getPriceView()).setText(unifiedNativeAd.getPrice());
        }
        if (unifiedNativeAd.getStore() == null) {
            unifiedNativeAdView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            unifiedNativeAdView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) unifiedNativeAdView.getStoreView()).setText(unifiedNativeAd.getStore());
        }
        // Runs after every asset view is set and filled, so the ad is attached to a complete view.
        unifiedNativeAdView.setNativeAd(unifiedNativeAd);
    }

    @Override
    public void OnClickInterstitialDismissed(String saveBtn, String network) {
        // The dialog may already be hidden, so isShowing is checked before dismiss.
        if (progress != null && progress.isShowing()) {
            progress.dismiss();

        }
        //Interstitial priority: 1 = FB only, 2 = Google only, 3 = Startapp only
        switch (Glob.interstitial_priority) {
            case "1":
                onSaveClick(saveBtn);
                FacebookAd(getApplicationContext());
                break;
            case "2":
                onSaveClick(saveBtn);
                GoogleAd(getApplicationContext());
                break;
            case "3":
                onSaveClick(saveBtn);
                StartAppAd.showAd(this);
                break;

            case "4":
                //Google or Facebook
                switch (network) {
                    case "fb":
                        onSaveClick(saveBtn);
                        FacebookAd(getApplicationContext());
                        break;
                    case "google":
                        onSaveClick(saveBtn);
                        GoogleAd(getApplicationContext());
                        break;
                }

                break;
            case "5":
                //Google or Startapp
                switch (network) {
                    case "google":
                        onSaveClick(saveBtn);
                        GoogleAd(getApplicationContext());
                        break;
                    case "startapp":
                        onSaveClick(saveBtn);
                        StartAppAd.showAd(this);
                        break;
                }
                break;
            case "6":
                //Facebook or Startapp
                switch (network) {
                    case "fb":
                        onSaveClick(saveBtn);
                        FacebookAd(getApplicationContext());
                        break;
                    case "startapp":
                        onSaveClick(saveBtn);
                        StartAppAd.showAd(this);
                        break;
                }

                break;
            // "0" accepts any of the three networks, each paired with its own helper.
            case "0":
                switch (network) {
                    case "fb":
                        onSaveClick(saveBtn);
                        FacebookAd(getApplicationContext());
                        break;
                    case "google":
                        onSaveClick(saveBtn);
                        GoogleAd(getApplicationContext());
                        break;
                    case "startapp":
                        onSaveClick(saveBtn);
                        StartAppAd.showAd(this);
                        break;
                }
                break;
        }
    }
    @Override
    public void OnClickAdsUnload(String saveBtn, String network) {
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
        //Interstitial priority: 1 = FB only, 2 = Google only, 3 = Startapp only
        switch (Glob.interstitial_priority) {
            case "1":
                onSaveClick(saveBtn);
                FacebookAd(getApplicationContext());
                break;
            case "2":
                onSaveClick(saveBtn);
                GoogleAd(getApplicationContext());
                break;
            case "3":
                onSaveClick(saveBtn);
                StartAppAd.showAd(this);
                break;

            case "4":
                //Google or Facebook
                switch (network) {
                    case "fb":
                        onSaveClick(saveBtn);
                        FacebookAd(getApplicationContext());
                        break;
                    case "google":
                        onSaveClick(saveBtn);
                        GoogleAd(getApplicationContext());
                        break;
                }

                break;
            case "5":
                //Google or Startapp
                switch (network) {
                    case "google":
                        onSaveClick(saveBtn);
                        GoogleAd(getApplicationContext());
                        break;
                    case "startapp":
                        onSaveClick(saveBtn);
                        StartAppAd.showAd(this);
                        break;
                }
                break;
            case "6":
                //Facebook or Startapp
                switch (network) {
                    case "fb":
                        onSaveClick(saveBtn);
                        FacebookAd(getApplicationContext());
                        break;
                    case "startapp":
                        onSaveClick(saveBtn);
                        StartAppAd.showAd(this);
                        break;
                }

                break;
            case "0":
                switch (network) {
                    case "fb":
                        onSaveClick(saveBtn);
                        FacebookAd(getApplicationContext());
                        break;
                    case "google":
                        onSaveClick(saveBtn);
                        GoogleAd(getApplicationContext());
                        break;
                    case "startapp":
                        onSaveClick(saveBtn);
                        StartAppAd.showAd(this);
                        break;
                }
                break;
        }
    }
    @Override
    public void OnClickNoInternet(String saveBtn) {
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
        onSaveClick(saveBtn);
    }
}
