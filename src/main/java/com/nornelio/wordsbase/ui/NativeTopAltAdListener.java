/*
 * Listens to the owner's nativeTopAlt ad. It keeps owner.nativeTopAltLoaded equal to the last load
 * result, tags the view true once an ad has loaded, and records owner.placement as a user property
 * when the ad is opened.
 */
package com.nornelio.wordsbase.ui;

import com.google.android.gms.ads.AdListener;
import com.nornelio.wordsbase.common.DebugLog;

class NativeTopAltAdListener extends AdListener {
    final AdManager owner;

    NativeTopAltAdListener(AdManager manager) {
        this.owner = manager;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        DebugLog.logAds("onNative1bAdFailedToLoad: " + errorCode);
        owner.nativeTopAltLoaded = false;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        DebugLog.logAds("onNative1bAdLoaded");
        owner.nativeTopAltLoaded = true;
        // A failed load here clears only the flag, not this tag.
        owner.nativeTopAlt.setTag(true);
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
        Analytics.getInstance().setUserProperty("native_express_1b", owner.placement);
    }
}
