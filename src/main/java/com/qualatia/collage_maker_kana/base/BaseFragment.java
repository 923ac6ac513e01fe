/*
 * Loads and shows full-screen ads for the fragments that extend this class, taking turns between
 * Google and Facebook interstitials and a "startapp" slot, and forwards rewarded-video events. All
 * ad state is in static fields on Glob, so every fragment shares the preloaded ads, the rotation
 * counters and the next-network choice in Glob.mLoadAds. GoogleAd and FacebookAd preload an ad
 * before it is needed. insertAds then picks a network from Glob.interstitial_priority and
 * Glob.mLoadAds. getGooglAds or getFbAds wait one second, show the preloaded ad if it is ready,
 * set the next network and report the outcome to the stored OnClickAdsListner.
 */
package com.qualatia.collage_maker_kana.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.facebook.FacebookSdk;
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

/**
 * Subclasses call the ad helpers from their own code; the listener passed to insertAds is kept in
 * an instance field so that delayed runnables and ad callbacks can reach it later.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Set by each insertAds call and read later by getNoInternet, getFbAds and getGooglAds, so a
     * newer insertAds call on the same fragment redirects callbacks still pending from an older
     * one.
     */
    private OnClickAdsListner onClickAdsListner;
    private OnRewardAdListner onRewardAdListner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Loads the next Google interstitial from the rotating ad unit list.
     */

    public void GoogleAd(Context context) {
        // The counter is reset once it reaches the list's size, so the indexes read from the list
        // run through it and then start over.
        if (Glob.counter_google_interstitial >= Glob.google_interstial_list.size()) {
            Glob.counter_google_interstitial = 0;
        }
        // With an empty list the counter is reset to 0 but nothing is loaded, and
        // Glob.mInterstitialAd keeps whatever ad it held before.
        if (Glob.google_interstial_list.size() > 0) {
            // Replaces any earlier interstitial in the shared field, so getGooglAds always shows
            // the most recently requested unit.
            Glob.mInterstitialAd = new InterstitialAd(context);
            Glob.mInterstitialAd.setAdUnitId(Glob.google_interstial_list.get(Glob.counter_google_interstitial));
            // Example with three ad units and the counter at 2: index 2 is loaded and the counter
            // becomes 3, so the next call resets it to 0 and loads index 0.
            Glob.counter_google_interstitial++;
            Glob.mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }

    }

    /**
     * Loads the next Facebook interstitial from the rotating placement list.
     */

    public static void FacebookAd(Context context) {
        // A null context skips everything, including the counter reset, so the rotation position
        // is unchanged.
        if (context != null) {
            if (Glob.counter_fb_Intestitial >= Glob.fb_Interstitial_list.size()) {
                Glob.counter_fb_Intestitial = 0;
            }
            if (Glob.fb_Interstitial_list.size() > 0) {
                if (!(Glob.fb_Interstitial_list.isEmpty())) {
                    // Overwrites the shared Facebook interstitial; no listener is attached until
                    // getFbAds shows it.
                    Glob.FbinterstitialAd = new com.facebook.ads.InterstitialAd(context, Glob.fb_Interstitial_list.get(Glob.counter_fb_Intestitial));
                    Glob.counter_fb_Intestitial++;
                    Glob.FbinterstitialAd.loadAd();
                }
            }

        }

    }

    /**
     * Shows an interstitial according to the configured ads priority.
     */

    public void insertAds(Context context, final OnClickAdsListner onClickAdsListner, final String whichPlace) {
        // Stored before the connectivity check so the no-internet path can also report through it.
        this.onClickAdsListner = onClickAdsListner;
        // When offline, no ad is attempted: a toast is shown and OnClickNoInternet follows one
        // second later.
        if (Glob.isOnline(context)) {
            if (Glob.interstitial_priority != null) {
                // A value other than "0" to "6" matches no case, so no ad is shown and the
                // listener is never called.
                switch (Glob.interstitial_priority) {
                    // Priority "0" rotates through all three slots using Glob.mLoadAds, which must
                    // not be null here or in cases "4" to "6", because equals is called on it.
                    case "0":
                        System.out.println("Glob.mLoadAds: " + Glob.mLoadAds);
                        if (Glob.mLoadAds.equals("google")) {
                            if (this.onClickAdsListner != null) {
                                getGooglAds(whichPlace);
                            }

                        } else if (Glob.mLoadAds.equals("startapp")) {
                            if (this.onClickAdsListner != null) {
                                // The startapp turn shows nothing and reports an immediate
                                // dismissal. Trace with any priority but "6": google, then
                                // getGooglAds sets "startapp"; startapp sets "fb"; fb, then
                                // getFbAds sets "google"; the cycle repeats.
                                Glob.mLoadAds = "fb";
                                onClickAdsListner.OnClickInterstitialDismissed(whichPlace, "startapp");
                            }

                        } else {
                            if (this.onClickAdsListner != null) {
                                getFbAds(whichPlace);
                            }
                        }

                        break;

                    // Priority "1" always tries Facebook and "2" always tries Google; neither
                    // changes the order, but the helpers still rewrite Glob.mLoadAds.
                    case "1":
                        if (this.onClickAdsListner != null) {
                            getFbAds(whichPlace);
                        }

                        break;
                    case "2":
                        if (this.onClickAdsListner != null) {
                            getGooglAds(whichPlace);
                        }

                        break;
                    // Priority "3" never shows an ad and reports a startapp dismissal straight
                    // away.
                    case "3":
                        if (this.onClickAdsListner != null) {
                            onClickAdsListner.OnClickInterstitialDismissed(whichPlace, "startapp");
                        }

                        break;
                    case "4":

                        if (Glob.mLoadAds.equals("google")) {
                            if (this.onClickAdsListner != null) {
                                getGooglAds(whichPlace);
                                // A second later getGooglAds overwrites this with "startapp".
                                // Either value sends the next call to the Facebook branch, so
                                // priority "4" alternates Google and Facebook.
                                Glob.mLoadAds = "fb";
                            }
                        } else {
                            if (this.onClickAdsListner != null) {
                                getFbAds(whichPlace);
                            }
                        }

                        break;
                    case "5":

                        // Priority "5" alternates Google and startapp. If Glob.mLoadAds holds any
                        // other value, such as "fb", neither branch runs and the listener is not
                        // called.
                        if (Glob.mLoadAds.equals("google")) {
                            if (this.onClickAdsListner != null) {
                                getGooglAds(whichPlace);
                            }

                        } else if (Glob.mLoadAds.equals("startapp")) {
                            if (this.onClickAdsListner != null) {
                                onClickAdsListner.OnClickInterstitialDismissed(whichPlace, "startapp");
                                Glob.mLoadAds = "google";
                            }
                        }

                        break;
                    case "6":
                        // Priority "6" alternates startapp and Facebook. getFbAds also sets
                        // "startapp" when the priority is "6", which agrees with the value set
                        // here.
                        if (Glob.mLoadAds.equals("startapp")) {
                            if (this.onClickAdsListner != null) {
                                onClickAdsListner.OnClickInterstitialDismissed(whichPlace, "startapp");
                                Glob.mLoadAds = "fb";
                            }

                        } else {
                            if (this.onClickAdsListner != null) {
                                getFbAds(whichPlace);
                                Glob.mLoadAds = "startapp";
                            }

                        }

                        break;
                }
            }
        } else {
            // Uses the Facebook SDK's application context for the toast rather than the context
            // argument.
            Toast.makeText(FacebookSdk.getApplicationContext(), "No Internet Connection Available", Toast.LENGTH_SHORT).show();
            getNoInternet(whichPlace);
        }


    }


    /**
     * Notifies the listener that no connection is available.
     */

    private void getNoInternet(final String whichPlace) {
        // A Handler created with no Looper argument uses the calling thread's Looper, so these
        // helpers must run on a thread that has one, such as the main thread.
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
     * Shows the Facebook interstitial, falling back to Google on error.
     */

    private void getFbAds(final String whichPlace) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // Shows the ad only if it was preloaded and has finished loading. The listener is
                // attached after show, so callbacks fired before it is attached are not received.
                if (Glob.FbinterstitialAd != null && Glob.FbinterstitialAd.isAdLoaded()) {
                    Glob.FbinterstitialAd.show();
                    Glob.FbinterstitialAd.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                            // Interstitial ad displayed callback
                            Log.e("Ads displa", ad.getPlacementId());
                            System.out.println("EEEE: display");
                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            // Interstitial dismissed callback
                            System.out.println("EEEE: dismiss");
                            // After a Facebook ad is dismissed, the next turn goes to startapp
                            // under priority "6" and to Google otherwise.
                            if (Glob.interstitial_priority.equals("6")) {
                                Glob.mLoadAds = "startapp";
                            } else {
                                Glob.mLoadAds = "google";
                            }
                            Log.e("Ads dismiss", ad.getPlacementId());
                            // This is the only Facebook path that reports a dismissal with "fb" as
                            // the source.
                            onClickAdsListner.OnClickInterstitialDismissed(whichPlace, "fb");

                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            // Ad error callback
                            System.out.println("EEEE: error");
                            Log.e("Ads Error", adError.getErrorMessage());
                            if (Glob.interstitial_priority.equals("6")) {
                                Glob.mLoadAds = "startapp";
                            } else {
                                Glob.mLoadAds = "google";
                            }
                            // On error the next network is set and the Google interstitial is
                            // tried instead; getGooglAds waits a further second before checking
                            // it.
                            getGooglAds(whichPlace);
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            // Interstitial ad is loaded and ready to be displayed
                            System.out.println("EEEE: onload");
                            Log.e("Ads Load", ad.getPlacementId());

                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                            // Ad clicked callback
                            System.out.println("EEEE: onclick");
                            Log.e("Ads click", ad.getPlacementId());

                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                            // Ad impression logged callback
                            System.out.println("EEEE: impr");
                            Log.e("Ads impre", ad.getPlacementId());

                        }
                    });
                } else {
                    // If no Facebook ad is ready, nothing is shown and there is no fallback. The
                    // next network is still advanced, and the caller is told the ad was not
                    // loaded.
                    System.out.println("else-fb");
                    if (Glob.interstitial_priority.equals("6")) {
                        Glob.mLoadAds = "startapp";
                    } else {
                        Glob.mLoadAds = "google";
                    }
                    onClickAdsListner.OnClickAdsUnload(whichPlace, "fb");

                }
            }
        }, 1000);
    }

    /**
     * Shows the Google interstitial, falling back to Facebook on failure.
     */

    private void getGooglAds(final String whichPlace) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // Shows the ad only if the preloaded Google interstitial has finished loading.
                if (Glob.mInterstitialAd != null && Glob.mInterstitialAd.isLoaded()) {
                    Glob.mInterstitialAd.show();

                    // Attached after show, so this listener handles the closing of the ad that is
                    // already on screen.
                    Glob.mInterstitialAd.setAdListener(new AdListener() {

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            // After a Google ad is closed, the next turn goes to startapp before
                            // the caller is notified.
                            Glob.mLoadAds = "startapp";
                            onClickAdsListner.OnClickInterstitialDismissed(whichPlace, "google");

                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);
                            Glob.mLoadAds = "startapp";
                            // A Google load failure reported to this listener falls back to the
                            // Facebook interstitial through another one-second delay.
                            getFbAds(whichPlace);
                        }
                    });
                } else {


                    // With no Google ad ready, the turn still advances to startapp and the caller
                    // gets OnClickAdsUnload with "google".
                    Glob.mLoadAds = "startapp";
                    onClickAdsListner.OnClickAdsUnload(whichPlace, "google");


                }
            }
        }, 1000);

    }


    public static void RewardAd(Context context) {
        // The rewarded-video instance comes from the Mobile Ads SDK for this context and is kept
        // in Glob so that getRewardAds can attach a listener to it.
        Glob.mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);

        // Loads the ad unit in Glob.Rewarded_Video only if nothing is loaded yet, so repeated
        // calls do not restart a finished load.
        if (!(Glob.mRewardedVideoAd.isLoaded())) {
            System.out.println("Glob.Rewarded_Video:: " + Glob.Rewarded_Video);
            Glob.mRewardedVideoAd.loadAd(Glob.Rewarded_Video,
                    new AdRequest.Builder().build());
        }


    }

    public void getRewardAds(Context context, final OnRewardAdListner onRewardAdListner) {

        // After a one-second delay this attaches a listener that forwards each rewarded-video
        // event to the given listener. It does not load or show the ad.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // If RewardAd has not run yet, the shared instance is null and no listener is
                // attached.
                if (Glob.mRewardedVideoAd != null) {


                    // Replaces any earlier listener on the shared instance. Events that fired
                    // before this point, such as a load that already finished, are not replayed.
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
                                // The reward item from the SDK is passed through unchanged, so the
                                // caller reads the reward type and amount from it.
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
                                // The SDK's error code is forwarded as is.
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
