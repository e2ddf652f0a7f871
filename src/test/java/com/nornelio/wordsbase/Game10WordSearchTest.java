package com.nornelio.wordsbase;

import static org.junit.Assert.assertEquals;

import com.nornelio.wordsbase.ui.ToolbarViews;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Word search 3 from the start: a drag is snapped to its straight line, in any of the eight directions. */
@RunWith(RobolectricTestRunner.class)
public class Game10WordSearchTest {

    @Test
    public void aSlantedDragSnapsToTheWordAndADiagonalIsReadBackwards() {
        WordGamePlayer player = new WordGamePlayer();
        GameViewWordSearch board = player.open(R.id.easy, 0, 0);
        float cell = board.getWidth() / 8;
        player.drag(board, cell, new int[] {2, 5}, new int[] {6, 6});       // snaps down to HORSE
        player.drag(board, cell, new int[] {7, 5}, new int[] {4, 2});       // DUCK, from its end
        assertEquals("MOUSE    SHEEP    GOAT", ToolbarViews.getInstance().getGameContentText().getText().toString());
    }
}
