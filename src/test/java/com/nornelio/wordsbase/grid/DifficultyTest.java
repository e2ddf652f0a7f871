/*
 * Checks the difficulty codes: easy, medium and hard give 1, 2 and 3 for an argument of 3, while
 * none gives a code that changes with its argument.
 */
package com.nornelio.wordsbase.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DifficultyTest {
    @Test
    public void cardsGiveOneToFourAndTheSpecialCodeFollowsTheLanguage() {
        assertEquals(1, Difficulty.easy(3));
        assertEquals(2, Difficulty.medium(3));
        assertEquals(3, Difficulty.hard(3));
        assertEquals(36, Difficulty.none(3));
        assertEquals(6, Difficulty.none(10001));
        assertTrue(Difficulty.isSpecial(Difficulty.getDefaultDifficulty(9)));
        // adjustDifficulty replaces a none code, here with 96 for argument 9, but passes an
        // ordinary code such as 2 through unchanged.
        assertEquals(96, Difficulty.adjustDifficulty(9, Difficulty.none(0)));
        assertEquals(2, Difficulty.adjustDifficulty(9, 2));
    }
}
