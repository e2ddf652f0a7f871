/*
 * Stand-in for Play Games v1's com.google.android.gms.games.multiplayer.Participant: a player's
 * place in a realtime room (status values as in the real API).
 */
package com.google.android.gms.games.multiplayer;

public interface Participant {
    int STATUS_NOT_INVITED_YET = 0;
    int STATUS_INVITED = 1;
    int STATUS_JOINED = 2;
    int STATUS_DECLINED = 3;
    int STATUS_LEFT = 4;

    String getParticipantId();

    int getStatus();

    boolean isConnectedToRoom();
}
