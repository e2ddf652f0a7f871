/*
 * Runs an 8x8 chessboard puzzle as an Android View: the player places identical pieces (queens,
 * rooks, bishops, kings or knights, chosen by the Board's data string) until the target count is
 * reached with no piece attacking another. Touch events drive a small cycle: a press selects a
 * cell and marks where that piece would reach, moving follows the finger, and releasing places or
 * removes a piece. Each onDraw pass recomputes conflicts through checkAll, draws the tray of
 * unplaced pieces above the board and then the board, and calls checkFinished, which updates the
 * Board's progress and fires onSolved once. Callers set the view width through setupBoard, load
 * the bitmaps, set the Board and then call newGame or reset; until cells exist, onDraw keeps
 * invalidating and draws nothing.
 */
package com.nornelio.wordsbase;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.nornelio.wordsbase.app.GameSettings;
import com.nornelio.wordsbase.common.AppConfig;
import com.nornelio.wordsbase.common.DebugLog;
import com.nornelio.wordsbase.common.BaseFragment.ActivityCallbacks;
import com.nornelio.wordsbase.grid.Board;
import com.nornelio.wordsbase.grid.StringLookup;
import com.nornelio.wordsbase.ui.Analytics;
import com.nornelio.wordsbase.ui.SetupFlag;
import com.nornelio.wordsbase.ui.ToolbarViews;
import com.nornelio.wordsbase.storage.Settings;

/**
 * The lint suppression covers onTouch, which handles the raw events itself and never calls
 * performClick.
 */
@SuppressLint("ClickableViewAccessibility")
public class GameViewQueens extends View implements View.OnTouchListener
{
    /**
     * Board dimensions are static, so they are shared by every instance; the attack checks also
     * pass a literal range of 8, which covers a whole line only on an 8x8 board.
     */
    private static int boardWidth = 8;
    private static int boardHeight = 8;
    /**
     * Indexed as cells[x][y]: onDraw uses the first index for the horizontal position and the
     * second for the vertical one. The array stays null until newGame builds it.
     */
    private Cell[][] cells;
    /**
     * Square cells: newGame sets cellHeight equal to cellSize, derived from viewWidth.
     */
    private int cellSize = 0;
    private int cellHeight = 0;
    /**
     * marginX is fixed in newGame; marginY is computed on the first onDraw after newGame and holds
     * the space above the board that the piece tray uses.
     */
    private int marginX = 0;
    private int marginY = 0;
    /**
     * Last position of the first pointer; onTouch converts it to a cell with the margins and cell
     * size.
     */
    private float touchX;
    private float touchY;
    /**
     * The cell under the finger during a drag; the drag ends in clearSelection or on
     * ACTION_CANCEL.
     */
    private Cell selectedCell = null;
    private boolean dragging = false;
    /**
     * Set by onDraw once the puzzle is complete; while true, onTouch ignores input and onDraw
     * shows the completion text instead of the tray.
     */
    private boolean solved = false;
    /**
     * Both flags come from Settings in setupBoard and gate the conflict and reachable-cell
     * overlays in onDraw.
     */
    private boolean showAttacks = true;
    private boolean showValidMoves = true;
    /**
     * Makes onSolved run its side effects at most once per game; newGame clears it.
     */
    private boolean finished = false;

    private Vibrator vibrator = null;
    private Paint whitePaint;
    private Paint greyPaint;
    private Paint linePaint;
    private Paint boardTextPaint;
    private Paint text;
    private Paint validPaint;
    private Paint selectedPaint;
    private Paint conflictPaint;

    /**
     * Grid coordinates of the press and of the latest move; -1 means no cell, and ACTION_UP and
     * ACTION_CANCEL restore that value.
     */
    private int downColumn = 0;
    private int downRow = 0;
    private int moveColumn = -1;
    private int moveRow = -1;

    private ActivityCallbacks listener = null;
    private Board board = null;
    private Paint bitmapPaint;
    /**
     * bitmap is the board piece scaled to one cell, and trayBitmap is the same image scaled for
     * the tray. Both are static and replaced by each newGame.
     */
    private static Bitmap bitmap;
    private static Bitmap trayBitmap;
    /**
     * Symbol placed by this game ("Q", "R", "B", "K" or "N"); markAttacks chooses the reach
     * pattern from it.
     */
    private String symbol = "";
    /**
     * toggleQueen keeps placedCount between 0 and targetCount by refusing new pieces once the
     * target is reached.
     */
    private int targetCount = 0;
    private int placedCount = 0;
    /**
     * Guards loadBitmaps so the five images are decoded once per process; onDraw also waits on it.
     */
    private static boolean bitmapsLoaded = false;
    private static Bitmap queenBitmap;
    private static Bitmap rookBitmap;
    private static Bitmap bishopBitmap;
    private static Bitmap kingBitmap;
    private static Bitmap knightBitmap;
    private Paint countPaint;

    /**
     * viewWidth comes from setupBoard and sets the cell size. A viewHeight of 0 tells onDraw to
     * recompute the tray layout from the measured height.
     */
    private int viewWidth = 1;
    private int viewHeight = 0;
    /**
     * Used only as the loop counter when onTouch reads pointers.
     */
    private int pointerCount = 0;
    private   int pieceCount = 0;
    private Paint complete;
    /**
     * piecesPerLine ends up as the number of tray lines, and rowCount as the number of pieces in
     * each line; columnIndex and rowIndex walk those slots while drawing.
     */
    private  int piecesPerLine = 0;
    private int fixedSizeX = 0;
    private int fixedSizeY = 0;
    private int pieceWidth = 0;
    private int pieceHeight = 0;
    private int rowCount = 0;
    private int columnIndex = 0;
    private int rowIndex = 0;


