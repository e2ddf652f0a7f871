/*
 * Draws a word-search letter grid from a Board and lets the player find words by dragging a finger
 * across it. In normal mode the drag is a straight line snapped to a row, column or 45° diagonal;
 * in special mode (game id 38) it is a path of orthogonally adjacent cells. onTouch records the
 * start and end cells and calls invalidate. onDraw paints the grid, found words and the live
 * selection, and drawSegment stores the snapped end cell that ACTION_UP later hands to checkWord.
 * checkWord marks matching words solved and rebuilds the hint list; updateHintText shows that list
 * and sets finished once no word is left. setup must run before setBoard, because setBoard derives
 * the cell size from the view width.
 */
package com.nornelio.wordsbase;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.nornelio.wordsbase.app.GameSettings;
import com.nornelio.wordsbase.common.AppConfig;
import com.nornelio.wordsbase.common.DebugLog;
import com.nornelio.wordsbase.common.BaseFragment.ActivityCallbacks;
import com.nornelio.wordsbase.grid.Board;
import com.nornelio.wordsbase.grid.Cell;
import com.nornelio.wordsbase.grid.Difficulty;
import com.nornelio.wordsbase.grid.PlacedWord;
import com.nornelio.wordsbase.grid.StringLookup;
import com.nornelio.wordsbase.storage.Settings;
import com.nornelio.wordsbase.ui.Analytics;
import com.nornelio.wordsbase.ui.CreditStore;
import com.nornelio.wordsbase.ui.ToolbarViews;
import com.nornelio.wordsbase.view.ToastHelper;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

/**
 * The view is also its own touch listener: initPaints registers it from every constructor, so
 * every touch on the view reaches onTouch.
 */
public class GameViewWordSearch extends View implements View.OnTouchListener {

    protected int levelSize = 0;
    /**
     * Set in setup. checkWord gives game types 3, 13 and 23 clue-style hints, and the Difficulty
     * checks use this value for hint alignment and for the time limits in onPuzzleFinished.
     */
    protected int gameType = 0;
    protected int levelCount = 0;
    protected int levelIndex = 0;


    /**
     * Side length of one square cell in pixels. setBoard sets it to viewWidth / column count using
     * integer division, so a 1000-pixel view with 12 columns gets cells of 83, not 83.33.
     */
    private float cellSize = 100;
    private int viewWidth = 0;

    /**
     * checkWord reseeds this from the board text's hash before each pass, so every check on the
     * same board picks the same shown letters for each word.
     */
    private final Random random = new Random();
    /**
     * Positions of the two letters left visible in a clue-style hint, drawn again for each word in
     * checkWord. They can be equal, in which case only one letter is shown.
     */
    private int blankA = 0;
    private int blankB = 0;

    /**
     * Built by checkWord from the words still unsolved. If it is empty when updateHintText runs,
     * the puzzle counts as finished.
     */
    private String hintText = "";
    private String hintPattern = "";

    private Board board = null;
    private Cell currentCell = null;

    /**
     * Goes between word names in the plain hint list. updateHintText cuts off the final one.
     */
    private final String separator = "    ";

    /**
     * Used as loop counters by onDraw's grid loop.
     */
    private int row = 0;
    private int col = 0;

    private Paint gridPaint = null;
    private Paint actionPaint = null;
    private Paint selectionPaint = null;
    private Paint textPaint = null;
    private Paint highlightPaint = null;
    private Paint opponentPaint = null;
    /**
     * Cap height of the grid font, measured in setBoard. onDraw uses half of it to centre letters
     * vertically in their cells.
     */
    private float textHeight = 42;
    private Resources resources = null;

    /**
     * Position of the first pointer only, truncated to whole pixels in onTouch.
     */
    private float touchX = 0;
    private float touchY = 0;

    /**
     * A value of -1 in the end cell means no live selection, and onDraw draws one only when endRow
     * and endCol are both 0 or more. ACTION_UP and setBoard reset these fields.
     */
    private int startRow = 0;
    private int startCol = 0;
    private int endRow = -1;
    private int endCol = -1;
    /**
     * Written only by drawSegment and read on ACTION_UP as the end of the selected word.
     */
    private int snapRow = -1;
    private int snapCol = -1;
    /**
     * Loop index used while reading pointer positions in onTouch.
     */
    private int pointerIndex = 0;

    /**
     * Set to true only by updateHintText when no unsolved word remains, and cleared by initPaints
     * and setBoard. While it is true, onTouch ignores all input.
     */
    private boolean finished = false;
    /**
     * Makes the multiplayer result toast appear once per board. setBoard clears it.
     */
    private boolean resultShown = false;
    /**
     * When true, the xray/debug mode in updateHintText does not show the faded card.
     */
    private boolean fromPack = false;
    /**
     * Set by useHint. onPuzzleFinished skips all achievements while it is true and tags the finish
     * as "with_help".
     */
    private boolean helpUsed = false;

    // special mode variables
    private final ArrayList<Integer> selectedCols = new ArrayList<Integer>();
    /**
     * Parallel to selectedCols: entry i of both lists together is cell i of the special-mode path,
     * so the two lists are always changed together.
     */
    private final ArrayList<Integer> selectedRows = new ArrayList<Integer>();
    /**
     * End cell of the path at the start of each ACTION_MOVE step, or -1 when there is no path.
     */
    private int lastCol = -1;
    private int lastRow = -1;


    /**
     * When true, onDraw outlines each cell and the outer border with gridPaint.
     */
    private boolean showGrid = false;
    private final boolean interactive = true;
    private boolean nightMode = false;
    /**
     * Null is allowed: every vibrate call checks for it first.
     */
    private Vibrator vibrator = null;
    /**
     * The message view, card and status views all come from the ToolbarViews singleton in setup.
     * messageView shows the hint list, and cardView is made visible when the puzzle ends.
     */
    private TextView messageView = null;
    private CardView cardView = null;
    private TextView statusView = null;

    private Typeface typeface = null;

    /**
     * Receives found-word messages, achievements and event counts. checkWord uses it on each
     * match, while useHint and onPuzzleFinished check it for null first.
     */
    private ActivityCallbacks achievements = null;

    /**
     * Counted during onDraw rather than at the moment a word is found, and reset by setBoard. In
     * multiplayer mode the result toast compares the two counts.
     */
    private int playerScore = 0;
    private int opponentScore = 0;

