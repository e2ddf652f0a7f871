/*
 * Runs a peg-solitaire view under Robolectric. `start` builds a one-row level from a data string,
 * then sets up, measures, lays out and draws a square view once. `tap` sends a down and an up
 * touch at a column's centre. The tests then read the view's solved and movable state, and the
 * progress and completion it writes back to the shared `Board`.
 */
package com.nornelio.wordsbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.nornelio.wordsbase.grid.Board;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Peg solitaire played by touch on one-row levels, in a square view of 100 px per column. */
@RunWith(RobolectricTestRunner.class)
public class GameViewPegSolitaireTest {

    private GameViewPegSolitaire view;
    private int size;
    private final Board level = new Board();

    private void start(String data) {
        level.set("data", data);
        // Each character of the data is one 100 px column, and the view is square. For "oo." that
        // gives 300 by 300.
        size = data.length() * 100;
        view = new GameViewPegSolitaire(RuntimeEnvironment.getApplication());
        view.setup(null, null, 1, 0, 0, size, false);
        view.setBoard(level);
        view.setupBoard();
        view.measure(View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, size, size);
        // The view is drawn once after layout, the way a frame would be, before any tap reaches
        // it.
        view.draw(new Canvas(Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)));
    }

    private void tap(int column) {
        long now = SystemClock.uptimeMillis();
        // The touch lands at the column's middle, x = column * 100 + 50, and at the vertical
        // middle. For "oo." tap(2) touches (250, 150).
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, column * 100 + 50, size / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, column * 100 + 50, size / 2, 0));
    }

    @Test
    public void jumpOverANeighbourLeavingOnePegSolves() {
        start("oo.");
        assertFalse(view.isSolved());

        // Tapping peg 0 and then hole 2 jumps over peg 1. One peg is left, so the puzzle is solved
        // with no move left.
        tap(0);
        tap(2);

        assertTrue(view.isSolved());
        assertFalse(view.canMove());
        assertEquals("success", level.getProgress());
        assertEquals(1, level.getCompletion());
    }

    @Test
    public void lastPegOffTheTargetIsPlayedUntilUndoneAndJumpedOntoIt() {
        start(".oo*");
        // Peg 2 jumps over peg 1 to hole 0. One peg remains, but it is not on the '*' column 3.
        // The puzzle counts as solved, yet the progress is only "played" and a move is still
        // possible.
        tap(2);
        tap(0);

        assertTrue(view.isSolved());
        assertEquals("played", level.getProgress());
        assertEquals(1, level.getCompletion());
        assertTrue(view.canMove());

        view.undo();
        assertFalse(view.isSolved());
        // After undo, peg 1 jumps over peg 2 onto the '*' column 3, which gives "success".
        tap(1);
        tap(3);
        assertTrue(view.isSolved());
        assertEquals("success", level.getProgress());
    }
}
