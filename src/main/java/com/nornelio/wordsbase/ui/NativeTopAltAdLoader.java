/*
 * Runnable that asks the owner's nativeTopAlt view to load an ad, built from the owner's request
 * builder, and drops any exception.
 */
package com.nornelio.wordsbase.ui;

class NativeTopAltAdLoader implements Runnable {
    final AdManager owner;

    NativeTopAltAdLoader(AdManager manager) {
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
