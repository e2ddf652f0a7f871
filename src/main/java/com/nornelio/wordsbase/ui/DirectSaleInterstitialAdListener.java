/*
 * Tracks the direct sale interstitial through the AdManager's directInterstitialLoaded flag, mutes
 * sound while the ad is open and unmutes it when the ad closes or sends the user out of the app.
 * Leaving the app is reported to Analytics with the current placement.
 */
package com.nornelio.wordsbase.ui;

import com.google.android.gms.ads.AdListener;
import com.nornelio.wordsbase.common.DebugLog;

class DirectSaleInterstitialAdListener extends AdListener {
    final AdManager owner;

    DirectSaleInterstitialAdListener(AdManager manager) {
        this.owner = manager;
    }

    @Override
    public void onAdClosed() {
        DebugLog.logAds("onDirectSaleInterstitialAdClosed");
        owner.directInterstitialLoaded = false;
        // Closing clears the loaded flag and requests a reload with only the second loadAds flag
        // set, the same call the regular interstitial listener makes.
        owner.loadAds(false, true, false, false);
        owner.setMuted(false);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        DebugLog.logAds("onDirectSaleInterstitialAdFailedToLoad: " + errorCode);
        owner.directInterstitialLoaded = false;
    }

    @Override
    public void onAdLeftApplication() {
        super.onAdLeftApplication();
        DebugLog.logAds("onDirectSaleInterstitialAdLeftApplication");
        owner.setMuted(false);
        Analytics.getInstance().setUserProperty("interstitial_direct_sale", owner.placement);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        DebugLog.logAds("onDirectSaleInterstitialAdLoaded");
        owner.directInterstitialLoaded = true;
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
        DebugLog.logAds("onDirectSaleInterstitialAdOpened");
        owner.setMuted(true);
    }
}
