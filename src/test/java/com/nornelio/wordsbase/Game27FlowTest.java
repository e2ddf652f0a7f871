package com.nornelio.wordsbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/**
 * Color Pipes (game 27) from the start: Play, Easy, the first pack, its first level, then pipes drawn with a
 * finger from dot to dot. The first level (assets/levels/27.txt) is a 5 x 5 board of four colours; the board lies
 * at the bottom of its view, one cell a fifth of its width, and draws its filled share as "NN%" above it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Game27FlowTest {

    private static final int[][] PIPE_A = {{0, 0}, {1, 0}, {2, 0}, {3, 0}, {4, 0}, {4, 1}, {3, 1}};
    private static final int[][] PIPE_B = {{2, 1}, {1, 1}, {0, 1}, {0, 2}, {1, 2}, {2, 2}, {3, 2}, {4, 2}};
    private static final int[][] PIPE_C = {{4, 3}, {3, 3}, {2, 3}, {1, 3}, {0, 3}, {0, 4}, {1, 4}};
    private static final int[][] PIPE_D = {{2, 4}, {3, 4}, {4, 4}};
    private static final int TEAL = 0xff4db6ac, BLUE = 0xff64b5f6, EMPTY = 0xffffffff;

    private final BoardPlayer player = new BoardPlayer();

    @Test
    public void aLevelIsPlayedThroughKeptWhenLeftAndTheNextOneOpens() throws Exception {
        player.open("Easy", "Pack 01", "Level 01");
        assertEquals("0%", percent());
        drag(PIPE_A);
        drag(PIPE_B);
        assertEquals("60%", percent());

        // Back to the level list: the level is saved part-played, and reopens as it was left
        player.back();
        ProgressBar bar = player.row("Level 01").findViewById(R.id.progress_bar);
        assertTrue(bar.isShown());
        assertEquals(60, bar.getProgress());
        player.open("Level 01");
        assertEquals("60%", percent());
        assertEquals(TEAL, colour(4, 1));
        assertEquals(BLUE, colour(0, 2));

        drag(PIPE_C);
        assertEquals("88%", percent());
        assertTrue("not solved before every cell is right", player.shown(R.id.help));
        drag(PIPE_D);
        assertEquals("100%", percent());
        assertFalse("solved: no more help", player.shown(R.id.help));

        List<String> first = player.texts();
        player.tap(R.id.next);
        assertEquals("0%", percent());
        assertNotEquals("the next level's dots", first.subList(0, 12), player.texts().subList(0, 12));
        assertTrue(player.shown(R.id.help));
        player.back();
        assertEquals(100, ((ProgressBar) player.row("Level 01").findViewById(R.id.progress_bar)).getProgress());
    }

    @Test
    public void aPipeIsShortenedByGoingBackCutByAnotherAndStoppedByAnotherColoursDot() throws Exception {
        player.open("Easy", "Pack 01", "Level 01");

        drag(new int[][] {{0, 0}, {1, 0}, {2, 0}, {3, 0}, {4, 0}, {3, 0}});
        assertEquals(TEAL, colour(3, 0));
        assertEquals("going back shortens the pipe", EMPTY, colour(4, 0));

        drag(new int[][] {{2, 1}, {2, 0}});
        assertEquals("crossed: the cell is the new pipe's", BLUE, colour(2, 0));
        assertEquals("and the old pipe is cut there", EMPTY, colour(3, 0));
        assertEquals(TEAL, colour(1, 0));

        // from the pipe's end on, into the other colour's dot at (3, 1): the drag stops there
        drag(new int[][] {{2, 0}, {3, 0}, {3, 1}, {3, 2}});
        assertEquals(BLUE, colour(3, 0));
        assertEquals(EMPTY, colour(3, 2));
        assertEquals("5 of 25 cells filled", "20%", percent());
    }

    private void drag(int[][] cells) throws InterruptedException {
        float[][] points = new float[cells.length][];
        for (int i = 0; i < cells.length; i++) points[i] = new float[] {x(cells[i][0]), y(cells[i][1])};
        player.touch(points);
    }

    private float x(int col) { return (col + 0.5f) * player.board.getWidth() / 5; }
    private float y(int row) { return player.board.getHeight() - (5 - row - 0.5f) * player.board.getWidth() / 5; }

    /** The colour at a cell's centre: a pipe's colour where one passes, white where none does. */
    private int colour(int col, int row) {
        return player.draw().getPixel((int) x(col), (int) y(row));
    }

    /** The filled share the board shows above itself, its last drawn text. */
    private String percent() {
        List<String> texts = player.texts();
        return texts.get(texts.size() - 1);
    }
}
