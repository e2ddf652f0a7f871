package com.nornelio.wordsbase;

import com.nornelio.wordsbase.common.BaseDialogFragment;

class SolveLetterCallback implements BaseDialogFragment.YesCallback {
    final WordGameFragment wordGame;

    SolveLetterCallback(WordGameFragment wordGame) {
        this.wordGame = wordGame;
    }

    /**
     * The solve dialog's letter button (its Yes callback) runs menu option 1, solving a letter.
     */
    @Override
    public void onYes() {
        wordGame.handleMenuOption(1);
    }
}