    /**
     * Holds one square's piece symbol and the flags that onDraw turns into overlays; the flags are
     * rebuilt by markAttacks and checkAll rather than kept in step on each move.
     */
    public class Cell
    {
        /**
         * An empty symbol means no piece; toggleQueen writes the game's symbol or clears it.
         */
        private String symbol = "";
        /**
         * Set by checkCell in check mode and cleared at the start of each checkAll.
         */
        private boolean conflict = false;
        /**
         * Set by markAttacks for cells the selected square would reach; onDraw shows it only while
         * dragging.
         */
        private boolean validMove = false;
        private boolean selected = false;

        private int column = 0;
        private int row = 0;

        /**
         * The first argument is stored in column and the second in row. newGame calls new Cell(j,
         * i) for cells[i][j], so row holds the first array index and column the second, which is
         * the order markAttacks passes on to the check helpers.
         */
        public Cell(int row, int column)
        {
            this.column = row;
            this.row = column;
        }

        @Override
        public String toString()
        {
            // Prints row first, which is the first array index.
            return this.row + "," + this.column + " item=" + this.symbol;
        }

        /**
         * Each predicate compares the stored one-letter symbol; checkAll uses them to choose each
         * piece's attack pattern.
         */
        public boolean isKnight()
        {
            return "N".equals(this.symbol);
        }

        public boolean isQueen()
        {
            return "Q".equals(this.symbol);
        }

        public boolean isRook()
        {
            return "R".equals(this.symbol);
        }

        public boolean isEmpty()
        {
            // TextUtils.isEmpty is true for both null and "", so a cleared cell counts as empty.
            return TextUtils.isEmpty(this.symbol);
        }

        public boolean isKing()
        {
            return "K".equals(this.symbol);
        }

        public boolean isBishop()
        {
            return "B".equals(this.symbol);
        }

    }

    /**
     * viewWidth must be set here before newGame, because cellSize and marginX are derived from it.
     * The board size stays the static 8x8 whatever width and height are passed.
     */
    public void setupBoard(Vibrator theVibrator, ActivityCallbacks theListener, int theWidth, int theHeight, int theInitialPhrase, int theViewWidth)
    {
        vibrator = theVibrator;
        listener = theListener;
        viewWidth = theViewWidth;

        showAttacks = Settings.getInstance().isColorError();
        showValidMoves = Settings.getInstance().isColorDirection();
    }

    public void onCountChanged(int count)
    {

    }

    /**
     * Registers the view as its own touch listener and creates the paints. Text sizes and stroke
     * widths depend on cell and tray sizes, so newGame and onDraw set them later.
     */
    private void initPaints(Context theContext)
    {
        this.setOnTouchListener(this);

        this.whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.whitePaint.setStyle(Paint.Style.FILL);
        this.whitePaint.setColor(Color.WHITE);

        this.greyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.greyPaint.setStyle(Paint.Style.FILL);
        this.greyPaint.setColor(-1118482);

        this.linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.linePaint.setStyle(Paint.Style.STROKE);
        this.linePaint.setStrokeWidth(1.0f);
        this.linePaint.setColor(-13421773);

        this.boardTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.boardTextPaint.setTextAlign(Paint.Align.CENTER);
        this.boardTextPaint.setColor(-7829368);
        this.boardTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        this.bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.bitmapPaint.setAntiAlias(true);
        this.bitmapPaint.setFilterBitmap(true);
        this.bitmapPaint.setDither(true);

        this.text = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.text.setTextAlign(Paint.Align.CENTER);
        this.text.setStyle(Paint.Style.FILL_AND_STROKE);

        this.complete = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.complete.setTextAlign(Paint.Align.CENTER);
        this.complete.setStyle(Paint.Style.FILL_AND_STROKE);
        this.complete.setColor(-11751600);

        this.validPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.validPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.validPaint.setColor(-2034959);

        this.selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.selectedPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.selectedPaint.setColor(-8336444);

        this.conflictPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.conflictPaint.setStyle(Paint.Style.FILL);
        this.conflictPaint.setColor(-12846);

        this.countPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.countPaint.setTextAlign(Paint.Align.CENTER);
        this.countPaint.setColor(Color.BLACK);

        this.solved = false;
    }

    /**
     * Both constructors, the code one and the XML-inflation one, share the same paint setup.
     */
    public GameViewQueens(Context theContext)
    {
        super(theContext);
        this.initPaints(theContext);
    }


    public GameViewQueens(Context theContext, AttributeSet theAttrs)
    {
        super(theContext, theAttrs);
        this.initPaints(theContext);
    }

    /**
     * Starts a drag on a press: selects the cell and marks where a piece placed there would reach.
     * A press outside the grid starts no drag but still redraws.
     */
    private void onCellDown(int theColumn, int theRow)
    {
        DebugLog.logGame("checkDown: " + theColumn + "," + theRow);
        if (theColumn >= 0 && theColumn < this.boardWidth && theRow >= 0 && theRow < this.boardHeight)
        {
            this.dragging = true;
            this.selectedCell = this.cells[theColumn][theRow];

            this.markAttacks(this.selectedCell);
        }
        invalidate();
    }

    /**
     * While a drag is active, moves the selection to the cell under the finger and remarks the
     * reach, so the overlay follows the finger.
     */
    private void checkMove(int theColumn, int theRow)
    {
        DebugLog.logGame("checkMove: " + theColumn + "," + theRow);
        if (this.dragging && theColumn >= 0 && theColumn < this.boardWidth && theRow >= 0 && theRow < this.boardHeight)
        {
            this.selectedCell = this.cells[theColumn][theRow];
            this.markAttacks(this.selectedCell);
        }
        invalidate();
    }

