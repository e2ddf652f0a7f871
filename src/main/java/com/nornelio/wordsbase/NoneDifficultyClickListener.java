/*
 * Handles the none difficulty button with the shared difficulty flow. It logs the click, then
 * shows the purchase dialog if none is locked. If none is open (not config-gated, or gated with
 * AppConfig enabled), it opens the first allowed screen among word, pack, level and size, choosing
 * normal or special flags by the owner's mode. With the gate closed, it shows a message for the
 * none product id, the same id the buy listener uses. Exceptions end the click quietly.
 */
package com.nornelio.wordsbase;

import android.view.View;

import com.nornelio.wordsbase.app.GameSettings;
import com.nornelio.wordsbase.common.AppConfig;
import com.nornelio.wordsbase.grid.Difficulty;
import com.nornelio.wordsbase.ui.Analytics;

class NoneDifficultyClickListener implements View.OnClickListener {

    final DifficultySelectFragment owner;

    NoneDifficultyClickListener(DifficultySelectFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {

        try {

            Analytics.getInstance().trackEventWithLabel("menu", "difficulty", "none");

            if (GameSettings.getInstance().isNoneLocked()) {

                owner.showPurchaseDialog();

            } else if (GameSettings.getInstance().isNoneConfigGated() && AppConfig.isEnabled() || !GameSettings.getInstance().isNoneConfigGated()) {

                // The first true condition wins. If none holds, no screen opens and no message
                // appears.
                if ((!owner.isSpecialMode() && GameSettings.getInstance().canOpenWordNormal()) || (owner.isSpecialMode() && GameSettings.getInstance().canOpenWordSpecial())) {
                    owner.openWordFragment(owner.languageCode, Difficulty.none(owner.languageCode));

                } else if ((!owner.isSpecialMode() && GameSettings.getInstance().canOpenPackNormal()) || (owner.isSpecialMode() && GameSettings.getInstance().canOpenPackSpecial())) {
                    owner.openPackFragment(owner.languageCode, Difficulty.none(owner.languageCode));

                } else if ((!owner.isSpecialMode() && GameSettings.getInstance().canOpenLevelNormal()) || (owner.isSpecialMode() && GameSettings.getInstance().canOpenLevelSpecial())) {
                    // Level opens with the two zero arguments, and the grid size is not changed
                    // first.
                    owner.openLevelFragment(owner.languageCode, Difficulty.none(owner.languageCode), 0, 0);

                } else if ((!owner.isSpecialMode() && GameSettings.getInstance().canOpenSizeNormal()) || (owner.isSpecialMode() && GameSettings.getInstance().canOpenSizeSpecial()))
                    owner.openSizeFragment(owner.languageCode, Difficulty.none(owner.languageCode), owner.gridSize);

            } else owner.showMessage("difficulty", GameSettings.getInstance().getNoneProductId(), owner.gameType, owner.languageCode);

        } catch (Exception e) { return; }
    }
}
