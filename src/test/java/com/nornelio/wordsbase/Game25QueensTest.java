package com.nornelio.wordsbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.nornelio.wordsbase.ui.ToolbarViews;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.Collections;

/**
 * Eight Queens (game 25): queens placed and taken back by taps on an 8 x 8 board (90% of the view's width, at its
 * bottom), pieces that attack each other tinted pink, solved when eight stand with no attack; from the start:
 * Play, the difficulty screen's one card, the "Queens" pack.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Game25QueensTest {

    private static final int PINK = 0xffffcdd2, SOLVED = 0xffe8f5e9;
    private static final int[] EIGHT = {0, 4, 7, 5, 2, 6, 1, 3};   // row of the queen in each column

    private final BoardPlayer player = new BoardPlayer();

    @Test
    public void queensAreSetAndTakenBackAttacksTintedAndEightWithoutAttackSolve() throws Exception {
        player.open("Play", "Queens");
        assertEquals("Queens", ToolbarViews.getInstance().getToolbar().getTitle().toString());

        tap(0, 0);
        tap(1, 1);
        assertEquals("a diagonal attack", PINK, corner(0, 0));
        assertEquals(PINK, corner(1, 1));
        tap(1, 1);
        assertNotEquals("taken back: no attack left", PINK, corner(0, 0));

        // seven right, the eighth attacking the first along the top row: not solved, and no ninth queen
        for (int col = 1; col < 7; col++) tap(col, EIGHT[col]);
        tap(7, 0);
        assertEquals(PINK, corner(7, 0));
        tap(7, EIGHT[7]);
        assertEquals(Collections.emptyList(), player.texts());
        assertNotEquals(SOLVED, player.draw().getPixel(2, 2));

        tap(7, 0);
        tap(7, EIGHT[7]);
        assertEquals(Arrays.asList(player.main.getString(StringIds.eq_complete)), player.texts());
        assertEquals(SOLVED, player.draw().getPixel(2, 2));
        assertTrue("no attack left", corner(7, EIGHT[7]) != PINK && corner(0, 0) != PINK);

        // the stats row: back on the pack list, the pack reads complete
        player.back();
        player.row(player.main.getString(StringIds.eq_complete));
    }

    private void tap(int col, int row) throws InterruptedException {
        player.touch(new float[] {x(col) + cell() / 2f, y(row) + cell() / 2f});
    }

    /** The colour just inside a square's corner, beside the piece drawn on it. */
    private int corner(int col, int row) {
        return player.draw().getPixel(x(col) + 2, y(row) + 2);
    }

    private int cell() { return (int) (player.board.getWidth() * 0.9f / 8); }
    private int x(int col) { return (int) (player.board.getWidth() * 0.05f) + col * cell(); }
    private int y(int row) { return player.board.getHeight() - (int) (player.board.getWidth() * 0.05f) - (8 - row) * cell(); }
}
