package com.nornelio.wordsbase;

import com.nornelio.wordsbase.common.BaseDialogFragment;

class ProgressCallback1 implements BaseDialogFragment.YesCallback {
    final WordGameFragment wordGame;

    ProgressCallback1(WordGameFragment wordGame) {
        this.wordGame = wordGame;
    }

    /**
     * Answering yes runs menu option 1.
     */
    @Override
    public void onYes() {
        wordGame.handleMenuOption(1);
    }
}
