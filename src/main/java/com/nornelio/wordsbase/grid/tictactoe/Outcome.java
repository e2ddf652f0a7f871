/*
 * Result of a round; GameState.placeMark moves it off IN_PROGRESS.
 */
package com.nornelio.wordsbase.grid.tictactoe;

public enum Outcome {
    IN_PROGRESS,
    CROSS_WON,
    NOUGHT_WON,
    DRAW
}
