/*
 * Runnable that loads a freshly built ad request into the owner's nativeBottomAlt view, ignoring
 * any exception thrown.
 */
package com.nornelio.wordsbase.ui;

class NativeBottomAltAdLoader implements Runnable {
    final AdManager owner;

    NativeBottomAltAdLoader(AdManager manager) {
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
