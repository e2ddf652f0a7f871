package com.nornelio.wordsbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.time.Duration;
import java.util.HashSet;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Plays the quiz games (dictionary, math, icons, flags) from the start (Selection's): taps the screens, answers
 * each round with the test's own answer and waits as a player does. The tests run with ScoreView on the looper's
 * clock (instrumentedPackages), so a score folds into the total after 2 s of waiting.
 */
final class QuizPlayer extends Selection {

    static final int[] CHOICES = { R.id.option1, R.id.option2, R.id.option3, R.id.option4 };

    /** Waits until a screen with the view shows (loading runs in the background), then closes the tutorial. */
    void waitForGame() {
        waitFor("the game's question, loaded", () -> shown(R.id.option1) && !shown(R.id.progress));
        if (shown(R.id.tutorial)) tap(R.id.tutorial_close);
    }

    void waitFor(int id) {
        waitFor("the view " + main.getResources().getResourceEntryName(id), () -> shown(id));
    }

    /** Waits until the condition holds, the looper's clock going on with real time (ShellTest.waitFor). */
    void waitFor(String what, Supplier<Boolean> condition) {
        ShellTest.waitFor(what, condition, QuizPlayer::tick);
    }

    /** Lets 20 ms pass on the looper's clock: the game's ticker posts from its own thread every 99 ms, ScoreView polls every 300 ms. */
    static void tick() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    boolean shown(int id) {
        View view = main.findViewById(id);
        return view != null && view.isShown();
    }

    String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** The name of the drawable the question image shows. */
    String image() {
        ImageView view = main.findViewById(R.id.guess);
        return main.getResources().getResourceEntryName(shadowOf(view.getDrawable()).getCreatedFromResId());
    }

    long total() {
        return Long.parseLong(text(R.id.total));
    }

    int timeLeft() {
        return ((ProgressBar) main.findViewById(R.id.time_progress)).getProgress();
    }

    String subtitle() {
        return String.valueOf(main.getSupportActionBar().getSubtitle());
    }

    /** The choice showing the text. */
    Button choice(String text) {
        for (int id : CHOICES) {
            Button button = main.findViewById(id);
            if (button.getText().toString().equals(text)) return button;
        }
        throw new AssertionError("no choice shows " + text);
    }

    void choose(String text) {
        choice(text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Plays the ten rounds of one game: the first round with one wrong pick, the second with three, the others
     * right at once. Checks each round's four different choices, that a wrong pick disables its button and
     * scores nothing, that the right one scores (4 - wrong picks) * 250 less the ticks used, and that the round
     * moves on once per answer.
     */
    void playGame(Function<QuizPlayer, String> answer) {
        long expected = 0;
        for (int round = 1; round <= 10; round++) {
            // the clock ticks for this question
            String caption = "Round " + round + " of 10";
            waitFor(caption + ", its clock going", () -> subtitle().equals(caption) && timeLeft() < 250);
            assertEquals(caption, subtitle());
            String right = answer.apply(this);
            HashSet<String> labels = new HashSet<>();
            for (int id : CHOICES) labels.add(((Button) main.findViewById(id)).getText().toString());
            assertEquals(4, labels.size());
            Button rightButton = choice(right);

            int timeLeft = timeLeft();
            assertTrue(timeLeft < 250);
            int wrong = round == 1 ? 1 : round == 2 ? 3 : 0;
            int picked = 0;
            for (int id : CHOICES) {
                Button button = main.findViewById(id);
                if (button != rightButton && picked++ < wrong) {
                    button.performClick();
                    assertFalse(button.isEnabled());
                }
            }
            assertEquals(expected, total());
            choose(right);
            int award = (4 - wrong) * 250;
            assertTrue(text(R.id.score), text(R.id.score).startsWith("+" + award + " points"));
            expected += award + timeLeft - 250;

            // the score folds into the total after 2 s, and the round moves on once
            for (int i = 0; i < 50; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            assertEquals(expected, total());
        }
        assertTrue(shown(R.id.next));
        assertFalse(shown(R.id.option1));
        assertEquals(expected + " points", subtitle());
    }

    /** Taps the next card (it shows its label): the next game starts from round 1 with no score. */
    void nextGame() {
        assertFalse(text(R.id.next_text).isEmpty());
        tap(R.id.next);
        waitFor("the next game's first round", () -> shown(R.id.option1) && subtitle().startsWith("Round"));
        assertFalse(shown(R.id.next));
        assertEquals(0, total());
        assertEquals("Round 1 of 10", subtitle());
    }
}
