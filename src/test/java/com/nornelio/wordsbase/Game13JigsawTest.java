/*
 * Opens a SWITCH picture and keeps the dealt board. It checks that Show toggles the whole picture
 * on and then off. Back then leaves the game, the same picture is opened again, and the board must
 * match the dealt frame.
 */
package com.nornelio.wordsbase;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Jigsaw flowers (game 13): the picture can be shown, and a game left is found again as it was left. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Game13JigsawTest {

    @Test
    public void aGameLeftIsFoundAgainWithItsPiecesWhereTheyWere() throws Exception {
        PlayFromStart player = new PlayFromStart();
        GameViewJigsaw board = player.tap("Play").tap("SWITCH").board("Croatia");
        Bitmap dealt = PlayFromStart.draw(board);
        assertTrue(player.menu(R.id.show));
        // The dealt board differs from the picture, so the later match proves the saved deal came
        // back rather than a solved board.
        assertFalse(dealt.sameAs(PlayFromStart.draw(board)));
        assertTrue(player.menu(R.id.show));

        player.main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        player.main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShellTest.waitFor("the game to save and leave", () -> player.main.findViewById(R.id.board) == null);
        // Back may land on the mode screen or on the picture list. Only the mode screen needs
        // SWITCH tapped again.
        ShellTest.waitFor("the mode or the picture screen", () -> player.main.findViewById(R.id.medium_text) != null || player.main.findViewById(R.id.list) != null);
        if (player.main.findViewById(R.id.medium_text) != null) player.tap("SWITCH");
        board = player.board("Croatia");
        // The copy is effectively final, so the lambda below may capture it; board itself is
        // reassigned above.
        GameViewJigsaw again = board;
        ShellTest.waitFor("the pieces as they were left", () -> dealt.sameAs(PlayFromStart.draw(again)));
        assertTrue(dealt.sameAs(PlayFromStart.draw(board)));
    }
}
