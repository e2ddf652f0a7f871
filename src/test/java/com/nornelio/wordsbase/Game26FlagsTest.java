package com.nornelio.wordsbase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Locale;

/** The flags quiz (WordGameController2) from the start: the flags card, then a pack, asks the country of each flag. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.nornelio.wordsbase.view")
public class Game26FlagsTest {

    @Test
    public void flagsAreNamedThroughTenRoundsThenTheNextGame() throws Exception {
        QuizPlayer player = new QuizPlayer();
        player.tap(R.id.locale_play);
        player.tap(R.id.easy);
        player.waitFor(R.id.background);
        player.tap(R.id.background);
        player.waitForGame();

        // flag_xx shows the country whose code is xx
        player.playGame(p -> new Locale("", p.image().substring(5)).getDisplayCountry(Locale.ENGLISH));

        player.nextGame();
    }
}
