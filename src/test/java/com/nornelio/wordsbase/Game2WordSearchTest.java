/*
 * Plays word search with WordGamePlayer on the easy pack's first grid, reading the words still to
 * find from the toolbar's game content text. Found words must stay found after leaving and
 * reopening the grid, the saved stats track progress, and the last word found shows the button
 * that opens the next grid. Two further tests check the hard list's length-and-clue format and
 * that the device's locale picks the language played.
 */
package com.nornelio.wordsbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.nornelio.wordsbase.ui.ToolbarViews;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

/** Word search from the start: the easy pack's first grid hides HORSE, MOUSE, SHEEP, GOAT and DUCK. */
@RunWith(RobolectricTestRunner.class)
public class Game2WordSearchTest {

    private final WordGamePlayer player = new WordGamePlayer();

    private static String list() {
        return ToolbarViews.getInstance().getGameContentText().getText().toString();
    }

    @Test
    public void foundWordsLeaveTheListAreKeptAndTheLastOneLeadsToTheNextGrid() {
        GameViewWordSearch board = player.open(R.id.easy, 0, 0);
        // The grid is 8 cells wide, so every drag point is a cell index times this size.
        float cell = board.getWidth() / 8;
        assertEquals("HORSE    MOUSE    SHEEP    GOAT    DUCK", list());
        player.drag(board, cell, new int[] {0, 0}, new int[] {0, 4});       // SHEEP
        player.drag(board, cell, new int[] {1, 0}, new int[] {1, 4});       // no word
        player.drag(board, cell, new int[] {7, 4}, new int[] {7, 0});       // MOUSE, backwards
        assertEquals("HORSE    GOAT    DUCK", list());

        player.back();
        // Two of five words found: stats entry 2 reads 40, the share found in percent; it reaches
        // 100 once all five are found.
        assertEquals("40", player.stats(player.difficulty, 0, 0)[2]);
        board = player.open(R.id.easy, 0, 0);
        assertEquals("HORSE    GOAT    DUCK", list());
        player.drag(board, cell, new int[] {1, 4}, new int[] {5, 4});       // HORSE, down
        player.drag(board, cell, new int[] {3, 7}, new int[] {6, 7});       // GOAT
        // Both coordinates change by three between the ends, so the drag runs along one diagonal.
        player.drag(board, cell, new int[] {6, 0}, new int[] {3, 3});       // DUCK, up the diagonal
        player.settle();
        assertTrue(board.isFinished());
        assertTrue(ToolbarViews.getInstance().getGameButton().isShown());

        ToolbarViews.getInstance().getGameButton().performClick();         // next puzzle
        player.settle();
        assertEquals("100", player.stats(player.difficulty, 0, 0)[2]);
        assertEquals("FROG    BEAR    LION    TIGER    ZEBRA", list());
    }

    @Test
    public void theHardListGivesEachWordsLengthAndClue() {
        player.open(R.id.hard, 0, 0);
        // Hard entries begin with the word's length in brackets and end with the clue, each entry
        // on its own line.
        assertTrue(list(), list().startsWith("[3] "));
        assertTrue(list(), list().contains(": Colour of blood\n[4] "));
    }

    @Test
    public void withNoLanguageChosenTheDevicesLanguageIsPlayed() {
        Locale device = Locale.getDefault();
        try {
            // Dutch; Taiwan's Chinese is the set that its flag and name (台語) show
            for (String[] language : new String[][] {{"nl", "NL", "NEDERLANDSE"}, {"zh", "TW", "台語"}}) {
                // The default locale is set before the app starts, so the language label it shows
                // comes from that locale.
                Locale.setDefault(new Locale(language[0], language[1]));
                ActivityMain main = ShellTest.start(false);
                assertEquals(language[2], ((TextView) main.findViewById(IdRes.locale_play_text)).getText().toString());
            }
        } finally {
            // The device's locale is put back even if an assertion fails, so later tests start
            // from it.
            Locale.setDefault(device);
        }
    }
}
