package com.nornelio.wordsbase.ui;

class Banner4AdLoader implements Runnable {
    final AdManager owner;

    Banner4AdLoader(AdManager manager) {
        this.owner = manager;
    }

    @Override
    public void run() {
        try {
            owner.directInterstitial.loadAd(owner.createAdRequest().build());
        } catch (Exception ignored) {
        }
    }
}
