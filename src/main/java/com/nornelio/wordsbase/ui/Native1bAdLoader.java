package com.nornelio.wordsbase.ui;

class Native1bAdLoader implements Runnable {
    final AdManager owner;

    Native1bAdLoader(AdManager manager) {
        this.owner = manager;
    }

    @Override
    public void run() {
        try {
            owner.nativeTopAlt.loadAd(owner.createAdRequest().build());
        } catch (Exception ignored) {
        }
    }
}
