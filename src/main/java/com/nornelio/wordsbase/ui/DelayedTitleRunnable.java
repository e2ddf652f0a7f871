/*
 * Reapplies a stored title to an action bar when run. ActionBarTitles.postTitle posts it 50 ms
 * after writing the title and cancels earlier pending ones; exceptions are swallowed.
 */
package com.nornelio.wordsbase.ui;

import androidx.appcompat.app.ActionBar;

class DelayedTitleRunnable implements Runnable {

    final ActionBar actionBar;
    final String title;
    final ActionBarTitles owner;

    DelayedTitleRunnable(ActionBarTitles container, ActionBar bar, String text) {
        owner = container;
        actionBar = bar;
        title = text;
    }

    @Override
    public void run() {
        try {
            actionBar.setTitle(title);
        } catch (Exception ignored) { }
    }
}
