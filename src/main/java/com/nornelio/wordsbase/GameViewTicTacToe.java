/*
 * Implements a tic-tac-toe board as a custom Android View. It draws either a flat square grid or a
 * compact stack of three slanted 3x3 layers, turns touches into cell moves, and makes the
 * computer's nought moves from inside onDraw. setup must run first to bind the toolbar views, the
 * action bar and the text resources. startGame then builds the GameState and the opponent and
 * derives all drawing geometry from viewSize. Moves arrive through onTouch and locateTouch into
 * makeMove, through placeNought, or through the computer branch of onDraw; each of these calls
 * endRound once the state reports the game over, which sets finished and so blocks further input.
 */
package com.nornelio.wordsbase;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.nornelio.wordsbase.common.AppConfig;
import com.nornelio.wordsbase.common.DebugLog;
import com.nornelio.wordsbase.common.BaseFragment.ActivityCallbacks;
import com.nornelio.wordsbase.grid.Board;
import com.nornelio.wordsbase.grid.StringLookup;
import com.nornelio.wordsbase.grid.tictactoe.Cell;
import com.nornelio.wordsbase.grid.tictactoe.EasyOpponent;
import com.nornelio.wordsbase.grid.tictactoe.GameState;
import com.nornelio.wordsbase.grid.tictactoe.HardOpponent;
import com.nornelio.wordsbase.grid.tictactoe.Mark;
import com.nornelio.wordsbase.grid.tictactoe.MediumOpponent;
import com.nornelio.wordsbase.grid.tictactoe.Opponent;
import com.nornelio.wordsbase.grid.tictactoe.Outcome;
import com.nornelio.wordsbase.ui.Analytics;
import com.nornelio.wordsbase.ui.SetupFlag;
import com.nornelio.wordsbase.ui.ToolbarViews;
import com.nornelio.wordsbase.view.ToastHelper;

import java.util.Locale;
import java.util.Random;

public class GameViewTicTacToe extends View implements View.OnTouchListener {
    /**
     * Used only by the scripted opening in onDraw to pick a corner or the centre at random.
     */
    private final Random random = new Random();
    private final boolean initialized = true;
    private boolean flagUa = false;
    /**
     * Read only by locateTouch, which measures the bottom margin as the distance from the touch to
     * this value.
     */
    private int viewSizeCopy = 0;
    private Board board = null;
    private GameState gameState = null;
    /**
     * Scratch reference that both draw loops reuse for the cell currently being painted.
     */
    private Cell currentCell = null;
    /**
     * 1, 2 and 3 select the opponent built in startGame and the streak rules in endRound; 6
     * selects the two-player texts in setup.
     */
    private int gameMode = 0;
    private Paint paintBackground = null;
    private Paint paintGridLines = null;
    private Paint paintSelectedCell = null;
    private Paint paintOpponentMark = null;
    private Paint paintSelection = null;
    private Paint paintText = null;
    private Paint paintUnused = null;
    private Paint paintPlayerWin = null;
    private Paint paintOpponentWin = null;
    private float textHeight = 42;
    private Resources resources = null;
    private int lastIndex = -1;
    private int spareIndex = -1;
    private boolean finished = false;
    /**
     * Counts every mark placed in the current round by any path and is reset to 0 in startGame;
     * the scripted opening in onDraw switches on it.
     */
    private int moveCount = 0;
    /**
     * Format string that updateSummary fills with crossWins, drawCount and noughtWins, in that
     * order.
     */
    private String summaryFormat = "";
    /**
     * Built in startGame from the board's target value and shown as the action bar title while a
     * round is running.
     */
    private String targetText = "";
    private String turnTextCross = "";
    private String turnTextNought = "";
    private String winTextCross = "";
    private String winTextNought = "";
    private String drawText = "";
    /**
     * In multiplayer, startGame copies this into turnFlag and inverts it, so it decides which side
     * starts the next online round.
     */
    private boolean flagIa = false;
    /**
     * The three tallies persist across rounds because startGame never zeroes them; it only
     * overwrites them when AppConfig.randomizeCounts is set.
     */
    private int crossWins = 0;
    private int noughtWins = 0;
    private int drawCount = 0;
    /**
     * Grows on cross wins and falls back to 0 on nought wins; draws raise it in mode 3, reset it
     * in mode 1 and leave it unchanged in mode 2.
     */
    private int winStreak = 0;
    private int difficulty = 0;
    private Vibrator vibrator = null;
    private ActivityCallbacks achievementTracker = null;
    private Typeface typeface = null;

    public GameViewTicTacToe(Context context) {
        super(context);
        initPaints(context);
    }

    /**
     * All three constructors call this method. Stroke widths for marks and the text size depend on
     * cellSize, so startGame sets them later; until then the mark paints keep Paint's default
     * stroke width.
     */
    private void initPaints(Context context) {
        setOnTouchListener(this);

        paintGridLines = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintGridLines.setColor(context.getResources().getColor(R.color.theme_game_grid_lines));
        paintGridLines.setStyle(Paint.Style.STROKE);
        paintGridLines.setStrokeWidth(3);

        paintBackground = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintBackground.setColor(context.getResources().getColor(R.color.theme_background));
        paintBackground.setStyle(Paint.Style.STROKE);
        paintBackground.setStrokeWidth(3);

        paintSelectedCell = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintSelectedCell.setColor(context.getResources().getColor(R.color.theme_game_grid_lines));
        paintSelectedCell.setStyle(Paint.Style.FILL_AND_STROKE);

        paintSelection = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintSelection.setColor(context.getResources().getColor(R.color.theme_game_selection));
        paintSelection.setStyle(Paint.Style.STROKE);
        paintSelection.setStrokeCap(Paint.Cap.ROUND);
        // setAlpha must come after setColor, because setColor replaces the whole ARGB value, alpha
        // included.
        paintSelection.setAlpha(150);

        paintOpponentMark = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintOpponentMark.setColor(context.getResources().getColor(R.color.theme_game_opponent));
        paintOpponentMark.setStyle(Paint.Style.STROKE);
        paintOpponentMark.setStrokeCap(Paint.Cap.ROUND);
        paintOpponentMark.setAlpha(150);

        paintText = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintText.setColor(context.getResources().getColor(R.color.black));
        paintText.setTextAlign(Paint.Align.CENTER);

        paintPlayerWin = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintPlayerWin.setColor(context.getResources().getColor(R.color.theme_game_selection));
        paintPlayerWin.setStyle(Paint.Style.FILL_AND_STROKE);
        // The win fills are painted before the grid and the marks, so at alpha 40 they tint the
        // cell without hiding what is drawn over it.
        paintPlayerWin.setAlpha(40);

        paintOpponentWin = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintOpponentWin.setColor(context.getResources().getColor(R.color.theme_game_opponent));
        paintOpponentWin.setStyle(Paint.Style.FILL_AND_STROKE);
        paintOpponentWin.setAlpha(40);

        finished = false;

        invalidate();
    }

