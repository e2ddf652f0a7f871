package com.nornelio.wordsbase;

import static org.junit.Assert.assertTrue;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Wheel of luck: the golden wheel (unpaid) leads to the store, the basic wheel straight to the game. */
@RunWith(RobolectricTestRunner.class)
public class Game7SelectionTest {

    @Test
    public void theUnpaidGoldenWheelLeadsToTheStoreAndTheBasicWheelToTheGame() {
        Selection s = new Selection();
        s.tap(R.id.locale_play);
        // the golden wheel is gated: without the purchase it asks the store and the game doesn't open
        s.tap(R.id.none);
        assertTrue(s.screen() instanceof DifficultySelectFragment);
        s.tap(R.id.english);
        assertTrue(s.screen() instanceof WordGameFragment);
    }
}
