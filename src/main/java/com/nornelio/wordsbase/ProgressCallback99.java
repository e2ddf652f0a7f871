package com.nornelio.wordsbase;

import com.nornelio.wordsbase.common.BaseDialogFragment;

class ProgressCallback99 implements BaseDialogFragment.LaterCallback {
    final WordGameFragment wordGame;

    ProgressCallback99(WordGameFragment wordGame) {
        this.wordGame = wordGame;
    }

    /**
     * Choosing later runs menu option 99.
     */
    @Override
    public void onLater() {
        wordGame.handleMenuOption(99);
    }
}
