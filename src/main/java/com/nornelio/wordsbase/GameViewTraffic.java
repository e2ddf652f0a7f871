/*
 * A custom Android view that runs a six-by-six sliding-vehicle puzzle. setupBoard parses the
 * board's '#'-separated data into a grid of Cell objects, onTouch turns drags into one-cell
 * vehicle steps through selectVehicle and moveVehicle, and onDraw paints the grid, exit, vehicles,
 * hint arrow and move texts. Each vehicle is stored once on its top or left anchor cell and
 * referenced from its other cells as a span, and every move rewrites those references. checkWin
 * tests whether the vehicle labelled X covers the exit cell and writes stars and the best move
 * count back to the Board, while onLevelCompleted and reportProgress turn finished levels into
 * achievement and leaderboard calls. configure and setBoard must come before setupBoard, since
 * sizing uses the configured width and parsing reads the board.
 */
package com.nornelio.wordsbase;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.nornelio.wordsbase.app.GameSettings;
import com.nornelio.wordsbase.common.DebugLog;
import com.nornelio.wordsbase.common.BaseFragment.ActivityCallbacks;
import com.nornelio.wordsbase.grid.Board;
import com.nornelio.wordsbase.grid.Difficulty;
import com.nornelio.wordsbase.grid.StringLookup;
import com.nornelio.wordsbase.storage.Settings;
import com.nornelio.wordsbase.ui.Analytics;
import com.nornelio.wordsbase.ui.SetupFlag;
import com.nornelio.wordsbase.ui.ToolbarViews;

import java.util.ArrayList;

/**
 * The view consumes its own touch events in onTouch and never calls performClick, which is the
 * lint check this annotation silences.
 */
@SuppressLint("ClickableViewAccessibility")
public class GameViewTraffic extends View implements View.OnTouchListener {

    /**
     * One grid square. The cell at a vehicle's top or left end holds it in vehicle, and each
     * further cell it covers holds it in spanVehicle, so occupancy checks must look at both
     * fields.
     */
    public class Cell {
        private int row = 0;
        private int column = 0;
        private Vehicle vehicle = null;
        private Vehicle spanVehicle = null;

        /**
         * Takes the column first and the row second, matching the [column][row] indexing of cells.
         */
        public Cell(int col, int r) {
            row = r;
            column = col;
        }

        @Override
        public String toString() {
            return column+","+row+" "+vehicle;
        }
    }

    /**
     * A car or van on the grid; bump checks compare Vehicle references, so identity is what tells
     * a vehicle's own cells from another's.
     */
    public class Vehicle {
        private String label = "";
        /**
         * Holds the parsed size digit, not a cell count; code that walks or draws cells uses
         * getSpan, while onDraw picks the horizontal colour from length == 2.
         */
        private int length = 0;
        private boolean horizontal = false;

        public Vehicle(String l, int len, boolean hor) {
            label = l;
            length = len;
            horizontal  = hor;
        }

        @Override
        public String toString() {
            return label+","+length+","+horizontal;
        }

        /**
         * For example a vehicle with length 1 anchored at column 3 covers columns 3, 4 and 5;
         * moveVehicle uses a span above 2 to decide whether a third cell must be shifted.
         */
        public int getSpan() {
            return (length == 1) ? 3 : 2;
        } //if length == 1 then span = 3, otherwise span = 2
    }

    /**
     * Static, so every instance shares the size; setupBoard overwrites both with 6 before building
     * cells, and drawing and bounds checks read them afterwards.
     */
    private static int columns = 9;
    private static int rows = 9;
    /**
     * Static and shared by all instances; onDraw draws nothing until start or setupBoard has set
     * it.
     */
    private static boolean started = false;

    /**
     * Filled by setupBoard from viewWidth, except boardTop, which the first onDraw after each
     * setup recomputes from the view height.
     */
    private int cellWidth,cellHeight,boardLeft,boardTop,padX,padY = 0; //pixels
    /**
     * Null until setupBoard runs; it is rebuilt, not reused, on every setup.
     */
    private Cell[][] cells = null; //reference by: column, row
    /**
     * Empty until setupBoard parses a board; onDraw, onTouch, checkWin and showHelp treat an empty
     * layout as no board loaded.
     */
    private String boardLayout = "";
    /**
     * Comma-separated solution steps, each a vehicle id character followed by a direction letter
     * L, R, U or D.
     */
    private String solutionLayout = "";

    /**
     * The cell being dragged; after each step moveVehicle moves it one cell toward the finger so
     * it keeps pointing at the same part of the vehicle.
     */
    private Cell selectedCell = null;
    private Cell pressedCell = null;

    /**
     * Completions and perfect completions gathered by onLevelCompleted and sent, then zeroed, by
     * reportProgress.
     */
    private int completedCount = 0;
    private int perfectCount = 0;

    private float touchX,touchY = 0; //pixels
    private int touchRow,touchCol = 0; //cells
    /**
     * -1 marks that no drag is in progress; onTouch resets all four touch cells to -1 on release.
     */
    private int dragRow = -1,dragCol = -1; //cells

    private Board board = null;
    private int viewWidth = 1;
    private int viewHeight = 0;
    private Paint statusPaint = null;
    private Paint textPaint = null;
    private Paint arrowPaint = null;
    private Paint carPaint = null;
    private Paint cellPaint = null;
    private Paint gridPaint = null;
    /**
     * Reused as the loop counter over the event's pointers in onTouch.
     */
    private int pointerIndex = 0;
    /**
     * Set by onDraw once checkWin succeeds; it blocks further touches and fades all but the
     * horizontal length-2 vehicles.
     */
    private boolean solved = false;
    private boolean hintMode = false;
    /**
     * Guards onLevelCompleted so a board is counted once; setupBoard also sets it when a freshly
     * loaded board is already solved.
     */
    private boolean finished = false;
    private boolean darkTheme = false;
    private boolean gridVisible = true;
    private Vibrator vibrator = null;
    private CardView card = null;
    private ActivityCallbacks achievements = null;
    private Toolbar toolbar = null;

