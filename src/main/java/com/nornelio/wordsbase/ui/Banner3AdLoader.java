package com.nornelio.wordsbase.ui;

class Banner3AdLoader implements Runnable {
    final AdManager owner;

    Banner3AdLoader(AdManager manager) {
        this.owner = manager;
    }

    @Override
    public void run() {
        try {
            owner.interstitial.loadAd(owner.createAdRequest().build());
        } catch (Exception ignored) {
        }
    }
}
