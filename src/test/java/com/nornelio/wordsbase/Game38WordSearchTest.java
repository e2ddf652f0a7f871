/*
 * Drags a bent path across a six-wide snake word search, checks which words remain, then leaves
 * and reopens the grid to confirm that the found word's path comes back from the saved stats.
 */
package com.nornelio.wordsbase;

import static org.junit.Assert.assertEquals;

import com.nornelio.wordsbase.ui.ToolbarViews;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Snake word search from the start: words bend, and a found word keeps its path. */
@RunWith(RobolectricTestRunner.class)
public class Game38WordSearchTest {

    private static String list() {
        return ToolbarViews.getInstance().getGameContentText().getText().toString();
    }

    @Test
    public void aBentPathFindsTheWordAndItsPathIsSavedAndRestored() {
        WordGamePlayer player = new WordGamePlayer();
        GameViewWordSearch board = player.open(R.id.easy, 0, 0);
        float cell = board.getWidth() / 6;
        player.drag(board, cell, new int[] {0, 5}, new int[] {1, 5}, new int[] {1, 2});        // MOUSE, round the corner
        player.drag(board, cell, new int[] {1, 0}, new int[] {1, 4});                           // SMESU: no word
        assertEquals("HORSE    SHEEP", list());

        player.back();
        // Stats entry 3 holds the found word's index, 1, and its cells: the drag over {0,5},
        // {1,5}, {1,2} is saved as 5,0;5,1;4,1;3,1;2,1, each pair in the opposite order to the
        // drag's arrays.
        assertEquals("1=5,0;5,1;4,1;3,1;2,1", player.stats(player.difficulty, 0, 0)[3]);
        board = player.open(R.id.easy, 0, 0);
        assertEquals("HORSE    SHEEP", list());
        // The restored word's rows are the first numbers of the saved pairs: 5, 5, 4, 3, 2.
        assertEquals("[5, 5, 4, 3, 2]", board.getBoard().getPlacedWords().get(1).getRows().toString());
    }
}