    /**
     * Runs on release. An occupied cell is cleared; an empty cell gets the game's symbol only
     * while below the target, and placing on an attacked cell is allowed, since conflicts show up
     * through checkAll on the next draw.
     */
    private void toggleQueen(int theColumn, int theRow)
    {
        DebugLog.logGame("checkUp: " + theColumn + "," + theRow);
        if (this.dragging && theColumn >= 0 && theColumn < this.boardWidth && theRow >= 0 && theRow < this.boardHeight)
        {
            this.selectedCell = this.cells[theColumn][theRow];

            // Example: for queens with 8 of 8 placed, releasing over an empty cell changes
            // nothing, while releasing over a queen removes it and lowers placedCount to 7.
            if (!TextUtils.isEmpty(this.selectedCell.symbol))
            {
                this.selectedCell.symbol = "";
                this.placedCount--;
            }
            else
            {
                if (this.placedCount < this.targetCount)
                {
                    this.selectedCell.symbol = this.symbol;
                    this.placedCount++;
                }
            }

            // The short vibration in clearSelection fires only because dragging is still true at
            // this point; clearSelection then ends the drag.
            invalidate();
            this.clearSelection();
        }
    }

    /**
     * The vibration plays only when a drag was active, so a release that toggles a cell or a
     * finger leaving the board produces one short buzz.
     */
    private void clearSelection()
    {
        if (this.vibrator != null)
        {
            if (this.dragging)
            {
                this.vibrator.vibrate(25);
            }
        }
        this.selectedCell = null;
        this.dragging = false;
    }

    /**
     * Clears validMove and selected on all cells, selects the given cell, then runs the check
     * helpers in mark mode from it. The reach uses the game's symbol, not the cell's, and is shown
     * only when the cell is empty and another piece may still be placed. A range of 8 covers a
     * whole line here, and 1 limits the king to adjacent squares.
     */
    public void markAttacks(Cell theCell)
    {
        for (int i = 0; i < this.boardHeight; i++)
        {
            for (int j = 0; j < this.boardWidth; j++)
            {
                Cell cell = this.cells[j][i];
                cell.validMove = false;
                cell.selected = false;
            }
        }
        theCell.selected = true;

        // Example: with 5 of 8 queens placed and the finger on an empty square, every square in
        // its two lines and both diagonals is marked; on an occupied square only the selection
        // highlight remains.
        if (this.placedCount < this.targetCount && theCell.isEmpty())
        {
            if ("Q".equals(this.symbol))
            {
                // checking for queen

                // columns
                this.checkColumn(theCell.row, theCell.column, 8, true);

                // rows
                this.checkRow(theCell.row, theCell.column, 8, true);

                // diagonals
                this.checkDiagonals(theCell.row, theCell.column, 8, true);
            }
            else if ("R".equals(this.symbol))
            {
                // checking for rook

                // columns
                this.checkColumn(theCell.row, theCell.column, 8, true);

                // rows
                this.checkRow(theCell.row, theCell.column, 8, true);
            }
            else if ("B".equals(this.symbol))
            {
                // checking for bishop

                // diagonals
                this.checkDiagonals(theCell.row, theCell.column, 8, true);
            }
            else if ("K".equals(this.symbol))
            {
                // checking for king

                // columns
                this.checkColumn(theCell.row, theCell.column, 1, true);

                // rows
                this.checkRow(theCell.row, theCell.column, 1, true);

                // diagonals
                this.checkDiagonals(theCell.row, theCell.column, 1, true);
            }
            else if ("N".equals(this.symbol))
            {
                // checking for knight
                this.checkKnight(theCell.row, theCell.column, true);
            }
        }
    }

    /**
     * The puzzle is finished when checkAll finds no attacking pair and exactly targetCount pieces
     * stand on the board. checkAll also rewrites every conflict flag as a side effect. board must
     * be set, because it is dereferenced without a check.
     */
    public boolean checkFinished()
    {
        if (this.cells == null)
        {
            return false;
        }

        boolean result = this.checkAll() && this.placedCount == this.targetCount;

        // A board already marked "success" keeps 100% whatever the current pieces. Otherwise a win
        // records success, any placed piece records "played" at 50, and an empty board leaves the
        // stored progress unchanged.
        if ("success".equals(this.board.getProgress()))
        {
            this.board.setCompletion(100);
        }
        else if (result)
        {
            this.board.setProgress("success");
            this.board.setCompletion(100);
        }
        else if (this.placedCount > 0)
        {
            this.board.setProgress("played");
            this.board.setCompletion(50);
        }

        DebugLog.logGame("checkFinished: " + result);
        return result;
    }

    public boolean isSolved()
    {
        return this.solved;
    }

