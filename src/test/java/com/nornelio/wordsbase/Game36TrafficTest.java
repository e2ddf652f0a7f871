package com.nornelio.wordsbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;

/**
 * Traffic (game 36) from the start: Play, Easy, the first level, then vehicles dragged cell by cell along their
 * axis until the red car X leaves by the exit on the right of the third row. The first level
 * (assets/levels/36.txt) takes 8 moves: E left, D down, F left, C down, then X right four times. The 6 x 6 board
 * takes 90% of the view's width and is centred in it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Game36TrafficTest {

    private static final int WHITE = 0xffffffff, RED = 0xffe57373;

    private final BoardPlayer player = new BoardPlayer();

    @Test
    public void aLevelIsUnblockedInItsObjectiveForPerfectSavedAndTheNextOneOpens() throws Exception {
        player.open("Easy", "Level 01");
        assertEquals(Arrays.asList("Objective: 8 moves"), player.texts());
        assertEquals("the red car", RED, colourAt(x(0), y(2)));
        int car = colourAt(x(3), y(5));

        drag(3, 5, 2, 5);
        drag(3, 2, 3, 3);
        drag(1, 4, 0, 4);
        drag(2, 2, 2, 3);
        assertEquals(Arrays.asList("Objective: 8 moves", "4 moves"), player.texts());
        drag(1, 2, 2, 2, 3, 2, 4, 2, 5, 2);
        assertEquals(Arrays.asList("Objective: 8 moves", "8 moves", "Perfect"), player.texts());
        assertEquals("out, and still red", RED, colourAt(x(5), y(2)));
        assertTrue("the others fade", colourAt(x(2), y(5)) != car);
        assertFalse(player.shown(R.id.help));

        player.tap(R.id.next);
        assertEquals(Arrays.asList("Objective: 8 moves"), player.texts());
        player.back();
        View row = player.row("Level 01");
        assertEquals("Perfect", ((TextView) row.findViewById(R.id.progress)).getText().toString());
        assertEquals("Moves: 8", ((TextView) row.findViewById(R.id.time)).getText().toString());
        assertEquals("not played yet", "New", ((TextView) player.row("Level 03").findViewById(R.id.progress)).getText().toString());
    }

    @Test
    public void blockedMovesAreRefusedAndALongerWayOutIsOnlyUnblocked() throws Exception {
        player.open("Easy", "Level 01");
        drag(1, 2, 2, 2);   // X into C
        drag(3, 5, 3, 4);   // E, a horizontal car, upwards
        drag(2, 3, 2, 4);   // C, a vertical car, into F
        assertEquals("no move counted", Arrays.asList("Objective: 8 moves"), player.texts());

        drag(3, 5, 2, 5, 1, 5);   // E two cells left where one would do
        drag(3, 2, 3, 3);
        drag(1, 4, 0, 4);
        drag(2, 2, 2, 3);
        drag(1, 2, 2, 2, 3, 2, 4, 2, 5, 2);
        assertEquals(Arrays.asList("Objective: 8 moves", "9 moves", "Unblocked"), player.texts());
        player.back();
        View row = player.row("Level 01");
        assertEquals("Unblocked", ((TextView) row.findViewById(R.id.progress)).getText().toString());
        assertEquals("Moves: 9", ((TextView) row.findViewById(R.id.time)).getText().toString());
    }

    @Test
    public void aFastDragMovesOnlyTheVehicleItStartedOn() throws Exception {
        player.open("Easy", "Level 01");
        drag(5, 5, 5, 2, 4, 1);   // G up, the finger past it in one move, then on to A's row
        assertEquals(Arrays.asList("Objective: 8 moves", "1 move"), player.texts());
    }

    @Test
    public void theGuidedSolutionLetsOnlyItsNextMoveThrough() throws Exception {
        player.open("Easy", "Level 01");
        int car = colourAt(x(3) - cell() / 2f, y(5));   // E, between its two cells
        player.tap(R.id.help);
        player.tap(R.id.solve_board_button);
        player.tap(R.id.button_confirm_yes);
        assertEquals("an arrow on E", WHITE, colourAt(x(3) - cell() / 2f, y(5)));

        drag(3, 2, 3, 3);   // D down: not the move shown
        drag(3, 5, 4, 5);   // E right: not the way shown
        assertEquals(Arrays.asList("Objective: 8 moves"), player.texts());
        drag(3, 5, 2, 5);
        assertEquals(Arrays.asList("Objective: 8 moves", "1 move"), player.texts());
        assertEquals(car, colourAt(x(2) - cell() / 2f, y(5)));
        assertEquals("then an arrow on D", WHITE, colourAt(x(3), y(3)));
    }

    /** One finger from cell to cell (column, row pairs). */
    private void drag(int... cells) throws InterruptedException {
        float[][] points = new float[cells.length / 2][];
        for (int i = 0; i < points.length; i++) points[i] = new float[] {x(cells[2 * i]), y(cells[2 * i + 1])};
        player.touch(points);
    }

    private int colourAt(float x, float y) {
        return player.draw().getPixel((int) x, (int) y);
    }

    private int cell() { return (int) (player.board.getWidth() * 0.9f / 6); }
    private float x(int col) { return (int) (player.board.getWidth() * 0.05f) + (col + 0.5f) * cell(); }
    private float y(int row) { return (player.board.getHeight() - 6 * cell()) / 2 + (row + 0.5f) * cell(); }
}
