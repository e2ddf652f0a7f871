/*
 * Draws a number-placement puzzle board and a touch keypad on one Android view, and turns touches
 * into marks kept per Cell. setup stores the surrounding views and callbacks and reloads settings,
 * setBoardListener supplies the Board, and loadBoard parses the board's data string into the cells
 * grid and restores marks from its progress string; drawing waits for that load. Each onDraw lays
 * out board and keypad when needed, paints cells, clues, notes and keys, then calls validateBoard.
 * validateBoard recomputes conflicts, duplicate pairs, digit counts and completion, writes
 * progress back to the Board and can trigger onPuzzleSolved. Touches flow from onTouch into
 * handleTap and applyInput, which save a copy of the selected Cell for undo and redo and then edit
 * it; grid sizes, the load flag and difficulty are static and so shared by every instance.
 */
package com.nornelio.wordsbase;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Vibrator;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.nornelio.wordsbase.app.GameSettings;
import com.nornelio.wordsbase.common.AppConfig;
import com.nornelio.wordsbase.common.BaseFragment.ActivityCallbacks;
import com.nornelio.wordsbase.grid.Board;
import com.nornelio.wordsbase.grid.StringLookup;
import com.nornelio.wordsbase.storage.Settings;
import com.nornelio.wordsbase.ui.Analytics;
import com.nornelio.wordsbase.ui.SetupFlag;
import com.nornelio.wordsbase.ui.ThemeStyler;
import com.nornelio.wordsbase.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * The view that draws the game board and the keypad and handles touch input.
 */
@SuppressLint("ClickableViewAccessibility")
public class GameViewSudoku extends View implements View.OnTouchListener {

    // Initializations: some are reset in the load method to reuse the view for
    // new games

	private static int gridSize = 9;
	/**
	 * Static, so shared by every instance. Standard play uses nine by nine; loadBoard and onDraw
	 * overwrite both counts in variant mode with 10 when gridMode is on and 9 otherwise, and the
	 * cells array must be allocated after that so its size matches.
	 */
	private static int columnCount = gridSize;
	private static int rowCount = gridSize;
	/**
	 * Static load gate for drawing, not puzzle completion: onDraw keeps requesting frames and
	 * paints nothing while it is false. loadBoard sets it true as its last step, while clearBoard
	 * and reloadSettings set it false. validateBoard declares a local of the same name that does
	 * not touch this field.
	 */
	private static boolean solved = false;
	/**
	 * Static level from setup; onPuzzleSolved picks the difficulty achievement from it for values
	 * 1 to 4 in both modes and 6 in variant mode only.
	 */
	private static int difficulty = 0;

	/**
	 * Comma-separated digit combinations for the selected cell's two runs, rebuilt by onDraw in
	 * variant mode from getCandidateLabel and rewritten in place into colored markup.
	 */
	private String[] hintsHorizontal;
	private String[] hintsVertical;

    // UI Drawings
	private int cellWidth = 0;
    /**
     * cellHeightUnit only ever takes cellWidth's value, so board cells are square. Both are board
     * cell sizes in pixels, while cellSize is the side of one keypad key; all three are recomputed
     * by onDraw whenever hintRowCount is 0.
     */
    private int cellHeightUnit = 0;
    private int cellSize = 0;
    /**
     * Pixel origin of the board (boardLeft, boardTop) and of the keypad (gridLeft, gridTop);
     * onTouch subtracts these to turn a touch position into cell or key indexes.
     */
    private int boardLeft = 0;
    private int boardTop = 0;
    private int gridLeft = 0;
    private int gridTop = 0;
    /**
     * noteInset, noteBaseline and noteSize place the small 1 to 9 notes inside a cell; numberInset
     * places key captions and digit counts inside a keypad key.
     */
    private int noteInset = 0;
    private int noteBaseline = 0;
    private int numberInset = 0;
    private int noteSize = 0;
    /**
     * Width and height handed to setup; onDraw sizes the board from these values, while the keypad
     * is sized from getWidth and getHeight.
     */
    private int baseWidth = 0;
    private int baseHeight = 0;
    /**
     * Two-pass layout flag: the first layout pass in onDraw only sets it, sizes the variant hint
     * texts and returns after invalidate; the next pass computes positions. reloadSettings clears
     * it and onSizeChanged does not, so a size change needs only one pass.
     */
    private boolean layoutReady = false;

    // Objects
    private Cell cells[][] = null;
    /**
     * Cell that keypad input goes to; null when nothing is selected. In number-first mode
     * handleTap clears it whenever a key is tapped where the touch began, so digits reach cells
     * through board taps instead.
     */
    private Cell selectedCell = null;
    /**
     * Keypad index chosen in number-first mode: 0 to 8 for digits 1 to 9, 9 the pencil key, 10 the
     * color or invert key, 11 clear, and -1 for none. Releasing on the same key again sets it back
     * to -1.
     */
    private int selectedNumber = -1;
    /**
     * Keypad index plus one previewed while no cell takes the input; onDraw treats it as the value
     * to highlight, and -1 means no preview.
     */
    private int pendingHighlight = -1;
    /**
     * Color index 0, 1 or 2 given to new marks; cycleNoteMode steps it and getCandidateColor turns
     * it into a paint color.
     */
    private int noteMode = 0;
    /**
     * Up to three cells outlined by a hint or error report. applyInput drops a cell from here when
     * it is edited and clears the hint text once the last one is gone.
     */
    private Cell markedCellA = null;
    private Cell markedCellB = null;
    private Cell markedCellC = null;
    /**
     * Clue records parsed from the third part of standard board data; showError checks them in
     * order when no cell holds a wrong value.
     */
    private ArrayList<Hint> hints = new ArrayList<Hint>();
    /**
     * Copies of cells taken before each edit. undoIndex points at the newest entry undo would
     * restore, or -1 when there is none; undo and redo swap an entry with the live cell, so the
     * same slot then holds the state to go back to.
     */
    private ArrayList<Cell> undoStack = new ArrayList<Cell>();
    /**
     * Cells holding a wrong non-zero value outside notes, rebuilt by each validateBoard and shaded
     * when conflicts are shown or checking is on.
     */
    private ArrayList<Cell> conflictCells = new ArrayList<Cell>();
    /**
     * Cells that share a value with another cell in the same row, column, block or variant run.
     * Each clash adds both cells and the same cell can appear many times; only contains and size
     * are used on it.
     */
    private ArrayList<Cell> peerPairs = new ArrayList<Cell>();
    /**
     * Count of placed values per digit, index 0 for digit 1, rebuilt by validateBoard in standard
     * mode only; null until the first validation, which the keypad code checks before reading it.
     */
    private int[] digitCounts = null;
    private int undoIndex = -1;
    private int selectedRow = -1;
    private int selectedColumn = -1;
    private boolean touching = false;
    private boolean selectionActive = false;
    /**
     * Set by a move when the finger enters a cell other than the selected one; in variant mode
     * moves that stay in the same cell skip the redraw.
     */
    private boolean cellChanged = false;
    /**
     * Pencil input state: when on, digit keys add notes and lock the cell instead of setting a
     * value. With autoPencil, updateHighlight copies it from the selected cell's locked flag.
     */
    private boolean pencilMode = false;
    /**
     * True when autoPencil is on and the selected cell holds two or more marks; the pencil key
     * then does not flip pencilMode and is drawn faint.
     */
    private boolean selectedBlank = false;
    /**
     * Dims the whole keypad and makes applyInput ignore releases; set in select-first mode while
     * no cell or a given cell is selected.
     */
    private boolean dimHints = false;
    /**
     * Position of the first pointer, truncated to whole pixels, read by the hit tests in onTouch.
     */
    private float touchX = 0;
    private float touchY = 0;
    /**
     * Board cell and keypad key under the finger at ACTION_DOWN; handleTap compares them with the
     * release position so a key only acts when released where it was pressed. All are -1 between
     * gestures.
     */
    private int pressedRow = 0;
    private int pressedColumn = 0;
    /**
     * Board cell under the finger now, updated on each move; onDraw uses it for the live selection
     * highlight while touching.
     */
    private int hoverRow = -1;
    private int hoverColumn = -1;
    private int pressedBlockRow = 0;
    private int pressedBlockColumn = 0;
    /**
     * Keypad key under the finger now, updated on each move and passed to handleTap on release.
     */
    private int blockRow = -1;
    private int blockColumn = -1;
    private float textScale = 16;

    // Board
	private Board board = null;

	// Paint
	private Paint bigNumberPaint = null;
	private Paint smallNumberPaint = null;
	private Paint noteNumberPaint = null;
	private Paint candidatePaint = null;
	private Paint candidateDimPaint = null;
	private Paint hintTextPaint = null;
	private Paint captionPaint = null;
	private Paint borderPaint = null;
	private Paint hintBoxPaint = null;
	private Paint gridPaint = null;
	private Paint thickLinePaint = null;
	private Paint blockPaint = null;
	/**
	 * Fills for variant clue triangles: markFillA when the run's sum equals the clue, markFillB
	 * when it is larger, blockPaint otherwise. onDraw drops their alpha to 140 once the game is
	 * finished and loadBoard restores 255.
	 */
	private Paint markFillA = null;
	private Paint markFillB = null;
	private Paint bitmapPaint = null;
	private Paint backgroundPaint = null;
	private Paint selectionPaint = null;
	private Paint markedPaint = null;
	private Paint conflictPaint = null;
	private Paint peerPaint = null;
	private Paint noteDotPaint = null;
	private Paint sameLinePaint = null;

	// Touch
	private int pointerIndex = 0;

	// Highlighting
	private boolean finished = false;
	/**
	 * Set by each help type in giveHint; when set, onPuzzleSolved skips the count and difficulty
	 * achievements.
	 */
	private boolean helpUsed = false;
	/**
	 * Ensures achievements are reported once per loaded board; loadBoard sets it when the board is
	 * already solved on load, so reopening a finished board reports nothing.
	 */
	private boolean completionHandled = false;
	/**
	 * Set by giveHint type 0 and cleared by the next input in applyInput; while set, onDraw shades
	 * conflictCells even when checking is off.
	 */
	private boolean showConflicts = false;
	/**
	 * While true the selection highlight is not drawn; loadBoard and each touch release set it
	 * back to false.
	 */
	private boolean highlightSuppressed = false;

	// Notices
	private boolean errorShown = false;
	/**
	 * Raised by validateBoard when the duplicate list grew and consumed by the repeated-value
	 * notice; errorShown keeps the variant full-board notice from repeating until the board is no
	 * longer full.
	 */
	private boolean newConflict = false;
	/**
	 * How many repeated-value notices were shown, persisted through Settings; notices stop once it
	 * reaches 3.
	 */
	private int errorCount = 0;
	/**
	 * Size of peerPairs read at the start of the previous validateBoard call, compared to detect
	 * new duplicates.
	 */
	private int lastPeerCount = 0;

	// Settings
    private boolean nightTheme = false;
    /**
     * Display and input options copied from Settings by reloadSettings; changes in Settings take
     * effect only after that call.
     */
    private boolean colorError = true;
    private boolean colorSelected = true;
    private boolean colorDirection = true;
    private boolean colorCompleted = true;
    private boolean colorOptions = true;
    private boolean numberCount = true;
    /**
     * When on, conflicting cells are shaded at all times, the way a type 0 hint shades them until
     * the next input.
     */
    private boolean checkEnabled = false;
    private boolean biggerNumbers = false;
    /**
     * Makes digit keys toggle marks, lets the pencil key lock and unlock the selected cell, and
     * unlocks a cell once its marks drop to one so it reads as a value.
     */
    private boolean autoPencil = false;
    /**
     * Input order: true means select a cell and then press keys, false means pick a key and then
     * tap cells.
     */
    private boolean selectFirst = true;
    /**
     * In variant mode adds a final row and column of given cells and draws each clue cell as four
     * triangles instead of two.
     */
    private boolean gridMode = true;
    private boolean showGridFill = true;
    /**
     * When on, fillCandidates reruns after every digit mark applied through applyInput.
     */
    private boolean autofill = false;
    /**
     * Keypad layout: 1 gives three rows of four with a tool key after every three digits, 2 two
     * rows of six, 3 two rows of five, 4 one row of twelve, 5 one row of ten; any other value
     * picks two rows or one from the free height.
     */
    private int keyboardConfig = 0;

    // Achievements and hint views
	private Resources resources = null;
	/**
	 * Receives achievement unlocks and increments; when null, no achievements are reported and
	 * completionHandled is not set by onPuzzleSolved.
	 */
	private ActivityCallbacks achievements = null;
	private CardView cardView = null;
	private TextView horizontalHintView = null;
	private TextView verticalHintView = null;
	private HorizontalScrollView horizontalScroll = null;
	private HorizontalScrollView verticalScroll = null;
	private RelativeLayout hintContainer = null;
	/**
	 * Twelve keypad slots: nine digits and three tool keys. Layouts 3 and 5 show only ten slots,
	 * so the color or invert key and the clear key are left out.
	 */
	private int hintSlotCount = 12;
	private int hintCols = 0;
	private int hintRowCount = 0;
	/**
	 * Shared Path reused for clue triangles and the pencil key tip; each use resets it first.
	 */
	private Path path = new Path();

	// Colors
    private int errorColor = 0;
    /**
     * Theme colors picked from the night flag by applyThemeColors.
     */
    private int accentColor = 0;
    private int nameColor = 0;
    private int peerPairColor = 0;
    private int conflictColor = 0;
    private int noteDotColor = 0;
    private int numberColor = 0;
    private int stateColor0 = 0;
    private int stateColor1 = 0;
    private int stateColor2 = 0;
    private int overCountColor = 0;
    private int exactCountColor = 0;
    private int highlightColor = 0;
    /**
     * Hex colors substituted for the placeholder words base, nothing and selected in the
     * combination markup built by onDraw.
     */
    private String baseHex = "";
    private String nothingHex = "";
    private String selectedHex = "";
    private String horizontalLabel = "";
    private String verticalLabel = "";
    /**
     * Localised captions and labels loaded once in setup.
     */
    private String draftOnText = "";
    private String draftOffText = "";
    private String clearText = "";
    private String invertText = "";
    private String colorText = "";

    // Temporary
    private Rect textBounds = new Rect();
    /**
     * Scratch state for the variant combination text, reset at the start of each build in onDraw.
     */
    private String vertHtml = "";
    private String horizHtml = "";
    private String vertToken = "";
    private String horizToken = "";
    private String vertMatched = "";
    private String horizMatched = "";
    private String rowSignature = "";
    private String columnSignature = "";
    private int maxHorizMatch = 0;
    private int horizMatchCount = 0;
    private int maxVertMatch = 0;
    private int vertMatchCount = 0;
    private boolean dimmed = false;

    /**
     * Code-side constructor; it only builds paints and the touch listener, so setup,
     * setBoardListener and loadBoard must run before anything is drawn.
     */
    public GameViewSudoku(final Context ctx) {
        super(ctx);
        initPaints(ctx);
    }

    /**
     * True when the selected cell has marks but getValue is 0. For a cell that is not given this
     * means two or more marks are set, e.g. marks 4 and 6 give value 0, while a lone mark 4 gives
     * 4.
     */
    private boolean isSelectedBlank() {
        return selectedCell != null && !selectedCell.isEmpty() && selectedCell.getValue() == 0;
    }

    /**
     * Reads the game type from GameSettings on every call, so each branch follows the current type
     * rather than the one in force at load.
     */
    private boolean isVariantMode() {
        return GameSettings.getInstance().getGameType() == 34;
    }

    public Board getBoard() {
        return board;
    }

    /**
     * Empties completion and progress before reloading, so loadBoard finds an empty progress
     * string: splitting it gives one empty element, and the restore loop, which starts at index 1,
     * restores no marks.
     */
    public void clearBoard() {
        solved = false;

        if (board != null) {
            board.setCompletion(0);
            board.setProgress("");
        }

        loadBoard();
        invalidate();
    }

    /**
     * Parses board.getData() into a fresh cells grid, restores marks from board.getProgress() and
     * resets selection, hints, undo history and view colors. setup and setBoardListener must have
     * run first; malformed data makes it return early, before the final load flag is set.
     */
    public void loadBoard() {
    	if (isVariantMode()) {
    		// Sizes are set before the array below is allocated; in variant gridMode the board
    		// gains a trailing row and column of given cells.
    		columnCount = gridMode ? 10 : 9;
    		rowCount = gridMode ? 10 : 9;
    	}

        // Read from Settings so the limit on repeated-value notices carries across games.
        errorCount = Settings.getInstance().getErrorCount();
        helpUsed = false;
        highlightSuppressed = false;
        completionHandled = false;
        undoStack.clear();
        hints.clear();
        conflictCells.clear();
        peerPairs.clear();
        lastPeerCount = 0;
        // Cells are stored with the horizontal screen position as the first index: onDraw draws
        // cells[i][j] at column i, row j of the screen. Each Cell's row field holds that first
        // index and its column field the second.
        cells = new Cell[columnCount][rowCount];
        String parts[];
        String lines[];
        String values[];
        int value;

        // Variant data has three parts split by '@'; the middle one holds the puzzle as one line
        // per second index split by '#', with values split by ':'.
        if (isVariantMode()) {
        	// Variant mode

            parts = board.getData().split("@");
            if (parts.length != 3) return;

            lines = parts[1].split("#");
            for (int i = 0; i < lines.length; i++) {
                values = lines[i].split(":");
                for (int j = 0; j < values.length; j++) {
                    value = Integer.parseInt(values[j]);
                    // A value of -1 makes an open cell; any other value makes the cell given and
                    // is kept as its answer, which getSumRow and getSumColumn read as value / 100
                    // and value % 100, e.g. 1723 gives 17 and 23.
                    cells[j][i] = new Cell(i, j, value, value != -1);
                }
                // Each puzzle line must hold columnCount - 1 values so this extra given cell lands
                // in the last first-index position.
                if (gridMode) {
                	cells[values.length][i] = new Cell(i, columnCount - 1, 0, true);
                }
            }
            // Trailing line of given cells with answer 0; the loops below can give them, through
            // sum, the clue of a run that ends at them.
            if (gridMode) {
                for (int i = 0; i < columnCount; i++) {
                	cells[i][rowCount - 1] = new Cell(rowCount - 1, i, 0, true);
                }
                // For each given cell, walks back along the second index to the previous given
                // cell. If at least one open cell lies between, that cell's getSumRow times 100 is
                // added to this cell's sum, read back as getSumDiagonal. Example: a given cell
                // with answer 1500, one open cell, then this cell: sum gains 1500 and
                // getSumDiagonal gives 15. Adjacent given cells, or none before, add nothing.
                for (int i = 0; i < columnCount; i++) {
                	for (int j = 0; j < rowCount; j++) {
                		if (cells[i][j].given) {
                			boolean emptyCells = false;
                			int tempValue = 0;
                            for (int k = j - 1; k >= 0; k--) {
    	                		if (cells[i][k].given) {
    	                			tempValue = cells[i][k].getSumRow() * 100;
                        			break;
    	                		} else {
    	                			emptyCells = true;
    	                		}
	                		}
	                		cells[i][j].sum += tempValue * (emptyCells ? 1 : 0);
	                	}
	                }
                }
                // Same walk along the first index; the previous given cell's getSumColumn is added
                // unscaled, landing in sum % 100 where getColumnSum reads it.
                for (int i = 0; i < rowCount; i++) {
                	for (int j = 0; j < columnCount; j++) {
                		if (cells[j][i].given) {
                			boolean emptyCells = false;
                			int tempValue = 0;
                            for (int k = j - 1; k >= 0; k--) {
    	                		if (cells[k][i].given) {
    	                			tempValue = cells[k][i].getSumColumn();
                        			break;
    	                		} else {
    	                			emptyCells = true;
    	                		}
	                		}
                			cells[j][i].sum += tempValue * (emptyCells ? 1 : 0);
	                	}
	                }
                }
            }

            // Third part: solutions in the same layout. Each value other than -1 overwrites that
            // cell's answer, giving open cells their digit, while cells listed as -1 keep their
            // clue.
            lines = parts[2].split("#");
            for (int i = 0; i < lines.length; i++) {
                values = lines[i].split(":");
                for (int j = 0; j < values.length; j++) {
                    value = Integer.parseInt(values[j]);
                    if (value != -1) cells[j][i].answer = value;
                }
            }
        } else {
        	// Non-variant mode

            parts = board.getData().split("##");
            // Standard data has three parts split by "##": two strings of equal length with one
            // character per cell, then the clue records. Any other shape leaves loadBoard early.
            if (parts.length != 3) return;
            if (parts[0].length() != parts[1].length()) return;

            // Character i goes to cells[i / 9][i % 9], so the strings run along the second index
            // first; e.g. i = 12 fills cells[1][3]. The answer digit comes from the second part,
            // and the cell is given when its character in the first part is '0'.
            for (int i = 0; i < parts[0].length(); i++) {
            	cells[i / gridSize][i % gridSize] = new Cell(i % gridSize, i / gridSize, parts[1].charAt(i) - '0', parts[0].charAt(i) - '0' == 0);
            }

            // Clue records are separated by '@'; each is parsed by the Hint constructor.
            lines = parts[2].split("@");
            for (int i = 0; i < lines.length; i++) {
                hints.add(new Hint(lines[i]));
            }
        }

        // Progress has the shape validateBoard writes: a header, then one '@' segment per second
        // index holding '#'-separated mark strings in first-index order. Segment i fills
        // cells[j][i - 1], skipping the header; e.g. "9#9@2g7bD#..." gives cells[0][0] marks 2 and
        // 7 and the lock flag.
        lines = board.getProgress().split("@");
        for (int i = 1; i < lines.length; i++) {
            values = lines[i].split("#");
            for (int j = 0; j < values.length; j++) {
                cells[j][i - 1].setMarks(values[j]);
            }
        }

        finished = false;

        // A win card left visible from the previous game is hidden.
        if (cardView != null) cardView.setVisibility(View.GONE);
        // Validating here also writes fresh progress back to the Board; a board already complete
        // marks completion as handled so no achievements are sent for it again.
        if (validateBoard()) completionHandled = true;

        // onDraw lowers these alphas to 140 once the game is finished, so a reused view must
        // restore them.
        blockPaint.setAlpha(255);
        markFillA.setAlpha(255);
        markFillB.setAlpha(255);

        hoverRow = -1;
        hoverColumn = -1;
        pressedRow = -1;
        pressedColumn = -1;
        blockRow = -1;
        blockColumn = -1;
        pressedBlockRow = -1;
        pressedBlockColumn = -1;
        selectedRow = -1;
        selectedColumn = -1;
        selectionActive = false;
        selectedCell = null;
        selectedNumber = -1;
        pendingHighlight = -1;
        markedCellA = null;
        markedCellB = null;
        markedCellC = null;

        // The finished state repaints these views in the finish color, so every load sets the
        // normal theme background again and clears the hint text.
        if (hintContainer != null) hintContainer.setBackgroundColor(GameSettings.getInstance().getContext().getResources().getColor(Settings.getInstance().isNightMode() ? ColorRes.night_theme_background : ColorRes.white));
        if (horizontalScroll != null) horizontalScroll.setBackgroundColor(GameSettings.getInstance().getContext().getResources().getColor(Settings.getInstance().isNightMode() ? ColorRes.night_theme_background : ColorRes.white));
        if (horizontalHintView != null) { horizontalHintView.setBackgroundColor(GameSettings.getInstance().getContext().getResources().getColor(Settings.getInstance().isNightMode() ? ColorRes.night_theme_background : ColorRes.white)); ThemeStyler.getInstance().applyTextTheme(horizontalHintView); horizontalHintView.setText(""); }
        if (verticalScroll != null) verticalScroll.setBackgroundColor(GameSettings.getInstance().getContext().getResources().getColor(Settings.getInstance().isNightMode() ? ColorRes.night_theme_background : ColorRes.white));
        if (verticalHintView != null) { verticalHintView.setBackgroundColor(GameSettings.getInstance().getContext().getResources().getColor(Settings.getInstance().isNightMode() ? ColorRes.night_theme_background : ColorRes.white)); ThemeStyler.getInstance().applyTextTheme(verticalHintView); verticalHintView.setText(""); }

        highlightSuppressed = false;
        // Set last so onDraw never paints a half-built board.
        solved = true;
    }

