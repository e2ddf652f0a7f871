/*
 * Handles rewarded video events for an AdManager: it grants credits on reward, keeps the
 * rewardedLoaded flag in step with loads, failures and rewards, and mutes sound while the video is
 * open. Closing or leaving the app unmutes, and leaving is also reported to Analytics with the
 * current placement.
 */
package com.nornelio.wordsbase.ui;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.nornelio.wordsbase.common.DebugLog;

class RewardedVideoListener implements RewardedVideoAdListener {
    final AdManager owner;

    RewardedVideoListener(AdManager manager) {
        this.owner = manager;
    }

    @Override
    public void onRewarded(RewardItem item) {
        DebugLog.logAds("onRewarded: " + item.getAmount());
        // The credits granted come from CreditStore's earn rate; the RewardItem amount is only
        // logged.
        CreditStore.getInstance().addCredits(CreditStore.getInstance().getEarnRate());
        owner.rewardedLoaded = false;
        // A new rewarded video is requested straight after the reward, with only the fourth
        // loadAds flag set.
        owner.loadAds(false, false, false, true);
    }

    @Override
    public void onRewardedVideoAdClosed() {
        DebugLog.logAds("onRewardedVideoAdClosed");
        owner.setMuted(false);
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        DebugLog.logAds("onRewardedVideoAdFailedToLoad: " + errorCode);
        // A failed load clears the flag and requests no retry here.
        owner.rewardedLoaded = false;
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        DebugLog.logAds("onRewardedVideoAdLeftApplication");
        owner.setMuted(false);
        Analytics.getInstance().setUserProperty("rewarded_video", owner.placement);
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        DebugLog.logAds("onRewardedVideoAdLoaded");
        owner.rewardedLoaded = true;
    }

    @Override
    public void onRewardedVideoAdOpened() {
        DebugLog.logAds("onRewardedVideoAdOpened");
        owner.setMuted(true);
    }

    @Override
    public void onRewardedVideoCompleted() {
        DebugLog.logAds("onRewardedVideoCompleted");
    }

    @Override
    public void onRewardedVideoStarted() {
        DebugLog.logAds("onRewardedVideoStarted");
    }
}
