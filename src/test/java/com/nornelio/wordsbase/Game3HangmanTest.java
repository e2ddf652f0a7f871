/*
 * Plays hangman with WordGamePlayer on the easy first pack, taking the word from the board as each
 * test begins. One test types the whole word and then checks the next-word button, the saved stats
 * and a reset keyboard; the other makes six misses, checks that a repeated key counts once, and
 * that losing plays one of the crash sounds.
 */
package com.nornelio.wordsbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Hangman from the start, on the Animals pack (its words come shuffled). */
@RunWith(RobolectricTestRunner.class)
public class Game3HangmanTest {

    private final WordGamePlayer player = new WordGamePlayer();
    /**
     * Fields initialise in order, so the board is open before word is read from it.
     */
    private final GameViewHangman board = player.open(R.id.easy, 0, 0);
    private final String word = board.getBoard().getWord();

    private String shown() {
        // The tip spaces out its letters; removing spaces lets it be compared with the word
        // directly.
        return ((TextView) player.main.findViewById(R.id.tip)).getText().toString().replace(" ", "");
    }

    /** Letters that are not in the word. */
    private String misses() {
        StringBuilder misses = new StringBuilder();
        // Collects every letter from A to Z that the word lacks, so each one is a sure miss.
        for (char c = 'A'; c <= 'Z'; c++) if (word.indexOf(c) < 0) misses.append(c);
        return misses.toString();
    }

    @Test
    public void aWordIsGuessedAndTheNextComesWithAFreshKeyboard() {
        assertEquals(word.replaceAll(".", "_"), shown());
        player.type(word);
        assertEquals(word, shown());
        assertTrue(board.isSolved());
        assertTrue(player.main.findViewById(R.id.next).isShown());
        assertEquals("NEXT WORD", ((TextView) player.main.findViewById(R.id.next_text)).getText().toString());
        // A used letter no longer appears among the key labels.
        assertFalse(player.keyLabels().contains("" + word.charAt(0)));

        player.main.findViewById(R.id.next).performClick();
        player.settle();
        player.frame(board);
        String[] stats = player.stats(player.difficulty, 1, 0);           // the pack's number; wins and plays
        assertEquals("1", stats[0]);
        assertEquals("1", stats[2]);
        String next = board.getBoard().getWord();
        assertFalse(next.equals(word));
        assertEquals(next.replaceAll(".", "_"), shown());
        // The new word's keyboard shows every letter again, in QWERTY order.
        assertEquals("QWERTYUIOPASDFGHJKLZXCVBNM", player.keyLabels());
    }

    @Test
    public void aUsedKeyCountsOnceAndTheSixthMissCrashesTheRobot() {
        String misses = misses();
        for (int i = 0; i < 6; i++) player.key(misses.charAt(0));
        // Six presses of one missed key mark a single key with a dot: the label length minus its
        // length without dots is exactly 1.
        assertEquals(1, player.keyLabels().length() - player.keyLabels().replace(".", "").length());
        // Four more distinct misses bring the count to five, one short of losing.
        player.type(misses.substring(1, 5));
        assertFalse(board.isSolved());                    // five misses
        player.key(misses.charAt(5));
        assertTrue(board.isSolved());
        assertEquals(word, shown());                      // the word is shown once lost
        SoundPool sounds = ReflectionHelpers.getStaticField(SoundPlayer.class, "soundPool");
        boolean crashed = false;
        for (int crash : new int[] {R.raw.crash01, R.raw.crash02, R.raw.crash03, R.raw.crash04, R.raw.crash05, R.raw.crash06, R.raw.crash07}) {
            // Any of the seven crash sounds counts, as only one is played for the loss.
            crashed |= shadowOf(sounds).wasResourcePlayed(crash);
        }
        assertTrue(crashed);
    }
}