    private boolean multiplayer = false;

    /**
     * The game id is read on every call, so each check follows the current GameSettings value. The
     * paint styles in initPaints, however, are fixed from the value at construction.
     */
    private boolean isSpecialMode() {
        return GameSettings.getInstance().getGameId() == 38;
    }

    /**
     * Each constructor ends in initPaints, which creates the paints and loads colours through
     * GameSettings. That context must therefore be available before the view is built.
     */
    public GameViewWordSearch(Context context) {
        super(context);
        initPaints(context);
    }

    public GameViewWordSearch(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public GameViewWordSearch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints(context);
    }

    /**
     * Returns the last element, or -1 for an empty list. ACTION_MOVE relies on the -1 when the
     * path has not started.
     */
    private int lastValue(ArrayList<Integer> list) {
        if (list.size() > 0)
            return list.get(list.size() - 1);
        else
            return -1;
    }

    /**
     * Adds a cell to the special-mode path. If the cell is already on the path, the path is first
     * cut back to just before its first occurrence, so dragging back over the path shortens it.
     * Example: with the path (0,0),(1,0),(2,0), selecting (1,0) cuts the path to (0,0) and then
     * adds (1,0), leaving two cells.
     */
    private void selectCell(int col, int row) {
        // reset and start all over from this cell again
        int listInd = 0;
        // Stops at the index of the first match, or at the list size when the cell is not on the
        // path. The Integer values are unboxed for the comparison.
        while (listInd < selectedCols.size() &&
                (selectedCols.get(listInd) != col || selectedRows.get(listInd) != row)) {
            listInd++;
        }
        // When listInd equals the size, the sublist is empty and nothing is removed, so a new cell
        // is simply appended.
        selectedCols.subList(listInd, selectedCols.size()).clear();
        selectedRows.subList(listInd, selectedRows.size()).clear();

        // add new cell
        selectedCols.add(col);
        selectedRows.add(row);
    }

    /**
     * Marks unsolved placed words that match the given selection as solved, rebuilds hintText from
     * the words still unsolved, and calls updateHintText. Callers that only need to refresh the
     * hints pass dummy coordinates such as (0,0,0,0) or (-1,-1,-1,-1). In special mode the
     * coordinates are ignored and the selectedCols/selectedRows path is used instead.
     */
    public void checkWord(int startCol, int startRow, int endCol, int endRow) {

        if (board == null || random == null)
            return;

        // Position of each word in the placed-word list. It goes up for every word, solved or not,
        // and is sent in the "WF#word#index" message.
        int counter = 0;

        try {
            hintText = "";

            // The board text decides the seed. In the normal branch two numbers are drawn for
            // every word before its solved check, so a word's shown letters stay the same as other
            // words get solved.
            random.setSeed(board.toString().hashCode());

            boolean isSpecial = isSpecialMode();

            if (isSpecial) {
                String word = "";
                String positions = "";
                for (int i = 0; i < selectedCols.size(); i++) {
                    int cellCol = selectedCols.get(i);
                    int cellRow = selectedRows.get(i);

                    word += board.getCell(cellRow, cellCol).getText();
                    // Each cell is written as "col,row;". The format has to match useHint, which
                    // reads the first entry back as a column and then a row.
                    positions += cellCol + "," + cellRow + ";";
                }

                // Drops the final ";". Example: the path (2,1),(3,1) becomes "2,1;3,1".
                if (positions.lastIndexOf(";") != -1) {
                    positions = positions.substring(0, positions.lastIndexOf(";"));
                }

                // Comparing the reversed text as well lets a path drawn from either end match.
                String wordRev = new StringBuilder(word).reverse().toString();


                for (PlacedWord w : board.getPlacedWords()) {
                    // In special mode only the letters are compared. The matched word stores the
                    // path that found it.
                    if (!w.isSolved() &&
                            (w.getWord().equals(word) || w.getWord().equals(wordRev))) {

                        w.setSolved(true);
                        w.setPositionsText(positions);
                        achievements.sendMessage("WF#" + w.getWord() + "#" + counter);
                        if (vibrator != null)
                            vibrator.vibrate(25);
                    }

                    // This is checked after the possible setSolved above, so a word found in this
                    // pass is already left out of the hint.
                    if (!w.isSolved()) {
                        hintText += w.getWord() + separator;
                    }

                    counter++;
                }
            } else {

                // Normal mode: reads the letters on the straight line between the two cells.
                String word = buildWord(startCol, startRow, endCol, endRow);
                String wordRev = new StringBuilder(word).reverse().toString();

                for (PlacedWord w : board.getPlacedWords()) {

                    blankA = random.nextInt(w.getWord().length());
                    blankB = random.nextInt(w.getWord().length());

                    if (!w.isSolved()) {

                        // && binds tighter than ||, so there are three alternatives: the exact
                        // endpoints, the same endpoints swapped, or the same letters forwards or
                        // backwards. Under the last one, any straight run with the same letters
                        // also solves the word.
                        if (w.getCol() == startCol && w.getRow() == startRow &&
                                w.getEndCol() == endCol && w.getEndRow() == endRow
                                || w.getCol() == endCol && w.getRow() == endRow &&
                                w.getEndCol() == startCol && w.getEndRow() == startRow
                                || (w.getWord().equals(word) || w.getWord().equals(wordRev))) {
                            w.setSolved(true);

                            // Bonus credits are added only when the store allows purchases.
                            // Special mode adds no credits.
                            if (CreditStore.getInstance().canShop()) {
                                CreditStore.getInstance().addCredits(CreditStore.getInstance().getBonusRate());
                            }

                            achievements.sendMessage("WF#" + w.getWord() + "#" + counter);
                            achievements.incrementEvent(StringLookup.get(17), 1);
                            if (vibrator != null)
                                vibrator.vibrate(25);
                        } else {
                            // Clue-style hint. Example: for "CAT" with blankA 0 and blankB 2, the
                            // loop builds "C _ T " and the line becomes "[3] C _ T : <clue>\n".
                            if (gameType == 3 || gameType == 13 || gameType == 23) {
                                hintPattern = "";
                                for (int i = 0; i < w.getWord().length(); i++) {
                                    if (i == blankA || i == blankB) {
                                        hintPattern += w.getWord().charAt(i) + " ";
                                    } else {
                                        hintPattern += "_ ";
                                    }
                                }
                                hintText += "[" + w.getWord().length() + "] " +
                                        hintPattern + ": " + w.getClue() + "\n";
                            } else {
                                hintText += w.getWord() + separator;
                            }
                        }
                    }

                    counter++;
                }
            }
            // Runs even when nothing matched, so the hint view always shows the current unsolved
            // set.
            updateHintText();
        } catch (Exception e) {
        }

    }

