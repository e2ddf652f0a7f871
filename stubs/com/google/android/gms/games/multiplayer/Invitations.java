/*
 * Stand-in for Play Games v1's com.google.android.gms.games.multiplayer.Invitations. The inbox
 * screen is a plain Intent that carries the player's pending invitations under "invitations"; the
 * host returns the chosen one under "invitation", as the real inbox does.
 */
package com.google.android.gms.games.multiplayer;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.PlayGamesClient;

public class Invitations {
    public Intent getInvitationInboxIntent(GoogleApiClient client) {
        String playerId = PlayGamesClient.playerOf(client).playerId;
        Intent intent = new Intent("com.google.android.gms.games.SHOW_INVITATIONS");
        intent.putParcelableArrayListExtra("invitations", Games.RealTimeMultiplayer.getInvitations(playerId));
        return intent;
    }
}
