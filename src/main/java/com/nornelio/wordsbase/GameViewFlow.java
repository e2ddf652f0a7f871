/*
 * Renders and runs a path-drawing puzzle: pairs of fixed letter tiles on a square grid are joined
 * by paths the player drags across cells, and a tray of the distinct letters sits above the grid.
 * Setup runs setBoard, then configure, then loadBoard, which splits the board data into a layout
 * half and a solution half, builds the Tile grid and restores saved paths. Touch events flow
 * through pressTile, dragTo and releaseTile, which edit each Tile's back and forward links and
 * item letter, and onDraw paints the tray, fills, connectors and score from that state. isSolved,
 * run on each full draw, recounts correct cells, writes progress back into the Board and sends
 * changed connections to the other player, while applyOpponentConnections takes in the opponent's
 * letters. Hints, achievements and scores go through setBoardHint, onPuzzleFinished and
 * reportProgress.
 */
package com.nornelio.wordsbase;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.nornelio.wordsbase.app.GameSettings;
import com.nornelio.wordsbase.common.AppConfig;
import com.nornelio.wordsbase.common.DebugLog;
import com.nornelio.wordsbase.common.BaseFragment.ActivityCallbacks;
import com.nornelio.wordsbase.grid.Board;
import com.nornelio.wordsbase.grid.StringLookup;
import com.nornelio.wordsbase.storage.Settings;
import com.nornelio.wordsbase.ui.Analytics;
import com.nornelio.wordsbase.ui.SetupFlag;
import com.nornelio.wordsbase.ui.ToolbarViews;
import com.nornelio.wordsbase.view.ToastHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A custom View that is also its own touch listener and owns a grid of Tile objects indexed
 * tiles[x][y], with x running across and y down. Each Tile's col holds y and its row holds x, as
 * loadBoard builds them, which is why the direction helpers and the saved link indices swap the
 * two. Letters are single-character codes, '0' to '9' then 'a' onward, and the empty string means
 * no letter.
 */
@SuppressLint("ClickableViewAccessibility")
public class GameViewFlow extends View implements View.OnTouchListener {
    private int cellWidth = 0;
    private int cellHeight = 0;
    private int itemCellSize = 0;
    private int boardLeft = 0;
    private int boardTop = 0;
    private int trayLeft = 0;
    private int trayTop = 0;
    private int pointerIndex = 0;
    /**
     * Number of tray lines stacked down the space above the board, chosen in onDraw from the share
     * of free height and from letterCount; trayRows holds the count of tiles across each line.
     */
    private int columnsPerTray = 0;
    /**
     * Static, so it is shared by every instance of this view; onDraw draws nothing until loadBoard
     * or markReady sets it.
     */
    private static boolean initialized;
    private boolean darkTheme = false;
    /**
     * When false, letters are hidden: unconnected tray tiles get a faint fill instead, and
     * revealed hint cells show '?'.
     */
    private boolean showLetters = true;
    /**
     * Enables the finger circle in onDraw and a redraw on every move event.
     */
    private boolean showPointer = true;

    private Vibrator vibrator = null;
    private ActivityCallbacks listener = null;
    /**
     * Grid cell under the finger at the press and at the latest move, found by flooring the offset
     * from the board origin over the cell size; -1 while no touch is active.
     */
    private int downCol = 0;
    private int downRow = 0;
    private int touchCol = -1;
    private int touchRow = -1;
    private int viewWidth = 1;
    /**
     * Static like initialized, so a board loaded in one instance sets the size every instance
     * sees; loadBoard makes both equal to Board.getSize, so the grid is square after a load.
     */
    private static int boardWidth = 9;
    private static int boardHeight = 9;
    private Board board = null;
    /**
     * Set when a board loads already solved or after onPuzzleFinished has run once, so
     * achievements are handed out at most once per load.
     */
    private boolean solved = false;
    /**
     * Set by setBoardHint stages 0, 1 and 3 and cleared by loadBoard; while it is set,
     * onPuzzleFinished grants no achievements.
     */
    private boolean hinted = false;
    /**
     * True while a stroke is being drawn; pressTile sets it on a fixed tile or a path cell, and
     * vibrateTap and vibrateSuccess clear it, so a rejected step, leaving the board or finishing a
     * path all end the stroke until the next press.
     */
    private boolean pressed = false;
    private CardView resultCard = null;
    private boolean multiplayer = false;

    private Tile[][] tiles = null;
    /**
     * currentTile is the cell under the finger, startTile the tile where the path being drawn
     * begins, and previousTile the last cell taken; dragTo compares current with previous to
     * detect steps, jumps and diagonals.
     */
    private Tile currentTile = null;
    private Tile startTile = null;
    private Tile previousTile = null;
    /**
     * One fixed tile per distinct letter, in FlowComparator order; that order sets the tray
     * positions and decides which letter a stage 1 hint reveals first.
     */
    private ArrayList<Tile> uniqueTiles = new ArrayList<>();
    /**
     * Rebuilt by each isSolved call with the letters whose fixed ends both carry the letter as
     * their item.
     */
    private ArrayList<String> correctLetters = new ArrayList<>();
    /**
     * Letters already revealed by hint stage 1; hasHintAvailable and the next stage 1 hint pass
     * over them.
     */
    private ArrayList<String> hintedLetters = new ArrayList<>();
    /**
     * Letters the opponent holds, set by applyOpponentConnections; they are drawn in neutral
     * colours, left out of the player's score and counted for the opponent.
     */
    private ArrayList<String> opponentLetters = new ArrayList<>();
    private boolean moved = false;
    private int letterCount = 0;
    private Toolbar toolbar = null;
    private boolean hasErrors = false;

    private Paint tileFramePaint = null;
    private Paint tileStrokePaint = null;
    private Paint tileTextPaint = null;
    private Paint connectorPaint = null;
    private Paint letterPaint = null;
    private Paint pointerPaint = null;
    private Paint scorePaint = null;
    private Paint cellFillPaint = null;
    private Paint bitmapPaint = null;
    private Paint gridPaint = null;
    private Paint filterPaint = null;
    private Paint fixedTextPaint = null;
    private Paint shadowPaint = null;
    private Paint crossPaint = null;

    /**
     * Puzzles finished without hints since the last reportProgress, which submits the count and
     * resets it to 0.
     */
    private int completedPuzzles = 0;
    /**
     * Set by onDraw once isSolved turns true; it blocks touches in onTouch and, in multiplayer,
     * replaces the tray with the score and reveals unclaimed cells.
     */
    private boolean finished = false;

    /**
     * Layout half and solution half of Board.getData, one character per cell in row-major order at
     * index y * boardWidth + x; a '.' in the layout marks a cell with no fixed letter.
     */
    private String boardString = "";
    private String solutionString = "";
    private int[] letterCounts = null;
    private float textSize = 16;
    private int halfCell = 0;

    private int pendingRow = -1;
    private int pendingCol = -1;
    private int pendingIndex = -1;
    /**
     * Zero means the tray layout must be worked out again on the next draw; loadBoard and
     * onSizeChanged zero it.
     */
    private int measuredHeight = 0;
    private boolean pendingLayout = false;

    private int extraCount = 0;
    private int solveAttempts = 0;
    /**
     * The player's connected letters as last computed by isSolved and as last sent; a message goes
     * out only when the two differ, and loadBoard empties lastSentConnections, so the first
     * isSolved after a load always sends.
     */
    private String correctConnections = "";
    private String lastSentConnections = "";

    /**
     * Tray tile width and height, and the step between tiles; the step equals the size, so tiles
     * and gaps of the same size alternate.
     */
    private int fixedSizeX = 0;
    private int fixedSizeY = 0;
    private int cellStepX = 0;
    private int cellStepY = 0;

    /**
     * Tray tiles per line across the width; onDraw wraps to the next line after this many.
     */
    private int trayRows = 0;

    private int downTrayRow = 0;
    private int downTrayCol = 0;
    private int trayRow = -1;
    private int trayCol = -1;

    /**
     * Slot of the tray tile being drawn, across and down; reset at the start of each draw.
     */
    private int trayColumnIndex = 0;
    private int trayRowIndex = 0;

    /**
     * Last position of the first pointer, truncated to whole pixels; the finger circle is drawn
     * there.
     */
    private float touchX = 0;
    private float touchY = 0;
    private boolean touching = false;
    /**
     * When true, onDraw logs the item grid on every frame and prints each cell's raw item code in
     * its corner.
     */
    private boolean debugMode = false;

    public GameViewFlow(Context context) {
        super(context);
        initPaints(context);
    }

    public GameViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    /**
     * Creates every Paint once and routes all touch events of this view to onTouch. applyTheme
     * runs last because it sets colours on the paints created here, and running it earlier would
     * reach null paints; sizes that depend on the cell size are set later in loadBoard and onDraw.
     */
    private void initPaints(Context context) {
        setOnTouchListener(this);

        tileStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tileStrokePaint.setTextAlign(Paint.Align.CENTER);
        tileStrokePaint.setStyle(Paint.Style.STROKE);
        tileStrokePaint.setStrokeWidth(6);

        tileTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tileTextPaint.setTextAlign(Paint.Align.CENTER);
        tileTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setDither(true);

        letterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        letterPaint.setTextAlign(Paint.Align.CENTER);
        letterPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointerPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        pointerPaint.setTextAlign(Paint.Align.CENTER);

        scorePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        scorePaint.setTextAlign(Paint.Align.LEFT);
        scorePaint.setStyle(Paint.Style.FILL_AND_STROKE);

        cellFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        cellFillPaint.setTextAlign(Paint.Align.CENTER);
        cellFillPaint.setStyle(Paint.Style.FILL);

        connectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        connectorPaint.setTextAlign(Paint.Align.CENTER);
        connectorPaint.setStyle(Paint.Style.STROKE);

        crossPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        crossPaint.setStyle(Paint.Style.FILL);

        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(1);

        filterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        filterPaint.setFilterBitmap(true);

        fixedTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fixedTextPaint.setTextAlign(Paint.Align.CENTER);
        fixedTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        finished = false;

        applyTheme();
    }

    /**
     * Buzzes briefly only while a stroke is active, then ends the stroke either way; callers use
     * it to reject a step, so a rejected move also stops further drawing until the finger is
     * pressed again.
     */
    private void vibrateTap() {
        if (vibrator != null && pressed) {
            vibrator.vibrate(25);
        }
        pressed = false;
    }

