package com.nornelio.wordsbase.grid.tictactoe;

/**
 * What a cell holds. The winner values replace a side's marks on its winning line; a blocked cell
 * takes no mark at all.
 */
public enum Mark {
    EMPTY,
    CROSS,
    NOUGHT,
    CROSS_WINNER,
    NOUGHT_WINNER,
    BLOCKED;

    Mark other() {
        return (this == CROSS) ? NOUGHT : CROSS;
    }

    /**
     * The mark itself or its winner form.
     */
    boolean belongsTo(Mark side) {
        return this == side || this == (side == CROSS ? CROSS_WINNER : NOUGHT_WINNER);
    }
}
