package com.nornelio.wordsbase.grid;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Locale;

/**
 * One level of a pack, as LevelLoader reads it, with the two values the hosts save and restore:
 * completion (0-100) and the progress text. Word search and crossword levels are built into cells
 * and placed words by setLocale; their progress and completion then follow the grid.
 */
public class Board {

    private String title = "";
    private String label = "";
    private String altLabel = "";
    private String word = "";
    private String data = "";
    private int size = 0;
    private int imageResId = 0;
    private int categoryId = 0;
    private int levelNumber = 0;
    private int target = 0;
    private int width = 0;
    private int height = 0;
    private int blockedCount = 0;
    private boolean compact = false;
    private int moveCount = 0;

    private int completion = 0;
    private String progress = "";
    private String timeText = "";

    private Cell[][] cells = null;
    private ArrayList<PlacedWord> placedWords = null;

    /**
     * Sets one field from a "key=value" pair of a level line (LevelLoader); image holds the
     * drawable id. Unknown keys are ignored.
     */
    public void set(String key, String value) {
        switch (key) {
            case "title": title = value; break;
            case "label": label = value; break;
            case "alt": altLabel = value; break;
            case "word": word = value; break;
            case "data": data = value; break;
            case "size": size = Integer.parseInt(value); break;
            case "image": imageResId = Integer.parseInt(value); break;
            case "category": categoryId = Integer.parseInt(value); break;
            case "level": levelNumber = Integer.parseInt(value); break;
            case "target": target = Integer.parseInt(value); break;
            case "width": width = Integer.parseInt(value); break;
            case "height": height = Integer.parseInt(value); break;
            case "blocked": blockedCount = Integer.parseInt(value); break;
            case "compact": compact = Boolean.parseBoolean(value); break;
            case "moves": moveCount = Integer.parseInt(value); break;
        }
    }

    public String getTitle() { return title; }

    public String getLabel() { return label; }

    /** The alternative label when asked for and present, else the label. */
    public String getLabel(int languageId, boolean alternative) {
        return alternative && !TextUtils.isEmpty(altLabel) ? altLabel : label;
    }

    /** The word or phrase to guess (hangman, wheel, anagram). */
    public String getWord() { return word; }

    /** The level's puzzle text, in the form its game parses. */
    public String getData() { return data; }

    public int getSize() { return size; }

    public int getImageResId() { return imageResId; }

    public int getCategoryId() { return categoryId; }

    public int getLevelNumber() { return levelNumber; }

    /** Marks in a row that win (tic-tac-toe). */
    public int getTarget() { return target; }

    public int getWidth() { return width; }

    public int getHeight() { return height; }

    public int getBlockedCount() { return blockedCount; }

    /** A 3x3x3 tic-tac-toe board drawn as layers. */
    public boolean isCompact() { return compact; }

    /** Letters typed into a crossword; otherwise the level's move count (traffic: its objective). */
    public int getMoveCount() {
        if (cells != null && placedWords != null && isCrossword()) {
            int moves = 0;
            for (Cell[] row : cells) {
                for (Cell cell : row) {
                    moves += cell.getEntries();
                }
            }
            return moves;
        }
        return moveCount;
    }

    /** 0-100; built grids give the share of found words or correct letters. */
    public int getCompletion() {
        if (cells == null || placedWords == null) {
            return completion;
        }
        int done = 0;
        int total = 0;
        if (isCrossword()) {
            total = cells.length * cells[0].length;
            for (Cell[] row : cells) {
                for (Cell cell : row) {
                    if (cell.isClueCell()) total--;
                }
            }
            done = total - countRemaining();
        } else {
            for (PlacedWord w : placedWords) {
                total++;
                if (w.isSolved()) done++;
            }
        }
        return total == 0 ? 0 : done * 100 / total;
    }

    public void setCompletion(int completion) { this.completion = completion; }

    /** The saved state; built grids give theirs (entered letters, found words). Never null. */
    public String getProgress() {
        if (cells != null && placedWords != null) {
            return isCrossword() ? crosswordProgress() : foundWordsProgress();
        }
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress == null ? "" : progress;
        if (cells != null && placedWords != null) {
            applyProgress();
        }
    }

