package com.nornelio.wordsbase;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.nornelio.wordsbase.storage.StatsDatabase;

import java.util.function.Supplier;


/**
 * Plays a word game the way a player does: the start (signing certificate, NorneLio, then
 * ActivityMain behind it), the selection screens to a level, then taps, drags and key presses on
 * the views, with frames drawn as a device would draw them.
 */
class WordGamePlayer {

    final ActivityMain main;
    /** The difficulty code the selection screens gave the game last opened. */
    int difficulty;
    private final Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));

    WordGamePlayer() {
        main = ShellTest.start(false);
    }

    /**
     * Goes from the screen shown to the game as a player does: the menu's play card, the
     * difficulty card (where the game has that screen), the pack's row, the level's row; then
     * closes the tutorial.
     */
    <T extends View> T open(int card, int pack, int level) {
        for (int step = 0; step < 5 && !(screen() instanceof WordGameFragment); step++) {
            Fragment screen = screen();
            if (screen instanceof MainMenuFragment) click("the play card", () -> main.findViewById(R.id.locale_play));
            else if (screen instanceof DifficultySelectFragment) click("the difficulty card", () -> main.findViewById(card));
            else if (screen instanceof PackListFragment) click("the pack list's row " + pack, () -> ((RecyclerView) main.findViewById(R.id.list)).getChildAt(pack));
            else if (screen instanceof LevelSelectFragment) click("the level list's row " + level, () -> ((RecyclerView) main.findViewById(R.id.list)).getChildAt(level));
        }
        difficulty = game().getArguments().getInt("difficulty");
        View close = main.findViewById(R.id.tutorial_close);
        if (close != null && close.isShown()) {
            close.performClick();
            settle();
        }
        T board = main.findViewById(R.id.board);
        frame(board);
        return board;
    }

    private Fragment screen() {
        return main.getSupportFragmentManager().findFragmentByTag("fragment");
    }

    private void click(String what, Supplier<View> shown) {
        View view = ShellTest.waitFor(what, shown);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
        settle();
    }

    WordGameFragment game() {
        return (WordGameFragment) main.getSupportFragmentManager().findFragmentByTag("fragment");
    }

    /** Back to the screen before the game; the game saves on its way out. */
    void back() {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
    }

    /** Runs the main looper until the load and save tasks have ended and the game's ticker has seen their result. */
    void settle() {
        ShellTest.settle(main);
    }

    void frame(View view) {
        view.draw(canvas);
    }

    void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        frame(view);
    }

    void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    /** A drag through the centres of the cells {row, col}, cellSize pixels each. */
    void drag(View view, float cellSize, int[]... cells) {
        touch(view, MotionEvent.ACTION_DOWN, (cells[0][1] + .5f) * cellSize, (cells[0][0] + .5f) * cellSize);
        for (int[] cell : cells) {
            touch(view, MotionEvent.ACTION_MOVE, (cell[1] + .5f) * cellSize, (cell[0] + .5f) * cellSize);
        }
        int[] last = cells[cells.length - 1];
        touch(view, MotionEvent.ACTION_UP, (last[1] + .5f) * cellSize, (last[0] + .5f) * cellSize);
    }

    /** Presses the on-screen key with this code, where the keyboard view shows it. */
    void key(int code) {
        KeyboardView keys = main.findViewById(R.id.keyboard);
        for (Keyboard.Key key : keys.getKeyboard().getKeys()) {
            if (key.codes[0] == code) {
                float x = key.x + key.width / 2f + keys.getPaddingLeft();
                float y = key.y + key.height / 2f + keys.getPaddingTop();
                touch(keys, MotionEvent.ACTION_DOWN, x, y);
                touch(keys, MotionEvent.ACTION_UP, x, y);
                frame(main.findViewById(R.id.board));
                return;
            }
        }
        throw new AssertionError("no key " + code);
    }

    void type(String letters) {
        for (char c : letters.toCharArray()) key(c);
    }

    /** The keyboard's labels in order, '.' for a used (blank) key. */
    String keyLabels() {
        StringBuilder labels = new StringBuilder();
        for (Keyboard.Key key : ((KeyboardView) main.findViewById(R.id.keyboard)).getKeyboard().getKeys()) {
            labels.append(key.label == null || key.label.length() == 0 ? "." : key.label);
        }
        return labels.toString();
    }

    /** The stored stats row (time, status, completion, progress), or null. */
    String[] stats(int difficulty, int pack, int level) {
        settle();
        // the screen shown may be reading its list's stats in the background: ask until the connection is free
        for (int attempt = 0; ; attempt++) {
            try {
                Cursor row = StatsDatabase.getStatsCursor(main, difficulty, pack, level);
                try {
                    if (row == null || !row.moveToFirst()) return null;
                    return new String[] { row.getString(0), row.getString(1), row.getString(2), row.getString(3) };
                } finally {
                    if (row != null) row.close();
                }
            } catch (IllegalStateException closedMeanwhile) {
                if (attempt == 10) throw closedMeanwhile;
                settle();
            }
        }
    }
}
