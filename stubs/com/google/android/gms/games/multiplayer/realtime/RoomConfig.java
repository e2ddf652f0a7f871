/*
 * Stand-in for Play Games v1's com.google.android.gms.games.multiplayer.realtime.RoomConfig: what a
 * player asks of the in-process room server (bundle keys as in the real API).
 */
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * Holds the listeners, auto-match criteria, invitation to accept and invitees that a builder
 * collects. Unlike the public RoomConfig, it has no public getters, so these settings can be read
 * only from inside its package.
 */
public final class RoomConfig {
    final RoomUpdateListener roomUpdateListener;
    final RoomStatusUpdateListener roomStatusUpdateListener;
    final RealTimeMessageReceivedListener messageReceivedListener;
    final Bundle autoMatchCriteria;
    final String invitationId;
    final ArrayList<String> invitedPlayerIds;

    private RoomConfig(Builder builder) {
        this.roomUpdateListener = builder.roomUpdateListener;
        this.roomStatusUpdateListener = builder.roomStatusUpdateListener;
        this.messageReceivedListener = builder.messageReceivedListener;
        this.autoMatchCriteria = builder.autoMatchCriteria;
        this.invitationId = builder.invitationId;
        this.invitedPlayerIds = new ArrayList<>(builder.invitedPlayerIds);
    }

    public static Bundle createAutoMatchCriteria(int minAutoMatchPlayers, int maxAutoMatchPlayers, long exclusiveBitMask) {
        Bundle criteria = new Bundle();
        criteria.putInt("min_automatch_players", minAutoMatchPlayers);
        criteria.putInt("max_automatch_players", maxAutoMatchPlayers);
        criteria.putLong("exclusive_bit_mask", exclusiveBitMask);
        return criteria;
    }

    public static Builder builder(RoomUpdateListener listener) {
        return new Builder(listener);
    }

    public static final class Builder {
        final RoomUpdateListener roomUpdateListener;
        RoomStatusUpdateListener roomStatusUpdateListener;
        RealTimeMessageReceivedListener messageReceivedListener;
        Bundle autoMatchCriteria;
        String invitationId;
        final ArrayList<String> invitedPlayerIds = new ArrayList<>();

        private Builder(RoomUpdateListener listener) {
            this.roomUpdateListener = listener;
        }

        public Builder setAutoMatchCriteria(Bundle autoMatchCriteria) {
            this.autoMatchCriteria = autoMatchCriteria;
            return this;
        }

        public Builder setMessageReceivedListener(RealTimeMessageReceivedListener listener) {
            this.messageReceivedListener = listener;
            return this;
        }

        public Builder setRoomStatusUpdateListener(RoomStatusUpdateListener listener) {
            this.roomStatusUpdateListener = listener;
            return this;
        }

        public Builder setInvitationIdToAccept(String invitationId) {
            this.invitationId = invitationId;
            return this;
        }

        public Builder addPlayersToInvite(ArrayList<String> playerIds) {
            this.invitedPlayerIds.addAll(playerIds);
            return this;
        }

        public RoomConfig build() {
            return new RoomConfig(this);
        }
    }
}