    /**
     * Ends the stroke and gives a longer buzz; dragTo calls it when a path reaches its matching
     * fixed end, so the finger must be lifted and pressed again to draw more.
     */
    private void vibrateSuccess() {
        pressed = false;
        if (vibrator != null) {
            vibrator.vibrate(150);
        }
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * isSolved is evaluated first and has side effects: it rewrites the board's progress and may
     * send a connections message, in multiplayer too.
     */
    public boolean isSinglePlayerInProgress() {
        return !isSolved() && !multiplayer;
    }

    /**
     * Walks the letters in tray order and returns true at the first one that is neither connected
     * and exactly placed nor already hinted, the same test setBoardHint stage 1 uses to pick its
     * letter. correctLetters is as the last isSolved call left it. With '0' solved and '1' hinted
     * among '0', '1', '2', the answer is true because of '2'.
     */
    public boolean hasHintAvailable() {
        for (Tile tile : uniqueTiles) {
            if (correctLetters.contains(tile.fixedValue) && isLetterPlaceable(tile.fixedValue)) {
                continue;
            }
            if (hintedLetters.contains(tile.fixedValue)) {
                continue;
            }
            // a hint is available
            DebugLog.logGame("hint available = " + tile.fixedValue);
            return true;
        }
        // no hint available
        DebugLog.logGame("no hint available");
        return false;
    }

    /**
     * Lets onDraw proceed; initialized is static, so this affects every instance.
     */
    public void markReady() {
        if (!initialized) {
            initialized = true;
        }
    }

    /**
     * Sends the count of hint-free completions gathered by onPuzzleFinished as an achievement
     * increment, a leaderboard score and an event increment, each under an id from StringLookup,
     * then zeroes it so the same puzzles are not sent twice. A count of 0 sends nothing; listener
     * must already be set by configure.
     */
    public void reportProgress() {
        if (completedPuzzles > 0) {
            Analytics.getInstance().trackEvent("CP1_ACHIEVEMENT_COUNT_200");
            listener.incrementAchievement(StringLookup.get(1910), completedPuzzles);
            Analytics.getInstance().trackTiming("CP1_LEADERBOARD_COMPLETED", 0L, 1L);
            listener.submitScore(StringLookup.get(1912), completedPuzzles);
            listener.incrementEvent(StringLookup.get(1917), completedPuzzles);
            completedPuzzles = 0;
        }
    }

    /**
     * Empties the saved progress before reloading, so loadBoard rebuilds the grid with no paths:
     * the empty string splits into a single entry that fails the per-cell checks, and no tile is
     * restored.
     */
    public void clearBoard() {
        if (board != null) {
            board.setCompletion(0);
            board.setProgress("");
        }
        loadBoard();
        invalidate();
    }

    public Board getBoard() {
        return board;
    }

    /**
     * Joins the codes of letters the player has connected, skipping those the opponent holds and
     * those whose cells are not exactly the solution's. With '0', '3' and '7' connected, '3' held
     * by the opponent and '7' drawn over one wrong cell, the result is "0". The empty strings
     * isSolved adds for blank cells are dropped, since isLetterPlaceable rejects them.
     */
    public String getCorrectConnections() {
        StringBuilder correctConnectionsTemp = new StringBuilder();

        for (String correctLetter : correctLetters) {
            if (opponentLetters.contains(correctLetter)) {
                continue;
            }

            if (isLetterPlaceable(correctLetter)) {
                correctConnectionsTemp.append(correctLetter);
            }
        }
        return correctConnectionsTemp.toString();
    }

    /**
     * Counts the cells, fixed ends included, whose solution letter the opponent holds; 0 before a
     * board is loaded.
     */
    public int getOpponentScore() {
        int oppScore = 0;
        if (tiles != null) {
            for (int i = 0; i < boardHeight; i++) {
                for (int j = 0; j < boardWidth; j++) {
                    Tile tile = tiles[j][i];
                    if (opponentLetters.contains(tile.solutionValue)) {
                        oppScore++;
                    }
                }
            }
        }
        return oppScore;
    }

    /**
     * Counts the cells whose item letter sits on exactly its solution cells, leaving out cells
     * whose solution letter the opponent holds, so this and getOpponentScore never count the same
     * cell; isSolved compares their sum with the cell count. Each cell runs a full-grid scan
     * through isLetterPlaceable.
     */
    public int getPlayerScore() {
        int playerScore = 0;
        if (tiles != null) {
            for (int i = 0; i < boardHeight; i++) {
                for (int j = 0; j < boardWidth; j++) {
                    Tile tile = tiles[j][i];
                    if (opponentLetters.contains(tile.solutionValue)) {
                        // do not count cells whose solution belongs to the opponent
                        continue;
                    }
                    if (isLetterPlaceable(tile.itemValue)) {
                        playerScore++;
                    }
                }
            }
        }
        return playerScore;
    }

    /**
     * Counts every cell carrying an item letter, right or wrong, fixed ends carrying their letter
     * included; onDraw shows it as the single-player percentage.
     */
    public int getPlayerScoreEvenWrong() {
        int playerScore = 0;
        if (tiles != null) {
            for (int i = 0; i < boardHeight; i++) {
                for (int j = 0; j < boardWidth; j++) {
                    Tile tile = tiles[j][i];
                    if (!tile.itemValue.equals("")) {
                        playerScore++;
                    }
                }
            }
        }
        return playerScore;
    }

    /**
     * Rebuilds all game state from the Board: it needs setBoard, and configure as well, because
     * the isSolved call near the end sends the new connections through listener and the cell size
     * comes from viewWidth. With empty board data it returns at once and keeps the old state.
     * Tiles are created in a first pass so the restore pass can link to any cell.
     */
    public void loadBoard() {
        if (board.getData().length() == 0) {
            return;
        }
        // Zeroing measuredHeight makes the next draw lay the tray out again for the new letter
        // count.
        measuredHeight = 0;
        hinted = false;
        pendingLayout = false;
        solved = false;

        boardWidth = board.getSize();
        boardHeight = board.getSize();
        tiles = new Tile[boardWidth][boardHeight];

        // Board data is the layout followed by the solution; a 5x5 board has 50 characters, the
        // first 25 for the layout and the rest for the solution.
        boardString = board.getData().substring(0, boardWidth * boardHeight);
        solutionString = board.getData().substring(boardWidth * boardHeight, board.getData().length());

        letterCount = 0;
        uniqueTiles.clear();
        opponentLetters.clear();
        lastSentConnections = "";
        correctConnections = "";
        hintedLetters.clear();

        // add tiles
        for (int x = 0; x < boardWidth; x++) {
            for (int y = 0; y < boardHeight; y++) {
                // Tile(y, x) puts y in col and x in row while the array is indexed [x][y]; every
                // reader of col and row relies on this swap.
                Tile tile = new Tile(y, x);
                String fixedLetter = letterAt(boardString, y, x);
                if (!fixedLetter.equals(".")) {
                    tile.fixedValue = fixedLetter;
                }
                tile.solutionValue = letterAt(solutionString, y, x);
                tiles[x][y] = tile;
            }
        }

        // make list of unique tiles
        for (int x = 0; x < boardWidth; x++) {
            for (int y = 0; y < boardHeight; y++) {
                Tile tile = tiles[x][y];
                if (tile.fixedValue.equals("")) {
                    continue;
                }

                // Keeps the first tile met for each fixed letter, scanning x then y; the list was
                // cleared above, so a reload does not carry old letters.
                boolean found = false;
                for (Tile uniqueTile : uniqueTiles) {
                    if (uniqueTile.fixedValue.equals(tile.fixedValue)) {
                        found = true;
                    }
                }
                if (!found) {
                    uniqueTiles.add(tile);
                }
            }
        }

        // order unique tiles
        Collections.sort(uniqueTiles, new FlowComparator(this));

        // number of distinct letters
        letterCount = uniqueTiles.size();

        // get progress string to restore state
        String progress = board.getProgress();
        DebugLog.logGame("progress = " + progress);

        for (int x = 0; x < boardWidth; x++) {
            for (int y = 0; y < boardHeight; y++) {
                Tile onTile = tiles[x][y];

                // Pairs each fixed tile with the other tile holding the same letter, setting both
                // partners at once so the second end skips the search when its turn comes; a
                // letter on exactly two tiles gives a mutual pair, which pressTile and releaseTile
                // use to clear a path from both ends. The search visits every cell for every cell.
                for (int sx = 0; sx < boardWidth; sx++) {
                    for (int sy = 0; sy < boardHeight; sy++) {
                        Tile searchTile = tiles[sx][sy];
                        // search for the other end of the link
                        if (onTile != searchTile && onTile.partner == null) {
                            if (!onTile.fixedValue.equals("")) {
                                if (onTile.fixedValue.equals(searchTile.fixedValue)) {
                                    onTile.partner = searchTile;
                                    searchTile.partner = onTile;
                                }
                            }
                        }
                    }
                }

                String fixedLetter = letterAt(boardString, y, x);
                if (!fixedLetter.equals(".")) {
                    onTile.fixedValue = fixedLetter;
                }
                onTile.solutionValue = letterAt(solutionString, y, x);

                // restore progress for solving
                if (progress != null) {
                    // the progress string holds one entry per cell
                    String[] progressStrings = progress.split("#");
                    // An entry is back link, item and forward link separated by ';', with links
                    // written as the linked Tile's col then row or as 'null', and '.' for no item,
                    // in the order isSolved writes them. Progress with the wrong number of
                    // entries, or entries with the wrong number of parts, is ignored.
                    if (progressStrings.length == boardWidth * boardHeight) {
                        // Same row-major index isSolved uses when writing, y * boardWidth + x.
                        String[] tileStrings = progressStrings[x + (y * boardWidth)].split(";");
                        if (tileStrings.length == 3) {
                            // back link, item and forward link
                            if (!tileStrings[0].equals("null")) {
                                String[] indices = tileStrings[0].split(",");
                                // Saved indices are the linked Tile's col then row, that is y then
                                // x, so they are swapped back to index tiles[x][y]; the entry
                                // '2,3;5;null' links back to tiles[3][2], holds letter '5' and has
                                // no forward link.
                                onTile.linkBack = tiles[Integer.parseInt(indices[1])][Integer.parseInt(indices[0])];
                            }
                            if (!tileStrings[2].equals("null")) {
                                String[] indices = tileStrings[2].split(",");
                                onTile.linkForward = tiles[Integer.parseInt(indices[1])][Integer.parseInt(indices[0])];
                            }
                            String answerItem = tileStrings[1];
                            if (!answerItem.equals(".")) {
                                // Fixed ends get their item back here as well, which is what makes
                                // a restored path count as connected; setItem also clears any
                                // error mark.
                                onTile.setItem(answerItem);
                            }
                        }
                    }
                }
            }
        }

        DebugLog.logGame("board = " + boardString);
        DebugLog.logGame("solution = " + solutionString);

        TextUtils.isEmpty(board.getProgress());
        finished = false;
        // isSolved also writes completion and progress back to the Board and sends the
        // connections; a board that loads already solved gets solved set, so onPuzzleFinished
        // awards nothing for it.
        if (isSolved()) {
            solved = true;
        }

        // reset touch state
        pendingRow = -1;
        pendingCol = -1;

        downTrayRow = -1;
        downTrayCol = -1;

        trayCol = -1;
        trayRow = -1;
        downRow = -1;
        downCol = -1;
        touchRow = -1;
        touchCol = -1;
        moved = false;

        // cell sizes from the view width
        cellWidth = (int) (1 * viewWidth * 1.0f / boardWidth);
        cellHeight = cellWidth;
        boardLeft = (int) (0 * viewWidth * 1.0f / 2);
        boardTop = 0;
        halfCell = cellHeight / 2;
        fixedTextPaint.setTextSize(cellHeight / 4);
        letterPaint.setTextSize(cellHeight / 2);

        // line width
        connectorPaint.setStrokeWidth(cellHeight / 4);
        crossPaint.setStrokeWidth(cellHeight / 8);

        pendingLayout = false;
        initialized = true;
    }

    /**
     * Re-reads night mode and sets the colours that do not depend on a letter; per-letter colours
     * come from letterTint and letterBackground at draw time. It does not request a redraw itself.
     */
    public void applyTheme() {
        darkTheme = Settings.getInstance().isNightMode();

        crossPaint.setColor(0xffd50000);
        scorePaint.setColor(darkTheme ? 0xffaaaaaa : 0xff666666);
        gridPaint.setColor(darkTheme ? Color.GRAY : Color.DKGRAY);
        fixedTextPaint.setColor(darkTheme ? Color.WHITE : Color.BLACK);
    }

    /** A new size (the game's toolbar opening after the tutorial) lays the board and its tray out again. */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The next onDraw works out boardTop and the tray grid again; cell sizes come from
        // viewWidth in loadBoard and are not changed here.
        measuredHeight = 0;
    }