    /**
     * Reads the cell letters along a straight line. Vertical and horizontal lines are always read
     * top to bottom or left to right, whatever the drag direction, which is why callers also
     * compare the reversal. The length comes from the column distance, so the diagonal branches
     * expect equal row and column distances, which drawSegment's snapping provides.
     */
    private String buildWord(int startCol, int startRow, int endCol, int endRow) {
        String word = "";

        try {
            if (startCol == endCol) {
                // vertical
                int top = Math.min(startRow, endRow);
                int bottom = Math.max(startRow, endRow);

                // Example: rows 5 to 2 in column 1 give top 2 and bottom 5, so four letters are
                // read from row 2 downward.
                for (int y = 0; y <= bottom - top; y++) {
                    word += board.getCell(top + y, startCol).getText();
                }
            } else if (startRow == endRow) {
                // horizontal
                int left = Math.min(startCol, endCol);
                int right = Math.max(startCol, endCol);

                for (int x = 0; x <= right - left; x++) {
                    word += board.getCell(startRow, left + x).getText();
                }
            } else if (startCol < endCol && startRow < endRow || startCol > endCol && startRow > endRow) {
                // diagonal 1
                int left = Math.min(startCol, endCol);
                // Down-right diagonal, read from the upper-left end. A drag from (col 3,row 3) to
                // (col 1,row 1) gives left 1 and starts at row 1, so it reads (1,1),(2,2),(3,3),
                // the same as the forward drag.
                for (int xy = 0; xy <= Math.abs(endCol - startCol); xy++) {
                    if (startRow < endRow) {
                        word += board.getCell(startRow + xy, left + xy).getText();
                    } else {
                        word += board.getCell(endRow + xy, left + xy).getText();
                    }
                }
            } else {
                // diagonal 2
                int right = Math.max(startCol, endCol);
                // Up-right / down-left diagonal, read from the top row as the column falls from
                // the rightmost one. Both (col 3,row 1)→(col 1,row 3) and the reverse drag read
                // (3,1),(2,2),(1,3).
                for (int xy = 0; xy <= Math.abs(endCol - startCol); xy++) {
                    if (startRow < endRow) {
                        word += board.getCell(startRow + xy, right - xy).getText();
                    } else {
                        word += board.getCell(endRow + xy, right - xy).getText();
                    }
                }
            }
        } catch (Exception ex) {
        }
        return word;
    }

    /**
     * Marks a word as the opponent's by setting its reversed flag. The flag goes on every unsolved
     * word whose text equals word; if none matches, it goes on the word at index counter if that
     * word is unsolved. The hints are then refreshed and the view redrawn. onDraw paints reversed
     * words with opponentPaint and counts them toward opponentScore.
     */
    public void revealWord(String word, int counter) {
        // counter is used as a list index, so values at or past the list size return without any
        // change.
        if (board == null || board.getPlacedWords() == null || counter >= board.getPlacedWords().size())
            return;

        boolean solved = false;

        for (PlacedWord w : board.getPlacedWords()) {
            if (!w.isSolved() && word.equals(w.getWord())) {
                w.setReversed(true);
                w.setPositionsText(w.getPositionsText());
                solved = true;
            }
        }

        if (!solved) {
            if (!board.getPlacedWords().get(counter).isSolved()) {
                board.getPlacedWords().get(counter).setReversed(true);
                board.getPlacedWords().get(counter).setPositionsText(board.getPlacedWords().get(counter).getPositionsText());
            }
        }

        // Dummy coordinates: this call only rebuilds the hint list.
        checkWord(-1, -1, -1, -1);
        invalidate();
    }

    /**
     * Draws the selection from the centre of the start cell to the centre of the snapped end cell.
     * As a side effect it writes snapCol/snapRow, which onTouch's ACTION_UP reads as the end of
     * the selected word. Snapping keeps the end cell's row when rows dominate, or its column when
     * columns dominate. The other coordinate moves so the line is straight or exactly 45°.
     */
    private void drawSegment(Canvas canvas, Paint paint, int startCol, int startRow, int endCol, int endRow, boolean drawCircle) {

        // A single cell is always drawn as a circle with highlightPaint, whatever paint was
        // passed. This branch sets snapCol/snapRow to the cell itself.
        if (startCol == endCol && startRow == endRow) {
            // single cell
            paint = highlightPaint;
            snapCol = endCol;
            snapRow = endRow;
            canvas.drawCircle(startCol * cellSize + cellSize / 2.0f, startRow * cellSize + cellSize / 2.0f, cellSize / 3.0f, paint);
        } else {
            if (startCol == endCol) {
                // vertical
                snapCol = endCol;
                snapRow = endRow;
            } else if (startRow == endRow) {
                // horizontal
                snapCol = endCol;
                snapRow = endRow;
            } else if (Math.abs(endRow - startRow) == Math.abs(endCol - startCol)) {
                // diagonal
                snapCol = endCol;
                snapRow = endRow;
            } else if (Math.abs(endRow - startRow) > Math.abs(endCol - startCol)) {
                if (Math.abs(endCol - startCol) > Math.abs(endRow - startRow) / 2) {
                    // snap to diagonal
                    if (endCol > startCol) {
                        snapCol = startCol + Math.abs(endRow - startRow);
                    } else {
                        snapCol = startCol - Math.abs(endRow - startRow);
                    }
                } else {
                    // snap to vertical
                    snapCol = startCol;
                }
                snapRow = endRow;
            } else if (Math.abs(endRow - startRow) < Math.abs(endCol - startCol)) {
                snapCol = endCol;
                if (Math.abs(endRow - startRow) > Math.abs(endCol - startCol) / 2) {
                    // snap to diagonal
                    if (endRow > startRow) {
                        snapRow = startRow + Math.abs(endCol - startCol);
                    } else {
                        snapRow = startRow - Math.abs(endCol - startCol);
                    }
                } else {
                    // snap to horizontal
                    snapRow = startRow;
                }
            }

            // draw line
            canvas.drawLine(startCol * cellSize + cellSize / 2.0f, startRow * cellSize + cellSize / 2.0f, snapCol * cellSize + cellSize / 2.0f, snapRow * cellSize + cellSize / 2.0f, paint);
        }
    }

