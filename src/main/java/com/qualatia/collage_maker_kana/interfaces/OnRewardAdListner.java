/*
 * Carries each rewarded-video stage to the screen as its own method, so a screen can react to
 * load, open, start, close, reward, leaving the app, failure and completion separately. onRewarded
 * receives the granted RewardItem.
 */
package com.qualatia.collage_maker_kana.interfaces;

import com.google.android.gms.ads.reward.RewardItem;

/** The rewarded-video events that getRewardAds forwards. */
public interface OnRewardAdListner {
    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdOpened();

    void onRewardedVideoStarted();

    void onRewardedVideoAdClosed();

    void onRewarded(RewardItem rewardItem);

    void onRewardedVideoAdLeftApplication();

    void onRewardedVideoAdFailedToLoad(int errorCode);

    void onRewardedVideoCompleted();
}
