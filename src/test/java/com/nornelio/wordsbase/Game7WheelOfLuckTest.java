package com.nornelio.wordsbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Wheel of luck from the start: spins land at random, so each step spins until the wheel gives cash. */
@RunWith(RobolectricTestRunner.class)
public class Game7WheelOfLuckTest {

    private final WordGamePlayer player = new WordGamePlayer();
    private final GameViewWheelOfLuck board = player.open(R.id.english, 0, 0);

    private int lives() {
        return ReflectionHelpers.getField(board, "lives");
    }

    private String word() {
        return ReflectionHelpers.getField(board, "word");
    }

    private String text(int id) {
        return ((TextView) player.main.findViewById(id)).getText().toString();
    }

    /**
     * Flings the wheel until it stops on cash, which opens the keyboard for one letter; false when
     * the result card shows instead (the hearts ran out on the wheel).
     */
    private boolean spinToCash() {
        View card = player.main.findViewById(R.id.next);
        for (int spin = 0; spin < 200 && !board.isInputEnabled() && card.getVisibility() != View.VISIBLE; spin++) {
            long t = SystemClock.uptimeMillis();
            float x = board.getWidth() * .8f;
            board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
            for (int i = 1; i <= 5; i++) {
                board.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, 10 + i * 40, 0));
            }
            board.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, 210, 0));
            do {
                player.frame(board);
            } while ((float) ReflectionHelpers.getField(board, "velocity") != 0);
            player.frame(board);                            // the frame the stop asks for
        }
        return board.isInputEnabled();
    }

    @Test
    public void aWordIsSpunAndGuessedThroughThenTheGameEndsWhenTheHeartsRunOut() {
        String word = word();
        String misses = "";
        for (char c = 'A'; c <= 'Z'; c++) if (word.indexOf(c) < 0) misses += c;
        int hearts = lives();

        assertTrue(spinToCash());
        player.key(misses.charAt(0));
        assertEquals(hearts - 1, lives());
        assertFalse(board.isInputEnabled());                // spin again before the next letter

        View next = player.main.findViewById(R.id.next);
        while (next.getVisibility() != View.VISIBLE) {
            assertTrue(spinToCash());
            char letter = 0;
            for (char c : word.toCharArray()) if (Character.isLetter(c) && player.keyLabels().indexOf(c) >= 0) letter = c;
            player.key(letter);
            assertTrue(text(R.id.tip).indexOf(letter) >= 0);
            assertTrue(text(R.id.score).contains("+"));     // the cash won, counted into the total after two seconds
        }
        assertEquals("Next", text(R.id.next_text));
        assertFalse(text(R.id.tip), text(R.id.tip).contains("_"));
        int won = lives();
        player.frame(board);
        assertEquals(won, lives());                         // the word's heart is given once

        next.performClick();
        player.settle();
        player.frame(board);
        assertTrue(text(R.id.tip).contains("_"));            // a new word, hidden
        assertEquals("QWERTYUIOPASDFGHJKLZXCVBNM", player.keyLabels());

        word = word();
        misses = "";
        for (char c = 'A'; c <= 'Z'; c++) if (word.indexOf(c) < 0) misses += c;
        for (int i = 0; spinToCash(); i++) {
            player.key(misses.charAt(i));
            player.frame(board);
        }
        player.frame(board);
        assertEquals("New game", text(R.id.next_text));
        SoundPool sounds = ReflectionHelpers.getStaticField(SoundPlayer.class, "soundPool");
        assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.wheel_finish_game));
    }
}
