/*
 * Runnable that loads a freshly built ad request into the owner's directInterstitial.
 */
package com.nornelio.wordsbase.ui;

class DirectSaleInterstitialAdLoader implements Runnable {
    final AdManager owner;

    DirectSaleInterstitialAdLoader(AdManager manager) {
        this.owner = manager;
    }

    @Override
    public void run() {
        // Any exception from building or loading is dropped, so the posting thread never sees it.
        try {
            owner.directInterstitial.loadAd(owner.createAdRequest().build());
        } catch (Exception ignored) {
        }
    }
}
