/*
 * Holds one puzzle word with its clue or hint, its normalized spelling, its placement and its
 * solved state. The constructors normalize the word so accented letters compare as plain uppercase
 * letters. setPosition derives the last cell from the start cell, the direction and the word
 * length, while setPositionsText fills parallel row and column lists from text.
 */
package com.nornelio.wordsbase.grid;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Locale;

public class PlacedWord {
    private int endCol = 0;
    private int endRow = 0;
    /**
     * Stays -1 under the hint constructor until setIndex gives a value.
     */
    private int index = -1;
    private String word = "";
    private String clue = "";
    private String note = "";
    private String positionsText = "";
    private String hint = "";
    private boolean solved = false;
    private boolean reversed = false;
    /**
     * Cleared by the first consumeFirst call and never set again, so only that call returns true.
     */
    private boolean firstPending = true;
    private int direction = 0;
    private int col = 0;
    private int row = 0;
    /**
     * rows and cols are parallel: entry i of each is one cell's row and column, and
     * setPositionsText always fills or clears both together.
     */
    private ArrayList<Integer> rows = new ArrayList<>();
    private ArrayList<Integer> cols = new ArrayList<>();
    private Cell cell = null;

    /**
     * Used for words with a clue; the direction code chooses how setPosition computes the end
     * cell.
     */
    public PlacedWord(String word, String clue, Locale locale, int direction, int index) {
        this.word = normalizeWord(word, locale);
        this.clue = clue;
        this.direction = direction;
        this.index = index;
    }

    /**
     * Parses text of the form "row,col;row,col", so "2,3;2,4" gives rows [2, 2] and cols [3, 4].
     * Null or empty text returns early, keeping the previous text and lists. A piece with no comma
     * or a non-numeric part throws, which empties both lists so they never hold a partial parse,
     * though the text itself stays stored.
     */
    public void setPositionsText(String positionsText) {
        if (TextUtils.isEmpty(positionsText)) {
            return;
        }

        this.positionsText = positionsText;
        rows.clear();
        cols.clear();
        String[] posArr = this.positionsText.split(";");

        for (String aPosArr : posArr) {
            String[] pArr = aPosArr.split(",");

            try {
                int valR = Integer.parseInt(pArr[0]);
                int valC = Integer.parseInt(pArr[1]);
                rows.add(valR);
                cols.add(valC);
            } catch (Exception e) {
                rows.clear();
                cols.clear();
                break;
            }
        }
    }

    public String getHint() {
        return hint;
    }

    public int getIndex() {
        return index;
    }

    public int getDirection() {
        return direction;
    }

    public int getEndCol() {
        return endCol;
    }

    public int getEndRow() {
        return endRow;
    }

    public String getPositionsText() {
        return positionsText;
    }

    public ArrayList<Integer> getRows() {
        return rows;
    }

    public ArrayList<Integer> getCols() {
        return cols;
    }

    public int getCol() {
        return col;
    }

    public int getRow() {
        return row;
    }

    public String getClue() {
        return clue;
    }

    public String getWord() {
        return word;
    }

    public boolean isReversed() {
        return reversed;
    }

    public boolean isSolved() {
        return solved;
    }

    /**
     * Returns true on the first call only and false on every later one.
     */
    public boolean consumeFirst() {
        boolean result = false;

        if (firstPending) {
            firstPending = false;
            result = true;
        }

        return result;
    }

    public void setSolved(boolean solved) {
        this.solved = solved;
    }

    /**
     * Stores the start cell and derives the end cell. For direction 1, start column 2 and a
     * 5-letter word, endCol is 2 + 5 - 1 = 6 on the same row. Direction 4 runs up and to the
     * right, so row 5 with 3 letters ends at row 3. Codes 5 to 8 compute the same ends as 1 to 4,
     * and any other code leaves endRow and endCol unchanged.
     */
    public void setPosition(int row, int col) {
        this.row = row;
        this.col = col;

        switch (direction) {
            case 1: {
                endRow = row;
                endCol = this.col + word.length() - 1;
                break;
            }
            case 2: {
                endRow = this.row + word.length() - 1;
                endCol = col;
                break;
            }
            case 3: {
                endRow = this.row + word.length() - 1;
                endCol = this.col + word.length() - 1;
                break;
            }
            case 4: {
                endRow = this.row - word.length() + 1;
                endCol = this.col + word.length() - 1;
                break;
            }
            case 5: {
                endRow = row;
                endCol = this.col + word.length() - 1;
                break;
            }
            case 6: {
                endRow = this.row + word.length() - 1;
                endCol = col;
                break;
            }
            case 7: {
                endRow = this.row + word.length() - 1;
                endCol = this.col + word.length() - 1;
                break;
            }
            case 8: {
                endRow = this.row - word.length() + 1;
                endCol = this.col + word.length() - 1;
                break;
            }
        }
    }

    /**
     * Builds a word with a hint instead of a clue: direction stays 0, so setPosition leaves the
     * end cell as it was, and index stays -1.
     */
    public PlacedWord(String word, String hint, Locale locale) {
        this.word = normalizeWord(word, locale);
        this.hint = hint;
    }

    public void setReversed(boolean reversed) {
        this.solved = reversed;
        this.reversed = reversed;
    }

    public void setCell(Cell cell) {
        this.cell = cell;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public Cell getCell() {
        return cell;
    }

    /**
     * Lowercases first so uppercase accented letters also match the lowercase replacements, strips
     * the listed accents, then uppercases; "Ação" becomes "ACAO". A null locale uses English case
     * rules. For Spanish in Spain, ñ is kept and becomes Ñ, while every other locale turns it into
     * N.
     */
    public static String normalizeWord(String word, Locale locale) {
        if (locale == null) {
            word = word.toLowerCase(Locale.ENGLISH).replaceAll("ã", "a").replaceAll("à", "a").replaceAll("á", "a").replaceAll("â", "a").replaceAll("é", "e").replaceAll("ê", "e").replaceAll("í", "i").replaceAll("õ", "o").replaceAll("ó", "o").replaceAll("ô", "o").replaceAll("ú", "u").replaceAll("ü", "u").replaceAll("ç", "c").replaceAll("ñ", "n").toUpperCase(Locale.ENGLISH);
        } else if (locale.getLanguage().equals("es") && locale.getCountry().equals("ES")) {
            word = word.toLowerCase(locale).replaceAll("ã", "a").replaceAll("à", "a").replaceAll("á", "a").replaceAll("â", "a").replaceAll("é", "e").replaceAll("ê", "e").replaceAll("í", "i").replaceAll("õ", "o").replaceAll("ó", "o").replaceAll("ô", "o").replaceAll("ú", "u").replaceAll("ü", "u").replaceAll("ç", "c").toUpperCase(locale);
        } else {
            word = word.toLowerCase(locale).replaceAll("ã", "a").replaceAll("à", "a").replaceAll("á", "a").replaceAll("â", "a").replaceAll("é", "e").replaceAll("ê", "e").replaceAll("í", "i").replaceAll("õ", "o").replaceAll("ó", "o").replaceAll("ô", "o").replaceAll("ú", "u").replaceAll("ü", "u").replaceAll("ç", "c").replaceAll("ñ", "n").toUpperCase(locale);
        }

        return word;
    }
}
