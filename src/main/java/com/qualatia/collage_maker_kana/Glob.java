package com.qualatia.collage_maker_kana;

import android.content.Context;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.qualatia.collage_maker_kana.activity.CollageHomeActivity;

import java.util.ArrayList;

/**
 * App-wide ad settings and ad objects, shared by every screen. Nothing in the app fills the
 * settings, so these values decide: no ad unit ids, priority "0" (google, then startapp, then fb),
 * and no inner native ad.
 */
public class Glob {

    public static String interstitial_priority = "0";
    /** The next interstitial network: "google", "fb" or "startapp". */
    public static String mLoadAds = "google";
    /** "1" Facebook, "2" or "3" Google native ads inside the screens; null shows none. */
    public static String inner_native = null;
    public static String Rewarded_Video = "";

    public static ArrayList<String> google_interstial_list = new ArrayList<>();
    public static ArrayList<String> google_native_list = new ArrayList<>();
    public static ArrayList<String> fb_Interstitial_list = new ArrayList<>();
    public static ArrayList<String> fb_Native_list = new ArrayList<>();
    public static ArrayList<String> fb_Native_Banner_list = new ArrayList<>();

    public static int counter_google_interstitial = 0;
    public static int counter_google_Native_Large = 0;
    public static int counter_fb_Intestitial = 0;
    public static int counter_fb_Native = 0;
    public static int counter_fb_Native_Banner = 0;

    public static InterstitialAd mInterstitialAd;
    public static com.facebook.ads.InterstitialAd FbinterstitialAd;
    public static RewardedVideoAd mRewardedVideoAd;

    /** The background categories, on the same service as the sticker categories. */
    public static String service_patten = "http://services.example/collage_maker_qualatia/background_qualatia_material";

    /** Set when a sticker pack is unlocked by a rewarded video. */
    public static boolean tempStickeravialble = false;

    public static boolean isOnline(Context context) {
        return CollageHomeActivity.isOnline(context);
    }
}
