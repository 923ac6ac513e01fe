package com.startapp.android.publish.adsCommon;

import android.content.Context;

/**
 * Stand-in for the StartApp ad SDK, which is not served: an ad network is not rebuilt here, so
 * showing an ad shows nothing.
 */
public class StartAppAd {

    public static void showAd(Context context) {
    }
}
