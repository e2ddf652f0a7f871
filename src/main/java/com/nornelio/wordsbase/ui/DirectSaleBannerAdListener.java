/*
 * Reacts to load results of the AdManager's direct sale banner by setting directBannerLoaded and
 * adsHidden. On the first successful load it shows the shared banner container and overlay unless
 * the app is ad free or showBanner is off. Unlike the main banner listener, a failed load does not
 * touch visibility.
 */
package com.nornelio.wordsbase.ui;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.nornelio.wordsbase.common.AppConfig;
import com.nornelio.wordsbase.common.DebugLog;

class DirectSaleBannerAdListener extends AdListener {
    final AdManager owner;

    DirectSaleBannerAdListener(AdManager manager) {
        this.owner = manager;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        DebugLog.logAds("onDirectSaleBannerAdFailedToLoad: " + errorCode);
        owner.directBannerLoaded = false;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        DebugLog.logAds("onDirectSaleBannerAdLoaded");
        owner.directBannerLoaded = true;
        owner.adsHidden = true;
        // The tag on the direct sale banner view keeps the containers from being revealed again on
        // later loads.
        if (owner.directBanner.getTag() == null) {
            owner.directBanner.setTag(true);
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
        Analytics.getInstance().setUserProperty("banner_direct_sale", owner.placement);
    }
}
