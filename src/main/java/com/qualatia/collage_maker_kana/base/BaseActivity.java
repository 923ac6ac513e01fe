/*
 * Gives activities a shared way to preload and show interstitial and rewarded ads from Google and
 * Facebook. All state lives in static Glob fields, so it carries over between screens. GoogleAd,
 * FacebookAd and RewardAd preload ads, rotating through lists of ad unit ids. insertAds later
 * picks a network from Glob.interstitial_priority and Glob.mLoadAds, waits one second, shows the
 * ad if it finished loading, and reports the outcome and the given place name to an
 * OnClickAdsListner. Each show path rewrites Glob.mLoadAds so the next call picks another network,
 * and a load error on one network falls over to the other.
 */
package com.qualatia.collage_maker_kana.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.qualatia.collage_maker_kana.Glob;
import com.qualatia.collage_maker_kana.interfaces.OnClickAdsListner;
import com.qualatia.collage_maker_kana.interfaces.OnRewardAdListner;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * insertAds sets this on each call and the delayed callbacks read it, so a second call made
     * before the first call's delay ends sends the first call's result to the newer listener.
     */
    private OnClickAdsListner onClickAdsListner;
    private OnRewardAdListner onRewardAdListner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    public void GoogleAd(Context context) {
        // The index wraps at the list's size, so every id in the list is used in turn.
        if (Glob.counter_google_interstitial >= Glob.google_interstial_list.size()) {
            Glob.counter_google_interstitial = 0;
        }
        // With an empty list only the counter reset runs, and Glob.mInterstitialAd keeps its
        // earlier value. Otherwise a new ad replaces it, loading the id at the counter before the
        // counter moves on. Example: with three ids and the counter at 2, the third id is loaded
        // and the counter becomes 3, which the next call resets to 0.
        if (Glob.google_interstial_list.size() > 0) {
            Glob.mInterstitialAd = new InterstitialAd(context);
            Glob.mInterstitialAd.setAdUnitId(Glob.google_interstial_list.get(Glob.counter_google_interstitial));
            Glob.counter_google_interstitial++;
            Glob.mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Same rotation for the Facebook interstitial, with its own counter that also wraps at its list's size.
     */
    public static void FacebookAd(Context context) {

        // A null context skips both the counter reset and the load.
        if (context != null) {

            if (Glob.counter_fb_Intestitial >= Glob.fb_Interstitial_list.size()) {
                Glob.counter_fb_Intestitial = 0;
            }

            if (Glob.fb_Interstitial_list.size() > 0 && !Glob.fb_Interstitial_list.isEmpty()) {
                // Replaces Glob.FbinterstitialAd with a new ad for the current id; this method
                // only loads it, and getFbAds shows it later.
                Glob.FbinterstitialAd = new com.facebook.ads.InterstitialAd(context, Glob.fb_Interstitial_list.get(Glob.counter_fb_Intestitial));
                Glob.counter_fb_Intestitial++;
                Glob.FbinterstitialAd.loadAd();
            }
        }
    }


    /**
     * whichPlace is passed back unchanged in every callback, so the caller can tell which action
     * asked for the ad. When offline, a toast appears and OnClickNoInternet fires one second
     * later. When the priority is null, nothing is called.
     */
    public void insertAds(Context context, OnClickAdsListner onClickAdsListner, String whichPlace) {
        this.onClickAdsListner = onClickAdsListner;

        if (Glob.isOnline(context)) {
            if (Glob.interstitial_priority != null) {
                // With a listener given, priority 1 tries Facebook, 2 tries Google and 3 reports
                // startapp as dismissed at once. Priorities 0, 4, 5 and 6 decide by Glob.mLoadAds,
                // which the ad callbacks below rewrite after each show, and any other value calls
                // nothing.
                switch (Glob.interstitial_priority) {
                    case "0":
                        System.out.println("Glob.mLoadAds: " + Glob.mLoadAds);
                        // Cycles google, then startapp, then fb: closing a Google ad sets
                        // startapp, the startapp branch sets fb, and a dismissed Facebook ad sets
                        // google again. Any other value goes to Facebook.
                        if (Glob.mLoadAds.equals("google") && onClickAdsListner != null) {

                            getGooglAds(whichPlace);
                            break;

                        } else if (Glob.mLoadAds.equals("startapp") && onClickAdsListner != null) {
                            // No ad is shown for startapp; the listener is told at once, with
                            // source "startapp", that the interstitial was dismissed.
                            Glob.mLoadAds = "fb";
                            onClickAdsListner.OnClickInterstitialDismissed(whichPlace, "startapp");
                            break;

                        } else {
                            if (onClickAdsListner != null) {
                                getFbAds(whichPlace);
                            }
                            break;
                        }

                    case "1":
                        if (onClickAdsListner != null) {
                            getFbAds(whichPlace);
                        }
                        break;
                    case "2":
                        if (onClickAdsListner != null) {
                            getGooglAds(whichPlace);
                        }
                        break;
                    case "3":
                        if (onClickAdsListner != null) {
                            onClickAdsListner.OnClickInterstitialDismissed(whichPlace, "startapp");
                        }
                        break;
                    case "4":
                        // Alternates Google and Facebook. mLoadAds becomes fb at once, before the
                        // delayed show runs; closing the Google ad then sets startapp, which the
                        // else branch also sends to Facebook, and a dismissed Facebook ad sets
                        // google again.
                        if (Glob.mLoadAds.equals("google") && onClickAdsListner != null) {
                            getGooglAds(whichPlace);
                            Glob.mLoadAds = "fb";
                            break;
                        } else {
                            if (onClickAdsListner != null) {
                                getFbAds(whichPlace);
                            }
                            break;
                        }
                    case "5":

                        // Alternates Google and startapp; when mLoadAds holds neither value, the
                        // case ends without calling the listener.
                        if (Glob.mLoadAds.equals("google") && onClickAdsListner != null) {

                            getGooglAds(whichPlace);
                            break;
                        } else if (Glob.mLoadAds.equals("startapp") && onClickAdsListner != null) {
                            onClickAdsListner.OnClickInterstitialDismissed(whichPlace, "startapp");
                            Glob.mLoadAds = "google";
                        }
                        break;
                    case "6":
                        // Alternates startapp and Facebook; with priority 6, every outcome in
                        // getFbAds also sets startapp.
                        if (Glob.mLoadAds.equals("startapp") && onClickAdsListner != null) {
                            onClickAdsListner.OnClickInterstitialDismissed(whichPlace, "startapp");
                            Glob.mLoadAds = "fb";
                            break;
                        } else {
                            if (onClickAdsListner != null) {
                                getFbAds(whichPlace);
                                Glob.mLoadAds = "startapp";
                            }
                            break;
                        }
                }
            }
        } else {
            Toast.makeText(getApplicationContext(), "No Internet Connection Available", Toast.LENGTH_SHORT).show();
            getNoInternet(whichPlace);
        }
    }

    private void getNoInternet(String whichPlace) {
        // new Handler() binds to the calling thread's Looper, so this helper and the other delayed
        // ones must be called from a thread that has one, normally the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (onClickAdsListner != null) {
                    onClickAdsListner.OnClickNoInternet(whichPlace);
                }
            }
        }, 1000);
    }

    /**
     * After one second, shows the preloaded Facebook interstitial if it has loaded; otherwise it
     * picks the next network and reports OnClickAdsUnload with source fb. The listener is attached
     * after show() is called, and its error path hands over to getGooglAds, which adds another
     * second of delay.
     */
    private void getFbAds(String whichPlace) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (Glob.FbinterstitialAd != null && Glob.FbinterstitialAd.isAdLoaded()) {
                    Glob.FbinterstitialAd.show();
                    Glob.FbinterstitialAd.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {

                            Log.e("Ads displa", ad.getPlacementId());
                            System.out.println("EEEE: display");

                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            System.out.println("EEEE: dismiss");
                            // Priority 6 pairs Facebook with startapp; every other priority pairs
                            // it with Google.
                            if (Glob.interstitial_priority.equals("6")) {
                                Glob.mLoadAds = "startapp";

                            } else {
                                Glob.mLoadAds = "google";
                            }
                            Log.e("Ads dismiss", ad.getPlacementId());
                            onClickAdsListner.OnClickInterstitialDismissed(whichPlace, "fb");
                        }

                        @Override
                        public void onError(Ad ad, AdError e) {
                            System.out.println("EEEE: error");
                            Log.e("Ads Error", e.getErrorMessage());
                            if (Glob.interstitial_priority.equals("6")) {
                                Glob.mLoadAds = "startapp";
                            } else {
                                Glob.mLoadAds = "google";
                            }
                            // A Google load failure can in turn call getFbAds again.
                            getGooglAds(whichPlace);
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            System.out.println("EEEE: onload");
                            Log.e("Ads Load", ad.getPlacementId());
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                            System.out.println("EEEE: onclick");
                            Log.e("Ads click", ad.getPlacementId());

                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                            System.out.println("EEEE: impr");
                            Log.e("Ads impre", ad.getPlacementId());
                        }
                    });
                } else {
                    System.out.println("else-fb");
                    if (Glob.interstitial_priority.equals("6")) {
                        Glob.mLoadAds = "startapp";

                    } else {
                        Glob.mLoadAds = "google";
                    }

                    // The onClickAdsListner field must be non-null here; insertAds posts this call
                    // only after checking its own listener argument.
                    onClickAdsListner.OnClickAdsUnload(whichPlace, "fb");
                }
            }
        }, 1000);
    }

    /**
     * Works like getFbAds but for Glob.mInterstitialAd, with source google. Every outcome sets
     * mLoadAds to startapp, and a load failure reported to the listener falls over to getFbAds.
     */
    private void getGooglAds(String whichPlace) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (Glob.mInterstitialAd != null && Glob.mInterstitialAd.isLoaded()) {
                    Glob.mInterstitialAd.show();
                    Glob.mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            Glob.mLoadAds = "startapp";
                            onClickAdsListner.OnClickInterstitialDismissed(whichPlace, "google");
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);
                            Glob.mLoadAds = "startapp";
                            getFbAds(whichPlace);
                        }
                    });
                } else {

                    Glob.mLoadAds = "startapp";

                    onClickAdsListner.OnClickAdsUnload(whichPlace, "google");
                }
            }
        }, 1000);
    }




    /**
     * Stores the SDK's rewarded video instance for the context in Glob.mRewardedVideoAd and starts
     * a load with the Glob.Rewarded_Video unit id, unless an ad is already loaded, so repeated
     * calls do not reload an ad that is ready.
     */
    public static void RewardAd(Context context) {
        Glob.mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
        if (!Glob.mRewardedVideoAd.isLoaded()) {
            System.out.println("Glob.Rewarded_Video:: " + Glob.Rewarded_Video);
            Glob.mRewardedVideoAd.loadAd(Glob.Rewarded_Video, new AdRequest.Builder().build());
        }
    }

    /**
     * After one second, replaces the rewarded ad's listener with one that forwards each event to
     * the given onRewardAdListner when it is non-null. It neither loads nor shows the ad. If
     * RewardAd has not run, nothing is attached, and events fired during the delay reach no
     * listener from here.
     */
    public void getRewardAds(Context context, OnRewardAdListner onRewardAdListner) {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (Glob.mRewardedVideoAd != null) {

                    Glob.mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                        @Override
                        public void onRewardedVideoAdLoaded() {
                            if (onRewardAdListner != null) {
                                onRewardAdListner.onRewardedVideoAdLoaded();
                            }
                        }

                        @Override
                        public void onRewardedVideoAdOpened() {
                            if (onRewardAdListner != null) {
                                onRewardAdListner.onRewardedVideoAdOpened();
                            }
                        }

                        @Override
                        public void onRewardedVideoStarted() {
                            if (onRewardAdListner != null) {
                                onRewardAdListner.onRewardedVideoStarted();
                            }
                        }

                        @Override
                        public void onRewardedVideoAdClosed() {
                            if (onRewardAdListner != null) {
                                onRewardAdListner.onRewardedVideoAdClosed();
                            }
                        }

                        @Override
                        public void onRewarded(RewardItem rewardItem) {
                            if (onRewardAdListner != null) {
                                onRewardAdListner.onRewarded(rewardItem);
                            }
                        }

                        @Override
                        public void onRewardedVideoAdLeftApplication() {
                            if (onRewardAdListner != null) {
                                onRewardAdListner.onRewardedVideoAdLeftApplication();

                            }
                        }

                        @Override
                        public void onRewardedVideoAdFailedToLoad(int i) {
                            if (onRewardAdListner != null) {
                                onRewardAdListner.onRewardedVideoAdFailedToLoad(i);
                            }
                        }

                        @Override
                        public void onRewardedVideoCompleted() {
                            if (onRewardAdListner != null) {
                                onRewardAdListner.onRewardedVideoCompleted();
                            }
                        }
                    });
                }
            }
        }, 1000);

    }


}