    /**
     * Paints, in order, the background, tray, player fills with hint and error marks, connector
     * outlines, fixed tiles and refills, grid lines, connector lines, finger circle, score and
     * debug text; later layers cover earlier ones, so the order matters. When isSolved first turns
     * true it sets finished and, in multiplayer, shows the result card and a win, loss or tie
     * toast.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getWidth() == 0 || getHeight() == 0 || TextUtils.isEmpty(boardString) || !initialized) {
            // Asking for another frame keeps polling until the view has a size and loadBoard has
            // run.
            invalidate();
        } else {
            // measuredHeight is zeroed by loadBoard and onSizeChanged, so the tray layout is
            // recomputed once for each new board or size on its first full draw.
            if (measuredHeight == 0) {
                // first draw: lay out the letter tray above the board
                measuredHeight = getHeight();
                // The board sits at the bottom, 80 px higher when AppConfig asks for a bottom
                // offset, and boardTop is the height left above it for the tray and score; a
                // height of 1800 with nine 120 px rows and no offset gives 720.
                boardTop = measuredHeight - cellHeight * boardHeight - (AppConfig.hasBottomOffset() ? 80 : 0);
                // The tray line count comes from the share of height that is free and from the
                // letter count: 720 of 1800 is 0.40, which falls in the last band, where 7 letters
                // give 2 lines.
                float percentBoardSize = (boardTop / (measuredHeight * 1.0f));
                if (percentBoardSize < 0.13f) {
                    if (letterCount <= 14) {
                        columnsPerTray = 1;
                    } else {
                        columnsPerTray = 2;
                    }
                } else if (percentBoardSize < 0.22f) {
                    if (letterCount <= 8) {
                        columnsPerTray = 1;
                    } else {
                        columnsPerTray = 2;
                    }
                } else if (percentBoardSize < 0.3f) {
                    if (letterCount <= 4) {
                        columnsPerTray = 1;
                    } else if (letterCount <= 16) {
                        columnsPerTray = 2;
                    } else {
                        columnsPerTray = 3;
                    }
                } else if (percentBoardSize < 0.35f) {
                    if (letterCount <= 4) {
                        columnsPerTray = 1;
                    } else if (letterCount <= 12) {
                        columnsPerTray = 2;
                    } else {
                        columnsPerTray = 3;
                    }
                } else {
                    if (letterCount <= 3) {
                        columnsPerTray = 1;
                    } else if (letterCount <= 10) {
                        columnsPerTray = 2;
                    } else if (letterCount <= 18) {
                        columnsPerTray = 3;
                    } else {
                        columnsPerTray = 4;
                    }
                }
                // Tiles per line is the ceiling of letters over lines, so 7 letters on 2 lines
                // gives 4.
                trayRows = letterCount / columnsPerTray;
                if (letterCount % columnsPerTray != 0) {
                    trayRows = trayRows + 1;
                }
                // Each axis is split into 2n + 1 equal slots with tiles in the odd ones, leaving
                // equal gaps around them; 4 tiles across 1080 px gives 120 px slots, and 2 lines
                // in 720 px give slots 144 px high.
                fixedSizeX = viewWidth / (1 + trayRows * 2);
                fixedSizeY = boardTop / (1 + columnsPerTray * 2);
                cellStepX = fixedSizeX;
                cellStepY = fixedSizeY;

                // set text size
                tileTextPaint.setTextSize(fixedSizeY / 2);
                scorePaint.setTextSize(GameSettings.getInstance().getContext().getResources().getDimensionPixelSize(DimenRes.tip_text));

                DebugLog.logGame("fixed count = " + letterCount);
                DebugLog.logGame("fixed mFixedSizeX = " + fixedSizeX);
                DebugLog.logGame("fixed mFixedSizeY = " + fixedSizeY);
            }

            canvas.drawColor(darkTheme ? 0xff424242 : 0xffffffff);
            // Reused for each text measurement; adding half the measured height to the centre y
            // puts each letter's baseline so the glyph sits centred.
            Rect textBounds = new Rect();

            // Half the connector width; bars and lines run this far past the cell edge, so the
            // halves drawn from two neighbouring cells overlap with no gap, 15 px for a 30 px
            // connector.
            int halfLineWidth = (int) connectorPaint.getStrokeWidth() / 2;

            // draw usable letters
            trayColumnIndex = 0;
            trayRowIndex = 0;

            // do not draw the tray when a finished multiplayer game shows its scores
            if (!multiplayer || !finished) {

                gridPaint.setColor(darkTheme ? Color.GRAY : Color.DKGRAY);
                gridPaint.setStrokeWidth(2);
                for (Tile tile : uniqueTiles) {
                    // filled tile for connected letters, outlined tile otherwise
                    tileStrokePaint.setColor(letterTint(tile.fixedValue));
                    if (correctLetters.contains(tile.fixedValue)) {
                        tileStrokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
                        tileTextPaint.setColor(letterBackground(tile.fixedValue));
                    } else {
                        if (!showLetters) {
                            tileStrokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
                            tileStrokePaint.setAlpha(25);
                            // Tile rectangle: the left edge is fixedSizeX * (2i + 1) for slot i,
                            // so slot 2 of 120 px slots starts at 600; the top follows the same
                            // rule with fixedSizeY.
                            canvas.drawRect(cellStepX * (trayColumnIndex + 1) + fixedSizeX * (trayColumnIndex), cellStepY * (trayRowIndex + 1) + fixedSizeY * trayRowIndex, cellStepX * (trayColumnIndex + 1) + fixedSizeX * (trayColumnIndex) + fixedSizeX, cellStepY * (trayRowIndex + 1) + fixedSizeY * trayRowIndex + fixedSizeY, tileStrokePaint);
                            // Full alpha is put back because the same Paint draws the outline
                            // next.
                            tileStrokePaint.setAlpha(255);
                        }
                        tileStrokePaint.setStyle(Paint.Style.STROKE);
                        tileTextPaint.setColor(letterTint(tile.fixedValue));
                    }
                    canvas.drawRect(cellStepX * (trayColumnIndex + 1) + fixedSizeX * (trayColumnIndex), cellStepY * (trayRowIndex + 1) + fixedSizeY * trayRowIndex, cellStepX * (trayColumnIndex + 1) + fixedSizeX * (trayColumnIndex) + fixedSizeX, cellStepY * (trayRowIndex + 1) + fixedSizeY * trayRowIndex + fixedSizeY, tileStrokePaint);

                    correctLetters.contains(tile.fixedValue);
                    if (showLetters) {
                        // Tile.getIcon returns null, so the text branch is the one taken.
                        if (tile.getIcon() != null) {
                            canvas.drawBitmap(tile.getIcon(), (cellStepX * (trayColumnIndex + 1) + fixedSizeX * (trayColumnIndex)) + fixedSizeX / 2, (cellStepY * (trayRowIndex + 1) + fixedSizeY * trayRowIndex) + fixedSizeY / 2 + Math.abs(textBounds.top - textBounds.bottom) / 2, bitmapPaint);
                        } else {
                            tileTextPaint.getTextBounds(tile.fixedLetter(), 0, tile.fixedLetter().length(), textBounds);
                            canvas.drawText(tile.fixedLetter(), (cellStepX * (trayColumnIndex + 1) + fixedSizeX * (trayColumnIndex)) + fixedSizeX / 2, (cellStepY * (trayRowIndex + 1) + fixedSizeY * trayRowIndex) + fixedSizeY / 2 + Math.abs(textBounds.top - textBounds.bottom) / 2, tileTextPaint);
                        }
                    }

                    trayColumnIndex++;
                    // Advance across and wrap to the next line after trayRows tiles.
                    if (trayColumnIndex >= trayRows) {
                        trayColumnIndex = 0;
                        trayRowIndex++;
                    }
                }
            }

            // draw the cells filled by the player
            gridPaint.setColor(darkTheme ? Color.GRAY : Color.DKGRAY);
            gridPaint.setStrokeWidth(1);
            for (int y = 0; y < boardHeight; y++) {
                for (int x = 0; x < boardWidth; x++) {
                    Tile tile = tiles[x][y];
                    if (!tile.fixedValue.equals("")) {
                        continue;
                    }
                    // Only free cells are handled here: a faint fill in the item's tint, with hint
                    // and error marks drawn over it.
                    String tileValue = tile.itemValue;
                    cellFillPaint.setColor(letterTint(tileValue));
                    cellFillPaint.setAlpha(50);

                    boolean highlighted = false;
                    // After a multiplayer game ends, each cell the player did not rightly claim,
                    // being empty, on a misplaced letter or on the opponent's letter, shows its
                    // solution colour and gets a neutral cross further down.
                    if (multiplayer && finished) {
                        if (tileValue.equals("") || !isLetterPlaceable(tileValue) || opponentLetters.contains(tileValue)) {
                            highlighted = true;
                            tileValue = tile.solutionValue;
                            cellFillPaint.setColor(letterTint(tileValue));
                            cellFillPaint.setAlpha(50);
                        }
                    }

                    // Empty cells are skipped unless a hint reveals them.
                    if (!tile.highlighted && tileValue.equals("")) {
                        continue;
                    }
                    // A cell flagged by hint stage 0 that still holds a wrong letter gets the
                    // error tint and an X in place of its fill; setItem drops the flag once a
                    // letter is written to the cell again.
                    if (tile.marked && !tileValue.equals(letterAt(solutionString, y, x)) && !tileValue.equals("")) {
                        crossPaint.setColor(0xffd50000);
                        crossPaint.setAlpha(50);
                        canvas.drawRect(boardLeft + x * cellWidth, boardTop + y * cellHeight, boardLeft + x * cellWidth + cellWidth, boardTop + y * cellHeight + cellHeight, crossPaint);
                        crossPaint.setAlpha(100);
                        canvas.drawLine(boardLeft + x * cellWidth + cellWidth / 8, boardTop + y * cellHeight + cellHeight / 8, boardLeft + x * cellWidth + cellWidth - cellWidth / 8, boardTop + y * cellHeight + cellHeight - cellHeight / 8, crossPaint);
                        canvas.drawLine(boardLeft + x * cellWidth + cellWidth / 8, boardTop + y * cellHeight + cellHeight - cellHeight / 8, boardLeft + x * cellWidth + cellWidth - cellWidth / 8, boardTop + y * cellHeight + cellHeight / 8, crossPaint);
                        continue;
                    }

                    // Hinted cells take the solution's tint at double strength and, when the item
                    // is missing or wrong, show the solution letter, or '?' while letters are
                    // hidden.
                    if (tile.highlighted) {
                        tileValue = letterAt(solutionString, y, x);
                        cellFillPaint.setColor(letterTint(tileValue));
                        cellFillPaint.setAlpha(100);
                    }
                    canvas.drawRect(boardLeft + x * cellWidth, boardTop + y * cellHeight, boardLeft + x * cellWidth + cellWidth, boardTop + y * cellHeight + cellHeight, cellFillPaint);
                    if (tile.highlighted) {
                        if (!tile.itemValue.equals("") && !tile.itemValue.equals(tile.solutionValue) || tile.itemValue.equals("")) {
                            String theLetter;
                            if (showLetters) {
                                theLetter = tile.solutionLetter();
                            } else {
                                theLetter = "?";
                            }
                            letterPaint.setColor(letterTint(tileValue));
                            letterPaint.getTextBounds(theLetter, 0, theLetter.length(), textBounds);
                            canvas.drawText(theLetter, boardLeft + x * cellWidth + cellWidth / 2, boardTop + y * cellHeight + cellHeight / 2 + Math.abs(textBounds.top - textBounds.bottom) / 2, letterPaint);
                        }
                    }

                    if (highlighted) {
                        crossPaint.setColor(0xffbdbdbd);
                        crossPaint.setAlpha(255);
                        canvas.drawLine(boardLeft + x * cellWidth + cellWidth / 8, boardTop + y * cellHeight + cellHeight / 8, boardLeft + x * cellWidth + cellWidth - cellWidth / 8, boardTop + y * cellHeight + cellHeight - cellHeight / 8, crossPaint);
                        canvas.drawLine(boardLeft + x * cellWidth + cellWidth / 8, boardTop + y * cellHeight + cellHeight - cellHeight / 8, boardLeft + x * cellWidth + cellWidth - cellWidth / 8, boardTop + y * cellHeight + cellHeight / 8, crossPaint);
                    }
                }
            }

            // draw the outlines of the connectors
            gridPaint.setColor(darkTheme ? Color.GRAY : Color.DKGRAY);
            // Draws every connector slightly wider in the grid colour as an outline behind the
            // coloured lines drawn later, with the same geometry as the connector pass.
            gridPaint.setStrokeWidth(2);
            for (int y = 0; y < boardHeight; y++) {
                for (int x = 0; x < boardWidth; x++) {
                    Tile tile1 = tiles[x][y];

                    if (!tile1.fixedValue.equals("")) {
                        continue;
                    }
                    String itemValue = tile1.itemValue;

                    if (multiplayer && finished) {
                        if (itemValue.equals("")) {
                            itemValue = tile1.solutionValue;
                        }
                    }
                    if (itemValue.equals("")) {
                        continue;
                    }

                    // draw connectors
                    Tile tile2 = tile1.linkBack;

                    // isNorthOf is true when the other tile's row, which holds x, is smaller, so
                    // the linked cell is to the left and the bar runs from the left edge to the
                    // centre; isSouthOf means right, isWestOf above and isEastOf below. Each cell
                    // draws half-bars toward both its back and its forward link.
                    if (tile1.isNorthOf(tile2) || tile1.isNorthOf(tile1.linkForward)) {
                        canvas.drawRect(boardLeft + cellWidth * x - halfLineWidth, boardTop + y * cellHeight + cellHeight / 2 - connectorPaint.getStrokeWidth() / 2, boardLeft + x * cellWidth + cellWidth / 2 + halfLineWidth, boardTop + y * cellHeight + cellHeight / 2 + connectorPaint.getStrokeWidth() / 2, gridPaint);
                    }
                    if (tile1.isSouthOf(tile2) || tile1.isSouthOf(tile1.linkForward)) {
                        canvas.drawRect(boardLeft + x * cellWidth + cellWidth / 2 - halfLineWidth, boardTop + y * cellHeight + cellHeight / 2 - connectorPaint.getStrokeWidth() / 2, boardLeft + x * cellWidth + cellWidth + halfLineWidth, boardTop + y * cellHeight + cellHeight / 2 + connectorPaint.getStrokeWidth() / 2, gridPaint);
                    }
                    if (tile1.isWestOf(tile2) || tile1.isWestOf(tile1.linkForward)) {
                        canvas.drawRect(boardLeft + x * cellWidth + cellWidth / 2 - connectorPaint.getStrokeWidth() / 2, boardTop + y * cellHeight - halfLineWidth, boardLeft + x * cellWidth + cellWidth / 2 + connectorPaint.getStrokeWidth() / 2, boardTop + y * cellHeight + cellHeight / 2 + halfLineWidth, gridPaint);
                    }
                    if (tile1.isEastOf(tile2) || tile1.isEastOf(tile1.linkForward)) {
                        canvas.drawRect(boardLeft + x * cellWidth + cellWidth / 2 - connectorPaint.getStrokeWidth() / 2, boardTop + y * cellHeight + cellHeight / 2 - halfLineWidth, boardLeft + x * cellWidth + cellWidth / 2 + connectorPaint.getStrokeWidth() / 2, boardTop + y * cellHeight + cellHeight + halfLineWidth, gridPaint);
                    }
                }
            }

            // draw the fixed tiles
            gridPaint.setColor(darkTheme ? Color.GRAY : Color.DKGRAY);
            // Fixed tiles are painted fully opaque over the outlines with their letter in the pale
            // background colour.
            gridPaint.setStrokeWidth(1);
            for (int y = 0; y < boardHeight; y++) {
                for (int x = 0; x < boardWidth; x++) {
                    Tile tile = tiles[x][y];
                    String fixedValue = tile.fixedValue;
                    if (!fixedValue.equals("")) {
                        cellFillPaint.setColor(letterTint(fixedValue));
                        cellFillPaint.setAlpha(255);
                        canvas.drawRect(boardLeft + x * cellWidth, boardTop + y * cellHeight, boardLeft + x * cellWidth + cellWidth, boardTop + y * cellHeight + cellHeight, cellFillPaint);
                        if (showLetters) {
                            if (tile.getIcon() != null) {
                                canvas.drawBitmap(tile.getIcon(), boardLeft + x * cellWidth + cellWidth / 2 - tile.getIcon().getWidth() / 2, boardTop + y * cellHeight + cellHeight / 2 - tile.getIcon().getHeight() / 2, bitmapPaint);
                            } else {
                                letterPaint.setColor(letterBackground(fixedValue));
                                letterPaint.getTextBounds(tile.fixedLetter(), 0, tile.fixedLetter().length(), textBounds);
                                canvas.drawText(tile.fixedLetter(), boardLeft + x * cellWidth + cellWidth / 2, boardTop + y * cellHeight + cellHeight / 2 + Math.abs(textBounds.top - textBounds.bottom) / 2, letterPaint);
                            }
                        }
                    } else {
                        // repaint the player's cells over the connector outlines
                        String itemValue = tile.itemValue;
                        cellFillPaint.setColor(letterTint(itemValue));
                        cellFillPaint.setAlpha(50);
                        // The test mirrors the first pass, so cells drawn there with a cross, a
                        // hint or a revealed solution are not covered by a plain fill.
                        boolean revealed = multiplayer && finished && (itemValue.equals("") || !isLetterPlaceable(itemValue) || opponentLetters.contains(itemValue));
                        if (!itemValue.equals("") && (!tile.marked || itemValue.equals(letterAt(solutionString, y, x)) || itemValue.equals("")) && !tile.highlighted && !revealed) {
                            canvas.drawRect(boardLeft + x * cellWidth, boardTop + y * cellHeight, boardLeft + x * cellWidth + cellWidth, boardTop + y * cellHeight + cellHeight, cellFillPaint);
                        }
                    }
                }
            }

            // draw board border
            gridPaint.setColor(darkTheme ? Color.GRAY : Color.DKGRAY);
            gridPaint.setStrokeWidth(1);
            // boardHeight + 1 horizontal and boardWidth + 1 vertical lines frame every cell, 10 of
            // each on a 9x9 board.
            for (int grid = 0; grid <= boardHeight; grid++) {
                canvas.drawLine(boardLeft, boardTop + cellHeight * grid, boardLeft + cellWidth * boardWidth, boardTop + cellHeight * grid, gridPaint);
            }
            for (int grid = 0; grid <= boardWidth; grid++) {
                canvas.drawLine(boardLeft + cellWidth * grid, boardTop, boardLeft + cellWidth * grid, boardTop + cellHeight * boardHeight, gridPaint);
            }

            // draw connector lines
            for (int y = 0; y < boardHeight; y++) {
                for (int x = 0; x < boardWidth; x++) {
                    Tile tile1 = tiles[x][y];
                    if (tile1.fixedValue.equals("")) {
                        String itemValue = tile1.itemValue;
                        // After a multiplayer game ends, empty cells use their solution letter so
                        // the complete solution paths show.
                        if (multiplayer && finished) {
                            if (itemValue.equals("")) {
                                itemValue = tile1.solutionValue;
                            }
                        }
                        if (itemValue.equals("")) {
                            continue;
                        }
                        connectorPaint.setColor(letterTint(itemValue));
                        // draw connectors
                        Tile tile2 = tile1.linkBack;
                        if (tile1.isNorthOf(tile2) || tile1.isNorthOf(tile1.linkForward)) {
                            canvas.drawLine(boardLeft + x * cellWidth - halfLineWidth, boardTop + y * cellHeight + cellHeight / 2, boardLeft + x * cellWidth + cellWidth / 2 + halfLineWidth, boardTop + y * cellHeight + cellHeight / 2, connectorPaint);
                        }
                        if (tile1.isSouthOf(tile2) || tile1.isSouthOf(tile1.linkForward)) {
                            canvas.drawLine(boardLeft + x * cellWidth + cellWidth / 2 - halfLineWidth, boardTop + y * cellHeight + cellHeight / 2, boardLeft + x * cellWidth + cellWidth + halfLineWidth, boardTop + y * cellHeight + cellHeight / 2, connectorPaint);
                        }
                        if (tile1.isWestOf(tile2) || tile1.isWestOf(tile1.linkForward)) {
                            canvas.drawLine(boardLeft + x * cellWidth + cellWidth / 2, boardTop + y * cellHeight - halfLineWidth, boardLeft + x * cellWidth + cellWidth / 2, boardTop + y * cellHeight + cellHeight / 2 + halfLineWidth, connectorPaint);
                        }
                        if (tile1.isEastOf(tile2) || tile1.isEastOf(tile1.linkForward)) {
                            canvas.drawLine(boardLeft + x * cellWidth + cellWidth / 2, boardTop + y * cellHeight + cellHeight / 2 - halfLineWidth, boardLeft + x * cellWidth + cellWidth / 2, boardTop + y * cellHeight + cellHeight + halfLineWidth, connectorPaint);
                        }
                    }
                }
            }

            // draw the finger position
            if (showPointer) {
                // Drawn only during an active stroke, with a radius of a third of a cell, in the
                // colour of the letter under the finger.
                if (pressed && currentTile != null) {
                    pointerPaint.setColor(letterTint(currentTile.itemValue));
                    pointerPaint.setAlpha(150);
                    canvas.drawCircle(touchX, touchY, cellHeight / 3, pointerPaint);
                }
            }

            // draw score
            if (multiplayer) {
                if (finished) {
                    int oppScore = getOpponentScore();
                    // The opponent's share is its cell count over all cells, rounded down, and the
                    // player is shown the rest; 30 of 81 cells gives 37% and 63%.
                    int oppScorePercentage = oppScore * 100 / (boardWidth * boardHeight);

                    String percentScoreS = String.format(GameSettings.getInstance().getContext().getResources().getText(StringIds.cf_score_player).toString(), (100 - oppScorePercentage)) + "%";
                    scorePaint.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText(percentScoreS, viewWidth - 20, boardTop - 20, scorePaint);

                    percentScoreS = String.format(GameSettings.getInstance().getContext().getResources().getText(StringIds.cf_score_opponent).toString(), oppScorePercentage) + "%";
                    scorePaint.setTextAlign(Paint.Align.LEFT);
                    canvas.drawText(percentScoreS, 20, boardTop - 20, scorePaint);
                }
            } else {
                // All filled cells count here, wrong ones included, so 40 of 81 shows 49%, while
                // the completion isSolved saves counts only correct cells.
                int playerScore = getPlayerScoreEvenWrong();
                int playerScorePercentage = playerScore * 100 / (boardWidth * boardHeight);
                String percentScoreS = playerScorePercentage + "%";
                scorePaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(percentScoreS, viewWidth - 20, boardTop - 20, scorePaint);
            }

            if (debugMode) {
                for (int i = 0; i < boardHeight; i++) {
                    String line = "";
                    for (int j = 0; j < boardWidth; j++) {
                        if (tiles[j][i].itemValue.equals("")) {
                            line = line + "- ";
                        } else {
                            line = line + tiles[j][i].itemValue + " ";
                        }
                    }
                    DebugLog.logGame(line);
                }
                for (int y = 0; y < boardHeight; y++) {
                    for (int x = 0; x < boardWidth; x++) {
                        Tile tile = tiles[x][y];
                        fixedTextPaint.getTextBounds(tile.itemValue, 0, tile.itemValue.length(), textBounds);
                        canvas.drawText(tile.itemValue, boardLeft + x * cellWidth + cellWidth / 1 / 8, boardTop + y * cellHeight + cellHeight / 1 / 8 + Math.abs(textBounds.top - textBounds.bottom) / 2, fixedTextPaint);
                    }
                }
            }

            // Runs once per solve: finished is set right after, which also stops touches, and the
            // next draw skips this block.
            if (isSolved() && !finished) {
                if (resultCard != null) {
                    if (multiplayer) {
                        // position and show the result card

                        int uiElementsHeight = ToolbarViews.getInstance().computeContentOffset(viewWidth, true);
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) resultCard.getLayoutParams();

                        // center the card in the free space
                        int resultCardHeight = GameSettings.getInstance().getContext().getResources().getDimensionPixelSize(DimenRes.button_height);
                        // Centres the card vertically in the space computeContentOffset reports by
                        // taking half the button height off half that space.
                        layoutParams.topMargin = uiElementsHeight / 2 - resultCardHeight / 2;
                        resultCard.setLayoutParams(layoutParams);
                        resultCard.requestLayout();
                        resultCard.invalidate();

                        resultCard.setVisibility(VISIBLE);

                        // get score for result message
                        int oppScore = getOpponentScore();
                        int oppScorePercentage = oppScore * 100 / (boardWidth * boardHeight);
                        // The player's share is the remainder, so a 50% split is a tie.
                        int playerScore = 100 - oppScorePercentage;
                        if (playerScore > oppScorePercentage) {
                            ToastHelper.showResource(GameSettings.getInstance().getContext(), StringIds.multiplayer_win, Toast.LENGTH_LONG, null);
                        } else if (oppScorePercentage > playerScore) {
                            ToastHelper.showResource(GameSettings.getInstance().getContext(), StringIds.multiplayer_lost, Toast.LENGTH_LONG, null);
                        } else {
                            ToastHelper.showResource(GameSettings.getInstance().getContext(), StringIds.multiplayer_tie, Toast.LENGTH_LONG, null);
                        }
                    }
                }

                // mark the game as finished
                finished = true;
                invalidate();
            }
        }
    }

    /**
     * Consumes every event, also when the game is finished or no board is loaded, so views below
     * never get them. Only the first pointer's position is read.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (finished || TextUtils.isEmpty(boardString)) {
            // when the game is finished, block touch events
        } else {
            hasErrors = false;
            for (pointerIndex = 0; pointerIndex < event.getPointerCount(); pointerIndex++) {
                if (pointerIndex == 0 && event != null) {
                    touchX = (int) (event.getX(pointerIndex));
                    touchY = (int) (event.getY(pointerIndex));
                }
            }

            int action = event.getAction();
            int actionCode = action & MotionEvent.ACTION_MASK;

            switch (actionCode) {
                case MotionEvent.ACTION_DOWN:
                    // Floor of the offset over the cell size; touches above or left of the board
                    // give negative cells, which the range check below rejects. A y of 845 with
                    // boardTop 720 and 120 px cells gives row 1.
                    downRow = (int) Math.floor((touchY - boardTop) / cellHeight);
                    downCol = (int) Math.floor((touchX - boardLeft) / cellWidth);
                    touchRow = downRow;
                    touchCol = downCol;

                    downTrayRow = (int) Math.floor((touchY - trayTop) / itemCellSize);
                    downTrayCol = (int) Math.floor((touchX - trayLeft) / itemCellSize);
                    trayRow = downTrayRow;
                    trayCol = downTrayCol;

                    touching = true;
                    if (downCol >= 0 && downRow >= 0 && downCol < boardWidth && downRow < boardHeight) {
                        pressTile(downCol, downRow);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    touchRow = (int) Math.floor((touchY - boardTop) / cellHeight);
                    touchCol = (int) Math.floor((touchX - boardLeft) / cellWidth);

                    trayRow = (int) Math.floor((touchY - trayTop) / itemCellSize);
                    trayCol = (int) Math.floor((touchX - trayLeft) / itemCellSize);

                    touching = true;
                    // Leaving the board calls vibrateTap, which ends the stroke, so moving back
                    // onto the board draws nothing until a new press.
                    if (touchCol < 0 || touchRow < 0 || touchCol >= boardWidth || touchRow >= boardHeight) {
                        // outside the board
                        vibrateTap();
                    } else {
                        // extend the path to this cell
                        dragTo(touchCol, touchRow);
                    }

                    // Without the finger circle, redraws come only from dragTo when the cell
                    // changes.
                    if (showPointer) {
                        invalidate();
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // Releases at the last cell seen while moving, or at the pressed cell if the
                    // finger never moved, then clears all touch state.
                    releaseTile(touchCol, touchRow);
                    touchRow = -1;
                    touchCol = -1;
                    downRow = -1;
                    downCol = -1;

                    trayRow = -1;
                    trayCol = -1;
                    downTrayRow = -1;
                    downTrayCol = -1;

                    pendingLayout = false;
                    hasErrors = false;
                    invalidate();
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    // check if a forced move can be made
    private boolean tryForcedMove(int col, int row) {
        if (col < boardWidth && row < boardHeight && col >= 0 && col < boardWidth && row >= 0 && row < boardHeight) {
            if (tiles[col][row].fixedValue.equals("")) {
                // player jumped a move, make it
                DebugLog.logGame("move jumped, forced");
                dragTo(col, row);
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces opponentLetters with the codes in the received string, one per character, skipping
     * '-', which stands for none. A code the player has also completed is taken only if the
     * opponent already held it before this call: with {'2'} held, the message "25" and both
     * letters completed by the player, the result is {'2'}.
     */
    public void applyOpponentConnections(String connections) {
        DebugLog.logMultiplayer("opponent connection: " + connections);
        ArrayList<String> opponentLettersPrevious = new ArrayList<>(opponentLetters);
        opponentLetters.clear();
        for (int i = 0; i < connections.length(); i++) {
            String opponentLetter = "" + connections.charAt(i);
            if (opponentLetter.equals("-")) {
                // no connections
                continue;
            } else {
                if (isLetterPlaceable(opponentLetter)) {
                    if (opponentLettersPrevious.contains(opponentLetter)) {
                        // the opponent already owned this letter
                    } else {
                        // ignore letters the player has already connected
                        continue;
                    }
                }
            }
            opponentLetters.add("" + connections.charAt(i));
        }
        invalidate();
    }

