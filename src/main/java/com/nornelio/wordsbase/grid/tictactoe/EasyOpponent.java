package com.nornelio.wordsbase.grid.tictactoe;

/**
 * Plays any free cell at random.
 */
public class EasyOpponent extends Opponent {

    public EasyOpponent(Grid board) {
        super(board);
    }

    @Override
    public int[] chooseMove() {
        return randomMove();
    }
}
