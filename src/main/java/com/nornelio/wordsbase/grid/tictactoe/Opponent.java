package com.nornelio.wordsbase.grid.tictactoe;

import java.util.ArrayList;
import java.util.Random;

/**
 * A computer player. chooseMove returns {column, row} of a free cell; the caller places it.
 */
public abstract class Opponent {
    protected final Grid board;
    protected final Random random = new Random();
    protected Mark side = Mark.NOUGHT;

    protected Opponent(Grid board) {
        this.board = board;
    }

    public void setSide(Mark side) {
        this.side = side;
    }

    public abstract int[] chooseMove();

    protected int[] randomMove() {
        ArrayList<int[]> free = board.freeCells();
        return free.get(random.nextInt(free.size()));
    }

    /**
     * A free cell that completes a line for that side, or null.
     */
    protected int[] winningMove(Mark player) {
        for (int[] move : board.freeCells()) {
            Cell cell = board.getCells()[move[0]][move[1]];
            cell.setMark(player);
            boolean wins = board.hasLine(player);
            cell.setMark(Mark.EMPTY);
            if (wins) {
                return move;
            }
        }
        return null;
    }
}
