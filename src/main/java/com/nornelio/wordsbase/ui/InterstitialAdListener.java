/*
 * Tracks the main interstitial through the AdManager's interstitialLoaded flag, mutes sound while
 * it is open and unmutes on close or when the user leaves the app. Leaving the app is reported to
 * Analytics with the current placement.
 */
package com.nornelio.wordsbase.ui;

import com.google.android.gms.ads.AdListener;
import com.nornelio.wordsbase.common.DebugLog;

class InterstitialAdListener extends AdListener {
    final AdManager owner;

    InterstitialAdListener(AdManager manager) {
        this.owner = manager;
    }

    @Override
    public void onAdClosed() {
        DebugLog.logAds("onInterstitialAdClosed");
        owner.interstitialLoaded = false;
        // After closing, a new interstitial is requested through loadAds with only its second flag
        // set, so one is ready for the next showing.
        owner.loadAds(false, true, false, false);
        owner.setMuted(false);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        DebugLog.logAds("onInterstitialAdFailedToLoad: " + errorCode);
        owner.interstitialLoaded = false;
    }

    @Override
    public void onAdLeftApplication() {
        super.onAdLeftApplication();
        DebugLog.logAds("onInterstitialAdLeftApplication");
        owner.setMuted(false);
        Analytics.getInstance().setUserProperty("interstitial", owner.placement);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        DebugLog.logAds("onInterstitialAdLoaded");
        owner.interstitialLoaded = true;
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
        DebugLog.logAds("onInterstitialAdOpened");
        owner.setMuted(true);
    }
}
