package com.nornelio.wordsbase.grid.tictactoe;

public class Cell {
    private Mark mark = Mark.EMPTY;

    public Mark getMark() {
        return mark;
    }

    void setMark(Mark mark) {
        this.mark = mark;
    }

    /**
     * True for a mark of either side and for a blocked cell.
     */
    public boolean isOccupied() {
        return mark != Mark.EMPTY;
    }

    public boolean isWinning() {
        return mark == Mark.CROSS_WINNER || mark == Mark.NOUGHT_WINNER;
    }

    /**
     * A blocked cell, drawn filled and never playable.
     */
    public boolean isHighlighted() {
        return mark == Mark.BLOCKED;
    }
}