    /**
     * Later draws cover earlier ones, in this order: background, letters with the optional grid,
     * border, found words, live selection. The multiplayer result check comes last.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (board == null) {
            return;
        }

        canvas.drawColor(nightMode ? 0xff424242 : 0xfff0f0f0);

        boolean isSpecial = isSpecialMode();

        // Row-major loop: getCell takes the row first and the column second. The x coordinate
        // comes from the column and the y coordinate from the row.
        for (row = 0; row < board.getRowCount(); row++) {
            for (col = 0; col < board.getColumnCount(); col++) {
                currentCell = board.getCell(row, col);
                if (showGrid) {
                    canvas.drawRect(col * cellSize, row * cellSize, col * cellSize + cellSize, row * cellSize + cellSize, gridPaint);
                }
                if (currentCell != null) {
                    // textPaint is centre-aligned, so x is the cell centre. The baseline is moved
                    // down by half the measured text height so the letters sit centred vertically.
                    canvas.drawText(currentCell.getText(), col * cellSize + cellSize / 2.0f, row * cellSize + cellSize / 2.0f + textHeight / 2.0f, textPaint);
                }
            }
        }

        if (showGrid) {
            // draw the outer border
            canvas.drawLine(0, 0, board.getColumnCount() * cellSize, 0, gridPaint);
            canvas.drawLine(1, 0, 1, board.getRowCount() * cellSize, gridPaint);
            canvas.drawLine(board.getColumnCount() * cellSize, 0, board.getColumnCount() * cellSize, board.getRowCount() * cellSize, gridPaint);
            canvas.drawLine(0, board.getRowCount() * cellSize, board.getColumnCount() * cellSize, board.getRowCount() * cellSize, gridPaint);
        }

        // Iterates over a copy of the list, so it works on a snapshot of the board's words.
        for (PlacedWord w : new ArrayList<PlacedWord>(board.getPlacedWords())) {
            // In xray mode unsolved words are drawn too.
            if (w != null && (w.isSolved() || AppConfig.xray)) {
                if (w.isReversed()) {
                    if (isSpecial) {
                        // Special-mode words are drawn along their stored path; normal words are
                        // drawn as snapped segments.
                        drawSelectionPath(canvas, opponentPaint, w.getRows(), w.getCols());
                    } else {
                        drawSegment(canvas, opponentPaint, w.getCol(), w.getRow(), w.getEndCol(), w.getEndRow(), false);
                    }
                    // Scores are counted here during drawing and only when consumeFirst returns
                    // true, so a redraw adds to a score only on that condition.
                    if (w.consumeFirst()) {
                        opponentScore++;
                        DebugLog.logMultiplayer("playerScore=" + playerScore + ", opponentScore*=" + opponentScore);
                    }
                } else {
                    if (isSpecial) {
                        drawSelectionPath(canvas, selectionPaint, w.getRows(), w.getCols());
                    } else {
                        drawSegment(canvas, selectionPaint, w.getCol(), w.getRow(), w.getEndCol(), w.getEndRow(), false);
                    }
                    if (w.consumeFirst()) {
                        playerScore++;
                        DebugLog.logMultiplayer("playerScore*=" + playerScore + ", opponentScore=" + opponentScore);
                    }
                }
            }
        }


        // draw current selection
        if (endRow >= 0 && endCol >= 0) {
            if (isSpecial) {
                // special case
                drawSelectionPath(canvas, actionPaint, selectedCols, selectedRows);
            } else {
                drawSegment(canvas, actionPaint, startCol, startRow, endCol, endRow, false);
            }
        }


        // Runs after the last word is found, once per board. If both scores are zero no toast is
        // shown, but resultShown is still set.
        if (multiplayer && finished && !resultShown) {
            DebugLog.logMultiplayer("FINISHED: playerScore=" + playerScore + ", opponentScore=" + opponentScore);
            if (playerScore != 0 || opponentScore != 0) {
                if (playerScore > opponentScore) {
                    ToastHelper.show(getContext(), "" + resources.getText(StringIds.multiplayer_win), Toast.LENGTH_SHORT, typeface);
                } else if (playerScore < opponentScore) {
                    ToastHelper.show(getContext(), "" + resources.getText(StringIds.multiplayer_lost), Toast.LENGTH_SHORT, typeface);
                } else if (playerScore == opponentScore) {
                    ToastHelper.show(getContext(), "" + resources.getText(StringIds.multiplayer_tie), Toast.LENGTH_SHORT, typeface);
                }
            }
            resultShown = true;
        }
    }

    /**
     * Removes the trailing newline and separator from hintText and shows it in the message view.
     * If nothing is left, the view is hidden, the card is shown and finished is set. Example: "CAT
     * DOG    " becomes "CAT    DOG". Only the last newline and the last separator are removed.
     */
    private void updateHintText() {

        try {
            if (hintText.length() > 0) {
                if (hintText.lastIndexOf("\n") >= 0) {
                    hintText = hintText.substring(0, hintText.lastIndexOf("\n"));
                }

                if (hintText.lastIndexOf(separator) >= 0) {
                    hintText = hintText.substring(0, hintText.lastIndexOf(separator));
                }

                if (messageView != null) {
                    messageView.setText(hintText);
                    messageView.setVisibility(View.VISIBLE);
                    // Hard levels in normal mode show one clue per line, so the text is
                    // left-aligned. All other cases are centred.
                    if (Difficulty.isHard(gameType) && !isSpecialMode())
                        messageView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    else
                        messageView.setGravity(Gravity.CENTER);
                }

                // In xray or debug mode the card is also shown mid-game at 20% opacity, unless
                // fromPack is set.
                if (AppConfig.xray || AppConfig.debugMode)
                    if (!fromPack && cardView != null) {
                        cardView.setVisibility(View.VISIBLE);
                        cardView.setAlpha(0.2f);
                    }
            } else {
                if (messageView != null) {
                    messageView.setText("");
                    messageView.setVisibility(View.GONE);
                }
                if (cardView != null) {
                    cardView.setVisibility(View.VISIBLE);
                }
                // This is the only place finished becomes true, so the puzzle ends only through a
                // checkWord pass that leaves no unsolved word.
                finished = true;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Consumes every event by returning true. Touch coordinates map to cells with floor(position /
     * cellSize), capped at the last row or column. Example: touchX 250 with cellSize 90 gives
     * floor(2.77) = 2. Input is ignored once the puzzle is finished or before a board is set.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {

        if (finished || board == null) {
            return true;
        }

        // Only pointer 0 is read; any other pointers are skipped.
        for (pointerIndex = 0; pointerIndex < event.getPointerCount(); pointerIndex++) {
            if (pointerIndex == 0) {
                touchX = (int) event.getX(pointerIndex);
                touchY = (int) event.getY(pointerIndex);
            }
        }

        // Starts a one-cell selection. In special mode that cell also starts (or cuts back to) the
        // path.
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
            // ACTION_DOWN
            startRow = (int) Math.min(Math.floor(touchY / cellSize), board.getRowCount() - 1);
            startCol = (int) Math.min(Math.floor(touchX / cellSize), board.getColumnCount() - 1);
            endRow = startRow;
            endCol = startCol;
            if (isSpecialMode()) {
                selectCell(endCol, endRow);
            }
            invalidate();
            return true;
        } else {
            // ACTION_MOVE, ACTION_UP or ACTION_CANCEL
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_MOVE:
                    endRow = (int) Math.min(Math.floor(touchY / cellSize), board.getRowCount() - 1);
                    endCol = (int) Math.min(Math.floor(touchX / cellSize), board.getColumnCount() - 1);
                    // Extends the path from its last cell toward the finger, first one column at a
                    // time and then one row at a time, so consecutive cells are always
                    // orthogonally adjacent. Example: a path ending at (col 1,row 1) with the
                    // finger at (col 3,row 2) adds (2,1), (3,1) and then (3,2). Going back over
                    // the path shortens it through selectCell.
                    if (isSpecialMode()) {
                        lastCol = lastValue(selectedCols);
                        lastRow = lastValue(selectedRows);

                        // horizontal
                        int moveX = endCol - lastCol;
                        for (int i = 0; i < Math.abs(moveX); i++) {
                            lastCol += moveX > 0 ? 1 : -1;
                            selectCell(lastCol, lastRow);
                        }

                        // vertical
                        int moveY = endRow - lastRow;
                        // lastRow is not advanced inside this loop; the offset i+1 steps away from
                        // it, so moveY 2 adds lastRow+1 and then lastRow+2.
                        for (int i = 0; i < Math.abs(moveY); i++) {
                            selectCell(lastCol, lastRow + (moveY > 0 ? (i + 1) : (-i - 1)));
                        }
                    }

                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // The word is checked against snapCol/snapRow, not endCol/endRow. drawSegment
                    // writes these while drawing the live selection, so the checked line is the
                    // one last shown on screen. A cancelled gesture checks no word.
                    if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP)
                        checkWord(startCol, startRow, snapCol, snapRow);
                    // Setting these to -1 removes the live selection from the next draw.
                    endRow = -1;
                    endCol = -1;
                    startRow = -1;
                    startCol = -1;
                    // Clears the path so the next ACTION_DOWN starts a new one.
                    if (isSpecialMode()) {
                        selectedCols.clear();
                        selectedRows.clear();
                        lastCol = -1;
                        lastRow = -1;
                    }
                    invalidate();
                    break;
                // Any other action, such as a second pointer going down, is consumed without a
                // redraw.
                default:
                    return true;
            }
        }
        return true;
    }

