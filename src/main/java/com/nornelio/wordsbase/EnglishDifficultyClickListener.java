/*
 * Handles the English difficulty button with the same flow as the other difficulty listeners. It
 * logs the click, then shows the purchase dialog when English is locked. If English is open, it
 * tries the word, pack, level and size screens in that order, picking normal or special permission
 * flags by the owner's mode. If English is config-gated while AppConfig is disabled, it shows a
 * message for the English product id. Exceptions are caught and end the click quietly.
 */
package com.nornelio.wordsbase;

import android.view.View;

import com.nornelio.wordsbase.app.GameSettings;
import com.nornelio.wordsbase.common.AppConfig;
import com.nornelio.wordsbase.grid.Difficulty;
import com.nornelio.wordsbase.ui.Analytics;

class EnglishDifficultyClickListener implements View.OnClickListener {

    final DifficultySelectFragment owner;

    EnglishDifficultyClickListener(DifficultySelectFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {

        try {

            Analytics.getInstance().trackEventWithLabel("menu", "difficulty", "english");

            if (GameSettings.getInstance().isEnglishLocked()) {

                owner.showPurchaseDialog();

            } else if (GameSettings.getInstance().isEnglishConfigGated() && AppConfig.isEnabled() || !GameSettings.getInstance().isEnglishConfigGated()) {

                // The gate reads (gated && AppConfig enabled) || !gated. The first allowed screen
                // wins, and if none is allowed nothing opens.
                if ((!owner.isSpecialMode() && GameSettings.getInstance().canOpenWordNormal()) || (owner.isSpecialMode() && GameSettings.getInstance().canOpenWordSpecial())) {
                    owner.openWordFragment(owner.languageCode, Difficulty.english(owner.languageCode));

                } else if ((!owner.isSpecialMode() && GameSettings.getInstance().canOpenPackNormal()) || (owner.isSpecialMode() && GameSettings.getInstance().canOpenPackSpecial())) {
                    owner.openPackFragment(owner.languageCode, Difficulty.english(owner.languageCode));

                } else if ((!owner.isSpecialMode() && GameSettings.getInstance().canOpenLevelNormal()) || (owner.isSpecialMode() && GameSettings.getInstance().canOpenLevelSpecial())) {
                    // Unlike the easy listener, there is no game-type grid-size reset before
                    // opening the level screen here.
                    owner.openLevelFragment(owner.languageCode, Difficulty.english(owner.languageCode), 0, 0);

                } else if ((!owner.isSpecialMode() && GameSettings.getInstance().canOpenSizeNormal()) || (owner.isSpecialMode() && GameSettings.getInstance().canOpenSizeSpecial()))
                    owner.openSizeFragment(owner.languageCode, Difficulty.english(owner.languageCode), owner.gridSize);

            } else owner.showMessage("difficulty", GameSettings.getInstance().getEnglishProductId(), owner.gameType, owner.languageCode);

        } catch (Exception e) { return; }
    }
}
