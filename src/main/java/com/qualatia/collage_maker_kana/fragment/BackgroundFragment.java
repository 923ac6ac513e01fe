/*
 * Loads store categories from a web service, lists them vertically, and sends a tapped category
 * through an interstitial ad step before its screen opens. onViewCreated builds the views, the
 * request helper and the Gson parser, then calls init to send the request. onResponse parses a
 * successful reply into datumList and GlobalState.globalStickerList and binds the adapter. A tap
 * fills the shared stickerStore intent, shows a wait dialog and asks the hosting StoreActivity for
 * an ad. Whichever ad callback fires closes the dialog and starts that intent, so a tap must come
 * before any callback and the host must be a StoreActivity.
 */
package com.qualatia.collage_maker_kana.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.gson.Gson;
import com.qualatia.collage_maker_kana.Glob;
import com.qualatia.collage_maker_kana.R;
import com.qualatia.collage_maker_kana.activity.BackgroundStoreActiviry;
import com.qualatia.collage_maker_kana.activity.StoreActivity;
import com.qualatia.collage_maker_kana.adapter.StoreAdapter;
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
 * Acts as the listener for three sources: the web request reply, taps on store rows, and the
 * outcome of the ad step.
 */
public class BackgroundFragment extends Fragment implements WebResponseListener, StoreAdapter.OnStoreClick, OnClickAdsListner {

    /**
     * Elapsed-realtime milliseconds of the last tap that onStoreItemClick accepted. It starts at 0
     * and is updated only when a tap passes the 1000 ms check.
     */
    private long mLastClickTime = 0;


    public BackgroundFragment() {
        // Required empty public constructor
    }

    /**
     * Created in onViewCreated and used by init. The fragment passes itself as the listener, so
     * replies come back to onResponse or onError.
     */
    WebRequest webRequest;

    public RecyclerView recycler_store;
    /**
     * Rebuilt by each accepted tap and started later by an ad callback or OnClickNoInternet. It is
     * null until the first accepted tap.
     */
    Intent stickerStore;
    /**
     * Shown while the ad step runs. Each of the three ad callbacks dismisses it only when it is
     * showing.
     */
    private ProgressDialog progress;

    Gson gson;

    /**
     * Categories from the last status "1" reply, or null before one arrives. Adapter positions
     * index this list, so it must be the same list the adapter was given.
     */
    List<Datum> datumList;
    /**
     * Shown by init and hidden on the offline path, on onError, on a JSON failure, or on a status
     * "1" reply.
     */
    SpinKitView loadding;

