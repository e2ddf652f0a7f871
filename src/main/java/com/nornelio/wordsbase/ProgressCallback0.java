package com.nornelio.wordsbase;

import com.nornelio.wordsbase.common.BaseDialogFragment;

class ProgressCallback0 implements BaseDialogFragment.DismissCallback {
    final WordGameFragment wordGame;

    ProgressCallback0(WordGameFragment wordGame) {
        this.wordGame = wordGame;
    }

    /**
     * Dismissing the dialog runs menu option 0.
     */
    @Override
    public void onDismiss() {
        wordGame.handleMenuOption(0);
    }
}
