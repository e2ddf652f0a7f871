/*
 * Listens to the owner's nativeTop ad. It keeps owner.nativeTopLoaded equal to the last load
 * result, tags the view true once an ad has loaded, and records owner.placement as a user property
 * when the ad is opened.
 */
package com.nornelio.wordsbase.ui;

import com.google.android.gms.ads.AdListener;
import com.nornelio.wordsbase.common.DebugLog;

class NativeTopAdListener extends AdListener {
    final AdManager owner;

    NativeTopAdListener(AdManager manager) {
        this.owner = manager;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        DebugLog.logAds("onNative1aAdFailedToLoad: " + errorCode);
        owner.nativeTopLoaded = false;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        DebugLog.logAds("onNative1aAdLoaded");
        owner.nativeTopLoaded = true;
        // A failed load here clears only the flag, not this tag.
        owner.nativeTop.setTag(true);
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
        Analytics.getInstance().setUserProperty("native_express_1a", owner.placement);
    }
}
