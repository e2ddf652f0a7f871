/*
 * Plays a two-player word search against a RemotePlayer in the same room: the app's player starts
 * a quick game, the other joins, and a SETUP message reaching the other player shows the app
 * hosts. Found words travel as WF#word#index messages both ways; the test then checks both scores,
 * the win toast and the summary toast shown when the other player leaves.
 */
package com.nornelio.wordsbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;

import com.nornelio.wordsbase.grid.PlacedWord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** Word search (game 2) between two players from the start: who finds more of the grid's words wins. */
@RunWith(RobolectricTestRunner.class)
public class Game2MultiplayerTest {

    @Test
    public void aQuickGameIsPlayedWordByWordWithTheOtherPlayer() {
        ActivityMain main = RemotePlayer.startSignedIn();
        RemotePlayer.challenge(main, IdRes.button_quick_game);
        RemotePlayer other = new RemotePlayer();
        other.quickGame();
        RemotePlayer.screenReturns(main, 10004, Activity.RESULT_OK, null);
        assertTrue(other.last(), other.last().startsWith("SETUP#"));

        GameViewWordSearch board = main.findViewById(R.id.board);
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
        board.draw(canvas);
        List<PlacedWord> words = board.getBoard().getPlacedWords();
        // Cells are square across the board's width, so the cell size is the width over the column
        // count; a board 800 px wide with 8 columns gives 100 px cells.
        float cell = board.getWidth() / (float) board.getBoard().getColumnCount();

        // the other player finds the first word, the app's player drags over all the others
        other.send("WF#" + words.get(0).getWord() + "#0");
        for (int i = 1; i < words.size(); i++) {
            PlacedWord word = words.get(i);
            // The word's start and end cells: index 0 feeds ACTION_DOWN and index 1 feeds MOVE and
            // UP, so each word is one straight drag from its first letter to its last.
            int[] xs = { word.getCol(), word.getEndCol() }, ys = { word.getRow(), word.getEndRow() };
            for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP }) {
                int end = action == MotionEvent.ACTION_DOWN ? 0 : 1;
                long now = SystemClock.uptimeMillis();
                // Touches land on a cell's centre, (index + 0.5) times the cell size; column 3
                // with 100 px cells gives x = 350.
                board.dispatchTouchEvent(MotionEvent.obtain(now, now, action, (xs[end] + .5f) * cell, (ys[end] + .5f) * cell, 0));
                board.draw(canvas);
            }
            ShellTest.idle();
            // After idling, the last message the other player holds names this word and its index
            // i in the placed list, the same format the other player used for word 0.
            assertEquals("WF#" + word.getWord() + "#" + i, other.last());
        }
        board.draw(canvas);
        assertTrue(board.isFinished());
        // Word 0 went to the other player, so the app's player scores every remaining word and the
        // other player scores one.
        assertEquals(words.size() - 1, board.getPlayerScore());
        assertEquals(1, board.getOpponentScore());
        assertEquals(main.getString(R.string.multiplayer_win), Start.toast());

        other.leave();
        assertEquals(String.format(main.getString(R.string.multiplayer_summary), 3, 1, 0, 0), Start.toast());
    }

    @Test
    public void theRoomsCreatorHostsAlsoWhenItsIdSortsAfterTheOtherPlayers() {
        ActivityMain main = RemotePlayer.startSignedIn();
        // With lastId at 7 the ids come out as p_9 for the app's player and p_10 for the other;
        // compared as strings p_10 sorts first, yet the room's creator must still send SETUP.
        ReflectionHelpers.setStaticField(RealTimeMultiplayer.class, "lastId", 7); // the app's player "p_9", the other "p_10"
        RemotePlayer.challenge(main, IdRes.button_quick_game);
        RemotePlayer other = new RemotePlayer();
        other.quickGame();
        RemotePlayer.screenReturns(main, 10004, Activity.RESULT_OK, null);
        // String.valueOf turns a null last message into "null", so a missing SETUP fails the
        // assertion instead of throwing.
        assertTrue(String.valueOf(other.last()), String.valueOf(other.last()).startsWith("SETUP#"));
    }
}
