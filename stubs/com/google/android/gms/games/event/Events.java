/*
 * Stand-in for Play Games v1's com.google.android.gms.games.event.Events: event counts are kept in
 * memory per player (PlayGamesClient.PlayerRecord.events).
 */
package com.google.android.gms.games.event;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.PlayGamesClient;

public class Events {
    public void increment(GoogleApiClient client, String eventId, int incrementAmount) {
        PlayGamesClient.PlayerRecord player = PlayGamesClient.playerOf(client);
        synchronized (player) {
            player.events.merge(eventId, (long) incrementAmount, Long::sum);
        }
    }
}
