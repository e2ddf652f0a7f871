/*
 * Plays the easy pack's first word-search board by dragging across its 4 x 4 cells, reading the
 * toolbar subtitle as the "found / total" count and the game content text as the found words. A
 * path that forms no word, and a word already found, leave the count as it was. Found words
 * outlast leaving the board and reopening it, and the eighth word ends the game, with 100 kept in
 * the stats.
 */
package com.nornelio.wordsbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nornelio.wordsbase.ui.ToolbarViews;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Words from the start: the easy pack's first board is CATS / ARMY / ROSE / TENT, eight words to form. */
@RunWith(RobolectricTestRunner.class)
public class Game18WordsTest {

    private final WordGamePlayer player = new WordGamePlayer();

    private String count() {
        // Concatenating with "" turns the subtitle CharSequence into a String, so assertEquals
        // compares text.
        return "" + player.main.getSupportActionBar().getSubtitle();
    }

    private static String status() {
        return ToolbarViews.getInstance().getGameContentText().getText().toString();
    }

    @Test
    public void wordsAreFoundAlongNeighboursKeptAndTheBoardIsSolved() {
        GameViewWords board = player.open(R.id.easy, 0, 0);
        // getWidth() is an int, so the width is divided as an int before widening: a width of 1002
        // gives 250.
        float cell = board.getWidth() / 4;
        assertEquals("0 / 8", count());
        // Each pair is {row, col}, as the downward ART path shows.
        player.drag(board, cell, new int[] {0, 0}, new int[] {0, 1}, new int[] {0, 2});            // CAT
        assertEquals("1 / 8", count());
        assertEquals("CAT", status());
        player.drag(board, cell, new int[] {0, 0}, new int[] {1, 1}, new int[] {2, 2});            // CRS: no word
        player.drag(board, cell, new int[] {0, 0}, new int[] {0, 1}, new int[] {0, 2});            // CAT again
        assertEquals("1 / 8", count());

        player.back();
        // In the stats row, slot 3 holds the found words and slot 2 the percentage.
        assertEquals("CAT", player.stats(player.difficulty, 0, 0)[3]);
        board = player.open(R.id.easy, 0, 0);
        // A path may turn: C and A on the top row, then R diagonally below A.
        player.drag(board, cell, new int[] {0, 0}, new int[] {0, 1}, new int[] {1, 1});            // CAR, bending
        assertEquals("2 / 8", count());
        int[][][] rest = {
            {{0, 0}, {0, 1}, {0, 2}, {0, 3}},   // CATS
            {{1, 0}, {1, 1}, {1, 2}},           // ARM
            {{1, 0}, {1, 1}, {1, 2}, {1, 3}},   // ARMY
            {{2, 0}, {2, 1}, {2, 2}, {2, 3}},   // ROSE
            {{3, 0}, {3, 1}, {3, 2}, {3, 3}},   // TENT
            {{1, 0}, {2, 0}, {3, 0}},           // ART, down
        };
        for (int[][] word : rest) player.drag(board, cell, word);
        assertEquals("8 / 8", count());
        // Pending work runs here, before the game-over check.
        player.settle();
        assertTrue(board.isGameOver());
        // Here the found words come back in alphabetical order, joined by " - ".
        assertEquals("ARM - ARMY - ART - CAR - CAT - CATS - ROSE - TENT", status());
        player.back();
        assertEquals("100", player.stats(player.difficulty, 0, 0)[2]);
    }
}
