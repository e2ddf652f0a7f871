package com.nornelio.wordsbase.ui;

class Native2bAdLoader implements Runnable {
    final AdManager owner;

    Native2bAdLoader(AdManager manager) {
        this.owner = manager;
    }

    @Override
    public void run() {
        try {
            owner.nativeBottomAlt.loadAd(owner.createAdRequest().build());
        } catch (Exception ignored) {
        }
    }
}
