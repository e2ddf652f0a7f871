package com.nornelio.wordsbase;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.nornelio.wordsbase.common.BaseFragment.ActivityCallbacks;
import com.nornelio.wordsbase.grid.Board;
import com.nornelio.wordsbase.ui.SetupFlag;

import java.util.ArrayList;

/**
 * Peg solitaire (game 30). A peg jumps over a neighbouring peg, along a row or a column, into the
 * empty hole behind it, and the jumped peg is removed. The game is over when no jump is left; it
 * is won with one peg left, on the target hole when the level has one.
 *
 * The level is the board's data: rows separated by '#', one character per cell: 'o' peg, '.' empty
 * hole, 'O' peg on the target hole, '*' empty target hole, any other ('-') no hole. The English
 * board with the centre as target: "--ooo--#--ooo--#ooooooo#ooo*ooo#ooooooo#--ooo--#--ooo--".
 *
 * The board keeps the best result: progress "success", or "played" with the fewest pegs left as
 * completion. A game always starts from the level's position.
 */
@SuppressLint("ClickableViewAccessibility")
public class GameViewPegSolitaire extends View implements View.OnTouchListener {

    private Board board = null;
    private Board loadedBoard = null;
    private ActivityCallbacks listener = null;
    private Vibrator vibrator = null;
    private int size = 0;
    private boolean thumbnail = false;

    /**
     * Indexed [column][row].
     */
    private boolean[][] holes = null;
    private boolean[][] startPegs = null;
    private boolean[][] pegs = null;
    private int columns = 0;
    private int rows = 0;
    private int targetColumn = -1;
    private int targetRow = -1;

    /**
     * Every jump made, as {from column, from row, to column, to row}, for undo.
     */
    private final ArrayList<int[]> moves = new ArrayList<>();

    private int selectedColumn = -1;
    private int selectedRow = -1;
    private boolean finished = false;
    private boolean won = false;
    private boolean reported = false;

    private int cellSize = 0;
    private int marginX = 0;
    private int marginY = 0;

    private Paint holePaint;
    private Paint pegPaint;
    private Paint selectedPaint;
    private Paint targetPaint;
    private Paint reachPaint;
    private Paint textPaint;

    public GameViewPegSolitaire(Context context) {
        super(context);
        init(context);
    }