    public void setLastFromPack(boolean value) {
        fromPack = value;
    }

    /**
     * Draws a polyline through the centres of the listed cells in order. A one-cell path is drawn
     * instead as a square of two thirds of the cell side, always with highlightPaint. An empty
     * list draws an empty path. The two lists are read by the same index, as in
     * selectedCols/selectedRows.
     */
    private void drawSelectionPath(Canvas canvas, Paint paint, ArrayList<Integer> cols, ArrayList<Integer> rows) {

        Path path = new Path();
        String successionPos = "";
        try {
            if (cols.size() == 1) {
                // single cell: draw a square
                int x = cols.get(0);
                int y = rows.get(0);
                canvas.drawRect(x * cellSize + cellSize / 2.0f - cellSize / 3.0f,
                        y * cellSize + cellSize / 2.0f - cellSize / 3.0f,
                        x * cellSize + cellSize / 2.0f + cellSize / 3.0f,
                        y * cellSize + cellSize / 2.0f + cellSize / 3.0f, highlightPaint);
                successionPos += "" + x + "," + y + ";";
            } else {
                // draw lines cell by cell
                for (int i = 0; i < cols.size(); i++) {
                    int x = cols.get(i);
                    int y = rows.get(i);
                    if (i == 0) {
                        path.moveTo(x * cellSize + cellSize / 2.0f, y * cellSize + cellSize / 2.0f);
                    } else {
                        path.lineTo(x * cellSize + cellSize / 2.0f, y * cellSize + cellSize / 2.0f);
                    }
                    successionPos += "" + x + "," + y + ";";
                }

                canvas.drawPath(path, paint);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Creates the paints and sets their styles. The selection, action and opponent paints are
     * square-capped strokes in special mode and round-capped filled strokes otherwise. Stroke
     * widths and text size are set later, in setBoard, once the cell size is known.
     */
    private void initPaints(Context context) {
        setOnTouchListener(this);

        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(1);
        selectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectionPaint.setStyle((isSpecialMode()) ? Paint.Style.STROKE : Paint.Style.FILL_AND_STROKE);
        selectionPaint.setStrokeCap((isSpecialMode()) ? Paint.Cap.SQUARE : Paint.Cap.ROUND);
        actionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        actionPaint.setStyle((isSpecialMode()) ? Paint.Style.STROKE : Paint.Style.FILL_AND_STROKE);
        actionPaint.setStrokeCap((isSpecialMode()) ? Paint.Cap.SQUARE : Paint.Cap.ROUND);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        opponentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        opponentPaint.setStyle((isSpecialMode()) ? Paint.Style.STROKE : Paint.Style.FILL_AND_STROKE);
        opponentPaint.setStrokeCap((isSpecialMode()) ? Paint.Cap.SQUARE : Paint.Cap.ROUND);

        finished = false;

        // Colours depend on the night-mode setting and on theme resources, so they are loaded
        // after the paints exist.
        updateColors();

        invalidate();
    }

    /**
     * Stores the view width, options and collaborators, and pulls the hint, card and status views
     * from ToolbarViews. It has to come before setBoard, which divides viewWidth by the column
     * count.
     */
    public void setup(int viewWidth, Vibrator vibrator, boolean showGrid, int levelSize, int gameType, int levelCount,
                      int lastLevelIndex, ActivityCallbacks achievements, boolean multiplayer, Typeface typeface, Resources resources) {
        messageView = ToolbarViews.getInstance().getGameContentText();

        this.viewWidth = viewWidth;
        this.showGrid = showGrid;
        this.vibrator = vibrator;
        this.gameType = gameType;
        this.cardView = ToolbarViews.getInstance().getGameButton();
        this.statusView = ToolbarViews.getInstance().getGameMessageText();
        this.achievements = achievements;
        this.multiplayer = multiplayer;
        this.typeface = typeface;
        this.resources = resources;

        this.levelSize = levelSize;
        this.gameType = gameType;
        this.levelCount = levelCount;
        this.levelIndex = lastLevelIndex;
        this.nightMode = Settings.getInstance().isNightMode();
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isHelpUsed() {
        return helpUsed;
    }

    /**
     * Reloads night mode and recolours every paint: night mode uses fixed ARGB values, day mode
     * uses theme colours. It does not call invalidate, so a caller that changes theme needs to
     * redraw. In day mode highlightPaint shares the action colour.
     */
    public void updateColors() {

        this.nightMode = Settings.getInstance().isNightMode();
        gridPaint.setColor((nightMode) ? 0xff222222 : GameSettings.getInstance().getContext().getResources().getColor(ColorRes.theme_game_grid_lines));
        selectionPaint.setColor((nightMode) ? 0x404db6ac : GameSettings.getInstance().getContext().getResources().getColor(ColorRes.theme_game_selection));
        actionPaint.setColor((nightMode) ? 0x40aaaaaa : GameSettings.getInstance().getContext().getResources().getColor(ColorRes.theme_game_action));
        textPaint.setColor((nightMode) ? 0xffdddddd : GameSettings.getInstance().getContext().getResources().getColor(ColorRes.theme_game_text));
        highlightPaint.setColor((!nightMode) ? GameSettings.getInstance().getContext().getResources().getColor(ColorRes.theme_game_action) : 0x40aaaaaa);
        opponentPaint.setColor((nightMode) ? 0x30f44336 : GameSettings.getInstance().getContext().getResources().getColor(ColorRes.theme_game_opponent));
    }

    public Board getBoard() {
        return board;
    }

    public int getOpponentScore() {
        return opponentScore;
    }

    public int getPlayerScore() {
        return playerScore;
    }

    /**
     * Installs a new board and resets per-puzzle state. Strokes are two thirds of a cell and text
     * is half a cell, so a 90-pixel cell gives 60-pixel strokes and 45-pixel letters. With zero
     * columns it returns right after storing the board and setting its locale, leaving the
     * previous sizes and flags in place.
     */
    public void setBoard(Board board, Locale locale) {
        this.board = board;
        this.board.setLocale(locale);

        if (this.board.getColumnCount() == 0)
            return;

        cellSize = viewWidth / this.board.getColumnCount();
        selectionPaint.setStrokeWidth(2.0f * cellSize / 3.0f);
        actionPaint.setStrokeWidth(2.0f * cellSize / 3.0f);
        textPaint.setTextSize(cellSize / 2.0f);
        opponentPaint.setStrokeWidth(2.0f * cellSize / 3.0f);
        // get text height
        Rect textBounds = new Rect();
        // Measures the first four characters, "ABCD". Their capital height becomes textHeight,
        // which onDraw uses to centre letters.
        textPaint.getTextBounds("ABCDE", 0, 4, textBounds);
        textHeight = Math.abs(textBounds.top - textBounds.bottom);

        finished = false;
        helpUsed = false;
        resultShown = false;
        startRow = -1;
        startCol = -1;
        playerScore = 0;
        opponentScore = 0;

        // Debug aid: each word is marked solved with probability one half. It uses an unseeded
        // Random, so the result differs on each load.
        if (AppConfig.autocomplete) {
            // randomly mark words as solved
            Random x = new Random();
            for (PlacedWord w : this.board.getPlacedWords()) {
                if (x.nextInt(2) == 0) {
                    w.setSolved(true);
                    w.setPositionsText(w.getPositionsText());
                }
            }
        }
    }

    /**
     * Shows the message view and fills it with the starting hint list through a refresh-only
     * checkWord call.
     */
    public void showIntro() {
        messageView.setVisibility(View.VISIBLE);
        checkWord(0, 0, 0, 0);
    }

    /**
     * Applies a hint to the unsolved words. Level 3 solves every unsolved word. Level 2 solves the
     * first unsolved word and returns at once. Level 1 puts the start cell of a word into the live
     * selection. In each case the matching analytics event and achievement for the current game id
     * are sent. Any other level only refreshes hints and sets helpUsed.
     */
    public void useHint(int level) {

        int gameId = GameSettings.getInstance().getGameId();

        if (board == null || board.getPlacedWords() == null)
            return;

        for (PlacedWord w : board.getPlacedWords()) {

            if (w.isSolved()) {
                continue;
            }

            switch (level) {
                case 3:
                    if (achievements != null) {
                        switch (gameId) {
                            case 2:
                                Analytics.getInstance().trackEvent("WS_ACHIEVEMENT_HELP");
                                achievements.unlockAchievement(StringLookup.get(14));
                                achievements.incrementEvent(StringLookup.get(19), 1);
                                break;
                            case 6:
                                Analytics.getInstance().trackEvent("WS2_ACHIEVEMENT_HELP");
                                achievements.unlockAchievement(StringLookup.get(508));
                                break;
                            case 10:
                                Analytics.getInstance().trackEvent("WS3_ACHIEVEMENT_HELP");
                                achievements.unlockAchievement(StringLookup.get(808));
                                break;
                            case 38:
                                Analytics.getInstance().trackEvent("WSS_ACHIEVEMENT_HELP");
                                achievements.unlockAchievement(StringLookup.get(2508));
                                break;
                        }
                    }

                    // The switch's break does not end the loop, so level 3 solves each remaining
                    // word and sends the tracking once per word.
                    w.setSolved(true);
                    w.setPositionsText(w.getPositionsText());
                    invalidate();
                    break;
                case 2:
                    if (achievements != null) {
                        switch (gameId) {
                            case 2:
                                Analytics.getInstance().trackEvent("WS_ACHIEVEMENT_HELP");
                                achievements.unlockAchievement(StringLookup.get(14));
                                break;
                            case 6:
                                Analytics.getInstance().trackEvent("WS2_ACHIEVEMENT_HELP");
                                achievements.unlockAchievement(StringLookup.get(508));
                                break;
                            case 10:
                                Analytics.getInstance().trackEvent("WS3_ACHIEVEMENT_HELP");
                                achievements.unlockAchievement(StringLookup.get(808));
                                break;
                            case 38:
                                Analytics.getInstance().trackEvent("WSS_ACHIEVEMENT_HELP");
                                achievements.unlockAchievement(StringLookup.get(2508));
                                break;
                        }
                    }

                    w.setSolved(true);
                    w.setPositionsText(w.getPositionsText());
                    checkWord(0, 0, 0, 0);
                    invalidate();

                    return;

                case 1:
                    if (achievements != null) {
                        switch (gameId) {
                            case 2:
                                Analytics.getInstance().trackEvent("WS_ACHIEVEMENT_HELP");
                                achievements.unlockAchievement(StringLookup.get(14));
                                achievements.incrementEvent(StringLookup.get(18), 1);
                                break;
                            case 6:
                                Analytics.getInstance().trackEvent("WS2_ACHIEVEMENT_HELP");
                                achievements.unlockAchievement(StringLookup.get(508));
                                break;
                            case 10:
                                Analytics.getInstance().trackEvent("WS3_ACHIEVEMENT_HELP");
                                achievements.unlockAchievement(StringLookup.get(808));
                                break;
                            case 38:
                                Analytics.getInstance().trackEvent("WSS_ACHIEVEMENT_HELP");
                                achievements.unlockAchievement(StringLookup.get(2508));
                                break;
                        }
                    }

                    if (isSpecialMode()) {
                        // select the first cell of the word
                        String[] positions = w.getPositionsText().split(";");
                        if (positions.length > 0) {
                            String[] coordinates = positions[0].split(",");
                            startCol = Integer.parseInt(coordinates[0]);
                            startRow = Integer.parseInt(coordinates[1]);
                            selectCell(startCol, startRow);
                            endCol = startCol;
                            endRow = startRow;

                            // Special mode returns after the first unsolved word, with that word's
                            // first cell as the start of the selection path.
                            checkWord(0, 0, 0, 0);
                            helpUsed = true;
                            invalidate();
                            return;
                        } else {
                            continue;
                        }
                    } else {
                        // In normal mode the break below exits only the switch. The loop goes on,
                        // so the cell that stays selected belongs to the last unsolved word in the
                        // list, and the tracking above runs once per unsolved word.
                        if (w.getDirection() <= 4) {
                            startCol = w.getCol();
                            startRow = w.getRow();
                        } else {
                            startCol = w.getEndCol();
                            startRow = w.getEndRow();
                        }
                        endCol = startCol;
                        endRow = startRow;
                    }
                    break;
            }

        }

        // Reached after level 3, after level 1 in normal mode, or for any unknown level.
        checkWord(0, 0, 0, 0);
        helpUsed = true;
        invalidate();
    }

    /**
     * Sends finish tracking for the current game id and checks the speed achievements. It does so
     * only when callbacks exist and no hint was used. Speed limits depend on difficulty and, in
     * normal mode, on the board's size class: for example, easy size class 1 allows 24000 ms, and
     * the special easy level allows 20000 ms. In every case it then records the finish time in
     * whole seconds.
     */
    public void onPuzzleFinished(long gameTimeMillis) {

        boolean isSpecial = isSpecialMode();
        int gameId = GameSettings.getInstance().getGameId();

        if (achievements != null && !isHelpUsed()) {
            switch (gameId) {
                case 2:
                    Analytics.getInstance().trackEvent("WS_ACHIEVEMENT_FINISH_PUZZLE");
                    Analytics.getInstance().trackEvent("WS_ACHIEVEMENT_COUNT_100");
                    Analytics.getInstance().trackEvent("WS_ACHIEVEMENT_COUNT_50");
                    Analytics.getInstance().trackEvent("WS_ACHIEVEMENT_COUNT_10");

                    achievements.unlockAchievement(StringLookup.get(1));
                    achievements.incrementAchievement(StringLookup.get(13), 1);
                    achievements.incrementAchievement(StringLookup.get(12), 1);
                    achievements.incrementAchievement(StringLookup.get(11), 1);
                    achievements.incrementEvent(StringLookup.get(20), 1);

                    break;

                case 6:
                    Analytics.getInstance().trackEvent("WS2_ACHIEVEMENT_FINISH_PUZZLE");
                    Analytics.getInstance().trackEvent("WS2_ACHIEVEMENT_COUNT_100");
                    Analytics.getInstance().trackEvent("WS2_ACHIEVEMENT_COUNT_50");
                    Analytics.getInstance().trackEvent("WS2_ACHIEVEMENT_COUNT_10");

                    achievements.unlockAchievement(StringLookup.get(501));
                    achievements.incrementAchievement(StringLookup.get(507), 1);
                    achievements.incrementAchievement(StringLookup.get(506), 1);
                    achievements.incrementAchievement(StringLookup.get(505), 1);

                    break;

                case 10:
                    Analytics.getInstance().trackEvent("WS3_ACHIEVEMENT_FINISH_PUZZLE");
                    Analytics.getInstance().trackEvent("WS3_ACHIEVEMENT_COUNT_100");
                    Analytics.getInstance().trackEvent("WS3_ACHIEVEMENT_COUNT_50");
                    Analytics.getInstance().trackEvent("WS3_ACHIEVEMENT_COUNT_10");

                    achievements.unlockAchievement(StringLookup.get(801));
                    achievements.incrementAchievement(StringLookup.get(807), 1);
                    achievements.incrementAchievement(StringLookup.get(806), 1);
                    achievements.incrementAchievement(StringLookup.get(805), 1);

                    break;

                case 38:
                    Analytics.getInstance().trackEvent("WSS_ACHIEVEMENT_FINISH_PUZZLE");
                    Analytics.getInstance().trackEvent("WSS_ACHIEVEMENT_COUNT_100");
                    Analytics.getInstance().trackEvent("WSS_ACHIEVEMENT_COUNT_50");
                    Analytics.getInstance().trackEvent("WSS_ACHIEVEMENT_COUNT_10");

                    achievements.unlockAchievement(StringLookup.get(2501));
                    achievements.incrementAchievement(StringLookup.get(2507), 1);
                    achievements.incrementAchievement(StringLookup.get(2506), 1);
                    achievements.incrementAchievement(StringLookup.get(2505), 1);

                    break;
            }

            // The difficulty checks go easy, then medium, then hard, and only the first that
            // matches applies.
            if (Difficulty.isEasy(gameType)) {
                if (isSpecial) {
                    if (gameTimeMillis <= 20000) {
                        Analytics.getInstance().trackEvent("WSS_ACHIEVEMENT_SMALL");
                        achievements.unlockAchievement(StringLookup.get(2502));
                    }

                } else {

                    switch (board.getSizeClass(gameId)) {
                        case 1:
                            if (gameTimeMillis <= 24000) {
                                Analytics.getInstance().trackEvent("WS_ACHIEVEMENT_EASY_SMALL");
                                achievements.unlockAchievement(StringLookup.get(2));
                            }
                            break;
                        case 2:
                            if (gameTimeMillis <= 30000) {
                                Analytics.getInstance().trackEvent("WS_ACHIEVEMENT_EASY_NORMAL");
                                achievements.unlockAchievement(StringLookup.get(3));
                            }
                            break;
                        case 3:
                            if (gameTimeMillis <= 36000) {
                                Analytics.getInstance().trackEvent("WS_ACHIEVEMENT_EASY_LARGE");
                                achievements.unlockAchievement(StringLookup.get(4));
                            }
                            break;
                    }
                }
            } else if (Difficulty.isMedium(gameType)) {

                if (isSpecial) {
                    if (gameTimeMillis <= 40000) {
                        Analytics.getInstance().trackEvent("WSS_ACHIEVEMENT_NORMAL");
                        achievements.unlockAchievement(StringLookup.get(2503));
                    }

                } else {

                    // Medium limits are 32, 40 and 48 seconds for size classes 1 to 3. Each game
                    // id has its own achievement, and game ids not listed get none.
                    switch (board.getSizeClass(gameId)) {
                        case 1:
                            if (gameTimeMillis <= 32000) {
                                switch (gameId) {
                                    case 2:
                                        Analytics.getInstance().trackEvent("WS_ACHIEVEMENT_MEDIUM_SMALL");
                                        achievements.unlockAchievement(StringLookup.get(5));
                                        break;
                                    case 6:
                                        Analytics.getInstance().trackEvent("WS2_ACHIEVEMENT_SMALL");
                                        achievements.unlockAchievement(StringLookup.get(502));
                                        break;
                                    case 10:
                                        Analytics.getInstance().trackEvent("WS3_ACHIEVEMENT_SMALL");
                                        achievements.unlockAchievement(StringLookup.get(802));
                                        break;
                                }
                            }
                            break;
                        case 2:
                            if (gameTimeMillis <= 40000) {
                                switch (gameId) {
                                    case 2:
                                        Analytics.getInstance().trackEvent("WS_ACHIEVEMENT_MEDIUM_NORMAL");
                                        achievements.unlockAchievement(StringLookup.get(6));
                                        break;
                                    case 6:
                                        Analytics.getInstance().trackEvent("WS2_ACHIEVEMENT_NORMAL");
                                        achievements.unlockAchievement(StringLookup.get(503));
                                        break;
                                    case 10:
                                        Analytics.getInstance().trackEvent("WS3_ACHIEVEMENT_NORMAL");
                                        achievements.unlockAchievement(StringLookup.get(803));
                                        break;
                                }
                            }
                            break;
                        case 3:
                            if (gameTimeMillis <= 48000) {
                                switch (gameId) {
                                    case 2:
                                        Analytics.getInstance().trackEvent("WS_ACHIEVEMENT_MEDIUM_LARGE");
                                        achievements.unlockAchievement(StringLookup.get(7));
                                        break;
                                    case 6:
                                        Analytics.getInstance().trackEvent("WS2_ACHIEVEMENT_LARGE");
                                        achievements.unlockAchievement(StringLookup.get(504));
                                        break;
                                    case 10:
                                        Analytics.getInstance().trackEvent("WS3_ACHIEVEMENT_LARGE");
                                        achievements.unlockAchievement(StringLookup.get(804));
                                        break;
                                }
                            }
                            break;
                    }

                }
            } else if (Difficulty.isHard(gameType)) {
                if (isSpecial) {
                    if (gameTimeMillis <= 70000) {
                        Analytics.getInstance().trackEvent("WSS_ACHIEVEMENT_LARGE");
                        achievements.unlockAchievement(StringLookup.get(2504));
                    }

                } else {

                    // Hard limits are 60, 90 and 120 seconds for size classes 1 to 3, with the
                    // same achievements for every normal-mode game id.
                    switch (board.getSizeClass(gameId)) {
                        case 1:
                            if (gameTimeMillis <= 60000) {
                                Analytics.getInstance().trackEvent("WS_ACHIEVEMENT_HARD_SMALL");
                                achievements.unlockAchievement(StringLookup.get(8));
                            }
                            break;
                        case 2:
                            if (gameTimeMillis <= 90000) {
                                Analytics.getInstance().trackEvent("WS_ACHIEVEMENT_HARD_NORMAL");
                                achievements.unlockAchievement(StringLookup.get(9));
                            }
                            break;
                        case 3:
                            if (gameTimeMillis <= 120000) {
                                Analytics.getInstance().trackEvent("WS_ACHIEVEMENT_HARD_LARGE");
                                achievements.unlockAchievement(StringLookup.get(10));
                            }
                            break;
                    }

                }
            }


        }

        // Integer division truncates the time: 45999 ms is recorded as 45 seconds.
        if (!isHelpUsed()) {
            Analytics.getInstance().trackTransaction("game", "finish", "without_help", gameTimeMillis / 1000);
        } else {
            Analytics.getInstance().trackTransaction("game", "finish", "with_help", gameTimeMillis / 1000);
        }

    }

}
