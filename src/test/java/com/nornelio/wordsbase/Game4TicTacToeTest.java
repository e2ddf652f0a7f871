package com.nornelio.wordsbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.nornelio.wordsbase.ui.ToolbarViews;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Random;

/**
 * Tic-tac-toe (game 4) from the start: Classic, a difficulty, then taps on the 3x3 board against the computer;
 * Special, Two players and a board of the level list for two players on one device.
 * The player reads the board as drawn (the computer answers while the board draws its frames): a cross is
 * blue at the cell's centre, a nought red at the top of its ring.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Game4TicTacToeTest {

    private ActivityMain main;
    private GameViewTicTacToe board;

    @Test
    public void anEasyRoundIsPlayedThroughAndTheComputerOpensTheNext() throws Exception {
        start(R.id.easy);
        assertEquals(".........", look());
        assertEquals("YOUR TURN", ToolbarViews.getInstance().getGameContentText().getText().toString());
        assertEquals("You: 0 - Draws: 0 - Computer: 0", subtitle());

        // the player takes the first free cell; each cross is answered by one nought until the round ends
        while (!ToolbarViews.getInstance().getGameButton().isShown()) {
            String before = look();
            tap(before.indexOf('.'));
            String after = look();
            if (!ToolbarViews.getInstance().getGameButton().isShown()) {
                assertEquals(count(before, 'X') + 1, count(after, 'X'));
                assertEquals(count(before, 'O') + 1, count(after, 'O'));
            }
        }
        String title = ToolbarViews.getInstance().getToolbar().getTitle().toString();
        String tally = title.equals("You win!") ? "You: 1 - Draws: 0 - Computer: 0"
                : title.equals("Draw!") ? "You: 0 - Draws: 1 - Computer: 0" : "You: 0 - Draws: 0 - Computer: 1";
        assertEquals(tally, subtitle());
        assertEquals("NEXT GAME", ToolbarViews.getInstance().getGameButtonText().getText().toString());
        // a finished board takes no more marks
        String end = look();
        if (end.contains(".")) {
            tap(end.indexOf('.'));
            assertEquals(end, look());
        }

        // next game: the computer opens this round
        ToolbarViews.getInstance().getGameButton().performClick();
        ShellTest.settle(main);
        String opening = look();
        assertEquals(0, count(opening, 'X'));
        assertEquals(1, count(opening, 'O'));
        assertFalse(ToolbarViews.getInstance().getGameButton().isShown());
        assertEquals("YOUR TURN", ToolbarViews.getInstance().getGameContentText().getText().toString());
        assertEquals(tally, subtitle());
    }

    @Test
    public void theHardComputerNeverLoses() throws Exception {
        start(R.id.hard);
        Random player = new Random(4);
        for (int round = 1; round <= 4; round++) {
            while (!ToolbarViews.getInstance().getGameButton().isShown()) {
                String cells = look();
                int free;
                do free = player.nextInt(9); while (cells.charAt(free) != '.');
                tap(free);
            }
            assertTrue(subtitle(), subtitle().startsWith("You: 0 - "));
            assertFalse(ToolbarViews.getInstance().getToolbar().getTitle().toString().equals("You win!"));
            ToolbarViews.getInstance().getGameButton().performClick();
            idle();
        }
    }

    @Test
    public void twoPlayersTakeTurnsOnTheCubeFromTheSpecialMode() throws Exception {
        BoardPlayer player = new BoardPlayer();
        player.main.findViewById(R.id.more_play).performClick();
        BoardPlayer.idle();
        board = (GameViewTicTacToe) player.open("Two players", "3 x 3 x 3");
        assertEquals("PLAYER 1'S TURN", ToolbarViews.getInstance().getGameContentText().getText().toString());

        // player 1 fills the top row of the first layer, player 2 answers on the second layer
        int[][] moves = { {0, 0}, {3, 0}, {0, 1}, {3, 1}, {0, 2} };
        for (int i = 0; i < moves.length; i++) {
            if (i < moves.length - 1) assertFalse(ToolbarViews.getInstance().getGameButton().isShown());
            tapCube(moves[i][0], moves[i][1]);
            if (i < moves.length - 1) assertEquals(i % 2 == 0 ? "PLAYER 2'S TURN" : "PLAYER 1'S TURN",
                    ToolbarViews.getInstance().getGameContentText().getText().toString());
        }
        // the ticker goes on (every 99 ms) between the finished board's frames: the result stays in the title
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            idle();
            assertEquals("Player 1 wins!", ToolbarViews.getInstance().getToolbar().getTitle().toString());
            board.draw(new Canvas(Bitmap.createBitmap(board.getWidth(), board.getHeight(), Bitmap.Config.ARGB_8888)));
        }
        assertEquals("Player 1: 1 - Draws: 0 - Player 2: 0", subtitle());
    }

    /** A cell of the cube, drawn as three slanted layers of three rows (rows 0-2 the first layer). */
    private void tapCube(int row, int col) throws InterruptedException {
        float x = board.gridLeft + board.gapWidth * (2 - row % 3) + board.cellWidth * col + board.cellWidth * 3 / 4f;
        float y = board.gridTop + board.cellHeight * row + board.gapHeight * (row / 3) + board.cellHeight / 2f;
        long now = SystemClock.uptimeMillis();
        board.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        for (int i = 0; i < 4; i++) {
            board.draw(new Canvas(Bitmap.createBitmap(board.getWidth(), board.getHeight(), Bitmap.Config.ARGB_8888)));
            idle();
        }
    }

    /** The start (README): the splash refuses, ActivityMain runs behind it; Classic, then a difficulty. */
    private void start(int difficultyCard) throws Exception {
        main = ShellTest.start(false);
        idle();
        main.findViewById(R.id.locale_play).performClick();
        idle();
        main.findViewById(difficultyCard).performClick();
        idle();
        board = ShellTest.waitFor("the board, loaded", () -> {
            GameViewTicTacToe shown = main.findViewById(R.id.board);
            return shown != null && !main.findViewById(R.id.progress).isShown() ? shown : null;
        });
    }

    private void tap(int cell) {
        float x = (cell % 3 + 0.5f) * board.getWidth() / 3, y = (cell / 3 + 0.5f) * board.getWidth() / 3;
        long now = SystemClock.uptimeMillis();
        board.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** The board after a few frames, row by row: X, O or '.' for each cell. */
    private String look() {
        Bitmap screen = null;
        for (int i = 0; i < 4; i++) {
            screen = Bitmap.createBitmap(board.getWidth(), board.getHeight(), Bitmap.Config.ARGB_8888);
            board.draw(new Canvas(screen));
            idle();
        }
        int side = board.getWidth() / 3;
        StringBuilder cells = new StringBuilder();
        for (int cell = 0; cell < 9; cell++) {
            int x = cell % 3 * side + side / 2, y = cell / 3 * side;
            int centre = screen.getPixel(x, y + side / 2);
            int ring = screen.getPixel(x, y + side / 8 + 1);
            cells.append(Color.blue(centre) - Color.red(centre) > 60 ? 'X' : Color.red(ring) - Color.blue(ring) > 40 ? 'O' : '.');
        }
        return cells.toString();
    }

    private static int count(String cells, char mark) {
        return cells.length() - cells.replace("" + mark, "").length();
    }

    private static String subtitle() {
        return ToolbarViews.getInstance().getToolbar().getSubtitle().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