    // pointer is released
    private void releaseTile(int downCol, int downRow) {
        if (downCol >= boardWidth || downRow >= boardHeight) {
            // off the board
        } else {
            if (pressed) {
                currentTile = tiles[downCol][downRow];
                String fixedLetter = currentTile.fixedValue;
                if (!fixedLetter.equals("")) {
                    DebugLog.logGame("up fixed: " + fixedLetter);
                    if (currentTile == startTile) {
                        DebugLog.logGame("up back to start");
                        startTile.partner.reset();
                        startTile.reset();
                        vibrateTap();
                    }
                } else {
                    DebugLog.logGame("up: " + currentTile.itemValue);
                }
                vibrateTap();
            }
        }
    }

    // pointer is moved
    private void dragTo(int downCol, int downRow) {
        if (downCol >= boardWidth || downRow >= boardHeight) {
            // off the board
        } else {
            if (pressed) {
                currentTile = tiles[downCol][downRow];
                if (currentTile != previousTile) {
                    // Diagonal means the cells differ on both axes: the finger crossed a corner,
                    // so one of the two cells touching both is forced in, and if neither can be
                    // used the stroke ends. The diagonal target is not linked in this call; a
                    // later move event inside it can link it, now that previousTile is the forced
                    // cell.
                    if ((currentTile.isNorthOf(previousTile) || currentTile.isSouthOf(previousTile)) && (currentTile.isWestOf(previousTile) || currentTile.isEastOf(previousTile))) {
                        // not a direct neighbor cell
                        DebugLog.logGame("move diagonal");
                        // Previous cell up-left: try the cell above, then the one to the left.
                        if (currentTile.isNorthOf(previousTile) && currentTile.isWestOf(previousTile)) {
                            if (tryForcedDiagonal(downCol, downRow - 1) || tryForcedDiagonal(downCol - 1, downRow)) {

                            } else {
                                vibrateTap();
                            }
                        } else if (currentTile.isNorthOf(previousTile) && currentTile.isEastOf(previousTile)) {
                            // Previous cell down-left: try the cell to the left, then the one
                            // below.
                            if (tryForcedDiagonal(downCol - 1, downRow) || tryForcedDiagonal(downCol, downRow + 1)) {

                            } else {
                                vibrateTap();
                            }
                        } else if (currentTile.isSouthOf(previousTile) && currentTile.isWestOf(previousTile)) {
                            // Previous cell up-right: try the cell above, then the one to the
                            // right.
                            if (tryForcedDiagonal(downCol, downRow - 1) || tryForcedDiagonal(downCol + 1, downRow)) {

                            } else {
                                vibrateTap();
                            }
                        } else if (currentTile.isSouthOf(previousTile) && currentTile.isEastOf(previousTile)) {
                            // Previous cell down-right: try the cell to the right, then the one
                            // below.
                            if (tryForcedDiagonal(downCol + 1, downRow) || tryForcedDiagonal(downCol, downRow + 1)) {

                            } else {
                                vibrateTap();
                            }
                        } else {
                            vibrateTap();
                        }
                    } else {
                        if (previousTile != null && currentTile != null) {
                            // Straight jumps, checked by the gap along a single axis: a col gap,
                            // which is down the screen, or a row gap of 2, 3 or 4 forces the 1, 2
                            // or 3 cells next to the target, nearest first, and each forced dragTo
                            // may itself see a jump and fill further in. With previous at y 3 and
                            // the target at y 5, the cell at y 4 is forced.
                            if (previousTile.col == currentTile.col - 2) {
                                DebugLog.logGame("move jumped down");
                                tryForcedMove(downCol, downRow - 1);
                            } else if (previousTile.col == currentTile.col + 2) {
                                DebugLog.logGame("move jumped up");
                                tryForcedMove(downCol, downRow + 1);
                            } else if (previousTile.row == currentTile.row - 2) {
                                DebugLog.logGame("move jumped right");
                                tryForcedMove(downCol - 1, downRow);
                            } else if (previousTile.row == currentTile.row + 2) {
                                DebugLog.logGame("move jumped left");
                                tryForcedMove(downCol + 1, downRow);
                            } else if (previousTile.col == currentTile.col - 3) {
                                DebugLog.logGame("move jumped twice down");
                                tryForcedMove(downCol, downRow - 1);
                                tryForcedMove(downCol, downRow - 2);
                            } else if (previousTile.col == currentTile.col + 3) {
                                DebugLog.logGame("move jumped twice up");
                                tryForcedMove(downCol, downRow + 1);
                                tryForcedMove(downCol, downRow + 2);
                            } else if (previousTile.row == currentTile.row - 3) {
                                DebugLog.logGame("move jumped twice right");
                                tryForcedMove(downCol - 1, downRow);
                                tryForcedMove(downCol - 2, downRow);
                            } else if (previousTile.row == currentTile.row + 3) {
                                DebugLog.logGame("move jumped twice left");
                                tryForcedMove(downCol + 1, downRow);
                                tryForcedMove(downCol + 2, downRow);
                            } else if (previousTile.col == currentTile.col - 4) {
                                DebugLog.logGame("move jumped triple down");
                                tryForcedMove(downCol, downRow - 1);
                                tryForcedMove(downCol, downRow - 2);
                                tryForcedMove(downCol, downRow - 3);
                            } else if (previousTile.col == currentTile.col + 4) {
                                DebugLog.logGame("move jumped triple up");
                                tryForcedMove(downCol, downRow + 1);
                                tryForcedMove(downCol, downRow + 2);
                                tryForcedMove(downCol, downRow + 3);
                            } else if (previousTile.row == currentTile.row - 4) {
                                DebugLog.logGame("move jumped triple right");
                                tryForcedMove(downCol - 1, downRow);
                                tryForcedMove(downCol - 2, downRow);
                                tryForcedMove(downCol - 3, downRow);
                            } else if (previousTile.row == currentTile.row + 4) {
                                DebugLog.logGame("move jumped triple left");
                                tryForcedMove(downCol + 1, downRow);
                                tryForcedMove(downCol + 2, downRow);
                                tryForcedMove(downCol + 3, downRow);
                            }
                        }

                        // wipe selection beyond this point
                        if (previousTile.linkBack == currentTile) {
                            DebugLog.logGame("move back");
                            previousTile.reset();
                            currentTile.clearForward();
                        } else {
                            // Crossing a cell of the same letter keeps the path up to that cell
                            // and drops the rest, with no new link added.
                            if (currentTile.fixedValue.equals("") && currentTile.itemValue.equals(startTile.itemValue)) {
                                DebugLog.logGame("move cut");
                                currentTile.clearForward();
                            } else if (currentTile.fixedValue.equals("") || currentTile.fixedValue.equals(startTile.itemValue)) {
                                if (currentTile.linkBack != null) {
                                    // remove the back reference
                                    if (!currentTile.linkBack.fixedValue.equals("")) {
                                        currentTile.linkBack.setItem("");
                                    }
                                    currentTile.linkBack.linkForward = null;
                                }
                                if (currentTile != startTile) {
                                    previousTile.linkForward = currentTile;
                                    currentTile.linkBack = previousTile;
                                }
                            } else {
                                // A fixed tile of any other letter blocks the path, and the stroke
                                // ends here.
                                DebugLog.logGame("move canceled c");
                                vibrateTap();
                                return;
                            }
                        }

                        // check the current tile
                        String tileValue = currentTile.itemValue;
                        // An empty free cell takes the start letter; the matching fixed end takes
                        // it too, which completes the path and ends the stroke through
                        // vibrateSuccess.
                        if (tileValue.equals("")) {
                            if (currentTile.fixedValue.equals("")) {
                                DebugLog.logGame("move new");
                                currentTile.setItem(startTile.itemValue);
                            } else if (currentTile.fixedValue.equals(startTile.itemValue)) {
                                DebugLog.logGame("move finished");
                                currentTile.setItem(startTile.itemValue);
                                vibrateSuccess();
                            } else {
                                DebugLog.logGame("move canceled a");
                                previousTile.linkForward = null;
                                vibrateTap();
                            }
                        } else if (!startTile.fixedValue.equals("") && currentTile == startTile) {
                            DebugLog.logGame("move back to start");
                            startTile.partner.reset();
                            startTile.reset();
                            vibrateTap();
                        } else {
                            if (tileValue.equals(startTile.itemValue)) {
                                DebugLog.logGame("move same");
                            } else {
                                // A cell of another letter is taken over: its old path beyond it
                                // is dropped and it gets the start letter.
                                DebugLog.logGame("move replace b");
                                currentTile.clearForward();
                                currentTile.setItem(startTile.itemValue);
                            }
                        }

                        // The handled cell becomes the reference for the next step.
                        previousTile = currentTile;
                        invalidate();
                    }
                }
            }
        }
    }

