package com.nornelio.wordsbase.grid.tictactoe;

import java.util.ArrayList;

/**
 * The cells of one round, indexed [column][row], and every line of target length through them.
 * A cube board of side n is stored as n columns by n*n rows: row / n is the layer, row % n the row
 * inside it, and lines also run across the layers.
 */
public class Grid {
    private final Cell[][] cells;
    private final ArrayList<Cell[]> lines = new ArrayList<>();

    Grid(int cols, int rows, int target, boolean cube) {
        cells = new Cell[cols][rows];
        for (int c = 0; c < cols; c++) {
            for (int r = 0; r < rows; r++) {
                cells[c][r] = new Cell();
            }
        }

        int height = cube ? cols : rows;
        int layers = cube ? rows / cols : 1;
        // Each direction once (x, y, z); the flat board uses the first four.
        int[][] directions = { {1,0,0}, {0,1,0}, {1,1,0}, {1,-1,0},
                {0,0,1}, {1,0,1}, {1,0,-1}, {0,1,1}, {0,1,-1}, {1,1,1}, {1,1,-1}, {1,-1,1}, {1,-1,-1} };

        for (int[] d : directions) {
            if (d[2] != 0 && layers == 1) {
                continue;
            }
            for (int x = 0; x < cols; x++) {
                for (int y = 0; y < height; y++) {
                    for (int z = 0; z < layers; z++) {
                        int endX = x + d[0] * (target - 1);
                        int endY = y + d[1] * (target - 1);
                        int endZ = z + d[2] * (target - 1);
                        if (endX < 0 || endX >= cols || endY < 0 || endY >= height || endZ < 0 || endZ >= layers) {
                            continue;
                        }
                        Cell[] line = new Cell[target];
                        for (int i = 0; i < target; i++) {
                            line[i] = cells[x + d[0] * i][(z + d[2] * i) * height + y + d[1] * i];
                        }
                        lines.add(line);
                    }
                }
            }
        }
    }

    public Cell[][] getCells() {
        return cells;
    }

    /**
     * Turns the marks of every completed line of that side into its winner mark and returns
     * whether there is one. Placing a mark already does this for the side that moved, so calling
     * it again changes nothing.
     */
    public boolean setStartingMark(Mark side) {
        boolean found = false;
        for (Cell[] line : lines) {
            if (isComplete(line, side)) {
                found = true;
                for (Cell cell : line) {
                    cell.setMark(side == Mark.CROSS ? Mark.CROSS_WINNER : Mark.NOUGHT_WINNER);
                }
            }
        }
        return found;
    }

    boolean hasLine(Mark side) {
        for (Cell[] line : lines) {
            if (isComplete(line, side)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isComplete(Cell[] line, Mark side) {
        for (Cell cell : line) {
            if (!cell.getMark().belongsTo(side)) {
                return false;
            }
        }
        return true;
    }

    ArrayList<Cell[]> getLines() {
        return lines;
    }

    /**
     * The free cells as {column, row}, column by column.
     */
    ArrayList<int[]> freeCells() {
        ArrayList<int[]> free = new ArrayList<>();
        for (int c = 0; c < cells.length; c++) {
            for (int r = 0; r < cells[c].length; r++) {
                if (!cells[c][r].isOccupied()) {
                    free.add(new int[] { c, r });
                }
            }
        }
        return free;
    }
}
