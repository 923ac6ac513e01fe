package com.qualatia.collage_maker_kana.interfaces;

/**
 * Outcome of an interstitial step started by insertAds; each call echoes the caller's tag and
 * names the network that was tried.
 */
public interface OnClickAdsListner {
    void OnClickInterstitialDismissed(String from, String network);

    void OnClickAdsUnload(String from, String network);

    void OnClickNoInternet(String from);
}
