/*
 * Stand-in for Play Games v1's com.google.android.gms.games.multiplayer.realtime.Room: a room of the
 * in-process room server (RealTimeMultiplayer). It travels in the waiting room's Intents as a
 * Parcelable that names the room by its id.
 */
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;

public final class Room implements Parcelable {
    /** A player's place in the room, with the client and config it came in with. */
    static final class Member implements Participant {
        final String participantId;
        final String playerId;
        int status;
        boolean connected = false;
        String invitationId = null;
        GoogleApiClient client = null;
        RoomConfig config = null;

        Member(String participantId, String playerId, int status) {
            this.participantId = participantId;
            this.playerId = playerId;
            this.status = status;
        }

        @Override
        public String getParticipantId() {
            return participantId;
        }

        @Override
        public int getStatus() {
            return status;
        }

        @Override
        public boolean isConnectedToRoom() {
            return connected;
        }
    }

    final String roomId;
    final Bundle autoMatchCriteria;
    String creatorId = null;
    boolean connected = false;
    final ArrayList<Member> members = new ArrayList<>();

    Room(String roomId, Bundle autoMatchCriteria) {
        this.roomId = roomId;
        this.autoMatchCriteria = autoMatchCriteria;
    }

    Member memberOf(GoogleApiClient client) {
        for (Member member : members) {
            if (member.client == client) return member;
        }
        return null;
    }

    Member member(String participantId) {
        for (Member member : members) {
            if (member.participantId.equals(participantId)) return member;
        }
        return null;
    }

    public ArrayList<Participant> getParticipants() {
        synchronized (members) {
            return new ArrayList<Participant>(members);
        }
    }

    public String getParticipantId(String playerId) {
        synchronized (members) {
            for (Member member : members) {
                if (member.playerId.equals(playerId)) return member.participantId;
            }
        }
        return null;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public Bundle getAutoMatchCriteria() {
        return autoMatchCriteria;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(roomId);
    }

    /**
     * createFromParcel does not rebuild a room from the parcel, which holds only the id. It
     * returns the room object that RealTimeMultiplayer still holds under that id, so both sides
     * share it. An unknown id gives a new room with no members and null criteria.
     */
    public static final Creator<Room> CREATOR = new Creator<Room>() {
        @Override
        public Room createFromParcel(Parcel source) {
            String roomId = source.readString();
            Room room = RealTimeMultiplayer.findRoom(roomId);
            return room != null ? room : new Room(roomId, null);
        }

        @Override
        public Room[] newArray(int size) {
            return new Room[size];
        }
    };
}
