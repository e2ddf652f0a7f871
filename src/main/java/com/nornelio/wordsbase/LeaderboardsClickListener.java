/*
 * Handles the toolbar leaderboards button. After logging the click and passing the internet check,
 * a signed-in user sees either the configured leaderboard or the full list, and anyone else is
 * sent to sign-in.
 */
package com.nornelio.wordsbase;

import android.view.View;

import com.nornelio.wordsbase.app.GameSettings;
import com.nornelio.wordsbase.grid.LanguageInfo;
import com.nornelio.wordsbase.ui.Analytics;

// Listener for displaying the leaderboards screen dialog
class LeaderboardsClickListener implements View.OnClickListener {
    // Outer class reference
    final ActivityMain activity;

    // Constructor sets owner reference
    LeaderboardsClickListener(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Analytics.getInstance().trackEventWithLabel(
                "menu", "toolbar", "leaderboards");
        if (activity.checkInternetAvailable(activity.getApplicationContext(),
                LanguageInfo.getLocale(activity.languageIndex)) == false)
            return;

        if (activity.isConnected()) {
            // A leaderboard id of zero means none is configured, so all leaderboards are listed;
            // any other id opens that board directly.
            if (GameSettings.getInstance().getLeaderboardId() != 0)
                activity.showLeaderboard(GameSettings.getInstance().getLeaderboardId());
            else
                activity.showLeaderboards();
        } else
            activity.beginSignIn();
    }
}
