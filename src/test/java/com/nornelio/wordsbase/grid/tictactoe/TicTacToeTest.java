/*
 * Plays rounds of GameState on square boards with a target line of three, both flat and compact,
 * where three 3x3 layers are stacked into nine rows. It checks that wins are found and marked,
 * that the medium opponent blocks a two-in-a-row, and, by trying every cross sequence, that a
 * seeded hard opponent never lets cross win.
 */
package com.nornelio.wordsbase.grid.tictactoe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.nornelio.wordsbase.grid.Board;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** Rounds of the tic-tac-toe package on levels built the way LevelLoader builds them. */
@RunWith(RobolectricTestRunner.class)
public class TicTacToeTest {

    /**
     * Height always equals width and the target is always 3, so only the size and the compact flag
     * vary between levels.
     */
    private static Board level(String width, boolean compact) {
        Board level = new Board();
        level.set("width", width);
        level.set("height", width);
        level.set("target", "3");
        level.set("compact", String.valueOf(compact));
        return level;
    }

    @Test
    public void placingTheThirdMarkOfALineWinsAndMarksItsCells() {
        GameState game = new GameState(level("3", false), Mark.CROSS);
        game.placeMark(Mark.CROSS, 0, 0);
        game.placeMark(Mark.NOUGHT, 1, 0);
        game.placeMark(Mark.CROSS, 1, 1);
        game.placeMark(Mark.NOUGHT, 2, 0);
        // After two moves each nobody has a line yet, and the turn has come back to cross, the
        // side that opened.
        assertFalse(game.isOver());
        assertEquals(Mark.CROSS, game.currentTurn());

        game.placeMark(Mark.CROSS, 2, 2);

        assertTrue(game.isOver());
        assertEquals(Outcome.CROSS_WON, game.outcome());
        assertTrue(game.getCell(0, 0).isWinning() && game.getCell(1, 1).isWinning() && game.getCell(2, 2).isWinning());
        assertEquals(Mark.NOUGHT, game.getCell(1, 0).getMark());
    }

    @Test
    public void aLineThroughTheThreeLayersOfTheCubeWins() {
        // Layer n holds rows 3n..3n+2: the cube's space diagonal.
        GameState game = new GameState(level("3", true), Mark.NOUGHT);
        assertEquals(9, game.getRows());
        // placeMark takes the side as an argument, so the test places three noughts with no cross
        // moves between them.
        game.placeMark(Mark.NOUGHT, 0, 0);
        game.placeMark(Mark.NOUGHT, 1, 4);
        game.placeMark(Mark.NOUGHT, 2, 8);

        assertEquals(Outcome.NOUGHT_WON, game.outcome());
        // On a win the cell's mark itself becomes NOUGHT_WINNER, so a check for getMark() ==
        // NOUGHT no longer matches it.
        assertEquals(Mark.NOUGHT_WINNER, game.getCell(1, 4).getMark());
    }

    @Test
    public void mediumOpponentBlocksTheOtherSidesLine() {
        GameState game = new GameState(level("3", false), Mark.CROSS);
        game.placeMark(Mark.CROSS, 0, 0);
        game.placeMark(Mark.NOUGHT, 1, 1);
        game.placeMark(Mark.CROSS, 1, 0);

        // The opponent reads the game's own board, so it sees the moves placed above; its side
        // must be set before it chooses.
        Opponent opponent = new MediumOpponent(game.getBoard());
        opponent.setSide(Mark.NOUGHT);

        // Cross holds (0,0) and (1,0), so (2,0) is the one cell that completes its line.
        assertArrayEquals(new int[] { 2, 0 }, opponent.chooseMove());
    }

    @Test
    public void hardOpponentNeverLosesOn3x3() {
        // Every sequence of cross moves, with cross or the computer opening.
        play(Mark.CROSS, new ArrayList<int[]>());
        play(Mark.NOUGHT, new ArrayList<int[]>());
    }

    /**
     * Replays the cross moves against a seeded hard opponent, then tries every free cell next.
     */
    private void play(Mark first, ArrayList<int[]> crossMoves) {
        GameState game = new GameState(level("3", false), first);
        HardOpponent opponent = new HardOpponent(game.getBoard());
        opponent.setSide(Mark.NOUGHT);
        // Seeding makes the opponent's draws repeat on every replay, so each recorded cross move
        // meets the same position and its cell is still free.
        opponent.random.setSeed(1);

        int next = 0;
        while (!game.isOver()) {
            if (game.currentTurn() == Mark.NOUGHT) {
                int[] move = opponent.chooseMove();
                assertFalse(game.getCell(move[0], move[1]).isOccupied());
                game.placeMark(Mark.NOUGHT, move[0], move[1]);
            } else if (next < crossMoves.size()) {
                game.placeMark(Mark.CROSS, crossMoves.get(next)[0], crossMoves.get(next)[1]);
                next++;
            } else {
                for (int[] free : game.getBoard().freeCells()) {
                    ArrayList<int[]> longer = new ArrayList<>(crossMoves);
                    longer.add(free);
                    play(first, longer);
                }
                // This call's game is dropped here; each longer sequence replays from the start
                // and plays on to the end.
                return;
            }
        }
        // Only a finished game gets here; a draw and a nought win both pass.
        assertNotEquals(Outcome.CROSS_WON, game.outcome());
    }
}
