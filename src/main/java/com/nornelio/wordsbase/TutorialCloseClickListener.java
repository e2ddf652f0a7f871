/*
 * When the tutorial's close view is clicked, starts the word game by calling startGame on the
 * fragment.
 */
package com.nornelio.wordsbase;

import android.view.View;

class TutorialCloseClickListener implements View.OnClickListener {
    final WordGameFragment wordGame;

    TutorialCloseClickListener(WordGameFragment wordGame) {
        this.wordGame = wordGame;
    }

    @Override
    public void onClick(View view) {
        wordGame.startGame();
    }
}
