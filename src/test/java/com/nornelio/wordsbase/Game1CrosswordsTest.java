package com.nornelio.wordsbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.nornelio.wordsbase.grid.Board;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Crosswords from the start: level 1 of the easy pack is BAT / ARE / TEN across and down. */
@RunWith(RobolectricTestRunner.class)
public class Game1CrosswordsTest {

    private final WordGamePlayer player = new WordGamePlayer();
    private GameViewCrosswords board;
    private float cell;

    /** Scrolls the grid back to its top left (typing pans it along), then taps the cell. */
    private void tapCell(int row, int col) {
        player.touch(board, MotionEvent.ACTION_DOWN, 1, 1);
        player.touch(board, MotionEvent.ACTION_MOVE, 1000, 1000);
        player.touch(board, MotionEvent.ACTION_UP, 1000, 1000);
        player.tap(board, (col + .5f) * cell, (row + .5f) * cell);
    }

    private String tip() {
        return ((TextView) player.main.findViewById(R.id.tip)).getText().toString();
    }

    private void help(int button) {
        shadowOf(player.main).clickMenuItem(R.id.help);
        player.settle();
        for (Fragment f : player.main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) ((DialogFragment) f).getDialog().findViewById(button).performClick();
        }
        player.settle();
        player.frame(board);
    }

    private void openLevel(int level) {
        board = player.open(R.id.easy, 0, level);
        cell = board.getWidth() / 4f;
    }

    @Test
    public void aLevelIsSolvedByTypingAndTheNextOneOpens() {
        openLevel(0);
        tapCell(1, 1);                      // a letter cell: the word down through it
        assertEquals("[3] _ _ _ : Flying mammal", tip());
        player.type("BQ");
        player.key(-1002);                  // delete steps back onto the Q, which A replaces
        player.type("AT");
        assertEquals("[3] BAT: Flying mammal", tip());

        tapCell(2, 0);                      // a clue cell: its word across
        player.key(-1003);                  // skip the A already there
        player.type("RE");
        tapCell(3, 0);
        player.type("TEN");
        tapCell(1, 0);
        player.type("BAT");
        assertTrue(board.isGameOver());
        player.settle();
        assertFalse(player.game().inputEnabled);

        player.back();
        String[] stats = player.stats(player.difficulty, 0, 0);
        assertEquals("100", stats[2]);
        assertEquals("BATARETEN", stats[3]);

        openLevel(1);
        tapCell(1, 1);
        assertEquals("[3] _ _ _ : Pet that purrs", tip());
    }

    @Test
    public void checkMarksAWrongLetterAndHelpFillsAWordAndALetter() {
        openLevel(0);
        Board grid = board.getBoard();
        tapCell(2, 0);
        player.type("AXE");
        assertFalse(grid.getCell(2, 2).isWrong());      // no mark before a check
        help(R.id.solve_check_button);
        assertTrue(grid.getCell(2, 2).isWrong());
        assertFalse(grid.getCell(2, 1).isWrong());
        assertEquals(1, grid.countErrors());

        tapCell(3, 0);
        help(R.id.solve_word_button);
        assertEquals("[3] TEN: Number after nine", tip());

        tapCell(2, 2);                                  // the word down through the X
        help(R.id.solve_letter_button);
        assertEquals("R", grid.getCell(2, 2).getLetter());
        assertEquals(0, grid.countErrors());
    }
}
