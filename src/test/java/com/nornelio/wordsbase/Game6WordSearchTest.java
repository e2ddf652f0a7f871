package com.nornelio.wordsbase;

import static org.junit.Assert.assertEquals;

import com.nornelio.wordsbase.grid.PlacedWord;
import com.nornelio.wordsbase.ui.ToolbarViews;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Word search 2 from the start: a difficulty goes on from the grid after the last one finished. */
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
}
