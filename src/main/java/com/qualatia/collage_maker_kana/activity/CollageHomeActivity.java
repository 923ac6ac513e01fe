/*
 * Runs the app's home screen. It asks for storage and camera permissions, fetches a sticker
 * category list from a web service when a network is up, and shows the categories in a vertical
 * RecyclerView through StoreAdapter. Taps on the drawer, collage, creation and store-item controls
 * share one 1000 ms debounce, show a wait dialog and pass a tag to insertAds. The listener
 * callbacks later read that tag, close the dialog and start the matching screen, picking a
 * follow-up ad call from Glob.interstitial_priority and the network name. Pressing back opens a
 * star-rating dialog in which high ratings lead to the store listing.
 */
package com.qualatia.collage_maker_kana.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.multidex.MultiDex;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.gson.Gson;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.qualatia.collage_maker_kana.Glob;
import com.qualatia.collage_maker_kana.R;
import com.qualatia.collage_maker_kana.adapter.StoreAdapter;
import com.qualatia.collage_maker_kana.base.BaseActivity;
import com.qualatia.collage_maker_kana.extra.GlobalState;
import com.qualatia.collage_maker_kana.interfaces.OnClickAdsListner;
import com.qualatia.collage_maker_kana.model.Datum;
import com.qualatia.collage_maker_kana.model.Sticker;
import com.qualatia.collage_maker_kana.model.StickerList;
import com.qualatia.collage_maker_kana.webservice.WebCallType;
import com.qualatia.collage_maker_kana.webservice.WebRequest;
import com.qualatia.collage_maker_kana.webservice.WebResponseListener;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance handles the sticker-list reply, taps on StoreAdapter rows and the ad-step
 * callbacks. The three flows meet through shared fields such as datumList, stickerStore, progress
 * and mLastClickTime, so a change to one flow must keep those fields consistent for the others.
 */
public class CollageHomeActivity extends BaseActivity implements WebResponseListener, StoreAdapter.OnStoreClick, OnClickAdsListner {

    /**
     * Decides what the rating button does: true opens the store listing and false shows a
     * thank-you toast. It starts true; stars one to three clear it and stars four and five set it.
     */
    boolean rating = true;
    /**
     * Set to true each time onBackPressed builds the rating dialog.
     */
    boolean showRating = false;
    /**
     * Becomes true only when the report says all three requested permissions were granted. A later
     * report with a denial does not set it back to false.
     */
    boolean areAllPermissionsGranted = false;
    /**
     * Bound in onCreate; its layout manager and adapter are attached only when a successful
     * sticker reply arrives.
     */
    public RecyclerView recycler_store;
    public ImageView img_drawer, img_pro, img_collage_list, img_magazine_list;
    WebRequest webRequest;
    Gson gson;
    String path;
    /**
     * Category rows from the last successful sticker reply. It stays null until that reply
     * arrives, and onStoreItemClick checks for null before reading a position.
     */
    List<Datum> datumList;
    /**
     * Built anew on each successful reply; onResume refreshes it only once it exists.
     */
    StoreAdapter storeAdapter;
    public Context context;
    public LinearLayout liner_2;
    public Dialog dialog;
    /**
     * Spinner shown while the list loads; it is hidden when the device is offline at start, on a
     * request error, on a parse error and on a status "1" reply.
     */
    SpinKitView loadding;
    public FrameLayout frame_exit;
    public RelativeLayout relative_layout;
    String language;
    /**
     * The activity itself, used as the context for every screen intent built in the ad callbacks.
     */
    private Activity mActivity;
    /**
     * Wait dialog shown before each ad step and closed by whichever of the three listener
     * callbacks answers it.
     */
    private ProgressDialog progress;
    /**
     * Intent for the tapped sticker category. It is kept in a field because the ad callback that
     * launches it runs after onStoreItemClick has returned.
     */
    Intent stickerStore;
    /**
     * Elapsed-realtime stamp of the last accepted tap, shared by every debounced control, so a tap
     * on one button also blocks the others for 1000 ms. Example: an accepted tap at 5000 ms blocks
     * a tap at 5600 ms, and a tap at 6000 ms passes because 1000 is not below 1000.
     */
    private long mLastClickTime = 0;

    /**
     * Endpoint for the sticker category list; init requests it and onResponse parses the reply.
     */
    String weburl = "http://services.example/collage_maker_qualatia/sticker_qualatia_material";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installs the secondary dex files so that classes packed in them can load during the rest
        // of the setup.
        MultiDex.install(this);
        setContentView(R.layout.activity_collage_home);

        mActivity = this;
        // Assigned only here, so the null checks before each show pass once onCreate has run.
        progress = new ProgressDialog(this);
        // Web client used by init; the reply goes to the listener passed with each request, which
        // here is this activity.
        webRequest = new WebRequest(this);
        gson = new Gson();
        // Absolute path of the app's private files directory.
        path = CollageHomeActivity.this.getFilesDir().getAbsolutePath();
        context = this;
        // Must be bound before init runs, because onResponse and onError both change its
        // visibility.
        loadding = findViewById(R.id.loadding);

