/*
 * Handles the toolbar achievements button. It logs the click and stops if the internet check
 * fails; otherwise it shows achievements when signed in, or starts sign-in.
 */
package com.nornelio.wordsbase;

import android.view.View;

import com.nornelio.wordsbase.grid.LanguageInfo;
import com.nornelio.wordsbase.ui.Analytics;

// Listener for displaying the achievements screen dialog
class AchievementsClickListener implements View.OnClickListener {
    // Outer class reference
    final ActivityMain activity;

    // Constructor sets owner reference
    AchievementsClickListener(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The click is logged before the connectivity check, so offline taps are still counted.
        Analytics.getInstance().trackEventWithLabel(
                "menu", "toolbar", "achievements");
        if (activity.checkInternetAvailable(activity,
                LanguageInfo.getLocale(activity.languageIndex)) == false)
            return;

        if (activity.isConnected())
            activity.showAchievements();
        else
            activity.beginSignIn();
    }
}