    /**
     * Maps a letter code to its ARGB colour, with a darker variant in night mode; in multiplayer
     * the opponent's letters get a neutral colour. Codes 'm' to 'q', any other code and the empty
     * string keep the starting colour, which equals the light colour of '0'.
     */
    private int letterTint(String letter) {
        int color = 0xff4db6ac;
        if (!TextUtils.isEmpty(letter)) {
            if (multiplayer && opponentLetters.contains(letter)) {
                color = darkTheme ? 0xff222222 : 0xff424242;
            } else {
                if (letter.equals("0")) {
                    color = darkTheme ? 0xff487c77 : 0xff4db6ac;
                } else if (letter.equals("1")) {
                    color = darkTheme ? 0xff537c9c : 0xff64b5f6;
                } else if (letter.equals("2")) {
                    color = darkTheme ? 0xff788c62 : 0xffaed581;
                } else if (letter.equals("3")) {
                    color = darkTheme ? 0xffa17d48 : 0xffffb74d;
                } else if (letter.equals("4")) {
                    color = darkTheme ? 0xff7e5585 : 0xffba68c8;
                } else if (letter.equals("5")) {
                    color = darkTheme ? 0xff99526a : 0xfff06292;
                } else if (letter.equals("6")) {
                    color = darkTheme ? 0xff5e6487 : 0xff7986cb;
                } else if (letter.equals("7")) {
                    color = darkTheme ? 0xff8f955c : 0xffdce775;
                } else if (letter.equals("8")) {
                    color = darkTheme ? 0xff628b9e : 0xff81d4fa;
                } else if (letter.equals("9")) {
                    color = darkTheme ? 0xff6c5c88 : 0xff9575cd;
                } else if (letter.equals("a")) {
                    color = darkTheme ? 0xff488992 : 0xff4dd0e1;
                } else if (letter.equals("b")) {
                    color = darkTheme ? 0xff628563 : 0xff81c784;
                } else if (letter.equals("c")) {
                    color = darkTheme ? 0xffa18c49 : 0xffffd54f;
                } else if (letter.equals("d")) {
                    color = darkTheme ? 0xff726561 : 0xffa1887f;
                } else if (letter.equals("e")) {
                    color = darkTheme ? 0xff697378 : 0xff90a4ae;
                } else if (letter.equals("f")) {
                    color = darkTheme ? 0xffa16654 : 0xffff8a65;
                } else if (letter.equals("g")) {
                    color = darkTheme ? 0xffa19a5c : 0xfffff176;
                } else if (letter.equals("h")) {
                    color = darkTheme ? 0xff945b5b : 0xffe57373;
                } else if (letter.equals("i")) {
                    color = darkTheme ? 0xff748c75 : 0xffa5d6a7;
                } else if (letter.equals("j")) {
                    color = darkTheme ? 0xff886b8d : 0xffce93d8;
                } else if (letter.equals("k")) {
                    color = darkTheme ? 0xff71758e : 0xff9fa8da;
                } else if (letter.equals("l")) {
                    color = darkTheme ? 0xff618783 : 0xff80cbc4;
                } else if (letter.equals("m")) {
                } else if (letter.equals("n")) {
                } else if (letter.equals("o")) {
                } else if (letter.equals("p")) {
                } else if (letter.equals("q")) {
                }
            }
        }
        return color;
    }

