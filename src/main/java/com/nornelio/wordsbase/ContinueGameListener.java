package com.nornelio.wordsbase;

import com.nornelio.wordsbase.common.BaseDialogFragment;

/**
 * The parent must be a MultiplayerGameFragment, or onYes fails with a ClassCastException.
 */
class ContinueGameListener implements BaseDialogFragment.YesCallback {

    final WordGameFragment parent;

    ContinueGameListener(WordGameFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onYes() {

        ((MultiplayerGameFragment) parent).exitToMenu(((MultiplayerGameFragment) parent).isForfeitAllowed);
    }
}
