/*
 * Stand-in for Play Games v1's com.google.android.gms.games.stats.Stats: the signed-in player's
 * statistics as the in-memory service knows them (see PlayerStats).
 */
package com.google.android.gms.games.stats;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.PlayGamesClient;

public class Stats {
    public interface LoadPlayerStatsResult extends Result {
        PlayerStats getPlayerStats();
    }

    /** The stats are read from memory each time, so forceReload changes nothing. */
    public PendingResult<LoadPlayerStatsResult> loadPlayerStats(GoogleApiClient client, boolean forceReload) {
        final PlayerStats stats = new PlayerStats(PlayGamesClient.playerOf(client));
        return PendingResults.immediatePendingResult((LoadPlayerStatsResult) new LoadPlayerStatsResult() {
            @Override
            public Status getStatus() {
                return Status.RESULT_SUCCESS;
            }

            @Override
            public PlayerStats getPlayerStats() {
                return stats;
            }
        });
    }
}
