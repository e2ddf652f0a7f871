/*
 * Handles the dialog's yes answer by recording a quick-game analytics event and starting a quick
 * game in the activity's current language index.
 */
package com.nornelio.wordsbase;

import com.nornelio.wordsbase.common.BaseDialogFragment;
import com.nornelio.wordsbase.ui.Analytics;

class QuickGameDialogListener implements BaseDialogFragment.YesCallback {
    final ActivityMain activity;

QuickGameDialogListener(ActivityMain owner) {
    activity = owner;
}

    @Override
    public void onYes() {
        Analytics.getInstance().trackEventWithLabel("challenges", "dialog", "quick_game");
        activity.startQuickGame(activity.languageIndex);
    }
}