    /**
     * Swaps the stored copy at undoIndex with the live cell it came from, so that slot now holds
     * the newer state for redo. Example: history [A0, B0] with undoIndex 1: undo puts B0 back on
     * the board, stores the current B1 in slot 1 and moves undoIndex to 0. The index never drops
     * below -1.
     */
    public void undo() {
        Cell cell;

        if (undoIndex >= 0 && undoIndex < undoStack.size()) {
            cell = undoStack.get(undoIndex);
            // cells[cell.row][cell.column] is the cell's own slot, since row holds the first array
            // index.
            undoStack.set(undoIndex, cells[cell.row][cell.column]);
            cells[cell.row][cell.column] = cell;
            selectedCell = cell;
            // selectedColumn takes cell.row because onDraw draws the selection at selectedColumn
            // horizontally and a cell's row field is its horizontal index.
            selectedColumn = cell.row;
            selectedRow = cell.column;
        }

        undoIndex--;
        if (undoIndex <= -1) undoIndex = -1;

        // Revalidation refreshes conflicts, counts and saved progress for the restored cell before
        // redrawing.
        validateBoard();

        invalidate();
    }

    /**
     * Derives keypad state from the selection. In select-first mode a missing or given cell dims
     * the keypad; for an open cell it clears dimming and, with autoPencil, copies the cell's
     * locked flag into pencilMode and flags a cell with several marks. In number-first mode
     * nothing is dimmed.
     */
    public void updateHighlight() {
        if (selectFirst) {
            if (selectedCell != null) {
                if (selectedCell.given) {
                    dimHints = true;
                } else {
                    dimHints = false;
                    selectedBlank = false;
                    if (autoPencil) {
                        if (!selectedCell.isEmpty() && selectedCell.getValue() == 0) {
                            selectedBlank = true;
                        }
                        pencilMode = selectedCell.locked;
                    }
                }
            } else {
                dimHints = true;
            }
        } else {
            dimHints = false;
            selectedBlank = false;
        }
    }

    /**
     * Picks each theme color from the night flag and applies it to the paints; it must run after
     * initPaints has created them. The values are ARGB ints as Paint.setColor expects.
     */
    public void applyThemeColors() {
        nightTheme = Settings.getInstance().isNightMode();
        errorColor = nightTheme ? -278483 : 1895816727;
        accentColor = nightTheme ? -7288071 : -15108398;
        nameColor = nightTheme ? -1092784 : -769226;
        noteDotColor = nightTheme ? -10199697 : -2959634;
        peerPairColor = nightTheme ? 1090505856 : -597050;
        conflictColor = nightTheme ? -9153972 : -12865;
        numberColor = nightTheme ? -3355444 : -11184811;
        stateColor0 = nightTheme ? -8999719 : -15108398;
        stateColor2 = nightTheme ? -1997178 : -769226;
        stateColor1 = nightTheme ? -5908825 : -9920712;
        exactCountColor = nightTheme ? -11970743 : -2298424;
        overCountColor = nightTheme ? -9614774 : -12865;
        highlightColor = nightTheme ? -11514283 : -2959634;
        baseHex = nightTheme ? "#AAAAAA" : "#999999";
        nothingHex = nightTheme ? "#777777" : "#DDDDDD";
        selectedHex = nightTheme ? "#2196F3" : "#1565C0";

        smallNumberPaint.setColor(accentColor);
        noteNumberPaint.setColor(accentColor);
        bigNumberPaint.setColor(numberColor);
        candidatePaint.setColor(numberColor);
        candidateDimPaint.setColor(numberColor);
        hintTextPaint.setColor(numberColor);
        captionPaint.setColor(numberColor);
        gridPaint.setColor(nightTheme ? -14540254 : -12303292);
        borderPaint.setColor(-7829368);
        thickLinePaint.setColor(nightTheme ? -14540254 : -12303292);
        blockPaint.setColor(nightTheme ? (isVariantMode() ? -13092808 : -11382190) : (isVariantMode() ? -3092272 : -986896));
        // setColor replaces the alpha as well, so it is set back to 255 here; finished boards
        // lower it to 140.
        blockPaint.setAlpha(255);
        markFillA.setColor(nightTheme ? (isVariantMode() ? -15182819 : -11382190) : (isVariantMode() ? -3808859 : -986896));
        markFillA.setAlpha(255);
        markFillB.setColor(nightTheme ? (isVariantMode() ? -8842734 : -11382190) : (isVariantMode() ? -1074534 : -986896));
        markFillB.setAlpha(255);
        selectionPaint.setColor(nightTheme ? 1615705772 : GameSettings.getInstance().getContext().getResources().getColor(ColorRes.theme_game_selection));
        markedPaint.setColor(GameSettings.getInstance().getContext().getResources().getColor(ColorRes.theme_game_hint));
        conflictPaint.setColor(conflictColor);
        sameLinePaint.setColor(nightTheme ? 1615705772 : GameSettings.getInstance().getContext().getResources().getColor(ColorRes.theme_game_selection));
        // Alpha is set after setColor, which would otherwise overwrite it, so same-line shading
        // stays translucent.
        sameLinePaint.setAlpha(60);
        hintBoxPaint.setColor(highlightColor);
        noteDotPaint.setColor(noteDotColor);
        peerPaint.setColor(peerPairColor);

        // Variant clues are drawn bold with bigNumberPaint.
        if (isVariantMode()) {
        	bigNumberPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        }

        // Hint views follow the night flag too, and ThemeStyler applies the text theme to them.
        if (hintContainer != null) hintContainer.setBackgroundColor(GameSettings.getInstance().getContext().getResources().getColor(Settings.getInstance().isNightMode() ? ColorRes.night_theme_background : ColorRes.white));
        if (horizontalScroll != null) horizontalScroll.setBackgroundColor(GameSettings.getInstance().getContext().getResources().getColor(Settings.getInstance().isNightMode() ? ColorRes.night_theme_background : ColorRes.white));
        if (horizontalHintView != null) { horizontalHintView.setBackgroundColor(GameSettings.getInstance().getContext().getResources().getColor(Settings.getInstance().isNightMode() ? ColorRes.night_theme_background : ColorRes.white)); ThemeStyler.getInstance().applyTextTheme(horizontalHintView); }
        if (verticalScroll != null) verticalScroll.setBackgroundColor(GameSettings.getInstance().getContext().getResources().getColor(Settings.getInstance().isNightMode() ? ColorRes.night_theme_background : ColorRes.white));
        if (verticalHintView != null) { verticalHintView.setBackgroundColor(GameSettings.getInstance().getContext().getResources().getColor(Settings.getInstance().isNightMode() ? ColorRes.night_theme_background : ColorRes.white)); ThemeStyler.getInstance().applyTextTheme(verticalHintView); }
    }

    /**
     * Copies each option from Settings, then forces a fresh two-pass layout, drops the selection
     * and clears the load flag, so nothing is drawn until loadBoard runs again. dimHints starts
     * equal to selectFirst, keeping the keypad dimmed until a cell is picked in select-first mode.
     */
    public void reloadSettings() {
        nightTheme = Settings.getInstance().isNightMode();
        colorError = Settings.getInstance().isColorError();
        colorSelected = Settings.getInstance().isColorSelected();
        colorDirection = Settings.getInstance().isColorDirection();
        colorCompleted = Settings.getInstance().isColorCompleted();
        colorOptions = Settings.getInstance().isColorOptions();
        numberCount = Settings.getInstance().isNumberCount();
        checkEnabled = Settings.getInstance().isCheck();
        biggerNumbers = Settings.getInstance().isBiggerNumbers();
        autoPencil = Settings.getInstance().isPencilModeAutomatic();
        selectFirst = Settings.getInstance().isSelectFirst();
        gridMode = Settings.getInstance().isGrid();
        autofill = Settings.getInstance().isPermanentAutofill();
        keyboardConfig = Settings.getInstance().getKeyboardConfiguration();

        hintRowCount = 0;
        layoutReady = false;
        pencilMode = false;
        selectedBlank = false;
        dimHints = selectFirst;

        selectedCell = null;
        selectedColumn = -1;
        selectedRow = -1;

        solved = false;

        // updateHighlight reads the options just loaded, so it must come after them.
        updateHighlight();
        invalidate();
    }