        FrameLayout layout = findViewById(R.id.frame_exit);
        // Exit container from the layout; only the button inside it gets a listener here.
        relative_layout = findViewById(R.id.exitLayout);

        // The exit button finishes the activity directly and skips the rating dialog that
        // onBackPressed shows.
        LinearLayout btnexit = findViewById(R.id.btnexit);
        btnexit.setOnClickListener(v -> finish());

        // Language code of the locale in the current resource configuration.
        language = getResources().getConfiguration().locale.getLanguage();

        // Starts the Dexter check for all three permissions before the views are wired; the
        // outcome reaches CollagePermissionListener.
        checkPermission();
        // See more opens StoreActivity at once, with no debounce, wait dialog or ad step.
        findViewById(R.id.txt_see_more).setOnClickListener(view -> {
            Intent intent = new Intent(CollageHomeActivity.this, StoreActivity.class);
            startActivity(intent);
        });
        // The views below are bound before the offline branch and the listeners that use them.
        img_drawer = findViewById(R.id.img_drawer);
        img_pro = findViewById(R.id.img_pro);
        recycler_store = findViewById(R.id.recycler_store);
        // Promises that the list's own size does not depend on its rows, so RecyclerView can skip
        // re-measuring itself when rows change.
        recycler_store.setHasFixedSize(true);
        // Offline at start: init will send no request, so the spinner is hidden here and a dialog
        // stands in for the list.
        if (!isOnline(this)) {
            loadding.setVisibility(View.GONE);
            // A local dialog, separate from the dialog field, styled with UserDialog and shown
            // without a title bar.
            Dialog dialog = new Dialog(this, R.style.UserDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Not cancelable, so back and outside taps leave it up; only the img_views tap below
            // closes it.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog_internet);
            ImageView img_views = dialog.findViewById(R.id.img_views);
            img_views.setOnClickListener(v -> dialog.dismiss());
            // Checks connectivity a second time just before showing the dialog.
            if (!isOnline(this)) {
                dialog.show();
            }
            // Makes the window background transparent so only the dialog layout's own drawing
            // shows; this runs after show, on the same window.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        ((AnimationDrawable) img_pro.getDrawable()).start();
        isOnline(this);

        // Debounced drawer tap: it shows the wait dialog and passes the "drawer" tag to insertAds,
        // and the ad callbacks switch on that tag to open SettingActivity.
        img_drawer.setOnClickListener(v -> {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            // The stamp is taken only for accepted taps, so a stream of rapid taps cannot keep
            // pushing the window forward.
            mLastClickTime = SystemClock.elapsedRealtime();

            if (progress != null) {
                progress.setMessage("Please Wait...");
                progress.show();
            }
            // The application context and the activity are both passed, together with the tag that
            // every ad callback matches in its outer switch.
            insertAds(getApplicationContext(), CollageHomeActivity.this, "drawer");
        });

        // Same flow for the collage list; the "collage" tag leads to CollageDataShowActivity.
        findViewById(R.id.img_collage_list).setOnClickListener(v -> {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();

            if (progress != null) {
                progress.setMessage("Please Wait...");
                progress.show();
            }
            insertAds(getApplicationContext(), CollageHomeActivity.this, "collage");
        });
        // The magazine button only shows a toast, with no debounce and no ad step.
        findViewById(R.id.img_magazine_list).setOnClickListener(v -> {
            Toast.makeText(getApplicationContext(), "Coming Soon", Toast.LENGTH_SHORT).show();
        });
        // Same flow for saved creations; the "creation" tag leads to PhotoMyCreationActivity.
        findViewById(R.id.img_creation).setOnClickListener(v -> {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();

            if (progress != null) {
                progress.setMessage("Please Wait...");
                progress.show();
            }
            insertAds(getApplicationContext(), CollageHomeActivity.this, "creation");
        });
        // Sends the list request last, after loadding and recycler_store are bound, because the
        // reply handlers touch both views.
        init();
    }

    /**
     * Requests the sticker list only when online. Offline, nothing is sent and the spinner was
     * already hidden above.
     */
    public void init() {
        if (isOnline(this)) {
            // GET_STICKER_LIST tags the call so onResponse knows which parse to run, and this
            // activity is the listener that receives the reply.
            webRequest.GET_METHOD(weburl, this, "", WebCallType.GET_STICKER_LIST, true);
        }
    }

    /**
     * Static, so it needs only a context. It returns true when an active network exists and
     * reports connected; with no active network getActiveNetworkInfo gives null and the result is
     * false.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    /**
     * Requests write storage, read storage and camera together; the result goes to a new
     * CollagePermissionListener.
     */
    public final void checkPermission() {
        Dexter.withActivity(CollageHomeActivity.this).withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA).withListener(new CollagePermissionListener()).check();
    }

    /**
     * Any request failure only hides the spinner; no message is shown and the list stays as it
     * was.
     */
    @Override
    public void onError(String error) {
        loadding.setVisibility(View.GONE);
    }

