/*
 * Runnable that loads a fresh request into the AdManager's banner and discards any exception from
 * building or loading it.
 */
package com.nornelio.wordsbase.ui;

class BannerAdLoader implements Runnable {
    final AdManager owner;

    BannerAdLoader(AdManager manager) {
        this.owner = manager;
    }

    @Override
    public void run() {
        try {
            owner.banner.loadAd(owner.createAdRequest().build());
        } catch (Exception ignored) {
        }
    }
}
