/*
 * Moves the game on when the score view reports an update, once per answer. The controller's
 * answered flag gates nextRound and is cleared right after, so later score updates do nothing
 * until the next answer.
 */
package com.nornelio.wordsbase;

import com.nornelio.wordsbase.view.ScoreView;

class ScoreAnimationListener implements ScoreView.ScoreListener {

    final WordGameController owner;

    ScoreAnimationListener(WordGameController owner) {
        this.owner = owner;
    }

    @Override
    public void onScoreUpdated(long score) {

        if (owner.answered) {

            owner.nextRound();

            owner.answered = false;
        }
    }
}
