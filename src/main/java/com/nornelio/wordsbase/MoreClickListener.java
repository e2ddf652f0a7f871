/*
 * Handles the main menu's "more" button by first checking that the game may run, recording an
 * analytics event, then opening the select screen. A non-zero more target from GameSettings opens
 * it with target 10002; otherwise the no-argument openSelectFragment is used.
 */
package com.nornelio.wordsbase;

import android.view.View;

import com.nornelio.wordsbase.app.GameSettings;
import com.nornelio.wordsbase.ui.Analytics;
import com.nornelio.wordsbase.ui.AppIntegrityGuard;

class MoreClickListener implements android.view.View.OnClickListener {

    final MainMenuFragment menu;

    MoreClickListener(MainMenuFragment menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {

        // If the check fails, the click does nothing more, and no analytics event is recorded.
        if (!AppIntegrityGuard.getInstance().checkVersionGame(menu.getContext(), true)) {
            return;
        }

        menu.getDefaultTarget();

        Analytics.getInstance().trackEventWithLabel("menu", "main", "more");

        if (GameSettings.getInstance().getMoreTarget() != 0) {
            this.menu.openSelectFragment(10002);
        } else {
            this.menu.openSelectFragment();
        }

    }
}