    /** A new size (the game's toolbar opening after the tutorial) lays board and keypad out again. */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // hintRowCount 0 is the flag onDraw checks to lay out again; layoutReady stays set, so the
        // recomputation completes in one pass.
        hintRowCount = 0;
    }

    /**
     * Paints in a fixed order, later layers over earlier ones: layout if needed, background,
     * shaded blocks or clue cells, hint marks, per-cell highlights and content, borders, variant
     * combination text, keypad. Each call ends with validateBoard, and the first call that finds
     * the board solved starts onPuzzleSolved.
     */
    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        // solved here is the static load gate; invalidate keeps requesting frames until the view
        // has a size and a completed load.
        if (getWidth() == 0 || getHeight() == 0 || cells == null || !solved) {
            // Wait until the view is measured and a board is loaded
            invalidate();
            return;
        }

        // Compute the layout once for each size

        if (hintRowCount == 0) {
        	if (isVariantMode()) {
        		columnCount = gridMode ? 10 : 9;
        		rowCount = gridMode ? 10 : 9;
        	}

            // Taller screens give the board a larger share of the width. Example: baseWidth 1080
            // and baseHeight 1920 give a ratio of about 1.78, so standard mode uses 0.9, cellWidth
            // becomes (int)(1080 * 0.9 / 9) = 108 and boardLeft (1080 * 0.1) / 2 = 54.
            final float rowRatio = baseHeight / (baseWidth * 1.0f);

        	float thirdColumnUnits;

        	if (isVariantMode()) {
        		if (rowRatio <= 1.4f) {
        			thirdColumnUnits = gridMode ? .85f : .8f;
        		} else if (rowRatio <= 1.5f) {
        			thirdColumnUnits = gridMode ? .88f : .83f;
        		} else if (rowRatio <= 1.6f) {
        			thirdColumnUnits = gridMode ? .91f : .86f;
        		} else {
        			thirdColumnUnits = gridMode ? 1.0f : .92f;
        		}
        	} else {
        		if (rowRatio <= 1.4f) {
        			thirdColumnUnits = .72f;
        		} else if (rowRatio <= 1.5f) {
        			thirdColumnUnits = .76f;
        		} else if (rowRatio <= 1.6f) {
        			thirdColumnUnits = .83f;
        		} else {
        			thirdColumnUnits = .9f;
        		}
        	}

        	cellWidth = (int) (baseWidth * thirdColumnUnits / columnCount);

            cellHeightUnit = cellWidth;

            // First pass after a reset: only the variant hint text sizes are set, then drawing
            // stops and a new frame is requested; the second pass continues below.
            if (!layoutReady) {
                layoutReady = true;
                if (isVariantMode()) {
                    horizontalHintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, biggerNumbers ? cellHeightUnit / 2 : cellHeightUnit / 3);
                    verticalHintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, biggerNumbers ? cellHeightUnit / 2 : cellHeightUnit / 3);
                }
                invalidate();
                return;
            }

            boardLeft = (int) (baseWidth * (1.0f - thirdColumnUnits) / 2.0f);

            // In variant gridMode the top offset is negative, a quarter cell above the view's top,
            // e.g. -27 for 108-pixel cells.
            boardTop = cellHeightUnit / 3;

            if (isVariantMode()) {
            	boardTop = (gridMode ? -cellHeightUnit : cellHeightUnit) / 4;
            }

            int topMargin = cellHeightUnit / 3;
            int bottomMargin;

            if (isVariantMode()) {
            	topMargin = (gridMode ? -cellHeightUnit : cellHeightUnit) / 4;
                bottomMargin = cellHeightUnit / 4;
            } else {
            	bottomMargin = topMargin;
            }

            // boxHeight is the height left for the keypad below the board. Example: view height
            // 1700, boardTop 36, nine 108-pixel rows and margins of 36 each leave 1700 - 36 - 972
            // - 36 - 36 = 620, a share bHeight of about 0.36.
            int boxHeight = getHeight() - boardTop - cellHeightUnit * rowCount - topMargin - bottomMargin;
            float bHeight = boxHeight / (getHeight() * 1.0f);

        	// Layouts 3 and 5 drop one or two columns, leaving ten keys; the default uses two rows
        	// when the keypad may take more than 15 percent of the height.
        	switch (keyboardConfig) {
        	case 1:
                hintRowCount = 3;
                hintCols = (hintSlotCount / hintRowCount);
        		break;
        	case 2:
                hintRowCount = 2;
                hintCols = (hintSlotCount / hintRowCount);
        		break;
        	case 3:
                hintRowCount = 2;
                hintCols = (hintSlotCount / hintRowCount) - 1;
        		break;
        	case 4:
                hintRowCount = 1;
                hintCols = (hintSlotCount / hintRowCount);
        		break;
        	case 5:
                hintRowCount = 1;
                hintCols = (hintSlotCount / hintRowCount) - 2;
        		break;
        	default:
        		if (bHeight > .15f) {
                    hintRowCount = 2;
                    hintCols = hintSlotCount / hintRowCount;
        		} else {
                    hintRowCount = 1;
                    hintCols = hintSlotCount / hintRowCount;
        		}
        		break;
        	}

            // Keys fill 95 percent of each row's height unless that makes the keypad wider than 95
            // percent of the view; then width decides and the keypad is centered vertically.
            // Example: 620 / 2 * 0.95 gives 294, but six keys need 1764 pixels, so on a 1080-wide
            // view cellSize becomes (int)(1026 / 6) = 171 and topMargin (1700 - 36 - 972 - 342) /
            // 2 = 175.
            cellSize = (int) (boxHeight / hintRowCount * .95f);
            if (cellSize * hintCols > getWidth() * .95f) {
                cellSize = (int) (getWidth() * .95f / hintCols);
                topMargin = (getHeight() - boardTop - cellHeightUnit * rowCount - cellSize * hintRowCount) / 2;
            }
            // Centers the keypad horizontally; in the example (1080 - 6 * 171) / 2 = 27.
            gridLeft = ((getWidth() - hintCols * cellSize) / 2);
            gridTop = boardTop + cellHeightUnit * rowCount + topMargin;

            // Insets scale with key and cell sizes; biggerNumbers picks the larger factor for
            // each.
            numberInset = biggerNumbers ? cellSize / 15 : cellSize / 19;
            noteSize = cellHeightUnit / 3;
            noteInset = cellWidth / 10;
            noteBaseline = noteSize / 6;

            backgroundPaint.setTextSize(cellHeightUnit / 2);
            noteNumberPaint.setTextSize(noteSize);
            // Text sizes are integer fractions of the cell or key size; e.g. 108-pixel cells give
            // 54-pixel values, or 72 with biggerNumbers.
            smallNumberPaint.setTextSize(biggerNumbers ? cellHeightUnit * 2 / 3 : cellHeightUnit / 2);
            // Variant clue numbers are smaller because a given cell can carry up to four of them
            // in gridMode.
            if (!isVariantMode()) bigNumberPaint.setTextSize(biggerNumbers ? cellHeightUnit * 2 / 3 : cellHeightUnit / 2);
            else bigNumberPaint.setTextSize(gridMode ? (biggerNumbers ? cellHeightUnit / 3 : cellHeightUnit / 4) : (biggerNumbers ? cellHeightUnit * 2 / 5 : cellHeightUnit / 3));
            candidatePaint.setTextSize(biggerNumbers ? cellSize * 2 / 3 : cellSize / 2);
            candidateDimPaint.setTextSize(biggerNumbers ? cellSize * 11 / 25 : cellSize / 3);
            hintTextPaint.setTextSize(biggerNumbers ? cellSize / 5 : cellSize / 6);
            captionPaint.setTextSize(biggerNumbers ? cellSize / 5 : cellSize / 7);
        }

        // A finished board lowers the clue fills to alpha 140, paints the finish background on the
        // view and every hint view, and sets the last difficulty, pack and level in Settings to -1
        // on each finished frame.
        if (finished) {
        	blockPaint.setAlpha(140);
            markFillA.setAlpha(140);
            markFillB.setAlpha(140);

            canvas.drawColor(nightTheme ? -11379630 : -1509911);

            if (hintContainer != null) hintContainer.setBackgroundColor(nightTheme ? -11379630 : -1509911);
            if (horizontalScroll != null) horizontalScroll.setBackgroundColor(nightTheme ? -11379630 : -1509911);
            if (horizontalHintView != null) horizontalHintView.setBackgroundColor(nightTheme ? -11379630 : -1509911);
            if (verticalScroll != null) verticalScroll.setBackgroundColor(nightTheme ? -11379630 : -1509911);
            if (verticalHintView != null) verticalHintView.setBackgroundColor(nightTheme ? -11379630 : -1509911);

            Settings.getInstance().setLastDifficulty(-1);
            Settings.getInstance().setLastPack(-1);
            Settings.getInstance().setLastLevel(-1);
        } else {
            canvas.drawColor(nightTheme ? -12434878 : -1);
        }

        // Draw cell backgrounds or 3x3 big blocks

        if (isVariantMode()) {
            // Variant cells: without gridMode, given cells are filled and outlined when
            // showGridFill is set; open cells always get an outline. In gridMode given cells are
            // left for the triangle drawing below.
            for (int j = 0; j < rowCount; j++) {
                for (int i = 0; i < columnCount; i++) {
                	Cell cell = cells[i][j];

                	if (!gridMode) {
                		if (cell != null && cell.given && cell.answer == 0 && showGridFill) {
                    		canvas.drawRect(boardLeft + cellWidth * i, boardTop + cellHeightUnit * j, boardLeft + cellWidth * i + cellWidth, boardTop + cellHeightUnit * j + cellHeightUnit, blockPaint);
                            canvas.drawRect(boardLeft + cellWidth * i, boardTop + cellHeightUnit * j, boardLeft + cellWidth * i + cellWidth, boardTop + cellHeightUnit * j + cellHeightUnit, gridPaint);
                    	}
                		if (cell != null && cell.given && cell.answer != 0 && showGridFill) {
                    		canvas.drawRect(boardLeft + cellWidth * i, boardTop + cellHeightUnit * j, boardLeft + cellWidth * i + cellWidth, boardTop + cellHeightUnit * j + cellHeightUnit, blockPaint);
                            canvas.drawRect(boardLeft + cellWidth * i, boardTop + cellHeightUnit * j, boardLeft + cellWidth * i + cellWidth, boardTop + cellHeightUnit * j + cellHeightUnit, gridPaint);
                    	}
                	}

            		// Draw grid lines

                    if (cell != null && !cell.given) canvas.drawRect(boardLeft + cellWidth * i, boardTop + cellHeightUnit * j, boardLeft + cellWidth * i + cellWidth, boardTop + cellHeightUnit * j + cellHeightUnit, gridPaint);
                }
            }
    	} else {
    		// Standard board: shades the four corner blocks and the center block, giving an
    		// alternating 3x3 pattern; arguments are block origins in cells.
    		drawBlock(canvas, 0, 0);
    		drawBlock(canvas, 6, 0);
    		drawBlock(canvas, 3, 3);
    		drawBlock(canvas, 0, 6);
    		drawBlock(canvas, 6, 6);
    	}

        // Highlight marked cells

        if (markedCellA != null) {
            // The rectangle's x comes from the row field, which is the horizontal index.
            canvas.drawRect(
                boardLeft + markedCellA.row * cellWidth,
                boardTop + markedCellA.column * cellHeightUnit,
                boardLeft + markedCellA.row * cellWidth + cellWidth,
                boardTop + markedCellA.column * cellHeightUnit + cellHeightUnit,
                markedPaint);
        }

        if (markedCellB != null) {
            canvas.drawRect(
            	boardLeft + markedCellB.row * cellWidth,
                boardTop + markedCellB.column * cellHeightUnit,
                boardLeft + markedCellB.row * cellWidth + cellWidth,
                boardTop + markedCellB.column * cellHeightUnit + cellHeightUnit,
                markedPaint);
        }

        if (markedCellC != null) {
            canvas.drawRect(
                boardLeft + markedCellC.row * cellWidth,
                boardTop + markedCellC.column * cellHeightUnit,
                boardLeft + markedCellC.row * cellWidth + cellWidth,
                boardTop + markedCellC.column * cellHeightUnit + cellHeightUnit,
                markedPaint);
        }

        // Highlight selected cell number

        int selectedValue = 0;
        int selColumn = -1;
        int selRow = -1;

        // selectedValue is the digit to highlight across the board: the selected cell's value, or
        // with no cell the previewed key's digit. In standard number-first mode with no key chosen
        // it stays 0, so nothing is highlighted.
        if (selectedCell != null) {
            selectedValue = selectedCell.getValue();
            selColumn = selectedCell.column;
            selRow = selectedCell.row;
        } else {
            if (pendingHighlight != -1) {
                selectedValue = (!isVariantMode() && !selectFirst) && selectedNumber == -1 ? 0 : pendingHighlight;
            }
        }

        // Draw digits

        int value;
        int hintValue; // Color of the single mark, or 0 when there are several

        for (int j = 0; j < rowCount; j++) {
            for (int i = 0; i < columnCount; i++) {
                Cell cell = cells[i][j];

                if (cell == null) continue;

                value = cell.getValue();
                hintValue = cell.getSingleColor();

                // AppConfig.check draws each answer faintly behind its cell.
                if (AppConfig.check) {
                    canvas.drawText(cell.answer + "", boardLeft + i * cellWidth + cellWidth / 2, boardTop + j * cellHeightUnit + cellHeightUnit / 2 + cellHeightUnit / 6, backgroundPaint);
                }

                // Highlight same cell values

                if (!isVariantMode() && colorSelected && (selectedValue != 0) && (selectedValue == cell.getValue()) && !cell.locked && !(selRow == i && selColumn == j)) {
                    // Other cells with the same value get a background; locked cells, whose marks
                    // are notes, and the selected cell itself are excluded.
                    canvas.drawRect(
                        boardLeft + i * cellWidth,
                        boardTop + j * cellHeightUnit,
                        boardLeft + i * cellWidth + cellWidth,
                        boardTop + j * cellHeightUnit + cellHeightUnit,
                        noteDotPaint);
                }

				// Highlight repeated values

				if (colorError && peerPairs.contains(cell)) {
					// Cells in a clashing pair are shaded when colorError is on; contains copes
					// with the repeated entries in peerPairs.
					canvas.drawRect(
							boardLeft + i * cellWidth,
							boardTop + j * cellHeightUnit,
							boardLeft + i * cellWidth + cellWidth,
							boardTop + j * cellHeightUnit + cellHeightUnit,
							peerPaint);
				}

            	// Highlight conflicting values

                if (showConflicts || checkEnabled) {
                    // Wrong values show only after a type 0 hint until the next input, or at all
                    // times when checking is on.
                    if (conflictCells.contains(cell)) {
                        canvas.drawRect(
                            boardLeft + i * cellWidth,
                            boardTop + j * cellHeightUnit,
                            boardLeft + i * cellWidth + cellWidth,
                            boardTop + j * cellHeightUnit + cellHeightUnit,
                            conflictPaint);
                    }
                }

                // Highlight row and column

                if (colorDirection && (selColumn == j || selRow == i) && (!isVariantMode() || (isVariantMode() && cell.isReachable(selColumn, selRow)))) {
                    // Shades the selected cell's row and column; in variant mode only the part
                    // reachable without crossing a given cell, as checked by isReachable.
                    canvas.drawRect(
                            boardLeft + i * cellWidth,
                            boardTop + j * cellHeightUnit,
                            boardLeft + i * cellWidth + cellWidth,
                            boardTop + j * cellHeightUnit + cellHeightUnit,
                            sameLinePaint);
                }

                // Highlight selected cell

                if (selRow == i && selColumn == j) {
                    // While a finger is down the selection follows hoverColumn and hoverRow;
                    // otherwise the stored selection is drawn. This runs once, inside the selected
                    // cell's own iteration, and variant mode draws no selection on given cells.
                    if (touching && !highlightSuppressed && hoverColumn >= 0 && hoverRow >= 0 && hoverColumn < columnCount && hoverRow < rowCount) {
                        if (!isVariantMode() || (selectedCell != null && !selectedCell.given)) {
                            canvas.drawRect(
                                boardLeft + hoverColumn * cellWidth,
                                boardTop + hoverRow * cellHeightUnit,
                                boardLeft + hoverColumn * cellWidth + cellWidth,
                                boardTop + hoverRow * cellHeightUnit + cellHeightUnit,
                                selectionPaint);
                        }
                    } else if (selectionActive && !highlightSuppressed && selectedCell != null) {
                        if (!isVariantMode() || !selectedCell.given) {
                            canvas.drawRect(
                                    boardLeft + selectedColumn * cellWidth,
                                    boardTop + selectedRow * cellHeightUnit,
                                    boardLeft + selectedColumn * cellWidth + cellWidth,
                                    boardTop + selectedRow * cellHeightUnit + cellHeightUnit,
                                    selectionPaint);
                        }
                    }
                }

                // Draw values

                if (value > 0 && !cell.locked) {
                	// A single non-locked value is drawn as a number; locked cells and cells with
                	// no or several marks fall to the note drawing below, since getValue is 0 for
                	// several marks.
                	if (isVariantMode()) {
                		// Variant clue cell: each non-zero clue gets a triangle whose fill
                		// compares the clue with the current sum of its run through
                		// getRowDifference or getColumnDifference: 0 gives markFillA, a positive
                		// surplus markFillB, anything else or colorSelected off gives blockPaint.
                		// Example: clue 17 over a run holding 9 and 8 gives 0 and markFillA.
                		if (cell.given) {
                    		if (cell.getSumRow() != 0) {
                        		bigNumberPaint.getTextBounds(cell.getSumRow() + "", 0, (cell.getSumRow() + "").length(), textBounds);

                    			// gridMode splits the cell into four triangles meeting at its
                    			// center; this one is the bottom triangle.
                    			if (gridMode) {
			                		path.reset();
			                		path.moveTo(boardLeft + cellWidth * i, boardTop + cellHeightUnit * j + cellHeightUnit);
			                		path.lineTo(boardLeft + cellWidth * i + cellWidth / 2, boardTop + cellHeightUnit * j + cellHeightUnit / 2);
			                		path.lineTo(boardLeft + cellWidth * i + cellWidth, boardTop + cellHeightUnit * j + cellHeightUnit);
			                		path.close();
			                		int diff = cell.getRowDifference(true);
			                		canvas.drawPath(path, diff >= 0 && colorSelected ? (diff == 0 ? markFillA : markFillB) : blockPaint);
			                		canvas.drawPath(path, gridPaint);
                    				canvas.drawText("" + cell.getSumRow(), boardLeft + i * cellWidth + cellWidth / 2, boardTop + j * cellHeightUnit + cellHeightUnit * 4 / 5 + Math.abs(textBounds.top - textBounds.bottom) / 2, bigNumberPaint);
                    			} else {
			                		// Without gridMode the cell is split along its diagonal;
			                		// getSumRow takes the lower-left half.
			                		path.reset();
			                		path.moveTo(boardLeft + cellWidth * i, boardTop + cellHeightUnit * j);
			                		path.lineTo(boardLeft + cellWidth * i + cellWidth, boardTop + cellHeightUnit * j + cellHeightUnit);
			                		path.lineTo(boardLeft + cellWidth * i, boardTop + cellHeightUnit * j + cellHeightUnit);
			                		path.close();
			                		int diff = cell.getRowDifference(true);
			                		canvas.drawPath(path, diff >= 0 && colorSelected ? (diff == 0 ? markFillA : markFillB) : blockPaint);
			                		canvas.drawPath(path, gridPaint);
                    				canvas.drawText("" + cell.getSumRow(), boardLeft + i * cellWidth + cellWidth * 3 / 10, boardTop + j * cellHeightUnit + cellHeightUnit * 3 / 4 + Math.abs(textBounds.top - textBounds.bottom) / 2, bigNumberPaint);
                    			}
                    		}

                    		if (cell.getSumColumn() != 0) {
                        		bigNumberPaint.getTextBounds(cell.getSumColumn() + "", 0, (cell.getSumColumn() + "").length(), textBounds);

                    			// Right triangle in gridMode, for getSumColumn.
                    			if (gridMode) {
			                		path.reset();
			                		path.moveTo(boardLeft + cellWidth * i + cellWidth, boardTop + cellHeightUnit * j);
			                		path.lineTo(boardLeft + cellWidth * i + cellWidth / 2, boardTop + cellHeightUnit * j + cellHeightUnit / 2);
			                		path.lineTo(boardLeft + cellWidth * i + cellWidth, boardTop + cellHeightUnit * j + cellHeightUnit);
			                		path.close();
			                		int diff = cell.getColumnDifference(true);
			                		canvas.drawPath(path, diff >= 0 && colorSelected ? (diff == 0 ? markFillA : markFillB) : blockPaint);
			                		canvas.drawPath(path, gridPaint);
                    				canvas.drawText("" + cell.getSumColumn(), boardLeft + i * cellWidth + cellWidth * 4 / 5, boardTop + j * cellHeightUnit + cellHeightUnit / 2 + Math.abs(textBounds.top - textBounds.bottom) / 2, bigNumberPaint);
                    			} else {
			                		// Upper-right half for getSumColumn without gridMode.
			                		path.reset();
			                		path.moveTo(boardLeft + cellWidth * i, boardTop + cellHeightUnit * j);
			                		path.lineTo(boardLeft + cellWidth * i + cellWidth, boardTop + cellHeightUnit * j + cellHeightUnit);
			                		path.lineTo(boardLeft + cellWidth * i + cellWidth, boardTop + cellHeightUnit * j);
			                		path.close();
			                		int diff = cell.getColumnDifference(true);
			                		canvas.drawPath(path, diff >= 0 && colorSelected ? (diff == 0 ? markFillA : markFillB) : blockPaint);
			                		canvas.drawPath(path, gridPaint);
                    				canvas.drawText("" + cell.getSumColumn(), boardLeft + i * cellWidth + cellWidth * 7 / 10, boardTop + j * cellHeightUnit + cellHeightUnit / 4 + Math.abs(textBounds.top - textBounds.bottom) / 2, bigNumberPaint);
                    			}
                    		}

                    		// gridMode also shows the clues held in sum, on the top triangle
                    		// (getSumDiagonal) and the left triangle (getColumnSum), each compared
                    		// with the run before the cell.
                    		if (gridMode) {
                        		if (cell.getSumDiagonal() != 0) {
                            		bigNumberPaint.getTextBounds(cell.getSumDiagonal() + "", 0, (cell.getSumDiagonal() + "").length(), textBounds);
	                        		path.reset();
	                        		path.moveTo(boardLeft + cellWidth * i, boardTop + cellHeightUnit * j);
	                        		path.lineTo(boardLeft + cellWidth * i + cellWidth / 2, boardTop + cellHeightUnit * j + cellHeightUnit / 2);
	                        		path.lineTo(boardLeft + cellWidth * i + cellWidth, boardTop + cellHeightUnit * j);
	                        		path.close();
	                        		int diff = cell.getRowDifference(false);
	                        		canvas.drawPath(path, diff >= 0 && colorSelected ? (diff == 0 ? markFillA : markFillB) : blockPaint);
	                        		canvas.drawPath(path, gridPaint);
	                        		canvas.drawText("" + cell.getSumDiagonal(), boardLeft + i * cellWidth + cellWidth / 2, boardTop + j * cellHeightUnit + cellHeightUnit / 5 + Math.abs(textBounds.top - textBounds.bottom) / 2, bigNumberPaint);
                        		}

                        		if (cell.getColumnSum() != 0) {
                            		bigNumberPaint.getTextBounds(cell.getColumnSum() + "", 0, (cell.getColumnSum() + "").length(), textBounds);
	                        		path.reset();
	                        		path.moveTo(boardLeft + cellWidth * i, boardTop + cellHeightUnit * j);
	                        		path.lineTo(boardLeft + cellWidth * i + cellWidth / 2, boardTop + cellHeightUnit * j + cellHeightUnit / 2);
	                        		path.lineTo(boardLeft + cellWidth * i, boardTop + cellHeightUnit * j + cellHeightUnit);
	                        		path.close();
	                        		int diff = cell.getColumnDifference(false);
	                        		canvas.drawPath(path, diff >= 0 && colorSelected ? (diff == 0 ? markFillA : markFillB) : blockPaint);
	                        		canvas.drawPath(path, gridPaint);
	                        		canvas.drawText("" + cell.getColumnSum(), boardLeft + i * cellWidth + cellWidth / 5, boardTop + j * cellHeightUnit + cellHeightUnit / 2 + Math.abs(textBounds.top - textBounds.bottom) / 2, bigNumberPaint);
                        		}
                        	}
                		} else {
		                    // Open variant cell with a value: drawn in the color of its single
		                    // mark.
		                    smallNumberPaint.setColor(getCandidateColor(hintValue));
		                    smallNumberPaint.getTextBounds(value + "", 0, (value + "").length(), textBounds);
		                    canvas.drawText(value + "", boardLeft + i * cellWidth + cellWidth / 2, boardTop + j * cellHeightUnit + cellHeightUnit / 2 + Math.abs(textBounds.top - textBounds.bottom) / 2, smallNumberPaint);
                		}
                	} else {
                		// Given digits use bigNumberPaint; entered ones use smallNumberPaint in
                		// their mark's color. The glyph bounds center the text vertically: the
                		// baseline sits half the glyph height below the cell's middle.
                		if (cell.given) {
                			bigNumberPaint.getTextBounds(value + "", 0, (value + "").length(), textBounds);
                		} else {
		                    smallNumberPaint.setColor(getCandidateColor(hintValue));
		                    smallNumberPaint.getTextBounds(value + "", 0, (value + "").length(), textBounds);
                		}
	                    canvas.drawText(value + "", boardLeft + i * cellWidth + cellWidth / 2, boardTop + j * cellHeightUnit + cellHeightUnit / 2 + Math.abs(textBounds.top - textBounds.bottom) / 2, cell.given ? bigNumberPaint : smallNumberPaint);
                	}
                } else {
                	// Draw candidates and color them

                	if (cell.hasMark1()) {
                    	// Notes form a 3x3 grid inside the cell: 1 to 3 along the top aligned
                    	// left, center and right, 4 to 6 in the middle, 7 to 9 at the bottom. In
                    	// standard mode a dot is drawn behind a note equal to the highlighted
                    	// value.
                    	if (!isVariantMode() && colorSelected && selectedValue == 1) {
	                        canvas.drawCircle(boardLeft + i * cellWidth + cellWidth / 6, boardTop + j * cellHeightUnit + cellHeightUnit / 6, cellHeightUnit / 6, noteDotPaint);
                    	}
                        noteNumberPaint.setColor(getCandidateColor(cell.getColor0()));
                        noteNumberPaint.setTextAlign(Align.LEFT);
                        canvas.drawText("1", boardLeft + i * cellWidth + noteInset, boardTop + j * cellHeightUnit + noteBaseline + cellHeightUnit / 4, noteNumberPaint);
                    }

                    if (cell.hasMark2()) {
                    	if (!isVariantMode() && colorSelected && selectedValue == 2) {
	                        canvas.drawCircle(boardLeft + i * cellWidth + cellWidth / 3 + cellWidth / 6, boardTop + j * cellHeightUnit + cellHeightUnit / 6, cellHeightUnit / 6, noteDotPaint);
                    	}
                        noteNumberPaint.setColor(getCandidateColor(cell.getColor1()));
                        noteNumberPaint.setTextAlign(Align.CENTER);
                        canvas.drawText("2", boardLeft + i * cellWidth + cellWidth / 2, boardTop + j * cellHeightUnit + noteBaseline + cellHeightUnit / 4, noteNumberPaint);
                    }

                    if (cell.hasMark3()) {
                    	if (!isVariantMode() && colorSelected && selectedValue == 3) {
	                        canvas.drawCircle(boardLeft + i * cellWidth + cellWidth * 2 / 3 + cellWidth / 6, boardTop + j * cellHeightUnit + cellHeightUnit / 6, cellHeightUnit / 6, noteDotPaint);
                    	}
                        noteNumberPaint.setColor(getCandidateColor(cell.getColor2()));
                        noteNumberPaint.setTextAlign(Align.RIGHT);
                        canvas.drawText("3", boardLeft + i * cellWidth + cellWidth - noteInset, boardTop + j * cellHeightUnit + noteBaseline + cellHeightUnit / 4, noteNumberPaint);
                    }

                    if (cell.hasMark4()) {
                    	if (!isVariantMode() && colorSelected && selectedValue == 4) {
	                        canvas.drawCircle(boardLeft + i * cellWidth + cellWidth / 6, boardTop + j * cellHeightUnit + cellHeightUnit / 3 + cellHeightUnit / 6, cellHeightUnit / 6, noteDotPaint);
                    	}
                        noteNumberPaint.setColor(getCandidateColor(cell.getColor3()));
                        noteNumberPaint.setTextAlign(Align.LEFT);
                        // Middle-row notes sit on a baseline 0.4 note sizes below the cell's
                        // center; bottom-row notes sit noteBaseline above the bottom edge.
                        canvas.drawText("4", boardLeft + i * cellWidth + noteInset, boardTop + j * cellHeightUnit + cellHeightUnit / 2 + noteSize * 4 / 10, noteNumberPaint);
                    }

                    if (cell.hasMark5()) {
                    	if (!isVariantMode() && colorSelected && selectedValue == 5) {
	                        canvas.drawCircle(boardLeft + i * cellWidth + cellWidth / 3 + cellWidth / 6, boardTop + j * cellHeightUnit + cellHeightUnit / 3 + cellHeightUnit / 6, cellHeightUnit / 6, noteDotPaint);
                    	}
                        noteNumberPaint.setColor(getCandidateColor(cell.getColor4()));
                        noteNumberPaint.setTextAlign(Align.CENTER);
                        canvas.drawText("5", boardLeft + i * cellWidth + cellWidth / 2, boardTop + j * cellHeightUnit + cellHeightUnit / 2 + noteSize * 4 / 10, noteNumberPaint);
                    }

                    if (cell.hasMark6()) {
                    	if (!isVariantMode() && colorSelected && selectedValue == 6) {
	                        canvas.drawCircle(boardLeft + i * cellWidth + cellWidth * 2 / 3 + cellWidth / 6, boardTop + j * cellHeightUnit + cellHeightUnit / 3 + cellHeightUnit / 6, cellHeightUnit / 6, noteDotPaint);
                    	}
                        noteNumberPaint.setColor(getCandidateColor(cell.getColor5()));
                        noteNumberPaint.setTextAlign(Align.RIGHT);
                        canvas.drawText("6", boardLeft + i * cellWidth + cellWidth - noteInset, boardTop + j * cellHeightUnit + cellHeightUnit / 2 + noteSize * 4 / 10, noteNumberPaint);
                    }

                    if (cell.hasMark7()) {
                    	if (!isVariantMode() && colorSelected && selectedValue == 7) {
	                        canvas.drawCircle(boardLeft + i * cellWidth + cellWidth / 6, boardTop + j * cellHeightUnit + cellHeightUnit * 2 / 3 + cellHeightUnit / 6, cellHeightUnit / 6, noteDotPaint);
                    	}
                        noteNumberPaint.setColor(getCandidateColor(cell.getColor6()));
                        noteNumberPaint.setTextAlign(Align.LEFT);
                        canvas.drawText("7", boardLeft + i * cellWidth + noteInset, boardTop + j * cellHeightUnit + cellHeightUnit - noteBaseline, noteNumberPaint);
                    }

                    if (cell.hasMark8()) {
                    	if (!isVariantMode() && colorSelected && selectedValue == 8) {
	                        canvas.drawCircle(boardLeft + i * cellWidth + cellWidth / 3 + cellWidth / 6, boardTop + j * cellHeightUnit + cellHeightUnit * 2 / 3 + cellHeightUnit / 6, cellHeightUnit / 6, noteDotPaint);
                    	}
                        noteNumberPaint.setColor(getCandidateColor(cell.getColor7()));
                        noteNumberPaint.setTextAlign(Align.CENTER);
                        canvas.drawText("8", boardLeft + i * cellWidth + cellWidth / 2, boardTop + j * cellHeightUnit + cellHeightUnit - noteBaseline, noteNumberPaint);
                    }

                    if (cell.hasMark9()) {
                    	if (!isVariantMode() && colorSelected && selectedValue == 9) {
	                        canvas.drawCircle(boardLeft + i * cellWidth + cellWidth * 2 / 3 + cellWidth / 6, boardTop + j * cellHeightUnit + cellHeightUnit * 2 / 3 + cellHeightUnit / 6, cellHeightUnit / 6, noteDotPaint);
                    	}
                        noteNumberPaint.setColor(getCandidateColor(cell.getColor8()));
                        noteNumberPaint.setTextAlign(Align.RIGHT);
                        canvas.drawText("9", boardLeft + i * cellWidth + cellWidth - noteInset, boardTop + j * cellHeightUnit + cellHeightUnit - noteBaseline, noteNumberPaint);
                    }
                }
            }
        }

        // Draw cell borders

        for (int j = 0; j < rowCount; j++) {
            for (int i = 0; i < columnCount; i++) {
            	Cell cell = cells[i][j];

            	// Outlines each cell except given cells in variant gridMode, whose triangles
            	// already draw their own outlines.
            	if (!isVariantMode() || !gridMode || !cell.given) {
            		canvas.drawRect(boardLeft + cellWidth * i, boardTop + cellHeightUnit * j, boardLeft + cellWidth * i + cellWidth, boardTop + cellHeightUnit * j + cellHeightUnit, gridPaint);
            	}
            }
        }

        // Thick lines at 0, 3, 6 and 9 cells, so the <= bound includes the outer frame; variant
        // boards get none.
        for (int row = 0; row <= rowCount; row++) {
            if (!isVariantMode() && row % 3 == 0) {
                canvas.drawLine(boardLeft, boardTop + row * cellHeightUnit, boardLeft + cellWidth * columnCount, boardTop + row * cellHeightUnit, thickLinePaint);
            }
        }
        for (int column = 0; column <= columnCount; column++) {
            if (!isVariantMode() && column % 3 == 0) {
                canvas.drawLine(boardLeft + column * cellWidth, boardTop, boardLeft + column * cellWidth, boardTop + cellHeightUnit * rowCount, thickLinePaint);
            }
        }

        // Show possible combinations for the selected cell

        if (isVariantMode() && colorCompleted && selectedCell != null) {
            // Builds two lines of digit combinations for the selected cell's runs. Candidates come
            // from getCandidateLabel, and each signature lists digits already entered in that run.
            // Combinations containing the most signature digits keep their color with those digits
            // picked out; the rest are dimmed and moved after them. Placeholder color words are
            // swapped for theme hex values and shown through Html.fromHtml; any exception leaves
            // the previous text in place.
            try {
                hintsHorizontal = selectedCell.getCandidateLabel(true).split(",");
                hintsVertical = selectedCell.getCandidateLabel(false).split(",");
                rowSignature = selectedCell.getRowSignature();
                columnSignature = selectedCell.getColumnSignature();
                vertHtml = "";
                horizHtml = "";
                vertToken = "";
                horizToken = "";
                vertMatched = "";
                horizMatched = "";
                maxHorizMatch = 0;
                maxVertMatch = 0;

                maxVertMatch = 0;
                vertMatchCount = 0;
                // First pass: the largest number of signature digits found in any one combination.
                // Example: signature "37" against "19,28,37,46" gives 2 for "37" and 0 for the
                // others, so the maximum is 2.
                for (int i = 0; i < hintsVertical.length; i++) {
                	vertMatchCount = 0;
                    for (int j = 0; j < columnSignature.length(); j++) {
                    	if (hintsVertical[i].contains("" + columnSignature.charAt(j))) vertMatchCount++;
                    }
                    if (vertMatchCount > maxVertMatch) maxVertMatch = vertMatchCount;
                }
                for (int i = 0; i < hintsVertical.length; i++) {
                	horizToken = hintsVertical[i];
                	vertMatchCount = 0;
                	dimmed = false;
                    for (int j = 0; j < columnSignature.length(); j++) {
                    	if (hintsVertical[i].contains("" + columnSignature.charAt(j))) {
                        	// Each matched digit is wrapped so it closes the current base span and
                        	// opens a selected one.
                        	hintsVertical[i] = hintsVertical[i].replace("" + columnSignature.charAt(j), "</font><font color=\"selected\">" + columnSignature.charAt(j) + "</font><font color=\"base\">");
                            vertMatchCount++;
                    	}
                    }
                    // A combination is dimmed when it matches fewer digits than the best, or
                    // matches none while something is entered; dimmed ones keep their original
                    // text in the nothing color.
                    if (vertMatchCount < maxVertMatch || (!hintsVertical[i].contains("selected") && columnSignature.length() > 0)) {
                    	hintsVertical[i] = "</font><font color=\"nothing\">" + horizToken + "</font><font color=\"base\">";
                        dimmed = true;
                    }
                    if (dimmed) {
                    	horizHtml += hintsVertical[i] + "&nbsp;&nbsp;&nbsp;";
                	} else {
                    	horizMatched += hintsVertical[i] + "&nbsp;&nbsp;&nbsp;";
                	}
                }
                // Matched combinations come first, then dimmed ones.
                horizHtml = horizMatched + horizHtml;
                // Trims the trailing separator and balances the tags so the string starts with an
                // opening font tag and ends with a closing one; empty base spans around separators
                // are then collapsed.
                if (horizHtml.lastIndexOf("<font color=\"base\">&nbsp;&nbsp;&nbsp;") != -1) horizHtml = horizHtml.substring(0, horizHtml.lastIndexOf("<font color=\"base\">&nbsp;&nbsp;&nbsp;"));
                if (horizHtml.startsWith("</font>")) { if (horizHtml.length() > 7) horizHtml = horizHtml.substring(7, horizHtml.length()); } else horizHtml = "<font color=\"base\">" + horizHtml;
                if (!horizHtml.endsWith("</font>")) horizHtml = horizHtml + "</font>";
                horizHtml = horizHtml.replace("<font color=\"base\">&nbsp;&nbsp;&nbsp;</font>", "&nbsp;&nbsp;&nbsp;");
                // Placeholders become the hex colors chosen in applyThemeColors.
                horizHtml = horizHtml.replace("selected", selectedHex);
                horizHtml = horizHtml.replace("nothing", nothingHex);
                horizHtml = horizHtml.replace("base", baseHex);

                maxHorizMatch = 0;
                horizMatchCount = 0;
                for (int i = 0; i < hintsHorizontal.length; i++) {
                	horizMatchCount = 0;
                    for (int j = 0; j < rowSignature.length(); j++) {
                    	if (hintsHorizontal[i].contains("" + rowSignature.charAt(j))) horizMatchCount++;
                    }
                    if (horizMatchCount > maxHorizMatch) maxHorizMatch = horizMatchCount;
                }
                for (int i = 0; i < hintsHorizontal.length; i++) {
                	vertToken = hintsHorizontal[i];
                	horizMatchCount = 0;
                	dimmed = false;
                    for (int j = 0; j < rowSignature.length(); j++) {
                    	if (hintsHorizontal[i].contains("" + rowSignature.charAt(j))) {
                        	hintsHorizontal[i] = hintsHorizontal[i].replace("" + rowSignature.charAt(j), "</font><font color=\"selected\">" + rowSignature.charAt(j) + "</font><font color=\"base\">");
                            horizMatchCount++;
                    	}
                    }
                    if (horizMatchCount < maxHorizMatch || (!hintsHorizontal[i].contains("selected") && rowSignature.length() > 0)) {
                    	hintsHorizontal[i] = "</font><font color=\"nothing\">" + vertToken + "</font><font color=\"base\">";
                        dimmed = true;
                    }
                    if (dimmed) {
                    	vertHtml += hintsHorizontal[i] + "&nbsp;&nbsp;&nbsp;";
                	} else {
                    	vertMatched += hintsHorizontal[i] + "&nbsp;&nbsp;&nbsp;";
                	}
                }
                vertHtml = vertMatched + vertHtml;
                if (vertHtml.lastIndexOf("<font color=\"base\">&nbsp;&nbsp;&nbsp;") != -1) vertHtml = vertHtml.substring(0, vertHtml.lastIndexOf("<font color=\"base\">&nbsp;&nbsp;&nbsp;"));
                if (vertHtml.startsWith("</font>")) { if (vertHtml.length() > 7) vertHtml = vertHtml.substring(7, vertHtml.length()); } else vertHtml = "<font color=\"base\">" + vertHtml;
                if (!vertHtml.endsWith("</font>")) vertHtml = vertHtml + "</font>";
                vertHtml = vertHtml.replace("<font color=\"base\">&nbsp;&nbsp;&nbsp;</font>", "&nbsp;&nbsp;&nbsp;");
                vertHtml = vertHtml.replace("selected", selectedHex);
                vertHtml = vertHtml.replace("nothing", nothingHex);
                vertHtml = vertHtml.replace("base", baseHex);

                // When getCandidateLabel(true) found no table entry, its "undef" reaches vertHtml
                // and both lines are cleared.
                if (!vertHtml.contains("undef")) {
                    // vertHtml, built from getCandidateLabel(true), goes to horizontalHintView and
                    // horizHtml to verticalHintView.
                    if (horizontalHintView != null) horizontalHintView.setText(Html.fromHtml("<b>" + horizontalLabel + "</b>: " + vertHtml));
                    if (verticalHintView != null) verticalHintView.setText(Html.fromHtml("<b>" + verticalLabel + "</b>: " + horizHtml));
                } else {
                    if (horizontalHintView != null) horizontalHintView.setText("");
                    if (verticalHintView != null) verticalHintView.setText("");
                }
            } catch(final Exception e) {
            }
        }

        // Draw keypad

        if (!finished && ((hintRowCount == 1) || (hintRowCount == 2) || (hintRowCount == 3))) {
            // Keypad: one to three rows, not drawn once finished.
            for (int k = 0; k < hintRowCount; k++) {
                for (int i = 0; i < hintCols; i++) {
                    // index is the slot in reading order; num is the key it shows: 1 to 9 digits,
                    // 10 pencil, 11 color or invert, 12 clear. In layout 1, e.g. slot 5 shows 5
                    // and slot 9 shows 8.
                    int index = hintCols * k + i;
                    int num;

                    // Keyboard layout 1 places the tool keys between the digits
                    if (keyboardConfig != 1 || index < 3) {
                        num = index + 1;
                    } else if (index == 3) {
                        num = 10;
                    } else if (index < 7) {
                        num = index;
                    } else if (index == 7) {
                        num = 11;
                    } else if (index < 11) {
                        num = index - 1;
                    } else {
                        num = 12;
                    }

                    // Digit keys: with colorCompleted the key box turns to the exact color when
                    // the digit is placed nine times and the over color beyond that; without it
                    // digits use the plain number color.
                    if (num >= 0 && num <= gridSize && digitCounts != null) {
                        candidatePaint.setColor(getCandidateColor(noteMode));
                        candidateDimPaint.setColor(getCandidateColor(noteMode));
                        hintTextPaint.setColor(numberColor);
                        hintBoxPaint.setColor(noteDotColor);
                        if (colorCompleted) {
                            if (digitCounts[num - 1] == gridSize) {
                                hintBoxPaint.setColor(exactCountColor);
                            } else if (digitCounts[num - 1] > gridSize) {
                                hintBoxPaint.setColor(overCountColor);
                            }
                        } else {
                            candidatePaint.setColor(numberColor);
                            candidateDimPaint.setColor(numberColor);
                        }
                    } else if (num != 12 && num != 10 && colorOptions) {
                        // The color key shows the current note color when colorOptions is on.
                        candidatePaint.setColor(getCandidateColor(noteMode));
                    } else {
                        candidatePaint.setColor(numberColor);
                        candidateDimPaint.setColor(numberColor);
                        hintTextPaint.setColor(numberColor);
                    }

                    // The paints are shared across keys, so alphas go back to full before each
                    // key.
                    candidatePaint.setAlpha(255);
                    hintTextPaint.setAlpha(255);
                    candidateDimPaint.setAlpha(255);
                    captionPaint.setAlpha(255);

                    // A dimmed keypad draws every key faint; with several marks selected only the
                    // pencil key is faint.
                    if (dimHints) {
                        candidatePaint.setAlpha(60);
                        hintTextPaint.setAlpha(60);
                        candidateDimPaint.setAlpha(60);
                        captionPaint.setAlpha(60);
                        hintBoxPaint.setAlpha(nightTheme ? 50 : 60);
                    } else if (selectedBlank && num == 10) {
                        candidatePaint.setAlpha(60);
                        candidateDimPaint.setAlpha(60);
                        captionPaint.setAlpha(60);
                    }

                    // Draw background for completed digits

                    if (num < 10 && !isVariantMode() && colorCompleted) {
                        // Completed digits get a background in the color chosen above; standard
                        // mode only.
                        if (digitCounts != null && digitCounts[num - 1] >= 9) {
                            canvas.drawRect(
                                gridLeft + i * cellSize,
                                gridTop + k * cellSize,
                                gridLeft + i * cellSize + cellSize,
                                gridTop + k * cellSize + cellSize,
                                hintBoxPaint);
                        }
                    }

                    // Draw background for selected key

                    if ((num != 10)
                            && ((selectFirst && isNumberAvailable(num))
                                    || (!selectFirst && selectedNumber + 1 == num && num != 11)
                                    || (num == 11 && !colorOptions && !selectFirst && selectedNumber == 10))) {
                        // Selected-key background: in select-first mode each digit
                        // isNumberAvailable accepts for the cell; in number-first mode the chosen
                        // key (selectedNumber is 0-based, hence + 1); and the invert key when it
                        // is chosen without colorOptions.
                        hintBoxPaint.setColor(noteDotColor);
                        canvas.drawRect(
                            gridLeft + i * cellSize,
                            gridTop + k * cellSize,
                            gridLeft + i * cellSize + cellSize,
                            gridTop + k * cellSize + cellSize,
                            hintBoxPaint);
                    }

                    // Draw key content

                    if (num < 10) {
                        // Digits draw large normally and with the smaller dim paint in pencil mode
                        // or with several marks selected; standard mode adds the placed count in
                        // the key's upper-right corner.
                        if (!pencilMode && !selectedBlank) {
                            candidatePaint.setStyle(Style.FILL);
                            candidatePaint.getTextBounds(num + "", 0, (num + "").length(), textBounds);
                            canvas.drawText(num + "", gridLeft + i * cellSize + cellSize / 2, gridTop + k * cellSize + cellSize / 2 + Math.abs(textBounds.top - textBounds.bottom) / 2, candidatePaint);
                        } else {
                            candidateDimPaint.setStyle(Style.FILL);
                            candidateDimPaint.getTextBounds(num + "", 0, (num + "").length(), textBounds);
                            canvas.drawText(num + "", gridLeft + i * cellSize + cellSize / 2, gridTop + k * cellSize + cellSize / 2 + Math.abs(textBounds.top - textBounds.bottom) / 2, candidateDimPaint);
                        }

                        if (!isVariantMode() && numberCount && digitCounts != null) {
                            canvas.drawText(digitCounts[num - 1] + "", gridLeft + i * cellSize + cellSize - numberInset, gridTop + k * cellSize + numberInset * 3, hintTextPaint);
                        }
                    } else if (num == 10) {
                        candidatePaint.setStyle(Style.STROKE);

                        // The pencil is a rectangle and a triangle tip rotated 45 degrees around
                        // the key center; save and restore keep the rotation from reaching later
                        // drawing.
                        canvas.save();
                        canvas.rotate(45, gridLeft + i * cellSize + cellSize / 2, gridTop + k * cellSize + cellSize / 2 - numberInset);

                        candidatePaint.setStrokeWidth(5);
                        canvas.drawRect(
                            gridLeft + i * cellSize + cellSize / 2 - cellSize / 15,
                            gridTop + k * cellSize + cellSize / 4 - numberInset,
                            gridLeft + i * cellSize + cellSize / 2 + cellSize / 15,
                            gridTop + k * cellSize + cellSize * 3 / 4 - cellSize / 8 - numberInset,
                            candidatePaint);

                        path.reset();
                        path.moveTo(gridLeft + i * cellSize + cellSize / 2 - cellSize / 15, gridTop + k * cellSize + cellSize * 3 / 4 - cellSize / 13 - numberInset);
                        path.lineTo(gridLeft + i * cellSize + cellSize / 2 + cellSize / 15, gridTop + k * cellSize + cellSize * 3 / 4 - cellSize / 13 - numberInset);
                        path.lineTo(gridLeft + i * cellSize + cellSize / 2, gridTop + k * cellSize + cellSize * 3 / 4 + cellSize / 15 - numberInset);
                        path.close();
                        candidatePaint.setStrokeWidth(5);
                        canvas.drawPath(path, candidatePaint);
                        candidatePaint.setStrokeWidth(5);

                        canvas.restore();

                        // The caption shows whether pencil input is on.
                        final String draftText = (!pencilMode && !selectedBlank) ? draftOffText : draftOnText;
                        canvas.drawText(draftText, gridLeft + i * cellSize + cellSize / 2, gridTop + k * cellSize + cellSize - numberInset, captionPaint);
                    } else if (num == 11) {
                        // With colorOptions the key is a filled dot in the current note color;
                        // otherwise it is the invert key, a circle with its lower half filled.
                        if (colorOptions) {
                            candidatePaint.setStyle(Style.FILL);
                            canvas.drawCircle(gridLeft + i * cellSize + cellSize / 2, gridTop + k * cellSize + cellSize / 2 - numberInset, cellSize / 6, candidatePaint);
                            candidatePaint.setStyle(Style.STROKE);
                            canvas.drawText(colorText, gridLeft + i * cellSize + cellSize / 2, gridTop + k * cellSize + cellSize - numberInset, captionPaint);
                        } else {
                            candidatePaint.setStyle(Style.STROKE);
                            candidatePaint.setStrokeWidth(5);
                            canvas.drawCircle(gridLeft + i * cellSize + cellSize / 2, gridTop + k * cellSize + cellSize / 2 - numberInset, cellSize / 6, candidatePaint);

                            candidatePaint.setStyle(Style.FILL);
                            canvas.drawArc(
                                new RectF(gridLeft + i * cellSize + cellSize / 3, gridTop + k * cellSize + cellSize / 3 - numberInset,
                                    gridLeft + i * cellSize + cellSize * 2 / 3, gridTop + k * cellSize + cellSize * 2 / 3 - numberInset),
                                0, 180, true, candidatePaint);

                            candidatePaint.setStyle(Style.STROKE);
                            candidatePaint.setStrokeWidth(5);
                            canvas.drawText(invertText, gridLeft + i * cellSize + cellSize / 2, gridTop + k * cellSize + cellSize - numberInset, captionPaint);
                        }
                    } else if (num == 12) {
                        // The clear key is drawn as an X.
                        candidatePaint.setStyle(Style.STROKE);
                        candidatePaint.setStrokeWidth(5);
                        canvas.drawLine(gridLeft + i * cellSize + cellSize / 3, gridTop + k * cellSize + cellSize / 3 - numberInset, gridLeft + i * cellSize + cellSize * 2 / 3, gridTop + k * cellSize + cellSize * 2 / 3 - numberInset, candidatePaint);
                        canvas.drawLine(gridLeft + i * cellSize + cellSize / 3, gridTop + k * cellSize + cellSize * 2 / 3 - numberInset, gridLeft + i * cellSize + cellSize * 2 / 3, gridTop + k * cellSize + cellSize / 3 - numberInset, candidatePaint);

                        candidatePaint.setStrokeWidth(5);
                        canvas.drawText(clearText, gridLeft + i * cellSize + cellSize / 2, gridTop + k * cellSize + cellSize - numberInset, captionPaint);
                    }
                }
            }

            // Draw rows and columns of keypad

            for (int row = 0; row <= hintRowCount; row++) {
                // Keypad grid lines, outer edges included.
                canvas.drawLine(gridLeft, gridTop + row * cellSize, gridLeft + hintCols * cellSize, gridTop + cellSize * row, borderPaint);
            }
            for (int column = 0; column <= hintCols; column++) {
                canvas.drawLine(gridLeft + column * cellSize, gridTop, gridLeft + column * cellSize, gridTop + cellSize * hintRowCount, borderPaint);
            }
        }

        // Validate board

        if (validateBoard() && !finished) {
            // finished is set by onPuzzleSolved, so this runs only for the first frame that sees
            // the solved board.
            onPuzzleSolved();
        }
    }

    /**
     * Turns touch events into selection and input. A press records the start cell and key, moves
     * update the live cell or preview, and the release passes start and end positions to
     * handleTap, which decides what acts. Every event is consumed.
     */
    @Override
    public boolean onTouch(final View view, final MotionEvent event) {
        // No input after the game ends or before cells exist.
        if (finished) return true;
        if (cells == null) return true;

        // Only the first pointer's position is used.
        for (pointerIndex = 0; pointerIndex < event.getPointerCount(); pointerIndex++) {
            if (pointerIndex == 0 && event != null) {
                touchX = (int) event.getX(pointerIndex);
                touchY = (int) event.getY(pointerIndex);
            }
        }

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_MOVE:
            // Math.floor keeps positions left of or above an origin negative, e.g. -0.3 cells
            // becomes -1 and fails the bounds check, where a plain int cast would give 0 and hit
            // the first cell.
            hoverRow = (int) Math.floor((touchY - boardTop) / cellHeightUnit);
            hoverColumn = (int) Math.floor((touchX - boardLeft) / cellWidth);
            blockRow = (int) Math.floor((touchY - gridTop) / cellSize);
            blockColumn = (int) Math.floor((touchX - gridLeft) / cellSize);

            touching = true;
            cellChanged = false;

            // Dragging over the board moves the selection at once; over the keypad with no cell
            // selected, handleTap with release false only previews the key's digit; anywhere else
            // clears the selection.
            if ((hoverColumn >= 0) && (hoverRow >= 0) && (hoverColumn < columnCount) && (hoverRow < rowCount)) {
                if (selectedCell != cells[hoverColumn][hoverRow])
                    cellChanged = true;
                selectedCell = cells[hoverColumn][hoverRow];
            } else {
                if (blockColumn >= 0 && blockRow >= 0 && blockColumn < hintCols && blockRow < hintRowCount) {
                    if (selectedCell == null) {
                        handleTap(pressedBlockColumn, pressedBlockRow, blockColumn, blockRow, true, false);
                    }
                } else {
                    selectedCell = null;
                }
            }

        	// Variant mode redraws on a move only when the finger reached another cell.
        	if (isVariantMode() && !cellChanged) return true;

            updateHighlight();
            invalidate();
            break;

        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // A keypad key acts only when released on the key it was pressed on. A board tap uses
            // the release position. A cancelled gesture applies no digit or key; in select-first
            // mode a board tap only selects, so it still selects the cell.
            boolean released = (event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP;
            if (released || selectFirst) handleTap(pressedColumn, pressedRow, hoverColumn, hoverRow, false, true);
            if (released) handleTap(pressedBlockColumn, pressedBlockRow, blockColumn, blockRow, true, true);
            if ((pressedRow == hoverRow) &&
                    pressedColumn == hoverColumn) {
            }
            // Position state goes back to -1 so the next gesture starts clean.
            hoverRow = -1;
            hoverColumn = -1;
            pressedRow = -1;
            pressedColumn = -1;
            blockRow = -1;
            blockColumn = -1;
            pressedBlockRow = -1;
            pressedBlockColumn = -1;
            highlightSuppressed = false;

            updateHighlight();
            invalidate();
            break;

        case MotionEvent.ACTION_DOWN:
            // Same hit tests as a move; the start positions kept here are what handleTap compares
            // on release.
            pressedRow = (int) Math.floor((touchY - boardTop) / cellHeightUnit);
            pressedColumn = (int) Math.floor((touchX - boardLeft) / cellWidth);
            hoverRow = pressedRow;
            hoverColumn = pressedColumn;
            pressedBlockRow = (int) Math.floor((touchY - gridTop) / cellSize);
            pressedBlockColumn = (int) Math.floor((touchX - gridLeft) / cellSize);
            blockRow = pressedBlockRow;
            blockColumn = pressedBlockColumn;

            touching = true;

            if ((hoverColumn >= 0) && (hoverRow >= 0) && (hoverColumn < columnCount) && (hoverRow < rowCount)) {
                selectedCell = cells[hoverColumn][hoverRow];
            } else {
                if (blockColumn >= 0 && blockRow >= 0 && blockColumn < hintCols && blockRow < hintRowCount) {
                    if (selectedCell == null) {
                        handleTap(pressedBlockColumn, pressedBlockRow, blockColumn, blockRow, true, false);
                    }
                } else {
                    selectedCell = null;
                }
            }

            updateHighlight();
            // Variant mode stops here without a redraw; standard mode redraws on a press only in
            // select-first mode.
            if (isVariantMode()) return true;
            if (selectFirst) invalidate();
            break;

        default:
            break;
        }

        return true;
    }

    /**
     * Rebuilds conflictCells, peerPairs and digitCounts, recomputes completion and serializes
     * every cell's marks into the Board's progress string, then returns whether every cell is
     * correct. It also decides which error notice to show.
     */
    public boolean validateBoard() {
        if (cells == null) return false;

        // peerPairs still holds the previous call's result here, and lastPeerCount the size read
        // at the start of that call, so a rise in duplicates sets newConflict.
        if (peerPairs.size() > lastPeerCount) newConflict = true;
        lastPeerCount = peerPairs.size();

        // Progress starts with a "columns#rows@" header, which loadBoard skips.
        StringBuilder builder = new StringBuilder(columnCount + "#" + rowCount + "@");
        boolean solved = true;
        int progress = 0;
        int solvedDiff = 0;
        Cell cell;

        conflictCells.clear();
        peerPairs.clear();

        digitCounts = new int[] {0, 0, 0, 0, 0, 0, 0, 0, 0};

        for (int j = 0; j < rowCount; j++) {
            for (int i = 0; i < columnCount; i++) {
                cell = cells[i][j];
                // A null cell means the grid is still being built; nothing more is counted or
                // written.
                if (cell == null) return false; // Not created yet

				// Variant mode checks only open, non-locked cells along their runs; standard mode
				// checks the cell's row and column and the 3x3 blocks. Exceptions from the checks
				// are ignored so counting still runs.
				try {
					if (isVariantMode()) {
						if (!cell.given && !cell.locked) {
							markPeers(cell.getValue(), j, i);
							markPeersInLine(cell.getValue(), j, i);
						}
					} else {
						markPeers(cell.getValue(), j, i);
						markPeersInLine(cell.getValue(), j, i);

		                // Check each 3x3 block once, from its upper-left cell

						if (j == 0 && i == 0 || j == 0 && i == 3 || j == 0 && i == 6 ||
							j == 3 && i == 0 || j == 3 && i == 3 || j == 3 && i == 6 ||
							j == 6 && i == 0 || j == 6 && i == 3 || j == 6 && i == 6) {
							markPeersInBlock(j, i);
		                }
					}
				} catch (final Exception e) {}

                // Correct cells count toward progress; a wrong non-zero value outside notes is a
                // conflict. Given cells are taken off progress and counted in solvedDiff, so
                // completion measures open cells. Example: 30 correct given cells and 17 correct
                // entries give 17 * 100 / (81 - 30) = 33 percent.
                if (!cell.isCorrect()) {
                	if (cell.getValue() != 0 && !cell.locked) {
                    	conflictCells.add(cell);
                	}
                    solved = false;
                } else {
                    progress++;
                }

                if (cell.given) {
                	progress--;
                    solvedDiff++;
                }

	            // Collect number counts for the keypad

	            if (!isVariantMode()) {
	            	// Counts only real values, not notes; index 0 is digit 1.
	            	if (cell.getValue() != 0 && !cell.locked) digitCounts[cell.getValue() - 1]++;
	            }

	            // Serialize board

                builder.append(cell.serialize());
                builder.append("#");
            }

            builder.deleteCharAt(builder.length() - 1);
            builder.append("@");
        }

        builder.deleteCharAt(builder.length() - 1);

        if (board != null) {
        	// Completion is a whole percentage of open cells that are correct.
        	board.setCompletion(progress * 100 / (columnCount * rowCount - solvedDiff));
        	board.setProgress(builder.toString());
        }

        // A solved board drops selection and hint marks and clears the hint text.
        if (solved) {
            selectedCell = null;
            pendingHighlight = -1;
            selectedColumn = -1;
            selectedRow = -1;
            markedCellA = null;
            markedCellB = null;
            markedCellC = null;

    		if (horizontalHintView != null) horizontalHintView.setText("");
    		if (verticalHintView != null) verticalHintView.setText("");

    		errorShown = false;
    		newConflict = false;
        } else {
        	// Standard mode: when every cell is correct or a conflict, the first wrong cell is
        	// reported, and with one cell short the hint text is cleared. Variant mode: a full
        	// board with errors shows one notice until it is no longer full; otherwise a new
        	// duplicate shows the repeated-value notice while fewer than three were shown.
        	if (!isVariantMode()) {
	    		if ((progress + solvedDiff + conflictCells.size()) == columnCount * rowCount) {
	    			showError(false, false);
	    		} else if ((progress + solvedDiff + conflictCells.size()) == columnCount * rowCount - 1) {
	        		if (horizontalHintView != null) horizontalHintView.setText("");
	        		if (verticalHintView != null) verticalHintView.setText("");
	    		}
        	} else if ((progress + conflictCells.size()) >= columnCount * rowCount - solvedDiff) {
	    		if (!errorShown) {
	    			errorShown = true;
	        		ToastHelper.show(GameSettings.getInstance().getContext(), resources.getText(StringIds.sg_help_error_start1).toString() + " " + resources.getText(StringIds.sg_help_error_name).toString() + " " +
	        				resources.getText(StringIds.sg_help_error_where1).toString() + " " + resources.getText(StringIds.sg_help_error_answer).toString(), Toast.LENGTH_SHORT, null);
	    		}
        	} else {
        		errorShown = false;
        		if (newConflict) {
        			newConflict = false;
            		if (errorCount < 3) {
	            		ToastHelper.show(GameSettings.getInstance().getContext(), resources.getText(StringIds.sg_help_error_repeat).toString(), Toast.LENGTH_SHORT, null);
	            		errorCount++;
	                    Settings.getInstance().setErrorCount(errorCount);
            		}
        		}
        	}
        }

        return solved;
    }

    /**
     * Marks the game finished, which stops input and hides the keypad, and reports achievements
     * once per load when a receiver exists. The finish achievement is standard mode only; count
     * and difficulty achievements need a game without help.
     */
    public void onPuzzleSolved() {
        finished = true;

        SetupFlag.getInstance().setFlag();

        if (achievements != null && !completionHandled) {
            completionHandled = true;

            if (!isVariantMode()) {
                Analytics.getInstance().trackEvent("SG_ACHIEVEMENT_FINISH");
                achievements.unlockAchievement(StringLookup.get(1509));
            }
            if (!helpUsed) {
            	if (isVariantMode()) {
                    Analytics.getInstance().trackEvent("KK_ACHIEVEMENT_COUNT_10");
                    Analytics.getInstance().trackEvent("KK_ACHIEVEMENT_COUNT_50");
                    Analytics.getInstance().trackEvent("KK_ACHIEVEMENT_COUNT_100");
                    achievements.incrementAchievement(StringLookup.get(2606), 1);
                    achievements.incrementAchievement(StringLookup.get(2607), 1);
                    achievements.incrementAchievement(StringLookup.get(2608), 1);
                } else {
                    Analytics.getInstance().trackEvent("SG_ACHIEVEMENT_COUNT_10");
                    Analytics.getInstance().trackEvent("SG_ACHIEVEMENT_COUNT_50");
                    Analytics.getInstance().trackEvent("SG_ACHIEVEMENT_COUNT_100");
                    achievements.incrementAchievement(StringLookup.get(1505), 1);
                    achievements.incrementAchievement(StringLookup.get(1506), 1);
                    achievements.incrementAchievement(StringLookup.get(1507), 1);
            	}

                // Difficulty values 1 to 4 map to an achievement in both modes, 6 only in variant
                // mode; other values report none.
                switch (difficulty) {
                case 1:
                    if (isVariantMode()) {
	                    Analytics.getInstance().trackEvent("KK_ACHIEVEMENT_EASY");
	                    achievements.unlockAchievement(StringLookup.get(2601));
                    } else {
	                    Analytics.getInstance().trackEvent("SG_ACHIEVEMENT_EASY");
	                    achievements.unlockAchievement(StringLookup.get(1501));
                    }
                    break;
                case 2:
                    if (isVariantMode()) {
	                    Analytics.getInstance().trackEvent("KK_ACHIEVEMENT_MEDIUM");
	                    achievements.unlockAchievement(StringLookup.get(2602));
                    } else {
	                    Analytics.getInstance().trackEvent("SG_ACHIEVEMENT_MEDIUM");
	                    achievements.unlockAchievement(StringLookup.get(1502));
                    }
                    break;
                case 3:
                    if (isVariantMode()) {
	                    Analytics.getInstance().trackEvent("KK_ACHIEVEMENT_HARD");
	                    achievements.unlockAchievement(StringLookup.get(2603));
                    } else {
	                    Analytics.getInstance().trackEvent("SG_ACHIEVEMENT_HARD");
	                    achievements.unlockAchievement(StringLookup.get(1503));
                    }
                    break;
                case 4:
                    if (isVariantMode()) {
		                Analytics.getInstance().trackEvent("KK_ACHIEVEMENT_VERY_HARD");
		                achievements.unlockAchievement(StringLookup.get(2604));
                    } else {
		                Analytics.getInstance().trackEvent("SG_ACHIEVEMENT_EVIL");
		                achievements.unlockAchievement(StringLookup.get(1504));
                    }
                    break;
                case 6:
                    if (isVariantMode()) {
	                    Analytics.getInstance().trackEvent("KK_ACHIEVEMENT_EVIL");
	                    achievements.unlockAchievement(StringLookup.get(2605));
                    }
                    break;
                }
            }
        }

        invalidate();
    }

    /**
     * Standard mode only. Each empty cell or cell holding notes gets, as locked notes in the
     * current color, the digits not yet placed in its row, column or block. Example: placed values
     * 1, 5 and 9 around a cell are added as marks, and lockMarks inverts them to 2, 3, 4, 6, 7 and
     * 8. Exceptions stop the fill silently.
     */
    public void fillCandidates() {
    	try {
    		if (isVariantMode()) return;

        	HashSet<Integer> set = new HashSet<>();
	        Cell cell;
	        Cell other;

	        for (int j = 0; j < rowCount; j++) {
	            for (int i = 0; i < columnCount; i++) {
	                cell = cells[i][j];

	                // A null cell means the grid is not built; the fill stops.
	                if (cell == null) return; // Not created yet
	                // Cells with a real value are left as they are.
	                if (!cell.locked && cell.getValue() != 0) continue;

	                set.clear();

	                // Same row

	                for (int k = 0; k < columnCount; k++) {
	                	if (k == i) continue;
	                	other = cells[k][j];
	                	// Notes and empty cells do not count as placed.
	                	if (other.locked || other.getValue() == 0) continue;
	                	set.add(other.getValue());
	                }

	                // Same column

	                for (int k = 0; k < rowCount; k++) {
	                	if (k == j) continue;
	                	other = cells[i][k];
	                	if (other.locked || other.getValue() == 0) continue;
	                	set.add(other.getValue());
	                }

	                // Block

	                for (int k = 0; k < 3; k++) {
	                	for (int l = 0; l < 3; l++) {
	                		if (l == i && k == j) continue;
	                		// i / 3 * 3 and j / 3 * 3 give the block's origin, e.g. i = 7 gives 6.
	                		other = cells[i / 3 * 3 + l][j / 3 * 3 + k];
	                		if (other.locked || other.getValue() == 0) continue;
		                	set.add(other.getValue());
	                	}
	                }

	                // Mark the values that are still possible

	                cell.clearMarks();

	                // Marks the digits that are used, so lockMarks can invert them into the
	                // candidates.
	                for (Integer used : set) cell.addMark(used.intValue() - 1, noteMode);

	                cell.lockMarks();

	                // The cell is locked even when lockMarks left no marks, as when all nine
	                // digits are used around it.
	                cell.locked = true;
	            }
	        }
    	} catch(final Exception e) {}
    }

    public boolean isSolved() {
        return finished;
    }

    /**
     * Cycles the note color 0, 1, 2, then back to 0.
     */
    public void cycleNoteMode() {
        noteMode++;
        if (noteMode >= 3) noteMode = 0;
    }

    /**
     * Mirror of undo: moves the index forward and swaps that entry back in. The index stops at the
     * last entry, so redo at the end swaps nothing and only revalidates.
     */
    public void redo() {
        undoIndex++;
        Cell cell;

        if (undoIndex >= 0 && undoIndex < undoStack.size()) {
            cell = undoStack.get(undoIndex);
            undoStack.set(undoIndex, cells[cell.row][cell.column]);
            cells[cell.row][cell.column] = cell;
            selectedCell = cell;
            selectedColumn = cell.row;
            selectedRow = cell.column;
        }

        if (undoIndex >= undoStack.size()) undoIndex = (undoStack.size() - 1);

        validateBoard();

        invalidate();
    }

    /**
     * Registers this view as its own touch listener and creates each paint; applyThemeColors runs
     * last because it sets colors on all of them.
     */
    private void initPaints(final Context con) {
        setOnTouchListener(this);

        bigNumberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bigNumberPaint.setStrokeWidth(5);
        bigNumberPaint.setTextAlign(Align.CENTER);
        bigNumberPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        smallNumberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        smallNumberPaint.setStrokeWidth(5);
        smallNumberPaint.setTextAlign(Align.CENTER);
        smallNumberPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        noteNumberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        noteNumberPaint.setStrokeWidth(5);
        noteNumberPaint.setTextAlign(Align.CENTER);
        noteNumberPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        candidatePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        candidatePaint.setStrokeWidth(5);
        candidatePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        candidatePaint.setTextAlign(Align.CENTER);

        candidateDimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        candidateDimPaint.setStrokeWidth(5);
        candidateDimPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        candidateDimPaint.setTextAlign(Align.CENTER);

        hintTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        hintTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        hintTextPaint.setTextAlign(Align.RIGHT);

        captionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        captionPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        captionPaint.setTextAlign(Align.CENTER);

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStrokeWidth(2);
        borderPaint.setTextAlign(Align.CENTER);
        borderPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        hintBoxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        hintBoxPaint.setStrokeWidth(2);
        hintBoxPaint.setTextAlign(Align.CENTER);
        hintBoxPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        noteDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        noteDotPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        sameLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        sameLinePaint.setStyle(Paint.Style.FILL_AND_STROKE);

        conflictPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        conflictPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        peerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        peerPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(2);

        thickLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thickLinePaint.setStyle(Paint.Style.STROKE);
        thickLinePaint.setStrokeCap(Paint.Cap.ROUND);
        thickLinePaint.setStrokeWidth(4);

        blockPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        blockPaint.setStrokeWidth(2);
        blockPaint.setTextAlign(Align.CENTER);
        blockPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        markFillA = new Paint(Paint.ANTI_ALIAS_FLAG);
        markFillA.setStrokeWidth(2);
        markFillA.setTextAlign(Align.CENTER);
        markFillA.setStyle(Paint.Style.FILL_AND_STROKE);

        markFillB = new Paint(Paint.ANTI_ALIAS_FLAG);
        markFillB.setStrokeWidth(2);
        markFillB.setTextAlign(Align.CENTER);
        markFillB.setStyle(Paint.Style.FILL_AND_STROKE);

        selectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        markedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint.setFilterBitmap(true);

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStrokeWidth(5);
        backgroundPaint.setTextAlign(Align.CENTER);
        backgroundPaint.setColor(0x11000000);
        backgroundPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        finished = false;

        applyThemeColors();
    }

    /**
     * Whether digit key num gets the selected-key background: the cell must hold that mark and the
     * mode must fit it: a locked cell in pencil mode, an unlocked cell outside pencil mode unless
     * it has several marks and autoPencil is off, or a cell with several marks in pencil mode.
     * With no cell every key gives false.
     */
    private boolean isNumberAvailable(final int num) {
        if (selectedCell == null && num != 10) return false;

        switch (num) {
        case 1:
            if (selectedCell.hasMark1()) {
            	if (pencilMode && selectedCell.locked) return true;
                if (!pencilMode && !selectedCell.locked && (autoPencil || !isSelectedBlank())) return true;
            	if (pencilMode && isSelectedBlank()) return true;
            }
            return false;
        case 2:
            if (selectedCell.hasMark2()) {
            	if (pencilMode && selectedCell.locked) return true;
                if (!pencilMode && !selectedCell.locked && (autoPencil || !isSelectedBlank())) return true;
            	if (pencilMode && isSelectedBlank()) return true;
            }
            return false;
        case 3:
            if (selectedCell.hasMark3()) {
            	if (pencilMode && selectedCell.locked) return true;
                if (!pencilMode && !selectedCell.locked && (autoPencil || !isSelectedBlank())) return true;
            	if (pencilMode && isSelectedBlank()) return true;
            }
            return false;
        case 4:
            if (selectedCell.hasMark4()) {
            	if (pencilMode && selectedCell.locked) return true;
                if (!pencilMode && !selectedCell.locked && (autoPencil || !isSelectedBlank())) return true;
            	if (pencilMode && isSelectedBlank()) return true;
            }
            return false;
        case 5:
            if (selectedCell.hasMark5()) {
            	if (pencilMode && selectedCell.locked) return true;
                if (!pencilMode && !selectedCell.locked && (autoPencil || !isSelectedBlank())) return true;
            	if (pencilMode && isSelectedBlank()) return true;
            }
            return false;
        case 6:
            if (selectedCell.hasMark6()) {
            	if (pencilMode && selectedCell.locked) return true;
                if (!pencilMode && !selectedCell.locked && (autoPencil || !isSelectedBlank())) return true;
            	if (pencilMode && isSelectedBlank()) return true;
            }
            return false;
        case 7:
            if (selectedCell.hasMark7()) {
            	if (pencilMode && selectedCell.locked) return true;
                if (!pencilMode && !selectedCell.locked && (autoPencil || !isSelectedBlank())) return true;
            	if (pencilMode && isSelectedBlank()) return true;
            }
            return false;
        case 8:
            if (selectedCell.hasMark8()) {
            	if (pencilMode && selectedCell.locked) return true;
                if (!pencilMode && !selectedCell.locked && (autoPencil || !isSelectedBlank())) return true;
            	if (pencilMode && isSelectedBlank()) return true;
            }
            return false;
        case 9:
            if (selectedCell.hasMark9()) {
            	if (pencilMode && selectedCell.locked) return true;
                if (!pencilMode && !selectedCell.locked && (autoPencil || !isSelectedBlank())) return true;
            	if (pencilMode && isSelectedBlank()) return true;
            }
            return false;
        default:
            return false;
        }
    }

    /**
     * Help actions by type: 0 shows conflicts; 1 in variant mode puts the answer into the first
     * wrong open cell and selects it, in standard mode reports the first wrong cell or unmet clue;
     * 2 in standard mode reports with the answer; 3 fills each cell's answer. Types 0 to 3 mark
     * help as used; any call clears hint marks and text first and unlocks the help achievement
     * when a receiver exists.
     */
    public void giveHint(final int type) {
        if (cells == null) return;

		if (horizontalHintView != null) horizontalHintView.setText("");
		if (verticalHintView != null) verticalHintView.setText("");

        markedCellA = null;
        markedCellB = null;
        markedCellC = null;

        switch (type) {
        case 0:
		    showConflicts = true;
		    helpUsed = true;
            break;
        case 1:
		    helpUsed = true;

        	if (isVariantMode()) {
        		outer:
                for (int j = 0; j < rowCount; j++) {
                    for (int i = 0; i < columnCount; i++) {
                    	Cell cell = cells[i][j];

        				if (cell == null || cell.given) continue;

        				// The scan runs along the first index within each second-index line; the
        				// first cell whose value differs from its answer gets its answer as the
        				// only mark.
        				if (cell.getValue() != cell.answer) {
	                    	cell.clearMarks();
	                    	cell.addMark(cell.answer - 1, noteMode);
	        				selectedCell = cell;
	                        selectedRow = j;
	                        selectedColumn = i;
	        				selectionActive = true;
	        				break outer;
                    	}
                	}
            	}
        	} else {
        		showError(false, true);
        	}
            break;
        case 2:
		    helpUsed = true;

        	if (!isVariantMode()) {
        		showError(true, true);
        	}
            break;
        case 3:
			// finished is set directly without calling onPuzzleSolved, and the solved checks in
			// onDraw and handleTap skip it once finished is set.
			finished = true;
		    helpUsed = true;

            for (int j = 0; j < rowCount; j++) {
                for (int i = 0; i < columnCount; i++) {
                	Cell cell = cells[i][j];

                	if (cell == null) continue;
					cell.clearMarks();
	            	cell.addMark(cell.answer - 1, noteMode);
				}
            }
            break;
        }

        if (achievements != null) {
            if (isVariantMode()) {
                Analytics.getInstance().trackEvent("KK_ACHIEVEMENT_HELP");
                achievements.unlockAchievement(StringLookup.get(2609));
            } else {
                Analytics.getInstance().trackEvent("SG_ACHIEVEMENT_HELP");
                achievements.unlockAchievement(StringLookup.get(1508));
            }
        }

        validateBoard();

        invalidate();
    }

    /**
     * Looks for the same value along the second index in variant mode, stopping at given cells on
     * each side, and along the first index in standard mode; markPeersInLine covers the other
     * direction. rowDown is the second index and colDown the first. Each clash adds both cells
     * unless either is locked.
     */
    private void markPeers(final int value, final int rowDown, final int colDown) {
        if (value != 0) {
            Cell cell = cells[colDown][rowDown];

        	if (isVariantMode()) {
	            for (int i = rowDown - 1; i >= 0; i--) {
	                Cell laneCell = cells[colDown][i];
	                if (laneCell.given) break;
	                if (laneCell.getValue() == value && !laneCell.locked && !cell.locked) {
	                    peerPairs.add(cell);
	                    peerPairs.add(laneCell);
	                }
	            }

	            for (int i = rowDown + 1; i < rowCount; i++) {
	                Cell laneCell = cells[colDown][i];
	                if (laneCell.given) break;
	                if (laneCell.getValue() == value && !laneCell.locked && !cell.locked) {
	                    peerPairs.add(cell);
	                    peerPairs.add(laneCell);
	                }
	            }
        	} else {
				// Standard mode loops over gridSize positions and skips the cell itself.
				for (int i = 0; i < gridSize; i++) {
					if (i == colDown) continue;
					Cell laneCell = cells[i][rowDown];
					if (laneCell.getValue() == value && !laneCell.locked && !cell.locked) {
						peerPairs.add(cell);
						peerPairs.add(laneCell);
					}
				}
        	}
        }
    }

    /**
     * Counterpart of markPeers: along the first index in variant mode, stopping at given cells,
     * and along the second index in standard mode.
     */
    private void markPeersInLine(final int value, final int rowDown, final int colDown) {
        if (value != 0) {
            Cell cell = cells[colDown][rowDown];

        	if (isVariantMode()) {
	            for (int i = colDown - 1; i >= 0; i--) {
	                Cell laneCell = cells[i][rowDown];
	                if (laneCell.given) break;
	                if (laneCell.getValue() == value && !laneCell.locked && !cell.locked) {
	                    peerPairs.add(cell);
	                    peerPairs.add(laneCell);
	                }
	            }

	            for (int i = colDown + 1; i < columnCount; i++) {
	                Cell laneCell = cells[i][rowDown];
	                if (laneCell.given) break;
	                if (laneCell.getValue() == value && !laneCell.locked && !cell.locked) {
	                    peerPairs.add(cell);
	                    peerPairs.add(laneCell);
	                }
	            }
        	} else {
				for (int i = 0; i < gridSize; i++) {
					if (i == rowDown) continue;
					Cell laneCell = cells[colDown][i];
					if (laneCell.getValue() == value && !laneCell.locked && !cell.locked) {
						peerPairs.add(cell);
						peerPairs.add(laneCell);
					}
				}
        	}
        }
    }

    /**
     * Compares each non-zero cell of the 3x3 block starting at first index cellColDown and second
     * index cellRowDown with the non-zero cells before it; a pair with equal values is recorded
     * when neither is locked.
     */
    private void markPeersInBlock(final int cellRowDown, final int cellColDown) {
		ArrayList<Cell> block = new ArrayList<>();

    	for (int i = 0; i < gridSize / 3; i++) {
            for (int j = 0; j < gridSize / 3; j++) {
            	Cell cell = cells[cellColDown + j][cellRowDown + i];

            	if (cell.getValue() != 0) {
	            	for (Cell peer : block) {
	            		if (peer.getValue() == cell.getValue()) {
	    	                if (!cell.locked && !peer.locked) {
	    	                    peerPairs.add(peer);
	    	                    peerPairs.add(cell);
	    	                }
	            		}
	            	}
	            	block.add(cell);
            	}
        	}
    	}
    }

    /**
     * Records a copy of the cell before an edit: inserts it just after undoIndex, drops every
     * entry after it and points undoIndex at it. Example: five entries with undoIndex 2 after two
     * undos: the copy goes to slot 3, the two entries beyond are removed, leaving four entries and
     * undoIndex 3.
     */
    private void pushHistory(final Cell cell) {
        if (undoIndex + 1 <= undoStack.size()) {
            undoStack.add((undoIndex + 1), new Cell(cell));
        } else {
            undoStack.add(new Cell(cell));
        }

        for (int i = (undoIndex + 2), until = undoStack.size(); i < until; i++) {
            undoStack.remove(undoStack.size() - 1);
        }

        undoIndex = (undoStack.size() - 1);
    }

    /**
     * Fills three by three cells starting at cell (column, row) with blockPaint.
     */
    private void drawBlock(final Canvas canvas, final int column, final int row) {
        canvas.drawRect(
            boardLeft + column * cellWidth,
            boardTop + row * cellHeightUnit,
            boardLeft + column * cellWidth + cellWidth * 3,
            boardTop + row * cellHeightUnit + cellHeightUnit * 3,
            blockPaint);
    }

    /**
     * Reports one problem in horizontalHintView: first the first cell whose value is wrong, its
     * name part bold in nameColor and, when help is true, the target part bold in errorColor with
     * the cell marked; else the first clue record whose cells no longer allow its values, as
     * answer or hint text. deselect clears the selection after a wrong cell. Exceptions are
     * ignored.
     */
    private void showError(final boolean help, final boolean deselect) {
    	try {
        	if (cells == null) return;

            // Report the first wrong value

            for (int j = 0; j < rowCount; j++) {
                for (int i = 0; i < columnCount; i++) {
                	Cell cell = cells[i][j];

	            	if (cell == null || !cell.isWrong()) continue;

		            ForegroundColorSpan colorSpan = new ForegroundColorSpan(nameColor);
		            ForegroundColorSpan colorSpanSub = new ForegroundColorSpan(errorColor);
		            StyleSpan boldStyleSpan = new StyleSpan(Typeface.BOLD);
		            StyleSpan boldStyleSpanSub = new StyleSpan(Typeface.BOLD);
		            String name = resources.getText(StringIds.sg_help_error_name).toString();
		        	String type1;
		        	String target;
		        	String type2;

	            	if (help) {
	                	type1 = resources.getText(StringIds.sg_help_error_start2).toString();
	                	target = resources.getText(StringIds.sg_help_cell).toString();
	                	type2 = resources.getText(StringIds.sg_help_error_where2).toString();
	            	} else {
	                	type1 = resources.getText(StringIds.sg_help_error_start1).toString();
	                	target = resources.getText(StringIds.sg_help_error_answer).toString();
	                	type2 = resources.getText(StringIds.sg_help_error_where1).toString();
	            	}

		            // The sentence is type1, name, type2 and target joined by spaces plus "!";
		            // span offsets add one per space, e.g. a five-character type1 puts the name at
		            // index 6.
		            SpannableStringBuilder errorDescription = new SpannableStringBuilder(type1 + " " + name + " " + type2 + " " + target + "!");
		            errorDescription.setSpan(colorSpan, type1.length() + 1, type1.length() + 1 + name.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		            errorDescription.setSpan(boldStyleSpan, type1.length() + 1, type1.length() + 1 + name.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

		            if (help) {
			            errorDescription.setSpan(colorSpanSub, type1.length() + 1 + name.length() + 1 + type2.length() + 1, type1.length() + 1 + name.length() + 1 + type2.length() + 1 + target.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			            errorDescription.setSpan(boldStyleSpanSub, type1.length() + 1 + name.length() + 1 + type2.length() + 1, type1.length() + 1 + name.length() + 1 + type2.length() + 1 + target.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			            markedCellA = cell;
		            } else {
		            	markedCellA = null;
		            }

					if (horizontalHintView != null) horizontalHintView.setText(errorDescription);
					if (verticalHintView != null) verticalHintView.setText("");

			        markedCellB = null;
			        markedCellC = null;

			        if (deselect) {
			            selectedCell = null;
			            selectedColumn = -1;
			            selectedRow = -1;
			            invalidate();
			        }

			        return;
	    		}
			}

            // Otherwise report the first hint that is not satisfied

        	for (Hint hint : hints) {
        		boolean error = false;

				// Each clue type checks one, two or three cells against its values with
				// allowsValue.
				switch (hint.type) {
                case 1: {
                	Cell cell = cells[hint.cellRowA][hint.cellColumnA];
                	if (!cell.allowsValue(hint.valueA, hint.valueB, hint.valueC)) error = true;
                	break;
                }
                case 2: {
                	Cell cell = cells[hint.cellRowA][hint.cellColumnA];
                	Cell cell2 = cells[hint.cellRowB][hint.cellColumnB];
                	if (!cell.allowsValue(hint.valueA, hint.valueB, hint.valueC) || !cell2.allowsValue(hint.valueA, hint.valueB, hint.valueC)) error = true;
                	break;
                }
                case 3: {
                	Cell cell = cells[hint.cellRowA][hint.cellColumnA];
                	Cell cell2 = cells[hint.cellRowB][hint.cellColumnB];
                	Cell cell3 = cells[hint.cellRowC][hint.cellColumnC];
                	if (!cell.allowsValue(hint.valueA, hint.valueB, hint.valueC) || !cell2.allowsValue(hint.valueA, hint.valueB, hint.valueC) || !cell3.allowsValue(hint.valueA, hint.valueB, hint.valueC)) error = true;
                	break;
                }
				}

        		// The wrong-cell search above returns early, so this runs only when every value is
        		// right or empty; the selection is cleared here.
        		if (error) {
                	selectedCell = null;
                    selectedColumn = -1;
                    selectedRow = -1;

    	            if (help) {
        				if (horizontalHintView != null) horizontalHintView.setText(hint.getAnswerText());
        				if (verticalHintView != null) verticalHintView.setText("");
    	            } else {
        				if (horizontalHintView != null) horizontalHintView.setText(hint.getHintText());
        				if (verticalHintView != null) verticalHintView.setText("");
    	            }
	                break;
        		}
        	}
    	} catch (final Exception e) {}
	}

    /**
     * Board that supplies puzzle data and receives progress; loadBoard reads it.
     */
    public void setBoardListener(final Board board) {
		this.board = board;
	}

    /**
     * Any timer call ends the game through onPuzzleSolved; elapsedSeconds is not read.
     */
    public void onTimer(final long elapsedSeconds) {
        onPuzzleSolved();
    }

    /**
     * Wires the view to its surroundings: win card, achievement receiver, resources, difficulty,
     * hint views and the size used for board layout. Settings are reloaded right after the fields
     * are stored, which also resets layout and selection; variant mode shows both hint rows as
     * single lines in horizontal scroll views, standard mode hides the vertical ones.
     */
    public void setup(final CardView win, final Vibrator vib, final ActivityCallbacks ach, final Resources res,
    		final int diff, final androidx.appcompat.app.ActionBar drawerToggle, final int mwidth, final int mheight,
    		final int keyboardConf, final TextView horizontalHint, final TextView verticalHint,
    		final HorizontalScrollView horizontalScrollv, final HorizontalScrollView verticalScrollv, final RelativeLayout hintBoxv, final boolean islm) {
    	cardView = win;
        achievements = ach;
        resources = res;
        difficulty = diff;
        horizontalHintView = horizontalHint;
        verticalHintView = verticalHint;
        horizontalScroll = horizontalScrollv;
        verticalScroll = verticalScrollv;
        hintContainer = hintBoxv;

		reloadSettings();

    	ThemeStyler.getInstance().applyTextTheme(horizontalHintView);
    	ThemeStyler.getInstance().applyTextTheme(verticalHintView);

		// Labels for the two combination lines and captions for the tool keys.
		horizontalLabel = GameSettings.getInstance().getContext().getResources().getText(StringIds.kk_horizontal).toString();
		verticalLabel = GameSettings.getInstance().getContext().getResources().getText(StringIds.kk_vertical).toString();
        draftOnText = GameSettings.getInstance().getContext().getResources().getText(StringIds.sg_description_draft_on).toString();
        draftOffText = GameSettings.getInstance().getContext().getResources().getText(StringIds.sg_description_draft_off).toString();
        clearText = GameSettings.getInstance().getContext().getResources().getText(StringIds.sg_description_clear).toString();
        invertText = GameSettings.getInstance().getContext().getResources().getText(StringIds.sg_description_invert).toString();
        colorText = GameSettings.getInstance().getContext().getResources().getText(StringIds.sg_description_color).toString();

        if (isVariantMode()) {
        	if (horizontalHintView != null) {
            	horizontalHintView.setGravity(android.view.Gravity.LEFT | android.view.Gravity.CENTER_VERTICAL);
            	horizontalHintView.setLines(1);
            	horizontalHintView.setPadding(0, 0, 0, 0);
        	}
            if (horizontalScroll != null) {
	            horizontalScroll.setPadding(15, 5, 15, 0);
	            // The layout params are cast to RelativeLayout's type, so the scroll views must
	            // sit in a RelativeLayout.
	            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) horizontalScroll.getLayoutParams();
	            layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
	            horizontalScroll.setLayoutParams(layoutParams);
        	}
            if (verticalHintView != null) {
            	verticalHintView.setVisibility(View.VISIBLE);
            	verticalHintView.setGravity(android.view.Gravity.LEFT | android.view.Gravity.CENTER_VERTICAL);
            	verticalHintView.setLines(1);
            	verticalHintView.setPadding(0, 0, 0, 0);
        	}
            if (verticalScroll != null) {
            	verticalScroll.setVisibility(View.VISIBLE);
	            verticalScroll.setPadding(15, 5, 15, 0);
	            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) verticalScroll.getLayoutParams();
	            layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
	            verticalScroll.setLayoutParams(layoutParams);
        	}
        } else {
            if (horizontalHintView != null) horizontalHintView.setGravity(android.view.Gravity.CENTER);
            if (verticalHintView != null) { verticalHintView.setGravity(android.view.Gravity.CENTER); verticalHintView.setVisibility(View.GONE); }
            if (verticalScroll != null) { verticalScroll.setVisibility(View.GONE); }
        }

        // onDraw sizes the board from these values.
        baseWidth = mwidth;
        baseHeight = mheight;
	}

    /**
     * Handles a keypad or board touch. For keys the slot becomes a keypad index (0 to 8 digits, 9
     * pencil, 10 color or invert, 11 clear); a key acts only if the touch started on it, otherwise
     * its digit is only previewed. A board touch stores the selection and, in number-first mode,
     * applies the chosen number to the cell. Ends with the same solved check as onDraw.
     */
    public void handleTap(final int startColumn, final int startRow, final int column, final int row, final boolean keypad, final boolean release) {
        updateHighlight();

        if (keypad) {
            if (column >= 0 && row >= 0 && column < hintCols && row < hintRowCount) {
                int index = hintCols * row + column;

                // Keyboard layout 1 places the tool keys between the digits
                if (keyboardConfig == 1 && index >= 3) {
                    if (index == 3) {
                        index = 9;
                    } else if (index < 7) {
                        index--;
                    } else if (index == 7) {
                        index = 10;
                    } else if (index < 11) {
                        index -= 2;
                    } else {
                        index = 11;
                    }
                }

                // Release on the start key toggles the chosen number; in number-first mode the
                // cell selection is dropped, so applyInput sees no cell and only sets the preview.
                if (startColumn == column && startRow == row) {
                    if (release) {
                        if (index != selectedNumber) {
                            selectedNumber = index;
                        } else {
                            selectedNumber = -1;
                        }
                    }
                    if (!selectFirst) {
                        selectedCell = null;
                        selectedRow = -1;
                        selectedColumn = -1;
                    }
                    applyInput(index, keypad, release);
                } else {
                    pendingHighlight = index + 1;
                }
            } else {
                pendingHighlight = -1;
            }
        } else if (column < columnCount && row < rowCount && column >= 0 && row >= 0) {
            // selectedRow is the second index and selectedColumn the first; startColumn and
            // startRow are not checked for board touches.
            selectedRow = row;
            selectedColumn = column;
            selectionActive = true;
            // Number-first input: the cell from the press gets the chosen number; with none chosen
            // (-1) applyInput pushes no history and applies no mark.
            if (selectedCell != null && !selectFirst) {
                applyInput(selectedNumber, keypad, release);
            }
        }

        if (validateBoard() && !finished) {
            onPuzzleSolved();
        }
    }

	public GameViewSudoku(final Context context, final AttributeSet set) {
		super(context, set);

        initPaints(context);
	}

    /**
     * Applies a keypad index to the selected cell. Releases are ignored while the keypad is
     * dimmed; the color key cycles the note color; the pencil key flips pencilMode unless several
     * marks are selected and stops there unless autoPencil is on. Without a cell the index only
     * becomes a preview.
     */
    public void applyInput(final int index, final boolean keypad, final boolean release) {
        if (release && dimHints) return;

        if (release && keypad && colorOptions && index == 10) {
            cycleNoteMode();
            return;
        }

        if (release && keypad && index == 9) {
            if (!selectedBlank) pencilMode ^= true;
            if (!autoPencil) return;
        }

        if (selectedCell != null) {
            pendingHighlight = -1;

            // History is saved before any change except the pencil key; in number-first mode only
            // when a number is chosen.
            if (index != 9) {
                if (selectFirst || !selectFirst && index != -1) {
                    pushHistory(selectedCell);
                }
            }

            // With autoPencil the pencil key toggles the lock of a non-given selected cell that
            // has marks, for select-first keypad input only.
            if (index == 9) {
                if (autoPencil) {
                    if ((!selectedCell.isEmpty() || selectedCell.getValue() != 0) && selectFirst && keypad && !selectedCell.given) {
                        selectedCell.locked = !selectedCell.locked;
                    }
                }
            } else if (index != -1 && (selectFirst && keypad || !selectFirst && !keypad)) {
                // Marks apply from the keypad in select-first mode and from board taps in
                // number-first mode. In number-first mode with autoPencil a digit first sets the
                // lock from pencilMode.
                if (autoPencil && !selectFirst && index >= 0 && index < gridSize) {
                    selectedCell.locked = pencilMode;
                }
                selectedCell.applyMark(index, false);
                if (autofill && index >= 0 && index < gridSize) {
                    fillCandidates();
                }
            }

            // Clear the hint text once the last marked cell was edited

            if (selectedCell == markedCellA || selectedCell == markedCellB || selectedCell == markedCellC) {
                // Editing a marked cell unmarks it; the hint text is cleared only when it was the
                // last one, e.g. with two marked cells the text stays after the first edit.
                int markedCount = (markedCellA != null ? 1 : 0) + (markedCellB != null ? 1 : 0) + (markedCellC != null ? 1 : 0);

                if (selectedCell == markedCellA) {
                    markedCellA = null;
                } else if (selectedCell == markedCellB) {
                    markedCellB = null;
                } else if (selectedCell == markedCellC) {
                    markedCellC = null;
                }

                if (markedCount == 1) {
                    if (horizontalHintView != null) horizontalHintView.setText("");
                    if (verticalHintView != null) verticalHintView.setText("");
                }
            }

            // Any input ends the conflict display from a type 0 hint.
            showConflicts = false;
        } else {
            pendingHighlight = index + 1;
        }
    }

    /**
     * Maps note color 0, 1 and 2 to the state colors; other values, such as -1 for given cells,
     * fall back to stateColor0.
     */
    public int getCandidateColor(final int hintColor) {
        switch (hintColor) {
        case 1:
            return stateColor1;
        case 2:
            return stateColor2;
        case 0:
        default:
            return stateColor0;
        }
    }

	/**
	 * One clue record from standard board data: a type digit, then '#'-separated fields for one to
	 * three cells and their values, plus the texts showError shows for it.
	 */
	public class Hint {
        String text = "";

        int type = 0;

        int cellColumnA = -1;
        int cellRowA = -1;
        int valueA = -1;
        int cellColumnB = -1;
        int cellRowB = -1;
        int valueB = -1;
        int cellColumnC = -1;
        int cellRowC = -1;
        int valueC = -1;

        /**
         * parts[0] starts with the type; each cell field holds a 1-based digit at character 1 for
         * the row and at character 3 for the column, stored 0-based, and value fields hold one
         * digit each. Example: a cell field with '3' at character 1 and '5' at character 3 gives
         * cellRowA 2 and cellColumnA 4. Other types leave every field at -1.
         */
        public Hint(final String data) {
            String[] parts = data.split("#");

            text = data;
            type = parts[0].charAt(0) - '0';

            switch (type) {
            case 1:
                cellColumnA = parts[1].charAt(3) - '0' - 1;
                cellRowA = parts[1].charAt(1) - '0' - 1;
                valueA = parts[2].charAt(0) - '0';
                break;
            case 2:
                cellColumnA = parts[1].charAt(3) - '0' - 1;
                cellRowA = parts[1].charAt(1) - '0' - 1;
                cellColumnB = parts[2].charAt(3) - '0' - 1;
                cellRowB = parts[2].charAt(1) - '0' - 1;
                valueA = parts[3].charAt(0) - '0';
                valueB = parts[4].charAt(0) - '0';
                break;
            case 3:
                cellColumnA = parts[1].charAt(3) - '0' - 1;
                cellRowA = parts[1].charAt(1) - '0' - 1;
                cellColumnB = parts[2].charAt(3) - '0' - 1;
                cellRowB = parts[2].charAt(1) - '0' - 1;
                cellColumnC = parts[3].charAt(3) - '0' - 1;
                cellRowC = parts[3].charAt(1) - '0' - 1;
                valueA = parts[4].charAt(0) - '0';
                valueB = parts[5].charAt(0) - '0';
                valueC = parts[6].charAt(0) - '0';
                break;
            }
        }

        /**
         * Marks the record's cells on the board; an index outside 0 to 8 unmarks that slot.
         */
        private void highlightCells() {
            if (cells == null) return;

            if (cellRowA >= 0 && cellRowA < gridSize && cellColumnA >= 0 && cellColumnA < gridSize) {
                markedCellA = cells[cellRowA][cellColumnA];
            } else {
                markedCellA = null;
            }

            if (cellRowB >= 0 && cellRowB < gridSize && cellColumnB >= 0 && cellColumnB < gridSize) {
                markedCellB = cells[cellRowB][cellColumnB];
            } else {
                markedCellB = null;
            }

            if ((cellRowC >= 0 && cellRowC < gridSize && cellColumnC >= 0 && cellColumnC < gridSize)) {
                markedCellC = cells[cellRowC][cellColumnC];
            } else {
                markedCellC = null;
            }
        }

        /**
         * Builds the answer sentence: start, cell word, answer phrase and the values, each value
         * in accentColor and the cell word in errorColor, all bold, and marks the cells. Offsets
         * assume single-digit values: for type 1 the value sits at the lengths of type1, type2 and
         * type3 plus 2.
         */
        public SpannableStringBuilder getAnswerText() {
            String type1 = "";
            String type2 = "";
            String type3 = "";

            highlightCells();

            SpannableStringBuilder hintDescription = null;
            ForegroundColorSpan colorSpan0 = new ForegroundColorSpan(accentColor);
            ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(accentColor);
            ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(accentColor);
            ForegroundColorSpan colorSpan3 = new ForegroundColorSpan(errorColor);
            StyleSpan boldStyleSpan0 = new StyleSpan(Typeface.BOLD);
            StyleSpan boldStyleSpan1 = new StyleSpan(Typeface.BOLD);
            StyleSpan boldStyleSpan2 = new StyleSpan(Typeface.BOLD);
            StyleSpan boldStyleSpan3 = new StyleSpan(Typeface.BOLD);
            String textAnd = resources.getText(StringIds.sg_help_answer2_and).toString();

            switch (type) {
            case 1:
            	type1 = resources.getText(StringIds.sg_help_answer_start1).toString();
            	type2 = resources.getText(StringIds.sg_help_cell).toString();
            	type3 = resources.getText(StringIds.sg_help_answer1).toString();

            	hintDescription = new SpannableStringBuilder(type1 + " " + type2 + type3 + " " + valueA + "!");
            	hintDescription.setSpan(colorSpan0, type1.length() + 1 + type2.length() + type3.length() + 1, type1.length() + 1 + type2.length() + type3.length() + 1 + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            	hintDescription.setSpan(boldStyleSpan0, type1.length() + 1 + type2.length() + type3.length() + 1, type1.length() + 1 + type2.length() + type3.length() + 1 + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            	break;

            case 2:
            	type1 = resources.getText(StringIds.sg_help_answer_start2).toString();
            	type2 = resources.getText(StringIds.sg_help_cells).toString();
            	type3 = resources.getText(StringIds.sg_help_answer2).toString();

            	hintDescription = new SpannableStringBuilder(type1 + " " + type2 + type3 + " " + valueA + " " + textAnd + " " + valueB + "!");
            	hintDescription.setSpan(colorSpan0, type1.length() + 1 + type2.length() + type3.length() + 1, type1.length() + 1 + type2.length() + type3.length() + 1 + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            	hintDescription.setSpan(boldStyleSpan0, type1.length() + 1 + type2.length() + type3.length() + 1, type1.length() + 1 + type2.length() + type3.length() + 1 + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            	hintDescription.setSpan(colorSpan1, type1.length() + 1 + type2.length() + type3.length() + 1 + 1 + 1 + textAnd.length() + 1, type1.length() + 1 + type2.length() + type3.length() + 1 + 1 + 1 + textAnd.length() + 1 + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            	hintDescription.setSpan(boldStyleSpan1, type1.length() + 1 + type2.length() + type3.length() + 1 + 1 + 1 + textAnd.length() + 1, type1.length() + 1 + type2.length() + type3.length() + 1 + 1 + 1 + textAnd.length() + 1 + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            	break;

            case 3:
            	type1 = resources.getText(StringIds.sg_help_answer_start2).toString();
            	type2 = resources.getText(StringIds.sg_help_cells).toString();
            	type3 = resources.getText(StringIds.sg_help_answer2).toString();

            	// The values sit at P, P + 3 and P + 7 + textAnd's length, where P is the first
            	// value's index: each value is one character and each ", " two.
            	hintDescription = new SpannableStringBuilder(type1 + " " + type2 + type3 + " " + valueA + ", " + valueB + ", " + textAnd + " " + valueC + "!");
            	hintDescription.setSpan(colorSpan0, type1.length() + 1 + type2.length() + type3.length() + 1, type1.length() + 1 + type2.length() + type3.length() + 1 + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            	hintDescription.setSpan(boldStyleSpan0, type1.length() + 1 + type2.length() + type3.length() + 1, type1.length() + 1 + type2.length() + type3.length() + 1 + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            	hintDescription.setSpan(colorSpan1, type1.length() + 1 + type2.length() + type3.length() + 1 + 1 + 2, type1.length() + 1 + type2.length() + type3.length() + 1 + 1 + 2 + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            	hintDescription.setSpan(boldStyleSpan1, type1.length() + 1 + type2.length() + type3.length() + 1 + 1 + 2, type1.length() + 1 + type2.length() + type3.length() + 1 + 1 + 2 + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            	hintDescription.setSpan(colorSpan2, type1.length() + 1 + type2.length() + type3.length() + 1 + 1 + 2 + 1 + 1 + 1 + textAnd.length() + 1, type1.length() + 1 + type2.length() + type3.length() + 1 + 1 + 2 + 1 + 1 + 1 + textAnd.length() + 1 + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            	hintDescription.setSpan(boldStyleSpan2, type1.length() + 1 + type2.length() + type3.length() + 1 + 1 + 2 + 1 + 1 + 1 + textAnd.length() + 1, type1.length() + 1 + type2.length() + type3.length() + 1 + 1 + 2 + 1 + 1 + 1 + textAnd.length() + 1 + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            	break;
            }

            hintDescription.setSpan(colorSpan3, type1.length() + 1, type1.length() + 1 + type2.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            hintDescription.setSpan(boldStyleSpan3, type1.length() + 1, type1.length() + 1 + type2.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            return hintDescription;
        }

        /**
         * Builds the hint sentence: start, the cell or cells word in bold errorColor, then the
         * hint phrase, and marks the cells. Types other than 1 to 3 give empty parts.
         */
        public SpannableStringBuilder getHintText() {
            String type1 = "";
            String type2 = "";
            String type3 = "";

            highlightCells();

            SpannableStringBuilder hintDescription = null;
            ForegroundColorSpan colorSpan0 = new ForegroundColorSpan(errorColor);
            StyleSpan boldStyleSpan0 = new StyleSpan(Typeface.BOLD);

            switch (type) {
            case 1:
            	type1 = resources.getText(StringIds.sg_help_hint_start1).toString();
            	type2 = resources.getText(StringIds.sg_help_cell).toString();
            	type3 = resources.getText(StringIds.sg_help_hint1).toString();
            	break;

            case 2:
            	type1 = resources.getText(StringIds.sg_help_hint_start2).toString();
            	type2 = resources.getText(StringIds.sg_help_cells).toString();
            	type3 = resources.getText(StringIds.sg_help_hint2).toString();
            	break;

            case 3:
            	type1 = resources.getText(StringIds.sg_help_hint_start2).toString();
            	type2 = resources.getText(StringIds.sg_help_cells).toString();
            	type3 = resources.getText(StringIds.sg_help_hint3).toString();
            	break;
            }

            hintDescription = new SpannableStringBuilder(type1 + " " + type2 + type3);
            hintDescription.setSpan(colorSpan0, type1.length() + 1, type1.length() + 1 + type2.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            hintDescription.setSpan(boldStyleSpan0, type1.length() + 1, type1.length() + 1 + type2.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            return hintDescription;
        }
    }

    /**
     * One board position. For open cells marks holds 0 or 1 per digit and colors the note color
     * per digit; one mark is a value unless locked, which turns marks into notes. For given
     * variant cells answer packs two clues as hundreds and remainder, and sum packs the clues
     * loadBoard copies from earlier given cells.
     */
    public class Cell {
        private int answer = 0;
        private int sum = 0;
        private boolean given = false;
        private int column = -1;
        private int row = -1;
        private boolean locked = false;
        /**
         * Cached clue totals for this cell's runs, filled by countRowMarks, countColumnMarks and
         * the backward walk of getVerticalRunSum; 0 means not found yet.
         */
        private int cachedColumnMarks = 0;
        private int cachedRowMarks = 0;
        private int[] marks;
        private int[] colors;

        /**
         * Deep copy for undo history, so later edits to the live cell leave the saved marks
         * unchanged.
         */
        public Cell(final Cell sourceCell) {
            marks = new int[gridSize];
            colors = new int[gridSize];

            for (int i = 0; i < gridSize; i++) {
                marks[i] = sourceCell.marks[i];
                colors[i] = sourceCell.colors[i];
            }

            answer = sourceCell.answer;
            sum = sourceCell.sum;
            given = sourceCell.given;
            column = sourceCell.column;
            row = sourceCell.row;

            locked = sourceCell.locked;
            cachedColumnMarks = sourceCell.cachedColumnMarks;
            cachedRowMarks = sourceCell.cachedRowMarks;
        }

        public Cell(final int column, final int row, final int answer, final boolean given) {
            marks = new int[gridSize];
            colors = new int[gridSize];

            this.answer = answer;
            this.given = given;
            this.column = column;
            this.row = row;

            for (int i = 0; i < gridSize; i++) {
                marks[i] = 0;
                colors[i] = 0;
            }
        }

        /**
         * Digits entered in this cell's run along the first index: walks from the cell back to the
         * nearest given cell and forward to the next, counting locked cells as 0 and dropping
         * zeros. Example: run values 3, empty, 7 give "37". Given cells return an empty string.
         */
        public String getRowSignature() {
            if (given) return "";
            String value = "";
            for (int i = row; i >= 0; i--) {
            	if (cells[i][column].given) break;
        		value += cells[i][column].locked ? 0 : cells[i][column].getValue();
            }
            for (int i = row + 1; i < columnCount; i++) {
            	if (cells[i][column].given) break;
        		value += cells[i][column].locked ? 0 : cells[i][column].getValue();
            }
            return value.replace("0", "");
        }

        /**
         * Same along the second index.
         */
        public String getColumnSignature() {
            if (given) return "";
            String value = "";
            for (int i = column; i >= 0; i--) {
            	if (cells[row][i].given) break;
        		value += cells[row][i].locked ? 0 : cells[row][i].getValue();
            }
            for (int i = column + 1; i < rowCount; i++) {
            	if (cells[row][i].given) break;
        		value += cells[row][i].locked ? 0 : cells[row][i].getValue();
            }
            return value.replace("0", "");
        }

        /**
         * Inverts all nine marks and gives every digit the current note color, then locks the cell
         * if any mark remains. Example: marks 2 and 5 become 1, 3, 4, 6, 7, 8 and 9.
         */
        public void lockMarks() {
            for (int i = 0; i < 9; i++) {
            	marks[i] = (marks[i] != 0 ? 0 : 1);
            	colors[i] = noteMode;
            }

            if (!isEmpty()) locked = true;
        }

        /**
         * Clue held in sum % 100 by loadBoard. With getSumDiagonal (sum / 100), getSumRow (answer
         * / 100) and getSumColumn (answer % 100) a given cell carries four clue numbers; e.g.
         * answer 1723 gives getSumRow 17 and getSumColumn 23.
         */
        public int getColumnSum() {
            return sum % 100;
        }

        /**
         * Writes each marked digit followed by b, g or r for note color 0, 1 or other, then D if
         * locked; e.g. mark 2 in color 1 and mark 7 in color 0 on a locked cell give "2g7bD".
         * setMarks reads this back.
         */
        public String serialize() {
            StringBuilder value = new StringBuilder();
            for (int i = 0; i < gridSize; i++) {
                if (marks[i] == 1) {
                    value.append(i + 1);
                    value.append(colors[i] == 0 ? "b" : (colors[i] == 1 ? "g" : "r"));
                }
            }
            if (locked) value.append("D");
            return value.toString();
        }

        public int getSumColumn() {
            return answer % 100;
        }

        public boolean hasSingleMark() {
            return (hasMark1() ? 1 : 0) + (hasMark2() ? 1 : 0) + (hasMark3() ? 1 : 0) + (hasMark4() ? 1 : 0) + (hasMark5() ? 1 : 0)
                    + (hasMark6() ? 1 : 0) + (hasMark7() ? 1 : 0) + (hasMark8() ? 1 : 0) + (hasMark9() ? 1 : 0) == 1;
        }

        /**
         * Clue total for the run along the first index; a cached 0 is taken as not found, so it is
         * recounted on each call.
         */
        public int getRowMarkCount() {
        	if (given) return 0;

        	if (cachedRowMarks == 0) countRowMarks();

            return cachedRowMarks;
        }

        public int getColumnMarkCount() {
        	if (given) return 0;

        	if (cachedColumnMarks == 0) countColumnMarks();

            return cachedColumnMarks;
        }

        public int getSumDiagonal() {
            return sum / 100;
        }

        /**
         * Correct when the value equals the answer or, for a variant cell, its non-zero sum;
         * locked cells never count.
         */
        public boolean isCorrect() {
            return ((getValue() == answer) || isVariantMode() && sum != 0 && getValue() == sum) && !locked;
        }

        public int getColor4() {
            return colors[4];
        }

        public int getColor5() {
            return colors[5];
        }

        public int getColor6() {
            return colors[6];
        }

        public int getColor7() {
            return colors[7];
        }

        public int getColor8() {
            return colors[8];
        }

        /**
         * Length of this cell's run along the first index, counting open cells back to the given
         * cell before it and forward to the next; that given cell's getSumColumn goes into
         * cachedRowMarks. Example: given cell at index 2 with answer 16, open cells at 3 and 4,
         * given at 5: from index 4 this returns 2 and caches 16, so getCandidateLabel looks up
         * length 2, total 16 and gets "79".
         */
        public int countRowMarks() {
        	if (cells[row][column].given) return 0;

        	int marks = 0;

            for (int i = row; i >= 0; i--) {
            	if (cells[i][column].given) {
	        		cachedRowMarks = cells[i][column].getSumColumn();
            		break;
            	}
        		marks++;
            }
            for (int i = row + 1; i < columnCount; i++) {
            	if (cells[i][column].given) break;
        		marks++;
            }

    		return marks;
        }

        /**
         * Same along the second index; the given cell behind it supplies getSumRow.
         */
        public int countColumnMarks() {
        	if (cells[row][column].given) return 0;

        	int marks = 0;

            for (int i = column; i >= 0; i--) {
            	if (cells[row][i].given) {
	        		cachedColumnMarks = cells[row][i].getSumRow();
            		break;
            	}
        		marks++;
            }
            for (int i = column + 1; i < rowCount; i++) {
            	if (cells[row][i].given) break;
        		marks++;
            }

    		return marks;
        }

        public int getSumRow() {
            return answer / 100;
        }

        public boolean isEmpty() {
            return (!hasMark1() && !hasMark2() && !hasMark3() && !hasMark4() && !hasMark5()
                    && !hasMark6() && !hasMark7() && !hasMark8() && !hasMark9());
        }

		/**
		 * Wrong means a non-zero value other than the answer; unlike isCorrect it ignores the lock
		 * and the variant sum.
		 */
		public boolean isWrong() {
			return getValue() != 0 && getValue() != answer;
		}

        /**
         * Given cells report their answer, or sum when answer is 0. Other cells report the single
         * marked digit, or 0 for no marks or several; e.g. marks {4} give 4 and {4, 6} give 0. The
         * lock is not considered.
         */
        public int getValue() {
            int output = 0;

            if (given) {
            	if (answer == 0) {
            		return sum;
            	}

                return answer;
            }

            for (int i = 0, found = 0; i < 9; i++) {
                if (marks[i] == 1) {
                    if (found == 1) return 0;
                    output = i + 1;
                    found = 1;
                }
            }

            return output;
        }

        public boolean hasMark1() {
            return marks[0] == 1;
        }

        public boolean hasMark2() {
            return marks[1] == 1;
        }

        public boolean hasMark3() {
            return marks[2] == 1;
        }

        public boolean hasMark4() {
            return marks[3] == 1;
        }

        public boolean hasMark5() {
            return marks[4] == 1;
        }

        public boolean hasMark6() {
            return marks[5] == 1;
        }

        public boolean hasMark7() {
            return marks[6] == 1;
        }

        public boolean hasMark8() {
            return marks[7] == 1;
        }

        public boolean hasMark9() {
            return marks[8] == 1;
        }

        public int getColor0() {
            return colors[0];
        }

        public int getColor1() {
            return colors[1];
        }

        public int getColor2() {
            return colors[2];
        }

        public int getColor3() {
            return colors[3];
        }

        /**
         * Ignored for given cells and for indexes outside 0 to 8.
         */
        public void addMark(final int value, final int color) {
            if (!given && value >= 0 && value < 9) {
                marks[value] = 1;
                colors[value] = color;
            }
        }

        /**
         * Surplus of a run over its clue: the run after the cell along the second index minus
         * getSumRow when reverse, or the run before it minus getSumDiagonal otherwise. -1 for open
         * cells, clueless cells or a zero clue.
         */
        public int getRowDifference(final boolean reverse) {
            if (!given) return -1;
            if (answer == 0 && sum == 0) return -1;
            return reverse && getSumRow() != 0 ? getHorizontalRunSum(true) - getSumRow() :
                !reverse && getSumDiagonal() != 0 ? getHorizontalRunSum(false) - getSumDiagonal() :  -1;
        }

        /**
         * Sum of non-locked values along the first index, after the cell when reverse and before
         * it otherwise, stopping at a given cell; the backward walk also refreshes cachedRowMarks.
         * 0 for open cells.
         */
        public int getVerticalRunSum(final boolean reverse) {
        	if (!cells[row][column].given) return 0;

        	int sum = 0;

        	if (reverse) {
	            for (int i = row + 1; i < columnCount; i++) {
	            	if (cells[i][column].given) break;
	        		sum += cells[i][column].locked ? 0 : cells[i][column].getValue();
	            }
        		return sum;
        	} else {
	            for (int i = row - 1; i >= 0; i--) {
	            	if (cells[i][column].given) {
	    	        	cachedRowMarks = cells[i][column].getSumColumn();
	            		break;
	            	}
	        		sum += cells[i][column].locked ? 0 : cells[i][column].getValue();
	            }
				return sum;
        	}
        }

        /**
         * Same along the second index, without the cache update.
         */
        public int getHorizontalRunSum(final boolean reverse) {
        	if (!cells[row][column].given) return 0;

        	int sum = 0;

        	if (reverse) {
	            for (int i = column + 1; i < rowCount; i++) {
	            	if (cells[row][i].given) break;
	        		sum += cells[row][i].locked ? 0 : cells[row][i].getValue();
	            }
	    		return sum;
        	} else {
	            for (int i = column - 1; i >= 0; i--) {
	            	if (cells[row][i].given) break;
	        		sum += cells[row][i].locked ? 0 : cells[row][i].getValue();
	            }
	    		return sum;
        	}
        }

        /**
         * Also unlocks, so a cleared cell takes values again.
         */
        public void clearMarks() {
            for (int i = 0; i < 9; i++) {
                marks[i] = 0;
                colors[i] = 0;
            }

            locked = false;
        }

        /**
         * Note color of the single mark; 0 with no marks or several, -1 for given cells.
         */
        public int getSingleColor() {
        	if (given) return -1;

            int output = 0;

            for (int i = 0, found = 0; i < 9; i++) {
                if (marks[i] == 1) {
                    if (found == 1) return 0;
                    output = colors[i];
                    found = 1;
                }
            }

            return output;
        }

        /**
         * Applies a keypad index to this cell. Digits: with autoPencil they toggle a mark; in
         * pencil mode see below; otherwise see further below. 9 flips the lock under autoPencil,
         * 11 clears, 10 inverts when colorOptions is off. Given cells ignore all of it.
         */
        public void applyMark(final int value, final boolean diff) {
            boolean wasEmpty = isEmpty();

            if (!given) {
	            if (value >= 0 && value < 9) {
	                if (autoPencil) {
	                	marks[value] = (marks[value] != 0 ? 0 : 1);
	                	colors[value] = noteMode;
	                } else if (pencilMode) {
	                    // Pencil mode without autoPencil: a locked cell toggles the note; an
	                    // unlocked cell only gains it, so an existing value stays as a note, and
	                    // the cell then locks.
	                    if (locked) {
	                        marks[value] = (marks[value] == 0 ? 1 : 0);
		                	colors[value] = noteMode;
	                    } else if (marks[value] != 1) {
	                        marks[value] = (marks[value] == 0 ? 1 : 0);
		                	colors[value] = noteMode;
	                    }
	                    locked = true;
	                } else {
	                    // Outside pencil mode, pressing the digit already set on an unlocked cell
	                    // clears it; otherwise all marks are replaced by that digit, e.g. value 4
	                    // then key 6 gives value 6.
	                    if (!locked && marks[value] == 1) {
	                        if (pencilMode) {
	                            locked = true;
	                        } else {
	                            clearMarks();
	                        }
	                    } else {
	                        clearMarks();
	                        marks[value] = (marks[value] != 0 ? 0 : 1);
		                	colors[value] = noteMode;
	                    }
	                }
	            } else if (value == 9) { // Toggle
	                if (autoPencil) {
	                    locked ^= true;
	                }
	            } else if (value == 11) { // Clear
	                clearMarks();
	            } else if (value == 10 && !colorOptions) { // Invert
	                lockMarks();
	            }
            }

            // With autoPencil and diff false, an emptied cell unlocks, and a cell left with one
            // mark from a non-empty state unlocks so the mark reads as a value. Example: locked
            // marks 3 and 8, pressing 8 leaves 3, which then shows as the value 3.
            if (isEmpty() && !diff && autoPencil) {
                locked = false;
            }

            if (hasSingleMark() && !wasEmpty && !diff && autoPencil) {
                locked = false;
            }
        }

        /**
         * Column counterpart: the run along the first index after the cell against getSumColumn
         * when reverse, or the run before it against getColumnSum otherwise.
         */
        public int getColumnDifference(final boolean reverse) {
            if (!given) return -1;
            if (answer == 0 && sum == 0) return -1;
            return reverse && getSumColumn() != 0 ? getVerticalRunSum(true) - getSumColumn() :
                !reverse && getColumnSum() != 0 ? getVerticalRunSum(false) - getColumnSum() :  -1;
        }

        /**
         * True when every mark is one of the given values (-1 means unused) and the answer digit
         * is marked. Example: values 4 and 7 with answer 4: marks 4 and 7 pass, mark 4 alone
         * passes, mark 5 fails.
         */
        public boolean allowsValue(final int valueA, final int valueB, final int valueC) {
            for (int i = 0; i < 9; i++) {
                if (marks[i] == 1) {
                    if ((valueA == -1 || i != valueA - 1) && (valueB == -1 || i != valueB - 1) && (valueC == -1 || i != valueC - 1)) {
                        return false;
                    }
                } else if (i == answer - 1) {
                    return false;
                }
            }
            return true;
        }

        /**
         * Reads the serialize format: a digit sets its mark, a following b, g or r sets that
         * digit's color, D locks. A color letter must follow a digit.
         */
        public void setMarks(final String data) {
            int index = 0;
            for (int i = 0; i < data.length(); i++) {
                if (data.charAt(i) == 'D') {
                    locked = true;
                } else if (data.charAt(i) == 'b') {
                    colors[index - 1] = 0;
                } else if (data.charAt(i) == 'g') {
                    colors[index - 1] = 1;
                } else if (data.charAt(i) == 'r') {
                    colors[index - 1] = 2;
                } else {
                    index = data.charAt(i) - '0';
                    marks[index - 1] = 1;
                }
            }
        }

		/**
		 * True when no given cell lies between this cell and the selected cell's coordinates:
		 * along the second index up to rowDown and along the first index up to colDown. onDraw
		 * passes the selected cell's column and row fields in that order. Given cells are never
		 * reachable.
		 */
		public boolean isReachable(final int rowDown, final int colDown) {
        	if (cells[row][column].given) return false;

			boolean isReachable = true;

            if (column > rowDown) {
                for (int k = rowDown; k <= column; k++) {
                	isReachable &= !cells[row][k].given;
               }
            } else if (column < rowDown) {
                for (int k = rowDown; k >= column; k--) {
                	isReachable &= !cells[row][k].given;
               }
            }

            if (row > colDown) {
                for (int k = colDown; k <= row; k++) {
                	isReachable &= !cells[k][column].given;
               }
            } else if (row < colDown) {
                for (int k = colDown; k >= row; k--) {
                	isReachable &= !cells[k][column].given;
               }
            }

            return isReachable;
		}

		/**
		 * Looks up the digit combinations for this cell's run along the first index (row true) or
		 * the second: the length comes from countRowMarks or countColumnMarks, which also cache
		 * the clue, then the total from the cached clue. Combinations are comma-separated, and
		 * "undef" means the table has no entry for that pair.
		 */
		public String getCandidateLabel(final boolean row) {
			int rowCount = row ? countRowMarks() : countColumnMarks();
			int markCount;

			if (row) markCount = getRowMarkCount(); else markCount = getColumnMarkCount();

			// Keyed by run length, then clue total; e.g. length 2 with total 5 gives "14,23".
			switch (rowCount) {
			case 1:
				switch (markCount) {
				case 1:
					return "1";
				case 2:
					return "2";
				case 3:
					return "3";
				case 4:
					return "4";
				case 5:
					return "5";
				case 6:
					return "6";
				case 7:
					return "7";
				case 8:
					return "8";
				case 9:
					return "9";
				default:
					break;
				}
				break;
			case 2:
				switch (markCount) {
				case 3:
					return "12";
				case 4:
					return "13";
				case 5:
					return "14,23";
				case 6:
					return "15,24";
				case 7:
					return "16,25,34";
				case 8:
					return "17,26,35";
				case 9:
					return "18,27,36,45";
				case 10:
					return "19,28,37,46";
				case 11:
					return "29,38,47,56";
				case 12:
					return "39,48,57";
				case 13:
					return "49,58,67";
				case 14:
					return "59,68";
				case 15:
					return "69,78";
				case 16:
					return "79";
				case 17:
					return "89";
				default:
					break;
				}
				break;
			case 3:
				switch (markCount) {
				case 6:
					return "123";
				case 7:
					return "124";
				case 8:
					return "125,134";
				case 9:
					return "126,135,234";
				case 10:
					return "127,136,145,235";
				case 11:
					return "128,137,146,236,245";
				case 12:
					return "129,138,147,156,237,246,345";
				case 13:
					return "139,148,157,238,247,256,346";
				case 14:
					return "149,158,167,239,248,257,347,356";
				case 15:
					return "159,168,249,258,267,348,357,456";
				case 16:
					return "169,178,259,268,349,358,367,457";
				case 17:
					return "179,269,278,359,368,458,467";
				case 18:
					return "189,279,369,378,459,468,567";
				case 19:
					return "289,379,469,478,568";
				case 20:
					return "389,479,569,578";
				case 21:
					return "489,579,678";
				case 22:
					return "589,679";
				case 23:
					return "689";
				case 24:
					return "789";
				default:
					break;
				}
				break;
			case 4:
				switch (markCount) {
				case 10:
					return "1234";
				case 11:
					return "1235";
				case 12:
					return "1236,1245";
				case 13:
					return "1237,1246,1345";
				case 14:
					return "1238,1247,1256,1346,2345";
				case 15:
					return "1239,1248,1257,1347,1356,2346";
				case 16:
					return "1249,1258,1267,1348,1357,1456,2347,2356";
				case 17:
					return "1259,1268,1349,1358,1367,1457,2348,2357,2456";
				case 18:
					return "1269,1278,1359,1368,1458,1467,2349,2358,2367,2457,3456";
				case 19:
					return "1279,1369,1378,1459,1468,1567,2359,2368,2458,2467,3457";
				case 20:
					return "1289,1379,1469,1478,1568,2369,2378,2459,2468,2567,3458,3467";
				case 21:
					return "1389,1479,1569,1578,2379,2469,2478,2568,3459,3468,3567";
				case 22:
					return "1489,1579,1678,2389,2479,2569,2578,3469,3478,3568,4567";
				case 23:
					return "1589,1679,2489,2579,2678,3479,3569,3578,4568";
				case 24:
					return "1689,2589,2679,3489,3579,3678,4569,4578";
				case 25:
					return "1789,2689,3589,3679,4579,4678";
				case 26:
					return "2789,3689,4589,4679,5678";
				case 27:
					return "3789,4689,5679";
				case 28:
					return "4789,5689";
				case 29:
					return "5789";
				case 30:
					return "6789";
				default:
					break;
				}
				break;
			case 5:
				switch (markCount) {
				case 15:
					return "12345";
				case 16:
					return "12346";
				case 17:
					return "12347,12356";
				case 18:
					return "12348,12357,12456";
				case 19:
					return "12349,12358,12367,12457,13456";
				case 20:
					return "12359,12368,12458,12467,13457,23456";
				case 21:
					return "12369,12378,12459,12468,12567,13458,13467,23457";
				case 22:
					return "12379,12469,12478,12568,13459,13468,13567,23458,23467";
				case 23:
					return "12389,12479,12569,12578,13469,13478,13568,14567,23459,23468,23567";
				case 24:
					return "12489,12579,12678,13479,13569,13578,14568,23469,23478,23568,24567";
				case 25:
					return "12589,12679,13489,13579,13678,14569,14578,23479,23569,23578,24568,34567";
				case 26:
					return "12689,13589,13679,14579,14678,23489,23579,23678,24569,24578,34568";
				case 27:
					return "12789,13689,14589,14679,15678,23589,23679,24579,24678,34569,34578";
				case 28:
					return "13789,14689,15679,23689,24589,24679,25678,34579,34678";
				case 29:
					return "14789,15689,23789,24689,25679,34589,34679,35678";
				case 30:
					return "15789,24789,25689,34689,35679,45678";
				case 31:
					return "16789,25789,34789,35689,45679";
				case 32:
					return "26789,35789,45689";
				case 33:
					return "36789,45789";
				case 34:
					return "46789";
				case 35:
					return "56789";
				default:
					break;
				}
				break;
			case 6:
				switch (markCount) {
				case 21:
					return "123456";
				case 22:
					return "123457";
				case 23:
					return "123458,123467";
				case 24:
					return "123459,123468,123567";
				case 25:
					return "123469,123478,123568,124567";
				case 26:
					return "123479,123569,123578,124568,134567";
				case 27:
					return "123489,123579,123678,124569,124578,134568,234567";
				case 28:
					return "123589,123679,124579,124678,134569,134578,234568";
				case 29:
					return "123689,124589,124679,125678,134579,134678,234569,234578";
				case 30:
					return "123789,124689,125679,134589,134679,135678,234579,234678";
				case 31:
					return "124789,125689,134689,135679,145678,234589,234679,235678";
				case 32:
					return "125789,134789,135689,145679,234689,235679,245678";
				case 33:
					return "126789,135789,145689,234789,235689,245679,345678";
				case 34:
					return "136789,145789,235789,245689,345679";
				case 35:
					return "146789,236789,245789,345689";
				case 36:
					return "156789,246789,345789";
				case 37:
					return "256789,346789";
				case 38:
					return "356789";
				case 39:
					return "456789";
				default:
					break;
				}
				break;
			case 7:
				switch (markCount) {
				case 28:
					return "1234567";
				case 29:
					return "1234568";
				case 30:
					return "1234569,1234578";
				case 31:
					return "1234579,1234678";
				case 32:
					return "1234589,1234679,1235678";
				case 33:
					return "1234689,1235679,1245678";
				case 34:
					return "1234789,1235689,1245679,1345678";
				case 35:
					return "1235789,1245689,1345679,2345678";
				case 36:
					return "1236789,1245789,1345689,2345679";
				case 37:
					return "1246789,1345789,2345689";
				case 38:
					return "1256789,1346789,2345789";
				case 39:
					return "1356789,2346789";
				case 40:
					return "1456789,2356789";
				case 41:
					return "2456789";
				case 42:
					return "3456789";
				default:
					break;
				}
				break;
			case 8:
				switch (markCount) {
				case 36:
					return "12345678";
				case 37:
					return "12345679";
				case 38:
					return "12345689";
				case 39:
					return "12345789";
				case 40:
					return "12346789";
				case 41:
					return "12356789";
				case 42:
					return "12456789";
				case 43:
					return "13456789";
				case 44:
					return "23456789";
				default:
					break;
				}
				break;
			// A nine-cell run has only total 45.
			case 9:
				if (markCount != 45) {
					break;
				}
				return "123456789";
			default:
				break;
			}

			return "undef";
		}
    }
}
