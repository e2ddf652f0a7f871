/*
 * Runnable that loads a fresh request into the AdManager's direct sale banner and discards any
 * exception from building or loading it.
 */
package com.nornelio.wordsbase.ui;

class DirectSaleBannerAdLoader implements Runnable {
    final AdManager owner;

    DirectSaleBannerAdLoader(AdManager manager) {
        this.owner = manager;
    }

    @Override
    public void run() {
        try {
            owner.directBanner.loadAd(owner.createAdRequest().build());
        } catch (Exception ignored) {
        }
    }
}