    /**
     * Returns 1 only when the outcome is CROSS_WON, and 0 otherwise, including before startGame
     * has created a state; endRound compares it with the opponent score.
     */
    public int getPlayerScore() {
        if ( gameState != null ) {
            return (gameState.outcome() == Outcome.CROSS_WON) ? 1 : 0;
        } else {
            return 0;
        }
    }

    /**
     * Mirrors getPlayerScore for NOUGHT_WON, so at most one of the two returns 1 for any outcome.
     */
    public int getOpponentScore() {
        if ( gameState != null ) {
            return (gameState.outcome() == Outcome.NOUGHT_WON) ? 1 : 0;
        } else {
            return 0;
        }
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * Side length in pixels passed to setup; startGame derives cellSize and the whole
     * compact-layout geometry from it.
     */
    private int viewSize = 0;
    /**
     * Side of one flat-grid cell; for example, viewSize 1000 on a 3x3 board gives 333.
     */
    private float cellSize = 100.0f;
    /**
     * One eighth of cellSize, so a mark keeps clear of the cell edges; 333 gives 41.625.
     */
    private float markInset = 0.0f;

    private Opponent opponent = null;

    /**
     * These are fields rather than locals, and both drawing loops in onDraw overwrite them on
     * every frame.
     */
    private int drawRow = 0;
    private int drawCol = 0;
    /**
     * Coordinates of the first pointer only, truncated to whole pixels in onTouch.
     */
    private float touchX = 0.f;
    private float touchY = 0.f;

    /**
     * The pressed cell is fixed on ACTION_DOWN and the hover cell follows ACTION_MOVE; -1 in
     * either means no cell.
     */
    private int pressedRow = 0;
    private int pressedCol = 0;
    private int hoverRow = -1;
    private int hoverCol = -1;
    private TextView statusLabel = null;
    /**
     * Outputs of locateTouch, which onTouch copies into the pressed and hover cells.
     */
    int touchRow = 0;
    int touchCol = 0;
    private int pointerIndex = 0;
    private boolean started = false;
    private boolean lastFromPack = false;
    private boolean pendingMove = false;
    /**
     * The side to move as far as this view tracks it. Every placed mark flips it; it chooses the
     * status text and whether onDraw plays the computer's nought.
     */
    private boolean crossTurn = true;
    /**
     * The side that opens the next round; startGame inverts it on each call, so openings
     * alternate.
     */
    private boolean turnFlag = true;
    /**
     * Set after a touch or remote move. The next onDraw then only clears it, schedules another
     * frame and paints, so that mark is on screen before a later frame pauses and plays the
     * computer reply.
     */
    private boolean needsRedraw = false;
    /**
     * When false, noughts come from the computer in onDraw; when true and not multiplayer, a touch
     * may place a nought.
     */
    private boolean humanCanPlay = true;
    private boolean multiplayer = false;
    /**
     * Set in endRound from getPlayerScore and getOpponentScore, so each is 0 or 1.
     */
    private int playerScore = 0;
    private int opponentScore = 0;

    /**
     * Shown by endRound and hidden by resetResultCard; updateStatusLabel keeps the status label
     * visible only while this card is not.
     */
    private CardView resultCard = null;

    private TextView cardTitle = null;

    private androidx.appcompat.app.ActionBar appActivity = null;

    public GameViewTicTacToe(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public GameViewTicTacToe(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    /**
     * Requires setup to have run, since resultCard and statusLabel are dereferenced directly; then
     * refreshes both texts for the state as it now stands.
     */
    public void resetResultCard() {
        resultCard.setVisibility(View.INVISIBLE);
        statusLabel.setVisibility(View.VISIBLE);
        updateStatusLabel();
        updateSummary();
    }

    /**
     * Must be called before startGame or any move, because updateStatusLabel and updateSummary
     * dereference statusLabel, resultCard and appActivity. It stores the collaborators and chooses
     * the texts used for turns, wins, draws and the score summary.
     */
    public void setup(androidx.appcompat.app.ActionBar appActivity, int viewSize, Vibrator vibrator, int gameMode, ActivityCallbacks achievementTracker, boolean multiplayer, Typeface typeface, int difficulty, boolean humanCanPlay, boolean flagIa, Resources resources) {
        this.appActivity = appActivity;
        statusLabel = ToolbarViews.getInstance().getGameContentText();
        this.viewSize = viewSize;
        viewSizeCopy = viewSize;
        this.vibrator = vibrator;
        this.gameMode = gameMode;
        resultCard = ToolbarViews.getInstance().getGameButton();
        this.cardTitle = ToolbarViews.getInstance().getGameButtonText();
        this.achievementTracker = achievementTracker;
        this.multiplayer = multiplayer;
        this.typeface = typeface;
        this.difficulty = difficulty;
        this.humanCanPlay = humanCanPlay;
        this.resources = resources;
        this.flagIa = flagIa;

        this.resources = resources;

        // Mode 6 uses two-player texts, online or offline according to multiplayer; every other
        // mode uses the one-player summary together with the online turn and victory texts.
        if ( gameMode == 6 ) {
            if ( this.multiplayer ) {
                summaryFormat = ""+resources.getText(R.string.ttt_summary_two_players_online);
                // Uppercasing with Locale.ENGLISH gives the same result whatever the device locale
                // is, for example with Turkish dotted and dotless i.
                turnTextCross = ""+resources.getText(R.string.ttt_two_players_online_turn1).toString().toUpperCase(Locale.ENGLISH);
                turnTextNought = ""+resources.getText(R.string.ttt_two_players_online_turn2).toString().toUpperCase(Locale.ENGLISH);
                winTextCross = ""+resources.getText(R.string.ttt_two_players_online_victory1);
                winTextNought = ""+resources.getText(R.string.ttt_two_players_online_victory2);
            } else {
                summaryFormat = ""+resources.getText(R.string.ttt_summary_two_players_offline);
                // Offline texts share one template, and the player number 1 or 2 is formatted into
                // it, so cross is player 1 and nought is player 2.
                turnTextCross = String.format(""+resources.getText(R.string.ttt_two_players_offline_turn), 1).toString().toUpperCase(Locale.ENGLISH);
                turnTextNought = String.format(""+resources.getText(R.string.ttt_two_players_offline_turn), 2).toString().toUpperCase(Locale.ENGLISH);
                winTextCross = String.format(""+resources.getText(R.string.ttt_two_players_offline_victory), 1);
                winTextNought = String.format(""+resources.getText(R.string.ttt_two_players_offline_victory), 2);
            }
            drawText = ""+resources.getText(R.string.ttt_two_players_draw);

        } else {
            summaryFormat = ""+resources.getText(R.string.ttt_summary_one_player);

            turnTextCross = ""+resources.getText(R.string.ttt_two_players_online_turn1).toString().toUpperCase(Locale.ENGLISH);
            turnTextNought = ""+resources.getText(R.string.ttt_two_players_online_turn2).toString().toUpperCase(Locale.ENGLISH);
            winTextCross = ""+resources.getText(R.string.ttt_two_players_online_victory1);
            winTextNought = ""+resources.getText(R.string.ttt_two_players_online_victory2);
            drawText = ""+resources.getText(R.string.ttt_two_players_draw);
        }
    }

    /**
     * Geometry of the compact layout; the values here are placeholders that startGame replaces
     * from viewSize.
     */
    int gridLeft = 100;

    int gridTop = 80;
    int cellWidth = 115;
    int cellHeight = 51;
    int gapWidth = 60;
    int gapHeight = 17;
    int strokeGap = 10;

    /**
     * Runs in three phases: an optional redraw pass, an optional computer move with text refresh,
     * then painting. Nothing is drawn until startGame has set board and gameState.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if ( board == null || gameState == null ) {
            return;
        }

        // A pending redraw consumes this frame, so no computer move happens in the same onDraw
        // that first shows the previous mark.
        if ( needsRedraw == true ) {
            needsRedraw = false;
            invalidate();
        } else {
            // The computer moves only when humanCanPlay is false, nought is to move and the round
            // is not finished.
            if ( ! humanCanPlay) {
                if ( ! crossTurn ) {
                    if ( ! finished) {

                        try {
                            // Pauses 300 ms before the computer's move; because this runs while
                            // the view is drawing, the frame waits as well.
                            Thread.sleep(300);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        // For difficulty 10001 in mode 3, the first three marks of a round follow
                        // a fixed script, and the opponent chooses from then on.
                        if ( difficulty == 10001 && gameMode == 3 ) {
                            // fixed opening moves before falling back to the opponent
                            switch ( moveCount ) {
                                // No mark on the board yet: nought takes one of the four corners,
                                // each with chance 1 in 5, or the centre with the remaining 1 in
                                // 5.
                                case 0: {
                                    switch ( random.nextInt(5) ) {
                                        case 0: gameState.placeMark(Mark.NOUGHT, 0, 0); break;
                                        case 1: gameState.placeMark(Mark.NOUGHT, 0, 2); break;
                                        case 2: gameState.placeMark(Mark.NOUGHT, 2, 0); break;
                                        case 3: gameState.placeMark(Mark.NOUGHT, 2, 2); break;
                                        default: gameState.placeMark(Mark.NOUGHT, 1, 1); break;
                                    }
                                } break;

                                // One mark placed: if cross holds the centre, nought takes one of
                                // the four corners, each with chance 1 in 4; otherwise the
                                // opponent chooses.
                                case 1: {
                                    if ( gameState.getCell(1, 1).getMark() == Mark.CROSS ) {
                                        switch ( random.nextInt(4) ) {
                                            case 0: gameState.placeMark(Mark.NOUGHT, 0, 0); break;
                                            case 1: gameState.placeMark(Mark.NOUGHT, 0, 2); break;
                                            case 2: gameState.placeMark(Mark.NOUGHT, 2, 0); break;
                                            default: gameState.placeMark(Mark.NOUGHT, 2, 2); break;
                                        }
                                    } else {
                                        int move[] = opponent.chooseMove();
                                        gameState.placeMark(Mark.NOUGHT, move[0], move[1]);
                                    }
                                } break;

                                // Two marks placed with cross in the centre: nought takes the
                                // corner diagonally opposite its own corner, checking (0,0),
                                // (0,2), (2,0), (2,2) in that order; for example, a nought at
                                // (0,0) leads to (2,2).
                                case 2: {
                                    if ( gameState.getCell(1, 1).getMark() == Mark.CROSS ) {
                                        if ( gameState.getCell(0, 0).getMark() == Mark.NOUGHT ) {
                                            gameState.placeMark(Mark.NOUGHT, 2, 2);
                                        } else if ( gameState.getCell(0, 2).getMark() == Mark.NOUGHT ) {
                                            gameState.placeMark(Mark.NOUGHT, 2, 0);
                                        } else if ( gameState.getCell(2, 0).getMark() == Mark.NOUGHT ) {
                                            gameState.placeMark(Mark.NOUGHT, 0, 2);
                                        } else if ( gameState.getCell(2, 2).getMark() == Mark.NOUGHT ) {
                                            gameState.placeMark(Mark.NOUGHT, 0, 0);
                                        }
                                    } else {
                                        int move[] = opponent.chooseMove();
                                        gameState.placeMark(Mark.NOUGHT, move[0], move[1]);
                                    }
                                } break;

                                default: {
                                    int move[] = opponent.chooseMove();
                                    gameState.placeMark(Mark.NOUGHT, move[0], move[1]);
                                } break;
                            }

                            // Flips the turn once, after whichever scripted branch ran.
                            crossTurn = !crossTurn;

                        } else {
                            // Outside the script, the computer moves only in single-device play,
                            // and only when startGame has built an opponent.
                            if ( ! multiplayer) {
                                if ( opponent != null ) {
                                    if ( gameState != null ) {
                                        int move[] = opponent.chooseMove();
                                        gameState.placeMark(Mark.NOUGHT, move[0], move[1]);
                                        crossTurn = !crossTurn;
                                    }
                                }
                            }
                        }

                        // Counted here so that the scripted opening sees the right number on its
                        // next turn.
                        moveCount++;

                        // endRound sets finished, which stops both further computer moves and
                        // touch input.
                        if ( gameState.isOver() ) {
                            endRound();
                        }
                    }
                }
            }

            // The texts are refreshed on every frame that is not a redraw pass, so a computer move
            // is reflected at once.
            updateSummary();
            updateStatusLabel();
        }

        canvas.drawColor(Color.WHITE);

        // Flat layout: cell (col,row) is a cellSize square at (col*cellSize, row*cellSize); with
        // cellSize 333, column 2 and row 1 cover x 666..999 and y 333..666. Each cell is drawn as
        // fill, then outline, then mark.
        if ( ! board.isCompact()) {
            for(drawRow = 0; drawRow < gameState.getRows(); drawRow++) {
                for(drawCol = 0; drawCol < gameState.getCols(); drawCol++) {
                    // Cells are addressed column first, the same order makeMove and placeNought
                    // use.
                    currentCell = gameState.getCell(drawCol, drawRow);

                    // draw cell
                    if ( currentCell.isWinning() ) {
                        // A winning cell is tinted with the colour of the side whose winner mark
                        // it holds.
                        canvas.drawRect(
                                drawCol * cellSize,
                                drawRow * cellSize,
                                drawCol * cellSize + cellSize,
                                drawRow * cellSize + cellSize,
                                (currentCell.getMark() == Mark.CROSS_WINNER) ? paintPlayerWin : paintOpponentWin);
                    } else if ( currentCell.isHighlighted() ) {
                        canvas.drawRect(
                                drawCol * cellSize,
                                drawRow * cellSize,
                                drawCol * cellSize + cellSize,
                                drawRow * cellSize + cellSize,
                                paintSelectedCell);
                    }

                    // draw grid
                    canvas.drawRect(
                            drawCol * cellSize,
                            drawRow * cellSize,
                            drawCol * cellSize + cellSize,
                            drawRow * cellSize + cellSize,
                            paintGridLines);

                    // draw mark
                    if ( currentCell.isOccupied() ) {
                        if ( currentCell.getMark() == Mark.CROSS || currentCell.getMark() == Mark.CROSS_WINNER ) {
                            // A cross is two diagonals running corner to corner, each end pulled
                            // in by markInset.
                            canvas.drawLine(
                                    drawCol * cellSize + markInset,
                                    drawRow * cellSize + markInset,
                                    drawCol * cellSize + cellSize - markInset,
                                    drawRow * cellSize + cellSize - markInset,
                                    paintSelection);
                            canvas.drawLine(
                                    drawCol * cellSize + cellSize - markInset,
                                    drawRow * cellSize + markInset,
                                    drawCol * cellSize + markInset,
                                    drawRow * cellSize + cellSize - markInset,
                                    paintSelection);
                        } else if ( currentCell.getMark() == Mark.NOUGHT || currentCell.getMark() == Mark.NOUGHT_WINNER ) {
                            // The circle's radius is half a cell minus markInset: 166.5 - 41.625
                            // for a 333 cell.
                            canvas.drawCircle(
                                    drawCol * cellSize + cellSize / 2,
                                    drawRow * cellSize + cellSize / 2,
                                    cellSize / 2 - markInset,
                                    paintOpponentMark);
                        }
                    }
                }
            }

        } else {
            // three slanted 3x3 layers stacked vertically
            canvas.drawLine(gridLeft + gapWidth*3, gridTop, gridLeft + gapWidth*3, gridTop + cellHeight*6 + gapHeight*2, paintBackground);

            // Each layer starts cellHeight*3 + gapHeight below the previous one, matching the row
            // bands that locateTouch tests.
            drawGrid(canvas, gridLeft, gridTop, cellWidth, cellHeight, gapWidth );
            drawGrid(canvas, gridLeft, gridTop + cellHeight*3 + gapHeight, cellWidth, cellHeight, gapWidth);
            drawGrid(canvas, gridLeft, gridTop + cellHeight*6 + gapHeight*2, cellWidth, cellHeight, gapWidth );

            // Only occupied cells are drawn. The board's rows are passed to drawMark in groups of
            // getCols() rows per layer, so a 9-row, 3-column board gives three layers.
            for(drawRow = 0; drawRow < gameState.getRows(); drawRow++) {
                for(drawCol = 0; drawCol < gameState.getCols(); drawCol++) {
                    currentCell = gameState.getCell(drawCol, drawRow);

                    if ( currentCell.isOccupied() ) {
                        drawMark( canvas, currentCell.getMark(), drawRow, drawCol, gridLeft, gridTop, cellWidth, cellHeight, gapWidth, gapHeight, strokeGap, gameState.getCols());
                    }
                }
            }

            // draw outer bounds
            canvas.drawLine(gridLeft, gridTop + cellHeight*3, gridLeft, gridTop + cellHeight*9 + gapHeight*2, paintGridLines);
            // Together with the line above, these are the right front edge and the rightmost back
            // edge shifted by gapWidth*3, closing the outline of the stack.
            canvas.drawLine(gridLeft + cellWidth*3, gridTop + cellHeight*3, gridLeft + cellWidth*3, gridTop + cellHeight*9 + gapHeight*2, paintGridLines);
            canvas.drawLine(gridLeft + cellWidth*3 + gapWidth*3, gridTop, gridLeft + cellWidth*3 + gapWidth*3, gridTop + cellHeight*6 + gapHeight*2, paintGridLines);
        }
    }

    /**
     * Always returns true, consuming ACTION_DOWN so the rest of the gesture is delivered here.
     * Down records the pressed cell, move tracks the hover cell, and up or cancel decides whether
     * a move is made.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if ( finished ) {
            return true;
        }

        // Only pointer 0 sets the coordinates; any further fingers are ignored.
        for(pointerIndex=0; pointerIndex<event.getPointerCount(); pointerIndex++) {
            if ( pointerIndex == 0 ) {
                touchX = (int)event.getX(pointerIndex);
                touchY = (int)event.getY(pointerIndex);
            }
        }

        // Masking removes the pointer index bits, so secondary-pointer actions fall to none of
        // these cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                locateTouch();
                pressedRow = touchRow;
                pressedCol = touchCol;
                hoverRow = pressedRow;
                hoverCol = pressedCol;
                invalidate();
            } break;

            case MotionEvent.ACTION_MOVE: {
                locateTouch();
                hoverRow = touchRow;
                hoverCol = touchCol;
                invalidate();
            } break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // A tap counts only when it ends on the cell it started on. A cancelled gesture
                // places no mark.
                if ( (event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP && pressedCol == hoverCol && pressedRow == hoverRow ) {
                    // Rejects -1, which locateTouch produces for gaps between compact layers.
                    if ( hoverRow >= 0 && hoverCol >= 0 ) {
                        makeMove( pressedCol, pressedRow );
                    }
                }

                // Clears the gesture state, so the next gesture starts without a pressed or hover
                // cell.
                hoverRow = -1;
                hoverCol = -1;
                pressedRow = -1;
                pressedCol = -1;
                invalidate();
            } break;
        }

        return true;
    }

    /**
     * Call once per round after setup; it replaces the GameState, rebuilds the opponent for modes
     * 1 to 3 and recomputes all geometry from viewSize.
     */
    public void startGame(Board gameBoard, int selection) {
        // alternate which side starts each round
        if ( multiplayer ) {
            turnFlag = flagIa;
            flagIa = !turnFlag;
        }

        // Example trace: offline with turnFlag initially true, round 1 gives crossTurn true and
        // leaves turnFlag false, so round 2 opens with nought.
        crossTurn = turnFlag;
        turnFlag = !crossTurn;

        // The board is assigned to the field inside this expression, so board and the state's
        // board are the same object from here on.
        gameState = new GameState(
                board = gameBoard, crossTurn ? Mark.CROSS : Mark.NOUGHT);

        targetText = String.format(""+getResources().getText(R.string.ttt_target),
                board.getTarget());

        // Modes other than 1, 2 and 3 leave opponent as it was, which is null until one of those
        // modes has run.
        switch (gameMode) {
            case 1: {
                opponent = new EasyOpponent(gameState.getBoard());
            } break;

            case 2: {
                opponent = new MediumOpponent(gameState.getBoard());
            } break;

            case 3: {
                opponent = new HardOpponent(gameState.getBoard());
            } break;
        }

        // The computer opponent always plays nought; the human side is cross.
        if ( opponent != null ) {
            opponent.setSide(Mark.NOUGHT);
        }

        // cellSize is computed with integer division before it widens to float, so viewSize 1000
        // on a 3x3 board gives 333, not 333.33.
        cellSize = viewSize / Math.max(gameState.getCols(), gameState.getRows());
        markInset = cellSize / 8.0f;
        cellWidth = viewSize/6;
        cellHeight = viewSize/14;
        gapWidth = viewSize/12;
        // With viewSize 1000: cellWidth 166, cellHeight 71, gapWidth 83, gapHeight (498-426)/2=36,
        // strokeGap 16, gridLeft (1000-498-249)/2=126, gridTop (1000-639-72)/2=144, which centres
        // the stack.
        gapHeight = (cellWidth*3 - cellHeight*6)/2;
        strokeGap = gapWidth/5;
        gridLeft = (viewSize - cellWidth*3 - gapWidth*3)/2;
        gridTop = (viewSize - cellHeight*9 - gapHeight*2)/2;

        // Mark strokes scale with the cell: 333/15 gives about 22.2 px, and the text size is
        // 166.5.
        paintSelection.setStrokeWidth(cellSize / 15.0f);
        paintOpponentMark.setStrokeWidth(cellSize / 15.0f);
        paintText.setTextSize(cellSize / 2.0f);

        Rect bounds = new Rect();
        // Only the first four characters of the sample string are measured, end index 4 being
        // exclusive; textHeight is the height of their bounds.
        paintText.getTextBounds("ABCDE", 0, 4, bounds);

        textHeight = Math.abs(bounds.top - bounds.bottom);

        // Per-round state is cleared here, but the tallies and winStreak carry over to the next
        // round.
        finished = false;
        pendingMove = false;
        started = false;
        moveCount = 0;
        playerScore = 0;
        opponentScore = 0;

        // When AppConfig.randomizeCounts is set, each tally is replaced by a value from 0 to 4.
        if (AppConfig.randomizeCounts) {
            Random countRandom = new Random();
            crossWins = countRandom.nextInt(5);
            noughtWins = countRandom.nextInt(5);
            drawCount = countRandom.nextInt(5);
        }
    }

    /**
     * Static, so it counts rounds across every instance for the life of the process; endRound sets
     * SetupFlag from the fourth round on.
     */
    private static int gamesPlayed = 0;

    /**
     * Changes only the flag: it blocks or unblocks touches and the computer's move without
     * touching tallies or the result card.
     */
    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setLastFromPack(boolean lastFromPack) {
        this.lastFromPack = lastFromPack;
    }

    /**
     * Ignores a column or row out of range and an occupied cell. Whose turn it is comes from
     * gameState.currentTurn(), not crossTurn.
     */
    public void makeMove(int activeCol, int activeRow) {
        try {
            if ( gameState != null && (activeCol >= 0 && activeCol < gameState.getCols()) && (activeRow >= 0 && activeRow < gameState.getRows()) ) {
                if ( gameState.getCell(activeCol, activeRow).getMark() != Mark.EMPTY ) {
                    return;
                }

                // Cross can always be placed by touch; in multiplayer the move is also sent to the
                // other side.
                if ( gameState.currentTurn() == Mark.CROSS ) {
                    gameState.placeMark(Mark.CROSS, activeCol, activeRow);
                    moveCount++;
                    crossTurn = !crossTurn ;
                    // Makes the next onDraw only show this mark, before any computer reply is
                    // attempted.
                    needsRedraw = true;
                    updateStatusLabel();
                    updateSummary();

                    if ( multiplayer ) {
                        // For example, column 2 and row 0 send "PL#2#0".
                        achievementTracker.sendMessage("PL#" + activeCol + "#" + activeRow);
                    }
                } else {
                    // A touch places a nought only in local two-player play; in multiplayer and
                    // against the computer a touch on nought's turn does nothing.
                    if ( humanCanPlay == true && ! multiplayer ) {
                        gameState.placeMark(Mark.NOUGHT, activeCol, activeRow);

                        moveCount++;
                        crossTurn = !crossTurn;
                        needsRedraw = true;

                        updateStatusLabel();
                        updateSummary();
                    }
                }

                updateStatusLabel();
                updateSummary();

                gameState.getBoard().setStartingMark(Mark.CROSS);
                gameState.getBoard().setStartingMark(Mark.NOUGHT);

                if ( gameState.isOver() ) {
                    endRound();
                }
            }

        } catch (Exception ex) {
        }
    }

    /**
     * Places a NOUGHT without consulting currentTurn, then does the same bookkeeping as makeMove.
     * The column and row index the cell array directly, so callers must pass values inside the
     * board.
     */
    public void placeNought(int activeCol, int activeRow) {
        if ( gameState == null ) {
            return;
        }

        if ( gameState.getBoard() == null ) {
            return;
        }

        // The cell array is indexed column first, like getCell; an occupied cell is only logged,
        // and no mark or turn change follows.
        if ( gameState.getBoard().getCells()[activeCol][activeRow].getMark() != Mark.EMPTY ) {
            DebugLog.logMultiplayer("ERROR!");
        } else {
            gameState.placeMark(Mark.NOUGHT, activeCol, activeRow);

            moveCount++;

            updateStatusLabel();
            updateSummary();

            crossTurn = !crossTurn;
            needsRedraw = true;
            gameState.getBoard().setStartingMark(Mark.CROSS);
            gameState.getBoard().setStartingMark(Mark.NOUGHT);

            // Requests a frame itself, because this path does not pass through onTouch's
            // invalidate.
            invalidate();

            if ( gameState.isOver() ) {
                endRound();
            }
        }
    }

    /**
     * Closes a round: it counts it, updates tallies, streak and achievements, shows the result
     * card, gives a multiplayer toast and finally sets finished.
     */
    private void endRound() {
        gamesPlayed++;

        // gamesPlayed is already incremented, so the first call to set the flag is the fourth
        // round.
        if (gamesPlayed > 3) {
            SetupFlag.getInstance().setFlag();
        }

        switch ( gameState.outcome() ) {
            case CROSS_WON: {
                crossWins++;
                winStreak++;
            } break;

            case NOUGHT_WON: {
                noughtWins++;
                winStreak = 0;
            } break;

            // Trace for mode 3: win, draw, win gives a streak of 3; the same sequence in mode 1
            // gives 1.
            case DRAW: {
                drawCount++;
                switch (gameMode) {
                    case 3: {
                        winStreak++;
                    } break;

                    case 1: {
                        winStreak = 0;
                    } break;
                }
            } break;

            default:
                break;
        }

        switch (gameMode) {
            case 3: {
                // Equality means an unlock fires only on the round the streak reaches exactly 10,
                // not again at 11 or later unless it resets and climbs back.
                if (winStreak == 10) {
                    Analytics.getInstance().trackEvent("TTT_ACHIEVEMENT_HARD");
                    achievementTracker.unlockAchievement(StringLookup.getString(303));

                }
            } break;

            case 2: {
                if (winStreak == 10) {
                    Analytics.getInstance().trackEvent("TTT_ACHIEVEMENT_MEDIUM");
                    achievementTracker.unlockAchievement(StringLookup.getString(302));
                }
            } break;

            case 1: {
                if (winStreak == 10) {
                    Analytics.getInstance().trackEvent("TTT_ACHIEVEMENT_EASY");
                    achievementTracker.unlockAchievement(StringLookup.getString(301));
                }
            } break;
        }

        // Every finished round adds 1 to this counted achievement when a tracker was supplied.
        if (achievementTracker != null) {
            Analytics.getInstance().trackEvent("TTT_ACHIEVEMENT_COUNT_100");
            achievementTracker.incrementAchievement(StringLookup.getString(305), 1);
        }

        // After this, updateStatusLabel keeps the label hidden, because it mirrors the card's
        // visibility.
        resultCard.setVisibility(View.VISIBLE);
        statusLabel.setVisibility(View.INVISIBLE);

        if ( multiplayer ) {
            Analytics.getInstance().trackEvent("TTT_ACHIEVEMENT_MULTIPLAYER");
            achievementTracker.unlockAchievement(StringLookup.getString(304));
            // Scores are 0 or 1 taken from the outcome: a cross win gives 1 to 0, a nought win 0
            // to 1, and a draw 0 to 0.
            playerScore = getPlayerScore();
            opponentScore = getOpponentScore();
            DebugLog.logMultiplayer(
                    "FINISHED: playerScore=" + playerScore + ", opponentScore=" + opponentScore);

            // A draw leaves both scores at 0, so no toast is shown for it.
            if (playerScore != 0 || opponentScore != 0) {
                if (playerScore > opponentScore) {
                    ToastHelper.show(getContext(), "" + resources.getText(R.string.multiplayer_win), Toast.LENGTH_SHORT, typeface);

                } else if (playerScore < opponentScore) {
                    ToastHelper.show(getContext(), "" + resources.getText(R.string.multiplayer_lost), Toast.LENGTH_SHORT, typeface);

                } else if (playerScore == opponentScore) {
                    ToastHelper.show(getContext(), "" + resources.getText(R.string.multiplayer_tie), Toast.LENGTH_SHORT, typeface);
                }
            }
        }

        // Set before the refresh, so updateSummary replaces the title with the win or draw text.
        finished = true;
        updateSummary();
        updateStatusLabel();
    }

    /**
     * Chooses the turn text from crossTurn, so it follows the view's own flag rather than
     * gameState.currentTurn(); requires setup to have run.
     */
    private void updateStatusLabel() {
        if ( multiplayer ) {
            if ( this.crossTurn ) {
                this.statusLabel.setText(turnTextCross);
            } else {
                this.statusLabel.setText(turnTextNought);
            }
        } else {
            this.statusLabel.setText(""+((this.crossTurn) ?
                    turnTextCross : turnTextNought));
        }
        
        // Hides the label whenever the result card is visible, and shows it otherwise.
        this.statusLabel.setVisibility(resultCard.getVisibility() == View.VISIBLE ?
                View.INVISIBLE : View.VISIBLE);
    }

    private void updateSummary() {
        // The arguments are cross wins, draws and nought wins; the format string decides how they
        // are laid out.
        appActivity.setSubtitle(
                String.format(summaryFormat,
                        this.crossWins, this.drawCount, this.noughtWins));

        // With the computer playing nought offline, the title is a single space; otherwise it
        // shows the target text until the round ends.
        if ( ! humanCanPlay && !multiplayer ) {
            appActivity.setTitle( " ");
        } else {
            appActivity.setTitle( targetText );
        }

        // Once finished, the outcome text overrides the title set just above.
        if ( finished ) {
            switch (gameState.outcome()) {
                case CROSS_WON: {
                    appActivity.setTitle( winTextCross );
                } break;

                case NOUGHT_WON: {
                    appActivity.setTitle( winTextNought );
                } break;

                case DRAW: {
                    appActivity.setTitle( drawText );
                } break;

                default:
                    break;
            }
        }
    }

    /**
     * Maps touchX and touchY to touchRow and touchCol; does nothing before startGame has set a
     * board.
     */
    private void locateTouch() {
        if ( board == null ) {
            return;
        }

        if ( ! board.isCompact()) {
            // Flat layout: floor division clamped to the last index; with cellSize 333, a touch at
            // (700, 100) gives column 2 and row 0, and x 999.5 would give 3, clamped to 2.
            touchRow = (int)Math.min(Math.floor(touchY / cellSize), gameState.getRows() - 1);
            touchCol = (int)Math.min(Math.floor(touchX / cellSize), gameState.getCols() - 1);

        } else {
            // Touches in the top or bottom margin leave touchRow and touchCol unchanged. Inside
            // the band, the strict comparisons mean a point on a boundary or in a gap between
            // layers sets both to -1, meaning no cell.
            if ( !(touchY < gridTop) && !((viewSizeCopy - touchY) < gridTop) ) {
                // With gridTop 144, cellHeight 71 and gapHeight 36: row 0 is y 144..215, row 2
                // ends at 357, row 3 starts at 393, and y 370 falls in the gap and gives -1.
                if ( touchY > gridTop + cellHeight*0 && touchY < gridTop + cellHeight*1 ) {
                    touchRow = 0;
                } else if ( touchY > gridTop + cellHeight*1 && touchY < gridTop + cellHeight*2 ) {
                    touchRow = 1;
                } else if ( touchY > gridTop + cellHeight*2 && touchY < gridTop + cellHeight*3 ) {
                    touchRow = 2;
                } else if ( touchY > gridTop + cellHeight*3 + gapHeight*1 && touchY < gridTop + cellHeight*4 + gapHeight *1 ) {
                    touchRow = 3;
                } else if ( touchY > gridTop + cellHeight*4 + gapHeight*1 && touchY < gridTop + cellHeight*5 + gapHeight *1 ) {
                    touchRow = 4;
                } else if ( touchY > gridTop + cellHeight*5 + gapHeight*1 && touchY < gridTop + cellHeight*6 + gapHeight *1 ) {
                    touchRow = 5;
                } else if ( touchY > gridTop + cellHeight*6 + gapHeight*2 && touchY < gridTop + cellHeight*7 + gapHeight *2 ) {
                    touchRow = 6;
                } else if ( touchY > gridTop + cellHeight*7 + gapHeight*2 && touchY < gridTop + cellHeight*8 + gapHeight *2 ) {
                    touchRow = 7;
                } else if ( touchY > gridTop + cellHeight*8 + gapHeight*2 && touchY < gridTop + cellHeight*9 + gapHeight*2 ) {
                    touchRow = 8;
                } else {
                    touchRow = -1;
                    touchCol = -1;
                }

                // rows lower in a layer are shifted further right by the slant
                switch (touchRow) {
                    // Column bands follow the slant: the bottom row of each layer (2, 5, 8) starts
                    // at gridLeft, and each row above starts one gapWidth further right, the same
                    // shift drawGrid and drawMark use.
                    case 2:
                    case 5:
                    case 8: {
                        // These bands overlap by gapWidth, and the first test that matches wins;
                        // with gridLeft 126, cellWidth 166 and gapWidth 83, x 300 lies in both
                        // 126..375 and 292..541 and gives column 0.
                        if ( touchX > gridLeft + gapWidth*0 + cellWidth*0 && touchX < gridLeft + gapWidth*1 + cellWidth*1 ) {
                            touchCol = 0;
                        } else if ( touchX > gridLeft + gapWidth*0 + cellWidth*1 && touchX < gridLeft + gapWidth*1 + cellWidth*2 ) {
                            touchCol = 1;
                        } else if ( touchX > gridLeft + gapWidth*0 + cellWidth*2 && touchX < gridLeft + gapWidth*1 + cellWidth*3 ) {
                            touchCol = 2;
                        }
                    } break;

                    case 1:
                    case 4:
                    case 7: {
                        // All three tests share the same lower bound, so in effect column 1 starts
                        // where column 0's upper bound ends, and column 2 where column 1's ends.
                        if ( touchX > gridLeft + gapWidth*1 + cellWidth*0 && touchX < gridLeft + gapWidth*2 + cellWidth*1 ) {
                            touchCol = 0;
                        } else if ( touchX > gridLeft + gapWidth*1 + cellWidth*0 && touchX < gridLeft + gapWidth*2 + cellWidth*2 ) {
                            touchCol = 1;
                        } else if ( touchX > gridLeft + gapWidth*1 + cellWidth*0 && touchX < gridLeft + gapWidth*2 + cellWidth*3 ) {
                            touchCol = 2;
                        }
                    } break;

                    case 0:
                    case 3:
                    case 6: {
                        // The top row of each layer is shifted by two gapWidths, and its tests use
                        // the same shared lower bound as the middle row.
                        if ( touchX > gridLeft + gapWidth*2 + cellWidth*0 && touchX < gridLeft + gapWidth*3 + cellWidth*1 ) {
                            touchCol = 0;
                        } else if ( touchX > gridLeft + gapWidth*2 + cellWidth*0 && touchX < gridLeft + gapWidth*3 + cellWidth*2 ) {
                            touchCol = 1;
                        } else if ( touchX > gridLeft + gapWidth*2 + cellWidth*0 && touchX < gridLeft + gapWidth*3 + cellWidth*3 ) {
                            touchCol = 2;
                        }
                    } break;
                }
            }
        }
    }

    /**
     * Draws one layer as a parallelogram; the parameters shadow the fields so each call can pass
     * its own layer top.
     */
    private void drawGrid(Canvas canvas, int gridLeft, int gridTop, int cellWidth, int cellHeight, int gapWidth) {
        // slanted lines
        canvas.drawLine(gridLeft + cellWidth*0, gridTop + cellHeight*3, gridLeft + cellWidth*0 + gapWidth*3, gridTop, paintGridLines);
        canvas.drawLine(gridLeft + cellWidth*1, gridTop + cellHeight*3, gridLeft + cellWidth*1 + gapWidth*3, gridTop, paintGridLines);
        canvas.drawLine(gridLeft + cellWidth*2, gridTop + cellHeight*3, gridLeft + cellWidth*2 + gapWidth*3, gridTop, paintGridLines);
        canvas.drawLine(gridLeft + cellWidth*3, gridTop + cellHeight*3, gridLeft + cellWidth*3 + gapWidth*3, gridTop, paintGridLines);

        // horizontal in order
        canvas.drawLine(gridLeft + gapWidth*0, gridTop + cellHeight*3, gridLeft + gapWidth*0 + cellWidth*3, gridTop + cellHeight*3, paintGridLines);
        // Each row boundary moving upward is shifted right by one more gapWidth: the bottom edge
        // starts at gridLeft, the top edge at gridLeft + gapWidth*3.
        canvas.drawLine(gridLeft + gapWidth*1, gridTop + cellHeight*2, gridLeft + gapWidth*1 + cellWidth*3, gridTop + cellHeight*2, paintGridLines);
        canvas.drawLine(gridLeft + gapWidth*2, gridTop + cellHeight*1, gridLeft + gapWidth*2 + cellWidth*3, gridTop + cellHeight*1, paintGridLines);
        canvas.drawLine(gridLeft + gapWidth*3, gridTop + cellHeight*0, gridLeft + gapWidth*3 + cellWidth*3, gridTop + cellHeight*0, paintGridLines);
    }

    /**
     * Computes the cell's parallelogram. row/gridCols is the layer, which adds that many
     * gapHeights; row%gridCols is the row within the layer, which sets the slant shift. For
     * example, row 4 with gridCols 3 is layer 1, inner row 1, and with the startGame numbers its
     * bottom-left corner is (209, 535) and its top-left is (292, 464).
     */
    private void drawMark( Canvas canvas, Mark mark, int row, int col, int gridLeft, int gridTop, int cellWidth, int cellHeight, int gapWidth, int gapHeight, int strokeGap, int gridCols ) {
        // Winner marks first fill the cell with the winning side's tint, so the mark drawn after
        // it stays on top.
        if ( mark == Mark.CROSS_WINNER || mark == Mark.NOUGHT_WINNER ) {
            Path path = new Path();
            path.moveTo( gridLeft + (cellWidth*col) + ((2 - row%gridCols)*gapWidth), gridTop + ((row+1)*cellHeight) + (row/gridCols*gapHeight) );
            path.lineTo( gridLeft + (cellWidth*col) + ((3 - row%gridCols)*gapWidth), gridTop + (row*cellHeight) + (row/gridCols*gapHeight) );
            path.lineTo( gridLeft + (cellWidth+cellWidth*col) + ((3 - row%gridCols)*gapWidth), gridTop + (row*cellHeight) + (row/gridCols*gapHeight) );
            path.lineTo( gridLeft - gapWidth + (cellWidth+cellWidth*col) + ((3 - row%gridCols)*gapWidth), gridTop + ((row+1)*cellHeight) + (row/gridCols*gapHeight) );
            path.close();
            canvas.drawPath(path, (mark == Mark.CROSS_WINNER) ?
                    paintPlayerWin : paintOpponentWin);
        }

        // The cross's two strokes join opposite corners of the slanted cell, each end pulled
        // inward by multiples of strokeGap.
        if ( mark == Mark.CROSS || mark == Mark.CROSS_WINNER ) {
            canvas.drawLine(gridLeft + (strokeGap*3) + (cellWidth*col) + (gapWidth*(2 - row%gridCols)), -strokeGap + gridTop + ((row+1)*cellHeight) + (row/gridCols*gapHeight), -strokeGap*3 + gridLeft + (cellWidth+cellWidth*col) + ((3 - row%gridCols)*gapWidth), strokeGap + gridTop + (row*cellHeight) + (row/gridCols*gapHeight), paintSelection);
            canvas.drawLine(gridLeft + strokeGap + (cellWidth*col) + ((3 - row%gridCols)*gapWidth), strokeGap + gridTop + (row*cellHeight) + (row/gridCols*gapHeight), -strokeGap + gridLeft + (cellWidth+cellWidth*col) + ((2 - row%gridCols)*gapWidth), -strokeGap + gridTop + ((row+1)*cellHeight) + (row/gridCols*gapHeight), paintSelection);
        } else if ( mark == Mark.NOUGHT || mark == Mark.NOUGHT_WINNER ) {
            // The oval's box spans from the top-left corner's x minus strokeGap to the
            // bottom-right corner's x plus strokeGap, inset vertically by strokeGap; for row 4,
            // column 0 this is x 276..391 and y 480..519.
            RectF rect = new RectF(gapWidth-strokeGap + (gridLeft) + (cellWidth*col) + (gapWidth*(2 - row%gridCols)), strokeGap + (gridTop) + (row*cellHeight) + (row/gridCols*gapHeight), (strokeGap - gapWidth + gridLeft + (cellWidth+cellWidth*col)) + (3 - row%gridCols)*gapWidth, (-strokeGap + gridTop + (row+1)*cellHeight) + (row/gridCols*gapHeight));
            canvas.drawOval(rect, paintOpponentMark);
        }
    }
}
