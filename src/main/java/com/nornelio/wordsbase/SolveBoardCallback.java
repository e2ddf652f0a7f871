package com.nornelio.wordsbase;

import com.nornelio.wordsbase.common.BaseDialogFragment;

class SolveBoardCallback implements BaseDialogFragment.LaterCallback {
    final WordGameFragment wordGame;

    SolveBoardCallback(WordGameFragment wordGame) {
        this.wordGame = wordGame;
    }

    /**
     * The solve dialog's board button (its Later callback) runs menu option 99, which asks to confirm solving the board.
     */
    @Override
    public void onLater() {
        wordGame.handleMenuOption(99);
    }
}
