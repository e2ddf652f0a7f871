package com.nornelio.wordsbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Participant;

import com.nornelio.wordsbase.grid.Board;
import com.nornelio.wordsbase.ui.ToolbarViews;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Tic-tac-toe (game 4) between two players from the start: the app's player, and the other player's
 * device in the room that the Play Games stand-in serves (RemotePlayer).
 */
@RunWith(RobolectricTestRunner.class)
public class Game4MultiplayerTest {

    private ActivityMain main;

    private WordGameFragment game() {
        return (WordGameFragment) ShellTest.shown(main, "fragment");
    }

    /** The app's player taps the cell; the board takes column and row from where the finger is. */
    private void tap(int col, int row) {
        View board = main.findViewById(R.id.board);
        Board level = game().currentItem;
        float cell = board.getWidth() / (float) Math.max(level.getWidth(), level.getHeight());
        for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
            long now = SystemClock.uptimeMillis();
            board.dispatchTouchEvent(MotionEvent.obtain(now, now, action, (col + .5f) * cell, (row + .5f) * cell, 0));
        }
        ShellTest.idle();
    }

    @Test
    public void aQuickGameIsHostedPlayedToAWinAndEndsWhenTheOtherPlayerLeaves() {
        main = RemotePlayer.startSignedIn();
        RemotePlayer.challenge(main, IdRes.button_quick_game);
        RemotePlayer other = new RemotePlayer();
        other.quickGame();
        RemotePlayer.screenReturns(main, 10004, Activity.RESULT_OK, null);

        // the app's player hosts: the seed and difficulty go to the other player, and the same game starts here
        String[] setup = other.received.get(0).split("#");
        assertEquals("SETUP", setup[0]);
        assertEquals(game().getArguments().getLong("seed"), Long.parseLong(setup[3]));
        assertEquals(game().getArguments().getInt("difficulty"), Integer.parseInt(setup[2]));

        // the host plays first; each move reaches the other player, whose moves come back as noughts
        Board level = game().currentItem;
        int first = (level.getWidth() - level.getTarget() + 1) / 2;
        for (int i = 0; i < level.getTarget(); i++) {
            tap(first + i, 0);
            assertEquals("PL#" + (first + i) + "#0", other.last());
            if (i < level.getTarget() - 1) other.send("PL#" + (first + i) + "#" + (level.getHeight() - 1));
        }
        assertEquals(main.getString(R.string.multiplayer_win), Start.toast());

        // the other player leaves: the game ends here with its summary, a win
        other.leave();
        assertEquals(String.format(main.getString(R.string.multiplayer_summary), 3, 1, 0, 0), Start.toast());
        assertTrue(ShellTest.shown(main, "fragment") instanceof MainMenuFragment);
    }

    @Test
    public void aQuickGameJoinedStartsFromTheHostsSetupGoesOnAfterNextAndIsQuit() {
        main = RemotePlayer.startSignedIn();
        RemotePlayer other = new RemotePlayer();
        other.quickGame();
        RemotePlayer.challenge(main, IdRes.button_quick_game);
        RemotePlayer.screenReturns(main, 10004, Activity.RESULT_OK, null);
        assertTrue("the host sets the game up", other.received.isEmpty());

        // the other player hosts: the game starts here from its seed, and it plays first
        other.send("SETUP#2#2#1234");
        assertEquals(1234, game().getArguments().getLong("seed"));
        Board level = game().currentItem;
        int first = (level.getWidth() - level.getTarget() + 1) / 2;
        for (int i = 0; i < level.getTarget(); i++) {
            other.send("PL#" + (first + i) + "#0");
            if (i < level.getTarget() - 1) tap(first + i, level.getHeight() - 1);
        }
        assertEquals(main.getString(R.string.multiplayer_lost), Start.toast());

        // next: the player asks and waits; when the other player asks too, a new round is dealt
        ToolbarViews.getInstance().getGameButton().performClick();
        ShellTest.idle();
        assertEquals("NEXT", other.last());
        assertEquals(main.getString(R.string.multiplayer_toast_waiting), Start.toast());
        other.send("NEXT");
        assertTrue(Start.toast().startsWith(main.getString(R.string.ttt_target).substring(0, 4)));
        assertFalse(game().ticTacToeBoard.isFinished());

        // the player quits the game in play: a second loss, and the other player sees them leave
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShellTest.idle();
        ((DialogFragment) ShellTest.shown(main, "dialog")).getDialog().findViewById(IdRes.button_confirm_yes).performClick();
        ShellTest.idle();
        assertEquals(String.format(main.getString(R.string.multiplayer_summary), 0, 0, 0, 2), Start.toast());
        assertTrue(ShellTest.shown(main, "fragment") instanceof MainMenuFragment);
        assertEquals(Participant.STATUS_LEFT, other.room.getParticipants().get(1).getStatus());
    }

    @Test
    public void aFriendIsInvitedFromTheOpponentPickerAndTheGameIsHostedWhenTheyAccept() {
        main = RemotePlayer.startSignedIn();
        RemotePlayer friend = new RemotePlayer();
        RemotePlayer.challenge(main, IdRes.button_invite_friend);
        Intent picked = new Intent().putStringArrayListExtra("players", new ArrayList<>(Arrays.asList(friend.playerId())));
        RemotePlayer.screenReturns(main, 10000, Activity.RESULT_OK, picked);

        friend.acceptInvitation();
        RemotePlayer.screenReturns(main, 10004, Activity.RESULT_OK, null);
        assertTrue(friend.last(), friend.last().startsWith("SETUP#"));
        assertTrue(ShellTest.shown(main, "fragment") instanceof WordGameFragment);
    }

    @Test
    public void anInvitationOpensTheInboxAndTheAcceptedOneIsJoinedAndPlayed() {
        main = RemotePlayer.startSignedIn();
        RemotePlayer friend = new RemotePlayer();
        friend.invite(Games.Players.getCurrentPlayerId(main.getApiClient()));

        // the inbox opens with it; the player picks it, and the room is joined
        Intent inbox = shadowOf(main).getNextStartedActivityForResult().intent;
        ArrayList<Invitation> invitations = inbox.getParcelableArrayListExtra("invitations");
        assertEquals(1, invitations.size());
        shadowOf(main).receiveResult(inbox, Activity.RESULT_OK, new Intent().putExtra("invitation", invitations.get(0)));
        ShellTest.idle();
        // once the waiting room closes, the host's game starts here
        RemotePlayer.screenReturns(main, 10004, Activity.RESULT_OK, null);
        friend.send("SETUP#2#2#99");
        assertEquals(99, game().getArguments().getLong("seed"));
    }
}
