/*
 * Stand-in for Play Games v1's com.google.android.gms.games.leaderboard.LeaderboardScore: a score
 * as loaded back from the leaderboard.
 */
package com.google.android.gms.games.leaderboard;

public interface LeaderboardScore {
    long getRawScore();
}
