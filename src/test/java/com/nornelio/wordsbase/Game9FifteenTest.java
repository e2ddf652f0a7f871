package com.nornelio.wordsbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

/**
 * The fifteen puzzle (game 9) from the start: Play, the smallest size on the bar, Other sizes; the player
 * reads the numbers on the tiles, works out the slides and taps them until the numbers are in order.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Game9FifteenTest {

    private static final int SIDE = 3;

    @Test
    public void aThreeByThreePuzzleIsSlidIntoOrderAndShowsSolved() throws Exception {
        PlayFromStart player = new PlayFromStart();
        player.tap("Play");
        SeekBar size = player.main.findViewById(R.id.seekbar_value);
        size.setProgress(0);
        assertEquals("3 x 3", ((android.widget.TextView) player.main.findViewById(R.id.seekbar_text)).getText().toString());
        GameViewJigsaw board = player.tap("Other sizes").board();
        int cell = board.getWidth() / SIDE;
        int top = board.getHeight() - SIDE * cell;

        String start = read(PlayFromStart.draw(board), cell, top);
        assertFalse("dealt out of order", start.equals("12345678."));
        int[] taps = solve(start);
        for (int i = 0; i < taps.length; i++) {
            if (i == taps.length - 1) {
                String last = read(PlayFromStart.draw(board), cell, top);
                assertTrue("one slide from order: " + last, last.equals("1234567.8") || last.equals("12345.786"));
            }
            player.touch(board, (taps[i] % SIDE + 0.5f) * cell, top + (taps[i] / SIDE + 0.5f) * cell);
        }
        // solved: the board turns green, its numbers showing through, and the finished game offers no more help
        Bitmap solved = PlayFromStart.draw(board);
        int tile = solved.getPixel(cell / 2, top + cell / 8);
        assertTrue(Color.green(tile) > Color.red(tile) && Color.green(tile) > Color.blue(tile));
        assertTrue(read(solved, cell, top).startsWith("12345678"));
        ShellTest.waitFor("the help item to go from the solved game's menu", () -> !player.shows(R.id.help));
        assertFalse(player.shows(R.id.help));
        assertTrue(player.main.findViewById(R.id.game_button).isShown());   // the finished game's card, with its label
        assertEquals("NEXT PUZZLE", ((android.widget.TextView) player.main.findViewById(R.id.game_button_text)).getText().toString());
    }

    /** The tiles row by row: the number each shows, '.' for the gap. */
    private static String read(Bitmap screen, int cell, int top) {
        StringBuilder tiles = new StringBuilder();
        for (int i = 0; i < SIDE * SIDE; i++) {
            Bitmap tile = Bitmap.createBitmap(screen, (i % SIDE) * cell, top + (i / SIDE) * cell, cell, cell);
            if (tile.getPixel(cell / 2, cell / 8) == 0xFFEEEEEE) { tiles.append('.'); continue; }
            int best = 0;
            long bestDiff = Long.MAX_VALUE;
            for (int n = 1; n < SIDE * SIDE; n++) {
                long diff = difference(tile, number(n, cell));
                if (diff < bestDiff) { bestDiff = diff; best = n; }
            }
            tiles.append(best);
        }
        return tiles.toString();
    }

    /** What a number looks like on a tile: bold black, half a tile high, in the middle. */
    private static Bitmap number(int n, int cell) {
        Bitmap tile = Bitmap.createBitmap(cell, cell, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(tile);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(cell / 2);
        paint.setStrokeWidth(5);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("" + n, cell / 2, cell / 2 + cell / 6, paint);
        return tile;
    }

    /** Dark pixels of one and not the other, inside the grid lines. */
    private static long difference(Bitmap a, Bitmap b) {
        long diff = 0;
        for (int x = 6; x < a.getWidth() - 6; x++)
            for (int y = 6; y < a.getHeight() - 6; y++)
                if ((Color.red(a.getPixel(x, y)) < 128) != (Color.red(b.getPixel(x, y)) < 128)) diff++;
        return diff;
    }

    /** The tiles to tap, each next to the gap, from the position to the order (breadth first). */
    private static int[] solve(String start) {
        Map<String, String> from = new HashMap<>();
        ArrayDeque<String> queue = new ArrayDeque<>();
        from.put(start, "");
        queue.add(start);
        while (!queue.isEmpty()) {
            String position = queue.poll();
            if (position.equals("12345678.")) break;
            int gap = position.indexOf('.');
            for (int tile : new int[] { gap - SIDE, gap + SIDE, gap % SIDE > 0 ? gap - 1 : -1, gap % SIDE < SIDE - 1 ? gap + 1 : -1 }) {
                if (tile < 0 || tile >= SIDE * SIDE) continue;
                char[] next = position.toCharArray();
                next[gap] = next[tile];
                next[tile] = '.';
                String key = new String(next);
                if (from.putIfAbsent(key, position) == null) queue.add(key);
            }
        }
        assertNotNull("dealt by legal slides, so it can be solved", from.get("12345678."));
        StringBuilder taps = new StringBuilder();
        for (String p = "12345678."; !p.equals(start); p = from.get(p)) taps.insert(0, (char) ('0' + p.indexOf('.')));
        int[] tiles = new int[taps.length()];
        for (int i = 0; i < tiles.length; i++) tiles[i] = taps.charAt(i) - '0';
        return tiles;
    }
}
