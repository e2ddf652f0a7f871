package com.nornelio.wordsbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.nornelio.wordsbase.ui.ToolbarViews;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Memory (game 8) from the start, as a player plays it: Play, a difficulty, then taps on the cards.
 * The player reads the board by looking at it: the board is drawn (Robolectric draws no frames by
 * itself, and a flip moves one step per drawn frame), and the colour at a card's centre is its back,
 * its face (each pair has a colour of its own), or nothing once the pair is removed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Game8MemoryTest {

    private ActivityMain main;
    private GameViewMemory board;
    private int side;

    @Test
    public void anEasyBoardIsPlayedThroughItsResultShownAndPlayedAgain() throws Exception {
        start(R.id.easy_text, 4);
        int back = colour(0);
        for (int i = 0; i < 16; i++) assertEquals("dealt face down", back, colour(i));

        // The player turns cards two by two and remembers the faces seen, until every pair is found.
        Map<Integer, Integer> seen = new HashMap<>();
        Set<Integer> found = new HashSet<>();
        int pairsTurned = 0;
        while (found.size() < 16) {
            assertFalse("no result before the last pair", main.findViewById(R.id.next).isShown());
            int a = -1, b = -1;
            for (int i = 0; i < 16 && a < 0; i++)
                for (int j = i + 1; j < 16 && a < 0; j++)
                    if (!found.contains(i) && seen.containsKey(i) && seen.get(i).equals(seen.get(j))) { a = i; b = j; }
            if (a < 0) {
                a = firstUnseen(seen, found, -1);
                seen.put(a, tapAndLook(a));
                for (int j : seen.keySet()) if (j != a && !found.contains(j) && seen.get(j).equals(seen.get(a))) b = j;
                if (b < 0) b = firstUnseen(seen, found, a);
            } else {
                tapAndLook(a);
            }
            seen.put(b, tapAndLook(b));
            if (seen.get(a).equals(seen.get(b))) { found.add(a); found.add(b); }
            pairsTurned++;
        }

        // The last pair settles by itself after a second; then the result shows and the clock stops.
        ShellTest.waitFor("the result after the last pair", () -> main.findViewById(R.id.next).isShown(), this::frames);
        assertEquals(main.getString(StringIds.mg_play_again).toUpperCase(), ((TextView) main.findViewById(R.id.next_text)).getText().toString());
        for (int i = 0; i < 16; i++) assertEquals("every pair removed", 0, colour(i));
        Thread.sleep(300);
        idle();
        assertEquals("the clock has stopped", flips(pairsTurned), ToolbarViews.getInstance().getToolbar().getTitle().toString());
        // the vibrate setting is on by default: a found pair vibrates
        assertEquals(50, shadowOf((Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        main.findViewById(R.id.next).performClick();
        waitForBoard();
        assertFalse(main.findViewById(R.id.next).isShown());
        for (int i = 0; i < 16; i++) assertEquals("a fresh board, face down", back, colour(i));
        assertEquals(flips(0), titleAsDrawn());
    }

    @Test
    public void aMismatchTurnsBackOnTheNextTapAndEachTurnedPairCountsOneFlip() throws Exception {
        start(R.id.medium_text, 6);
        int back = colour(0);

        // turn cards two by two until two faces differ (k pairs matched before)
        int k = 0;
        while (tapAndLook(2 * k) == tapAndLook(2 * k + 1)) k++;
        // tapping an open card, or a touch that ends on another card, turns nothing
        tapAndLook(2 * k);
        touch(2 * k + 2, MotionEvent.ACTION_DOWN);
        touch(2 * k + 3, MotionEvent.ACTION_MOVE);
        touch(2 * k + 3, MotionEvent.ACTION_UP);
        frames();
        assertEquals(back, colour(2 * k + 2));
        assertEquals(flips(k), titleAsDrawn());

        int face = tapAndLook(2 * k + 2);
        assertEquals(back, colour(2 * k));
        assertEquals(back, colour(2 * k + 1));
        assertNotEquals(back, face);
        assertEquals(flips(k + 1), titleAsDrawn());
    }

    @Test
    public void backLeavesTheGameForTheDifficultyScreen() throws Exception {
        start(R.id.hard_text, 8);
        tapAndLook(0);

        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShellTest.waitFor("the difficulty screen", () -> main.findViewById(R.id.easy_text) != null);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("fragment") instanceof DifficultySelectFragment);
        assertTrue(main.findViewById(R.id.hard_text).isShown());
    }

    /** The start (README): the splash refuses, ActivityMain runs behind it; Play, then a difficulty. */
    private void start(int difficultyText, int side) throws Exception {
        main = ShellTest.start(false);
        idle();
        main.findViewById(R.id.locale_play).performClick();
        idle();
        View card = main.findViewById(difficultyText);
        while (!card.isClickable()) card = (View) card.getParent();
        card.performClick();
        idle();
        this.side = side;
        waitForBoard();
    }

    private void waitForBoard() {
        ShellTest.waitFor("the dealt board", () -> {
            board = main.findViewById(R.id.board);
            assertNotEquals("the clock starts from zero while the board loads", "99:59",
                    ToolbarViews.getInstance().getToolbar().getTitle().toString());
            return !main.findViewById(R.id.progress).isShown() && board != null && colour(0) != 0;
        });
        frames();
    }

    private int firstUnseen(Map<Integer, Integer> seen, Set<Integer> found, int other) {
        for (int i = 0; i < side * side; i++) if (i != other && !found.contains(i) && !seen.containsKey(i)) return i;
        throw new AssertionError("no card left to turn");
    }

    /** Taps card i at its centre and reads it once it has turned. */
    private int tapAndLook(int i) {
        touch(i, MotionEvent.ACTION_DOWN);
        touch(i, MotionEvent.ACTION_UP);
        frames();
        return colour(i);
    }

    private void touch(int i, int action) {
        long now = SystemClock.uptimeMillis();
        board.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x(i), y(i), 0));
        idle();
    }

    /** Card i's centre: the rows of cards fill 80% of the board's height, with even gaps between them and the edges. */
    private float x(int i) {
        Bitmap card = BitmapFactory.decodeResource(main.getResources(), R.drawable.card_front);
        float width = board.getHeight() * 0.8f / side * card.getWidth() / card.getHeight();
        return (board.getWidth() - side * width) / (side + 1) * (i % side + 1) + width * (i % side + 0.5f);
    }

    private float y(int i) { return board.getHeight() * (0.2f / (side + 1) * (i / side + 1) + 0.8f / side * (i / side + 0.5f)); }

    /** The colour the board shows at card i's centre. */
    private int colour(int i) {
        return draw().getPixel((int) x(i), (int) y(i));
    }

    private Bitmap draw() {
        Bitmap screen = Bitmap.createBitmap(board.getWidth(), board.getHeight(), Bitmap.Config.ARGB_8888);
        board.draw(new Canvas(screen));
        return screen;
    }

    private String flips(int count) {
        return main.getString(StringIds.mg_flips) + ": " + count;
    }

    /** The action bar's title as the board draws itself: the flip count (the clock's ticks write the same title). */
    private String titleAsDrawn() {
        draw();
        return ToolbarViews.getInstance().getToolbar().getTitle().toString();
    }

    /** Enough frames for a flip to finish. */
    private void frames() {
        for (int i = 0; i < 30; i++) {
            draw();
            idle();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
