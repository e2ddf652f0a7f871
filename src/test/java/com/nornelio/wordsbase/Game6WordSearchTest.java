package com.nornelio.wordsbase;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.nornelio.wordsbase.grid.PlacedWord;
import com.nornelio.wordsbase.ui.ToolbarViews;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Word search 2 from the start: a difficulty opens its own game, which resumes where it was left and goes on from
 * the grid after the last one finished.
 */
@RunWith(RobolectricTestRunner.class)
public class Game6WordSearchTest {

    @Test
    public void aFinishedGridIsFollowedByTheNextOneWhenTheDifficultyIsOpenedAgain() {
        WordGamePlayer player = new WordGamePlayer();
        GameViewWordSearch board = player.open(R.id.easy, 0, 0);
        float cell = board.getWidth() / board.getBoard().getColumnCount();
        for (PlacedWord word : board.getBoard().getPlacedWords()) {
            player.drag(board, cell, new int[] {word.getRow(), word.getCol()}, new int[] {word.getEndRow(), word.getEndCol()});
        }
        player.settle();
        ToolbarViews.getInstance().getGameButton().performClick();
        player.settle();
        player.back();

        player.open(R.id.easy, 0, 0);
        assertEquals(1, player.game().itemIndex);
        assertEquals("FROG    BEAR    LION    TIGER    ZEBRA",
                ToolbarViews.getInstance().getGameContentText().getText().toString());
    }

    @Test
    public void hardOpensItsOwnGameWhereAWordFoundCountsForHardAndStaysFound() {
        WordGamePlayer player = new WordGamePlayer();
        GameViewWordSearch board = player.open(R.id.hard, 0, 0);
        assertEquals(12, board.getBoard().getColumnCount());
        assertEquals("RED    BLUE    GREEN    PINK    GOLD", ToolbarViews.getInstance().getGameContentText().getText().toString());
        float cell = board.getWidth() / 12f;
        PlacedWord word = board.getBoard().getPlacedWords().get(0);
        player.drag(board, cell, new int[] {word.getRow(), word.getCol()}, new int[] {word.getEndRow(), word.getEndCol()});
        // one back: the game was opened from the difficulty screen
        player.back();
        // one word of five in the first of the pack's three grids
        assertEquals("6.67%", ((TextView) player.main.findViewById(R.id.hard_info)).getText().toString());
        assertEquals("WORDS FOUND", ((TextView) player.main.findViewById(R.id.medium_info)).getText().toString());

        player.open(R.id.hard, 0, 0);
        assertEquals("BLUE    GREEN    PINK    GOLD", ToolbarViews.getInstance().getGameContentText().getText().toString());
    }
}
