/*
 * The "no" callback for the reset-board confirmation: declining only logs a
 * game/help/reset_board_cancel analytics event.
 */
package com.nornelio.wordsbase;

import com.nornelio.wordsbase.common.BaseDialogFragment;
import com.nornelio.wordsbase.ui.Analytics;

class ResetBoardCancelListener implements BaseDialogFragment.NoCallback {

    final WordGameFragment parent;

    ResetBoardCancelListener(WordGameFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onNo() {

        Analytics.getInstance().trackEventWithLabel("game", "help", "reset_board_cancel");
    }
}
