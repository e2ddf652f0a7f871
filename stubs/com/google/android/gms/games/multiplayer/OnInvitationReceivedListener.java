/*
 * Stand-in for Play Games v1's com.google.android.gms.games.multiplayer.OnInvitationReceivedListener.
 */
package com.google.android.gms.games.multiplayer;

public interface OnInvitationReceivedListener {
    void onInvitationReceived(Invitation invitation);

    void onInvitationRemoved(String invitationId);
}
