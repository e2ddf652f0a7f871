/*
 * Holds the main activity and answers fragment back stack changes with an empty callback, so
 * changes trigger nothing.
 */
package com.nornelio.wordsbase;

import androidx.fragment.app.FragmentManager;

class BackStackListener implements FragmentManager.OnBackStackChangedListener {

    final ActivityMain activity;

    BackStackListener(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void onBackStackChanged() {}

}
