package com.nornelio.wordsbase;

import com.nornelio.wordsbase.common.BaseDialogFragment;

class SolveWordCallback implements BaseDialogFragment.NoCallback {
    final WordGameFragment wordGame;

    SolveWordCallback(WordGameFragment wordGame) {
        this.wordGame = wordGame;
    }

    /**
     * The solve dialog's word button (its No callback) runs menu option 2, solving a word.
     */
    @Override
    public void onNo() {
        wordGame.handleMenuOption(2);
    }
}
