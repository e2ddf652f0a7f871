/*
 * Stand-in for Play Games v1's com.google.android.gms.games.stats.PlayerStats. The in-memory
 * service counts the player's sessions (sign-ins) and the days since the one before this; the
 * other figures are the service's predictions, which it can't make here, so they are UNSET_VALUE
 * as the real API gives for an unknown value.
 */
package com.google.android.gms.games.stats;

import com.google.android.gms.games.PlayGamesClient;

public class PlayerStats {
    public static final float UNSET_VALUE = -1.0f;

    private final int numberOfSessions;
    private final int daysSinceLastPlayed;

    PlayerStats(PlayGamesClient.PlayerRecord player) {
        synchronized (player) {
            numberOfSessions = player.sessions;
            daysSinceLastPlayed = player.previousSessionStart < 0 ? (int) UNSET_VALUE
                    : (int) ((System.currentTimeMillis() - player.previousSessionStart) / 86400000L);
        }
    }

    public float getAverageSessionLength() {
        return UNSET_VALUE;
    }

    public float getChurnProbability() {
        return UNSET_VALUE;
    }

    public int getDaysSinceLastPlayed() {
        return daysSinceLastPlayed;
    }

    public int getNumberOfPurchases() {
        return (int) UNSET_VALUE;
    }

    public int getNumberOfSessions() {
        return numberOfSessions;
    }

    public float getSessionPercentile() {
        return UNSET_VALUE;
    }

    public float getSpendPercentile() {
        return UNSET_VALUE;
    }

    public float getSpendProbability() {
        return UNSET_VALUE;
    }

    public float getHighSpenderProbability() {
        return UNSET_VALUE;
    }

    public float getTotalSpendNext28Days() {
        return UNSET_VALUE;
    }
}
