package com.nornelio.wordsbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;
import java.util.List;

/**
 * Pipe Flow (game 28) from the start: its levels open on the flow board, and its help checks, shows a pipe and
 * shows them all. Its first level (assets/levels/28.txt) is a 5 x 5 board: pipe A along the top row, B from (4, 0)
 * down and left to (1, 1), C through the middle row, D through the two bottom rows; 8 dots, 17 open cells.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Game28FlowTest {

    private final BoardPlayer player = new BoardPlayer();

    @Test
    public void aLevelOpensOnItsPipesAndHelpChecksShowsOnePipeAndShowsAll() throws Exception {
        assertTrue(player.open("Easy", "Pack 01", "Puzzle 01") instanceof GameViewFlow);
        List<String> dots = player.texts();
        assertEquals("4 tray letters, 8 dots, 0%", 13, dots.size());

        // B's pipe goes down from its dot at (1, 1) instead of right: a wrong cell
        player.touch(new float[] {x(1), y(1)}, new float[] {x(1), y(2)});
        assertFalse(reddish(fill(1, 2)));
        player.tap(R.id.help);
        player.tap(R.id.solve_check_button);
        assertTrue("the wrong cell is crossed out in red", reddish(fill(1, 2)));

        // the first unconnected colour's pipe shows its letter on its open cells: A's two
        player.tap(R.id.help);
        player.tap(R.id.solve_letter_button);
        assertEquals(Collections.frequency(dots, "A") + 2, Collections.frequency(player.texts(), "A"));

        // the whole solution, after a confirmation: a letter on every open cell but the crossed-out one
        player.tap(R.id.help);
        player.tap(R.id.solve_board_button);
        player.tap(R.id.button_confirm_yes);
        assertEquals(dots.size() + 16, player.texts().size());
        assertTrue(reddish(fill(1, 2)));
    }

    private float x(int col) { return (col + 0.5f) * player.board.getWidth() / 5; }
    private float y(int row) { return player.board.getHeight() - (5 - row - 0.5f) * player.board.getWidth() / 5; }

    private static boolean reddish(int colour) {
        return Color.red(colour) > Color.green(colour) + 30;
    }

    /** The colour of a cell's fill, near its right edge where no pipe or cross passes. */
    private int fill(int col, int row) {
        int cell = player.board.getWidth() / 5;
        return player.draw().getPixel((int) (x(col) + cell * 0.45f), (int) (y(row) - cell * 0.2f));
    }
}
