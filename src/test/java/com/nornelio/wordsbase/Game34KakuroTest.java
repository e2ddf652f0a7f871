package com.nornelio.wordsbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Kakuro (game 34) played from the start (PuzzlePlay): Easy, Puzzle 01 (levels/34.txt). Its level lists the clue
 * cells line by line (-1 an open cell), then the answers; entry x of line y is cell (x, y).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Game34KakuroTest {

    private static final int FINISHED = -1509911;
    private static final int REPEATED = -597050;

    private PuzzlePlay play;
    private String[][] clues;
    private String[][] answers;

    @Test
    public void aPuzzleIsSolvedFromTheStart() throws Exception {
        start();
        play.tapCell(1, 1);   // in an across run of 2 adding to 11, and a down run of 2 adding to 3
        assertEquals("Horizontal: 29   38   47   56", play.text(R.id.solution).replace('\u00a0', ' ').trim());
        assertEquals("Vertical: 12", play.text(R.id.solution2).replace('\u00a0', ' ').trim());
        for (int y = 0; y < 9; y++) {
            for (int x = 0; x < 9; x++) {
                if (!clues[y][x].equals("-1")) continue;
                assertFalse(play.board.isSolved());
                play.enter(x, y, Integer.parseInt(answers[y][x]));
            }
        }
        assertTrue(play.board.isSolved());
        assertEquals(100, play.board.getBoard().getCompletion());
        assertEquals(FINISHED, play.colour(1, 1));
    }

    @Test
    public void aRepeatInARunIsFlaggedAndGridModeOffLeavesTheClosingSums() throws Exception {
        start();
        assertTrue(play.board.getBoard().getProgress().startsWith("10#10@"));
        play.enter(1, 1, 2);
        play.enter(2, 1, 2);   // the across run holds 2 twice
        play.tapCell(-1, -1);
        assertEquals(REPEATED, play.colour(2, 1));
        play.tapCell(2, 1);
        play.tapKey(11);       // clear
        play.tapKey(8);
        play.tapCell(-1, -1);
        assertNotEquals(REPEATED, play.colour(2, 1));

        play.settings("grid");
        assertTrue(play.board.getBoard().getProgress().startsWith("9#9@"));
        assertEquals("2b", play.saved(1, 1));
        assertEquals("9b", play.saved(2, 1));
    }

    private void start() throws Exception {
        play = PuzzlePlay.start(R.id.easy_text, "Puzzle 01");
        String[] parts = play.board.getBoard().getData().split("@");
        clues = new String[9][];
        answers = new String[9][];
        for (int y = 0; y < 9; y++) {
            clues[y] = parts[1].split("#")[y].split(":");
            answers[y] = parts[2].split("#")[y].split(":");
        }
    }
}