    // pointer is pressed
    private void pressTile(int downCol, int downRow) {
        if (downCol >= boardWidth || downRow >= boardHeight) {
            // off the board
        } else {
            startTile = tiles[downCol][downRow];
            currentTile = startTile;
            previousTile = startTile;
            String fixedLetter = currentTile.fixedValue;
            if (!fixedLetter.equals("")) {
                if (multiplayer && opponentLetters.contains(fixedLetter)) {
                    DebugLog.logGame("down opponent: " + fixedLetter);
                } else {
                    DebugLog.logGame("down fixed: " + fixedLetter);
                }
                // pressed on a fixed position, reset any previous path of the same letter
                currentTile.partner.reset();
                currentTile.reset();
                currentTile.setItem(fixedLetter);
                pressed = true;
            } else {
                String itemValue = currentTile.itemValue;
                if (!itemValue.equals("")) {
                    DebugLog.logGame("down item: " + itemValue);
                    // pressed on a path, find where it starts
                    Tile tempTile = currentTile;
                    // Walks back to the first cell of the path, the tile it was drawn from, which
                    // becomes startTile.
                    while (tempTile.linkBack != null) {
                        tempTile = tempTile.linkBack;
                    }
                    startTile = tempTile;

                    // remove the path from this point on
                    currentTile.clearForward();
                    // setItem clears any error mark a hint left on this cell.
                    currentTile.setItem(itemValue);
                    pressed = true;
                } else {
                    DebugLog.logGame("down empty");
                }
            }
            invalidate();
        }
    }

