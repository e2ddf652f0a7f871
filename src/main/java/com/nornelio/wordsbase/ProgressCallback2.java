package com.nornelio.wordsbase;

import com.nornelio.wordsbase.common.BaseDialogFragment;

class ProgressCallback2 implements BaseDialogFragment.NoCallback {
    final WordGameFragment wordGame;

    ProgressCallback2(WordGameFragment wordGame) {
        this.wordGame = wordGame;
    }

    /**
     * Answering no runs menu option 2.
     */
    @Override
    public void onNo() {
        wordGame.handleMenuOption(2);
    }
}
