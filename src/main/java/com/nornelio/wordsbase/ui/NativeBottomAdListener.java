/*
 * Listens to the owner's nativeBottom ad. It keeps owner.nativeBottomLoaded equal to the last load
 * result, tags the view true once an ad has loaded, and records owner.placement as a user property
 * when the ad is opened.
 */
package com.nornelio.wordsbase.ui;

import com.google.android.gms.ads.AdListener;
import com.nornelio.wordsbase.common.DebugLog;

class NativeBottomAdListener extends AdListener {
    final AdManager owner;

    NativeBottomAdListener(AdManager manager) {
        this.owner = manager;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        DebugLog.logAds("onNative2aAdFailedToLoad: " + errorCode);
        owner.nativeBottomLoaded = false;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        DebugLog.logAds("onNative2aAdLoaded");
        owner.nativeBottomLoaded = true;
        // A failed load here clears only the flag, not this tag.
        owner.nativeBottom.setTag(true);
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
        Analytics.getInstance().setUserProperty("native_express_2a", owner.placement);
    }
}