    private int level = 0;
    private int perfectMoves = 0;
    /**
     * Counts single-cell steps, so a vehicle dragged three cells adds 3; compared with
     * perfectMoves to tell a perfect solve from an ordinary one.
     */
    private int moveCount = 0;
    /**
     * 0 means no best result is stored for this board.
     */
    private int bestMoves = 0;
    /**
     * True between a successful selectVehicle and release; moveVehicle ignores drags while it is
     * false.
     */
    private boolean dragging = false;
    /**
     * When true the board is drawn at the bottom of the view instead of centred, isInteractive
     * reports false and onLevelCompleted does nothing.
     */
    private boolean locked = false;
    /**
     * Remaining solution steps in hint mode, each a two-character string consumed from the front
     * by advanceHint.
     */
    private ArrayList<String> hintQueue = new ArrayList<>();
    private String hintId = ""; //the hint vehicle id
    private String hintDirection = ""; //the hint vehicle move direction

    public GameViewTraffic(Context context) {
        super(context);
        initPaints(context);
    }

    public GameViewTraffic(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    /**
     * Besides creating the paints, registers this view as its own touch listener; applyTheme must
     * run last here because it sets colours on paints created above.
     */
    private void initPaints(Context context) {
        setOnTouchListener(this);

        statusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        statusPaint.setTextAlign(Paint.Align.CENTER);
        statusPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        carPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        carPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        carPaint.setTextAlign(Paint.Align.CENTER);

        cellPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        cellPaint.setTextAlign(Paint.Align.CENTER);
        cellPaint.setStyle(Paint.Style.FILL);

        arrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arrowPaint.setTextAlign(Paint.Align.CENTER);
        arrowPaint.setStyle(Paint.Style.STROKE);
        arrowPaint.setStrokeWidth(10);
        arrowPaint.setStrokeJoin( Paint.Join.MITER );
        arrowPaint.setColor(Color.WHITE);

        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(1);
        gridPaint.setStrokeCap(Paint.Cap.SQUARE);
        gridPaint.setStrokeMiter(5);

        solved = false;

        applyTheme();
    }

    /**
     * Returns the flag set by onDraw, so it turns true only after a frame has drawn the winning
     * position.
     */
    public boolean isSolved() {
        return solved;
    }

    public boolean isAnimating() {
        return false;
    }

    /**
     * Calls checkWin, so besides answering it also updates the board's completion, may save a best
     * move count, may vibrate and clears the toolbar title.
     */
    public boolean isInteractive() {
        return !checkWin() && !locked;
    }

    /**
     * Only sets the shared started flag; the board itself is built by setupBoard.
     */
    public void start() {
        if(!started) {
            started = true;
        }
    }

    /**
     * Flushes what onLevelCompleted accumulated: each of the four count achievements, whose ids
     * come from StringLookup, is incremented by completedCount, the completion leaderboard
     * receives completedCount, the perfect leaderboard receives perfectCount only when nonzero,
     * and both counters then return to zero so a later flush does not resend them. achievements
     * must be set through configure before a nonzero count is flushed.
     */
    public void reportProgress() {
        if(completedCount > 0) {
            Analytics.getInstance().trackEvent("TR_ACHIEVEMENT_COUNT_10");
            achievements.incrementAchievement(StringLookup.get(2707), completedCount); //report incremental achievements
            Analytics.getInstance().trackEvent("TR_ACHIEVEMENT_COUNT_50");
            achievements.incrementAchievement(StringLookup.get(2708), completedCount);
            Analytics.getInstance().trackEvent("TR_ACHIEVEMENT_COUNT_100");
            achievements.incrementAchievement(StringLookup.get(2709), completedCount);
            Analytics.getInstance().trackEvent("TR_ACHIEVEMENT_COUNT_200");
            achievements.incrementAchievement(StringLookup.get(2710), completedCount);

            Analytics.getInstance().trackTiming("TR_LEADERBOARD_COMPLETED",0L, completedCount);
            achievements.submitScore(StringLookup.get(2712), completedCount); //report leaderboard scores
            if(perfectCount > 0) {
                Analytics.getInstance().trackTiming("TR_LEADERBOARD_PERFECT",0L, perfectCount);
                achievements.submitScore(StringLookup.get(2718), perfectCount);
            }

            achievements.incrementEvent(StringLookup.get(2717), completedCount);

            completedCount = 0;
            perfectCount = 0;
        }
    }

    public void setHintText(String text) {
    }

    /**
     * Rebuilds the board from its stored data, discarding moves and hint state, then requests a
     * redraw.
     */
    public void reloadBoard() {
        setupBoard();
        invalidate();
    }

    public Board getBoard() {
        return board;
    }

    /**
     * Does nothing outside hint mode or when the queue is empty, so after the last solution step
     * hintId and hintDirection keep their final values. A queued entry such as "AL" gives hintId
     * "A" and hintDirection "L".
     */
    public void advanceHint() {
        if(hintMode && hintQueue.size() > 0) {
            String hint = hintQueue.remove(0); //removes the first value of the hint queue
            hintId = ""+hint.charAt(0);
            hintDirection = ""+hint.charAt(1);
        }
    }

    /**
     * Parses board.getData() and resets all per-board state; it returns without changes when the
     * data is empty.
     */
    public void setupBoard() {
        if(board.getData().length() == 0) {
            return;
        }

        // Forces the next onDraw to recompute boardTop and the status text size, since boardTop is
        // reset to 0 further down.
        viewHeight = 0;
        hintMode = false;
        finished = false;

        columns = 6;
        rows = 6;

        cells = new Cell[columns][rows];

        // The data needs at least three '#'-separated fields; field 1 is the start layout and
        // field 2 the solution, while field 0 is not read here.
        boardLayout = board.getData().split("#")[1];
        solutionLayout = board.getData().split("#")[2];
        // One solution entry per single-cell step, so the entry count is the move target; five
        // entries give perfectMoves 5.
        perfectMoves = solutionLayout.split(",").length;

        DebugLog.logGame("board = "+boardLayout);
        DebugLog.logGame("solution = "+solutionLayout);
        DebugLog.logGame("perfect = "+perfectMoves);

        bestMoves = 0;
        moveCount = 0;

        hintQueue.clear();
        hintDirection = "";
        hintId = "";

        // Every cell exists before vehicles are placed, so the span writes below never meet a null
        // cell.
        for(int y=0;y<rows;y++) {
            for(int x=0;x<columns;x++) {
                cells[x][y] = new Cell(x,y);
            }
        }

        int col;
        int row;
        String vehicleId;
        boolean horizontal;
        int size;
        Vehicle v;

        // Each entry has five characters: id, column digit, row digit, 'H' for horizontal
        // (anything else is vertical) and size digit. For example "X02H2" places vehicle X at
        // column 0, row 2, horizontal with size 2, covering cells (0,2) and (1,2).
        String vehicles[] = boardLayout.split(",");
        for(int i=0;i<vehicles.length;i++) {
            String vehicle = vehicles[i];

            vehicleId = ""+vehicle.charAt(0);
            col = vehicle.charAt(1) - '0'; //gets an integer value from a string character number
            row = vehicle.charAt(2) - '0'; //gets an integer value from a string character number
            horizontal = vehicle.charAt(3) == 'H';
            size = vehicle.charAt(4) - '0'; //gets an integer value from a string character number

            v = new Vehicle(vehicleId, size, horizontal);

            // The anchor cell holds the vehicle and the next one or two cells along its direction
            // hold it as a span; a size of 1 adds the third cell, matching getSpan.
            cells[col][row].vehicle = v;
            if(horizontal) {
                cells[col+1][row].spanVehicle = v;
                if(size == 1) {
                    cells[col+2][row].spanVehicle = v;
                }
            } else { //vertical
                cells[col][row+1].spanVehicle = v;
                if(size == 1) {
                    cells[col][row+2].spanVehicle = v;
                }
            }
        }

        // The stored progress is the best move count as text; an empty or non-numeric value leaves
        // bestMoves at 0.
        String s = board.getProgress();
        if(!TextUtils.isEmpty(s)) {
            try {
                bestMoves = Integer.parseInt(s);
            } catch(Exception e) { }
        }
        DebugLog.logGame("best = "+s);

        solved = false;

        // A board that loads already solved is marked finished so onLevelCompleted will not count
        // it.
        if(checkWin()) {
            finished =  true;
        }

        dragCol = dragRow = touchCol = touchRow = -1; //reset touches

        // For a width of 1080 pixels: cells are (int)(1080 * 0.9 / 6) = 162 pixels, boardLeft is
        // 54, padX and padY are 16, and the board spans 972 pixels.
        cellWidth = cellHeight = (int)(viewWidth * 0.90f / columns); //the grid occupies the 90% of the available space
        boardLeft = (int)(viewWidth * (1f - 0.90f) / 2); //the grid is centered horizontally
        boardTop = 0;
        padX = cellWidth / 10;
        padY = cellHeight / 10;

        started = true;
    }

    /**
     * Reads night mode on each call; onDraw picks background, vehicle and text colours from
     * darkTheme, so a change shows on the next redraw after this runs.
     */
    public void applyTheme() {
        darkTheme = Settings.getInstance().isNightMode();

        gridPaint.setColor(darkTheme ?  Color.GRAY : Color.DKGRAY);
        textPaint.setColor(darkTheme ? Color.GRAY : 0xFF546E7A);
        carPaint.setColor(darkTheme ? 0xFF945B5B : 0xFFE57373);
        carPaint.setAlpha(darkTheme ? 255 : 200);
    }

    /**
     * Draws in a fixed order: background, board, exit, grid lines, vehicles with the hint arrow,
     * move texts, status caption, and last a win check. Until size, layout and started are all
     * present it only schedules another frame.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(getWidth() == 0 || getHeight() == 0) { //wait until width/height is known
            invalidate();
            return;
        }
        if(TextUtils.isEmpty(boardLayout)) { //wait until there is a layout
            invalidate();
            return;
        }
        if(!started) {
            invalidate();
            return;
        }

        // Runs again after each setupBoard, because setup resets viewHeight to 0.
        if(viewHeight == 0) { //initialize (once)
            viewHeight = getHeight();

            // With a 1920-pixel view and a 972-pixel board, boardTop is (1920 - 972) / 2 = 474
            // when unlocked and 1920 - 972 - 54 = 894 when locked, keeping a boardLeft-sized gap
            // below; the status text size then becomes min(474 / 3, 162 / 2) = 81.
            if(locked) { //board is at the bottom of the view
                boardTop = viewHeight - (cellHeight * rows) - boardLeft;
            } else { //board is vertically centered
                boardTop = (viewHeight - (cellHeight * rows)) / 2;
            }

            statusPaint.setTextSize(Math.min(boardTop / 3, cellHeight / 2)); //final text size
        }

        int w = viewWidth;
        // Clears the whole canvas first, so nothing from the previous frame survives.
        canvas.drawColor(darkTheme ? Color.parseColor("#424242") : Color.parseColor("#B0BEC5"));

        Rect bounds = new Rect();

        cellPaint.setColor(darkTheme ? Color.parseColor("#626262") : Color.WHITE);
        // Board background covering all columns by rows cells.
        canvas.drawRect(boardLeft, boardTop, boardLeft + (columns * cellWidth), boardTop + (rows * cellHeight), cellPaint);

        //the exit
        canvas.drawRect(columns * cellWidth + boardLeft, 2 * cellHeight + boardTop, columns * cellWidth + boardLeft + boardLeft, 3 * cellHeight + boardTop, cellPaint);

        int x,y = 0;

        // Horizontal lines: the top and bottom borders are always drawn 5 pixels wide, inner lines
        // only when the grid setting is on.
        for(int row=0;row<=rows;row++) {
            if(row == 0 || row == rows) {
                gridPaint.setColor(darkTheme ?  Color.GRAY : Color.parseColor("#546E7A"));
                gridPaint.setStrokeWidth(5);
                canvas.drawLine(boardLeft, row * cellHeight + boardTop, boardLeft + (cellWidth * columns), boardTop + (cellHeight * row), gridPaint);
            } else if(gridVisible) {
                gridPaint.setColor(darkTheme ?  Color.GRAY : Color.DKGRAY);
                gridPaint.setStrokeWidth(1);
                canvas.drawLine(boardLeft, row * cellHeight + boardTop, boardLeft + (cellWidth * columns), boardTop + (cellHeight * row), gridPaint);
            }
        }

        // Vertical lines follow the same rule, except the right border, which leaves the band
        // between rows 2 and 3 open as the exit.
        for(int col=0;col<=columns;col++) {
            if(col == 0 || col == columns) {
                gridPaint.setColor(darkTheme ?  Color.GRAY : Color.parseColor("#546E7A"));
                gridPaint.setStrokeWidth(5);
                if(col == columns) { //draw the exit
                    // The first two lines draw the right border above row 2 and below row 3; the
                    // next two draw the exit's top and bottom edges out across the right margin.
                    canvas.drawLine(col * cellWidth + boardLeft, boardTop, boardLeft + (cellWidth * col), boardTop + (cellHeight * 2), gridPaint);
                    canvas.drawLine(col * cellWidth + boardLeft, 3 * cellHeight + boardTop, boardLeft + (cellWidth * col), boardTop + (cellHeight * rows), gridPaint);
                    canvas.drawLine(col * cellWidth + boardLeft, 2 * cellHeight + boardTop, cellWidth * col + boardLeft + boardLeft, boardTop + cellHeight * 2, gridPaint);
                    canvas.drawLine(col * cellWidth + boardLeft, 3 * cellHeight + boardTop, cellWidth * col + boardLeft + boardLeft, boardTop + cellHeight * 3, gridPaint);

                    // A right-pointing triangle inside the exit opening, inset by a quarter of the
                    // margin and a quarter of a cell, filled with the car colour.
                    Path p = new Path();
                    p.moveTo( col * cellWidth + boardLeft + boardLeft/4, boardTop + cellHeight * 2 + cellHeight/4 );
                    p.lineTo( col * cellWidth + boardLeft + boardLeft/4, boardTop + cellHeight * 3 - cellHeight/4 );
                    p.lineTo( col * cellWidth + boardLeft + boardLeft - boardLeft/4, boardTop + cellHeight * 2 + cellHeight/2 );
                    p.close();
                    canvas.drawPath( p, carPaint );
                } else {
                    canvas.drawLine(col * cellWidth + boardLeft, boardTop, boardLeft + (cellWidth * col), boardTop + (cellHeight * rows), gridPaint);
                }
            } else if(gridVisible) {
                gridPaint.setColor(darkTheme ?  Color.GRAY : Color.DKGRAY);
                gridPaint.setStrokeWidth(1);
                canvas.drawLine(col * cellWidth + boardLeft, boardTop, boardLeft + (cellWidth * col), boardTop + (cellHeight * rows), gridPaint);
            }
        }

        // Leaves gridPaint with thin-line settings, since the border passes above changed its
        // width and colour.
        gridPaint.setColor(darkTheme ?  Color.GRAY : Color.DKGRAY);
        gridPaint.setStrokeWidth(1);

        Vehicle v;
        int vx,vy;

        // Only anchor cells are visited, so each vehicle is drawn once, from its anchor across
        // getSpan cells.
        for(int row=0;row<rows;row++) {
            for(int col=0;col<columns;col++) {
                v = cells[col][row].vehicle;
                if(v != null) {
                    if(v.horizontal) {
                        if(darkTheme) {
                            if(v.length == 2) {
                                cellPaint.setColor(Color.parseColor("#945B5B"));
                            } else {
                                cellPaint.setColor(Color.parseColor("#537C9C"));
                            }
                        } else {
                            if(v.length == 2) {
                                cellPaint.setColor(Color.parseColor("#E57373"));
                            } else {
                                cellPaint.setColor(Color.parseColor("#64B5F6"));
                            }
                        }
                        // After a win, horizontal length-2 vehicles stay opaque and the others
                        // fade to alpha 100.
                        cellPaint.setAlpha(solved ? (v.length == 2) ? 255 : 100 : 255);
                        vx = boardLeft + padX + (col * cellWidth);
                        vy = boardTop + padY + (row * cellHeight);
                        // The rectangle is inset by padX and padY on each side, so neighbouring
                        // vehicles keep a visible gap.
                        canvas.drawRect(vx, vy, boardLeft + (col * cellWidth) + (cellWidth * v.getSpan()) - padX, boardTop + (row * cellHeight) + cellHeight - padY, cellPaint);
                        // Labels are one character, so the empty hintId outside hint mode matches
                        // no vehicle.
                        if(v.label.equals(hintId)) {
                            x = boardLeft + (col * cellWidth) + ((v.getSpan() * cellWidth) / 2);
                            y = boardTop + (row * cellHeight) + (cellHeight / 2);
                            // A horizontal arrow points left for "L" and right otherwise.
                            drawArrow(canvas, x,y, true, hintDirection.equals("L"));
                        }
                    } else { //vertical
                        if(darkTheme) {
                            cellPaint.setColor(0xFF788C62);
                        } else {
                            cellPaint.setColor(0xFFAED581);
                        }
                        // Vertical vehicles fade to alpha 100 after a win.
                        cellPaint.setAlpha(solved ? 100 : 255);
                        canvas.drawRect(boardLeft + padX + (col * cellWidth), boardTop + padY + (row * cellHeight), boardLeft + (col * cellWidth) + cellWidth - padX, boardTop + (row * cellHeight) + (cellHeight * v.getSpan()) - padY, cellPaint);
                        if(v.label.equals(hintId)) {
                            x = boardLeft + (col * cellWidth) + (cellWidth / 2);
                            y = boardTop + (row * cellHeight) + ((v.getSpan() * cellHeight) / 2);
                            // A vertical arrow points up for "U" and down otherwise.
                            drawArrow(canvas, x,y, false, hintDirection.equals("U"));
                        }
                    }
                }
            }
        }

        //draw the move count information
        final String objectiveText = String.format(GameSettings.getInstance().getContext().getResources().getText(R.string.tr_moves_objective).toString(),perfectMoves);
        // The objective text is formatted with perfectMoves, and the counter uses a plural
        // resource chosen by moveCount.
        final String moveCountText = GameSettings.getInstance().getContext().getResources().getQuantityString(R.plurals.tr_moves_counter, moveCount, moveCount);
        textPaint.setTextSize(cellHeight / 4);
        int xx = w / 2;
        // The objective sits one boardLeft margin below the board's bottom edge; with the earlier
        // numbers that is 474 + 972 + 54 = 1500.
        int yy = boardTop + (rows * cellHeight) + boardLeft;
        String caf = ""+objectiveText; //moves objective
        canvas.drawText(caf, xx, yy, textPaint);
        if(moveCount > 0) {
            textPaint.setTextSize(Math.min(boardTop / 3, cellHeight / 2)); //move count based on board space
            textPaint.getTextBounds(moveCountText, 0, moveCountText.length(), bounds);
            // Drawn above the board, raised by the text's own height so it clears the top border;
            // hidden before the first move.
            canvas.drawText(moveCountText, w/2, boardTop-Math.abs(bounds.top-bounds.bottom), textPaint); //move count
        }

        if(solved) { //unblocked or perfect
            Resources r;
            String caption = "";
            // Perfect when the step count does not exceed the solution length, for example 7 steps
            // against 7 entries; 8 steps shows the unblocked caption instead.
            if(perfectMoves >= moveCount) {
                r = GameSettings.getInstance().getContext().getResources();
                caption = r.getText(R.string.tr_perfect).toString();
                statusPaint.setColor(0xFF2E7D32);
                statusPaint.getTextBounds(caption, 0, caption.length(), bounds);
                // The caption is centred horizontally in the space above the board.
                canvas.drawText(caption, viewWidth/2, ((boardTop-Math.abs(bounds.top-bounds.bottom))/2), statusPaint);
            } else {
                r = GameSettings.getInstance().getContext().getResources();
                caption = r.getText(R.string.tr_unblocked).toString();
                statusPaint.setColor(0xFF827717);
                statusPaint.getTextBounds(caption, 0, caption.length(), bounds);
                canvas.drawText(caption, viewWidth/2, ((boardTop-Math.abs(bounds.top-bounds.bottom))/2), statusPaint);
            }
        }

        // solved flips here after the frame is drawn, and the extra invalidate redraws with faded
        // vehicles and the caption; from then on onTouch ignores input.
        if(!solved && checkWin()) { //solved
            solved = true;
            invalidate();
        }

    }

    /**
     * Ignores input after a win or before a board is loaded. A press selects the vehicle under the
     * finger, each move event may shift it one cell, and release ends the drag.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(solved) {
            return true;
        }
        if(TextUtils.isEmpty(boardLayout)) {
            return true;
        }
        // Only pointer 0 updates touchX and touchY, so extra fingers do not steer the drag.
        for(pointerIndex = 0; pointerIndex < event.getPointerCount(); pointerIndex++) {
            int pointerId = pointerIndex;
            if(pointerId == 0 && event != null) {
                touchX = (int)event.getX(pointerId);
                touchY = (int)event.getY(pointerId);
            }
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // floor keeps positions just left of or above the board negative, for example (40
                // - 54) / 162 floors to -1 instead of truncating to 0, so the bounds check below
                // rejects them.
                touchRow = (int)(Math.floor((touchY - boardTop) / cellHeight));
                touchCol = (int)(Math.floor((touchX - boardLeft) / cellWidth));
                dragRow = touchRow;
                dragCol = touchCol;
                // Presses outside the grid return without selecting, leaving selectedCell
                // untouched.
                if(dragCol < 0 || dragRow < 0 || dragCol >= columns | dragRow >= rows) {
                    return true;
                }
                selectVehicle(dragCol, dragRow);
                return true;
            case MotionEvent.ACTION_MOVE:
                dragRow = (int)(Math.floor((touchY - boardTop) / cellHeight));
                dragCol = (int)(Math.floor((touchX - boardLeft) / cellWidth));
                // A drag position off the grid is dropped for this event without moving anything.
                if(dragCol < 0 || dragRow < 0 || dragCol >= columns | dragRow >= rows) {
                    cancelMove();
                    return true;
                }
                // moveVehicle receives the cell under the finger, not a delta, and works out the
                // direction from the selected cell.
                moveVehicle(dragCol, dragRow);
                return true;
            case MotionEvent.ACTION_CANCEL:
            // Cancel and release are handled alike: dragging stops and the touch cells are
            // cleared.
            case MotionEvent.ACTION_UP:
                endDrag(dragCol,dragRow);
                dragCol = dragRow = -1;
                touchCol = touchRow = -1;
                invalidate();
                return true;
        }
        return true;
    }

    private void cancelMove() {
    }

    /**
     * Records the pressed cell as the drag origin and enables dragging when the cell holds any
     * part of a vehicle. In hint mode dragging is only switched on when that vehicle's label
     * equals hintId, so only the hinted vehicle can move.
     */
    private void selectVehicle(int col, int row) {
        pressedCell = cells[col][row];
        selectedCell = pressedCell;
        if(selectedCell.vehicle == null && selectedCell.spanVehicle == null) { //cannot select nothing
            DebugLog.logGame("nothing selected");
            dragging = false;
        } else {
            if(hintMode) { //only solution vehicle can be selected
                if((pressedCell.vehicle != null && pressedCell.vehicle.label.equals(hintId)) || (pressedCell.spanVehicle != null && pressedCell.spanVehicle.label.equals(hintId))) {
                    DebugLog.logGame("solution vehicle selected");
                    dragging = true;
                }
            } else { //allow all
                DebugLog.logGame("vehicle selected");
                dragging = true;
            }
        }
        invalidate();
    }

    /**
     * Moves the selected vehicle by at most one cell per call, toward the cell under the finger.
     * It rejects drags off the vehicle's axis, rejects a target cell held by another vehicle, then
     * finds the anchor and shifts its cell references; each accepted step counts one move and
     * consumes one hint.
     */
    private void moveVehicle(int col, int row) {
        if(!dragging) {
            return;
        }

        pressedCell = cells[col][row];
        // A finger still inside the selected cell means no movement yet.
        if(pressedCell == selectedCell) { //the pressed cell is the same as the selected cell, return
            return;
        }

        // A horizontal vehicle may only be dragged along its row and a vertical one along its
        // column, so a diagonal step is refused; anchor and span are both checked because the
        // selected cell may be either.
        if(selectedCell.vehicle != null && ((selectedCell.vehicle.horizontal && selectedCell.row != row) || (!selectedCell.vehicle.horizontal && selectedCell.column != col))) {
            DebugLog.logGame("invalid direction 1: cur="+col+","+row+" prev="+selectedCell.column+","+selectedCell.row+" hor="+selectedCell.vehicle.horizontal);
            cancelMove();
            return;
        }
        if(selectedCell.spanVehicle != null && ((selectedCell.spanVehicle.horizontal && selectedCell.row != row) || (!selectedCell.spanVehicle.horizontal && selectedCell.column != col))) {
            DebugLog.logGame("invalid direction 2: cur="+col+","+row+" prev="+selectedCell.column+","+selectedCell.row+" hor="+selectedCell.spanVehicle.horizontal);
            cancelMove();
            return;
        }
        // The cell under the finger must be free or belong to the same vehicle.
        if(selectedCell.vehicle != null) {
            if(pressedCell.vehicle != null && selectedCell.vehicle != pressedCell.vehicle) {
                DebugLog.logGame("vehicle bumped 1a");
                cancelMove();
                return;
            }
            if(pressedCell.spanVehicle != null && selectedCell.vehicle != pressedCell.spanVehicle) {
                DebugLog.logGame("vehicle bumped 1b");
                cancelMove();
                return;
            }
        }
        if(selectedCell.spanVehicle != null) {
            if(pressedCell.vehicle != null && selectedCell.spanVehicle != pressedCell.vehicle) {
                DebugLog.logGame("vehicle bumped 2a");
                cancelMove();
                return;
            }
            if(pressedCell.spanVehicle != null && selectedCell.spanVehicle != pressedCell.spanVehicle) {
                DebugLog.logGame("vehicle bumped 2b");
                cancelMove();
                return;
            }
        }

        // The axis checks above leave at most one of column or row different, so only one of these
        // branches can apply.
        if(selectedCell.column > col) { //moving left
            // Scans left from the selected cell to the first anchor in the row; a vehicle's anchor
            // is its leftmost cell, so this finds the dragged vehicle's own anchor whether the
            // grip is on the anchor or a span cell.
            for(int i=selectedCell.column;i>=0;i--) {
                if(cells[i][row].vehicle != null) {
                    if(!cells[i][row].vehicle.horizontal) {
                        DebugLog.logGame("invalid movement for this vehicle 1");
                        cancelMove();
                        return;
                    }
                    // An anchor in column 0 has no room to move left.
                    if(i == 0) { //board boundary
                        DebugLog.logGame("moving left failed");
                        cancelMove();
                        return;
                    }
                    // The cell left of the anchor must be free of both another anchor and another
                    // vehicle's span.
                    if(cells[i-1][row].vehicle != null && cells[i-1][row].vehicle != cells[i][row].vehicle) { //bumping into another car or van
                        DebugLog.logGame("moving left bumped 1");
                        cancelMove();
                        return;
                    }
                    if(cells[i-1][row].spanVehicle != null && cells[i-1][row].spanVehicle != cells[i][row].vehicle) { //bumping into span car or van
                        DebugLog.logGame("moving left bumped 2");
                        cancelMove();
                        return;
                    }
                    // In hint mode only the queued direction is accepted.
                    if(hintMode && !hintDirection.equals("L")) { //if this vehicle is not in the required left position--solution
                        DebugLog.logGame("moving left is not the solution");
                        cancelMove();
                        return;
                    }
                    DebugLog.logGame("moving left");
                    // For a two-cell vehicle at columns 3 and 4, the anchor moves to 2, column 3
                    // becomes its span and column 4 is cleared; a three-cell vehicle at 3 to 5
                    // keeps column 4 as a span and clears column 5 instead.
                    cells[i-1][row].vehicle = cells[i][row].vehicle; //moving vehicle left is just rearranging its span
                    cells[i][row].vehicle = null;
                    cells[i][row].spanVehicle = cells[i - 1][row].vehicle;
                    cells[i+1][row].spanVehicle = null;
                    if(cells[i - 1][row].vehicle.getSpan() > 2) { //if is van
                        cells[i+1][row].spanVehicle = cells[i - 1][row].vehicle;
                        cells[i+2][row].spanVehicle = null;
                    }
                    // The break stops the scan after one step.
                    moveCount ++;
                    advanceHint();
                    break;
                }
            }
        } else if(selectedCell.column < col) { //moving right
            // The anchor is again found by scanning left, since it sits at or left of the grip.
            for(int i=selectedCell.column;i>=0;i--) {
                if(cells[i][row].vehicle != null) {
                    if(!cells[i][row].vehicle.horizontal) {
                        DebugLog.logGame("invalid movement for this vehicle 2");
                        cancelMove();
                        return;
                    }
                    // A vehicle fits only while anchor + span stays below columns: a two-cell
                    // vehicle at column 4 gives 4 + 2 = 6 and is refused, at column 3 it gives 5
                    // and may move.
                    if(i + cells[i][row].vehicle.getSpan() >= columns) { //board boundary--i+size should be less than columns
                        DebugLog.logGame("moving right failed");
                        cancelMove();
                        return;
                    }
                    // The cell just past the vehicle's far end, at anchor + span, must be free.
                    if(cells[i+cells[i][row].vehicle.getSpan()][row].vehicle != null && cells[i+cells[i][row].vehicle.getSpan()][row].vehicle != cells[i][row].vehicle) {
                        DebugLog.logGame("moving right bumped 1");
                        cancelMove();
                        return;
                    }
                    if(cells[i+cells[i][row].vehicle.getSpan()][row].spanVehicle != null && cells[i+cells[i][row].vehicle.getSpan()][row].spanVehicle != cells[i][row].vehicle) {
                        DebugLog.logGame("moving right bumped 2");
                        cancelMove();
                        return;
                    }
                    if(hintMode && !hintDirection.equals("R")) { //if this vehicle is not in the required right position--solution
                        DebugLog.logGame("moving right is not the solution");
                        cancelMove();
                        return;
                    }
                    DebugLog.logGame("moving right");
                    // For a two-cell vehicle at columns 1 and 2, column 2 becomes the anchor,
                    // column 3 the new span and column 1 is emptied; a three-cell vehicle also
                    // gains column 4 as a span.
                    Vehicle moved = cells[i][row].vehicle;
                    cells[i][row].vehicle = null;
                    cells[i+1][row].vehicle = moved;
                    cells[i+1][row].spanVehicle = null;
                    cells[i+2][row].spanVehicle = moved;
                    if(moved.getSpan() > 2) { //if is van
                        cells[i+3][row].spanVehicle = moved;
                    }
                    moveCount ++;
                    advanceHint();
                    break;
                }
            }
        } else if(selectedCell.row > row) { //moving up
            // Upward moves mirror the left case along the column, with the anchor as the topmost
            // cell.
            for(int i=selectedCell.row;i>=0;i--) {
                if(cells[col][i].vehicle != null) {
                    if(cells[col][i].vehicle.horizontal) {
                        DebugLog.logGame("invalid movement for this vehicle 3");
                        cancelMove();
                        return;
                    }
                    if(i == 0) { //board boundary
                        DebugLog.logGame("moving up failed");
                        cancelMove();
                        return;
                    }
                    if(cells[col][i-1].vehicle != null && cells[col][i-1].vehicle != cells[col][i].vehicle) { //bumping into another car or van
                        DebugLog.logGame("moving up bumped 1");
                        cancelMove();
                        return;
                    }
                    if(cells[col][i-1].spanVehicle != null && cells[col][i-1].spanVehicle != cells[col][i].vehicle) { //bumping into span car or van
                        DebugLog.logGame("moving up bumped 2");
                        cancelMove();
                        return;
                    }
                    if(hintMode && !hintDirection.equals("U")) { //if this vehicle is not in the required up position--solution
                        DebugLog.logGame("moving up is not the solution");
                        cancelMove();
                        return;
                    }
                    DebugLog.logGame("moving up");
                    // For a two-cell vehicle at rows 3 and 4 the anchor moves to row 2, row 3
                    // becomes its span and row 4 is cleared.
                    cells[col][i-1].vehicle = cells[col][i].vehicle; //moving vehicle up is just rearranging its span
                    cells[col][i].vehicle = null;
                    cells[col][i].spanVehicle = cells[col][i - 1].vehicle;
                    cells[col][i+1].spanVehicle = null;
                    if(cells[col][i - 1].vehicle.getSpan() > 2) { //if is van
                        cells[col][i+1].spanVehicle = cells[col][i - 1].vehicle;
                        cells[col][i+2].spanVehicle = null;
                    }
                    moveCount ++;
                    advanceHint();
                    break;
                }
            }
        } else if(selectedCell.row < row) { //moving down
            // Downward moves mirror the right case: the anchor is found by scanning upward and
            // must satisfy anchor + span < rows.
            for(int i=selectedCell.row;i>=0;i--) {
                if(cells[col][i].vehicle != null) {
                    if(cells[col][i].vehicle.horizontal) {
                        DebugLog.logGame("invalid movement for this vehicle 4");
                        cancelMove();
                        return;
                    }
                    if(i + cells[col][i].vehicle.getSpan() >= rows) { //board boundary--i+size should be less than rows
                        DebugLog.logGame("moving down failed");
                        cancelMove();
                        return;
                    }
                    if(cells[col][i+cells[col][i].vehicle.getSpan()].vehicle != null && cells[col][i+cells[col][i].vehicle.getSpan()].vehicle != cells[col][i].vehicle) {
                        DebugLog.logGame("moving down bumped 1");
                        cancelMove();
                        return;
                    }
                    if(cells[col][i+cells[col][i].vehicle.getSpan()].spanVehicle != null && cells[col][i+cells[col][i].vehicle.getSpan()].spanVehicle != cells[col][i].vehicle) {
                        DebugLog.logGame("moving down bumped 2");
                        cancelMove();
                        return;
                    }
                    if(hintMode && !hintDirection.equals("D")) { //if this vehicle is not in the required down position--solution
                        DebugLog.logGame("moving down is not the solution");
                        cancelMove();
                        return;
                    }
                    DebugLog.logGame("down right");
                    // The anchor moves down one row and the row just past the old far end becomes
                    // a span, as in the right case.
                    Vehicle moved = cells[col][i].vehicle;
                    cells[col][i].vehicle = null;
                    cells[col][i+1].vehicle = moved;
                    cells[col][i+1].spanVehicle = null;
                    cells[col][i+2].spanVehicle = moved;
                    if(moved.getSpan() > 2) { //if is van
                        cells[col][i+3].spanVehicle = moved;
                    }
                    moveCount ++;
                    advanceHint();
                    break;
                }
            }
        } else {
            DebugLog.logGame("moving nothing");
        }

        DebugLog.logGame("movement count: "+moveCount);

        // The selection advances one cell toward the finger on each axis, following the vehicle;
        // at most one of the two signum terms is nonzero here.
        selectedCell = cells[selectedCell.column + Integer.signum(col - selectedCell.column)][selectedCell.row + Integer.signum(row - selectedCell.row)]; //drag

        invalidate();
    }

    /**
     * Only stops dragging; the selection stays until the next press replaces it.
     */
    private void endDrag(int col, int row) {
        dragging = false;
    }

    /**
     * Reports whether the vehicle labelled X covers the exit cell and, when a board is set, writes
     * results to it: completion becomes 100 for a solve within perfectMoves, 50 for a longer solve
     * and 0 when unsolved, but only when that does not lower the stored value, so a stored 100
     * survives a later unsolved check.
     */
    public boolean checkWin() {
        if(TextUtils.isEmpty(boardLayout)) {
            return false;
        }
        boolean solved = false;

        // The exit is at column 5, row 2, the last column of the six-column board; the check needs
        // X's span, not its anchor, in that cell.
        int exitRow = 2; //the target always come out at row 2
        int exitCol = 5;

        Cell cell = cells[exitCol][exitRow];
        if(cell != null && cell.spanVehicle != null && cell.spanVehicle.label.equals("X")) {
            solved = true;
        }

        if(board != null) {
            int stars = 0;
            if(solved) {
                if(perfectMoves >= moveCount) {
                    stars = 100;
                } else {
                    stars = 50;
                }
            }
            if(board.getCompletion() <= stars) {
                board.setCompletion(stars);
            }

            if(solved) {
                // A solve becomes the new best when none was recorded or it took fewer steps, for
                // example 9 steps replacing a stored 11.
                if(bestMoves == 0 || bestMoves > moveCount) { //save best records
                    board.setProgress(""+moveCount);
                    bestMoves = moveCount;
                }

                // Each call that finds a solve vibrates for 150 ms, including repeated calls on
                // the same solved board.
                if(vibrator != null) {
                    vibrator.vibrate(150);//milliseconds
                }
            }
        }

        // Clears the toolbar title and subtitle on every call, solved or not.
        if(toolbar != null) {
            toolbar.setTitle(null);
            toolbar.setSubtitle(null);
        }

        return solved;
    }

    /**
     * Stores collaborators and settings; width becomes viewWidth, which setupBoard uses for cell
     * size, so this must run before setupBoard. The toolbar is fetched from ToolbarViews at this
     * point.
     */
    public void configure(CardView card, Vibrator feedback, ActivityCallbacks achievements, int diff, int wc, int lc, int width, boolean isDaily) {
        this.vibrator = feedback;
        this.achievements = achievements;
        this.card = card;
        this.level = diff;
        this.viewWidth = width;
        this.toolbar = ToolbarViews.getInstance().getToolbar();

        this.darkTheme = Settings.getInstance().isNightMode();
        this.gridVisible = Settings.getInstance().isGrid();
    }

    /**
     * Any call on a loaded board unlocks the help achievement when achievements are set and
     * re-runs checkWin; only a hintMode of 3 changes the board, by reloading it and queueing every
     * solution step so the first becomes the shown hint.
     */
    public void showHelp(int hintMode) {
        if(TextUtils.isEmpty(boardLayout)) {
            return;
        }

        // reloadBoard clears hintMode and the queue, so both are filled only after it returns.
        if(hintMode == 3) { //restart and guide through the solution moves
            reloadBoard();
            this.hintMode = true;
            String[] moves = solutionLayout.split(",");
            for (String s : moves) {
                hintQueue.add(s);
            }
            advanceHint();
        }

        if(achievements != null) {
            Analytics.getInstance().trackEvent("TR_ACHIEVEMENT_HELP");
            achievements.unlockAchievement(StringLookup.get(2711));
        }

        checkWin();

        invalidate();
    }

    /**
     * Counts a finished level once, when achievements are set, the board is not locked and it was
     * not already finished. Hint-guided solves are left out of the counts and achievements; other
     * solves unlock a finish achievement for the difficulty and, within perfectMoves, a perfect
     * one.
     */
    public void onLevelCompleted(long timeMs) {
        if(achievements != null && !finished && !locked) {
            SetupFlag.getInstance().setFlag();
            finished = true;

            if(!hintMode) {
                completedCount ++;

                // The difficulty checks are exclusive, so at most one finish achievement is
                // unlocked per level.
                if(Difficulty.isEasy(level)) {
                    Analytics.getInstance().trackEvent("TR_ACHIEVEMENT_FINISH_EASY");
                    achievements.unlockAchievement(StringLookup.get(2701));
                } else if(Difficulty.isMedium(level)) {
                    Analytics.getInstance().trackEvent("TR_ACHIEVEMENT_FINISH_MEDIUM");
                    achievements.unlockAchievement(StringLookup.get(2702));
                } else if(Difficulty.isHard(level)) {
                    Analytics.getInstance().trackEvent("TR_ACHIEVEMENT_FINISH_HARD");
                    achievements.unlockAchievement(StringLookup.get(2703));
                }

                if(perfectMoves >= moveCount) {
                    perfectCount ++;

                    if(Difficulty.isEasy(level)) {
                        Analytics.getInstance().trackEvent("TR_ACHIEVEMENT_PERFECT_EASY");
                        achievements.unlockAchievement(StringLookup.get(2704));
                    } else if(Difficulty.isMedium(level)) {
                        Analytics.getInstance().trackEvent("TR_ACHIEVEMENT_PERFECT_MEDIUM");
                        achievements.unlockAchievement(StringLookup.get(2705));
                    } else if(Difficulty.isHard(level)) {
                        Analytics.getInstance().trackEvent("TR_ACHIEVEMENT_PERFECT_HARD");
                        achievements.unlockAchievement(StringLookup.get(2706));
                    }
                }
            }
        }

        invalidate();
    }

    /**
     * Must be called before setupBoard, which reads the board's data and progress.
     */
    public void setBoard(Board board) {
        this.board = board;
    }

    /**
     * Draws a three-stroke arrow centred at x, y across one cell; directionLeft selects the
     * lower-coordinate end, left for horizontal and up for vertical. Nothing is drawn after a win.
     */
    private void drawArrow(Canvas canvas, int x, int y, boolean hor, boolean directionLeft) {
        if(solved) {
            return;
        }

        if(hor) {
            canvas.drawLine(x - cellWidth / 2, y, x + cellWidth / 2, y, arrowPaint);

            // The head's two strokes meet at the chosen end and open back a quarter cell to each
            // side.
            if(directionLeft) {
                canvas.drawLine(x - cellWidth / 2, y, x, y + cellHeight / 4, arrowPaint);
                canvas.drawLine(x - cellWidth / 2, y, x, y - cellHeight / 4, arrowPaint);
            } else {
                canvas.drawLine(x + cellWidth / 2, y, x, y + cellHeight / 4, arrowPaint);
                canvas.drawLine(x + cellWidth / 2, y, x, y - cellHeight / 4, arrowPaint);
            }
        } else {
            canvas.drawLine(x, y - cellHeight / 2, x, y + cellHeight / 2, arrowPaint);

            if(directionLeft) {
                canvas.drawLine(x, y - cellHeight / 2, x - cellWidth / 4, y, arrowPaint);
                canvas.drawLine(x, y - cellHeight / 2, x + cellWidth / 4, y, arrowPaint);
            } else{
                canvas.drawLine(x, y + cellHeight / 2, x - cellWidth / 4, y, arrowPaint);
                canvas.drawLine(x, y + cellHeight / 2, x + cellWidth / 4, y, arrowPaint);
            }
        }
    }
}
