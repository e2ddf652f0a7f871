package com.nornelio.wordsbase;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Math (RoundController) from the start: the easy card opens the first category, addition. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.nornelio.wordsbase.view")
public class Game15MathTest {

    private static String sum(QuizPlayer player) {
        String[] terms = player.text(R.id.guess).split(" \\+ ");
        return "" + (Integer.parseInt(terms[0]) + Integer.parseInt(terms[1]));
    }

    @Test
    public void additionsArePlayedThroughTenRoundsThenTheNextGame() throws Exception {
        QuizPlayer player = new QuizPlayer();
        player.tap(R.id.locale_play);
        player.tap(R.id.easy);
        player.waitForGame();
        for (int i = 0; i < 50 && !player.subtitle().startsWith("Round"); i++) player.pause();
        assertEquals("Addition", String.valueOf(player.main.getSupportActionBar().getTitle()));

        player.playGame(Game15MathTest::sum);

        player.nextGame();
    }
}
