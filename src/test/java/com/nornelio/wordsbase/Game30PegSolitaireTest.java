package com.nornelio.wordsbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Peg solitaire (game 30) from the start: Play, Challenges, the first challenge's preview; the player taps a
 * peg, then the hole it jumps to, and looks at the board: a peg's centre shows the peg, an empty hole's a
 * small grey dot. The English board, 7 x 7, with the objective hole in the middle.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Game30PegSolitaireTest {

    private static final int HOLE = 0xFFBDBDBD;

    private PlayFromStart player;
    private GameViewPegSolitaire board;
    private int cell, left, top;

    @Test
    public void aChallengeIsPlayedWithUndoUntilItsLastPegStandsOnTheObjective() throws Exception {
        player = new PlayFromStart();
        player.tap("Play").tap("CHALLENGES");
        ShellTest.waitFor("the challenges' previews", () -> previews(player.main.findViewById(R.id.list)) > 0);
        assertEquals("each challenge previewed", 2, previews(player.main.findViewById(R.id.list)));
        board = player.board("Challenge 1");
        assertTrue(peg(3, 1) && peg(3, 2) && !peg(3, 3) && !peg(3, 0));

        // a peg moves only by jumping a neighbour: a step into the next hole is refused
        jump(3, 1, 2, 1);
        assertTrue(peg(3, 1) && !peg(2, 1));

        // jumping away from the objective ends the game with the last peg off it; undo takes the jump back
        jump(3, 2, 3, 0);
        assertTrue(peg(3, 0) && !peg(3, 1) && !peg(3, 2));
        assertTrue(player.menu(R.id.undo));
        assertTrue(peg(3, 1) && peg(3, 2) && !peg(3, 0));

        // the last peg on the objective wins: the board takes no more moves, and no undo
        jump(3, 1, 3, 3);
        assertTrue(peg(3, 3) && !peg(3, 1) && !peg(3, 2));
        ShellTest.waitFor("the undo item to go from the won game's menu", () -> !player.shows(R.id.undo));
        assertFalse(player.shows(R.id.undo));
        jump(3, 3, 3, 1);
        assertTrue(peg(3, 3));

        // back on the challenges, this one is completed
        player.main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        player.main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShellTest.waitFor("the challenges' previews, back from the game", () -> player.main.findViewById(R.id.list) != null && previews(player.main.findViewById(R.id.list)) == 2);
        assertEquals("Completed", status(player.main.findViewById(R.id.list), "Challenge 1"));
    }

    private void jump(int fromColumn, int fromRow, int toColumn, int toRow) {
        measure();
        player.touch(board, left + (fromColumn + 0.5f) * cell, top + (fromRow + 0.5f) * cell);
        player.touch(board, left + (toColumn + 0.5f) * cell, top + (toRow + 0.5f) * cell);
    }

    /** Where the holes are: square cells filling the board's width, centred, with a text line below. */
    private void measure() {
        cell = Math.min(board.getWidth(), board.getHeight()) / 8;
        left = (board.getWidth() - cell * 7) / 2;
        top = (board.getHeight() - cell * 7) / 2;
    }

    private boolean peg(int column, int row) {
        measure();
        int colour = PlayFromStart.draw(board).getPixel(left + column * cell + cell / 2, top + row * cell + cell / 2);
        return colour != HOLE && colour != 0;
    }

    /** The previews the image screen shows that draw a board with pegs. */
    private static int previews(View view) {
        if (view == null || !view.isShown()) return 0;
        if (view instanceof GameViewPegSolitaire) {
            Bitmap preview = PlayFromStart.draw(view);
            int pegs = 0;
            for (int x = 0; x < preview.getWidth(); x++) if (preview.getPixel(x, preview.getHeight() / 2) != 0) pegs++;
            return pegs > 0 ? 1 : 0;
        }
        int count = 0;
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) count += previews(((ViewGroup) view).getChildAt(i));
        return count;
    }

    /** The status line of the list's entry whose text is the title, if it shows. */
    private static String status(ViewGroup list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.text);
            TextView status = list.getChildAt(i).findViewById(R.id.status);
            if (text != null && text.getText().toString().equals(title))
                return status.isShown() ? status.getText().toString() : null;
        }
        return null;
    }
}