    /**
     * Requires a listener; the finished flag makes the flag, analytics event and achievement
     * unlock happen once per game. Which event and achievement are sent depends on the game's
     * symbol.
     */
    public void onSolved()
    {
        if (this.listener != null &&  !this.finished)
        {
            SetupFlag.getInstance().setFlag();
            this.finished = true;

            if ("Q".equals(this.symbol))
            {
                Analytics.getInstance().trackEvent("EQ_ACHIEVEMENT_QUEENS");
                this.listener.unlockAchievement(StringLookup.get(2201));
            }
            else if ("R".equals(this.symbol))
            {
                Analytics.getInstance().trackEvent("EQ_ACHIEVEMENT_ROOKS");
                this.listener.unlockAchievement(StringLookup.get(2202));
            }
            else if ("B".equals(this.symbol))
            {
                Analytics.getInstance().trackEvent("EQ_ACHIEVEMENT_BISHOPS");
                this.listener.unlockAchievement(StringLookup.get(2203));
            }
            else if ("K".equals(this.symbol))
            {
                Analytics.getInstance().trackEvent("EQ_ACHIEVEMENT_KINGS");
                this.listener.unlockAchievement(StringLookup.get(2204));
            }
            else if ("N".equals(this.symbol))
            {
                Analytics.getInstance().trackEvent("EQ_ACHIEVEMENT_KNIGHTS");
                this.listener.unlockAchievement(StringLookup.get(2205));
            }


        }
        invalidate();
    }

    /**
     * Ignores target squares off the grid and reports them as no conflict. The knight check relies
     * on this because its jumps can leave the board, while the line helpers bound their own loops.
     */
    private boolean checkCellAt(int theColumn, int theRow, int theColumn2, int theRow2, boolean theMark)
    {
        boolean result = true;

        if (theColumn >= 0 && theColumn < this.boardWidth && theRow >= 0 && theRow < this.boardHeight)
        {
            Cell cell = this.cells[theColumn][theRow];
            result = this.checkCell(cell, theColumn2, theRow2, theMark);
        }
        return result;
    }

    /**
     * Walks the first array index in both directions from theColumn, up to theCount squares each
     * way, keeping the second index fixed, and ANDs the checkCell results. The walk does not stop
     * at an occupied square, so every piece on the line is flagged, not only the nearest. Example:
     * a king at (3,3) with theCount 1 checks only (4,3) and (2,3).
     */
    private boolean checkColumn(int theColumn, int theRow, int theCount, boolean theMark)
    {
        int count1 = 0;
        int count2 = 0;
        int i = theColumn + 1;
        boolean result = true;

        // count1 and count2 cap each direction separately, so theCount is a per-direction range.
        while (i < this.boardWidth && count1 < theCount)
        {
            result &= this.checkCell(this.cells[i][theRow], theColumn, theRow, theMark);
            i++;
            count1++;
        }

        i = theColumn - 1;
        while (i >= 0 && count2 < theCount)
        {
            result &= this.checkCell(this.cells[i][theRow], theColumn, theRow, theMark);
            i--;
            count2++;
        }
        return result;
    }

    /**
     * Same walk as checkColumn, along the second array index with the first index fixed.
     */
    private boolean checkRow(int theColumn, int theRow, int theCount, boolean theMark)
    {
        int count1 = 0;
        int count2 = 0;
        int i = theRow + 1;
        boolean result = true;

        while (i < this.boardHeight && count1 < theCount)
        {
            result &= this.checkCell(this.cells[theColumn][i], theColumn, theRow, theMark);
            i++;
            count1++;
        }

        i = theRow - 1;
        while (i >= 0 && count2 < theCount)
        {
            result &= this.checkCell(this.cells[theColumn][i], theColumn, theRow, theMark);
            i--;
            count2++;
        }
        return result;
    }

    /**
     * Checks the four diagonal rays from the square, each capped by theCount and by the grid
     * edges. Example: from (0,0) with range 8 only the ray with both indices rising has squares,
     * (1,1) to (7,7), and it ends at the edge after 7 steps.
     */
    private boolean checkDiagonals(int theColumn, int theRow, int theCount, boolean theMark)
    {
        boolean result = true;
        int count = 0;
        int startRow = theRow + 1;
        int startColumn = theColumn + 1;

        // right-down
        while (startRow < this.boardHeight && startColumn < this.boardWidth && count < theCount)
        {
            result &= this.checkCell(this.cells[startColumn][startRow], theColumn, theRow, theMark);

            startRow++;
            startColumn++;
            count++;
        }

        // Ray with the first index rising and the second falling.
        count = 0;
        startRow = theRow - 1;
        startColumn = theColumn + 1;
        while (startRow >= 0 && startColumn < this.boardWidth && count < theCount)
        {
            result &= this.checkCell(this.cells[startColumn][startRow], theColumn, theRow, theMark);

            startRow--;
            startColumn++;
            count++;
        }

        // left-down
        count = 0;
        startRow = theRow + 1;
        startColumn = theColumn - 1;
        while (startRow < this.boardHeight && startColumn >= 0 && count < theCount)
        {
            result &= this.checkCell(this.cells[startColumn][startRow], theColumn, theRow, theMark);

            startRow++;
            startColumn--;
            count++;
        }

        // Ray with both indices falling.
        count = 0;
        startRow = theRow - 1;
        startColumn = theColumn - 1;
        while (startRow >= 0 && startColumn >= 0 && count < theCount)
        {
            result &= this.checkCell(this.cells[startColumn][startRow], theColumn, theRow, theMark);

            startRow--;
            startColumn--;
            count++;
        }

        return result;
    }

    /**
     * Tests the eight L-shaped jump targets through checkCellAt, so off-board jumps count as no
     * conflict. Example: from (0,0) only (1,2) and (2,1) are on the grid and checked.
     */
    private boolean checkKnight(int theColumn, int theRow, boolean theMark)
    {
        boolean result = true;
        result &= this.checkCellAt(theColumn + 1, theRow - 2, theColumn, theRow, theMark);
        result &= this.checkCellAt(theColumn - 1, theRow - 2, theColumn, theRow, theMark);
        result &= this.checkCellAt(theColumn - 2, theRow + 1, theColumn, theRow, theMark);
        result &= this.checkCellAt(theColumn - 2, theRow - 1, theColumn, theRow,theMark);
        result &= this.checkCellAt(theColumn + 1, theRow + 2, theColumn, theRow,theMark);
        result &= this.checkCellAt(theColumn - 1, theRow + 2, theColumn, theRow,theMark);
        result &= this.checkCellAt(theColumn + 2, theRow + 1, theColumn, theRow,theMark);
        result &= this.checkCellAt(theColumn + 2, theRow - 1, theColumn, theRow,theMark);
        return result;
    }

