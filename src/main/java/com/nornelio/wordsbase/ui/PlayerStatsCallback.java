/*
 * Receives the asynchronous player statistics result and hands the stats to the tracker singleton
 * only when the status is present and successful. Any exception while reading the result is
 * swallowed.
 */
package com.nornelio.wordsbase.ui;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.stats.Stats;

class PlayerStatsCallback implements ResultCallback<Stats.LoadPlayerStatsResult>
{
    final PlayerStatsTracker tracker;
    
    PlayerStatsCallback(final PlayerStatsTracker tracker) {
        this.tracker = tracker;
    }
    
    @Override
    public void onResult(final Stats.LoadPlayerStatsResult loadPlayerStatsResult) {
        try {
            final Status status = loadPlayerStatsResult.getStatus();
            if (status != null && status.isSuccess()) {
                // Forwards to PlayerStatsTracker.getInstance(), not to the stored tracker field.
                PlayerStatsTracker.getInstance().onStatsLoaded(loadPlayerStatsResult.getPlayerStats());
            }
        }
        catch (Exception ex) {}
    }
}
