/*
 * Listens to the owner's nativeBottomAlt ad. It keeps owner.nativeBottomAltLoaded equal to the
 * last load result, tags the view true once an ad has loaded, and records owner.placement as a
 * user property when the ad is opened.
 */
package com.nornelio.wordsbase.ui;

import com.google.android.gms.ads.AdListener;
import com.nornelio.wordsbase.common.DebugLog;

class NativeBottomAltAdListener extends AdListener {
    final AdManager owner;

    NativeBottomAltAdListener(AdManager manager) {
        this.owner = manager;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        DebugLog.logAds("onNative2bAdFailedToLoad: " + errorCode);
        owner.nativeBottomAltLoaded = false;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        DebugLog.logAds("onNative2bAdLoaded");
        owner.nativeBottomAltLoaded = true;
        // A failed load here clears only the flag, not this tag.
        owner.nativeBottomAlt.setTag(true);
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
        Analytics.getInstance().setUserProperty("native_express_2b", owner.placement);
    }
}