    /**
     * Has two modes. Mark mode flags the square as reachable whether or not it is occupied, and
     * always returns true. Check mode flags both the occupied target and the source as conflicting
     * and returns false, so the source coordinates must be valid array indices.
     */
    private boolean checkCell(Cell theCell, int theSourceColumn, int theSourceRow, boolean theMark)
    {
        if (theMark)
        {
            theCell.validMove = true;
        }
        else if (!theCell.isEmpty())
        {
            DebugLog.logGame("check: failed at " + theCell.row + "," + theCell.column);
            this.cells[theSourceColumn][theSourceRow].conflict = true;
            theCell.conflict = true;
            return false;
        }
        return true;
    }

    /**
     * Must be called before newGame, reset or the first draw; newGame reads the board's data and
     * onDraw its title without null checks.
     */
    public void setBoard(Board theName)
    {
        this.board = theName;
    }

    public Board getBoard()
    {
        return this.board;
    }

    /**
     * Decodes the five piece images into static fields through the GameSettings context. newGame
     * then picks one by the board's data.
     */
    public void loadBitmaps()
    {
        if (!GameViewQueens.bitmapsLoaded)
        {
            GameViewQueens.queenBitmap = BitmapFactory.decodeResource(GameSettings.getInstance().getContext().getResources(), DrawableIds.puzzle01);
            GameViewQueens.rookBitmap = BitmapFactory.decodeResource(GameSettings.getInstance().getContext().getResources(), DrawableIds.puzzle02);
            GameViewQueens.bishopBitmap = BitmapFactory.decodeResource(GameSettings.getInstance().getContext().getResources(), DrawableIds.puzzle03);
            GameViewQueens.kingBitmap = BitmapFactory.decodeResource(GameSettings.getInstance().getContext().getResources(), DrawableIds.puzzle04);
            GameViewQueens.knightBitmap = BitmapFactory.decodeResource(GameSettings.getInstance().getContext().getResources(), DrawableIds.puzzle05);
            GameViewQueens.bitmapsLoaded = true;
        }
    }

    /**
     * Clears the stored progress and completion, then rebuilds an empty board through newGame.
     */
    public void reset()
    {
        if (this.board != null)
        {
            this.board.setCompletion(0);
            this.board.setProgress("");
        }

        this.newGame();
        this.invalidate();
    }

    /**
     * Builds a fresh game from the board's data: "1" to "5" select queens, rooks, bishops, kings
     * or knights with their target counts. Empty data returns early and leaves the current cells
     * and settings untouched.
     */
    public void newGame()
    {
        if (this.board.getData().length() == 0)
        {
            return;
        }
        // Resetting viewHeight makes the next onDraw recompute marginY and the tray layout for the
        // new piece count.
        this.viewHeight = 0;

        this.finished = false;
        this.cells = new Cell[this.boardWidth][this.boardHeight];

        if ("1".equals(this.board.getData()))
        {
            this.symbol = "Q";
            // Each target is the largest number of that piece that fits on an 8x8 board with none
            // attacking another: 8 queens, 8 rooks, 14 bishops, 16 kings, 32 knights.
            this.targetCount = 8;
            GameViewQueens.bitmap = GameViewQueens.queenBitmap;
        }
        else if ("2".equals(this.board.getData()))
        {
            this.symbol = "R";
            this.targetCount = 8;
            GameViewQueens.bitmap = GameViewQueens.rookBitmap;
        }
        else if ("3".equals(this.board.getData()))
        {
            this.symbol = "B";
            this.targetCount = 14;
            GameViewQueens.bitmap = GameViewQueens.bishopBitmap;
        }
        else if ("4".equals(this.board.getData()))
        {
            this.symbol = "K";
            this.targetCount = 16;
            GameViewQueens.bitmap = GameViewQueens.kingBitmap;
        }
        else if ("5".equals(this.board.getData()))
        {
            this.symbol = "N";
            this.targetCount = 32;
            GameViewQueens.bitmap = GameViewQueens.knightBitmap;
        }
        this.placedCount = 0;
        this.pieceCount = this.targetCount;

        // Fills every square with an empty Cell; see the Cell constructor for how the indices are
        // stored.
        for (int i = 0; i < this.boardWidth; i++)
        {
            for (int j = 0; j < this.boardHeight; j++)
            {
                Cell item = new Cell(j, i);
                this.cells[i][j] = item;
            }
        }
        this.solved = false;

        // On a fresh board this is false while the target is positive, since no piece is placed;
        // it still restores 100% completion for a board whose progress is already "success".
        if (this.checkFinished())
        {
            this.finished = true;
        }

        this.downColumn = -1;
        this.downRow = -1;
        this.moveColumn = -1;
        this.moveRow = -1;
        // Example: with viewWidth 1080, cellSize is (int)(972 / 8) = 121 and marginX is 54, so the
        // grid spans x from 54 to 1022.
        this.cellSize = (int) (this.viewWidth * 0.9f / this.boardWidth);
        this.cellHeight = this.cellSize;
        // the board takes 90% of the width, the rest is split into two side margins
        this.marginX = (int) (this.viewWidth * (1.0f - 0.9f) / 2.0f);
        this.marginY = 0;

        // Text and stroke sizes scale with the cell: for a 121 px cell, counts use 30, board
        // letters 60 and the conflict stroke 15.
        this.countPaint.setTextSize(this.cellHeight / 4);
        this.boardTextPaint.setTextSize(this.cellHeight / 2);
        this.conflictPaint.setStrokeWidth(this.cellHeight / 8);

        // the unscaled bitmap is kept for the row of remaining pieces
        GameViewQueens.trayBitmap = GameViewQueens.bitmap;
        // The static board bitmap is replaced by its scaled copy, which is why the unscaled image
        // was saved for the tray first.
        if (GameViewQueens.bitmap != null)
        {
            if (GameViewQueens.bitmap.getWidth() != this.cellSize)
            {
                GameViewQueens.bitmap = Bitmap.createScaledBitmap(GameViewQueens.bitmap, this.cellSize, this.cellSize, true);
            }
        }

        // Marks the bitmaps ready so onDraw stops waiting. If loadBitmaps never ran, the bitmaps
        // are null and onDraw draws the piece letters instead.
        GameViewQueens.bitmapsLoaded = true;
    }

