/*
 * Runnable that loads a freshly built ad request into the owner's nativeBottom view, ignoring any
 * exception thrown.
 */
package com.nornelio.wordsbase.ui;

class NativeBottomAdLoader implements Runnable {
    final AdManager owner;

    NativeBottomAdLoader(AdManager manager) {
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
