/*
 * When a leaderboard score load succeeds, adds a fixed bonus to the player's loaded score and
 * submits the total to one slot through ActivityMain.
 */
package com.nornelio.wordsbase;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.leaderboard.Leaderboards;

class LeaderboardScoreCallback implements ResultCallback<Leaderboards.LoadPlayerScoreResult> {
    final long bonus;
    final int slot;
    final ActivityMain activity;

    LeaderboardScoreCallback(ActivityMain activity, long bonus,
            int slot) {
        this.activity = activity;
        this.bonus = bonus;
        this.slot = slot;
    }

    @Override
    public void onResult(final Leaderboards.LoadPlayerScoreResult loadScoresResult) {
        // Only a non-null result with status code 0 is handled; any other result is dropped and
        // nothing is submitted.
        if(loadScoresResult != null && loadScoresResult.getStatus().getStatusCode() == 0  /* success */) {
            long score = 0;

            if(loadScoresResult.getScore() != null) {
                score = loadScoresResult.getScore().getRawScore();
            }

            // With no stored score the base stays 0, so the bonus alone is sent. For example, a
            // stored 1200 plus a bonus of 50 submits 1250 as an int.
            score += bonus;
            activity.submitScore(slot, (int) score);
        }
    }
}
