/*
 * When run, asks the main activity to show its main fragment, passing false.
 */
package com.nornelio.wordsbase;

class ShowMainMenuRunnable implements Runnable {

    final ActivityMain activity;

    ShowMainMenuRunnable(ActivityMain activity) { this.activity = activity; }

    @Override
    public void run() {
        activity.showMainFragment(false);
    }

}
