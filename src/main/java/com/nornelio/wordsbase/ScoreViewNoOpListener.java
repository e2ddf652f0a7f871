/*
 * Score listener whose onScoreUpdated does nothing, so score changes on the wheel-of-luck view
 * trigger no action.
 */
package com.nornelio.wordsbase;

import com.nornelio.wordsbase.view.ScoreView;

class ScoreViewNoOpListener implements ScoreView.ScoreListener {
    final GameViewWheelOfLuck wheelOfLuck;

    ScoreViewNoOpListener(GameViewWheelOfLuck wheelOfLuck) {
        this.wheelOfLuck = wheelOfLuck;
    }

    @Override
    public void onScoreUpdated(long newScore) {
    }
}
