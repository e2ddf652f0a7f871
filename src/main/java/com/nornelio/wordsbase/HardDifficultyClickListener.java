/*
 * Handles the hard difficulty button. It logs the click, then shows the purchase dialog when hard
 * is locked. If hard is not config-gated, or is gated with AppConfig enabled, it opens the first
 * screen allowed among word, pack, level and size, checked in that order. Each check uses the
 * normal or special flag that matches the owner's mode. When the gate is closed, it shows a
 * message for the hard product id instead, and exceptions end the click silently.
 */
package com.nornelio.wordsbase;

import android.view.View;

import com.nornelio.wordsbase.app.GameSettings;
import com.nornelio.wordsbase.common.AppConfig;
import com.nornelio.wordsbase.grid.Difficulty;
import com.nornelio.wordsbase.ui.Analytics;

class HardDifficultyClickListener implements View.OnClickListener {

    final DifficultySelectFragment owner;

    HardDifficultyClickListener(DifficultySelectFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {

        try {

            Analytics.getInstance().trackEventWithLabel("menu", "difficulty", "hard");

            if (GameSettings.getInstance().isHardLocked()) {

                owner.showPurchaseDialog();

            } else if (GameSettings.getInstance().isHardConfigGated() && AppConfig.isEnabled() || !GameSettings.getInstance().isHardConfigGated()) {

                // Only one branch runs. If all four permission checks fail, the click has no
                // effect beyond the analytics event.
                if ((!owner.isSpecialMode() && GameSettings.getInstance().canOpenWordNormal()) || (owner.isSpecialMode() && GameSettings.getInstance().canOpenWordSpecial())) {
                    owner.openWordFragment(owner.languageCode, Difficulty.hard(owner.languageCode));

                } else if ((!owner.isSpecialMode() && GameSettings.getInstance().canOpenPackNormal()) || (owner.isSpecialMode() && GameSettings.getInstance().canOpenPackSpecial())) {
                    owner.openPackFragment(owner.languageCode, Difficulty.hard(owner.languageCode));

                } else if ((!owner.isSpecialMode() && GameSettings.getInstance().canOpenLevelNormal()) || (owner.isSpecialMode() && GameSettings.getInstance().canOpenLevelSpecial())) {
                    // The level screen starts with the two zero arguments, and the grid size stays
                    // as it is.
                    owner.openLevelFragment(owner.languageCode, Difficulty.hard(owner.languageCode), 0, 0);

                } else if ((!owner.isSpecialMode() && GameSettings.getInstance().canOpenSizeNormal()) || (owner.isSpecialMode() && GameSettings.getInstance().canOpenSizeSpecial()))
                    owner.openSizeFragment(owner.languageCode, Difficulty.hard(owner.languageCode), owner.gridSize);

            } else owner.showMessage("difficulty", GameSettings.getInstance().getHardProductId(), owner.gameType, owner.languageCode);

        } catch (Exception e) { return; }
    }
}