    /**
     * Each frame draws in order: layout on first use, background, toolbar title, a fresh conflict
     * pass, the tray or completion text, square colours with overlays, pieces, grid lines, and
     * last the completion check that may fire onSolved.
     */
    @Override
    protected void onDraw(Canvas theCanvas)
    {
        Rect bounds;
        Cell cell;
        int i;
        int j;
        String text;

        int index = 0;
        super.onDraw(theCanvas);
        // A zero-sized view, missing cells or unloaded bitmaps only schedule another frame, so
        // drawing starts once all three are ready.
        if (this.getWidth() != 0 && this.getHeight() != 0)
        {
            if (this.cells == null || !GameViewQueens.bitmapsLoaded)
            {
                this.invalidate();
                return;
            }

            if (this.viewHeight == 0)
            {
                this.viewHeight = getHeight();
                // The board sits at the bottom with a gap equal to marginX below it, and
                // everything above becomes marginY. Example: viewHeight 1600 with 121 px cells
                // gives 1600 - 968 - 54 = 578.
                this.marginY =  this.viewHeight - this.cellHeight * this.boardHeight - this.marginX;

                float portion = this.marginY / (this.viewHeight * 1.0f);
                // The tray uses more lines when the space above the board is tall: 578 / 1600 is
                // about 0.36, so 8 queens get 2 lines and 32 knights get 4.
                if (portion < 0.22f)
                {
                    if (this.pieceCount <= 16)
                    {
                        this.piecesPerLine = 1;
                    }
                    else
                    {
                        this.piecesPerLine = 2;
                    }
                }
                else
                {
                    if (this.pieceCount <= 16)
                    {
                        this.piecesPerLine = 2;
                    }
                    else
                    {
                        this.piecesPerLine = 4;
                    }
                }

                // Ceiling division: 14 bishops on 1 line give 14 per line, and 32 knights on 4
                // lines give 8 per line.
                this.rowCount = this.pieceCount / this.piecesPerLine;
                if (this.pieceCount % this.piecesPerLine != 0)
                {
                    this.rowCount++;
                }

                // Each slot is one piece wide with a gap of the same size before it and one more
                // at the end. Example: 8 per line on a 1080 px width gives 1080 / 17 = 63 px
                // slots.
                this.fixedSizeX = this.viewWidth /  (this.rowCount * 2 + 1);
                this.fixedSizeY = this.marginY / (this.piecesPerLine * 2 + 1);

                int smallest = Math.min(this.fixedSizeX, this.fixedSizeY);

                // The tray image is scaled to the smaller slot side so it fits both ways.
                if (GameViewQueens.trayBitmap != null)
                {
                    if (GameViewQueens.trayBitmap.getWidth() != smallest)
                    {
                        GameViewQueens.trayBitmap = Bitmap.createScaledBitmap(GameViewQueens.trayBitmap, smallest, smallest, true);
                    }
                }

                this.pieceWidth = this.fixedSizeX;
                this.pieceHeight = this.fixedSizeY;
                this.text.setTextSize(this.pieceHeight / 2);
                this.complete.setTextSize(this.fixedSizeY / 2);

                DebugLog.logGame("fixed count = " + this.pieceCount);
                DebugLog.logGame("fixed by row = " + this.rowCount);
                DebugLog.logGame("fixed mFixedSizeX = " + this.fixedSizeX);
                DebugLog.logGame("fixed mFixedSizeY = " + this.fixedSizeY);

            }

            if (this.solved)
            {
                theCanvas.drawColor(-1509911);
            }
            else
            {
                theCanvas.drawColor(Color.WHITE);
            }
            bounds = new Rect();

            // remaining pieces above the board
            this.columnIndex = 0;
            this.rowIndex = 0;

            if (ToolbarViews.getInstance().getToolbar() != null)
            {
                if (!AppConfig.hideToolbarTitle)
                {
                    ToolbarViews.getInstance().getToolbar().setTitle(this.board.getTitle());
                }
                else
                {
                    ToolbarViews.getInstance().getToolbar().setTitle(" ");
                }
            }
            // Recomputes the conflict flags so the overlays below match the current pieces; the
            // result itself is not used here.
            this.checkAll();



            if (!this.solved)
            {
                // Draws targetCount slots. The first targetCount minus placedCount are opaque and
                // the rest faded. Example: 8 queens with 3 placed give 5 opaque and 3 at alpha 80.
                for (i = 0; i < this.targetCount; i++)
                {
                    if (GameViewQueens.trayBitmap != null)
                    {
                        // pieces already on the board are drawn faded
                        if (i < (targetCount - placedCount))
                        {
                            bitmapPaint.setAlpha(255);
                        }
                        else
                        {
                            bitmapPaint.setAlpha(80);
                        }

                        // A slot's left edge is fixedSizeX times (2 × columnIndex + 1), because
                        // pieceWidth equals fixedSizeX; the vertical position works the same way
                        // with fixedSizeY and rowIndex.
                        theCanvas.drawBitmap(GameViewQueens.trayBitmap, this.pieceWidth  * (columnIndex + 1) + this.columnIndex * this.fixedSizeX,
                                this.pieceHeight  * (rowIndex + 1) + this.rowIndex * this.fixedSizeY, bitmapPaint);
                    }
                    else
                    {
                        // Without a tray bitmap the symbol letter is centred in the slot, offset
                        // by half its measured text height.
                        this.text.getTextBounds(this.symbol, 0, this.symbol.length(), bounds);
                        theCanvas.drawText(this.symbol, this.pieceWidth  * (columnIndex + 1) + this.columnIndex * this.fixedSizeX + this.fixedSizeX / 2,
                                this.pieceHeight  * (rowIndex + 1) + this.rowIndex * this.fixedSizeY + this.fixedSizeY / 2 + Math.abs(bounds.top - bounds.bottom) / 2, this.text);
                    }

                    // Wraps to the next tray line after rowCount pieces.
                    this.columnIndex++;
                    if (this.columnIndex >= this.rowCount)
                    {
                        this.columnIndex = 0;
                        this.rowIndex++;
                    }
                }
            }
            else
            {
                // Once solved, the tray is replaced by the completion text, centred in the space
                // above the board.
                text = GameSettings.getInstance().getContext().getResources().getText(StringIds.eq_complete).toString();

                this.complete.getTextBounds(text, 0, text.length(), bounds);
                theCanvas.drawText(text, this.viewWidth / 2, this.marginY/2 + Math.abs(bounds.top - bounds.bottom) / 2, this.complete);
            }


            // cells
            for (i = 0; i < this.boardHeight; i++)
            {
                for (j = 0; j < this.boardWidth; j++)
                {
                    cell = this.cells[j][i];
                    // index goes up once per square and once more per row, so with an even width
                    // each row starts on the opposite colour, giving a checkerboard.
                    if (index % 2 == 0)
                    {
                        theCanvas.drawRect(this.marginX + j * this.cellSize, this.marginY + i * this.cellHeight, this.marginX + j * this.cellSize + this.cellSize, this.marginY + i * this.cellHeight + this.cellHeight, whitePaint);
                    }
                    else
                    {
                        theCanvas.drawRect(this.marginX + j * this.cellSize, this.marginY + i * this.cellHeight, this.marginX + j * this.cellSize + this.cellSize, this.marginY + i * this.cellHeight + this.cellHeight, greyPaint);
                    }


                    // Overlays are layered: reachable squares during a drag, then conflicts, then
                    // the selected square, each painted over the previous one.
                    if (this.showValidMoves &&
                            this.dragging &&
                            cell.validMove)
                    {
                        theCanvas.drawRect(this.marginX + j * this.cellSize, this.marginY + i * this.cellHeight, this.marginX + j * this.cellSize + this.cellSize, this.marginY + i * this.cellHeight + this.cellHeight, this.validPaint);
                    }

                    if (this.showAttacks &&
                            cell.conflict)
                    {
                        theCanvas.drawRect(this.marginX + j * this.cellSize, this.marginY + i * this.cellHeight, this.marginX + j * this.cellSize + this.cellSize, this.marginY + i * this.cellHeight + this.cellHeight, conflictPaint);
                    }

                    if (this.dragging &&
                            cell.selected)
                    {
                        theCanvas.drawRect(this.marginX + j * this.cellSize, this.marginY + i * this.cellHeight, this.marginX + j * this.cellSize + this.cellSize, this.marginY + i * this.cellHeight + this.cellHeight, selectedPaint);
                    }
                    index ++;
                }
                index ++;
            }


            // Pieces are drawn in a second pass so they sit above every square overlay.
            for (i = 0; i < this.boardHeight; i++)
            {
                for (j = 0; j < this.boardWidth; j++)
                {
                    cell = this.cells[j][i];
                    if (!cell.isEmpty())
                    {
                        if (GameViewQueens.bitmap != null)
                        {
                            bitmapPaint.setAlpha(255);
                            theCanvas.drawBitmap(GameViewQueens.bitmap, this.marginX + j* this.cellSize, this.marginY + i * this.cellHeight, bitmapPaint);
                        }
                        else
                        {
                            this.boardTextPaint.getTextBounds(cell.symbol, 0, cell.symbol.length(), bounds);
                            theCanvas.drawText(cell.symbol, this.marginX + j* this.cellSize + this.cellSize / 2, this.marginY + i * this.cellHeight + this.cellHeight / 2 + Math.abs(bounds.top - bounds.bottom) / 2, this.boardTextPaint);
                        }
                    }
                }
            }

            // Draws boardHeight + 1 horizontal and boardWidth + 1 vertical lines to frame every
            // cell.
            this.linePaint.setColor(-13421773);
            this.linePaint.setStrokeWidth(1.0f);
            for (i = 0; i <= this.boardHeight; i++)
            {
                theCanvas.drawLine(this.marginX, this.marginY + i * cellHeight, this.marginX + this.cellSize * this.boardWidth, this.marginY + i * this.cellHeight, this.linePaint);
            }

            for (i = 0; i <= this.boardWidth; i++)
            {
                int height = this.marginY + this.cellHeight * this.boardHeight;

                theCanvas.drawLine(this.marginX + i * this.cellSize, this.marginY, this.marginX + i * this.cellSize, height, this.linePaint);
            }


            // solved is set after onSolved and the view redrawn, so the next frame shows the
            // solved background and completion text, and onTouch stops accepting moves.
            if (this.checkFinished() && !this.solved)
            {
                this.onSolved();
                this.solved = true;
                this.invalidate();
            }
        }
        else
        {
            this.invalidate();
        }
    }

