/*
 * Runnable that loads the owner's rewardedVideo ad, using the ad unit id read from GameSettings
 * when it runs and a default AdRequest.
 */
package com.nornelio.wordsbase.ui;

import com.google.android.gms.ads.AdRequest;
import com.nornelio.wordsbase.app.GameSettings;

class RewardedVideoAdLoader implements Runnable {
    final AdManager owner;

    RewardedVideoAdLoader(AdManager manager) {
        this.owner = manager;
    }

    @Override
    public void run() {
        // Any exception is dropped silently, whether it comes from the settings lookup or the
        // load, so a failed load leaves no trace.
        try {
            String adUnitId = GameSettings.getInstance().getRewardedVideoAdUnitId();
            owner.rewardedVideo.loadAd(adUnitId, new AdRequest.Builder().build());
        } catch (Exception ignored) {
        }
    }
}
