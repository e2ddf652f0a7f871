/*
 * A "no" callback for dialogs shown by a WordGameFragment; choosing no runs no code.
 */
package com.nornelio.wordsbase;

import com.nornelio.wordsbase.common.BaseDialogFragment;

class EmptyDialogListener implements BaseDialogFragment.NoCallback {

    final WordGameFragment parent;

    EmptyDialogListener(WordGameFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onNo() {
    }
}
