/*
 * Solves a MOVE picture through the help, then taps the game button on the toolbar. It waits until
 * Show is offered again, which marks a new unsolved picture. Both the dealt board and the shown
 * picture must then differ from the first solved frame.
 */
package com.nornelio.wordsbase;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.nornelio.wordsbase.ui.ToolbarViews;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Jigsaw landscapes (game 14): the card shown on a solved picture leads to the next picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Game14JigsawTest {

    @Test
    public void theCardOfASolvedPictureOpensTheNextPicture() throws Exception {
        PlayFromStart player = new PlayFromStart();
        GameViewJigsaw board = player.tap("Play").tap("MOVE").board("Japan");
        assertTrue(player.menu(R.id.help));
        player.tap(R.id.solve_board_button).tap("Yes");
        PlayFromStart.draw(board);
        Bitmap first = PlayFromStart.draw(board);

        player.tap(ToolbarViews.getInstance().getGameButton());
        // The show item is absent on a solved game, so its return signals that the next picture
        // has loaded.
        ShellTest.waitFor("the next picture's show item", () -> player.shows(R.id.show));
        Bitmap next = PlayFromStart.draw(board);
        assertFalse(first.sameAs(next));
        assertTrue(player.menu(R.id.show));
        assertFalse("another picture", first.sameAs(PlayFromStart.draw(board)));
    }
}
