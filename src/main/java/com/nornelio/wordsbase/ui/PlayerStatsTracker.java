/*
 * Holds the current player's statistics from the games services library in one eagerly created
 * singleton and forwards them to Analytics. connect stores the API client, reads the player id and
 * starts an asynchronous stats load, whose PlayerStatsCallback calls back into onStatsLoaded on
 * this same instance. onStatsLoaded copies the values, marks the tracker loaded and then reports
 * each available value. Until that callback arrives, the getters return the constructor defaults:
 * zeros, an empty player id and loaded false.
 */
package com.nornelio.wordsbase.ui;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.stats.PlayerStats;
import com.nornelio.wordsbase.common.DebugLog;

public class PlayerStatsTracker
{
    private static volatile PlayerStatsTracker instance;
    /**
     * Null until connect runs; other code can reuse the same client through getApiClient.
     */
    private GoogleApiClient apiClient;
    private float averageSessionLength;
    private float churnProbability;
    private int daysSinceLastPlayed;
    /**
     * Becomes true only after a non-null stats object arrives, and nothing clears it.
     */
    private boolean loaded;
    private int numberOfPurchases;
    private int numberOfSessions;
    private String playerId;
    private float sessionPercentile;
    private float spendPercentile;
    private float spendProbability;
    private float highSpenderProbability;
    private float totalSpendNext28Days;

    static {
        PlayerStatsTracker.instance = new PlayerStatsTracker();
    }

    private PlayerStatsTracker() {
        this.loaded = false;
        this.apiClient = null;
        this.playerId = "";
        this.averageSessionLength = 0.0f;
        this.churnProbability = 0.0f;
        this.daysSinceLastPlayed = 0;
        this.numberOfPurchases = 0;
        this.numberOfSessions = 0;
        this.sessionPercentile = 0.0f;
        this.spendPercentile = 0.0f;
        this.spendProbability = 0.0f;
        this.highSpenderProbability = 0.0f;
        this.totalSpendNext28Days = 0.0f;
    }

    public static PlayerStatsTracker getInstance() {
        return PlayerStatsTracker.instance;
    }

    /**
     * Each value equal to -1 is skipped; the int fields are widened to float for this test, so an
     * int -1 is skipped too. Percentiles and probabilities are sent multiplied by 100, so a spend
     * probability of 0.35 is reported as 35.0.
     */
    private void reportStats() {
        if (this.numberOfSessions != -1.0f) {
            DebugLog.logPlayer("number_of_sessions = " + this.numberOfSessions);
            Analytics.getInstance().trackTransaction("player", "statistics", "number_of_sessions", this.numberOfSessions);
        }
        if (this.averageSessionLength != -1.0f) {
            DebugLog.logPlayer("average_session_length = " + this.averageSessionLength);
            Analytics.getInstance().trackTransaction("player", "statistics", "average_session_length", this.averageSessionLength);
        }
        if (this.sessionPercentile != -1.0f) {
            DebugLog.logPlayer("session_percentile = " + this.sessionPercentile);
            Analytics.getInstance().trackTransaction("player", "statistics", "session_percentile", this.sessionPercentile * 100.0f);
        }
        if (this.daysSinceLastPlayed != -1.0f) {
            DebugLog.logPlayer("days_since_last_played = " + this.daysSinceLastPlayed);
            Analytics.getInstance().trackTransaction("player", "statistics", "days_since_last_played", this.daysSinceLastPlayed);
        }
        if (this.churnProbability != -1.0f) {
            DebugLog.logPlayer("churn_probability = " + this.churnProbability);
            Analytics.getInstance().trackTransaction("player", "statistics", "churn_probability", this.churnProbability * 100.0f);
        }
        if (this.numberOfPurchases != -1.0f) {
            DebugLog.logPlayer("number_of_purchases = " + this.numberOfPurchases);
            Analytics.getInstance().trackTransaction("player", "statistics", "number_of_purchases", this.numberOfPurchases);
        }
        if (this.spendPercentile != -1.0f) {
            DebugLog.logPlayer("spend_percentile = " + this.spendPercentile);
            Analytics.getInstance().trackTransaction("player", "statistics", "spend_percentile", this.spendPercentile * 100.0f);
            // A second event with the _from_spenders suffix is sent only for values above zero, so
            // zero results appear only in the first event. The same pattern repeats for the three
            // spend values below.
            if (this.spendPercentile > 0.0f) {
                Analytics.getInstance().trackTransaction("player", "statistics", "spend_percentile_from_spenders", this.spendPercentile * 100.0f);
            }
        }
        if (this.spendProbability != -1.0f) {
            DebugLog.logPlayer("spend_probability = " + this.spendProbability);
            Analytics.getInstance().trackTransaction("player", "statistics", "spend_probability", this.spendProbability * 100.0f);
            if (this.spendProbability > 0.0f) {
                Analytics.getInstance().trackTransaction("player", "statistics", "spend_probability_from_spenders", this.spendProbability * 100.0f);
            }
        }
        if (this.highSpenderProbability != -1.0f) {
            DebugLog.logPlayer("high_spender_probability = " + this.highSpenderProbability);
            Analytics.getInstance().trackTransaction("player", "statistics", "high_spender_probability", this.highSpenderProbability * 100.0f);
            if (this.highSpenderProbability > 0.0f) {
                Analytics.getInstance().trackTransaction("player", "statistics", "high_spender_probability_from_spenders", this.highSpenderProbability * 100.0f);
            }
        }
        if (this.totalSpendNext28Days != -1.0f) {
            DebugLog.logPlayer("total_spend_next_28_days = " + this.totalSpendNext28Days);
            // Total spend is sent as is, without the ×100 scaling used for the percentages and
            // probabilities.
            Analytics.getInstance().trackTransaction("player", "statistics", "total_spend_next_28_days", this.totalSpendNext28Days);
            if (this.totalSpendNext28Days > 0.0f) {
                Analytics.getInstance().trackTransaction("player", "statistics", "total_spend_next_28_days_from_spenders", this.totalSpendNext28Days);
            }
        }
    }

