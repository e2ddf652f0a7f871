/*
 * Reacts to load results of the AdManager's main banner by updating its bannerLoaded and
 * bannerHidden flags. On the first successful load it shows the banner container and overlay
 * unless the app is ad free or showBanner is off. Opens are reported to Analytics with the current
 * placement.
 */
package com.nornelio.wordsbase.ui;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.nornelio.wordsbase.common.AppConfig;
import com.nornelio.wordsbase.common.DebugLog;

class BannerAdListener extends AdListener {
    final AdManager owner;

    BannerAdListener(AdManager manager) {
        this.owner = manager;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        DebugLog.logAds("onBannerAdFailedToLoad: " + errorCode);
        owner.bannerLoaded = false;
        // After a failed load the manager is asked to restore banner visibility.
        owner.restoreBannerVisibility();
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        DebugLog.logAds("onBannerAdLoaded");
        owner.bannerLoaded = true;
        owner.bannerHidden = true;
        // The view tag records that the first load has already revealed the containers, so later
        // refreshes leave their visibility alone; the close image is hidden on every load.
        if (owner.banner.getTag() == null) {
            owner.banner.setTag(true);
            if (!AppConfig.isAdFree() && owner.showBanner) {
                if (owner.bannerContainer != null) owner.bannerContainer.setVisibility(View.VISIBLE);
                if (owner.bannerOverlay != null) owner.bannerOverlay.setVisibility(View.VISIBLE);
            }
        }
        if (owner.closeImage != null) owner.closeImage.setVisibility(View.GONE);
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
        Analytics.getInstance().setUserProperty("banner", owner.placement);
    }
}
