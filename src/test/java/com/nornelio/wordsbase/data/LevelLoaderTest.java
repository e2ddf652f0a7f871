/*
 * Loads level packs from LevelLoader for many game numbers and checks each Board against rules the
 * test derives from that game's data. allBoards gathers every board of one game over difficulties
 * 1, 2, 3 and 46. The tests cover pack choice per difficulty, crossword solving with saved
 * progress, word-search words read back from their grids, the Sudoku solution and the shape of
 * game 34's data, and the size, move count, image and rank of other games.
 */
package com.nornelio.wordsbase.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.nornelio.wordsbase.grid.Board;
import com.nornelio.wordsbase.grid.PlacedWord;
import com.nornelio.wordsbase.grid.WordGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LevelLoaderTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Flattens every pack's boards into one list; a difficulty with no packs for the game adds
     * nothing, so the loops below may run zero times.
     */
    private ArrayList<Board> allBoards(int game) {
        ArrayList<Board> boards = new ArrayList<>();
        // Difficulty 46 is included because it reaches the shared "*" packs, as the first test
        // shows for game 17.
        for (int difficulty : new int[] {1, 2, 3, 46}) {
            for (WordGroup pack : LevelLoader.load(context, game, difficulty)) {
                boards.addAll(pack.getItems());
            }
        }
        return boards;
    }

    @Test
    public void packsFollowTheDifficultyWithSharedPacksAsFallback() {
        ArrayList<WordGroup> easy = LevelLoader.load(context, 17, 1);
        assertEquals(1, easy.size());
        // Game 17 at difficulty 1 has one pack of three levels, and that pack is disabled.
        assertEquals(3, easy.get(0).getItemCount());
        assertFalse(easy.get(0).isEnabled());
        // The first levels of difficulties 1 and 2 hold different data, so each difficulty reads
        // its own packs.
        assertNotEquals(easy.get(0).getItems().get(0).getData(), LevelLoader.load(context, 17, 2).get(0).getItems().get(0).getData());
        // a difficulty without packs of its own gets the "*" packs
        assertEquals(1, LevelLoader.load(context, 17, 46).size());
        // The four-argument load returns one pack by its index; index 5 is past game 3's packs at
        // difficulty 2 and gives null.
        assertEquals("Fruit", LevelLoader.load(context, 3, 2, 1).getLabel(0));
        assertNull(LevelLoader.load(context, 3, 2, 5));
        // Game 8 has no packs at difficulty 1, and the result is an empty list, not null.
        assertTrue(LevelLoader.load(context, 8, 1).isEmpty());
    }

    @Test
    public void crosswordsAreSolvedByTheirLettersAndKeepProgress() {
        for (Board board : allBoards(1)) {
            board.setLocale(Locale.ENGLISH);
            int letters = board.countRemaining();
            assertTrue(letters > 0);
            // With these flags, update leaves no letters remaining on any crossword, so completion
            // reaches 100.
            board.update(0, 0, false, false, false, true, true, false);
            assertEquals(0, board.countRemaining());
            assertEquals(100, board.getCompletion());
        }
        Board board = LevelLoader.load(context, 1, 1, 0).getItems().get(0);
        board.setLocale(Locale.ENGLISH);
        // One letter B and one letter X are placed; with the second set of update flags only X's
        // cell is marked wrong, which gives one error.
        board.getCell(1, 1).setLetter('B');
        board.getCell(1, 2).setLetter('X');
        board.update(0, 0, false, false, false, false, true, true);
        assertEquals(1, board.countErrors());
        assertTrue(board.getCell(1, 2).isWrong());
        String progress = board.getProgress();

        // A freshly loaded copy of the same level gets the saved progress string and must show the
        // same letter and the same remaining count.
        Board reloaded = LevelLoader.load(context, 1, 1, 0).getItems().get(0);
        reloaded.setLocale(Locale.ENGLISH);
        reloaded.setProgress(progress);
        assertEquals("B", reloaded.getCell(1, 1).getLetter());
        assertEquals(board.countRemaining(), reloaded.countRemaining());
    }

    @Test
    public void wordSearchWordsLieOnTheirGridAndFoundWordsAreKept() {
        for (int game : new int[] {2, 6, 10, 38}) {
            for (Board board : allBoards(game)) {
                board.setLocale(Locale.ENGLISH);
                for (PlacedWord w : board.getPlacedWords()) {
                    StringBuilder text = new StringBuilder();
                    // Game 38 words follow bent paths, so their cells are read from the column and
                    // row lists step by step instead of along a straight line.
                    if (game == 38) {
                        for (int i = 0; i < w.getRows().size(); i++) {
                            // snake paths are "col,row" pairs
                            text.append(board.getCell(w.getCols().get(i), w.getRows().get(i)).getText());
                        }
                    } else {
                        // For straight words the row step follows the end row's direction, while
                        // the column step is only 0 or +1, so a word can run across, down, up or
                        // diagonally to the right.
                        int dr = w.getEndRow() == w.getRow() ? 0 : w.getEndRow() > w.getRow() ? 1 : -1;
                        int dc = w.getEndCol() == w.getCol() ? 0 : 1;
                        for (int i = 0; i < w.getWord().length(); i++) {
                            text.append(board.getCell(w.getRow() + dr * i, w.getCol() + dc * i).getText());
                        }
                    }
                    String read = text.toString();
                    // The reversed read is also accepted, so a word may be stored in either
                    // direction along its cells.
                    assertTrue(game + ": " + w.getWord(), read.equals(w.getWord()) || new StringBuilder(read).reverse().toString().equals(w.getWord()));
                }
            }
        }
        Board board = LevelLoader.load(context, 2, 1, 0).getItems().get(0);
        board.setLocale(Locale.ENGLISH);
        board.getPlacedWords().get(1).setSolved(true);
        Board reloaded = LevelLoader.load(context, 2, 1, 0).getItems().get(0);
        reloaded.setLocale(Locale.ENGLISH);
        reloaded.setProgress(board.getProgress());
        assertTrue(reloaded.getPlacedWords().get(1).isSolved());
        // One solved word out of n gives 100 / n by integer division, for example 25 for 4 words,
        // or 33 for 3.
        assertEquals(100 / reloaded.getPlacedWords().size(), reloaded.getCompletion());
    }

    @Test
    public void sudokuSolutionsAreValidAndKakuroLinesComplete() {
        for (Board board : allBoards(17)) {
            // The data splits on "##" into three parts, and the second is read as an 81-character
            // solution in row-major order.
            String[] parts = board.getData().split("##");
            assertEquals(3, parts.length);
            String solution = parts[1];
            for (int i = 0; i < 9; i++) {
                HashSet<Character> row = new HashSet<>(), col = new HashSet<>(), box = new HashSet<>();
                for (int j = 0; j < 9; j++) {
                    row.add(solution.charAt(i * 9 + j));
                    col.add(solution.charAt(j * 9 + i));
                    // Box i covers rows i/3*3 to +2 and columns i%3*3 to +2, with j walking it row
                    // by row; for example, i=4 and j=5 give (3+1)*9+3+2 = 41, which is row 4,
                    // column 5.
                    box.add(solution.charAt((i / 3 * 3 + j / 3) * 9 + i % 3 * 3 + j % 3));
                }
                // Each set holds at most 9 characters, so the sum minus 18 equals 9 only when all
                // three sets hold 9 distinct characters.
                assertEquals(9, row.size() + col.size() + box.size() - 18);
            }
        }
        for (Board board : allBoards(34)) {
            // Game 34 data splits on "@": the second part has nine "#" entries, and the third
            // part's first "#" entry has nine ":" fields.
            String[] parts = board.getData().split("@");
            assertEquals(9, parts[1].split("#").length);
            assertEquals(9, parts[2].split("#")[0].split(":").length);
        }
    }

    @Test
    public void boardPuzzlesHoldTheirSizeAndMoves() {
        for (Board board : allBoards(27)) {
            // Two characters per cell: a board of size 5 holds 2*5*5 = 50 characters of data.
            assertEquals(2 * board.getSize() * board.getSize(), board.getData().length());
        }
        for (Board board : allBoards(36)) {
            // The third "#" field holds the moves, separated by commas, and their number must
            // equal getMoveCount.
            assertEquals(board.getMoveCount(), board.getData().split("#")[2].split(",").length);
        }
        for (int game : new int[] {11, 16, 26}) {
            for (Board board : allBoards(game)) {
                // Every board of games 11, 16 and 26 must carry a nonzero image resource.
                assertNotEquals(0, board.getImageResId());
            }
        }
        // The first pack of game 25 at difficulty 1 must have a nonzero rank.
        assertNotEquals(0, LevelLoader.load(context, 25, 1).get(0).getRank());
    }
}
