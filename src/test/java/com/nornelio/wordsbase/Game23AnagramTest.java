/*
 * Plays the easy pack's first anagram by tapping shuffled letter tiles, then an Enter tile. Tile
 * positions are computed from the view's private layout fields, read with reflection. A word not
 * on the list, or one already found, adds nothing. Progress outlasts leaving and reopening, and
 * the tenth word completes the puzzle with 100 stored.
 */
package com.nornelio.wordsbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

/** Anagram from the start: the easy pack's first word is STONE, with ten words in its letters. */
@RunWith(RobolectricTestRunner.class)
public class Game23AnagramTest {

    private final WordGamePlayer player = new WordGamePlayer();
    private GameViewAnagram board;

    /** Taps the tiles of the letters (they come shuffled), then Enter. */
    private void enter(String word) {
        int tile = ReflectionHelpers.getField(board, "tileSize");
        int top = ReflectionHelpers.getField(board, "gridTop");
        int left = ReflectionHelpers.getField(board, "gridLeft");
        // The letter row spans six tiles shared among the word's letters: with 100-pixel tiles,
        // STONE's five letters are 120 pixels each.
        float width = tile * 6f / board.getBoard().getWord().length();
        for (char c : word.toCharArray()) {
            // The list is read again for each letter, so any reordering after a tap is picked up;
            // indexOf finds the first matching tile.
            ArrayList<String> tiles = ReflectionHelpers.getField(board, "shuffledLetters");
            player.tap(board, left + (tiles.indexOf("" + c) + .5f) * width, top + 1.5f * tile);
        }
        // Enter is taken to sit at tile column 4.5 on the third row, below the letters.
        player.tap(board, left + 4.5f * tile, top + 2.5f * tile);
    }

    @Test
    public void wordsOfTheLettersAreFoundKeptAndTheLastSolvesThePuzzle() {
        board = player.open(R.id.easy, 0, 0);
        enter("ONE");
        enter("SNOT");                                   // not in the list
        enter("ONE");                                    // counted once
        assertEquals("ONE", board.getBoard().getProgress());
        // One word of ten gives a completion of 10.
        assertEquals(10, board.getBoard().getCompletion());

        player.back();
        assertEquals("ONE", player.stats(player.difficulty, 0, 0)[3]);
        board = player.open(R.id.easy, 0, 0);
        // Eight more words make nine of ten, so the puzzle is still in play until NOT.
        for (String word : "STONE#NOTES#ONSET#TONES#TON#SET#NET#TEN".split("#")) enter(word);
        assertTrue(board.isPlaying());
        enter("NOT");
        assertTrue(board.isComplete());
        player.back();
        assertEquals("100", player.stats(player.difficulty, 0, 0)[2]);
    }
}
