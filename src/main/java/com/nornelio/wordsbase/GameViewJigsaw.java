/*
 * Draws and runs a tile puzzle on a custom view: a level picture, or numbered tiles for game type
 * 9, is cut into square cells held in tiles[column][row]. Play is rotating tiles (mode 1),
 * swapping two tiles (mode 2) or sliding tiles into a single empty cell (mode 3). The host calls
 * the static loadBitmap, then configure and setLevel; the first onDraw after a size or level
 * change computes rows and offsets, scales the bitmap outside game type 9, and calls newGame,
 * which restores the Board's saved progress string or deals a fresh scramble. Touches go from
 * onTouch to handleTap, and on to shiftTile for sliding; handleTap and onDraw both call
 * checkSolved, which writes progress back to the Board and leads to finishGame once every cell is
 * in place. bitmap, columns, rows and gameMode are static, so all instances of this view share
 * them.
 */
package com.nornelio.wordsbase;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.nornelio.wordsbase.common.AppConfig;
import com.nornelio.wordsbase.common.BaseFragment.ActivityCallbacks;
import com.nornelio.wordsbase.data.LevelLoader;
import com.nornelio.wordsbase.grid.Board;
import com.nornelio.wordsbase.grid.StringLookup;
import com.nornelio.wordsbase.grid.WordGroup;
import com.nornelio.wordsbase.ui.Analytics;
import com.nornelio.wordsbase.ui.SetupFlag;
import com.nornelio.wordsbase.app.GameSettings;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Touches are handled in onTouch rather than through click events, which is why the lint check is
 * suppressed; every move reaches the tiles through handleTap.
 */
@SuppressLint("ClickableViewAccessibility")
public class GameViewJigsaw extends View implements View.OnTouchListener {

    /**
     * Static, so every instance shares it. loadBitmap decodes it, and the first layout pass
     * replaces it with a copy scaled to cover the view; each cell's source rectangle is cut from
     * that scaled copy.
     */
    private static Bitmap bitmap;
    /**
     * The larger of the width and height ratios computed in the layout pass, so the scaled picture
     * fills the view on both axes.
     */
    private static float bitmapScale = 1;
    private static float bitmapWidth;
    private static float bitmapHeight;
    /**
     * Set by loadBitmap; until then onDraw outside game type 9 only asks for another pass.
     */
    private static boolean bitmapLoaded;

    /**
     * While false, the next onDraw recomputes rows and offsets and calls newGame; onSizeChanged,
     * markLayoutDirty and newGame clear it.
     */
    private boolean laidOut = false;
    /**
     * Cells are square: configure derives cellWidth from the available width and copies it into
     * cellHeight.
     */
    private int cellWidth = 0;
    private int cellHeight = 0;
    /**
     * offsetX centres the grid horizontally; offsetY, set at layout, pushes the grid to the bottom
     * of the view so spare pixels sit above it.
     */
    private int offsetX = 0;
    private int offsetY = 0;

    /**
     * solvedCount is recounted by each checkSolved; totalCells is columns * rows from newGame and
     * is the divisor for the completion percentage.
     */
    private int solvedCount = 0;
    private int totalCells = 0;

    /**
     * columns comes from configure; rows is replaced at layout, by how many cells fit the height
     * or by columns in game type 9. The initial values only size the two Rects and serve until
     * layout.
     */
    private static int columns = 10;
    private static int rows = 4;
    /**
     * 1 rotates tiles, 2 swaps them, 3 slides them into the empty cell; configure writes it and
     * forces 3 for game type 9.
     */
    private static int gameMode;

    // To recycle the draw rects
    private int[][] tiles = null;
    /**
     * srcRect is in scaled-bitmap pixels and dstRect in view pixels; both are reset for each cell
     * before use, so their initial bounds never matter.
     */
    private Rect srcRect =
            new Rect(0, 0, columns, rows);
    private Rect dstRect =
            new Rect(0, 0, columns, rows);
    /**
     * -1 in either means no tile is picked in mode 2; hasSelection mirrors this for the selection
     * highlight.
     */
    private int selRow = -1;
    private int selCol = -1;
    /**
     * True from finger down until lift or cancel, and only then is the hover highlight drawn.
     */
    private boolean touching = false;
    private boolean hasSelection = false;
    private float touchX = 0;
    private float touchY = 0;
    /**
     * Cell under the finger at ACTION_DOWN; the sliding puzzle acts on this cell when the finger
     * lifts.
     */
    private int downRow = 0;
    private int downCol = 0;
    /**
     * Cell under the finger now, -1 when none; modes 1 and 2 act on it at lift. It can fall
     * outside the grid, and handleTap then ignores the move.
     */
    private int hoverRow = -1;
    private int hoverCol = -1;

    int drawIndexX = 0;
    int drawIndexY = 0;

    /**
     * Base text size; numbers outside game type 9 are drawn at twice this, and in game type 9 the
     * layout pass replaces the size with half a cell.
     */
    private float textSize = 16;

    private Board board = null;
    private Paint errorPaint = null;
    private Paint tilePaint = null;
    private Paint emptyPaint = null;
    private Paint numberPaint = null;
    private Paint centerTextPaint = null;
    private Paint gridPaint = null;
    private Paint bitmapPaint = null;
    private Paint dimPaint = null;
    private Paint highlightPaint = null;

