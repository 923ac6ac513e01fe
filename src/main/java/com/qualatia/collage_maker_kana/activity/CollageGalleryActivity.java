/*
 * Runs the photo picker for building a collage: it loads the device's image albums into a dropdown
 * list, shows the chosen album's images in a 4-column grid, and collects picks into a horizontal
 * strip and into GlobalState.selectedImageUris. Tapping Done shows a progress dialog and hands the
 * tag "next" to insertAds; each ad callback that receives "next" calls onTextDoneClick, which
 * checks the pick count against GlobalState.requiredImageCount and either returns RESULT_OK or
 * opens TempActivity. The type, piece size and theme extras received at launch are passed on
 * unchanged. GlobalState's static fields carry the album list, the selected album id, that album's
 * images and the picked URIs between the methods. A Facebook or Google native banner is also
 * loaded, with unit IDs rotated through counters shared in Glob.
 */
package com.qualatia.collage_maker_kana.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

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
import com.qualatia.collage_maker_kana.TempActivity;
import com.qualatia.collage_maker_kana.adapter.GalleryHorizontalListAdapter;
import com.qualatia.collage_maker_kana.adapter.GalleryListAdapter;
import com.qualatia.collage_maker_kana.adapter.GallerySubListAdapter;
import com.qualatia.collage_maker_kana.base.BaseActivity;
import com.qualatia.collage_maker_kana.extra.GlobalState;
import com.qualatia.collage_maker_kana.interfaces.OnClickAdsListner;
import com.qualatia.collage_maker_kana.model.ImageInfo;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for the album list, the image grid, the selection strip, view clicks
 * and ad callbacks, so every adapter built here is given this activity as its callback.
 */
public class CollageGalleryActivity extends BaseActivity implements OnClickAdsListner, View.OnClickListener, GalleryListAdapter.OnGalleryItem, GallerySubListAdapter.OnGallerySubListClick, GalleryHorizontalListAdapter.OnHorizontalList {

    public boolean flagEnabled = true;
    public TextView doneText;
    public TextView noImageText;
    public TextView appNameText;
    public ImageView backImage, cateImage;
    public RecyclerView mainRecycler;
    public RecyclerView galleriesRecycler;
    /**
     * categoryLayout is the album dropdown that opens and closes from the title, back and album
     * clicks. cardLayout is shown on the first grid click and is never hidden again in this class.
     */
    public RelativeLayout categoryLayout, cardLayout;
    protected static final String TAG = CollageDataShowActivity.class.getSimpleName();
    /**
     * Read from the launching intent in onCreate, defaulting to 0 when an extra is absent, and
     * forwarded as-is to TempActivity by proceedToNext.
     */
    public int collageType, pieceSize, themeId;
    public TextView selectedCountText;
    GalleryHorizontalListAdapter galleryHorizontalListAdapter;
    public RecyclerView  recyclerView_main;
    /**
     * Backing list of the selection strip, in pick order. It is kept index-aligned with
     * GlobalState.selectedImageUris, so position N in both refers to the same image;
     * onHorizontalItemClick depends on this.
     */
    List<ImageInfo> horizontal_image_List = new ArrayList<>();