    public GoogleApiClient getApiClient() {
        return this.apiClient;
    }

    public float getHighSpenderProbability() {
        return this.highSpenderProbability;
    }

    public int getNumberOfPurchases() {
        return this.numberOfPurchases;
    }

    public String getPlayerId() {
        return this.playerId;
    }

    public float getSessionPercentile() {
        return this.sessionPercentile;
    }

    public float getSpendPercentile() {
        return this.spendPercentile;
    }

    public float getSpendProbability() {
        return this.spendProbability;
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    public void connect(final GoogleApiClient googleApiClient) {
        this.apiClient = googleApiClient;
        // This runs outside the try, so an exception while reading the player id propagates to the
        // caller and no stats load is started, although apiClient has already been replaced.
        this.playerId = Games.Players.getCurrentPlayerId(this.apiClient);
        try {
            // Failures while starting the load are swallowed, leaving loaded and the previous
            // values as they were. The result arrives later through PlayerStatsCallback, which
            // routes it to onStatsLoaded.
            Games.Stats.loadPlayerStats(this.apiClient, false).setResultCallback(new PlayerStatsCallback(this));
        } catch (final Exception ex) {}
    }

    /**
     * A null stats object is ignored, so loaded and all values stay as they were. The values are
     * stored before reportStats runs so that the report sees the new set.
     */
    public void onStatsLoaded(final PlayerStats playerStats) {
        if (playerStats != null) {
            this.averageSessionLength = playerStats.getAverageSessionLength();
            this.churnProbability = playerStats.getChurnProbability();
            this.daysSinceLastPlayed = playerStats.getDaysSinceLastPlayed();
            this.numberOfPurchases = playerStats.getNumberOfPurchases();
            this.numberOfSessions = playerStats.getNumberOfSessions();
            this.sessionPercentile = playerStats.getSessionPercentile();
            this.spendPercentile = playerStats.getSpendPercentile();
            this.spendProbability = playerStats.getSpendProbability();
            this.highSpenderProbability = playerStats.getHighSpenderProbability();
            this.totalSpendNext28Days = playerStats.getTotalSpendNext28Days();
            // Set before reporting, so if reportStats fails (the callback swallows the failure),
            // the tracker still counts as loaded.
            this.loaded = true;
            this.reportStats();
        }
    }
}
