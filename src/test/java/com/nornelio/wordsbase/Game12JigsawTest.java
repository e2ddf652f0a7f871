/*
 * Solves a ROTATE picture through the help's solve and keeps the solved frame. It then resets
 * through the menu and checks that the pieces are dealt out of place. Showing the picture must
 * then match the solved frame again.
 */
package com.nornelio.wordsbase;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Jigsaw cities (game 12): a picture solved by the help is dealt again by the menu's Reset. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Game12JigsawTest {

    @Test
    public void aSolvedPictureIsDealtAgainByReset() throws Exception {
        PlayFromStart player = new PlayFromStart();
        GameViewJigsaw board = player.tap("Play").tap("ROTATE").board("Denmark");
        assertTrue(player.menu(R.id.help));
        player.tap(R.id.solve_board_button).tap("Yes");
        // A throwaway frame is drawn first; the second frame is the one kept.
        PlayFromStart.draw(board);
        Bitmap solved = PlayFromStart.draw(board);
        assertFalse("no picture to show once solved", player.menu(R.id.show));

        assertTrue(player.menu(R.id.reset));
        player.tap("Yes");
        // After Reset the board no longer matches the solved frame, so the pieces moved.
        assertFalse(solved.sameAs(PlayFromStart.draw(board)));
        assertTrue(player.menu(R.id.show));
        // The shown picture equals the earlier solved board, so Reset keeps the same picture.
        assertTrue("the same picture", solved.sameAs(PlayFromStart.draw(board)));
    }
}
