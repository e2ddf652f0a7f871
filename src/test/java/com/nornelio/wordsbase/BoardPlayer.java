package com.nornelio.wordsbase;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays the board games (flow, traffic, queens) from the start, as StartTest starts the app: the splash refuses,
 * ActivityMain runs behind it. The player taps the screens by their texts, touches the board with a finger and
 * reads it as drawn: Robolectric draws no frames by itself, so the board is drawn before each touch and after it,
 * as a device shows it.
 */
final class BoardPlayer {

    final ActivityMain main;
    View board;

    BoardPlayer() {
        main = ShellTest.start(false);
        idle();
    }

    /** From the menu (Play) or a list, taps the texts given, waits for the board and closes the tutorial. */
    View open(String... texts) {
        View play = main.findViewById(R.id.locale_play);
        if (play != null && play.isShown()) play.performClick();
        idle();
        for (String text : texts) row(text).performClick();
        ShellTest.waitFor("the board, loaded and laid out", () -> shown(R.id.board) && !shown(R.id.progress) && main.findViewById(R.id.board).getWidth() > 0, BoardPlayer::tick);
        if (shown(R.id.tutorial)) main.findViewById(R.id.tutorial_close).performClick();
        board = main.findViewById(R.id.board);
        frames();
        return board;
    }

    /** The clickable row or card that shows the text, once it shows (lists load in the background). */
    View row(String text) {
        View view = ShellTest.waitFor("a view showing " + text, () -> find(main.getWindow().getDecorView(), text), BoardPlayer::tick);
        while (!view.isClickable()) view = (View) view.getParent();
        return view;
    }

    /** A finger goes down on the board at the first point, moves through the others and lifts on the last. */
    void touch(float[]... points) {
        draw();
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= points.length; i++) {
            float[] at = points[Math.min(i, points.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            board.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, at[0], at[1], 0));
            idle();
        }
        frames();
    }

    /** The board as drawn. */
    Bitmap draw() {
        Bitmap screen = Bitmap.createBitmap(board.getWidth(), board.getHeight(), Bitmap.Config.ARGB_8888);
        board.draw(new Canvas(screen));
        return screen;
    }

    /** The words and numbers the board draws, in the order it draws them. */
    List<String> texts() {
        List<String> texts = new ArrayList<>();
        board.draw(new Canvas(Bitmap.createBitmap(board.getWidth(), board.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        return texts;
    }

    /** A few frames, 20 ms apart on the looper's clock; then the game's ticker sees what the board shows. */
    void frames() {
        for (int i = 0; i < 10; i++) {
            if (board != null && board.getWidth() > 0) draw();
            tick();
        }
        ShellTest.settle(main, BoardPlayer::tick);
    }

    /** Taps a toolbar item (by its id), a dialog's button or a view of the game screen. */
    void tap(int id) {
        ShellTest.waitFor("the view " + main.getResources().getResourceEntryName(id), () -> {
            View view = ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    ? ShadowDialog.getLatestDialog().findViewById(id) : null;
            return view != null ? view : main.findViewById(id);
        }, BoardPlayer::tick).performClick();
        ShellTest.settle(main, BoardPlayer::tick);
        frames();
    }

    /** Leaves the game by the Back key, as the player does. */
    void back() {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShellTest.settle(main, BoardPlayer::tick);
    }

    boolean shown(int id) {
        View view = main.findViewById(id);
        return view != null && view.isShown();
    }

    /** Moves the looper's clock on by 20 ms (ShellTest's waits let as much real time pass between two ticks). */
    static void tick() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().toLowerCase().startsWith(text.toLowerCase())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