    /**
     * Must run before loadBoard: viewWidth sizes the cells there and listener is used by isSolved.
     * The letter, pointer and theme settings are read once here; later changes to them take effect
     * only when configure or applyTheme runs again.
     */
    public void configure(CardView resultCard, android.os.Vibrator vibrator, ActivityCallbacks listener, int selectedTextColour, int correctTextColour, int incorrectTextColour, int viewWidth, boolean multiplayer) {
        this.vibrator = vibrator;
        this.listener = listener;
        this.multiplayer = multiplayer;
        this.resultCard = resultCard;
        this.viewWidth = viewWidth;
        toolbar = ToolbarViews.getInstance().getToolbar();

        darkTheme = Settings.getInstance().isNightMode();
        showLetters = Settings.getInstance().isColorSelected();
        showPointer = Settings.getInstance().isColorDirection();
    }

    /**
     * Stage 0 flags every wrong item and shows a toast when there is none; stage 1 reveals the
     * solution cells of the first letter in tray order that is neither solved nor hinted yet;
     * stage 3 reveals every free cell. Each of these sets hinted, which withholds achievements;
     * any other stage only reruns isSolved and redraws.
     */
    public void setBoardHint(int stage) {
        if (TextUtils.isEmpty(boardString)) {
            return;
        }
        if (stage == 0) {
            hasErrors = false;
            hinted = true;
            // mark wrong items set by the player
            for (int y = 0; y < boardHeight; y++) {
                for (int x = 0; x < boardWidth; x++) {
                    Tile tile = tiles[x][y];
                    // Empty cells and right letters are left alone; fixed ends carrying their
                    // letter match the solution.
                    if (tile != null && !tile.itemValue.equals("") && !tile.itemValue.equals(tile.solutionValue)) {
                        tile.marked = true;
                        hasErrors = true;
                    }
                }
            }
            if (!hasErrors) {
                ToastHelper.showResource(GameSettings.getInstance().getContext(), StringIds.cf_no_errors, Toast.LENGTH_LONG, null);
            }
        } else if (stage == 1) {
            hinted = true;
            // show the path of the first unsolved letter
            for (Tile uniqueTile : uniqueTiles) {
                if (correctLetters.contains(uniqueTile.fixedValue) && isLetterPlaceable(uniqueTile.fixedValue)) {
                    continue;
                }
                if (hintedLetters.contains(uniqueTile.fixedValue)) {
                    continue;
                }
                for (int y = 0; y < boardHeight; y++) {
                    for (int x = 0; x < boardWidth; x++) {
                        Tile tile = tiles[x][y];
                        String hintLetter = letterAt(solutionString, y, x);
                        // Only free cells are revealed, since the fixed ends already show the
                        // letter.
                        if (tile != null && tile.fixedValue.equals("") && hintLetter.equals(uniqueTile.fixedValue)) {
                            tile.highlighted = true;
                        }
                    }
                }
                hintedLetters.add(uniqueTile.fixedValue);
                // One letter per call; the next call reaches the next unsolved letter.
                break;
            }
        } else if (stage == 3) {
            hinted = true;
            // show the solution of all non-fixed cells
            for (int y = 0; y < boardHeight; y++) {
                for (int x = 0; x < boardWidth; x++) {
                    Tile tile = tiles[x][y];
                    if (tile != null && tile.fixedValue.equals("")) {
                        tile.highlighted = true;
                    }
                }
            }
        }
        // The call refreshes correctLetters and the saved progress; its result is not used.
        isSolved();
        invalidate();
    }

    /**
     * Counts a hint-free single-player completion once per load and unlocks achievements: one for
     * finishing, plus a speed one when the board width is 5 to 12 and time is at or under that
     * width's limit. Multiplayer games and boards already marked solved are skipped, and with no
     * listener nothing is counted; reportProgress sends the count later.
     */
    public void onPuzzleFinished(long time) {
        if (listener != null) {
            if (solved || multiplayer) {
                // already solved, ignore
            } else {
                SetupFlag.getInstance().setFlag();

                solved = true;

                // do not award achievements when hints were used
                if (!hinted) {
                    completedPuzzles++;

                    // achievement for finishing a puzzle
                    Analytics.getInstance().trackEvent("CP1_ACHIEVEMENT_FINISH_PUZZLE");
                    listener.unlockAchievement(StringLookup.get(1901));

                    // check for solving speed achievements
                    switch (boardWidth) {
                        case 12:
                            if (time <= 60000) {
                                Analytics.getInstance().trackEvent("CP1_ACHIEVEMENT_FAST_12");
                                listener.unlockAchievement(StringLookup.get(1909));
                            }
                            break;
                        case 11:
                            if (time <= 48000) {
                                Analytics.getInstance().trackEvent("CP1_ACHIEVEMENT_FAST_11");
                                listener.unlockAchievement(StringLookup.get(1908));
                            }
                            break;
                        case 10:
                            if (time <= 36000) {
                                Analytics.getInstance().trackEvent("CP1_ACHIEVEMENT_FAST_10");
                                listener.unlockAchievement(StringLookup.get(1907));
                            }
                            break;
                        case 9:
                            if (time <= 24000) {
                                Analytics.getInstance().trackEvent("CP1_ACHIEVEMENT_FAST_9");
                                listener.unlockAchievement(StringLookup.get(1906));
                            }
                            break;
                        case 8:
                            if (time <= 16000) {
                                Analytics.getInstance().trackEvent("CP1_ACHIEVEMENT_FAST_8");
                                listener.unlockAchievement(StringLookup.get(1905));
                            }
                            break;
                        case 7:
                            if (time <= 12000) {
                                Analytics.getInstance().trackEvent("CP1_ACHIEVEMENT_FAST_7");
                                listener.unlockAchievement(StringLookup.get(1904));
                            }
                            break;
                        case 6:
                            if (time <= 9000) {
                                Analytics.getInstance().trackEvent("CP1_ACHIEVEMENT_FAST_6");
                                listener.unlockAchievement(StringLookup.get(1903));
                            }
                            break;
                        case 5:
                            if (time <= 6000) {
                                Analytics.getInstance().trackEvent("CP1_ACHIEVEMENT_FAST_5");
                                listener.unlockAchievement(StringLookup.get(1902));
                            }
                            break;
                    }
                }
            }
        }

        invalidate();
    }

    /**
     * Only stores the board; loadBoard must run before the grid reflects it.
     */
    public void setBoard(Board b) {
        board = b;
    }

    /**
     * Besides answering, it recounts correct cells, rebuilds correctLetters, saves the completion
     * percentage and progress into the Board, and sends 'PL#' plus the connections through
     * listener when they changed since the last send. Single player is solved when every cell,
     * fixed ends included, holds its solution letter; multiplayer when the two players' scores
     * together cover all cells. onDraw calls it on each full draw, so these effects repeat each
     * frame.
     */
    public boolean isSolved() {
        if (TextUtils.isEmpty(boardString)) {
            return false;
        }

        // count the number of positions that are correctly filled
        StringBuilder userConnections = new StringBuilder();
        letterCounts = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0};
        int correctCount = 0;
        StringBuilder progressBuffer = new StringBuilder();

        Map<String, Integer> countCorrectLetter = new HashMap<>();
        correctLetters.clear();

        for (int y = 0; y < boardHeight; y++) {
            for (int x = 0; x < boardWidth; x++) {
                Tile tile1 = tiles[x][y];
                String letter = letterAt(solutionString, y, x);
                letterAt(boardString, y, x).equals(".");
                // Fixed ends count only once their item is set, that is once a path starts or ends
                // there.
                if (tile1.itemValue.equals(letter)) {
                    correctCount++;
                }

                // a letter is connected when both of its fixed tiles carry it
                if (tile1.fixedValue.equals(tile1.itemValue)) {
                    // The first tile with a value only records it and each later one adds the
                    // letter, so a pair adds it once; blank cells, where both values are empty,
                    // add empty strings that getCorrectConnections filters out.
                    if (countCorrectLetter.containsKey(tile1.fixedValue)) {
                        correctLetters.add(tile1.fixedValue);
                    } else {
                        countCorrectLetter.put(tile1.fixedValue, 1);
                    }
                }

                // Writes this cell's entry in the form loadBoard reads: back link as col,row, the
                // item or '.', the forward link, and '#' after each cell, in y-then-x order.
                if (tile1.linkBack != null) {
                    progressBuffer.append(tile1.linkBack.col + "," + tile1.linkBack.row + ";");
                } else {
                    progressBuffer.append("null;");
                }
                if (tile1.itemValue.equals("")) {
                    progressBuffer.append(".;");
                } else {
                    progressBuffer.append(tile1.itemValue + ";");
                }
                if (tile1.linkForward != null) {
                    progressBuffer.append(tile1.linkForward.col + "," + tile1.linkForward.row + "#");
                } else {
                    progressBuffer.append("null#");
                }
            }
        }

        if (board != null) {
            // Completion counts only correct cells, rounded down: 40 correct of 81 gives 49.
            board.setCompletion(correctCount * 100 / (boardWidth * boardHeight));
            board.setProgress(progressBuffer.toString());
        }

        correctConnections = getCorrectConnections();
        // '-' stands for no connections, the character applyOpponentConnections skips on the
        // receiving side.
        if (TextUtils.isEmpty(correctConnections)) {
            // no connections are available
            correctConnections = "-";
        }

        if (!correctConnections.equals(lastSentConnections)) {
            // send the changed connections to the other player
            listener.sendMessage("PL#" + correctConnections);
            lastSentConnections = correctConnections;
        }

