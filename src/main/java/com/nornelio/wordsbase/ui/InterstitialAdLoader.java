/*
 * Runnable that loads a fresh request into the AdManager's interstitial and discards any exception
 * from building or loading it.
 */
package com.nornelio.wordsbase.ui;

class InterstitialAdLoader implements Runnable {
    final AdManager owner;

    InterstitialAdLoader(AdManager manager) {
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
