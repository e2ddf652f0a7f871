package com.nornelio.wordsbase;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Wheel of Luck (game 7) turns its logo on the main menu. */
@RunWith(RobolectricTestRunner.class)
public class Game7LogoTest {

    @Test
    public void theLogoTurns() {
        ActivityMain main = ShellTest.start(false);
        assertNotNull(main.findViewById(IdRes.logo).getAnimation());
    }
}