    public static BackgroundFragment newInstance() {
        return null;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    /**
     * Only inflates the layout; the child views are looked up in onViewCreated.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_background, container, false);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recycler_store = view.findViewById(R.id.recycler_store);
        recycler_store.setHasFixedSize(true);
        // Created before any tap can happen, so onStoreItemClick and the callbacks find it set.
        progress = new ProgressDialog(getContext());

        webRequest = new WebRequest(getContext());
        gson = new Gson();
        loadding = view.findViewById(R.id.loadding);

        // Must run after loadding and webRequest are assigned, because init uses both.
        init();

    }


    public void init() {

        loadding.setVisibility(View.VISIBLE);

        // When offline no request is sent and neither callback runs, so the loader is hidden here.
        if (Glob.isOnline(getContext())) {
            // The reply is tagged GET_STICKER_LIST, and onResponse checks that tag before parsing
            // anything.
            webRequest.GET_METHOD(Glob.service_patten, this, "", WebCallType.GET_STICKER_LIST, true);
        } else {
            loadding.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(String message) {
        // Only the loader is hidden. The list keeps whatever adapter it had, which is none before
        // the first success.
        loadding.setVisibility(View.GONE);
    }

    /**
     * Only a GET_STICKER_LIST reply whose JSON "status" is "1" fills the list. Any other status
     * leaves the loader and list as they were. A body that is not JSON is caught, logged and ends
     * the loader.
     */
    @Override
    public void onResponse(Object response, WebCallType type) {
        try {
            if (response != null && type == WebCallType.GET_STICKER_LIST) {
                // The raw text is parsed once just to read "status". A reply without that key also
                // throws JSONException and takes the catch path.
                String status = new JSONObject(response.toString()).getString("status");
                System.out.println("ResponseFragment: " + response.toString());
                if (status.equals("1")) {
                    loadding.setVisibility(View.GONE);
                    StickerList stickerList = gson.fromJson(response.toString(), StickerList.class);
                    // The shared list is replaced rather than appended to, so a second successful
                    // reply does not duplicate categories.
                    GlobalState.globalStickerList = new ArrayList<>();
                    datumList = stickerList.getData();
                    // The global list holds the same Datum objects as datumList, not copies.
                    GlobalState.globalStickerList.addAll(datumList);

                    // The layout manager and adapter are set again on every successful reply,
                    // replacing any previous ones.
                    recycler_store.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                    StoreAdapter storeAdapter = new StoreAdapter(getContext(), this, datumList, true);
                    storeAdapter.setIsfromFragment(true);
                    recycler_store.setAdapter(storeAdapter);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            loadding.setVisibility(View.GONE);
        }

    }


    @Override
    public void onStoreItemClick(int pos) {
        // Taps within 1000 ms of the last accepted tap are dropped before the intent is touched,
        // so a dropped tap cannot change the category that the pending ad step opens. For example,
        // with the last tap at 5000 ms, a tap at 5800 ms is ignored and one at 6000 ms passes.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        // Only accepted taps move the window. A run of rapid taps therefore stays blocked until
        // 1000 ms after the first accepted tap.
        mLastClickTime = SystemClock.elapsedRealtime();
        // A fresh intent is built on every accepted tap. If datumList is still null it carries no
        // extras, but the dialog and ad step still run.
        stickerStore = new Intent(getContext(), BackgroundStoreActiviry.class);
        if (datumList != null) {
            // pos must be a valid index into datumList; otherwise get throws
            // IndexOutOfBoundsException.
            String catName = datumList.get(pos).getCategoryName();

            List<Sticker> stickerList = datumList.get(pos).getStickers();
            stickerStore.putExtra("title", catName);
            stickerStore.putExtra("titleImage", datumList.get(pos).getCategoryImgUrl().toString());
            // The cast checks only at run time that the list is an ArrayList. Each Sticker must be
            // Parcelable for the extra to be written.
            stickerStore.putParcelableArrayListExtra("StickerList", (ArrayList<? extends Parcelable>) stickerList);

        }

        // The dialog is shown before the ad request so that the ad callbacks have something to
        // dismiss.
        if (progress != null) {
            progress.setMessage("Please Wait...");
            progress.show();
        }

        ((StoreActivity)getContext()).insertAds(getContext(), this, "stickerClick");
    }

    /**
     * Runs after the interstitial closes. For "stickerClick" it opens the category screen, then
     * shows the next ad from the network picked by Glob.interstitial_priority, or by network where
     * that priority allows several networks. A network or priority value not listed opens nothing.
     */
    @Override
    public void OnClickInterstitialDismissed(String from, String network) {
        if (progress != null && progress.isShowing())
            progress.dismiss();

        // Only the "stickerClick" source does anything further; any other value just closes the
        // dialog.
        switch (from) {
            case "stickerClick":
                switch (Glob.interstitial_priority) {
                    // Priority "0" accepts all three network names.
                    case "0":
                        switch (network) {
                            case "google":
                                getContext().startActivity(stickerStore);
                                ((StoreActivity) getContext()).GoogleAd(getContext());
                                break;
                            case "startapp":
                                getContext().startActivity(stickerStore);
                                StartAppAd.showAd(getContext());
                                break;
                            case "fb":
                                getContext().startActivity(stickerStore);
                                ((StoreActivity) getContext()).FacebookAd(getContext());
                                break;
                        }
                        break;
                    // Priorities "1" to "3" name one network each and ignore the network argument.
                    case "1":
                        getContext().startActivity(stickerStore);
                        ((StoreActivity) getContext()).FacebookAd(getContext());
                        break;
                    case "2":
                        getContext().startActivity(stickerStore);
                        ((StoreActivity) getContext()).GoogleAd(getContext());
                        break;
                    case "3":
                        getContext().startActivity(stickerStore);
                        StartAppAd.showAd(getContext());
                        break;
                    // Priority "4" handles "google" and "fb"; a "startapp" reply opens nothing.
                    case "4":
                        switch (network) {
                            case "google":
                                getContext().startActivity(stickerStore);
                                ((StoreActivity) getContext()).GoogleAd(getContext());
                                break;
                            case "fb":
                                getContext().startActivity(stickerStore);
                                ((StoreActivity) getContext()).FacebookAd(getContext());
                                break;
                        }
                        break;
                    // Priority "5" handles "google" and "startapp"; an "fb" reply opens nothing.
                    case "5":
                        switch (network) {
                            case "google":
                                getContext().startActivity(stickerStore);
                                ((StoreActivity) getContext()).GoogleAd(getContext());
                                break;
                            case "startapp":
                                getContext().startActivity(stickerStore);
                                StartAppAd.showAd(getContext());
                                break;
                        }
                        break;
                    // Priority "6" handles "fb" and "startapp"; a "google" reply opens nothing.
                    case "6":
                        switch (network) {
                            case "fb":
                                getContext().startActivity(stickerStore);
                                ((StoreActivity) getContext()).FacebookAd(getContext());
                                break;
                            case "startapp":
                                getContext().startActivity(stickerStore);
                                StartAppAd.showAd(getContext());
                                break;
                        }
                        break;
                }

                break;
        }
    }

    /**
     * Runs when the ad does not load. It takes the same branches as OnClickInterstitialDismissed,
     * so the category opens either way as long as the priority and network match, and a change to
     * one switch must be copied to the other.
     */
    @Override
    public void OnClickAdsUnload(String from, String network) {
        if (progress != null && progress.isShowing())
            progress.dismiss();
        switch (from) {
            case "stickerClick":
                switch (Glob.interstitial_priority) {
                    // With priority "0", any of the three networks opens the category and shows
                    // that network's ad.
                    case "0":
                        switch (network) {
                            case "google":
                                getContext().startActivity(stickerStore);
                                ((StoreActivity) getContext()).GoogleAd(getContext());
                                break;
                            case "startapp":
                                getContext().startActivity(stickerStore);
                                StartAppAd.showAd(getContext());
                                break;
                            case "fb":
                                getContext().startActivity(stickerStore);
                                ((StoreActivity) getContext()).FacebookAd(getContext());
                                break;
                        }
                        break;
                    case "1":

                        getContext().startActivity(stickerStore);
                        ((StoreActivity) getContext()).FacebookAd(getContext());

                        break;
                    case "2":
                        getContext().startActivity(stickerStore);
                        ((StoreActivity) getContext()).GoogleAd(getContext());
                        break;
                    case "3":
                        getContext().startActivity(stickerStore);
                        StartAppAd.showAd(getContext());
                        break;
                    // Priority "4" ignores "startapp", "5" ignores "fb", and "6" ignores "google",
                    // just as in the dismissed callback.
                    case "4":
                        switch (network) {
                            case "google":
                                getContext().startActivity(stickerStore);
                                ((StoreActivity) getContext()).GoogleAd(getContext());
                                break;
                            case "fb":
                                getContext().startActivity(stickerStore);
                                ((StoreActivity) getContext()).FacebookAd(getContext());
                                break;
                        }
                        break;
                    case "5":
                        switch (network) {
                            case "google":
                                getContext().startActivity(stickerStore);
                                ((StoreActivity) getContext()).GoogleAd(getContext());
                                break;
                            case "startapp":
                                getContext().startActivity(stickerStore);
                                StartAppAd.showAd(getContext());
                                break;
                        }
                        break;
                    case "6":
                        switch (network) {
                            case "fb":
                                getContext().startActivity(stickerStore);
                                ((StoreActivity) getContext()).FacebookAd(getContext());
                                break;
                            case "startapp":
                                getContext().startActivity(stickerStore);
                                StartAppAd.showAd(getContext());
                                break;
                        }
                        break;
                }

                break;

        }


    }

    /**
     * Without a connection no ad is shown, whatever the priority. The intent from the last tap is
     * started directly.
     */
    @Override
    public void OnClickNoInternet(String from) {
        if (progress != null && progress.isShowing())
            progress.dismiss();

        getContext().startActivity(stickerStore);
    }
}