        boolean solvedNow = false;
        if (multiplayer) {
            DebugLog.logMultiplayer("currentScore: player=" + getPlayerScore() + " opponent=" + getOpponentScore());
            // The sum is compared with the cell count, so 50 and 31 on an 81-cell board end the
            // game.
            if (getPlayerScore() + getOpponentScore() >= boardWidth * boardHeight) {
                solvedNow = true;
            }
        } else {
            if (correctCount == boardWidth * boardHeight) {
                solvedNow = true;
            }
        }
        if (solvedNow) {
            pendingCol = -1;
            pendingRow = -1;
        }
        return solvedNow;
    }

    /**
     * Pale colour for text drawn on a tile filled with the letter's tint; in multiplayer the
     * opponent's letters get a neutral colour, and codes from 'm' on and the empty string keep the
     * default, which equals the colour of '0'.
     */
    private int letterBackground(String letter) {
        int color = 0xffe0f2f1;
        if (!TextUtils.isEmpty(letter)) {
            if (multiplayer && opponentLetters.contains(letter)) {
                color = 0xffbdbdbd;
            } else {
                if (letter.equals("0")) {
                    color = 0xffe0f2f1;
                } else if (letter.equals("1")) {
                    color = 0xffe3f2fd;
                } else if (letter.equals("2")) {
                    color = 0xfff1f8e9;
                } else if (letter.equals("3")) {
                    color = 0xfffff3e0;
                } else if (letter.equals("4")) {
                    color = 0xfff3e5f5;
                } else if (letter.equals("5")) {
                    color = 0xfffce4ec;
                } else if (letter.equals("6")) {
                    color = 0xffe8eaf6;
                } else if (letter.equals("7")) {
                    color = 0xfff9fbe7;
                } else if (letter.equals("8")) {
                    color = 0xffe1f5fe;
                } else if (letter.equals("9")) {
                    color = 0xffede7f6;
                } else if (letter.equals("a")) {
                    color = 0xffe0f7fa;
                } else if (letter.equals("b")) {
                    color = 0xffe8f5e9;
                } else if (letter.equals("c")) {
                    color = 0xfffff8e1;
                } else if (letter.equals("d")) {
                    color = 0xffefebe9;
                } else if (letter.equals("e")) {
                    color = 0xffeceff1;
                } else if (letter.equals("f")) {
                    color = 0xfffbe9e7;
                } else if (letter.equals("g")) {
                    color = 0xfffffde7;
                } else if (letter.equals("h")) {
                    color = 0xffffebee;
                } else if (letter.equals("i")) {
                    color = 0xffe8f5e9;
                } else if (letter.equals("j")) {
                    color = 0xfff3e5f5;
                } else if (letter.equals("k")) {
                    color = 0xffe8eaf6;
                } else if (letter.equals("l")) {
                    color = 0xffe0f2f1;
                } else if (letter.equals("m")) {
                } else if (letter.equals("n")) {
                } else if (letter.equals("o")) {
                } else if (letter.equals("p")) {
                } else if (letter.equals("q")) {
                }
            }
        }
        return color;
    }

    // true when the letter is set on exactly the cells of its solution
    public boolean isLetterPlaceable(String letter) {
        // Fails at the first cell where the item and the solution disagree about this letter,
        // while cells holding other letters on both sides are ignored; a letter with 4 solution
        // cells drawn on 3 of them fails at the fourth. Null or empty input is never placeable,
        // and with no tiles yet the result is true.
        if (letter == null || letter.equals("")) {
            return false;
        }
        if (tiles != null) {
            for (int i = 0; i < boardHeight; i++) {
                for (int j = 0; j < boardWidth; j++) {
                    Tile tile = tiles[j][i];
                    if (tile == null) {
                        continue;
                    }
                    if (tile.itemValue == null || tile.solutionValue == null) {
                        continue;
                    }

                    if (!tile.itemValue.equals(letter) && tile.solutionValue.equals(letter)) {
                        return false;
                    }

                    if (tile.itemValue.equals(letter) && !tile.solutionValue.equals(letter)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Same test as tryForcedMove, for a corner cell of a diagonal step; callers join two of these
     * with ||, so the second candidate is tried only when the first is off the board or fixed.
     */
    private boolean tryForcedDiagonal(int col, int row) {
        if (col < boardWidth && row < boardHeight && col >= 0 && col < boardWidth && row >= 0 && row < boardHeight) {
            if (tiles[col][row].fixedValue.equals("")) {
                // player moved diagonally, make the step in between
                DebugLog.logGame("move diagonal, forced");
                dragTo(col, row);
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the code at row-major index y * boardWidth + x, so x 2 and y 1 on a 9-wide board is
     * index 11; an index past the end gives the empty string instead of an exception.
     */
    private String letterAt(String list, int y, int x) {
        int index = y * boardWidth + x;
        String aChar = "";
        try {
            aChar = "" + list.charAt(index);
        } catch (Exception ex) {
        }
        return aChar;
    }

    /**
     * One grid cell. linkBack and linkForward form the doubly linked path a stroke draws from a
     * fixed tile; partner is the other fixed tile with the same letter; itemValue is the letter
     * drawn here, fixedValue the endpoint letter or empty, and solutionValue the expected letter;
     * highlighted comes from hints and marked from the stage 0 error check.
     */
    public class Tile {
        private Tile linkBack = null;
        private Tile linkForward = null;
        private Tile partner = null;
        private String fixedValue = "";
        private String solutionValue = "";
        private String itemValue = "";
        private boolean highlighted = false;
        private boolean marked = false;
        private int col = 0;
        private int row = 0;

        public Tile(int i, int j) {
            col = i;
            row = j;
        }

        // clear the forward chain of tiles
        public void clearChain(Tile nextTile) {
            // Recurses to the end first and clears each cell on the way back, so the recursion is
            // as deep as the remaining path, one level per cell. Fixed ends in the chain lose
            // their item too, which makes the letter count as unconnected; highlighted is kept.
            if (nextTile != null) {
                clearChain(nextTile.linkForward);
                nextTile.linkBack = null;
                nextTile.linkForward = null;
                nextTile.itemValue = "";
                nextTile.marked = false;
            }
        }

        /**
         * Compares one axis only and ignores distance; with col holding y and row holding x,
         * isEastOf means the other tile is lower, isNorthOf that it is left, isSouthOf right and
         * isWestOf higher. Null gives false.
         */
        public boolean isEastOf(Tile tile) {
            if (tile == null) {
                return false;
            }
            if (tile.col > col) {
                return true;
            } else {
                return false;
            }
        }

        public boolean isNorthOf(Tile tile) {
            if (tile == null) {
                return false;
            }
            if (tile.row < row) {
                return true;
            } else {
                return false;
            }
        }

        public boolean isSouthOf(Tile tile) {
            if (tile == null) {
                return false;
            }
            if (tile.row > row) {
                return true;
            } else {
                return false;
            }
        }

        public boolean isWestOf(Tile tile) {
            if (tile == null) {
                return false;
            }
            if (tile.col < col) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public String toString() {
            // Prints row, which holds x, before col, which holds y.
            return "" + row + "," + col + " fixed=" + fixedValue + " item=" + itemValue + " solution=" + solutionValue;
        }

        /**
         * Maps the 26 codes '0' to '9' then 'a' to 'p', in order, onto 'A' to 'Z', so 'a' gives
         * 'K'; any other value gives the empty string.
         */
        public String solutionLetter() {
            if (solutionValue.equals("0")) {
                return "A";
            } else if (solutionValue.equals("1")) {
                return "B";
            } else if (solutionValue.equals("2")) {
                return "C";
            } else if (solutionValue.equals("3")) {
                return "D";
            } else if (solutionValue.equals("4")) {
                return "E";
            } else if (solutionValue.equals("5")) {
                return "F";
            } else if (solutionValue.equals("6")) {
                return "G";
            } else if (solutionValue.equals("7")) {
                return "H";
            } else if (solutionValue.equals("8")) {
                return "I";
            } else if (solutionValue.equals("9")) {
                return "J";
            } else if (solutionValue.equals("a")) {
                return "K";
            } else if (solutionValue.equals("b")) {
                return "L";
            } else if (solutionValue.equals("c")) {
                return "M";
            } else if (solutionValue.equals("d")) {
                return "N";
            } else if (solutionValue.equals("e")) {
                return "O";
            } else if (solutionValue.equals("f")) {
                return "P";
            } else if (solutionValue.equals("g")) {
                return "Q";
            } else if (solutionValue.equals("h")) {
                return "R";
            } else if (solutionValue.equals("i")) {
                return "S";
            } else if (solutionValue.equals("j")) {
                return "T";
            } else if (solutionValue.equals("k")) {
                return "U";
            } else if (solutionValue.equals("l")) {
                return "V";
            } else if (solutionValue.equals("m")) {
                return "W";
            } else if (solutionValue.equals("n")) {
                return "X";
            } else if (solutionValue.equals("o")) {
                return "Y";
            } else if (solutionValue.equals("p")) {
                return "Z";
            }
            return "";
        }

        /**
         * Same mapping as solutionLetter, applied to the fixed letter.
         */
        public String fixedLetter() {
            if (fixedValue.equals("0")) {
                return "A";
            } else if (fixedValue.equals("1")) {
                return "B";
            } else if (fixedValue.equals("2")) {
                return "C";
            } else if (fixedValue.equals("3")) {
                return "D";
            } else if (fixedValue.equals("4")) {
                return "E";
            } else if (fixedValue.equals("5")) {
                return "F";
            } else if (fixedValue.equals("6")) {
                return "G";
            } else if (fixedValue.equals("7")) {
                return "H";
            } else if (fixedValue.equals("8")) {
                return "I";
            } else if (fixedValue.equals("9")) {
                return "J";
            } else if (fixedValue.equals("a")) {
                return "K";
            } else if (fixedValue.equals("b")) {
                return "L";
            } else if (fixedValue.equals("c")) {
                return "M";
            } else if (fixedValue.equals("d")) {
                return "N";
            } else if (fixedValue.equals("e")) {
                return "O";
            } else if (fixedValue.equals("f")) {
                return "P";
            } else if (fixedValue.equals("g")) {
                return "Q";
            } else if (fixedValue.equals("h")) {
                return "R";
            } else if (fixedValue.equals("i")) {
                return "S";
            } else if (fixedValue.equals("j")) {
                return "T";
            } else if (fixedValue.equals("k")) {
                return "U";
            } else if (fixedValue.equals("l")) {
                return "V";
            } else if (fixedValue.equals("m")) {
                return "W";
            } else if (fixedValue.equals("n")) {
                return "X";
            } else if (fixedValue.equals("o")) {
                return "Y";
            } else if (fixedValue.equals("p")) {
                return "Z";
            }
            return "";
        }

        /**
         * Writing a letter, even the same one, removes the stage 0 error mark.
         */
        public void setItem(String aChar) {
            this.itemValue = aChar;
            marked = false;
        }

        /**
         * Drops every cell after this one but keeps this cell's letter and back link.
         */
        public void clearForward() {
            clearChain(linkForward);
            linkForward = null;
        }

        /**
         * Clears this cell and all cells after it; the cell before keeps its forward link to this
         * one, which callers such as dragTo's step back clear themselves.
         */
        public void reset() {
            clearChain(linkForward);
            linkForward = null;
            linkBack = null;
            itemValue = "";
            marked = false;
        }

        /**
         * Always null here, so every letter is drawn as text.
         */
        public Bitmap getIcon() {
            return null;
        }
    }
}
