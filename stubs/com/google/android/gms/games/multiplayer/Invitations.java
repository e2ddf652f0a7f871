/*
 * Stand-in for Play Games v1's com.google.android.gms.games.multiplayer.Invitations. The inbox
 * screen is a plain Intent that carries the player's pending invitations under "invitations"; the
 * host returns the chosen one under "invitation", as the real inbox does. A player's registered
 * listener hears of each invitation sent to them (RealTimeMultiplayer.create tells it).
 */
package com.google.android.gms.games.multiplayer;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.PlayGamesClient;

import java.util.HashMap;
import java.util.Map;

public class Invitations {
    private static final Map<String, OnInvitationReceivedListener> listeners = new HashMap<>();

    public void registerInvitationListener(GoogleApiClient client, OnInvitationReceivedListener listener) {
        String playerId = PlayGamesClient.playerOf(client).playerId;
        synchronized (listeners) {
            listeners.put(playerId, listener);
        }
    }

    /** The listener that the invited player registered, or null. */
    public static OnInvitationReceivedListener listenerOf(String playerId) {
        synchronized (listeners) {
            return listeners.get(playerId);
        }
    }

    public Intent getInvitationInboxIntent(GoogleApiClient client) {
        String playerId = PlayGamesClient.playerOf(client).playerId;
        Intent intent = new Intent("com.google.android.gms.games.SHOW_INVITATIONS");
        intent.putParcelableArrayListExtra("invitations", Games.RealTimeMultiplayer.getInvitations(playerId));
        return intent;
    }
}