    /**
     * Fills the whole view once game type 9 is finished.
     */
    private int successColor = 0;

    private int pointerIndex = 0;

    /**
     * Once set, onTouch ignores every touch and the solved checks in onDraw and handleTap stop
     * calling finishGame again.
     */
    private boolean finished = false;
    /**
     * Set when the tiles were solved by applyAction or the deal came out already solved;
     * finishGame skips its score block while it is set.
     */
    private boolean dirty = false;
    /**
     * Set by applyAction(0) to tint misplaced tiles; cleared at the next finger lift.
     */
    private boolean showErrors = false;
    /**
     * While true every tile is drawn in its solved place; cleared by newGame and at the next
     * finger lift.
     */
    private boolean revealed = false;

    private Resources resources = null;

    private ActivityCallbacks scoreReporter = null;
    private Vibrator vibrator = null;
    private androidx.appcompat.app.ActionBar actionBar = null;
    private CardView card = null;

    public GameViewJigsaw(Context context) {
        super(context);
        init(context);
    }

    public GameViewJigsaw(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Loads the level list for the current game type, takes its first group and decodes the image
     * of item number level, so level must be a valid index into that group's items. The previous
     * bitmap is recycled first to release its pixels before the next decode. Because bitmap is
     * static, this changes the picture for every instance, and onDraw outside game type 9 keeps
     * waiting until bitmapLoaded is set.
     */
    public static void loadBitmap(int level) {

        List<?> levels = LevelLoader.load(GameSettings.getInstance().getContext(),
                GameSettings.getInstance().getGameType(), 0);
        WordGroup levelGroup = (WordGroup) levels.get(0);

        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        bitmap = BitmapFactory.decodeResource(GameSettings.getInstance().getContext().getResources(),
            levelGroup.getItems().get(level).getImageResId());
        bitmapLoaded = true;
    }

    /**
     * Builds every paint once per view; onDraw only reads them. The number and grid paints depend
     * on game type 9: black numbers and darker, thicker lines on a white board there, white
     * numbers at twice textSize and light lines over the picture elsewhere.
     */
    private void init(Context context) {
        int androidVersion = Build.VERSION.SDK_INT;

        laidOut = false;

        setOnTouchListener(this);

        tilePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tilePaint.setColor(Color.WHITE);
        tilePaint.setTextAlign(Paint.Align.LEFT);
        tilePaint.setTextSize(textSize);

        centerTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerTextPaint.setColor(Color.WHITE);
        centerTextPaint.setTextAlign(Paint.Align.CENTER);
        centerTextPaint.setTextSize(textSize);
        centerTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        emptyPaint.setColor(0xFFEEEEEE);
        emptyPaint.setTextAlign(Paint.Align.RIGHT);
        emptyPaint.setTextSize(textSize);

        numberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        numberPaint.setStrokeWidth(5);
        numberPaint.setTextAlign(Paint.Align.CENTER);
        numberPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        if (isChallengeMode()){
            numberPaint.setColor(Color.BLACK);
        } else {
            numberPaint.setTextSize(textSize * 2);
            numberPaint.setColor(Color.WHITE);
        }

        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setStyle(Paint.Style.FILL);
        if (isChallengeMode()){
            gridPaint.setStrokeWidth(4);
            gridPaint.setColor(0x66000000);
        } else {
            gridPaint.setStrokeWidth(2);
            gridPaint.setColor(0x88FFFFFF);
        }

        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightPaint.setColor(0x55FFFFFF);

        errorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        errorPaint.setColor(context.getResources().getColor(R.color.theme_game_error));
        errorPaint.setStyle(Paint.Style.FILL);
        errorPaint.setStrokeWidth(1);

        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint.setFilterBitmap(true);

        dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dimPaint.setAlpha(25);
        dimPaint.setColor(0x55FF0000);

        successColor = context.getResources().getColor(R.color.theme_game_success);

        finished = false;
    }

    /**
     * Must run before the first draw: it supplies cell size, columns, the action bar used by the
     * game type 9 layout pass, and the score reporter used by reportScore. columns and gameMode
     * are static, so the values apply to every instance.
     */
    public void configure(CardView card, Vibrator vibrator, ActivityCallbacks scoreReporter, Resources resources, int gameMode, androidx.appcompat.app.ActionBar cab, int spaceX, int columns){
        this.card = card;
        this.scoreReporter = scoreReporter;
        this.resources = resources;
        this.gameMode = gameMode;
        this.actionBar = cab;
        this.vibrator = vibrator;

        this.columns = columns;

        // The leftover pixels are split across both sides: spaceX 1080 and columns 7 give
        // cellWidth 154, a grid 1078 wide and offsetX 1.
        cellWidth = spaceX / this.columns;
        cellHeight = cellWidth;
        offsetX = (spaceX - (cellWidth * this.columns)) / 2; // To centre it.

        // Game type 9 always plays the sliding puzzle, whatever gameMode was passed.
        if (isChallengeMode()){
            this.gameMode = 3;
        }
    }

    /**
     * Game 9 (the fifteen puzzle) is the challenge level throughout this class.
     */
    private boolean isChallengeMode() {
        return GameSettings.getInstance().getGameType() == 9;
    }

    public boolean isFinished(){
        return finished;
    }

    /**
     * onDraw then shows the solution; the next finger lift turns it off.
     */
    public void toggleReveal() {
        this.revealed = !this.revealed;
    }

    /**
     * Clearing the saved progress makes the restore in newGame fail to parse, so a fresh deal
     * follows instead of the old position.
     */
    public void reset() {
        if ( board != null ){
            board.setCompletion(0);
            board.setProgress("");
        }
        newGame();
        invalidate();
    }

    /**
     * The host hands a new level: the next draw lays it out and deals it, and until then the last
     * level's finish no longer counts.
     */
    public void markLayoutDirty() {
        laidOut = false;
        finished = false;
    }

    public void newGame() {
        // Clearing laidOut makes the next onDraw lay out and call newGame again; that second call
        // restores the deal which the first one saved through checkSolved, provided a Board is set
        // and the size is unchanged.
        laidOut = false;
        dirty = false;
        revealed = false;

        Random rnd = new Random();

        // tiles is indexed [column][row] and sized from the current columns and rows, so a deal
        // made before layout is replaced when the layout pass runs newGame with the real row
        // count.
        int[] grid = { columns, rows };
        tiles = (int[][])Array.newInstance(int.class, grid);
        solvedCount = 0;
        totalCells = columns * rows;

        boolean loadFailed = true;

        // Progress is "columns#rows@row@row...": the first segment is the size and segment i + 1
        // fills row i. For example "3#2@0#1#2@3#4#-1" restores row 0 as 0,1,2 and row 1 as 3,4 and
        // the empty cell.
        try{
            loadSaved:
            if ( board != null && board.getProgress() != null ) {
                String[] serializedRows = board.getProgress().split("@");
                for (int i=0; i<serializedRows.length; i++){
                    String[] cellValues = serializedRows[i].split("#");
                    if( i == 0 ) {
                        // Size check...if it mismatches, abort load.
                        if ( Integer.parseInt(cellValues[0]) != columns ||
                             Integer.parseInt(cellValues[1]) != rows ){
                            // A size mismatch leaves loadFailed true, so a position saved for
                            // another grid is dealt afresh.
                            break loadSaved;
                        }
                    } else {
                        for (int j=0; j<cellValues.length; j++){
                            tiles[j][i - 1] = Integer.parseInt(cellValues[j]);
                        }
                    }
                }
                // Reached only after every row parsed.
                loadFailed = false;
            }
        } catch (Exception e ){
            // Load failed
        }

        // A parse or index error also leaves loadFailed true; rows parsed before the error are
        // then overwritten, since each deal case below writes every cell.
        if ( loadFailed ) {

            switch (gameMode) {
                case 1: // Orientation
                    // Values 0-3 stand for 0, 90, 180 and 270 degrees
                    for (int i=0; i<rows; i++){
                        for (int j=0; j<columns; j++){
                            if ( !AppConfig.deterministic ) {
                                // nextInt(3) + 1 gives 1 to 3, so each tile starts turned and none
                                // starts solved; the deterministic branch leaves all at 0, which
                                // is the solved state.
                                tiles[j][i] = rnd.nextInt(3) + 1;
                            } else {
                                tiles[j][i] = 0;
                            }
                        }
                    }
                    break;

                case 2: // Shuffle
                    // Each value names its home cell: value v belongs at row v / columns, column v
                    // % columns.
                    ArrayList<Integer> shuffledDeck = new ArrayList<>();
                    for ( int n=0; n<(rows*columns); n++){
                        shuffledDeck.add(n);
                    }
                    if (!AppConfig.deterministic ) {
                        // Without the shuffle the deal is the solved order.
                        Collections.shuffle(shuffledDeck);
                    }
                    int n = 0;
                    for (int i = 0; i < rows; i++) {
                        for (int j = 0; j < columns; j++) {
                            tiles[j][i] = shuffledDeck.get(n);
                            n += 1;
                        }
                    }
                    break;

                case 3:
                    // Start from the solved order with the last cell empty,
                    // then scramble it by moving the empty cell at random
                    int i = 0;
                    int value = 0;
                    for ( i=0; i< rows; i++ ){
                        for ( int j=0; j<columns; j++ ){
                            tiles[j][i] = value;
                            value +=1;
                        }
                    }

                    // -1 marks the empty cell, so the highest value is dropped: on a 3 by 3 board
                    // the values are 0 to 7 with the bottom-right cell empty.
                    tiles[columns - 1][rows - 1] = -1;

                    // The scramble only makes legal slides, so the result stays solvable; a 4 by 4
                    // game type 9 board takes 1600 steps, a 10 by 9 picture board 1800.
                    int steps = (isChallengeMode()) ? columns * rows * 100 : columns * rows * 20;
                    // The empty cell starts at the last row-major index, bottom right.
                    scramble((columns * rows) - 1, steps);
                    break;
            }
        }
        finished = false;

        if ( !isChallengeMode() ) {
            if (actionBar != null && board != null) {
                actionBar.setTitle(board.getTitle());
            }
        }
        // Hides the card that finishGame shows.
        if ( card != null ) {
            card.setVisibility(View.GONE);
        }

        // This call also saves the new position to the Board; a position that is already solved,
        // such as a completed saved game, is marked dirty.
        if ( checkSolved() ){
            dirty = true;
        }
    }

    public Board getBoard(){
        return board;
    }

    /** A new size (the game's toolbar opening after the tutorial) lays the rows out again. */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        laidOut = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Outside game type 9, drawing waits for the picture; each invalidate schedules another
        // pass, so the view keeps retrying until loadBitmap has run and the view has a size.
        if (isChallengeMode() == false) {
            if ( !bitmapLoaded || getWidth() == 0 || getHeight() == 0 ){
                // Not ready yet; request another pass
                invalidate();
                return;
            }
            if (bitmap == null || bitmap.isRecycled()) {
                invalidate();
                return;
            }
        } else {
            if (getWidth() == 0 || getHeight() == 0){
                invalidate();
                return;
            }
        }

        // First layout pass
        if ( !laidOut ) {
            // Game type 9 plays a square board, so rows copies columns and the grid sits at the
            // bottom of the view. actionBar is used here without a null check, so configure must
            // have supplied one.
            if (isChallengeMode()) {
                rows = columns;

                offsetY = getHeight() - rows * cellHeight;

                // Digits are half a cell tall.
                numberPaint.setTextSize((cellHeight / 2));

                actionBar.setTitle(columns + " x " + rows);
                newGame();
                laidOut = true;

            } else {

                if (bitmap == null || bitmap.isRecycled()) {
                    return;
                }

                // Scale the bitmap so that it covers the whole view
                float paddingScaleFactor = getWidth() * 1.0F / (bitmap.getWidth() * 1.0F);
                float paddingScaleFactorV = getHeight() * 1.0F / (bitmap.getHeight() * 1.0F);
                // Taking the larger ratio makes the picture cover the view: a 720 by 1000 picture
                // in a 1080 by 1800 view gives ratios 1.5 and 1.8, so 1.8 and a 1296 by 1800 copy,
                // whose extra width is cropped through srcX.
                bitmapScale = (paddingScaleFactor > paddingScaleFactorV ? paddingScaleFactor : paddingScaleFactorV);
                if (bitmap.isRecycled() == false) {
                    // From here on source rectangles are measured in the scaled copy's pixels.
                    bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * bitmapScale), (int) (bitmap.getHeight() * bitmapScale), true);
                    bitmapWidth = bitmap.getWidth();
                    bitmapHeight = bitmap.getHeight();
                }

                // As many whole cells as fit the height: height 1800 with cellHeight 154 gives 11
                // rows and offsetY 1800 - 1694 = 106.
                rows = (getHeight() / cellHeight);
                offsetY = getHeight() - (rows * cellHeight);
                // tiles depends on rows, so the deal is rebuilt, or restored when the saved size
                // matches, after rows changes.
                newGame();
                laidOut = true;
            }
        }

        if (isChallengeMode()) {
            canvas.drawColor(Color.WHITE);
        } else {
            // Not challenge mode
            canvas.drawColor(0xFF607D8B);
        }

        drawIndexX = 0;
        drawIndexY = 0;

        int width = getWidth();
        int height = getHeight();

        // Source offset
        int srcX = 0;
        int srcY = 0;

        // Crops the centre of the picture: a scaled width of 1296 in a 1080 wide view gives srcX
        // 108, added to every source rectangle.
        if ( !isChallengeMode() && bitmap != null && !bitmap.isRecycled()){

            // Centre it. Added to the tile's location when reading from the bitmap
            if ( bitmap.getWidth() > getWidth() ) {
                srcX = ((bitmap.getWidth() - getWidth()) / 2);
            } else {
                srcX = 0;
            }
            if ( bitmap.getHeight() > getHeight() ){
                srcY = ((bitmap.getHeight() - getHeight()) / 2);
            } else {
                srcY = 0;
            }
        }

        // Holds the angle for the cell being drawn in mode 1.
        int rotation = 0;

        for (int i=0; i<rows; i++) {
            for (int j=0; j<columns; j++) {

                switch (gameMode) {
                    case 1: // Jumbled

                        // Maps the stored quarter turns 0 to 3 to degrees.
                        switch (tiles[j][i]) {
                            case 0:
                                rotation = 0;
                                break;
                            case 1:
                                rotation = 90;
                                break;
                            case 2:
                                rotation = 180;
                                break;
                            case 3:
                                rotation = 270;
                                break;
                            default:
                                break;
                        }

                        // save and restore keep this cell's rotation from affecting the cells
                        // drawn after it.
                        canvas.save();
                        if ( revealed ){
                            // Solution
                            rotation = 0;
                        }
                        srcRect.set( (j * cellWidth) + srcX,
                                (i * cellHeight) + srcY,
                                (j * cellWidth) + srcX + cellWidth,
                                (i * cellHeight) + srcY + cellHeight);
                        dstRect.set( offsetX + (j * cellWidth),
                                offsetY + (i * cellHeight),
                                offsetX + (j * cellWidth) + cellWidth,
                                offsetY + (i * cellHeight) + cellHeight);
                        // Rotating about the cell centre keeps the turned tile inside its own
                        // square, since cells are square.
                        canvas.rotate(
                                rotation,
                                offsetX + (j * cellWidth) + (cellWidth / 2),
                                offsetY + ((i * cellHeight) + (cellHeight / 2)) );

                        if (bitmap != null && !bitmap.isRecycled()) {
                            canvas.drawBitmap(bitmap, srcRect, dstRect, bitmapPaint);
                        }

                        // Turned tiles get the error tint while error hints are on.
                        if (showErrors && !revealed && rotation != 0) {
                            canvas.drawRect(dstRect, errorPaint);
                        }
                        canvas.restore();
                        break;

                    case 2:
                    case 3:
                        // In the revealed sliding puzzle the bottom-right cell is drawn empty, as
                        // in the solved order.
                        if ( revealed && gameMode == 3 && i == rows - 1 && j == columns - 1 ){
                            dstRect.set( offsetX + (j * cellWidth),
                                    offsetY + (i * cellHeight),
                                    offsetX + (j * cellWidth) + cellWidth,
                                    offsetY + (i * cellHeight) + cellHeight);

                            canvas.drawRect(dstRect, emptyPaint);

                        } else {
                            // The value names the source cell: with 10 columns, value 23 is cut
                            // from row 2, column 3.
                            int desiredI = tiles[j][i] / columns;
                            int desiredJ = tiles[j][i] % columns;

                            if ( revealed ){
                                // Solution
                                desiredI = i;
                                desiredJ = j;
                            }

                            srcRect.set( (desiredJ * cellWidth) + srcX,
                                    (desiredI * cellHeight) + srcY,
                                    (desiredJ * cellWidth) + srcX + cellWidth,
                                    (desiredI * cellHeight) + srcY + cellHeight);

                            dstRect.set( offsetX + (j * cellWidth),
                                    offsetY + (i * cellHeight),
                                    offsetX + (j * cellWidth) + cellWidth,
                                    offsetY + (i * cellHeight) + cellHeight);

                            if ( !isChallengeMode() ) {
                                // The empty cell is drawn plain, since -1 names no source cell.
                                if ((tiles[j][i] == -1 && !revealed)) {
                                    canvas.drawRect(dstRect, emptyPaint);
                                } else {
                                    if (bitmap != null && !bitmap.isRecycled()) {
                                        canvas.drawBitmap(bitmap, srcRect, dstRect, bitmapPaint);
                                    }
                                }
                            } else {
                                // Labels are 1-based, so value 0 shows "1"; the baseline sits a
                                // sixth of a cell below the centre to place the digits near the
                                // middle.
                                if ( (tiles[j][i] != -1) ) {
                                    canvas.drawRect(dstRect, tilePaint);
                                    canvas.drawText(((tiles[j][i] + 1) + ""), offsetX + (j * cellWidth) + cellWidth / 2, offsetY + (i * cellHeight) + (cellHeight / 2) + (cellHeight / 6), numberPaint);
                                } else {
                                    canvas.drawRect(dstRect, emptyPaint);
                                }
                            }
                            if ( showErrors && !revealed ){
                                // A tile is misplaced when its value differs from its row-major
                                // index columns * i + j; the empty cell in its solved bottom-right
                                // place is not tinted.
                                if ( tiles[j][i] != (columns * i) + j ){
                                    if ( !(gameMode == 3 && i == rows - 1
                                            && j == columns - 1 && tiles[j][i] == -1) ) {
                                        canvas.drawRect(dstRect, errorPaint);
                                    }
                                }
                            }
                        }
                        break;
                }
            }
        }

        // Highlights the cell under the finger while it is down.
        if ( touching && !revealed  ) {
            if ( hoverCol >= 0 && hoverRow >= 0 ) {
                canvas.drawRect( (offsetX + hoverCol * cellWidth),
                        (offsetY + (hoverRow * cellHeight)),
                        (offsetX + hoverCol * cellWidth) + cellWidth,
                        offsetY + (hoverRow * cellHeight) + cellHeight,
                        highlightPaint);
            }
        }

        // Highlights the tile picked by the first tap in mode 2.
        if ( hasSelection && !revealed ){
            canvas.drawRect( (offsetX + selCol * cellWidth),
                    (offsetY + (selRow * cellHeight)),
                    (offsetX + selCol * cellWidth) + cellWidth,
                    offsetY + (selRow * cellHeight) + cellHeight,
                    highlightPaint);
        }

        // Grid lines are hidden on a finished or revealed picture, but game type 9 always draws
        // them.
        if ( !finished && !revealed || isChallengeMode() ) {
            // Cell dividers
            for (int i = 0; i <= rows; i ++) {
                canvas.drawLine(
                        offsetX + (0),
                        offsetY + (i * cellHeight),
                        offsetX + (cellWidth * columns),
                        offsetY + (i * cellHeight),
                        gridPaint);
            }
            for (int i = 0; i <= columns; i ++) {
                canvas.drawLine(
                        offsetX + (i * cellWidth),
                        offsetY + (0),
                        offsetX + (i * cellWidth),
                        offsetY + (cellHeight * rows),
                        gridPaint);
            }
        }

        // The success colour is drawn over the whole view, board included.
        if ( finished && isChallengeMode() ){
            canvas.drawColor(successColor);
        }

        // Checking each frame also saves progress each frame; finished stops finishGame from
        // running twice, and this is how a solve made by applyAction gets finished.
        if ( checkSolved() && !finished ){
            finishGame();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        // Touches are still consumed after the game ends, so nothing beneath reacts.
        if ( finished )
            return true;

        // Only the first pointer's coordinates are kept.
        for ( pointerIndex = 0; pointerIndex<event.getPointerCount(); pointerIndex++ ){
            if ( pointerIndex == 0 ){
                // Grab the first
                touchX = (int)event.getX(pointerIndex);
                touchY = (int)event.getY(pointerIndex);
            }
        }

        switch( event.getAction() & MotionEvent.ACTION_MASK){

            case MotionEvent.ACTION_MOVE:

                // floor keeps positions above or left of the grid negative: touchY 10 with offsetY
                // 106 and cellHeight 154 gives -0.62, floored to -1, where an int cast would give
                // 0 and select the top row.
                hoverRow = (int)Math.floor
                        ((touchY - offsetY) / cellHeight);
                hoverCol = (int)Math.floor
                        ((touchX - offsetX) / cellWidth);
                touching = true;

                invalidate();

                break;

            case MotionEvent.ACTION_DOWN:
                // Finger down

                downRow = (int)Math.floor
                        ((touchY - offsetY) / cellHeight);
                downCol = (int)Math.floor
                        ((touchX - offsetX) / cellWidth);
                hoverRow = downRow;
                hoverCol = downCol;

                touching = true;

                invalidate();

                break;

            case MotionEvent.ACTION_CANCEL:
            // A cancelled gesture applies no move. The sliding puzzle acts on the cell first
            // pressed; the other modes act on the cell under the finger when it lifts.
            // Reveal and error hints last only until this lift.
            case MotionEvent.ACTION_UP:
                // Finger up
                if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP)
                    handleTap(downCol, downRow,
                            (gameMode == 3 ? downCol : hoverCol),
                            (gameMode == 3 ? downRow : hoverRow),
                            false);

                // Up and cancel both clear the touch state, so a cancelled gesture also drops the
                // hover highlight.
                hoverCol = -1;
                hoverRow = -1;
                downRow = -1;
                downCol = -1;
                revealed = false;
                showErrors = false;
                touching = false;

                invalidate();

                break;
        }

        return true;
    }

    /**
     * Applies a game action: 0 marks the misplaced tiles, 3 puts every tile in its solved place.
     * @param direction the action code
     */
    public void applyAction(int direction){

        int levelIndex = GameSettings.getInstance().getGameType();

        // Codes other than 0 and 3 change no tiles but still save progress and redraw.
        switch(direction) {
            case 0:
                showErrors = true;
                // Marking dirty records that the player was helped, so finishGame skips its score
                // block.
                dirty = true;
                break;
            case 3:
                // Put every tile in its solved place
                int i = 0;
                int value = 0;
                for ( i=0; i< rows; i++ ){
                    for ( int j=0; j<columns; j++ ){
                        switch (gameMode) {
                            case 1:
                                tiles[j][i] = 0;
                                break;
                            case 2:
                            case 3:
                                tiles[j][i] = value;
                                value +=1;
                                break;
                        }
                    }
                }
                // The sliding puzzle's solved layout keeps its bottom-right cell empty.
                if ( gameMode == 3 ){
                    tiles[columns - 1][rows - 1] = -1;
                }
                dirty = true;
                break;
        }
        // This only saves progress; the redraw requested next finds the puzzle solved and calls
        // finishGame.
        checkSolved();
        invalidate();
    }

    /**
     * Call this when the level is complete.
     */
    public void finishGame(){
        // Blocks further touches and further finishGame calls until newGame clears it.
        finished = true;

        SetupFlag.getInstance().setFlag();

        // Shows the card that newGame hides again.
        if ( card != null ) {
            card.setVisibility(View.VISIBLE);
        }

        if ( scoreReporter != null && !dirty) {
            switch ( gameMode ) {
                case 1:
                    switch ( columns ){
                        case 3:
                            break;
                        case 4:
                            break;
                    }
                    break;

                case 2:
                    switch ( columns ){
                        case 3:
                            break;
                        case 4:
                            break;
                    }
                    break;

                case 3:
                    switch ( columns ) {
                        case 3:
                            break;
                        case 4:
                            break;
                    }
                    break;
            }
        }

        invalidate();
    }

    /**
     * Walks the empty cell, given as a row-major index, through steps random moves on a mode 3
     * board. Each step picks an axis, then a direction, taking the only inward direction on an
     * edge, and swaps the empty cell with that neighbour.
     */
    private void scramble(int startIndex, int steps) {
        Random rng = new Random();
        // Index of the empty cell, moved one step at a time
        int index = startIndex;
        for (int i = 0; i < steps; i++) {

            int scaledX = index % columns;
            int scaledY = index / columns;

            int exchangeRowLeft = scaledY;
            int exchangeColTop = scaledX;

            // 0 moves the empty cell vertically, 1 horizontally
            int vector = rng.nextInt(2);
            int offset = 0;

            if ( vector == 0 ){
                if ( scaledY == rows - 1){
                    offset = -1;
                } else if ( scaledY == 0 ) {
                    offset = +1;
                } else offset = rng.nextInt(2) == 0 ? -1 : +1;
            } else {

                if ( scaledX == columns - 1 ){
                    offset = -1;
                } else if ( scaledX == 0 ){
                    offset = +1;
                } else offset = rng.nextInt(2) == 0 ? -1 : +1;
            }

            // On a 4 by 4 board, index 15 is x 3, y 3; a vertical step must go up there, so the
            // empty cell swaps with (3, 2) and the index becomes 11.
            if ( vector == 0 ) {

                int exchangeTmpValue = tiles[scaledX][exchangeRowLeft +
                        (offset)];
                tiles[scaledX][exchangeRowLeft +
                        (offset)] = tiles[scaledX][scaledY];
                tiles[scaledX][scaledY] = exchangeTmpValue;
                scaledY = scaledY + offset;
                // The index stays row-major, x + y * columns, for the next step.
                index = scaledX + (scaledY * columns);

            } else {

                int exchangeTmpValue = tiles[exchangeColTop +
                        (offset)][scaledY];
                tiles[exchangeColTop +
                        (offset)][scaledY] = tiles[scaledX][scaledY];
                tiles[scaledX][scaledY] = exchangeTmpValue;
                scaledX = scaledX + offset;
                index = scaledX + (scaledY * columns);
            }
        }
    }

    /**
     * The move is applied at cellMaxX, cellMaxY; onTouch passes the pressed cell there for the
     * sliding puzzle and the lift cell otherwise.
     */
    public void handleTap(int cellMinX, int cellMinY, int cellMaxX, int cellMaxY, boolean rotate) {

        // A lift outside the grid, including the -1 of no hover cell, changes nothing.
        if (cellMaxX >= columns || cellMaxY >= rows ||
                cellMaxX < 0 || cellMaxY < 0 ){
            return;
        }

        switch (gameMode) {
            case 1:
                // Rotate the tapped tile by a quarter turn
                tiles[cellMaxX][cellMaxY] += 1;
                if ( tiles[cellMaxX][cellMaxY] >= 4 ){
                    tiles[cellMaxX][cellMaxY] = 0;
                }

                break;
            case 2:
            case 3:

                if ( gameMode == 3 ) {

                    shiftTile(cellMaxX, cellMaxY);
                } else {

                    // The first tap picks a tile and the second swaps it with the tapped one;
                    // tapping the same cell twice swaps it with itself and just clears the
                    // selection.
                    if (selRow == -1 || selCol == -1) {
                        selRow = cellMaxY;
                        selCol = cellMaxX;
                        hasSelection = true;

                    } else {

                        int desiredI = tiles[cellMaxX][cellMaxY];
                        tiles[cellMaxX][cellMaxY] = tiles[selCol][selRow];
                        tiles[selCol][selRow] = desiredI;
                        selRow = -1;
                        selCol = -1;
                        hasSelection = false;
                    }
                }
                break;
        }

        // Finishes at once when this move solved the puzzle.
        if ( checkSolved() && !finished ){
            finishGame();
        }
        invalidate();
    }

    /**
     * Only the game type 9 sliding puzzle reports, and only for boards of 3 to 8 columns, each
     * with its own timing key and leaderboard string; other sizes report nothing. scoreReporter
     * comes from configure and is used without a null check here.
     */
    public void reportScore(long seconds){
        if ( isChallengeMode() ) {

            switch ( gameMode ) {
                case 3:
                    switch ( columns ) {
                        case 3:
                            Analytics.getInstance().trackTiming("FP_LEADERBOARD_3", 3L, seconds);
                            scoreReporter.submitScore(
                                    StringLookup.lookup(1411), seconds);
                            break;
                        case 4:
                            Analytics.getInstance().trackTiming("FP_LEADERBOARD_4", 4L, seconds);
                             scoreReporter.submitScore(
                                     StringLookup.lookup(1412), seconds);
                             break;
                        case 5:
                             Analytics.getInstance().trackTiming("FP_LEADERBOARD_5", 5L, seconds);
                             scoreReporter.submitScore(
                                     StringLookup.lookup(1413), seconds);
                             break;
                        case 6:
                            Analytics.getInstance().trackTiming("FP_LEADERBOARD_6", 6L, seconds);
                             scoreReporter.submitScore(
                                     StringLookup.lookup(1414), seconds);
                             break;
                        case 7:
                            Analytics.getInstance().trackTiming("FP_LEADERBOARD_7", 7L, seconds);
                             scoreReporter.submitScore(
                                     StringLookup.lookup(1415), seconds);
                             break;
                        case 8:
                            Analytics.getInstance().trackTiming("FP_LEADERBOARD_8", 8L, seconds);
                             scoreReporter.submitScore(
                                     StringLookup.lookup(1416), seconds);
                             break;
                    }
                    break;
            }
        }
    }

    /**
     * newGame reads this Board's progress to restore a position and checkSolved writes progress
     * and completion to it, so it should be set before the layout pass deals.
     */
    public void setLevel(Board mInfo) {
        this.board = mInfo;
    }

    /**
     * Slides the tiles between the tapped cell and the empty cell in the same row or column,
     * leaving the tapped cell empty.
     */
    private void shiftTile(int cellMinX, int cellMaxY) {
        // Tapping the empty cell does nothing.
        if ( tiles[cellMinX][cellMaxY] != -1 ) {

            int right = 0;
            int left = 0;
            int up = 0;
            int down = 0;

            int targetGridRight = 0;
            int targetGridLeft = 0;
            int targetGridUp = 0;
            int targetGridDown = 0;

            // Because the tapped cell is not empty, each scan can only find the empty cell on its
            // own side of it, so with a single empty cell at most one direction is chosen.
            for ( int i = cellMinX; i < columns; i++ ){
                if ( tiles[i][cellMaxY] == -1 ){
                    targetGridRight = i;
                    right = 1;
                    break;
                }
            }
            for ( int j = 0; j <= cellMinX; j++ ){
                if ( tiles[j][cellMaxY] == -1 ){
                    targetGridLeft = j;
                    left = 1;
                    break;
                }
            }
            for ( int j = cellMaxY; j < rows; j++ ){
                if ( tiles[cellMinX][j] == -1 ){
                    targetGridDown = j;
                    down = 1;
                    break;
                }
            }
            for ( int j = 0; j <= cellMaxY; j++ ){
                if ( tiles[cellMinX][j] == -1 ){
                    targetGridUp = j;
                    up = 1;
                    break;
                }
            }
            if ( right == 1) {

                // Each cell from the empty one back to the tap takes its left neighbour: row A, B,
                // empty, C tapped at column 0 becomes empty, A, B, C.
                for ( int i=targetGridRight; i>cellMinX; i-- ){

                    tiles[i][cellMaxY] = tiles[i - 1][cellMaxY];
                }
                tiles[cellMinX][cellMaxY] = -1;
            }
            if ( left == 1) {
                int sliceStartCol, sliceEndCol;
                // Each cell from the empty one up to the tap takes its right neighbour, moving the
                // gap to the tapped cell.
                for ( sliceStartCol = targetGridLeft; sliceStartCol < cellMinX; sliceStartCol++ ) {
                    sliceEndCol = sliceStartCol + 1;

                    tiles[sliceStartCol][cellMaxY] =
                            tiles[sliceEndCol][cellMaxY];
                }
                tiles[cellMinX][cellMaxY] = -1;
            }
            if ( down == 1 ){
                // Same shift along the column: each cell from the empty one up to the tap takes
                // the value above it.
                for ( int i=targetGridDown; i>cellMaxY; i-- ){

                    tiles[cellMinX][i] = tiles[cellMinX][i - 1];
                }
                tiles[cellMinX][cellMaxY] = -1;
            }
            if ( up == 1 ){
                int sliceStartRow, sliceEndRow;
                // Each cell from the empty one down to the tap takes the value below it.
                for ( sliceStartRow = targetGridUp; sliceStartRow < cellMaxY; sliceStartRow++ ) {
                    sliceEndRow = sliceStartRow + 1;

                    tiles[cellMinX][sliceStartRow] =
                            tiles[cellMinX][sliceEndRow];
                }
                tiles[cellMinX][cellMaxY] = -1;
            }
        }
    }

    /**
     * Saves the board state and progress.
     * @return whether the puzzle is solved
     */
    public boolean checkSolved(){

        // Saved as "columns#rows@row@row...", cells separated by '#'
        String output = columns + "#" + rows + "@";
        // Recounted from zero on each call, so repeated checks never add up.
        solvedCount = 0;
        int value = 0;
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                switch (gameMode) {
                    case 1:
                        // A rotation tile is in place only at 0.
                        if ( tiles[j][i] == 0 ) {
                            solvedCount += 1;
                        }
                        break;
                    case 2:
                        if (tiles[j][i] == value) {
                            solvedCount += 1;
                        }
                        value++;
                        break;
                    case 3:
                        // The highest value never exists in the sliding puzzle, so the
                        // bottom-right cell counts as correct when it holds the empty cell.
                        if (tiles[j][i] == value) {
                            solvedCount += 1;
                        } else
                        if ( j == columns - 1 && i == rows - 1 &&
                                tiles[j][i] == -1 ){
                            solvedCount += 1;
                        }
                        value++;
                        break;
                }
                output += tiles[j][i] + "#";
            }
            // Drops the row's trailing '#' before the row separator.
            output = output.substring(0, output.length() - 1);
            output += "@";
        }
        // Drops the last '@', so the string ends with the final cell value.
        output = output.substring(0, output.length() - 1);

        if ( board != null ){
            // Integer percent of cells in place, such as 12 of 16 giving 75. Completion is only
            // ever raised here, while the progress string is always overwritten.
            int progress = (solvedCount * 100) / totalCells;
            if ( board.getCompletion() < progress ) {
                board.setCompletion(progress);
            }
            board.setProgress(output);
        }

        // In deterministic mode the puzzle never reports solved, so finishGame is never triggered
        // by a check.
        if ( AppConfig.deterministic )
            return false;

        return (solvedCount == totalCells);
    }
}
