/*
 * Runnable that loads a freshly built ad request into the owner's nativeTop view, ignoring any
 * exception thrown.
 */
package com.nornelio.wordsbase.ui;

class NativeTopAdLoader implements Runnable {
    final AdManager owner;

    NativeTopAdLoader(AdManager manager) {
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
