/*
 * Plays rock paper scissors from the menu. The game clock is advanced by running the fragment's
 * updateRunnable directly and then idling the main looper, so each step is one deterministic tick.
 * On easy, rounds are played until three wins or three losses. Each result text is checked against
 * RULES, each outcome is scored with WINS, and a match-over screen leads to a new match through
 * Next. On hard, the opponent's pick stays hidden until the time bar drops to 25, and a tie keeps
 * the round number.
 */
package com.nornelio.wordsbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Rock paper scissors (game 29) from the start: Play, a difficulty, the first pack (rock, paper, scissors),
 * the tutorial closed, then picks. The game's clock is the fragment's GameTicker, which the game's loop posts
 * every 99 ms; the test runs it one step at a time.
 */
@RunWith(RobolectricTestRunner.class)
public class Game29RpsTest {

    /**
     * Index 0 is rock, 1 paper, 2 scissors; IMAGES and the tables below use the same order.
     */
    private static final int[] SLOTS = { R.id.weapon01, R.id.weapon02, R.id.weapon03 };
    private static final int[] IMAGES = { R.drawable.puzzle01, R.drawable.puzzle02, R.drawable.puzzle03 };
    /** Pack 1's rules: rock (1) crushes scissors (3), scissors cut paper (2), paper covers rock. */
    private static final String[][] RULES = {
            { "Tie!", "Paper covers rock", "Rock crushes scissors" },
            { "Paper covers rock", "Tie!", "Scissors cut paper" },
            { "Rock crushes scissors", "Scissors cut paper", "Tie!" } };
    /**
     * WINS[mine][theirs] is 1 for a win, -1 for a loss and 0 for a tie: WINS[0][2] is 1, rock
     * against scissors.
     */
    private static final int[][] WINS = { { 0, -1, 1 }, { 1, 0, -1 }, { -1, 1, 0 } };

    /**
     * Both fields are set by start before any step runs.
     */
    private Selection s;
    private WordGameFragment game;

    @Test
    public void aMatchIsPlayedToThreeWinsByTheRulesAndNextStartsAnother() {
        start(R.id.easy);
        int won = 0, lost = 0, pick = 0;
        while (won < 3 && lost < 3) {
            // The pick cycles 1, 2, 0, so the match opens with paper.
            pick = (pick + 1) % 3;
            s.main.findViewById(SLOTS[pick]).performClick();
            tick();
            // easy: the opponent has picked on the first step, shown faintly
            assertEquals(0.05f, s.main.findViewById(R.id.opponent_weapon).getAlpha(), 0.001f);
            // Ticks until a result is shown.
            tickUntil(() -> !text(R.id.results).trim().isEmpty());

            int other = weapon(R.id.opponent_weapon);
            assertEquals(RULES[pick][other], text(R.id.results));
            won += WINS[pick][other] == 1 ? 1 : 0;
            lost += WINS[pick][other] == -1 ? 1 : 0;
            // Only decided rounds add a child to player_results; ties add none.
            assertEquals(won + lost, ((ViewGroup) s.main.findViewById(R.id.player_results)).getChildCount());
            // Waits until either the result clears for the next round or Next appears at the end
            // of the match.
            tickUntil(() -> text(R.id.results).trim().isEmpty() || s.main.findViewById(R.id.next).isShown());
        }
        assertEquals(won == 3 ? "You won!" : "You lost!", text(R.id.results));
        // Once the match is over, the weapon buttons are hidden.
        assertFalse(s.main.findViewById(R.id.weapon01).isShown());

        s.main.findViewById(R.id.next).performClick();
        s.settle();
        assertFalse(s.main.findViewById(R.id.next).isShown());
        assertTrue(s.main.findViewById(R.id.weapon03).isShown());
        // The new match starts with no round marks.
        assertEquals(0, ((ViewGroup) s.main.findViewById(R.id.player_results)).getChildCount());
    }

    @Test
    public void theHardOpponentPicksHiddenInTheLastThirdAndATieReplaysTheRound() {
        start(R.id.hard);
        s.main.findViewById(R.id.weapon01).performClick();
        ProgressBar time = s.main.findViewById(R.id.time_progress);
        // While the bar stays above 25, the opponent has not picked, and its image is fully
        // opaque.
        while (time.getProgress() > 25) {
            assertEquals("not picked yet", 1f, s.main.findViewById(R.id.opponent_weapon).getAlpha(), 0f);
            tick();
        }
        assertEquals("picked, hidden", 0f, s.main.findViewById(R.id.opponent_weapon).getAlpha(), 0f);
        tickUntil(() -> !text(R.id.results).trim().isEmpty());
        assertEquals("shown with the result", 1f, s.main.findViewById(R.id.opponent_weapon).getAlpha(), 0f);

        boolean tie = text(R.id.results).equals("Tie!");
        tickUntil(() -> text(R.id.results).trim().isEmpty());
        // After a tie the title stays on Round 1; any other result moves it to Round 2.
        assertEquals(tie ? "Round 1" : "Round 2", s.main.getSupportActionBar().getTitle().toString());
    }

    private void start(int difficulty) {
        s = new Selection();
        // tap returns the Selection, so the calls chain.
        s.tap(R.id.locale_play).tap(difficulty);
        RecyclerView packs = s.main.findViewById(R.id.list);
        // The first row of the pack list is pack 1.
        packs.getChildAt(0).performClick();
        s.settle();
        game = (WordGameFragment) s.screen();
        // the tutorial gives the pack's rules
        assertEquals("\nRock crushes scissors\nScissors cut paper\nPaper covers rock", text(R.id.tutorial_text));
        s.tap(R.id.tutorial_close);
    }

    private void tick() {
        // One run of the runnable is one game step; idle then runs whatever that step posted.
        game.updateRunnable.run();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tickUntil(java.util.function.BooleanSupplier done) {
        // At most 500 steps are run, so a game that stalls fails the assertion instead of looping
        // forever.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) tick();
        assertTrue("the game went on", done.getAsBoolean());
    }

    private String text(int id) {
        return ((TextView) s.main.findViewById(id)).getText().toString();
    }

    /** The pack-1 weapon (0 rock, 1 paper, 2 scissors) the image view shows. */
    private int weapon(int id) {
        // Robolectric records which resource a drawable was created from, and that id is matched
        // against IMAGES.
        int res = shadowOf(((ImageView) s.main.findViewById(id)).getDrawable()).getCreatedFromResId();
        for (int i = 0; i < 3; i++) if (IMAGES[i] == res) return i;
        throw new AssertionError("not a weapon of pack 1: " + res);
    }
}
