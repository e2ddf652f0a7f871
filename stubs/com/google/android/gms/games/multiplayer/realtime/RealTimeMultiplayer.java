/*
 * Stand-in for Play Games v1's com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer
 * and the Play Games room server behind it, served in process. Players who create a room with the
 * same auto-match criteria share one room; invited players join with their invitation's id. When
 * every invited player has joined and the auto-match minimum is met, all are connected. An invited
 * player's invitation listener hears of the invitation; a reliable message reaches the recipient's
 * message listener. Callbacks arrive on the main thread, as the real ones do. The picker and waiting
 * room screens are plain Intents whose result the host returns.
 */
package com.google.android.gms.games.multiplayer.realtime;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.PlayGamesClient;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Invitations;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A concrete class, where Play Games declares RealTimeMultiplayer as an interface; its rooms and
 * id counter are static, so every instance serves one process-wide set of rooms.
 */
public class RealTimeMultiplayer {
    public static final int REAL_TIME_MESSAGE_FAILED = -1;

    public interface ReliableMessageSentCallback {
        void onRealTimeMessageSent(int statusCode, int tokenId, String recipientParticipantId);
    }

    private static final Map<String, Room> rooms = new LinkedHashMap<>();
    private static int lastId = 0;

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    static Room findRoom(String roomId) {
        synchronized (rooms) {
            return rooms.get(roomId);
        }
    }

    /** The pending invitations of a player, as the inbox shows them. */
    public ArrayList<Invitation> getInvitations(String playerId) {
        ArrayList<Invitation> list = new ArrayList<>();
        synchronized (rooms) {
            for (Room room : rooms.values()) {
                for (Room.Member member : room.members) {
                    if (member.status == Participant.STATUS_INVITED && member.playerId.equals(playerId)) {
                        list.add(new Invitation(member.invitationId, room.roomId));
                    }
                }
            }
        }
        return list;
    }

    public Intent getSelectOpponentsIntent(GoogleApiClient client, int minPlayers, int maxPlayers) {
        PlayGamesClient.playerOf(client);
        return new Intent("com.google.android.gms.games.SELECT_OPPONENTS_REAL_TIME")
                .putExtra("com.google.android.gms.games.MIN_SELECTIONS", minPlayers)
                .putExtra("com.google.android.gms.games.MAX_SELECTIONS", maxPlayers);
    }

    public Intent getWaitingRoomIntent(GoogleApiClient client, Room room, int minParticipantsToStart) {
        PlayGamesClient.playerOf(client);
        return new Intent("com.google.android.gms.games.SHOW_REAL_TIME_WAITING_ROOM")
                .putExtra("room", room)
                .putExtra("com.google.android.gms.games.MIN_PARTICIPANTS_TO_START", minParticipantsToStart);
    }

    public void create(GoogleApiClient client, RoomConfig config) {
        String playerId = PlayGamesClient.playerOf(client).playerId;
        synchronized (rooms) {
            Room room = config.invitedPlayerIds.isEmpty() ? findOpenRoom(config.autoMatchCriteria) : null;
            boolean matched = room != null;
            if (room == null) {
                room = new Room("room_" + (++lastId), config.autoMatchCriteria);
                rooms.put(room.roomId, room);
            }
            Room.Member me = add(room, playerId, Participant.STATUS_JOINED);
            me.client = client;
            me.config = config;
            if (room.creatorId == null) room.creatorId = me.participantId;
            List<String> invited = new ArrayList<>();
            for (String invitee : config.invitedPlayerIds) {
                Room.Member member = add(room, invitee, Participant.STATUS_INVITED);
                member.invitationId = "invitation_" + (++lastId);
                invited.add(member.participantId);
                OnInvitationReceivedListener listener = Invitations.listenerOf(invitee);
                Invitation invitation = new Invitation(member.invitationId, room.roomId);
                if (listener != null) post(() -> listener.onInvitationReceived(invitation));
            }
            final Room created = room;
            post(() -> config.roomUpdateListener.onRoomCreated(CommonStatusCodes.SUCCESS, created));
            if (matched) {
                peerJoined(room, me);
            } else if (config.roomStatusUpdateListener != null) {
                RoomStatusUpdateListener listener = config.roomStatusUpdateListener;
                post(() -> {
                    if (created.autoMatchCriteria != null) listener.onRoomAutoMatching(created);
                    else listener.onRoomConnecting(created);
                    if (!invited.isEmpty()) listener.onPeerInvitedToRoom(created, invited);
                });
            }
            connectIfReady(room);
        }
    }

    public void join(GoogleApiClient client, RoomConfig config) {
        String playerId = PlayGamesClient.playerOf(client).playerId;
        synchronized (rooms) {
            for (Room room : rooms.values()) {
                for (Room.Member member : room.members) {
                    if (member.status == Participant.STATUS_INVITED && member.playerId.equals(playerId)
                            && member.invitationId.equals(config.invitationId)) {
                        member.status = Participant.STATUS_JOINED;
                        member.invitationId = null;
                        member.client = client;
                        member.config = config;
                        post(() -> config.roomUpdateListener.onJoinedRoom(CommonStatusCodes.SUCCESS, room));
                        peerJoined(room, member);
                        connectIfReady(room);
                        return;
                    }
                }
            }
        }
        post(() -> config.roomUpdateListener.onJoinedRoom(CommonStatusCodes.ERROR, null));
    }