    /**
     * Clears all conflict flags, then runs check mode from every piece using that piece's own
     * symbol. It returns true only if no pair of pieces attacks each other, and each attacking
     * pair is flagged from both ends.
     */
    public boolean checkAll()
    {
        Cell cell;
        boolean result = true;

        for (int i = 0; i < this.boardHeight; i++)
        {
            for (int j = 0; j < this.boardWidth; j++)
            {
                cell = this.cells[j][i];
                cell.conflict = false;
            }
        }

        for (int i = 0; i < this.boardHeight; i++)
        {
            for (int j = 0; j < this.boardWidth; j++)
            {
                cell = this.cells[j][i];

                if (!cell.isEmpty())
                {
                    if (cell.isQueen())
                    {
                        result &= this.checkColumn(j, i, 8, false);
                        result &= this.checkRow(j, i, 8, false);
                        result &= this.checkDiagonals(j, i, 8, false);
                    }
                    else if (cell.isBishop())
                    {
                        result &= this.checkDiagonals(j, i, 8, false);
                    }
                    else if (cell.isRook())
                    {
                        result &= this.checkColumn(j, i, 8, false);
                        result &= this.checkRow(j, i, 8, false);
                    }
                    else if (cell.isKing())
                    {
                        result &= this.checkColumn(j, i, 1, false);
                        result &= this.checkRow(j, i, 1, false);
                        result &= this.checkDiagonals(j, i, 1, false);
                    }
                    else if (cell.isKnight())
                    {
                        result &= this.checkKnight(j, i, false);
                    }

                }
            }
        }
        return result;
    }

