/*
 * Acts as a second Play Games player with its own client. The constructor connects the client and
 * registers for invitations. `quickGame` or `invite` creates a room, and `acceptInvitation` joins
 * using the invitation that `onInvitationReceived` stored. The room callbacks store the `Room`,
 * which `send` and `leave` read, so those calls must come after a create or a join. Incoming
 * messages are collected in `received`. The static helpers drive the app's own side: signing in
 * from the drawer, the challenges dialog, and returning results from the screens the app started.
 */
package com.nornelio.wordsbase;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.PlayGamesClient;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;
import com.nornelio.wordsbase.dialogs.MultiplayerDialog;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The other player of a two-player game: a device of its own, signed in to Play Games, that meets the
 * app's player in the room that the stand-in serves and sends and reads the messages there. Also the
 * app player's side of the meeting: the challenges dialog and the Play Games screens' results.
 */
class RemotePlayer implements RoomUpdateListener, RealTimeMessageReceivedListener, OnInvitationReceivedListener {

    /**
     * The client is connected in the constructor, and every `Games` call below passes it.
     */
    final GoogleApiClient client = new PlayGamesClient(RuntimeEnvironment.getApplication());
    /**
     * Holds message bodies decoded as strings, in the order they arrive.
     */
    final List<String> received = new ArrayList<>();
    /**
     * Stays null until a room callback runs. `send` and `leave` dereference it.
     */
    Room room;
    /**
     * Holds the latest invitation received. `acceptInvitation` reads it, so an invitation must
     * have arrived first.
     */
    Invitation invitation;

    RemotePlayer() {
        client.connect();
        Games.Invitations.registerInvitationListener(client, this);
    }

    /** From README's start, the app's player signs in with the Challenges row (a new process: no rooms yet). */
    static ActivityMain startSignedIn() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(RealTimeMultiplayer.class, "rooms")).clear();
        // The static room counter is reset together with the rooms map, so each test starts from
        // the same static state.
        ReflectionHelpers.setStaticField(RealTimeMultiplayer.class, "lastId", 0);
        ActivityMain main = ShellTest.start(true);
        // If the player is not yet connected, the Challenges row is tapped, which asks for
        // sign-in.
        if (!main.isConnected()) challenges(main);
        return main;
    }

    /** The Challenges row of the drawer: it asks for sign-in, or opens the challenges dialog. */
    static void challenges(ActivityMain main) {
        ListView list = main.findViewById(IdRes.drawer);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The first row whose icon resource equals `StringIds.challenges` is clicked. If no
            // row matches, nothing happens.
            if (((MenuEntry) list.getAdapter().getItem(i)).getIconRes() == StringIds.challenges) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                ShellTest.idle();
                return;
            }
        }
    }

    /** The app's player picks a button of the challenges dialog. */
    static void challenge(ActivityMain main, int button) {
        challenges(main);
        ((MultiplayerDialog) ShellTest.shown(main, "dialog")).getDialog().findViewById(button).performClick();
        ShellTest.idle();
    }

    /** The Play Games screen that the app opened last returns this result. */
    static Intent screenReturns(ActivityMain main, int requestCode, int result, Intent data) {
        ShadowActivity.IntentForResult screen = shadowOf(main).getNextStartedActivityForResult();
        // If a different screen was started last, this fails and names that screen's request code.
        if (screen.requestCode != requestCode) throw new AssertionError("screen " + screen.requestCode + " is open");
        // When no data is given, the started intent itself is passed back as the result data.
        shadowOf(main).receiveResult(screen.intent, result, data == null ? screen.intent : data);
        ShellTest.idle();
        return screen.intent;
    }

    String playerId() {
        return PlayGamesClient.playerOf(client).playerId;
    }

    void quickGame() {
        // Asks for exactly one auto-matched opponent (minimum 1, maximum 1) with no exclusive
        // bitmask.
        create(RoomConfig.builder(this).setAutoMatchCriteria(RoomConfig.createAutoMatchCriteria(1, 1, 0)));
    }

    void invite(String playerId) {
        ArrayList<String> players = new ArrayList<>();
        players.add(playerId);
        create(RoomConfig.builder(this).addPlayersToInvite(players));
    }

    private void create(RoomConfig.Builder config) {
        // The message listener is set here, so the creator also hears messages sent in the room.
        Games.RealTimeMultiplayer.create(client, config.setMessageReceivedListener(this).build());
        ShellTest.idle();
    }

    void acceptInvitation() {
        Games.RealTimeMultiplayer.join(client, RoomConfig.builder(this).setInvitationIdToAccept(invitation.getInvitationId())
                .setMessageReceivedListener(this).build());
        ShellTest.idle();
    }

    void send(String message) {
        // Looks up this player's participant id in the room by player id. The message then goes
        // reliably to every other participant.
        String me = room.getParticipantId(playerId());
        for (Participant participant : room.getParticipants()) {
            if (!participant.getParticipantId().equals(me)) {
                Games.RealTimeMultiplayer.sendReliableMessage(client, null, message.getBytes(), room.getRoomId(), participant.getParticipantId());
            }
        }
        ShellTest.idle();
    }

    void leave() {
        Games.RealTimeMultiplayer.leave(client, this, room.getRoomId());
        ShellTest.idle();
    }

    String last() {
        // Returns null when no message has arrived yet.
        return received.isEmpty() ? null : received.get(received.size() - 1);
    }

    @Override
    public void onRealTimeMessageReceived(RealTimeMessage message) {
        // Decodes with the default charset, matching the `getBytes()` call in `send`.
        received.add(new String(message.getMessageData()));
    }

    @Override
    public void onInvitationReceived(Invitation invitation) {
        this.invitation = invitation;
    }

    @Override
    public void onInvitationRemoved(String invitationId) {
    }

    @Override
    public void onRoomCreated(int statusCode, Room room) {
        // The status code is not checked; the room is stored whatever it is.
        this.room = room;
    }

    @Override
    public void onJoinedRoom(int statusCode, Room room) {
        this.room = room;
    }

    @Override
    public void onLeftRoom(int statusCode, String roomId) {
    }

    @Override
    public void onRoomConnected(int statusCode, Room room) {
        // Each room callback overwrites `room`, so the latest update wins.
        this.room = room;
    }
}
