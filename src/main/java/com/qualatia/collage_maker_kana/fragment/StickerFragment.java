/*
 * Fetches a list of sticker categories from the network, shows it as a vertical list, and opens
 * the sticker store screen for a tapped row after an ad step run by the hosting activity. init
 * sends a GET request, and the reply comes back in onResponse, which parses it with Gson, copies
 * the categories into GlobalState.globalStickerList and binds a StoreAdapter that reports taps
 * back to onStoreItemClick. That handler debounces the tap, fills the shared stickerStore intent,
 * shows the progress dialog and passes this fragment as the listener to StoreActivity.insertAds.
 * The three listener callbacks at the end dismiss the dialog and start that stored intent. Every
 * ad call here except StartAppAd.showAd casts getContext() to StoreActivity, so this fragment has
 * to be hosted by that activity.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.gson.Gson;
import com.qualatia.collage_maker_kana.Glob;
import com.qualatia.collage_maker_kana.R;
import com.qualatia.collage_maker_kana.activity.StickerStoreActiviry;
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

public class StickerFragment extends Fragment implements  WebResponseListener, StoreAdapter.OnStoreClick, OnClickAdsListner {

    /**
     * Bound in onViewCreated, but it gets a layout manager and an adapter only after a reply with
     * status "1".
     */
    public RecyclerView recycler_store;
    Gson gson;
    WebRequest webRequest;
    /**
     * Endpoint fetched by init. The reply must be JSON with a string "status" field and a body
     * that Gson can map onto StickerList.
     */
    String weburl = "https://api.stickerstore.example/collage_maker_qualatia/sticker_qualatia_material";
    /**
     * Shared between the tap handler and the ad callbacks: onStoreItemClick creates it, and a
     * callback starts it later, so it always reflects the most recent accepted tap.
     */
    Intent  stickerStore;
    SpinKitView loadding;
    /**
     * Stays null until a reply with status "1" arrives, which is why onStoreItemClick checks it
     * before reading a row.
     */
    List<Datum> datumList;
    private ProgressDialog progress;
    /**
     * Holds the elapsedRealtime of the last accepted tap. Starting at 0 lets the first tap
     * through, because the time since boot is already well past one second.
     */
    private long mLastClickTime = 0;

    public StickerFragment() {
    }

    /**
     * No argument Bundle is attached, so this gives the same result as the public constructor.
     */
    public static StickerFragment newInstance() {
        StickerFragment fragment = new StickerFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated without being attached here, and its children are looked up later
        // in onViewCreated.
        return inflater.inflate(R.layout.fragment_sticker, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recycler_store = view.findViewById(R.id.recycler_store);
        // Tells the RecyclerView that changes to its content do not change its own size.
        recycler_store.setHasFixedSize(true);
        progress = new ProgressDialog(getContext());
        webRequest = new WebRequest(getContext());
        gson = new Gson();
        loadding = view.findViewById(R.id.loadding);
        // This call must come after loadding and webRequest are assigned, because init uses both
        // of them.
        init();
    }

    /**
     * Shows the spinner before the request. When offline no request is sent, so the spinner is
     * hidden and the list stays empty.
     */
    public void init(){
        loadding.setVisibility(View.VISIBLE);
        if (Glob.isOnline(getContext())) {
            // The reply arrives through onResponse or onError on this listener. The
            // GET_STICKER_LIST tag lets onResponse ignore replies of other call types.
            webRequest.GET_METHOD(weburl, this, "", WebCallType.GET_STICKER_LIST, true);
        } else {
            loadding.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(String error) {
        // Only the spinner is hidden, so any list that is already bound stays on screen.
        loadding.setVisibility(View.GONE);
    }

    @Override
    public void onResponse(Object response, WebCallType callType) {
        // A null response, or a reply of another call type, is ignored entirely.
        if (response != null && callType == WebCallType.GET_STICKER_LIST) {
            try {
                // The reply is parsed twice, first as a JSONObject only to read "status" and then
                // in full by Gson. If the "status" key is missing, getString throws and the catch
                // below hides the spinner.
                String status = new JSONObject(response.toString()).getString("status");
                System.out.println("ResponseFragment: "+response.toString());
                // Only a status of "1" fills the list. Any other value leaves the screen as it is.
                if (status.equals("1")) {
                    loadding.setVisibility(View.GONE);
                    StickerList dimensions = gson.fromJson(response.toString(), StickerList.class);
                    // A new list replaces the global one on each successful reply, so loading
                    // again replaces the earlier entries rather than appending duplicates.
                    GlobalState.globalStickerList = new ArrayList<>();
                    datumList = dimensions.getData();
                    GlobalState.globalStickerList.addAll(datumList);
                    // The layout manager is set here instead of in onViewCreated, so it is set
                    // again on every successful reply.
                    recycler_store.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                    // This fragment is passed as the click listener, so the adapter position of a
                    // tapped row indexes the same datumList that is read in onStoreItemClick.
                    StoreAdapter storeAdapter = new StoreAdapter(getContext(),this, datumList,false);
                    storeAdapter.setIsfromFragment(true);
                    recycler_store.setAdapter(storeAdapter);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                loadding.setVisibility(View.GONE);
            }
        }
    }
    @Override
    public void onStoreItemClick(int position) {
        // ignore repeated taps within one second
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
            return;
        }
        // The time is recorded only for accepted taps. For taps at 5000, 5600 and 6100 ms, the
        // first is accepted, the second is dropped (600 < 1000) and the third is accepted (1100
        // since 5000).
        mLastClickTime = SystemClock.elapsedRealtime();
        // The intent and its extras are built after the debounce check, so an ignored tap cannot
        // change the category that the pending ad step opens. Extras are added only once
        // datumList has loaded.
        stickerStore = new Intent(getContext(), StickerStoreActiviry.class);
        String storetitle;
        List<Sticker> stickerList;
        // When datumList is still null, the intent carries no extras but the ad step still runs.
        if(datumList!=null){
            storetitle = datumList.get(position).getCategoryName();
            stickerList = datumList.get(position).getStickers();
            stickerStore.putExtra("title",storetitle);
            stickerStore.putExtra("titleImage",datumList.get(position).getCategoryImgUrl().toString());
            // The cast needs getStickers() to return an ArrayList of Parcelable elements. Any
            // other List type throws ClassCastException at this point.
            stickerStore.putParcelableArrayListExtra("StickerList", (ArrayList<? extends Parcelable>) stickerList);
        }
        // The dialog stays visible until one of the three callbacks below dismisses it.
        if(progress!=null){
            progress.setMessage("Please Wait...");
            progress.show();
        }
        ((StoreActivity)getContext()).insertAds(getContext(),this,"stickerClick");
    }
    /**
     * Runs after the interstitial closes: the sticker store opens first, then the follow-up ad is
     * shown. Glob.interstitial_priority picks the network. "1", "2" and "3" fix fb, google and
     * startapp and ignore the network argument. "0" lets it choose among all three. "4" allows fb or
     * google, "5" google or startapp, and "6" fb or startapp. Any other combination, or a type
     * other than "stickerClick", opens nothing.
     */
    @Override
    public void OnClickInterstitialDismissed(String type,String network) {
        // The dialog is dismissed only if it is still showing, so a second callback does not fail
        // on it.
        if(progress!=null && progress.isShowing()){
            progress.dismiss();
        }
        switch (type) {
            case "stickerClick":

                switch (Glob.interstitial_priority){
                    case "0":
                        // Example: with priority "0" and network "google", the store opens and
                        // GoogleAd runs. A network value such as "other" matches no case, so
                        // nothing opens.
                        switch (network) {
                            case "fb":
                                getContext().startActivity(stickerStore);
                                ((StoreActivity)getContext()).FacebookAd(getContext());
                                break;
                            case "google":
                                getContext().startActivity(stickerStore);
                                ((StoreActivity)getContext()).GoogleAd(getContext());
                                break;
                            case "startapp":
                                getContext().startActivity(stickerStore);
                                StartAppAd.showAd(getContext());
                                break;
                        }
                        break;
                    case "1":
                        // Priority "1" ignores the network: the store opens and FacebookAd runs
                        // even when network is "google".
                        getContext().startActivity(stickerStore);
                        ((StoreActivity)getContext()).FacebookAd(getContext());
                        break;
                    case "2":
                        getContext().startActivity(stickerStore);
                        ((StoreActivity)getContext()).GoogleAd(getContext());
                        break;
                    case "3":
                        getContext().startActivity(stickerStore);
                        StartAppAd.showAd(getContext());
                        break;
                    case "4":
                        // Example: with priority "4", network "startapp" matches no case here, so
                        // only the dialog is dismissed.
                        switch (network) {
                            case "fb":
                                getContext().startActivity(stickerStore);
                                ((StoreActivity)getContext()).FacebookAd(getContext());
                                break;
                            case "google":
                                getContext().startActivity(stickerStore);
                                ((StoreActivity)getContext()).GoogleAd(getContext());
                                break;
                        }
                        break;
                    case "5":
                        switch (network) {
                            case "google":
                                getContext().startActivity(stickerStore);
                                ((StoreActivity)getContext()).GoogleAd(getContext());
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
                                ((StoreActivity)getContext()).FacebookAd(getContext());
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

    @Override
    public void OnClickAdsUnload(String type,String network) {
        if(progress!=null && progress.isShowing()){
            progress.dismiss();
        }
        switch (type) {
            case "stickerClick":

                // Example: with priority "5", network "fb" matches nothing, so the store does not
                // open. Network "google" opens it and runs GoogleAd.
                switch (Glob.interstitial_priority){
                    case "0":
                        switch (network) {
                            case "fb":
                                getContext().startActivity(stickerStore);
                                ((StoreActivity)getContext()).FacebookAd(getContext());
                                break;
                            case "google":
                                getContext().startActivity(stickerStore);
                                ((StoreActivity)getContext()).GoogleAd(getContext());
                                break;
                            case "startapp":
                                getContext().startActivity(stickerStore);
                                StartAppAd.showAd(getContext());
                                break;
                        }
                        break;
                    case "1":
                        getContext().startActivity(stickerStore);
                        ((StoreActivity)getContext()).FacebookAd(getContext());
                        break;
                    case "2":
                        getContext().startActivity(stickerStore);
                        ((StoreActivity)getContext()).GoogleAd(getContext());
                        break;
                    case "3":
                        getContext().startActivity(stickerStore);
                        StartAppAd.showAd(getContext());
                        break;
                    case "4":
                        switch (network) {
                            case "fb":
                                getContext().startActivity(stickerStore);
                                ((StoreActivity)getContext()).FacebookAd(getContext());
                                break;
                            case "google":
                                getContext().startActivity(stickerStore);
                                ((StoreActivity)getContext()).GoogleAd(getContext());
                                break;
                        }
                        break;
                    case "5":
                        switch (network) {
                            case "google":
                                getContext().startActivity(stickerStore);
                                ((StoreActivity)getContext()).GoogleAd(getContext());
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
                                ((StoreActivity)getContext()).FacebookAd(getContext());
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

    @Override
    public void OnClickNoInternet(String type) {
        if(progress!=null && progress.isShowing()){
            progress.dismiss();
        }
        // Starts the intent built by the last accepted tap.
        getContext().startActivity(stickerStore);
    }
}
