/*
 * Stand-in for Play Games v1's com.google.android.gms.games.multiplayer.realtime.RealTimeMessage:
 * a message that the in-process room server delivered.
 */
package com.google.android.gms.games.multiplayer.realtime;

/**
 * Unlike the Play Games class, this stub does not implement Parcelable.
 */
public final class RealTimeMessage {
    private final String senderParticipantId;
    private final byte[] messageData;
    private final boolean reliable;

    RealTimeMessage(String senderParticipantId, byte[] messageData, boolean reliable) {
        this.senderParticipantId = senderParticipantId;
        this.messageData = messageData;
        this.reliable = reliable;
    }

    public String getSenderParticipantId() {
        return senderParticipantId;
    }

    public byte[] getMessageData() {
        return messageData;
    }

    public boolean isReliable() {
        return reliable;
    }
}