    public GameViewPegSolitaire(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOnTouchListener(this);

        holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        holePaint.setColor(0xFFBDBDBD);
        holePaint.setStyle(Paint.Style.FILL);

        pegPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pegPaint.setColor(context.getResources().getColor(R.color.theme_game_opponent));
        pegPaint.setStyle(Paint.Style.FILL);

        selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedPaint.setColor(context.getResources().getColor(R.color.theme_game_selection));
        selectedPaint.setStyle(Paint.Style.FILL);

        targetPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        targetPaint.setColor(context.getResources().getColor(R.color.theme_game_success));
        targetPaint.setStyle(Paint.Style.STROKE);

        reachPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        reachPaint.setColor(context.getResources().getColor(R.color.theme_game_selection));
        reachPaint.setAlpha(90);
        reachPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * size is the width of the game view, or the side of a thumbnail. A thumbnail takes no input.
     */
    public void setup(Vibrator vibrator, ActivityCallbacks listener, int difficulty, int pack, int level, int size, boolean thumbnail) {
        this.vibrator = vibrator;
        this.listener = listener;
        this.size = size;
        this.thumbnail = thumbnail;
    }

    public void setBoard(Board board) {
        this.board = board;
    }

    public Board getBoard() {
        return board;
    }

    /**
     * Reads the level's holes, pegs and target from the board's data.
     */
    public void loadBoard() {
        if (board == null) {
            return;
        }
        String[] lines = board.getData().split("#");
        rows = lines.length;
        columns = 0;
        for (String line : lines) {
            columns = Math.max(columns, line.length());
        }
        holes = new boolean[columns][rows];
        startPegs = new boolean[columns][rows];
        targetColumn = -1;
        targetRow = -1;

        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < lines[row].length(); column++) {
                char c = lines[row].charAt(column);
                holes[column][row] = (c == 'o' || c == '.' || c == 'O' || c == '*');
                startPegs[column][row] = (c == 'o' || c == 'O');
                if (c == 'O' || c == '*') {
                    targetColumn = column;
                    targetRow = row;
                }
            }
        }
        loadedBoard = board;
    }

    /**
     * Puts the level's starting position on the board and clears the moves.
     */
    public void setupBoard() {
        if (board == null) {
            return;
        }
        if (loadedBoard != board) {
            loadBoard();
        }
        pegs = new boolean[columns][rows];
        for (int column = 0; column < columns; column++) {
            pegs[column] = startPegs[column].clone();
        }
        moves.clear();
        selectedColumn = -1;
        selectedRow = -1;
        won = false;
        reported = false;
        finished = !hasJump();
        invalidate();
    }

    public void reset() {
        setupBoard();
    }

    public void undo() {
        if (moves.isEmpty()) {
            return;
        }
        int[] move = moves.remove(moves.size() - 1);
        pegs[move[0]][move[1]] = true;
        pegs[(move[0] + move[2]) / 2][(move[1] + move[3]) / 2] = true;
        pegs[move[2]][move[3]] = false;
        selectedColumn = -1;
        selectedRow = -1;
        finished = false;
        won = false;
        invalidate();
    }

    /**
     * True once no jump is left, won or not.
     */
    public boolean isSolved() {
        return finished;
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * Input and the game menu stay on until the game is won.
     */
    public boolean isInteractive() {
        return !won;
    }

    /**
     * After the game is over the player may still undo, unless it was won.
     */
    public boolean canMove() {
        return !won && !moves.isEmpty();
    }

    /**
     * Called once the game is over, with its time.
     */
    public void setElapsedTime(long elapsedTime) {
        if (won && !reported) {
            reported = true;
            SetupFlag.getInstance().setFlag();
        }
    }

    private boolean canJump(int fromColumn, int fromRow, int toColumn, int toRow) {
        if (toColumn < 0 || toRow < 0 || toColumn >= columns || toRow >= rows) {
            return false;
        }
        int dc = toColumn - fromColumn;
        int dr = toRow - fromRow;
        if (!((Math.abs(dc) == 2 && dr == 0) || (Math.abs(dr) == 2 && dc == 0))) {
            return false;
        }
        return pegs[fromColumn][fromRow] && holes[toColumn][toRow] && !pegs[toColumn][toRow]
                && pegs[fromColumn + dc / 2][fromRow + dr / 2];
    }

    private boolean hasJump() {
        for (int column = 0; column < columns; column++) {
            for (int row = 0; row < rows; row++) {
                if (canJump(column, row, column + 2, row) || canJump(column, row, column - 2, row)
                        || canJump(column, row, column, row + 2) || canJump(column, row, column, row - 2)) {
                    return true;
                }
            }
        }
        return false;
    }

    private int countPegs() {
        int count = 0;
        for (int column = 0; column < columns; column++) {
            for (int row = 0; row < rows; row++) {
                if (pegs[column][row]) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Makes the jump and, when it ends the game, writes the result to the board: "success" is
     * kept once reached, otherwise "played" with the fewest pegs left so far.
     */
    private void jump(int fromColumn, int fromRow, int toColumn, int toRow) {
        pegs[fromColumn][fromRow] = false;
        pegs[(fromColumn + toColumn) / 2][(fromRow + toRow) / 2] = false;
        pegs[toColumn][toRow] = true;
        moves.add(new int[] { fromColumn, fromRow, toColumn, toRow });
        selectedColumn = -1;
        selectedRow = -1;

        if (vibrator != null) {
            vibrator.vibrate(25);
        }

        if (!hasJump()) {
            finished = true;
            int left = countPegs();
            won = left == 1 && (targetColumn < 0 || pegs[targetColumn][targetRow]);

            if (won) {
                board.setProgress("success");
                board.setCompletion(1);
            } else if (!"success".equals(board.getProgress())
                    && (board.getCompletion() == 0 || left < board.getCompletion())) {
                board.setProgress("played");
                board.setCompletion(left);
            }
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (thumbnail) {
            setMeasuredDimension(size, size);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (pegs == null || getWidth() == 0 || columns == 0) {
            return;
        }

        // Square cells fill the smaller side; the board is centred, leaving a text line below it.
        cellSize = Math.min(getWidth(), getHeight()) / Math.max(columns, rows + (thumbnail ? 0 : 1));
        marginX = (getWidth() - cellSize * columns) / 2;
        marginY = (getHeight() - cellSize * rows) / 2;

        targetPaint.setStrokeWidth(cellSize / 12.0f);
        textPaint.setTextSize(cellSize / 2.0f);

        for (int column = 0; column < columns; column++) {
            for (int row = 0; row < rows; row++) {
                if (!holes[column][row]) {
                    continue;
                }
                float x = marginX + column * cellSize + cellSize / 2.0f;
                float y = marginY + row * cellSize + cellSize / 2.0f;

                if (selectedColumn >= 0 && canJump(selectedColumn, selectedRow, column, row)) {
                    canvas.drawCircle(x, y, cellSize / 2.0f, reachPaint);
                }
                if (pegs[column][row]) {
                    canvas.drawCircle(x, y, cellSize * 0.38f,
                            (column == selectedColumn && row == selectedRow) ? selectedPaint : pegPaint);
                } else {
                    canvas.drawCircle(x, y, cellSize * 0.15f, holePaint);
                }
                if (column == targetColumn && row == targetRow) {
                    canvas.drawCircle(x, y, cellSize * 0.45f, targetPaint);
                }
            }
        }

        if (finished && !thumbnail) {
            int left = countPegs();
            String text;
            if (won) {
                text = getResources().getString(StringIds.ps_result_success);
            } else if (left == 1) {
                text = getResources().getString(StringIds.ps_result_failed_objective);
            } else {
                text = getResources().getString(StringIds.ps_result_remaining, left);
            }
            canvas.drawText(text, getWidth() / 2.0f, marginY + cellSize * (rows + 0.7f), textPaint);
        }
    }

    /**
     * Touching a peg selects it; touching, or releasing a drag on, a hole that the selected peg can
     * jump to makes the jump.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (thumbnail || pegs == null || won || cellSize == 0) {
            return false;
        }

        int column = (int) Math.floor((event.getX() - marginX) / cellSize);
        int row = (int) Math.floor((event.getY() - marginY) / cellSize);
        boolean onBoard = column >= 0 && row >= 0 && column < columns && row < rows;

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                if (onBoard && pegs[column][row]) {
                    selectedColumn = column;
                    selectedRow = row;
                    invalidate();
                } else if (onBoard && selectedColumn >= 0 && canJump(selectedColumn, selectedRow, column, row)) {
                    jump(selectedColumn, selectedRow, column, row);
                }
                break;

            case MotionEvent.ACTION_UP:
                if (onBoard && selectedColumn >= 0 && canJump(selectedColumn, selectedRow, column, row)) {
                    jump(selectedColumn, selectedRow, column, row);
                }
                break;
        }
        return true;
    }
}
