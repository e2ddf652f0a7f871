/*
 * Plays the math quiz from Play and Easy through a full game, answering each addition with its
 * computed sum. A second test drives the game's ticker by hand. It shows that the clock stays
 * still while the tutorial is open, and that a late answer is still scored.
 */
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

    /**
     * The guess text is split on " + " and the two integers are added. For example, "12 + 7" gives
     * "19".
     */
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
        player.waitFor("the first round", () -> player.subtitle().startsWith("Round"));
        assertEquals("Addition", String.valueOf(player.main.getSupportActionBar().getTitle()));

        player.playGame(Game15MathTest::sum);

        player.nextGame();
    }

    @Test
    public void theClockWaitsForTheTutorialAndAnAnswerAfterTimeoutStillScores750() throws Exception {
        QuizPlayer player = new QuizPlayer();
        player.tap(R.id.locale_play);
        player.tap(R.id.easy);
        player.waitFor(R.id.option1);
        // The game fragment is found by its tag so that its updateRunnable can be called directly.
        WordGameFragment game = (WordGameFragment) player.main.getSupportFragmentManager().findFragmentByTag("fragment");

        // the game's ticker, run as its loop posts it: 300 ticks are more than a round's 250
        for (int i = 0; i < 300; i++) game.updateRunnable.run();
        // The tutorial is still open, so none of the 300 ticks counted.
        assertEquals(250, player.timeLeft());
        player.tap(R.id.tutorial_close);
        for (int i = 0; i < 300; i++) game.updateRunnable.run();
        // With the tutorial closed, the same 300 ticks run the 250 down to 0, and the clock stops
        // there.
        assertEquals(0, player.timeLeft());

        player.choose(sum(player));
        // The correct answer earns 1000, less the 250 time penalty, so 750.
        assertEquals("+1000 points\n-250 (Time)", player.text(R.id.score));
    }
}
