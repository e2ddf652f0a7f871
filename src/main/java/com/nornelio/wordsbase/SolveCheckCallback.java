package com.nornelio.wordsbase;

import com.nornelio.wordsbase.common.BaseDialogFragment;

class SolveCheckCallback implements BaseDialogFragment.DismissCallback {
    final WordGameFragment wordGame;

    SolveCheckCallback(WordGameFragment wordGame) {
        this.wordGame = wordGame;
    }

    /**
     * The solve dialog's check button (its Dismiss callback) runs menu option 0, checking the board.
     */
    @Override
    public void onDismiss() {
        wordGame.handleMenuOption(0);
    }
}
