package com.nornelio.wordsbase.grid.tictactoe;

import com.nornelio.wordsbase.grid.Board;

/**
 * One round on the level's board: whose turn it is, and the outcome, which is settled when a mark
 * is placed.
 */
public class GameState {
    private final Grid board;
    private Mark turn;
    private Outcome outcome = Outcome.IN_PROGRESS;

    /**
     * A compact level is a cube of its width: width columns by width*width rows. The level's data
     * lists its blocked cells as "col,row" pairs separated by ';' (empty when there are none).
     */
    public GameState(Board level, Mark first) {
        int cols = level.getWidth();
        int rows = level.isCompact() ? cols * cols : level.getHeight();
        board = new Grid(cols, rows, level.getTarget(), level.isCompact());
        turn = first;

        for (String pair : level.getData().split(";")) {
            String[] position = pair.split(",");
            if (position.length == 2) {
                getCell(Integer.parseInt(position[0].trim()), Integer.parseInt(position[1].trim())).setMark(Mark.BLOCKED);
            }
        }
    }

    public Cell getCell(int col, int row) {
        return board.getCells()[col][row];
    }

    public int getCols() {
        return board.getCells().length;
    }

    public int getRows() {
        return board.getCells()[0].length;
    }

    /**
     * Puts the mark on the cell and hands the turn to the other side. A completed line marks its
     * cells as winners and ends the round; so does the last free cell, as a draw.
     */
    public void placeMark(Mark mark, int col, int row) {
        getCell(col, row).setMark(mark);
        turn = mark.other();

        if (board.setStartingMark(mark)) {
            outcome = (mark == Mark.CROSS) ? Outcome.CROSS_WON : Outcome.NOUGHT_WON;
        } else if (board.freeCells().isEmpty()) {
            outcome = Outcome.DRAW;
        }
    }

    public Mark currentTurn() {
        return turn;
    }

    public boolean isOver() {
        return outcome != Outcome.IN_PROGRESS;
    }

    public Outcome outcome() {
        return outcome;
    }

    public Grid getBoard() {
        return board;
    }
}
