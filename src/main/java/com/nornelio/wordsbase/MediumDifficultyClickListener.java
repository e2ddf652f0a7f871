/*
 * Handles the medium difficulty button. It logs the click, and a locked medium leads to the
 * purchase dialog. Otherwise the config gate, (gated && AppConfig enabled) || !gated, decides
 * between opening a screen and showing a message for the medium product id. When open, the first
 * allowed screen among word, pack, level and size is chosen, using the normal or special flags for
 * the owner's current mode. The size screen gets owner.gridSize, and any exception is swallowed.
 */
package com.nornelio.wordsbase;

import android.view.View;

import com.nornelio.wordsbase.app.GameSettings;
import com.nornelio.wordsbase.common.AppConfig;
import com.nornelio.wordsbase.grid.Difficulty;
import com.nornelio.wordsbase.ui.Analytics;

class MediumDifficultyClickListener implements View.OnClickListener {

    final DifficultySelectFragment owner;

    MediumDifficultyClickListener(DifficultySelectFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {

        try {

            Analytics.getInstance().trackEventWithLabel("menu", "difficulty", "medium");

            if (GameSettings.getInstance().isMediumLocked()) {

                owner.showPurchaseDialog();

            } else if (GameSettings.getInstance().isMediumConfigGated() && AppConfig.isEnabled() || !GameSettings.getInstance().isMediumConfigGated()) {

                // isSpecialMode picks which family of flags applies. For example, in special mode
                // only canOpenWordSpecial matters for the word branch.
                if ((!owner.isSpecialMode() && GameSettings.getInstance().canOpenWordNormal()) || (owner.isSpecialMode() && GameSettings.getInstance().canOpenWordSpecial())) {
                    owner.openWordFragment(owner.languageCode, Difficulty.medium(owner.languageCode));

                } else if ((!owner.isSpecialMode() && GameSettings.getInstance().canOpenPackNormal()) || (owner.isSpecialMode() && GameSettings.getInstance().canOpenPackSpecial())) {
                    owner.openPackFragment(owner.languageCode, Difficulty.medium(owner.languageCode));

                } else if ((!owner.isSpecialMode() && GameSettings.getInstance().canOpenLevelNormal()) || (owner.isSpecialMode() && GameSettings.getInstance().canOpenLevelSpecial())) {
                    // There is no grid-size reset here, unlike the easy listener's game type 9
                    // case.
                    owner.openLevelFragment(owner.languageCode, Difficulty.medium(owner.languageCode), 0, 0);

                } else if ((!owner.isSpecialMode() && GameSettings.getInstance().canOpenSizeNormal()) || (owner.isSpecialMode() && GameSettings.getInstance().canOpenSizeSpecial()))
                    owner.openSizeFragment(owner.languageCode, Difficulty.medium(owner.languageCode), owner.gridSize);

            } else owner.showMessage("difficulty", GameSettings.getInstance().getMediumProductId(), owner.gameType, owner.languageCode);

        } catch (Exception e) { return; }
    }
}
