/*
 * Plays the dictionary game from the main screen through a QuizPlayer: locale play, the easy card,
 * then ten rounds in which each shown word is answered with its meaning from a fixed table. It
 * then checks that the results pair every word with that meaning and that the next round deals a
 * word from the same table.
 */
package com.nornelio.wordsbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

/** The dictionary game (WordGameController) from the start: the easy card guesses the definition. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.nornelio.wordsbase.view")
public class Game5DictionaryTest {

    /**
     * Both the answers and the results check look words up here, so every word the easy level
     * deals must be a key; a missing word gives null.
     */
    private static final Map<String, String> MEANINGS = Map.of(
            "CANINE", "Relating to dogs", "FELINE", "Relating to cats", "ARID", "Very dry",
            "BRISK", "Quick and active", "CANDID", "Truthful and straightforward", "DOCILE", "Easy to teach or handle");

    @Test
    public void definitionsAreGuessedThroughTenRoundsThenTheResultsAndTheNextGame() throws Exception {
        QuizPlayer player = new QuizPlayer();
        player.tap(R.id.locale_play);
        player.tap(R.id.easy);
        player.waitForGame();

        player.playGame(p -> MEANINGS.get(p.text(R.id.guess)));
        assertEquals("Guess the definition", String.valueOf(player.main.getSupportActionBar().getTitle()));
        // the results list each round's word with its meaning
        String results = player.text(R.id.results);
        // Entries are separated by blank lines, so ten pieces means one entry per round.
        assertEquals(10, results.split("\n\n").length);
        for (String line : results.trim().split("\n\n")) {
            String[] entry = line.split(": ");
            // Each entry reads "WORD: meaning"; the text after the word's ": " must equal the
            // table's meaning for that word.
            assertEquals(line, MEANINGS.get(entry[0]), entry[1]);
        }

        assertEquals("NEXT ROUND", player.text(R.id.next_text));
        player.nextGame();
        assertTrue(MEANINGS.containsKey(player.text(R.id.guess)));
    }
}
