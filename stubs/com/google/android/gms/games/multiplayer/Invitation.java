/*
 * Stand-in for Play Games v1's com.google.android.gms.games.multiplayer.Invitation: an invitation
 * to a realtime room of the in-process room server (see RealTimeMultiplayer). It travels in the
 * invitation inbox's Intents as a Parcelable.
 */
package com.google.android.gms.games.multiplayer;

import android.os.Parcel;
import android.os.Parcelable;

public class Invitation implements Parcelable {
    private final String invitationId;
    private final String roomId;

    public Invitation(String invitationId, String roomId) {
        this.invitationId = invitationId;
        this.roomId = roomId;
    }

    public String getInvitationId() {
        return invitationId;
    }

    public String getRoomId() {
        return roomId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(invitationId);
        dest.writeString(roomId);
    }

    public static final Creator<Invitation> CREATOR = new Creator<Invitation>() {
        @Override
        public Invitation createFromParcel(Parcel source) {
            return new Invitation(source.readString(), source.readString());
        }

        @Override
        public Invitation[] newArray(int size) {
            return new Invitation[size];
        }
    };
}
