package com.nornelio.wordsbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;

import com.nornelio.wordsbase.ui.ToolbarViews;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashSet;
import java.util.Set;

/**
 * Jigsaw (game 11) from the start, in its three modes: Play, a mode, the first picture, then taps on the
 * pieces. The player looks at the picture through the menu's Show and compares the pieces with it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Game11JigsawTest {

    /** The default grid: four pieces across; as many square rows as fit, at the bottom of the board. */
    private static final int COLUMNS = 4;

    private PlayFromStart player;
    private GameViewJigsaw board;
    private int cell, rows, left, top;
    private Bitmap picture;

    @Test
    public void rotatedPiecesAreTurnedUprightOneQuarterATapUntilThePictureIsWhole() throws Exception {
        start("ROTATE");
        for (int i = 0; i < COLUMNS * rows; i++) {
            assertFalse("no piece starts upright", same(PlayFromStart.draw(board), i, i));
            for (int taps = 0; !same(PlayFromStart.draw(board), i, i); taps++) {
                assertTrue("a quarter turn a tap: three at most", taps < 3);
                player.touch(board, x(i, 0.5f), y(i, 0.5f));
            }
        }
        assertSolved();
    }

    @Test
    public void piecesSwappedTwoByTwoIntoTheirPlacesMakeThePicture() throws Exception {
        start("SWITCH");
        for (int i = 0; i < COLUMNS * rows; i++) {
            Bitmap now = PlayFromStart.draw(board);
            int home = i;
            while (!same(now, home, i)) home++;
            if (home == i) continue;
            player.touch(board, x(i, 0.5f), y(i, 0.5f));
            player.touch(board, x(home, 0.5f), y(home, 0.5f));
            assertTrue(same(PlayFromStart.draw(board), i, i));
        }
        assertSolved();
    }

    @Test
    public void aSlideMovesOnlyPiecesInLineWithTheGapAndTheHelpChecksAndSolves() throws Exception {
        start("MOVE");
        Bitmap before = PlayFromStart.draw(board);
        int gap = -1;
        for (int i = 0; i < COLUMNS * rows; i++) if (colour(before, i, 0.5f) == 0xFFEEEEEE) gap = i;
        assertTrue("one cell is empty", gap >= 0);

        // a piece in neither the gap's row nor its column does not move
        int off = ((gap / COLUMNS + 1) % rows) * COLUMNS + (gap % COLUMNS + 1) % COLUMNS;
        player.touch(board, x(off, 0.5f), y(off, 0.5f));
        assertTrue(before.sameAs(PlayFromStart.draw(board)));
        // a piece in the gap's column slides, with those between, and leaves the gap where it was
        int inLine = (gap + COLUMNS * 2) % (COLUMNS * rows);
        player.touch(board, x(inLine, 0.5f), y(inLine, 0.5f));
        Bitmap after = PlayFromStart.draw(board);
        assertEquals(0xFFEEEEEE, colour(after, inLine, 0.5f));
        assertNotEquals(0xFFEEEEEE, colour(after, gap, 0.5f));

        // Help, check: the misplaced pieces are marked until the next touch
        assertTrue(player.menu(R.id.help));
        player.tap(R.id.solve_check_button);
        Bitmap marked = PlayFromStart.draw(board);
        assertFalse(marked.sameAs(after));
        player.touch(board, -1, -1);
        assertTrue(after.sameAs(PlayFromStart.draw(board)));

        // Help, solve the board (after a confirmation)
        assertTrue(player.menu(R.id.help));
        player.tap(R.id.solve_board_button);
        player.tap("Yes");
        assertSolved();
    }

    private void start(String mode) throws Exception {
        player = new PlayFromStart();
        player.tap("Play").tap(mode);
        board = player.board("Albania");
        cell = board.getWidth() / COLUMNS;
        rows = board.getHeight() / cell;
        left = (board.getWidth() - cell * COLUMNS) / 2;
        top = board.getHeight() - rows * cell;

        // The picture, shown until shown again; its pieces can be told apart
        assertTrue(player.menu(R.id.show));
        picture = PlayFromStart.draw(board);
        assertTrue(player.menu(R.id.show));
        Set<Integer> pieces = new HashSet<>();
        for (int i = 0; i < COLUMNS * rows; i++) pieces.add(colour(picture, i, 0.3f));
        assertEquals(COLUMNS * rows, pieces.size());
        assertFalse(picture.sameAs(PlayFromStart.draw(board)));
    }

    /** Solved: the grid lines are gone, so the board is the picture, and the game's card shows. */
    private void assertSolved() throws InterruptedException {
        PlayFromStart.draw(board);
        assertTrue(picture.sameAs(PlayFromStart.draw(board)));
        ShellTest.waitFor("the show item to go from the solved game's menu", () -> !player.shows(R.id.show));
        assertFalse("no picture to show once solved", player.shows(R.id.show));
        assertEquals(View.VISIBLE, ToolbarViews.getInstance().getGameButton().getVisibility());
    }

    private float x(int piece, float f) { return left + (piece % COLUMNS + f) * cell; }
    private float y(int piece, float f) { return top + (piece / COLUMNS + f) * cell; }

    private int colour(Bitmap screen, int piece, float f) {
        return screen.getPixel((int) x(piece, f), (int) y(piece, f));
    }

    /** Whether piece i on the board looks like piece j of the picture (inside the grid lines). */
    private boolean same(Bitmap now, int i, int j) {
        for (float f = 0.2f; f < 1; f += 0.6f)
            for (float g = 0.2f; g < 1; g += 0.6f)
                if (now.getPixel((int) x(i, f), (int) y(i, g)) != picture.getPixel((int) x(j, f), (int) y(j, g))) return false;
        return true;
    }
}
