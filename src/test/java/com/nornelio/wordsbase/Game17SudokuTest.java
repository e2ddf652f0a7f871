/*
 * Plays Easy Puzzle 01 through PuzzlePlay, reading the level data as an open-cell mask and a
 * solution joined by "##". Index i maps to column i / 9 and row i % 9. The tests solve the puzzle
 * by hand and through the keypad, and check error colours, undo and redo, and the help hints. They
 * also check that progress survives a pause and a reopen.
 */
package com.nornelio.wordsbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Sudoku (game 17) played from the start (PuzzlePlay): Easy, Puzzle 01 (levels/17.txt). Cell (x, y) is drawn in
 * column x and row y; the level's data lists the cells column by column.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Game17SudokuTest {

    private static final int FINISHED = -1509911;   // the light green of a finished board
    private static final int REPEATED = -597050;    // colour errors: a number repeated in its row, column or box
    private static final int WRONG = -12865;        // error check: a number that isn't the solution

    private PuzzlePlay play;
    /**
     * A string of 81 characters, where '1' marks a cell to fill and '0' a given number.
     */
    private String open;
    private String solution;

    @Test
    public void aPuzzleIsSolvedFromTheStartAndListedWithItsTime() throws Exception {
        start();
        // The colour of cell (3, 0) before solving, so the finished colour can be shown to be a
        // change.
        int white = play.colour(3, 0);
        for (int i = 0; i < 81; i++) {
            if (open.charAt(i) == '1') {
                // Every open cell starts empty, and the board stays unsolved until the last entry.
                assertEquals("", play.saved(i / 9, i % 9));
                assertFalse(play.board.isSolved());
                if (i == open.lastIndexOf('1')) {   // the list shows whole seconds: the last number goes in at 1 s
                    WordGameFragment game = (WordGameFragment) ShellTest.shown(play.main, "fragment");
                    ShellTest.waitFor("the game's clock to reach 1 s", () -> game.elapsedTime >= 1000);
                }
                play.enter(i / 9, i % 9, answer(i));
            }
        }
        assertTrue(play.board.isSolved());
        assertEquals(100, play.board.getBoard().getCompletion());
        assertNotEquals(white, FINISHED);
        assertEquals(FINISHED, play.colour(3, 0));
        play.settle();
        assertFalse("no more input once solved", play.menuShows(R.id.undo) || play.menuShows(R.id.help));

        play.main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        play.main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The row is the grandparent of the "Puzzle 01" text.
        View row = (View) play.waitFor("Puzzle 01").getParent().getParent();
        play.settle();
        assertEquals(100, ((ProgressBar) row.findViewById(R.id.progress_bar)).getProgress());
        // "01s" is the one second the clock was made to reach before the last entry.
        assertTrue(PuzzlePlay.find(row, "01s") != null);
        assertTrue("a puzzle not played yet", PuzzlePlay.find((View) play.waitFor("Puzzle 02").getParent().getParent(), "New") != null);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")   // a phone's screen, where the game's toolbar has room to open
    public void aBoardDrawnUnderTheFirstTutorialIsLaidOutAgainWhenTheGameOpensAndIsSolvedThroughItsKeypad() throws Exception {
        play = PuzzlePlay.start(R.id.easy_text, null);
        play.load("Puzzle 01");
        assertTrue(play.main.findViewById(R.id.tutorial).isShown());
        View window = play.main.getWindow().getDecorView();   // frames of the screen: the board under the see-through tutorial
        // Three frames of the whole window are drawn while the see-through tutorial covers the
        // board.
        for (int i = 0; i < 3; i++) window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        int height = play.board.getHeight();
        PuzzlePlay.click(play.main.findViewById(R.id.tutorial_close));
        play.settle();
        play.frames();
        // A shorter board shows it was laid out again once the toolbar opened.
        assertTrue("the game's toolbar opened", play.board.getHeight() < height);

        String[] parts = play.board.getBoard().getData().split("##");
        for (int i = 0; i < 81; i++) if (parts[0].charAt(i) == '1') play.enter(i / 9, i % 9, parts[1].charAt(i) - '0');
        assertTrue(play.board.isSolved());
        assertEquals(FINISHED, play.colour(3, 0));
    }

    @Test
    public void aRepeatedNumberIsColouredAWrongOneOnlyWithErrorCheckAndUndoRedoTakeItBackAndForth() throws Exception {
        start();
        // an open cell and a given number of its row that isn't its answer
        int x = 0, y = 0, given = 0;
        // Searches for an open cell i and a given cell in the same row whose answer differs. other
        // = j * 9 + i % 9 walks that row across columns: for i = 0, j = 1 gives other = 9, which
        // is column 1, row 0. Answers run from 1 to 9, so a nonzero given ends the search.
        for (int i = 0; i < 81 && given == 0; i++) {
            for (int j = 0; j < 9 && open.charAt(i) == '1'; j++) {
                int other = j * 9 + i % 9;
                if (open.charAt(other) == '0' && answer(other) != answer(i)) { x = i / 9; y = i % 9; given = answer(other); }
            }
        }
        play.enter(x, y, given);
        play.tapCell(-1, -1);   // off the board: nothing selected
        assertEquals(given + "b", play.saved(x, y));
        // The given number repeats in the cell's row, so the cell takes the repeated colour.
        assertEquals(REPEATED, play.colour(x, y));

        assertTrue(play.menuShows(R.id.undo) && play.menuShows(R.id.redo));
        play.menu(R.id.undo);
        assertEquals("", play.saved(x, y));
        assertNotEquals(REPEATED, play.colour(x, y));
        play.menu(R.id.redo);
        assertEquals(given + "b", play.saved(x, y));

        play.settings("check");
        // With error check on, the wrong colour shows, and it still shows after color_error
        // changes.
        assertEquals(WRONG, play.colour(x, y));
        play.settings("color_error");
        assertEquals(WRONG, play.colour(x, y));
        play.settings("check");
        // After check changes again, the cell shows neither error colour.
        int plain = play.colour(x, y);
        assertNotEquals(REPEATED, plain);
        assertNotEquals(WRONG, plain);
    }

    @Test
    public void hintsNameTheMistakeAndSolveThePuzzle() throws Exception {
        start();
        int i = open.indexOf('1');
        // answer % 9 + 1 always differs from the answer: 9 becomes 1 and 4 becomes 5.
        play.enter(i / 9, i % 9, answer(i) % 9 + 1);

        play.menu(R.id.help);
        play.choose("Reveal a number");
        assertEquals("The number does not match the solution!", play.text(R.id.solution));
        play.menu(R.id.help);
        play.choose("Solve the next cell");
        assertEquals("The number is wrong in the highlighted cell!", play.text(R.id.solution));

        play.menu(R.id.help);
        play.choose("Solve the puzzle");
        play.choose("Yes");
        assertTrue(play.board.isSolved());
        // Solving fills the cell with its answer, overwriting the wrong entry.
        assertEquals(answer(i) + "b", play.saved(i / 9, i % 9));
        assertEquals(FINISHED, play.colour(3, 0));
    }

    @Test
    public void thePuzzleThatAHintSolvesIsSavedSolvedAlsoFromDraftModeWithTheManualPencil() throws Exception {
        start();
        play.settings("pencil_mode", "Manual");
        int i = open.indexOf('1');
        play.tapCell(i / 9, i % 9);
        play.tapKey(9);   // pencil: draft mode
        play.menu(R.id.help);
        play.choose("Solve the puzzle");
        play.choose("Yes");
        // Even with the manual pencil in draft mode, the solve stores real answers, and completion
        // reaches 100.
        assertEquals(answer(i) + "b", play.saved(i / 9, i % 9));
        assertEquals(100, play.board.getBoard().getCompletion());
    }

    @Test
    public void aHalfDonePuzzleComesBackOnResume() throws Exception {
        start();
        int i = open.indexOf('1'), j = open.indexOf('1', i + 1);
        play.enter(i / 9, i % 9, answer(i));
        play.tapCell(j / 9, j % 9);
        play.tapKey(9);                       // pencil
        play.tapKey(0);
        play.tapKey(1);
        // From the saved result, key 0 enters 1 and key 1 enters 2 as pencil marks.
        assertEquals("1b2b", play.saved(j / 9, j % 9));

        // The activity is taken through stop and back to resume. loaded then waits for the board
        // before the reads below.
        play.controller.pause().stop();
        play.controller.restart().start().resume();
        play.loaded();
        assertEquals(answer(i) + "b", play.saved(i / 9, i % 9));
        assertEquals("1b2b", play.saved(j / 9, j % 9));

        // left for the list and opened again: a new game screen reads what was saved
        play.main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        play.main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // A new game screen reads the saved cells, so both the answer and the pencil marks must
        // return.
        play.open("Puzzle 01");
        assertEquals(answer(i) + "b", play.saved(i / 9, i % 9));
        assertEquals("1b2b", play.saved(j / 9, j % 9));
    }

    private void start() throws Exception {
        play = PuzzlePlay.start(R.id.easy_text, "Puzzle 01");
        String[] parts = play.board.getBoard().getData().split("##");
        open = parts[0];
        solution = parts[1];
    }

    /**
     * Converts the solution's digit character for index i into its number.
     */
    private int answer(int i) {
        return solution.charAt(i) - '0';
    }
}
