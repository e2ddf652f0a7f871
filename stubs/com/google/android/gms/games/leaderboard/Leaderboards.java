/*
 * Stand-in for Play Games v1's com.google.android.gms.games.leaderboard.Leaderboards: each player's
 * best score per leaderboard is kept in memory (larger is better, the Play Console default) and
 * read back by loadCurrentPlayerLeaderboardScore. The leaderboard screens are plain Intents that
 * carry the player's scores under "scores" (leaderboard id to score).
 */
package com.google.android.gms.games.leaderboard;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.PlayGamesClient;

import java.util.Map;

public class Leaderboards {
    /** The result of loadCurrentPlayerLeaderboardScore; the score is null when none was submitted. */
    public interface LoadPlayerScoreResult extends Result {
        LeaderboardScore getScore();
    }

    public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
        return scoresIntent(client, new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS"));
    }

    public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
        Intent intent = new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES");
        intent.putExtra("com.google.android.gms.games.LEADERBOARD_ID", leaderboardId);
        return scoresIntent(client, intent);
    }

    private Intent scoresIntent(GoogleApiClient client, Intent intent) {
        PlayGamesClient.PlayerRecord player = PlayGamesClient.playerOf(client);
        Bundle scores = new Bundle();
        synchronized (player) {
            for (Map.Entry<String, Long> entry : player.scores.entrySet()) {
                scores.putLong(entry.getKey(), entry.getValue());
            }
        }
        return intent.putExtra("scores", scores);
    }

    public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
        PlayGamesClient.PlayerRecord player = PlayGamesClient.playerOf(client);
        synchronized (player) {
            player.scores.merge(leaderboardId, score, Math::max);
        }
    }

    /** Only one time span and collection are kept, so span and leaderboardCollection select nothing. */
    public PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(GoogleApiClient client, String leaderboardId, int span, int leaderboardCollection) {
        PlayGamesClient.PlayerRecord player = PlayGamesClient.playerOf(client);
        final Long best;
        synchronized (player) {
            best = player.scores.get(leaderboardId);
        }
        final LeaderboardScore score = best == null ? null : () -> best;
        return PendingResults.immediatePendingResult((LoadPlayerScoreResult) new LoadPlayerScoreResult() {
            @Override
            public Status getStatus() {
                return Status.RESULT_SUCCESS;
            }

            @Override
            public LeaderboardScore getScore() {
                return score;
            }
        });
    }
}
