package com.nornelio.wordsbase;

import com.nornelio.wordsbase.common.BaseDialogFragment;

/**
 * Yes of the multiplayer_quit dialog: leaves the game for the main menu.
 */
class QuitGameListener implements BaseDialogFragment.YesCallback {

    final WordGameFragment parent;

    QuitGameListener(WordGameFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onYes() {

        parent.exitToMenu(parent.isForfeitAllowed);
    }
}