    /**
     * Unlike create, join and the Play Games API, leave never calls PlayGamesClient.playerOf, so a
     * disconnected client is not rejected here with IllegalStateException; a room or member it
     * cannot find only gets onLeftRoom with ERROR.
     */
    public void leave(GoogleApiClient client, RoomUpdateListener listener, String roomId) {
        synchronized (rooms) {
            Room room = rooms.get(roomId);
            Room.Member me = room == null ? null : room.memberOf(client);
            if (me == null) {
                post(() -> listener.onLeftRoom(CommonStatusCodes.ERROR, roomId));
                return;
            }
            boolean wasConnected = me.connected;
            synchronized (room.members) {
                me.status = Participant.STATUS_LEFT;
                me.connected = false;
                me.client = null;
                me.config = null;
            }
            post(() -> listener.onLeftRoom(CommonStatusCodes.SUCCESS, roomId));
            List<String> left = Collections.singletonList(me.participantId);
            boolean anyoneJoined = false;
            for (Room.Member other : room.members) {
                if (other.status != Participant.STATUS_JOINED) continue;
                anyoneJoined = true;
                RoomStatusUpdateListener status = other.config.roomStatusUpdateListener;
                if (status == null) continue;
                post(() -> {
                    status.onPeerLeft(room, left);
                    if (wasConnected) status.onPeersDisconnected(room, left);
                });
            }
            if (!anyoneJoined) rooms.remove(roomId);
        }
    }

    /**
     * As in leave, the client is not checked through PlayGamesClient.playerOf, so a disconnected
     * client gets REAL_TIME_MESSAGE_FAILED rather than the IllegalStateException that the Play
     * Games API throws.
     */
    public int sendReliableMessage(GoogleApiClient client, ReliableMessageSentCallback callback, byte[] messageData, String roomId, String recipientParticipantId) {
        synchronized (rooms) {
            Room room = rooms.get(roomId);
            Room.Member from = room == null ? null : room.memberOf(client);
            Room.Member to = room == null ? null : room.member(recipientParticipantId);
            if (from == null || to == null || !from.connected || !to.connected) {
                return REAL_TIME_MESSAGE_FAILED;
            }
            int token = ++lastId;
            RealTimeMessage message = new RealTimeMessage(from.participantId, messageData.clone(), true);
            RealTimeMessageReceivedListener receiver = to.config.messageReceivedListener;
            if (receiver != null) post(() -> receiver.onRealTimeMessageReceived(message));
            if (callback != null) post(() -> callback.onRealTimeMessageSent(CommonStatusCodes.SUCCESS, token, recipientParticipantId));
            return token;
        }
    }

    private Room.Member add(Room room, String playerId, int status) {
        Room.Member member = new Room.Member("p_" + (++lastId), playerId, status);
        synchronized (room.members) {
            room.members.add(member);
        }
        return member;
    }

    /** An auto-match room with the same criteria that still has a free place. */
    private Room findOpenRoom(Bundle criteria) {
        if (criteria == null) return null;
        for (Room room : rooms.values()) {
            Bundle other = room.autoMatchCriteria;
            if (room.connected || other == null) continue;
            if (other.getInt("min_automatch_players") != criteria.getInt("min_automatch_players")
                    || other.getInt("max_automatch_players") != criteria.getInt("max_automatch_players")
                    || other.getLong("exclusive_bit_mask") != criteria.getLong("exclusive_bit_mask")) continue;
            int present = 0;
            for (Room.Member member : room.members) {
                if (member.status == Participant.STATUS_JOINED || member.status == Participant.STATUS_INVITED) present++;
            }
            if (present < 1 + criteria.getInt("max_automatch_players")) return room;
        }
        return null;
    }

    /** Tells the newcomer of the players already in, and them of the newcomer. */
    private void peerJoined(Room room, Room.Member newcomer) {
        List<String> others = new ArrayList<>();
        for (Room.Member member : room.members) {
            if (member == newcomer || member.status != Participant.STATUS_JOINED) continue;
            others.add(member.participantId);
            RoomStatusUpdateListener status = member.config.roomStatusUpdateListener;
            if (status != null) post(() -> status.onPeerJoined(room, Collections.singletonList(newcomer.participantId)));
        }
        RoomStatusUpdateListener status = newcomer.config.roomStatusUpdateListener;
        if (status != null && !others.isEmpty()) post(() -> status.onPeerJoined(room, others));
    }

    /** Connects everyone once no invitation is pending and the auto-match minimum is met. */
    private void connectIfReady(Room room) {
        if (room.connected) return;
        List<Room.Member> joined = new ArrayList<>();
        for (Room.Member member : room.members) {
            if (member.status == Participant.STATUS_INVITED) return;
            if (member.status == Participant.STATUS_JOINED) joined.add(member);
        }
        int needed = room.autoMatchCriteria == null ? 2 : 1 + room.autoMatchCriteria.getInt("min_automatch_players");
        if (joined.size() < Math.max(2, needed)) return;
        synchronized (room.members) {
            room.connected = true;
            for (Room.Member member : joined) member.connected = true;
        }
        for (Room.Member member : joined) {
            List<String> peers = new ArrayList<>();
            for (Room.Member other : joined) {
                if (other != member) peers.add(other.participantId);
            }
            RoomConfig config = member.config;
            post(() -> {
                if (config.roomStatusUpdateListener != null) {
                    config.roomStatusUpdateListener.onConnectedToRoom(room);
                    config.roomStatusUpdateListener.onPeersConnected(room, peers);
                }
                config.roomUpdateListener.onRoomConnected(CommonStatusCodes.SUCCESS, room);
            });
        }
    }
}
