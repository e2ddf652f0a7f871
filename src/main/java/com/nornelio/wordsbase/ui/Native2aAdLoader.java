package com.nornelio.wordsbase.ui;

class Native2aAdLoader implements Runnable {
    final AdManager owner;

    Native2aAdLoader(AdManager manager) {
        this.owner = manager;
    }

    @Override
    public void run() {
        try {
            owner.nativeBottom.loadAd(owner.createAdRequest().build());
        } catch (Exception ignored) {
        }
    }
}
