/*
 * After each score update, advances the round only if the last answer was correct, then clears
 * that flag for the next answer.
 */
package com.nornelio.wordsbase;

import com.nornelio.wordsbase.view.ScoreView;

class RoundScoreListener implements ScoreView.ScoreListener {
    final RoundController target;

RoundScoreListener(RoundController owner) {
    target = owner;
}

    @Override
    public void onScoreUpdated(long score) {
        if (target.answeredCorrect) {
            target.advanceRound();
        }
        target.answeredCorrect = false;
    }
}