    /**
     * Ignores input once solved or before newGame; otherwise it handles the event and returns true
     * so the view keeps receiving the whole gesture.
     */
    @SuppressWarnings("deprecation")
    @Override
    public boolean onTouch(View theView, MotionEvent theEvent)
    {
        if (!this.solved &&
                this.cells != null)
        {
            // Only the first pointer's coordinates are kept; further pointers do not affect the
            // board.
            for (pointerCount = 0; pointerCount < theEvent.getPointerCount(); pointerCount++)
            {
                int pointerIndex = pointerCount;
                if (pointerIndex == 0)
                {
                    if (theEvent != null)
                    {
                        this.touchX = (int)theEvent.getX(pointerIndex);
                        this.touchY = (int)theEvent.getY(pointerCount);
                    }
                }
            }

            int motionCode = theEvent.getAction();
            switch (motionCode & MotionEvent.ACTION_MASK)
            {
                case MotionEvent.ACTION_MOVE:
                {
                    // Floor keeps positions left of or above the grid negative. Example: touchX 30
                    // with marginX 54 and cellSize 121 gives floor(-24 / 121) = -1, which is off
                    // the board.
                    this.moveRow = (int)(Math.floor((this.touchY - this.marginY) / this.cellHeight));
                    this.moveColumn = (int) (Math.floor((this.touchX - this.marginX) / this.cellSize));

                    if (this.moveColumn >= 0 &&
                            this.moveRow >= 0 &&
                            this.moveColumn < this.boardWidth &&
                            this.moveRow < this.boardHeight)
                    {
                        this.checkMove(this.moveColumn, this.moveRow);
                    }
                    else
                    {
                        // Leaving the grid ends the drag, with a buzz if one was active, so a
                        // later release off the board toggles nothing.
                        this.clearSelection();
                    }
                    if (this.showValidMoves)
                    {
                        this.invalidate();
                    }
                    break;
                }
                case MotionEvent.ACTION_DOWN:
                {
                    // A press outside the grid leaves dragging false, so later moves and the
                    // release do nothing.
                    this.downColumn = (int)(Math.floor((this.touchX - this.marginX) / this.cellSize));
                    this.downRow = (int) (Math.floor((this.touchY - this.marginY) / this.cellHeight));

                    this.moveColumn = this.downColumn;
                    this.moveRow = this.downRow;
                    if (this.moveColumn >= 0 &&
                            this.moveRow >= 0 &&
                            this.moveColumn < this.boardWidth &&
                            this.moveRow < this.boardHeight)
                    {
                        this.onCellDown(this.moveColumn, this.moveRow);
                    }
                    break;
                }
                // A cancelled gesture ends the drag like a release, but toggles no cell.
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                {
                    // Only a real release toggles a piece, at the last cell the finger reached; a
                    // cancel just drops the selection without vibrating.
                    if ((motionCode & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP)
                    {
                        this.toggleQueen(this.moveColumn, this.moveRow);
                    }
                    else
                    {
                        this.selectedCell = null;
                        this.dragging = false;
                    }
                    // Restoring -1 keeps a later event from acting on this gesture's cell.
                    this.moveColumn = -1;
                    this.moveRow = -1;
                    this.downColumn = -1;
                    this.downRow = -1;

                    this.invalidate();
                    break;
                }

            }
        }
        return true;
    }
}
