package com.nornelio.wordsbase.ui;

import com.google.android.gms.ads.AdRequest;
import com.nornelio.wordsbase.app.GameSettings;

class InterstitialAdLoader implements Runnable {
    final AdManager owner;

    InterstitialAdLoader(AdManager manager) {
        this.owner = manager;
    }

    @Override
    public void run() {
        try {
            String adUnitId = GameSettings.getInstance().getRewardedVideoAdUnitId();
            owner.rewardedVideo.loadAd(adUnitId, new AdRequest.Builder().build());
        } catch (Exception ignored) {
        }
    }
}
