/*
 * Handles the main menu's play button: it checks that the game may run, records an analytics
 * event, then opens the select screen with the menu's default target. A non-zero play target in
 * GameSettings replaces that target with 10001.
 */
package com.nornelio.wordsbase;

import android.view.View;

import com.nornelio.wordsbase.app.GameSettings;
import com.nornelio.wordsbase.ui.Analytics;
import com.nornelio.wordsbase.ui.AppIntegrityGuard;

class PlayClickListener implements android.view.View.OnClickListener {

    final MainMenuFragment menu;

    PlayClickListener(MainMenuFragment menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {

        if (!AppIntegrityGuard.getInstance().checkVersionGame(menu.getContext(), true)) {
            return;
        }

        int setTo = menu.getDefaultTarget();

        Analytics.getInstance().trackEventWithLabel("menu", "main", "play");

        // The menu's default target is always read, but it is used only when the play target
        // setting is zero.
        if (GameSettings.getInstance().getPlayTarget() != 0) {
            setTo = 10001;
        }

        this.menu.openSelectFragment(setTo);

    }
}
