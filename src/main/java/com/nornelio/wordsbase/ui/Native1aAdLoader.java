package com.nornelio.wordsbase.ui;

class Native1aAdLoader implements Runnable {
    final AdManager owner;

    Native1aAdLoader(AdManager manager) {
        this.owner = manager;
    }

    @Override
    public void run() {
        try {
            owner.nativeTop.loadAd(owner.createAdRequest().build());
        } catch (Exception ignored) {
        }
    }
}
