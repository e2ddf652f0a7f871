package com.nornelio.wordsbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.nornelio.wordsbase.grid.Board;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