    private Activity mActivity;
    private ViewGroup mNativeAdContainer_fads;
    private ProgressDialog progress;
    /**
     * Fully opaque ARGB colours, used only to style the Facebook native banner.
     */
    private static final int COLOR_DARK_GRAY = 0xFF4E5665;
    private static final int COLOR_LIGHT_GRAY = 0xFF90949C;
    private static final int COLOR_CTA_BLUE_BG = 0xFF4080FF;
    /**
     * Filled by createAndLoadFBSmallNativeAd before the ad loads and read by reloadAdContainer
     * when the loaded banner is rendered.
     */
    private int mAdBackgroundColor;
    private int mTitleColor;
    private int mLinkColor;
    private int mContentColor;
    private int mCtaBgColor;
    public Context context;
    private LinearLayout adView_gads;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collage_custome_gallery);
        // Created once per activity. It is shown by an accepted Done click and dismissed by
        // whichever ad callback fires.
        progress = new ProgressDialog(this);
        mActivity = this;


        collageType = getIntent().getIntExtra("type", 0);
        pieceSize = getIntent().getIntExtra("piece_size", 0);
        themeId = getIntent().getIntExtra("theme_id", 0);

        context = this;

        doneText = findViewById(R.id.txt_done);
        noImageText = findViewById(R.id.txt_no_imageSelect);
        appNameText = findViewById(R.id.txt_app_name);
        categoryLayout = findViewById(R.id.rel_cat);
        backImage = findViewById(R.id.img_back);
        cateImage = findViewById(R.id.img_up);
        cardLayout = findViewById(R.id.card_show);
        mainRecycler = findViewById(R.id.recyclerview_main);
        galleriesRecycler = findViewById(R.id.recyclerview_sub);
        selectedCountText=findViewById(R.id.txt_set);
        recyclerView_main=findViewById(R.id.recyclerview_main_horizontal);
        // The strip adapter receives the same list object that the selection handlers edit, so
        // edits show after notifyDataSetChanged.
        recyclerView_main.setHasFixedSize(true);
        recyclerView_main.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        galleryHorizontalListAdapter=new GalleryHorizontalListAdapter(horizontal_image_List,this,this);
        recyclerView_main.setAdapter(galleryHorizontalListAdapter);

        // Toggles the album dropdown. When it is open, it slides up and the arrow turns down;
        // otherwise the arrow turns up and it slides down. The title is set to "Album" on every
        // tap until an album click writes the album's name back.
        appNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appNameText.setText("Album");
                if (categoryLayout.getVisibility() == View.VISIBLE) {
                    TopUp(categoryLayout);
                    cateImage.setImageResource(R.drawable.down);
                } else {
                    cateImage.setImageResource(R.drawable.up);
                    TopDown(categoryLayout);
                }
            }
        });

        // Any exception from loading albums is swallowed so the screen still opens, possibly with
        // empty lists.
        try {
            loadBuckets();
        } catch (Exception e) {
        }

        doneText.setOnClickListener(this);
        backImage.setOnClickListener(this);

        mNativeAdContainer_fads = findViewById(R.id.adView_fads);
        adView_gads = findViewById(R.id.adView_gads);
        // "1" shows the Facebook container and hides the Google one. "2" and "3" do the opposite.
        // A null or other value, or being offline, loads nothing and leaves both containers as the
        // layout set them. The inner isOnline checks repeat the outer one, so their Toast branches
        // are reached only if connectivity changes between the two calls.
        if (Glob.isOnline(CollageGalleryActivity.this) && Glob.inner_native != null) {
            switch (Glob.inner_native) {
                case "1":
                    mNativeAdContainer_fads.setVisibility(View.VISIBLE);
                    adView_gads.setVisibility(View.GONE);
                    if (Glob.isOnline(CollageGalleryActivity.this)){
                        createAndLoadFBSmallNativeAd();
                    }else {
                        Toast.makeText(getApplicationContext(), "No Internet Connection Available", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case "2":
                    mNativeAdContainer_fads.setVisibility(View.GONE);
                    adView_gads.setVisibility(View.VISIBLE);
                    if (Glob.isOnline(CollageGalleryActivity.this)) {
                        google_native_banner();
                    } else {
                        Toast.makeText(getApplicationContext(), "No Internet Conection Available", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case "3":
                    mNativeAdContainer_fads.setVisibility(View.GONE);
                    adView_gads.setVisibility(View.VISIBLE);
                    if (Glob.isOnline(CollageGalleryActivity.this)) {
                        google_native_banner();
                    } else {
                        Toast.makeText(getApplicationContext(), "No Internet Conection Available", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
        }


    /**
     * Run on the UI thread by onBackPressed. It posts DelayedReset on a Handler bound to the
     * calling thread's looper, so the selection is cleared and the activity finishes about 100 ms
     * later.
     */
    public class BackPressFinisher implements Runnable {

        @Override
        public void run() {
            Handler handler = new Handler();
            handler.postDelayed(new BackPressFinisher.DelayedReset(), 100);
        }

        public class DelayedReset implements Runnable {
            @Override
            public void run() {
                // Assigns a new empty list instead of clearing the old one, so anything still
                // holding the old list reference keeps its contents.
                GlobalState.selectedImageUris = new ArrayList<>();
                finish();
            }
        }
    }

    /**
     * The first back press only closes an open album dropdown, without animation. A back press
     * with the dropdown closed discards the picks and finishes through BackPressFinisher.
     */
    @Override
    public void onBackPressed() {
        if (categoryLayout.getVisibility() == View.VISIBLE) {
            categoryLayout.setVisibility(View.GONE);
            cateImage.setImageResource(R.drawable.down);
        } else {
            BackPressFinisher finisher = new BackPressFinisher();
            this.runOnUiThread(finisher);
        }
    }

    @Override
    protected void onDestroy() {
        // The Facebook banner holds its resources until it is destroyed.
        if (mNativeBannerAd != null) {
            mNativeBannerAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Fills GlobalState.bucketList and selects the first album by default. If getBuckets throws,
     * bucketList keeps its previous value. On an empty list, get(0) throws and the exception is
     * swallowed, so selectedBucketId stays unchanged.
     */
    public final void loadBuckets() {
        try {
            GlobalState.bucketList=GlobalState.getBuckets(context);

        } catch (Exception e) {
        }
        try {
            GlobalState.selectedBucketId = (GlobalState.bucketList.get(0).bucketId);
        } catch (Exception e) {
        }
       // If bucketList is still null here, the resulting NullPointerException escapes to the try
       // in onCreate, and the no-image text is not shown.
       if(GlobalState.bucketList.size()>0){
            noImageText.setVisibility(View.GONE);
            // The title shows the album name followed by its count, for example "Camera(42)".
            appNameText.setText(GlobalState.bucketList.get(0).bucket_display_name + "(" + GlobalState.bucketList.get(0).count + ")");
            mainRecycler.setLayoutManager(new LinearLayoutManager(context));
            GalleryListAdapter galleryListAdapter = new GalleryListAdapter(this, this, GlobalState.bucketList);
            mainRecycler.setAdapter(galleryListAdapter);
            // Must run after selectedBucketId is set above, because loadSubImages queries images
            // for that id.
            try {
                loadSubImages();
            } catch (Exception e) {
            }
        } else {
            noImageText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Removes the tapped strip entry and the URI at the same index, relying on the two lists
     * staying aligned. Example: with picks A, B, C, tapping position 1 removes B from both, and
     * the count text becomes "2".
     */
    @Override
    public void onHorizontalItemClick(int position) {
        horizontal_image_List.remove(position);
        galleryHorizontalListAdapter.notifyDataSetChanged();

        String totalSelectecImageStr = String.valueOf(horizontal_image_List.size());
        selectedCountText.setText(totalSelectecImageStr);
        GlobalState.selectedImageUris.remove(position);
    }

    /**
     * Time of the last accepted Done click, on the elapsedRealtime clock. It starts at 0.
     */
    private long mLastClickTime = 0;
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            // Done is accepted only if at least 1000 ms have passed since the last accepted click.
            // Example: with an accepted click at 5000 ms, a click at 5600 ms (600 ms later) is
            // ignored and one at 6100 ms is accepted. Navigation does not happen here; it
            // continues in the ad callbacks that match "next".
            case R.id.txt_done:

                // mis-clicking prevention, using threshold of 1000 ms
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                } else {

                mLastClickTime = SystemClock.elapsedRealtime();

                if (progress != null) {
                    progress.setMessage("Please Wait...");
                    progress.show();
                }
                // "next" is the tag that OnClickInterstitialDismissed, OnClickAdsUnload and
                // OnClickNoInternet match before they call onTextDoneClick.
                insertAds(getApplicationContext(), CollageGalleryActivity.this, "next");

            }
            break;
            case R.id.img_back:
                // The top-bar back arrow closes the album list if it is open. Otherwise it clears
                // the selection, as the hardware back button does, and finishes directly.
                if (categoryLayout.getVisibility() == View.VISIBLE) {
                    categoryLayout.setVisibility(View.GONE);
                    cateImage.setImageResource(R.drawable.down);
                } else {
                    GlobalState.selectedImageUris = new ArrayList<>();
                    finish();
                }
                break;
        }
    }


    /**
     * Switches to the tapped album: it stores its id, closes the dropdown, shows "name(count)" as
     * the title and rebuilds the grid. Existing picks are kept, so a selection can mix images from
     * several albums.
     */
    @Override
    public void onGalleryListItemClick(View v, int position) {
        GlobalState.selectedBucketId = (GlobalState.bucketList.get(position).bucketId);
        categoryLayout.setVisibility(View.GONE);
        cateImage.setImageResource(R.drawable.down);
        String b_NAME = (GlobalState.bucketList.get(position).bucket_display_name);
        int total = (GlobalState.bucketList.get(position).count);
        appNameText.setText(b_NAME + "(" + total + ")");
        try {
            loadSubImages();
        } catch (Exception e) {
        }
    }

    /**
     * Queries the selected album's images into GlobalState.bucketImages and attaches a new adapter
     * in a vertical 4-column staggered grid. Grid positions reported to onGallerySubListItemClick
     * index into this same list, so the list must not change while this adapter is shown.
     */
    private void loadSubImages() {
        GlobalState.bucketImages = GlobalState.getBucketImages(GlobalState.selectedBucketId, this);
        galleriesRecycler.setHasFixedSize(true);
        GallerySubListAdapter gallerySubListAdapter = new GallerySubListAdapter(this, GlobalState.bucketImages, this);
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        galleriesRecycler.setLayoutManager(mLayoutManager);
        galleriesRecycler.setAdapter(gallerySubListAdapter);
    }

    /**
     * Plays the slide-down animation and makes the view visible; used to open the album dropdown.
     */
    public void TopDown(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.top_down));
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Plays the slide-up animation and sets the view to GONE; used to close the album dropdown.
     */
    public void TopUp(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.top_up));
        view.setVisibility(View.GONE);
    }


    /**
     * picked is true when a grid image was just selected and false when it was deselected. Both the
     * strip list and the shared URI list are updated together.
     */
    @Override
    public void onGallerySubListItemClick(boolean picked, int position) {
        // Shown on every grid click, including deselects.
        cardLayout.setVisibility(View.VISIBLE);

            if(picked)
            {
                // Appending to both lists together keeps them index-aligned.
                horizontal_image_List.add(GlobalState.bucketImages.get(position));
                GlobalState.selectedImageUris.add(GlobalState.bucketImages.get(position).uri.toString());
            }
            else
                {
                    // Removal is by object from the strip and by URI string from the URI list;
                    // each removes only the first matching entry.
                    horizontal_image_List.remove(GlobalState.bucketImages.get(position));
                GlobalState.selectedImageUris.remove(GlobalState.bucketImages.get(position).uri.toString());
            }

        // Example: picking three images and then deselecting one leaves two entries in each list,
        // and the count text shows "2".
        galleryHorizontalListAdapter.UpdateList(horizontal_image_List);
                galleryHorizontalListAdapter.notifyDataSetChanged();
        String totalSelectecImageStr = String.valueOf(horizontal_image_List.size());
                    selectedCountText.setText(totalSelectecImageStr);
    }

    /**
     * Dismisses the progress dialog. For "next" it proceeds with onTextDoneClick and then starts a
     * follow-up ad chosen by Glob.interstitial_priority. "1", "2" and "3" each use one fixed
     * network; "4", "5", "6" and "0" choose by ad_network within their allowed set. An ad_network
     * outside that set, or an unlisted priority, matches no case, so nothing happens; for example,
     * priority "5" with "fb" does nothing.
     */
    @Override
    public void OnClickInterstitialDismissed(String callback, String ad_network) {
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }

        switch (callback) {
            case "next":
                switch (Glob.interstitial_priority) {
                    case "1":
                        onTextDoneClick();
                        FacebookAd(getApplicationContext());
                        break;
                    case "2":
                        onTextDoneClick();
                        GoogleAd(getApplicationContext());
                        break;
                    case "3":
                        onTextDoneClick();
                        StartAppAd.showAd(CollageGalleryActivity.this);
                        break;
                    case "4":
                        switch (ad_network) {
                            case "fb":
                                onTextDoneClick();
                                FacebookAd(getApplicationContext());
                                break;
                            case "google":
                                onTextDoneClick();
                                GoogleAd(getApplicationContext());
                                break;
                        }
                        break;
                    case "5":
                        switch (ad_network) {
                            case "google":
                                onTextDoneClick();
                                GoogleAd(getApplicationContext());
                                break;
                            case "startapp":
                                onTextDoneClick();
                                StartAppAd.showAd(CollageGalleryActivity.this);
                                break;
                        }
                        break;
                    case "6":
                        switch (ad_network) {
                            case "fb":
                                onTextDoneClick();
                                FacebookAd(getApplicationContext());
                                break;
                            case "startapp":
                                onTextDoneClick();
                                StartAppAd.showAd(CollageGalleryActivity.this);
                                break;
                        }
                        break;
                    case "0":
                        switch (ad_network) {
                            case "fb":
                                onTextDoneClick();
                                FacebookAd(getApplicationContext());
                                break;
                            case "google":
                                onTextDoneClick();
                                GoogleAd(getApplicationContext());
                                break;
                            case "startapp":
                                onTextDoneClick();
                                StartAppAd.showAd(CollageGalleryActivity.this);
                                break;
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Routes exactly as OnClickInterstitialDismissed does, case for case, so any change to one
     * routing table must be made in the other too.
     */
    @Override
    public void OnClickAdsUnload(String callback, String ad_network) {
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }

        switch (callback) {
            case "next":
                switch (Glob.interstitial_priority) {
                    case "1":
                        onTextDoneClick();
                        FacebookAd(getApplicationContext());
                        break;
                    case "2":
                        onTextDoneClick();
                        GoogleAd(getApplicationContext());
                        break;
                    case "3":
                        onTextDoneClick();
                        StartAppAd.showAd(CollageGalleryActivity.this);
                        break;
                    case "4":
                        switch (ad_network) {
                            case "fb":
                                onTextDoneClick();
                                FacebookAd(getApplicationContext());
                                break;
                            case "google":
                                onTextDoneClick();
                                GoogleAd(getApplicationContext());
                                break;
                        }
                        break;
                    case "5":
                        switch (ad_network) {
                            case "google":
                                onTextDoneClick();
                                GoogleAd(getApplicationContext());
                                break;
                            case "startapp":
                                onTextDoneClick();
                                StartAppAd.showAd(CollageGalleryActivity.this);
                                break;
                        }
                        break;
                    case "6":
                        switch (ad_network) {
                            case "fb":
                                onTextDoneClick();
                                FacebookAd(getApplicationContext());
                                break;
                            case "startapp":
                                onTextDoneClick();
                                StartAppAd.showAd(CollageGalleryActivity.this);
                                break;
                        }
                        break;
                    case "0":
                        switch (ad_network) {
                            case "fb":
                                onTextDoneClick();
                                FacebookAd(getApplicationContext());
                                break;
                            case "google":
                                onTextDoneClick();
                                GoogleAd(getApplicationContext());
                                break;
                            case "startapp":
                                onTextDoneClick();
                                StartAppAd.showAd(CollageGalleryActivity.this);
                                break;
                        }
                        break;
                }
                break;
        }
    }

    /**
     * No follow-up ad is shown on this path; a "next" callback proceeds directly.
     */
    @Override
    public void OnClickNoInternet(String callback) {
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
        if ("next".equals(callback)) {
            onTextDoneClick();
        }
    }

    /**
     * Both branches call proceedToNext, so it always proceeds. GlobalState.source and editorMode
     * must be non-null, or equals throws a NullPointerException.
     */
    public void onTextDoneClick() {


        if (GlobalState.source.equals("gallery") && GlobalState.editorMode.equals("Collage")) {
            proceedToNext();
        }
        else
                {
            proceedToNext();
        }
    }

    /**
     * Requires exactly requiredImageCount picks, for counts 1 to 9. With 1, a single pick returns
     * RESULT_OK and finishes. With 2 to 9, an exact match opens TempActivity, but only for the
     * gallery source in Collage mode. A count outside 1 to 9 returns silently.
     */
    public void proceedToNext() {

        Intent intent = null;
        int totalNumber = GlobalState.requiredImageCount;
        System.out.println("AAAA: "+GlobalState.selectedImageUris.size());
        if (GlobalState.requiredImageCount == 1) {
            if (GlobalState.selectedImageUris.size() == 1) {
                setResult(RESULT_OK);
                finish();
                return;
            } else {
                // Example: with requiredImageCount 4 and three picks, this shows "Please Select 4
                // Images" and stays on the screen.
                Toast.makeText(getApplicationContext(), "Please Select " + totalNumber + " Images", Toast.LENGTH_SHORT).show();
                return;
            }
        } else if (GlobalState.requiredImageCount == 2) {
            if (GlobalState.selectedImageUris.size() == 2)
            {
                if(GlobalState.source.equals("gallery") && GlobalState.editorMode.equals("Collage"))
                {
                    intent=new Intent(context,TempActivity.class);
                }

            } else {
                Toast.makeText(getApplicationContext(), "Please Select " + totalNumber + " Images", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        else if (GlobalState.requiredImageCount == 3)
        {
            if (GlobalState.selectedImageUris.size() == 3)
            {
                if(GlobalState.source.equals("gallery") && GlobalState.editorMode.equals("Collage"))
                {
                    intent=new Intent(context,TempActivity.class);
                }

            } else {
                Toast.makeText(getApplicationContext(), "Please Select " + totalNumber + " Images", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        else if (GlobalState.requiredImageCount == 4)
        {
            if (GlobalState.selectedImageUris.size() == 4)
            {
                if(GlobalState.source.equals("gallery") && GlobalState.editorMode.equals("Collage"))
                {
                    intent=new Intent(context,TempActivity.class);
                }

            } else {
                Toast.makeText(getApplicationContext(), "Please Select " + totalNumber + " Images", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        else if (GlobalState.requiredImageCount == 5)
        {
            if (GlobalState.selectedImageUris.size() == 5)
            {
                if(GlobalState.source.equals("gallery") && GlobalState.editorMode.equals("Collage"))
                {
                    intent=new Intent(context,TempActivity.class);
                }

            } else {
                Toast.makeText(getApplicationContext(), "Please Select " + totalNumber + " Images", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        else if (GlobalState.requiredImageCount == 6)
        {
            if (GlobalState.selectedImageUris.size() == 6)
            {
                if(GlobalState.source.equals("gallery") && GlobalState.editorMode.equals("Collage"))
                {
                    intent=new Intent(context,TempActivity.class);
                }

            } else {
                Toast.makeText(getApplicationContext(), "Please Select " + totalNumber + " Images", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        else if (GlobalState.requiredImageCount == 7)
        {
            if (GlobalState.selectedImageUris.size() == 7)
            {
                if(GlobalState.source.equals("gallery") && GlobalState.editorMode.equals("Collage"))
                {
                    intent=new Intent(context,TempActivity.class);
                }

            } else {
                Toast.makeText(getApplicationContext(), "Please Select " + totalNumber + " Images", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        else if (GlobalState.requiredImageCount == 8) {
            if (GlobalState.selectedImageUris.size() == 8) {
                if(GlobalState.source.equals("gallery") && GlobalState.editorMode.equals("Collage"))
                {
                    intent=new Intent(context,TempActivity.class);
                }
            } else {
                Toast.makeText(getApplicationContext(), "Please Select " + totalNumber + " Images", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        else if (GlobalState.requiredImageCount == 9)
        {
            if (GlobalState.selectedImageUris.size() == 9)
            {
                if(GlobalState.source.equals("gallery") && GlobalState.editorMode.equals("Collage"))
                {
                    intent=new Intent(context,TempActivity.class);
                }

            } else {
                Toast.makeText(getApplicationContext(), "Please Select " + totalNumber + " Images", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        else
        {
            return;
        }
        // Only the gallery source in Collage mode has a screen to open.
        if (intent == null) {
            return;
        }
            // This activity is not finished after starting TempActivity, so returning lands back
            // here with the picks intact.
            intent.putExtra("type", collageType);
            intent.putExtra("piece_size", pieceSize);
            intent.putExtra("theme_id", themeId);
            startActivity(intent);

    }


    /**
     * Banner size passed to NativeBannerAdView.render.
     */
    private NativeBannerAdView.Type mViewType = NativeBannerAdView.Type.HEIGHT_120;
    /**
     * The current Facebook banner. Each load replaces it, and onDestroy releases it.
     */
    NativeBannerAd mNativeBannerAd;
    /**
     * Example of the rotation: with 3 IDs and a counter of 2, index 2 is used and the counter
     * becomes 3, so the next call resets it to 0 and uses the first ID. With an empty list, the
     * counter resets to 0 and no ad is created.
     */
    private void createAndLoadFBSmallNativeAd() {
        mAdBackgroundColor = Color.WHITE;
        mTitleColor = COLOR_DARK_GRAY;
        mLinkColor = Color.WHITE;
        mContentColor = COLOR_LIGHT_GRAY;
        mCtaBgColor = COLOR_CTA_BLUE_BG;

        // Ad unit IDs are used in turn across screens through a counter shared in Glob. The
        // counter wraps at the list's size, and the list is used only when it holds 1 to 16 IDs.
        if (Glob.counter_fb_Native_Banner >= Glob.fb_Native_Banner_list.size()) {
            Glob.counter_fb_Native_Banner = 0;
        }

        if (Glob.fb_Native_Banner_list.size() > 0 && Glob.fb_Native_Banner_list.size() <= 16) {
            Log.d("TAG", "FBSmallNativeAdCount: " + Glob.counter_fb_Native_Banner);
            Log.d("TAG", "FBSmallNativeAdID: " + Glob.fb_Native_Banner_list.get(Glob.counter_fb_Native_Banner));

            mNativeBannerAd = new NativeBannerAd(getApplicationContext(), Glob.fb_Native_Banner_list.get(Glob.counter_fb_Native_Banner));
            // The counter advances as soon as a load is requested, even if that load later fails.
            Glob.counter_fb_Native_Banner++;
            NativeAdListener adListener = new NativeAdListener() {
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

                    // Ignores load callbacks that belong to any banner instance other than the
                    // current one.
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
            mNativeBannerAd.setAdListener(adListener);
            mNativeBannerAd.loadAd();
        }
    }
    /**
     * Acts only once the banner has loaded. It clears the container, renders the banner with the
     * stored colours and inserts it as the container's first child.
     */
    private void reloadAdContainer() {
        if (mNativeBannerAd != null && mNativeBannerAd.isAdLoaded()) {
            // Inflate Native Banner Ad into Container
            mNativeAdContainer_fads.removeAllViews();
            NativeAdViewAttributes viewAttributes = new NativeAdViewAttributes()
                    .setBackgroundColor(mAdBackgroundColor)
                    .setTitleTextColor(mTitleColor)
                    .setDescriptionTextColor(mContentColor)
                    .setButtonBorderColor(mCtaBgColor)
                    .setButtonTextColor(mLinkColor)
                    .setButtonColor(mCtaBgColor);
            View adView = NativeBannerAdView.render(this, mNativeBannerAd, mViewType, viewAttributes);
            mNativeAdContainer_fads.addView(adView, 0);
            // Fully transparent, so only the rendered banner's own background shows.
            mNativeAdContainer_fads.setBackgroundColor(Color.TRANSPARENT);

        }
    }
    private void google_native_banner() {
        // Same rotation scheme as the Facebook banner, using its own counter, wrapping at its
        // own list's size.
        if (Glob.counter_google_Native_Large >= Glob.google_native_list.size()) {
            Glob.counter_google_Native_Large = 0;
        }
        if (Glob.google_native_list.size() > 0 && Glob.google_native_list.size() <= 16) {
            Log.d("TAG", "google_native_LargeAdCount: " + Glob.counter_google_Native_Large);
            Log.d("TAG", "google_native_LargeAdID: " + Glob.google_native_list.get(Glob.counter_google_Native_Large));

            AdLoader.Builder builder = new AdLoader.Builder(this, Glob.google_native_list.get(Glob.counter_google_Native_Large));
            // The counter advances when the request is built, regardless of whether the load
            // succeeds.
            Glob.counter_google_Native_Large++;

            builder.forUnifiedNativeAd(
                    new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                        @Override
                        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                            // Inflates a fresh ad view for each loaded ad, fills it and replaces
                            // whatever the container held.
                            UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                                    .inflate(R.layout.google_native_banner, null);
                            populateAppInstallAdView(unifiedNativeAd, adView);
                            adView_gads.removeAllViews();
                            adView_gads.addView(adView);
                        }
                    });

            AdLoader adLoader = builder.withAdListener(
                    new AdListener() {
                        // A failed load is ignored, so the container keeps its previous contents.
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                        }
                    }).build();
            adLoader.loadAd(new AdRequest.Builder().build());

        }
    }
    /**
     * Binds the headline, body, call-to-action and icon views by id, then fills them from the ad.
     */
    private void populateAppInstallAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {

        adView.setHeadlineView(adView.findViewById(R.id.tvHeader));
        adView.setBodyView(adView.findViewById(R.id.tvDescription));
        adView.setCallToActionView(adView.findViewById(R.id.btnAction));
        adView.setIconView(adView.findViewById(R.id.ivLogo));
        // An exception, such as a NullPointerException when the ad has no icon, stops filling at
        // that asset. Fields set before it stay set.
        try {
            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even after a failure, so the view is still registered with the ad.
        adView.setNativeAd(nativeAd);
    }

}
