/*
 * Stand-in for Play Games v1's com.google.android.gms.games.Players: the signed-in player's id.
 */
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;

public class Players {
    public String getCurrentPlayerId(GoogleApiClient client) {
        return PlayGamesClient.playerOf(client).playerId;
    }
}
