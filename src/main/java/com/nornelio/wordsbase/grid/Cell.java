package com.nornelio.wordsbase.grid;

import java.util.ArrayList;

/**
 * One square of a word grid. A clue cell holds the start cells of the words it defines; a letter
 * cell holds its solution letter, the letter entered by the player and the words that start on it.
 */
public class Cell {

    private final int row;
    private final int col;
    private final boolean clueCell;
    private final String text;
    private String letter = "";
    private boolean checked = false;
    private int entries = 0;
    private final ArrayList<Cell> clues = new ArrayList<>();
    private final ArrayList<PlacedWord> words = new ArrayList<>();
    private final ArrayList<Cell> wordClues = new ArrayList<>();

    Cell(int row, int col, boolean clueCell, String text) {
        this.row = row;
        this.col = col;
        this.clueCell = clueCell;
        this.text = clueCell ? "" : text;
    }

    void addClue(Cell start) {
        clues.add(start);
    }

    void addWord(PlacedWord word, Cell clue) {
        words.add(word);
        wordClues.add(clue);
    }

    public int getRow() { return row; }

    public int getCol() { return col; }

    public boolean isClueCell() { return clueCell; }

    /** The other half of a two-cell clue block; the plain level format has none. */
    public Cell getLinkedCell() { return null; }

    /** On a clue cell: the start cells of its words. */
    public ArrayList<Cell> getClues() { return clues; }

    /** On a start cell: the words starting here whose clue is in the clue cell at (clueRow, clueCol). */
    public ArrayList<PlacedWord> getWords(int clueRow, int clueCol) {
        ArrayList<PlacedWord> result = new ArrayList<>();
        for (int i = 0; i < words.size(); i++) {
            if (wordClues.get(i).getRow() == clueRow && wordClues.get(i).getCol() == clueCol) {
                result.add(words.get(i));
            }
        }
        return result;
    }

    /** A word starts here going right (horizontal) or down. */
    public boolean hasClue(boolean horizontal) {
        return getClueCell(horizontal, row, col) != null;
    }

    /** The clue cell of the word starting here in that direction, or null. */
    public Cell getClueCell(boolean horizontal, int row, int col) {
        for (int i = 0; i < words.size(); i++) {
            if ((words.get(i).getDirection() == 1) == horizontal) {
                return wordClues.get(i);
            }
        }
        return null;
    }

    /** The solution letter (upper case, accents folded). */
    public String getText() { return text; }

    public boolean hasLetter() { return letter.length() > 0; }

    public String getLetter() { return letter; }

    /** Stores the typed character; clue cells take no letter. */
    public void setLetter(int code) {
        if (!clueCell) {
            letter = String.valueOf((char) code);
        }
    }

    public void clearLetter() { letter = ""; }

    /** Counts a typed letter (the crossword's move count). */
    public void onLetterEntered() { entries++; }

    int getEntries() { return entries; }

    public void setChecked(boolean checked) { this.checked = checked; }

    /** Marked by a check and holding a wrong letter. */
    public boolean isWrong() { return checked && hasLetter() && !isCorrect(); }

    boolean isCorrect() { return letter.equals(text); }

    void reveal() {
        letter = text;
        checked = false;
    }
}
