package com.nornelio.wordsbase.grid.tictactoe;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Wins when it can and blocks the other side's winning cell. With nine free cells or fewer it
 * searches the game to its end, so on 3x3 it never loses; on larger boards it takes the cell that
 * lies on the most open lines, weighing lines by the marks already on them.
 */
public class HardOpponent extends Opponent {
    private static final int SEARCH_LIMIT = 9;

    public HardOpponent(Grid board) {
        super(board);
    }

    @Override
    public int[] chooseMove() {
        int[] move = winningMove(side);
        if (move == null) {
            move = winningMove(side.other());
        }
        if (move != null) {
            return move;
        }

        ArrayList<int[]> free = board.freeCells();
        Collections.shuffle(free, random);
        int best = Integer.MIN_VALUE;

        for (int[] candidate : free) {
            Cell cell = board.getCells()[candidate[0]][candidate[1]];
            int value;
            if (free.size() <= SEARCH_LIMIT) {
                cell.setMark(side);
                value = search(side.other(), Integer.MIN_VALUE, Integer.MAX_VALUE, 1);
                cell.setMark(Mark.EMPTY);
            } else {
                value = openLines(cell);
            }
            if (value > best) {
                best = value;
                move = candidate;
            }
        }
        return move;
    }

    /**
     * Minimax with alpha-beta cut-offs, scored for this side: a quicker win scores higher, a
     * later loss less low.
     */
    private int search(Mark toMove, int alpha, int beta, int depth) {
        if (board.hasLine(side)) {
            return 100 - depth;
        }
        if (board.hasLine(side.other())) {
            return depth - 100;
        }
        ArrayList<int[]> free = board.freeCells();
        if (free.isEmpty()) {
            return 0;
        }

        for (int[] move : free) {
            Cell cell = board.getCells()[move[0]][move[1]];
            cell.setMark(toMove);
            int value = search(toMove.other(), alpha, beta, depth + 1);
            cell.setMark(Mark.EMPTY);

            if (toMove == side) {
                alpha = Math.max(alpha, value);
            } else {
                beta = Math.min(beta, value);
            }
            if (alpha >= beta) {
                break;
            }
        }
        return (toMove == side) ? alpha : beta;
    }

    /**
     * Each line through the cell that one side alone holds counts 1 plus the square of its marks.
     */
    private int openLines(Cell cell) {
        int value = 0;
        for (Cell[] line : board.getLines()) {
            int own = 0;
            int other = 0;
            boolean through = false;
            boolean blocked = false;
            for (Cell c : line) {
                through |= (c == cell);
                blocked |= c.isHighlighted();
                if (c.getMark().belongsTo(side)) {
                    own++;
                } else if (c.getMark().belongsTo(side.other())) {
                    other++;
                }
            }
            if (through && !blocked && (own == 0 || other == 0)) {
                value += 1 + own * own + other * other;
            }
        }
        return value;
    }
}