    /**
     * Ignores null replies and other call types. Only a sticker-list reply whose status is "1"
     * fills the list and publishes it to GlobalState.
     */
    @Override
    public void onResponse(Object response, WebCallType webCallType) {
        if (response != null) {
            if (webCallType == WebCallType.GET_STICKER_LIST) {
                try {
                    // Parses the body as a plain JSON object only to read status before the full
                    // Gson mapping.
                    JSONObject jObj = new JSONObject(response.toString());
                    // getString throws JSONException when "status" is missing. The exception is
                    // caught below, which hides the spinner and leaves the list unset.
                    String status = jObj.getString("status");

                    // Writes the raw body to standard output.
                    System.out.println("Response: " + response.toString());

                    // Any status other than "1" leaves the spinner showing and the list unchanged.
                    if (status.equals("1")) {
                        loadding.setVisibility(View.GONE);
                        // Maps the same body onto StickerList; its data array becomes the category
                        // rows.
                        StickerList stickerList = gson.fromJson(response.toString(), StickerList.class);
                        // The shared static list is replaced instead of appended to, so a second
                        // successful reply does not double the entries.
                        GlobalState.globalStickerList = new ArrayList<>();
                        datumList = stickerList.getData();
                        // Copies the rows into the shared list, while datumList keeps the list
                        // object the adapter reads.
                        GlobalState.globalStickerList.addAll(datumList);
                        // A vertical, non-reversed layout manager is attached on each successful
                        // reply instead of once in onCreate.
                        recycler_store.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                        // The activity goes in as both of the first two arguments. It implements
                        // StoreAdapter.OnStoreClick, whose onStoreItemClick receives the tapped
                        // position.
                        storeAdapter = new StoreAdapter(this, this, datumList, false);
                        recycler_store.setAdapter(storeAdapter);

                    }
                } catch (JSONException e) {
                    // Prints the stack trace only; the user sees no message.
                    e.printStackTrace();
                    loadding.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Uses the same 1000 ms debounce as the home buttons. The intent is built before the ad step,
     * whose callback may come at once, and still rebuilt when a tap is dropped; only the wait
     * dialog and the ad step are skipped.
     */
    @Override
    public void onStoreItemClick(int position) {
        // Built before the debounce check, so even a dropped tap replaces the intent that a
        // pending ad callback will launch. The screen that opens is therefore the last row tapped.
        stickerStore = new Intent(CollageHomeActivity.this, StickerStoreActiviry.class);

        // Without a loaded list the intent carries no extras, but the ad callbacks can still
        // launch it.
        if (datumList != null) {
            // The position indexes datumList directly, so it must come from the adapter built over
            // this same list.
            String cateName = datumList.get(position).getCategoryName();
            List<Sticker> stickerList = datumList.get(position).getStickers();
            stickerStore.putExtra("title", cateName);
            // toString turns the category image URL value into the string extra stored under
            // "titleImage".
            stickerStore.putExtra("titleImage", datumList.get(position).getCategoryImgUrl().toString());
            // The cast needs getStickers to return an ArrayList whose elements are Parcelable. The
            // receiving screen has to read the same "StickerList" key.
            stickerStore.putParcelableArrayListExtra("StickerList", (ArrayList<? extends Parcelable>) stickerList);
        }
        // Uses >= so this check mirrors the early return on < 1000 in the button listeners.
        if (SystemClock.elapsedRealtime() - mLastClickTime >= 1000) {
            mLastClickTime = SystemClock.elapsedRealtime();

            // Shown before the ad step; each of the three callbacks closes it when it answers.
            if (progress != null) {
                progress.setMessage("Please Wait...");
                progress.show();
            }
            // The "stickerClick" tag makes the callbacks launch stickerStore, which is already set
            // at this point.
            insertAds(getApplicationContext(), CollageHomeActivity.this, "stickerClick");
        }
    }

    /**
     * Runs when an interstitial closes. It closes the wait dialog, then picks the destination from
     * the from tag and the follow-up ad call from Glob.interstitial_priority and network. Every
     * branch starts the screen before making its ad call. OnClickAdsUnload holds the same table,
     * so a change here must be copied there.
     */
    @Override
    public void OnClickInterstitialDismissed(String from, String network) {
        // Dismisses only a dialog that is showing, so a repeated callback does nothing here.
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }

        // A from tag matching no case only closes the dialog.
        switch (from) {

            case "drawer":
                // Priorities "1", "2" and "3" each fix one ad call. Priorities "4", "5", "6" and
                // "0" choose by the network argument among a subset: "4" allows fb or google, "5"
                // google or startapp, "6" startapp or fb, and "0" any of the three. If either
                // value matches no case, no screen starts and only the wait dialog closes.
                switch (Glob.interstitial_priority) {
                    case "1":
                        startActivity(new Intent(mActivity, SettingActivity.class));
                        FacebookAd(getApplicationContext());
                        break;
                    case "2":
                        startActivity(new Intent(mActivity, SettingActivity.class));
                        GoogleAd(getApplicationContext());
                        break;
                    case "3":
                        startActivity(new Intent(mActivity, SettingActivity.class));
                        StartAppAd.showAd(this);
                        break;
                    case "4":
                        switch (network) {
                            case "fb":
                                startActivity(new Intent(mActivity, SettingActivity.class));
                                FacebookAd(getApplicationContext());
                                break;
                            case "google":
                                startActivity(new Intent(mActivity, SettingActivity.class));
                                GoogleAd(getApplicationContext());
                                break;
                        }
                        break;
                    case "5":
                        switch (network) {
                            case "google":
                                startActivity(new Intent(mActivity, SettingActivity.class));
                                GoogleAd(getApplicationContext());
                                break;
                            case "startapp":
                                startActivity(new Intent(mActivity, SettingActivity.class));
                                StartAppAd.showAd(this);
                                break;
                        }
                        break;
                    case "6":
                        switch (network) {
                            case "startapp":
                                startActivity(new Intent(mActivity, SettingActivity.class));
                                StartAppAd.showAd(this);
                                break;
                            case "fb":
                                startActivity(new Intent(mActivity, SettingActivity.class));
                                FacebookAd(getApplicationContext());
                                break;
                        }
                        break;
                    // Priority "0" is the only one whose inner switch lists all three network
                    // names.
                    case "0":
                        switch (network) {
                            case "fb":
                                startActivity(new Intent(mActivity, SettingActivity.class));
                                FacebookAd(getApplicationContext());
                                break;
                            case "google":
                                startActivity(new Intent(mActivity, SettingActivity.class));
                                GoogleAd(getApplicationContext());
                                break;
                            case "startapp":
                                startActivity(new Intent(mActivity, SettingActivity.class));
                                StartAppAd.showAd(this);
                                break;
                        }
                        break;
                }
                break;
            // Same priority and network rules as the drawer branch, with CollageDataShowActivity
            // as the target. Example: priority "5" with network "fb" matches neither inner case
            // and nothing opens, while priority "0" with "google" opens the screen and then calls
            // GoogleAd.
            case "collage":
                switch (Glob.interstitial_priority) {
                    // Priorities "1" to "3" ignore the network argument and always make their
                    // fixed ad call.
                    case "1":
                        startActivity(new Intent(mActivity, CollageDataShowActivity.class));
                        FacebookAd(getApplicationContext());
                        break;
                    case "2":
                        startActivity(new Intent(mActivity, CollageDataShowActivity.class));
                        GoogleAd(getApplicationContext());
                        break;
                    case "3":
                        startActivity(new Intent(mActivity, CollageDataShowActivity.class));
                        StartAppAd.showAd(this);
                        break;
                    case "4":
                        switch (network) {
                            case "fb":
                                startActivity(new Intent(mActivity, CollageDataShowActivity.class));
                                FacebookAd(getApplicationContext());
                                break;
                            case "google":
                                startActivity(new Intent(mActivity, CollageDataShowActivity.class));
                                GoogleAd(getApplicationContext());
                                break;
                        }
                        break;
                    case "5":
                        switch (network) {
                            case "google":
                                startActivity(new Intent(mActivity, CollageDataShowActivity.class));
                                GoogleAd(getApplicationContext());
                                break;
                            case "startapp":
                                startActivity(new Intent(mActivity, CollageDataShowActivity.class));
                                StartAppAd.showAd(this);
                                break;
                        }
                        break;
                    case "6":
                        switch (network) {
                            case "startapp":
                                startActivity(new Intent(mActivity, CollageDataShowActivity.class));
                                StartAppAd.showAd(this);
                                break;
                            case "fb":
                                startActivity(new Intent(mActivity, CollageDataShowActivity.class));
                                FacebookAd(getApplicationContext());
                                break;
                        }
                        break;
                    case "0":
                        switch (network) {
                            case "fb":
                                startActivity(new Intent(mActivity, CollageDataShowActivity.class));
                                FacebookAd(getApplicationContext());
                                break;
                            case "google":
                                startActivity(new Intent(mActivity, CollageDataShowActivity.class));
                                GoogleAd(getApplicationContext());
                                break;
                            case "startapp":
                                startActivity(new Intent(mActivity, CollageDataShowActivity.class));
                                StartAppAd.showAd(this);
                                break;
                        }
                }
                break;
            // Same rules again, opening PhotoMyCreationActivity.
            case "creation":
                switch (Glob.interstitial_priority) {
                    case "1":
                        startActivity(new Intent(mActivity, PhotoMyCreationActivity.class));
                        FacebookAd(getApplicationContext());
                        break;
                    case "2":
                        startActivity(new Intent(mActivity, PhotoMyCreationActivity.class));
                        GoogleAd(getApplicationContext());
                        break;
                    case "3":
                        startActivity(new Intent(mActivity, PhotoMyCreationActivity.class));
                        StartAppAd.showAd(this);
                        break;
                    case "4":
                        switch (network) {
                            case "fb":
                                startActivity(new Intent(mActivity, PhotoMyCreationActivity.class));
                                FacebookAd(getApplicationContext());
                                break;
                            case "google":
                                startActivity(new Intent(mActivity, PhotoMyCreationActivity.class));
                                GoogleAd(getApplicationContext());
                                break;
                        }
                        break;
                    case "5":
                        switch (network) {
                            case "google":
                                startActivity(new Intent(mActivity, PhotoMyCreationActivity.class));
                                GoogleAd(getApplicationContext());
                                break;
                            case "startapp":
                                startActivity(new Intent(mActivity, PhotoMyCreationActivity.class));
                                StartAppAd.showAd(this);
                                break;
                        }
                        break;
                    case "6":
                        switch (network) {
                            case "startapp":
                                startActivity(new Intent(mActivity, PhotoMyCreationActivity.class));
                                StartAppAd.showAd(this);
                                break;
                            case "fb":
                                startActivity(new Intent(mActivity, PhotoMyCreationActivity.class));
                                FacebookAd(getApplicationContext());
                                break;
                        }
                        break;
                    case "0":
                        switch (network) {
                            case "fb":
                                startActivity(new Intent(mActivity, PhotoMyCreationActivity.class));
                                FacebookAd(getApplicationContext());
                                break;
                            case "google":
                                startActivity(new Intent(mActivity, PhotoMyCreationActivity.class));
                                GoogleAd(getApplicationContext());
                                break;
                            case "startapp":
                                startActivity(new Intent(mActivity, PhotoMyCreationActivity.class));
                                StartAppAd.showAd(this);
                                break;
                        }
                        break;
                }
                break;
            // Launches the intent prepared in onStoreItemClick. That method sets the intent before
            // it passes the "stickerClick" tag to insertAds, so the field is filled whenever this
            // branch runs.
            case "stickerClick":
                switch (Glob.interstitial_priority) {
                    // The same field is started in every branch; starting it twice in a row would
                    // open two store screens for the same category.
                    case "1":
                        startActivity(stickerStore);
                        FacebookAd(getApplicationContext());
                        break;
                    case "2":
                        startActivity(stickerStore);
                        GoogleAd(getApplicationContext());
                        break;
                    case "3":
                        startActivity(stickerStore);
                        StartAppAd.showAd(this);
                        break;
                    case "4":
                        switch (network) {
                            case "fb":
                                startActivity(stickerStore);
                                FacebookAd(getApplicationContext());
                                break;
                            case "google":
                                startActivity(stickerStore);
                                GoogleAd(getApplicationContext());
                                break;
                        }
                        break;
                    case "5":
                        switch (network) {
                            case "google":
                                startActivity(stickerStore);
                                GoogleAd(getApplicationContext());
                                break;
                            case "startapp":
                                startActivity(stickerStore);
                                StartAppAd.showAd(this);
                                break;
                        }
                        break;
                    case "6":
                        switch (network) {
                            case "startapp":
                                startActivity(stickerStore);
                                StartAppAd.showAd(this);
                                break;
                            case "fb":
                                startActivity(stickerStore);
                                FacebookAd(getApplicationContext());
                                break;
                        }
                        break;
                    case "0":
                        switch (network) {
                            case "fb":
                                startActivity(stickerStore);
                                FacebookAd(getApplicationContext());
                                break;
                            case "google":
                                startActivity(stickerStore);
                                GoogleAd(getApplicationContext());
                                break;
                            case "startapp":
                                startActivity(stickerStore);
                                StartAppAd.showAd(this);
                                break;
                        }
                }
                break;
        }
    }

    /**
     * Second outcome of the ad step. After closing the wait dialog it follows exactly the table in
     * OnClickInterstitialDismissed, so the user still reaches the chosen screen and the same
     * follow-up ad call is made.
     */
    @Override
    public void OnClickAdsUnload(String from, String network) {
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }

        switch (from) {

            // Example: with priority "4", network "google" opens SettingActivity and then calls
            // GoogleAd, while "startapp" opens nothing.
            case "drawer":
                switch (Glob.interstitial_priority) {
                    case "1":
                        startActivity(new Intent(mActivity, SettingActivity.class));
                        FacebookAd(getApplicationContext());
                        break;
                    case "2":
                        startActivity(new Intent(mActivity, SettingActivity.class));
                        GoogleAd(getApplicationContext());
                        break;
                    case "3":
                        startActivity(new Intent(mActivity, SettingActivity.class));
                        StartAppAd.showAd(this);
                        break;
                    case "4":
                        switch (network) {
                            case "fb":
                                startActivity(new Intent(mActivity, SettingActivity.class));
                                FacebookAd(getApplicationContext());
                                break;
                            case "google":
                                startActivity(new Intent(mActivity, SettingActivity.class));
                                GoogleAd(getApplicationContext());
                                break;
                        }
                        break;
                    case "5":
                        switch (network) {
                            case "google":
                                startActivity(new Intent(mActivity, SettingActivity.class));
                                GoogleAd(getApplicationContext());
                                break;
                            case "startapp":
                                startActivity(new Intent(mActivity, SettingActivity.class));
                                StartAppAd.showAd(this);
                                break;
                        }
                        break;
                    case "6":
                        switch (network) {
                            case "startapp":
                                startActivity(new Intent(mActivity, SettingActivity.class));
                                StartAppAd.showAd(this);
                                break;
                            case "fb":
                                startActivity(new Intent(mActivity, SettingActivity.class));
                                FacebookAd(getApplicationContext());
                                break;
                        }
                        break;
                    case "0":
                        // Accepts fb, google or startapp; any other network string opens nothing.
                        switch (network) {
                            case "fb":
                                startActivity(new Intent(mActivity, SettingActivity.class));
                                FacebookAd(getApplicationContext());
                                break;
                            case "google":
                                startActivity(new Intent(mActivity, SettingActivity.class));
                                GoogleAd(getApplicationContext());
                                break;
                            case "startapp":
                                startActivity(new Intent(mActivity, SettingActivity.class));
                                StartAppAd.showAd(this);
                                break;
                        }
                        break;
                }
                break;
            // Same table for the collage tag, opening CollageDataShowActivity.
            case "collage":
                switch (Glob.interstitial_priority) {
                    case "1":
                        startActivity(new Intent(mActivity, CollageDataShowActivity.class));
                        FacebookAd(getApplicationContext());
                        break;
                    case "2":
                        startActivity(new Intent(mActivity, CollageDataShowActivity.class));
                        GoogleAd(getApplicationContext());
                        break;
                    case "3":
                        startActivity(new Intent(mActivity, CollageDataShowActivity.class));
                        StartAppAd.showAd(this);
                        break;
                    case "4":
                        switch (network) {
                            case "fb":
                                startActivity(new Intent(mActivity, CollageDataShowActivity.class));
                                FacebookAd(getApplicationContext());
                                break;
                            case "google":
                                startActivity(new Intent(mActivity, CollageDataShowActivity.class));
                                GoogleAd(getApplicationContext());
                                break;
                        }
                        break;
                    case "5":
                        switch (network) {
                            case "google":
                                startActivity(new Intent(mActivity, CollageDataShowActivity.class));
                                GoogleAd(getApplicationContext());
                                break;
                            case "startapp":
                                startActivity(new Intent(mActivity, CollageDataShowActivity.class));
                                StartAppAd.showAd(this);
                                break;
                        }
                        break;
                    case "6":
                        switch (network) {
                            case "startapp":
                                startActivity(new Intent(mActivity, CollageDataShowActivity.class));
                                StartAppAd.showAd(this);
                                break;
                            case "fb":
                                startActivity(new Intent(mActivity, CollageDataShowActivity.class));
                                FacebookAd(getApplicationContext());
                                break;
                        }
                        break;
                    case "0":
                        switch (network) {
                            case "fb":
                                startActivity(new Intent(mActivity, CollageDataShowActivity.class));
                                FacebookAd(getApplicationContext());
                                break;
                            case "google":
                                startActivity(new Intent(mActivity, CollageDataShowActivity.class));
                                GoogleAd(getApplicationContext());
                                break;
                            case "startapp":
                                startActivity(new Intent(mActivity, CollageDataShowActivity.class));
                                StartAppAd.showAd(this);
                                break;
                        }
                }
                break;
            // Same table for the creation tag, opening PhotoMyCreationActivity.
            case "creation":
                switch (Glob.interstitial_priority) {
                    case "1":
                        startActivity(new Intent(mActivity, PhotoMyCreationActivity.class));
                        FacebookAd(getApplicationContext());
                        break;
                    case "2":
                        startActivity(new Intent(mActivity, PhotoMyCreationActivity.class));
                        GoogleAd(getApplicationContext());
                        break;
                    case "3":
                        startActivity(new Intent(mActivity, PhotoMyCreationActivity.class));
                        StartAppAd.showAd(this);
                        break;
                    case "4":
                        switch (network) {
                            case "fb":
                                startActivity(new Intent(mActivity, PhotoMyCreationActivity.class));
                                FacebookAd(getApplicationContext());
                                break;
                            case "google":
                                startActivity(new Intent(mActivity, PhotoMyCreationActivity.class));
                                GoogleAd(getApplicationContext());
                                break;
                        }
                        break;
                    case "5":
                        switch (network) {
                            case "google":
                                startActivity(new Intent(mActivity, PhotoMyCreationActivity.class));
                                GoogleAd(getApplicationContext());
                                break;
                            case "startapp":
                                startActivity(new Intent(mActivity, PhotoMyCreationActivity.class));
                                StartAppAd.showAd(this);
                                break;
                        }
                        break;
                    case "6":
                        switch (network) {
                            case "startapp":
                                startActivity(new Intent(mActivity, PhotoMyCreationActivity.class));
                                StartAppAd.showAd(this);
                                break;
                            case "fb":
                                startActivity(new Intent(mActivity, PhotoMyCreationActivity.class));
                                FacebookAd(getApplicationContext());
                                break;
                        }
                        break;
                    case "0":
                        switch (network) {
                            case "fb":
                                startActivity(new Intent(mActivity, PhotoMyCreationActivity.class));
                                FacebookAd(getApplicationContext());
                                break;
                            case "google":
                                startActivity(new Intent(mActivity, PhotoMyCreationActivity.class));
                                GoogleAd(getApplicationContext());
                                break;
                            case "startapp":
                                startActivity(new Intent(mActivity, PhotoMyCreationActivity.class));
                                StartAppAd.showAd(this);
                                break;
                        }
                        break;
                }
                break;
            // Same table for a store-row tap, launching the stickerStore intent built in
            // onStoreItemClick.
            case "stickerClick":
                switch (Glob.interstitial_priority) {
                    case "1":
                        startActivity(stickerStore);
                        FacebookAd(getApplicationContext());
                        break;
                    case "2":
                        startActivity(stickerStore);
                        GoogleAd(getApplicationContext());
                        break;
                    case "3":
                        startActivity(stickerStore);
                        StartAppAd.showAd(this);
                        break;
                    case "4":
                        switch (network) {
                            case "fb":
                                startActivity(stickerStore);
                                FacebookAd(getApplicationContext());
                                break;
                            case "google":
                                startActivity(stickerStore);
                                GoogleAd(getApplicationContext());
                                break;
                        }
                        break;
                    case "5":
                        switch (network) {
                            case "google":
                                startActivity(stickerStore);
                                GoogleAd(getApplicationContext());
                                break;
                            case "startapp":
                                startActivity(stickerStore);
                                StartAppAd.showAd(this);
                                break;
                        }
                        break;
                    case "6":
                        switch (network) {
                            case "startapp":
                                startActivity(stickerStore);
                                StartAppAd.showAd(this);
                                break;
                            case "fb":
                                startActivity(stickerStore);
                                FacebookAd(getApplicationContext());
                                break;
                        }
                        break;
                    case "0":
                        switch (network) {
                            case "fb":
                                startActivity(stickerStore);
                                FacebookAd(getApplicationContext());
                                break;
                            case "google":
                                startActivity(stickerStore);
                                GoogleAd(getApplicationContext());
                                break;
                            case "startapp":
                                startActivity(stickerStore);
                                StartAppAd.showAd(this);
                                break;
                        }
                }
                break;
        }
    }

    /**
     * Offline outcome of the ad step. The wait dialog closes and the destination opens directly,
     * with no priority check and no follow-up ad call.
     */
    @Override
    public void OnClickNoInternet(String from) {
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }

        // Uses the same four tags as the ad callbacks; an unknown tag only closes the dialog.
        switch (from) {

            case "drawer":
                startActivity(new Intent(mActivity, SettingActivity.class));
                break;
            case "collage":
                startActivity(new Intent(mActivity, CollageDataShowActivity.class));
                break;
            case "creation":
                startActivity(new Intent(mActivity, PhotoMyCreationActivity.class));
                break;
            case "stickerClick":
                // The same stickerStore field the ad callbacks launch, so it holds the last row
                // tapped.
                startActivity(stickerStore);
                break;
        }
    }

    /**
     * Each back press builds a new rating dialog instead of leaving. On this path the activity
     * finishes only through the dialog's later and rating buttons.
     */
    @Override
    public void onBackPressed() {
        showRating = true;
        Dialog dialog = new Dialog(CollageHomeActivity.this);
        dialog.setContentView(R.layout.dialog_rating);
        // Not cancelable, so back and outside taps do not close it; the user must pick later or
        // rate.
        dialog.setCancelable(false);
        final ImageView img_top = dialog.findViewById(R.id.img_top);
        final ImageView img_emotion = dialog.findViewById(R.id.img_emotion);
        final TextView tv_status = dialog.findViewById(R.id.tv_status);
        final TextView tv_title = dialog.findViewById(R.id.tv_title);
        final TextView tv_content1 = dialog.findViewById(R.id.tv_content1);
        final ImageView star_1 = dialog.findViewById(R.id.star_1);
        final ImageView star_2 = dialog.findViewById(R.id.star_2);
        final ImageView star_3 = dialog.findViewById(R.id.star_3);
        final ImageView star_4 = dialog.findViewById(R.id.star_4);
        final ImageView star_5 = dialog.findViewById(R.id.star_5);
        // Stars one to three share one pattern. Each sets rating false, shows the emotion image
        // and message for that count, hides the intro text and fills the stars up to the tapped
        // one. Example: star 3 selects stars 1 to 3 and clears 4 and 5.
        star_1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                rating = false;
                img_top.setImageDrawable(getResources().getDrawable(R.drawable.top_2));
                // Stars one and two use the same emotion drawable; only their message strings
                // differ.
                img_emotion.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_1));
                tv_status.setText(R.string.style3_content_1star);
                // Each star also replaces the title text with the literal "Rate us".
                tv_title.setText("Rate us");
                img_emotion.setVisibility(View.VISIBLE);
                tv_status.setVisibility(View.VISIBLE);
                tv_content1.setVisibility(View.GONE);
                star_1.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_selected));
                star_2.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_unselected));
                star_3.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_unselected));
                star_4.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_unselected));
                star_5.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_unselected));
            }
        });
        // Two stars: the first two are filled and the rest cleared, and rating stays false.
        star_2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                rating = false;
                img_top.setImageDrawable(getResources().getDrawable(R.drawable.top_2));
                img_emotion.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_1));
                tv_status.setText(R.string.style3_content_2star);
                tv_title.setText("Rate us");
                img_emotion.setVisibility(View.VISIBLE);
                tv_status.setVisibility(View.VISIBLE);
                tv_content1.setVisibility(View.GONE);
                star_1.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_selected));
                star_2.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_selected));
                star_3.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_unselected));
                star_4.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_unselected));
                star_5.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_unselected));
            }
        });
        // Three stars: the last tap that still leads the rating button to the thank-you toast.
        star_3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                rating = false;
                img_top.setImageDrawable(getResources().getDrawable(R.drawable.top_2));
                img_emotion.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_3));
                tv_status.setText(R.string.style3_content_3star);
                tv_title.setText("Rate us");
                img_emotion.setVisibility(View.VISIBLE);
                tv_status.setVisibility(View.VISIBLE);
                tv_content1.setVisibility(View.GONE);
                star_1.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_selected));
                star_2.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_selected));
                star_3.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_selected));
                star_4.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_unselected));
                star_5.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_unselected));
            }
        });
        // Stars four and five set rating true and open the store listing at once, while the dialog
        // stays up behind it.
        star_4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                rating = true;
                img_top.setImageDrawable(getResources().getDrawable(R.drawable.top_2));
                img_emotion.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_4));
                tv_status.setText(R.string.style3_content_4star);
                tv_title.setText("Rate us");
                img_emotion.setVisibility(View.VISIBLE);
                tv_status.setVisibility(View.VISIBLE);
                tv_content1.setVisibility(View.GONE);
                star_1.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_selected));
                star_2.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_selected));
                star_3.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_selected));
                star_4.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_selected));
                star_5.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_unselected));
                // Opens the listing right away. Because rating stays true, a later tap on the
                // rating button calls getRating again.
                getRating();
            }
        });
        // Five stars fill every star image and, like four stars, open the listing immediately.
        star_5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                rating = true;
                img_top.setImageDrawable(getResources().getDrawable(R.drawable.top_2));
                img_emotion.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_5));
                tv_status.setText(R.string.style3_content_5star);
                tv_title.setText("Rate us");
                img_emotion.setVisibility(View.VISIBLE);
                tv_status.setVisibility(View.VISIBLE);
                tv_content1.setVisibility(View.GONE);
                star_1.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_selected));
                star_2.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_selected));
                star_3.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_selected));
                star_4.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_selected));
                star_5.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_selected));
                getRating();
            }
        });
        // Later closes the dialog and finishes the activity without rating.
        dialog.findViewById(R.id.btn_later).setOnClickListener(v -> {
            dialog.dismiss();
            finish();
        });
        // When rating is true the listing opens and the activity finishes. After stars one to
        // three it shows a thank-you toast, resets rating to true and finishes. With no star
        // tapped, rating keeps its starting value of true, so the button goes to the listing.
        dialog.findViewById(R.id.btn_rating).setOnClickListener(v -> {
            if (rating) {
                getRating();
                dialog.dismiss();
                finish();
                return;
            }
            rating = true;
            Toast.makeText(getApplicationContext(), "Thank You!", Toast.LENGTH_SHORT).show();
            dialog.dismiss();
            finish();
        });
        // The header starts as top_1; any star tap switches it to top_2.
        img_top.setImageResource(R.drawable.top_1);
        dialog.show();
    }

    /**
     * Opens this app's store listing when Glob.isOnline returns true, and otherwise shows a toast.
     * In the online case it also sets rating to true.
     */
    private void getRating() {
        if (Glob.isOnline(this)) {
            rating = true;
            // The market scheme targets an installed store app, keyed by this app's package name.
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
            // NO_HISTORY drops the store activity from the back stack once the user leaves it.
            // NEW_DOCUMENT together with MULTIPLE_TASK opens it in a separate task on each call.
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                startActivity(goToMarket);
                return;
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                return;
            }
        }
        // Reached only when Glob.isOnline returns false, because both online paths return first.
        Toast.makeText(getApplicationContext(), "No Internet Conection Available", Toast.LENGTH_SHORT).show();
    }

    /**
     * Inner, non-static class so that it can write the outer areAllPermissionsGranted field.
     */
    public class CollagePermissionListener implements MultiplePermissionsListener {
        @Override
        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
            // Continues the request without showing any explanation, so the system prompt comes up
            // directly.
            permissionToken.continuePermissionRequest();
        }

        @Override
        public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
            // Counts only when all three are granted; any denial shows a toast and leaves the flag
            // unchanged.
            if (multiplePermissionsReport.areAllPermissionsGranted()) {
                CollageHomeActivity.this.areAllPermissionsGranted = true;
            } else {
                Toast.makeText(getApplicationContext(), "permission not granted", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Rebinds every row when the activity returns to the front. Before the first successful reply
     * there is no adapter to refresh.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (storeAdapter != null) {
            storeAdapter.notifyDataSetChanged();
        }
    }
}
