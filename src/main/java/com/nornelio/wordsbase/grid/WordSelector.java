/*
 * Tracks the crossword cursor and draws the active word's highlight and the selected cell, keeping
 * all state in static fields shared by every caller. initialize must run first to build the paints
 * and the cell size that draw uses. handleKey applies a key to the selected cell and moves an
 * offset counter, stepCount. The next draw works out the active word, either by scanning from a
 * touched letter cell back to its clue or by toggling between the words of a touched clue cell. It
 * then re-applies stepCount from the anchor cell, skips filled cells when auto-advance is on, and
 * marks the word finished when the cursor leaves it.
 */
package com.nornelio.wordsbase.grid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.TextView;

import com.nornelio.wordsbase.ColorRes;

import java.util.ArrayList;

public class WordSelector {
    /**
     * autoAdvance is the user setting; advancing is the per-word switch that draw turns off when
     * the anchor cell is filled and back on when the cursor reaches an empty cell.
     */
    private static boolean autoAdvance;
    private static boolean advancing;
    private static boolean deleting;
    private static int selectedCol = -1;
    private static Cell hoveredCell;
    private static Cell wordCell;
    private static Cell activeCell;
    private static boolean horizontal;
    private static Paint highlightPaint;
    private static Paint selectionPaint;
    private static float scale = 100.0F;
    private static float cellSize = 100.0F;
    private static boolean showSelection;
    /**
     * Index into the clue cell's clue list for the active word: -1 before any choice, otherwise 0
     * or 1.
     */
    private static int wordIndex = -1;
    private static int drawRow;
    private static int drawCol;
    /**
     * Set when the cursor runs off its word. While it is set, draw returns early unless a
     * direction switch is asked for, and getSelectedCell returns null.
     */
    private static boolean wordFinished;
    private static boolean cursorMoved;
    /**
     * Chooses which scan runs first from a touched letter cell: the horizontal one when true, the
     * vertical one when false.
     */
    private static boolean reverseDirection;
    private static String statusText = "";
    private static int selectedRow = -1;
    /**
     * Offset of the cursor from the anchor cell, which is the touched letter cell or the active
     * word's first cell. It is not a per-frame step: each draw adds it to that anchor again.
     */
    private static int stepCount;
    private static String clueLabel;

    public static void initialize(Context context, float cellSizeValue) {
        selectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectionPaint.setColor(context.getResources().getColor(ColorRes.theme_game_selection));
        selectionPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        selectionPaint.setTextAlign(Paint.Align.CENTER);

        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightPaint.setColor(context.getResources().getColor(ColorRes.theme_game_selection));
        highlightPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        highlightPaint.setTextAlign(Paint.Align.CENTER);
        // Same color as the selection but at alpha 40 of 255, so the word's cells get a faint wash
        // while the selected cell is drawn solid.
        highlightPaint.setAlpha(40);

        cellSize = cellSizeValue;
        scale = cellSize;
    }

    public static void setAutoAdvance(boolean enabled) {
        autoAdvance = enabled;
        advancing = enabled;
    }

    public static boolean isHorizontal() {
        return horizontal;
    }

    public static int getSelectedRow() {
        return selectedRow;
    }

    public static void setEnabled(boolean enabled) {
    }

    public static void setScale(float value) {
        // Scales the base cell size rather than the current scale, so repeated calls don't
        // compound: cell size 100 and value 1.5 give 150.
        scale = cellSize * value;
    }

    /**
     * Returns false without changes when there is no selection, the key code is 0 or the selected
     * cell doesn't exist; otherwise it acts and returns true. deleting is reset on every call, so
     * only a delete just pressed stops draw from skipping filled cells.
     */
    public static boolean handleKey(Board board, int keyCode) {
        deleting = false;

        if (selectedRow == -1 || selectedCol == -1) {
            return false;
        }

        if (keyCode == 0) {
            return false;
        }

        activeCell = board.getCell(selectedRow, selectedCol);

        if (activeCell == null) {
            return false;
        }

        switch (keyCode) {
            // delete the letter and step back
            case -1002:
                activeCell.clearLetter();
                activeCell.setChecked(false);
                showSelection = true;
                // A lower offset makes the next draw put the cursor one cell back along the word.
                stepCount -= 1;
                deleting = true;
                return true;
            // step forward without entering a letter
            case -1003:
                showSelection = true;
                stepCount += 1;
                return true;
            // no action
            case -1001:
                return true;
            default:
                // The key code itself is stored as the letter, and the cell's checked flag is
                // cleared because its content changed.
                activeCell.setLetter(keyCode);
                activeCell.onLetterEntered();
                activeCell.setChecked(false);
                showSelection = true;
                stepCount += 1;
                return true;
        }
    }

