package com.nornelio.wordsbase;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The icons quiz (WordGameController2) from the start: its first pack asks the number each icon shows. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.nornelio.wordsbase.view")
public class Game16IconsTest {

    @Test
    public void iconsAreNamedThroughTenRoundsThenTheNextGame() throws Exception {
        QuizPlayer player = new QuizPlayer();
        player.tap(R.id.locale_play);
        player.waitFor(R.id.background);
        player.tap(R.id.background);
        player.waitForGame();

        // icon numNN shows the number NN
        player.playGame(p -> "" + Integer.parseInt(p.image().substring(3)));
        assertEquals("Numbers 1", String.valueOf(player.main.getSupportActionBar().getTitle()));

        player.nextGame();
    }
}