    public String getTimeText() { return timeText; }

    public void setTimeText(String timeText) { this.timeText = timeText; }

    /** "COMPLETE"/"45%" style text of the completion, worded for the language and game. */
    public String getCompletionText(int languageId, int gameType) {
        return LanguageInfo.getCompletionLabel(languageId, gameType, getCompletion());
    }

    /** 1 small, 2 normal, 3 large grid; snake (38) grids are 6/8/10, the others 8/10/12. */
    public int getSizeClass(int gameId) {
        int small = gameId == 38 ? 6 : 8;
        if (getRowCount() <= small) return 1;
        if (getRowCount() <= small + 2) return 2;
        return 3;
    }

    @Override
    public String toString() {
        return title + "|" + word + "|" + data;
    }

    // ---- word grids (crosswords 1, word search 2, 6, 10, 38) ----

    /**
     * Builds the grid from data with the locale's letter folding, then reapplies the progress.
     * Word search data: rows '#'-separated, "@@", then words '#'-separated as
     * "WORD:direction:row:col:clue[:col,row;col,row...]". Crossword data: rows '#'-separated with
     * '.' for clue cells, "@@", then words '#'-separated as "clueRow,clueCol,row,col,direction,clue"
     * (direction 1 right, 2 down; the word is read from the grid).
     */
    public void setLocale(Locale locale) {
        String[] parts = data.split("@@");
        String[] rows = parts[0].split("#");
        cells = new Cell[rows.length][rows[0].length()];
        placedWords = new ArrayList<>();
        for (int r = 0; r < rows.length; r++) {
            for (int c = 0; c < rows[0].length(); c++) {
                char ch = c < rows[r].length() ? rows[r].charAt(c) : '.';
                cells[r][c] = new Cell(r, c, ch == '.', PlacedWord.normalizeWord("" + ch, locale));
            }
        }
        String[] entries = parts.length > 1 ? parts[1].split("#") : new String[0];
        for (int i = 0; i < entries.length; i++) {
            PlacedWord placed = isCrossword() ? crosswordWord(entries[i], locale, i) : searchWord(entries[i], locale, i);
            placedWords.add(placed);
        }
        applyProgress();
    }

    private PlacedWord searchWord(String entry, Locale locale, int index) {
        String[] f = entry.split(":", 6);
        PlacedWord placed = new PlacedWord(f[0], f.length > 4 ? f[4] : "", locale, Integer.parseInt(f[1]), index);
        placed.setPosition(Integer.parseInt(f[2]), Integer.parseInt(f[3]));
        if (f.length > 5) {
            placed.setPositionsText(f[5]);
        }
        return placed;
    }

    private PlacedWord crosswordWord(String entry, Locale locale, int index) {
        String[] f = entry.split(",", 6);
        int clueRow = Integer.parseInt(f[0]);
        int clueCol = Integer.parseInt(f[1]);
        int row = Integer.parseInt(f[2]);
        int col = Integer.parseInt(f[3]);
        int direction = Integer.parseInt(f[4]);
        StringBuilder text = new StringBuilder();
        for (int r = row, c = col; getCell(r, c) != null && !getCell(r, c).isClueCell(); ) {
            text.append(getCell(r, c).getText());
            if (direction == 1) c++; else r++;
        }
        PlacedWord placed = new PlacedWord(text.toString(), f[5], locale, direction, index);
        placed.setPosition(row, col);
        Cell clue = getCell(clueRow, clueCol);
        Cell start = getCell(row, col);
        clue.addClue(start);
        start.addWord(placed, clue);
        return placed;
    }

    private boolean isCrossword() {
        for (Cell[] row : cells) {
            for (Cell cell : row) {
                if (cell.isClueCell()) return true;
            }
        }
        return false;
    }

    private String crosswordProgress() {
        StringBuilder s = new StringBuilder();
        for (Cell[] row : cells) {
            for (Cell cell : row) {
                if (!cell.isClueCell()) s.append(cell.hasLetter() ? cell.getLetter() : ".");
            }
        }
        return s.toString();
    }