    public static int getSelectedCol() {
        return selectedCol;
    }

    public static void setSelection(int row, int col) {
        selectedRow = row;
        selectedCol = col;
    }

    public static Cell getSelectedCell(Board board) {
        // Null once the cursor has run off the word.
        if (!wordFinished) {
            return board.getCell(selectedRow, selectedCol);
        }
        return null;
    }

    /**
     * Returns true only when a touch resolves to a clue cell. When useReverseDirection comes
     * without a touch, it flips the scan order, and it is the only way this method gets past a
     * finished word.
     */
    public static boolean draw(Canvas canvas, Board board, float offsetX, float offsetY, int touchRow, int touchCol, boolean useReverseDirection, boolean isTouching, TextView statusTextView) {
        hoveredCell = board.getCell(touchRow, touchCol);

        if (wordFinished && !useReverseDirection) {
            statusTextView.setText("");
            return false;
        }

        wordFinished = false;
        cursorMoved = false;

        if (hoveredCell != null) {
            // A clue cell with no clues of its own that links to another clue cell is swapped for
            // that cell, and the touch coordinates follow it, so tapping either selects the same
            // words.
            if (hoveredCell.isClueCell() && hoveredCell.getLinkedCell() != null && hoveredCell.getLinkedCell().isClueCell() && hoveredCell.getClues().size() == 0) {
                touchRow = hoveredCell.getLinkedCell().getRow();
                touchCol = hoveredCell.getLinkedCell().getCol();
                hoveredCell = hoveredCell.getLinkedCell();
            }

            if (!hoveredCell.isClueCell()) {
                cursorMoved = true;
                selectedRow = touchRow;
                selectedCol = touchCol;

                if (useReverseDirection && !isTouching) {
                    reverseDirection = !reverseDirection;
                }

                boolean ignored = false;

                // matchCol holds a column in the horizontal scan and a row in the vertical one;
                // after a break it is the position of the cell whose clue was found.
                int matchCol;
                if (reverseDirection) {
                    matchCol = selectedCol;

                    // Walks left until a clue cell or the board edge and stops at the first cell
                    // with a horizontal clue; ignored records the hit so the vertical scan is
                    // skipped. If neither scan finds a clue, hoveredCell stays the touched letter
                    // cell or becomes null, and the isClueCell check below then makes draw return
                    // false.
                    for (; matchCol >= 0 && !board.getCell(touchRow, matchCol).isClueCell(); matchCol--) {
                        if (board.getCell(touchRow, matchCol).hasClue(true)) {
                            hoveredCell = board.getCell(touchRow, matchCol).getClueCell(true, touchRow, matchCol);

                            if (hoveredCell != null) {
                                horizontal = true;
                                ignored = true;
                                break;
                            }
                        }
                    }

                    if (!ignored) {
                        for (matchCol = selectedRow; matchCol >= 0 && !board.getCell(matchCol, touchCol).isClueCell(); matchCol--) {
                            if (board.getCell(matchCol, touchCol).hasClue(false)) {
                                hoveredCell = board.getCell(matchCol, touchCol).getClueCell(false, matchCol, touchCol);

                                if (hoveredCell != null) {
                                    horizontal = false;
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    // Default order: the upward vertical scan first, then the leftward horizontal
                    // one.
                    matchCol = selectedRow;

                    for (; matchCol >= 0 && !board.getCell(matchCol, touchCol).isClueCell(); matchCol--) {
                        if (board.getCell(matchCol, touchCol).hasClue(false)) {
                            hoveredCell = board.getCell(matchCol, touchCol).getClueCell(false, matchCol, touchCol);

                            if (hoveredCell != null) {
                                horizontal = false;
                                ignored = true;
                                break;
                            }
                        }
                    }

                    if (!ignored) {
                        for (matchCol = selectedCol; matchCol >= 0 && !board.getCell(touchRow, matchCol).isClueCell(); matchCol--) {
                            if (board.getCell(touchRow, matchCol).hasClue(true)) {
                                hoveredCell = board.getCell(touchRow, matchCol).getClueCell(true, touchRow, matchCol);

                                if (hoveredCell != null) {
                                    horizontal = true;
                                    break;
                                }
                            }
                        }
                    }
                }

                // With one listed word the index is 0. With more, it is 1 when the first listed
                // entry sits at the scanned cell, else 0. The clue-cell step below toggles it once
                // more, so with two words a 1 chosen here ends as 0 and a 0 ends as 1.
                if (isTouching && hoveredCell != null) {
                    ArrayList<Cell> piece = hoveredCell.getClues();

                    if (piece.size() > 0) {
                        if (piece.size() == 1) {
                            wordIndex = 0;
                        } else if (piece.get(0).getRow() == matchCol && piece.get(0).getCol() == touchCol) {
                            wordIndex = 1;
                        } else if (piece.get(0).getRow() == touchRow && piece.get(0).getCol() == matchCol) {
                            wordIndex = 1;
                        } else {
                            wordIndex = 0;
                        }
                    }

                    stepCount = 0;
                    showSelection = true;
                }

                // Moves the coordinates to the clue cell, which getWords receives below.
                if (hoveredCell != null) {
                    touchRow = hoveredCell.getRow();
                    touchCol = hoveredCell.getCol();
                }
            }

            if (hoveredCell != null && hoveredCell.isClueCell()) {
                ArrayList<Cell> hoveredSelection = hoveredCell.getClues();
                boolean isPanHandled = false;

                // Each touch cycles the word: -1 goes to 0, 0 goes to 1 when there are two or more
                // words, and anything else goes back to 0.
                if (isTouching) {
                    if (wordIndex == -1) {
                        wordIndex = 0;
                    } else if (wordIndex == 0) {
                        if (hoveredSelection.size() == 1) {
                            wordIndex = 0;
                        } else {
                            wordIndex = 1;
                        }
                    } else {
                        wordIndex = 0;
                    }

                    stepCount = 0;
                    showSelection = true;
                    isPanHandled = true;
                }

                // Bounds check for a stored index of 1 when the current clue cell lists only one
                // word.
                if (wordIndex != -1 && wordIndex < hoveredSelection.size()) {
                    ArrayList<PlacedWord> pieceWords = hoveredSelection.get(wordIndex).getWords(touchRow, touchCol);

                    for (int i = 0; i < pieceWords.size(); i++) {
                        updateClueLabel(board, pieceWords.get(i), hoveredSelection.get(wordIndex).getRow(), hoveredSelection.get(wordIndex).getCol());

                        if (pieceWords.get(i).getDirection() == 1) {
                            horizontal = true;

                            // Shades one cell per letter rightward from the entry's start: start
                            // (3, 2), four letters, scale 100 and no offset give squares from x
                            // 200 to 600 at y 300 to 400. Codes other than 1 and 2 draw nothing
                            // and leave horizontal as it was.
                            for (drawCol = 0; drawCol < pieceWords.get(i).getWord().length(); ++drawCol) {
                                canvas.drawRect((hoveredSelection.get(wordIndex).getCol() + drawCol) * scale + offsetX, hoveredSelection.get(wordIndex).getRow() * scale + offsetY, (hoveredSelection.get(wordIndex).getCol() + drawCol) * scale + scale + offsetX, hoveredSelection.get(wordIndex).getRow() * scale + scale + offsetY, highlightPaint);
                            }
                        } else if (pieceWords.get(i).getDirection() == 2) {
                            horizontal = false;

                            for (drawRow = 0; drawRow < pieceWords.get(i).getWord().length(); ++drawRow) {
                                canvas.drawRect(hoveredSelection.get(wordIndex).getCol() * scale + offsetX, (hoveredSelection.get(wordIndex).getRow() + drawRow) * scale + offsetY, hoveredSelection.get(wordIndex).getCol() * scale + scale + offsetX, (hoveredSelection.get(wordIndex).getRow() + drawRow) * scale + scale + offsetY, highlightPaint);
                            }
                        }

                        // The anchor jumps to the word's first cell only when the tap was on the
                        // clue cell itself; a tapped letter cell stays the anchor.
                        if (!cursorMoved) {
                            selectedRow = hoveredSelection.get(wordIndex).getRow();
                            selectedCol = hoveredSelection.get(wordIndex).getCol();
                        }
                    }

                    if (pieceWords.size() > 0) {
                        statusText = clueLabel + ": " + pieceWords.get(0).getClue();

                        // The view is set only when the text differs, so an unchanged clue is not
                        // written again on every draw.
                        if (!statusTextView.getText().toString().equals(statusText)) {
                            statusTextView.setText(statusText);
                            statusTextView.setSelected(true);
                        }
                    }
                }

                // At the anchor, auto-advance is re-armed from the setting but held off if the
                // anchor already has a letter. Later steps then move one cell at a time, even over
                // filled cells, until an empty cell re-arms it.
                if (stepCount == 0) {
                    advancing = autoAdvance;

                    if (board.getCell(selectedRow, selectedCol) != null && board.getCell(selectedRow, selectedCol).hasLetter()) {
                        advancing = false;
                    }
                }

                if (horizontal) {
                    // Anchor column plus offset: anchor 2 and stepCount 1 give column 3. If column
                    // 3 is filled and column 4 empty, the loop moves to 4 and raises stepCount to
                    // 2 so the next draw lands on the same cell.
                    selectedCol += stepCount;
                    if (stepCount > 0 && board.getCell(selectedRow, selectedCol) != null && !board.getCell(selectedRow, selectedCol).hasLetter()) {
                        advancing = autoAdvance;
                    }
                    // deleting stops the skip so that after a delete the cursor can step back onto
                    // a filled cell instead of being pushed forward again.
                    while (autoAdvance && advancing && !deleting && stepCount > 0 && selectedCol < board.getColumnCount() && board.getCell(selectedRow, selectedCol) != null && board.getCell(selectedRow, selectedCol).hasLetter()) {
                        selectedCol += 1;
                        stepCount += 1;
                    }
                    // Leaving the board, including going below column 0 after deletes, or landing
                    // on a clue cell ends the word: the cursor is hidden, the offset reset and
                    // wordFinished set for the next call's early return.
                    if (selectedCol < 0 || selectedCol >= board.getColumnCount() || board.getCell(selectedRow, selectedCol) != null && board.getCell(selectedRow, selectedCol).isClueCell()) {
                        showSelection = false;
                        stepCount = 0;
                        wordFinished = true;
                    }
                } else {
                    // Same steps as the horizontal branch, applied along rows.
                    selectedRow += stepCount;
                    if (stepCount > 0 && board.getCell(selectedRow, selectedCol) != null && !board.getCell(selectedRow, selectedCol).hasLetter()) {
                        advancing = autoAdvance;
                    }
                    while (autoAdvance && advancing && !deleting && stepCount > 0 && selectedRow < board.getRowCount() && board.getCell(selectedRow, selectedCol) != null && board.getCell(selectedRow, selectedCol).hasLetter()) {
                        selectedRow += 1;
                        stepCount += 1;
                    }
                    if (selectedRow < 0 || selectedRow >= board.getRowCount() || board.getCell(selectedRow, selectedCol) != null && board.getCell(selectedRow, selectedCol).isClueCell()) {
                        showSelection = false;
                        stepCount = 0;
                        wordFinished = true;
                    }
                }

                // Drawn after the word highlight, so the solid cursor sits on top.
                if (showSelection) {
                    canvas.drawRect(selectedCol * scale + offsetX, selectedRow * scale + offsetY, selectedCol * scale + scale + offsetX, selectedRow * scale + scale + offsetY, selectionPaint);
                }

                return isPanHandled;
            }
        }

        return false;
    }

    /**
     * Writes the word length in brackets, then each cell's letter or a blank. Code 32 is a space:
     * a blank after the bracket or after another blank adds "_ ", while a blank after a letter
     * adds " _ ". For cells empty, A, empty this gives "[3] _ ", then "[3] _ A", then "[3] _ A _
     * ". Direction 1 reads along the row; any other code reads down the column.
     */
    private static void updateClueLabel(Board gboard, PlacedWord word, int row, int col) {
        clueLabel = "[" + word.getWord().length() + "] ";

        for (int i = 0; i < word.getWord().length(); i++) {
            if (word.getDirection() == 1) {
                wordCell = gboard.getCell(row, col + i);
            } else {
                wordCell = gboard.getCell(row + i, col);
            }

            if (wordCell.hasLetter()) {
                clueLabel += wordCell.getLetter();
            } else if (clueLabel.charAt(clueLabel.length() - 1) == 32) {
                clueLabel += "_ ";
            } else {
                clueLabel += " _ ";
            }
        }
    }

}
