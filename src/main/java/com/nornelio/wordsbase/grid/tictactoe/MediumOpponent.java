package com.nornelio.wordsbase.grid.tictactoe;

/**
 * Wins when it can, else blocks the other side's winning cell, else plays at random.
 */
public class MediumOpponent extends Opponent {

    public MediumOpponent(Grid board) {
        super(board);
    }

    @Override
    public int[] chooseMove() {
        int[] move = winningMove(side);
        if (move == null) {
            move = winningMove(side.other());
        }
        return (move != null) ? move : randomMove();
    }
}