    /** Found words as '#'-separated indexes; a snake word adds "=" and its path. */
    private String foundWordsProgress() {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < placedWords.size(); i++) {
            PlacedWord w = placedWords.get(i);
            if (!w.isSolved()) continue;
            if (s.length() > 0) s.append('#');
            s.append(i);
            if (!TextUtils.isEmpty(w.getPositionsText())) s.append('=').append(w.getPositionsText());
        }
        return s.toString();
    }

    private void applyProgress() {
        if (TextUtils.isEmpty(progress)) {
            return;
        }
        if (isCrossword()) {
            int i = 0;
            for (Cell[] row : cells) {
                for (Cell cell : row) {
                    if (cell.isClueCell()) continue;
                    if (i < progress.length() && progress.charAt(i) != '.') cell.setLetter(progress.charAt(i));
                    i++;
                }
            }
            return;
        }
        for (String found : progress.split("#")) {
            String[] f = found.split("=", 2);
            try {
                PlacedWord w = placedWords.get(Integer.parseInt(f[0]));
                w.setSolved(true);
                if (f.length > 1) w.setPositionsText(f[1]);
            } catch (RuntimeException ignored) {
            }
        }
    }

    /** The cell, or null outside the grid. */
    public Cell getCell(int row, int col) {
        if (cells == null || row < 0 || col < 0 || row >= cells.length || col >= cells[0].length) {
            return null;
        }
        return cells[row][col];
    }

    public int getRowCount() { return cells == null ? 0 : cells.length; }

    public int getColumnCount() { return cells == null ? 0 : cells[0].length; }

    /** The placed words of a word search (null until setLocale). */
    public ArrayList<PlacedWord> getPlacedWords() { return placedWords; }

    /**
     * Crossword help and check. Reveals the letter at (row, col), the word through it in the
     * given direction, or the whole board; with markErrors, marks the wrongly filled cells. The
     * counts (countRemaining, countErrors, getCompletion) are always read from the cells, so check
     * needs no work of its own here.
     */
    public void update(int row, int col, boolean horizontal, boolean revealLetter, boolean revealWord,
                       boolean revealBoard, boolean check, boolean markErrors) {
        if (cells == null) {
            return;
        }
        Cell at = getCell(row, col);
        if (revealLetter && at != null && !at.isClueCell()) {
            at.reveal();
        }
        if (revealWord && placedWords != null) {
            for (PlacedWord w : placedWords) {
                int length = w.getWord().length();
                boolean across = w.getDirection() == 1;
                if (across != horizontal) continue;
                boolean covers = across ? row == w.getRow() && col >= w.getCol() && col < w.getCol() + length
                        : col == w.getCol() && row >= w.getRow() && row < w.getRow() + length;
                if (!covers) continue;
                for (int i = 0; i < length; i++) {
                    getCell(across ? w.getRow() : w.getRow() + i, across ? w.getCol() + i : w.getCol()).reveal();
                }
            }
        }
        for (Cell[] cellRow : cells) {
            for (Cell cell : cellRow) {
                if (cell.isClueCell()) continue;
                if (revealBoard) cell.reveal();
                if (markErrors && cell.hasLetter() && !cell.isCorrect()) cell.setChecked(true);
            }
        }
    }

    /** Letter cells not (yet) holding their solution letter; 0 when solved. */
    public int countRemaining() {
        int remaining = 0;
        if (cells == null) return 0;
        for (Cell[] row : cells) {
            for (Cell cell : row) {
                if (!cell.isClueCell() && !cell.isCorrect()) remaining++;
            }
        }
        return remaining;
    }

    /** Letter cells holding a wrong letter. */
    public int countErrors() {
        int errors = 0;
        if (cells == null) return 0;
        for (Cell[] row : cells) {
            for (Cell cell : row) {
                if (!cell.isClueCell() && cell.hasLetter() && !cell.isCorrect()) errors++;
            }
        }
        return errors;
    }
}
