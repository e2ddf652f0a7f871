/*
 * Handles the easy difficulty button. After logging the click, it shows the purchase dialog when
 * easy is locked. Otherwise, if easy may be opened, it opens the first screen allowed in the order
 * word, pack, level, size; each check uses the normal or special flag that matches the owner's
 * mode. The size screen receives owner.gridSize, the value the seek bar listener keeps updated. If
 * easy is config-gated while AppConfig is disabled, it shows a message for the easy product id,
 * and any exception ends the click silently.
 */
package com.nornelio.wordsbase;

import android.view.View;

import com.nornelio.wordsbase.app.GameSettings;
import com.nornelio.wordsbase.common.AppConfig;
import com.nornelio.wordsbase.grid.Difficulty;
import com.nornelio.wordsbase.ui.Analytics;

class EasyDifficultyClickListener implements View.OnClickListener {

    final DifficultySelectFragment owner;

    EasyDifficultyClickListener(DifficultySelectFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {

        try {

            Analytics.getInstance().trackEventWithLabel("menu", "difficulty", "easy");

            // The lock check comes before the config gate, so a locked easy level always leads to
            // the purchase dialog whatever AppConfig says.
            if (GameSettings.getInstance().isEasyLocked()) {

                owner.showPurchaseDialog();

            } else if (GameSettings.getInstance().isEasyConfigGated() && AppConfig.isEnabled() || !GameSettings.getInstance().isEasyConfigGated()) {

                // Reached when easy is not config-gated, or is gated with AppConfig enabled; &&
                // binds tighter than ||, so the gate reads (gated && enabled) || !gated. Only the
                // first matching branch runs, and if none of the four is allowed the click does
                // nothing further.
                if ((!owner.isSpecialMode() && GameSettings.getInstance().canOpenWordNormal()) || (owner.isSpecialMode() && GameSettings.getInstance().canOpenWordSpecial())) {
                    owner.openWordFragment(owner.languageCode, Difficulty.easy(owner.languageCode));

                } else if ((!owner.isSpecialMode() && GameSettings.getInstance().canOpenPackNormal()) || (owner.isSpecialMode() && GameSettings.getInstance().canOpenPackSpecial())) {
                    owner.openPackFragment(owner.languageCode, Difficulty.easy(owner.languageCode));

                } else if ((!owner.isSpecialMode() && GameSettings.getInstance().canOpenLevelNormal()) || (owner.isSpecialMode() && GameSettings.getInstance().canOpenLevelSpecial())) {

                    // game type 9 starts from the default grid size
                    if (owner.gameType == 9)
                        owner.setGridSize(GameSettings.getInstance().getDefaultGridSize());

                    // The grid size set just above is stored on the owner only; it is not passed
                    // to openLevelFragment, which gets the two zero arguments instead.
                    owner.openLevelFragment(owner.languageCode, Difficulty.easy(owner.languageCode), 0, 0);

                } else if ((!owner.isSpecialMode() && GameSettings.getInstance().canOpenSizeNormal()) || (owner.isSpecialMode() && GameSettings.getInstance().canOpenSizeSpecial()))
                    owner.openSizeFragment(owner.languageCode, Difficulty.easy(owner.languageCode), owner.gridSize);

            } else owner.showMessage("difficulty", GameSettings.getInstance().getEasyProductId(), owner.gameType, owner.languageCode);

        } catch (Exception e) { return; }
    }
}
