package com.nornelio.wordsbase;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.nornelio.wordsbase.ui.ToolbarViews;

import org.robolectric.shadows.ShadowDialog;

/**
 * A player from Selection's start: taps on what the screen shows, by text, touches on the board and the
 * game menu, and looks at the board as it draws.
 */
class PlayFromStart extends Selection {

    /** Taps the shown view (latest dialog first) whose text starts with the given one, once it shows. */
    PlayFromStart tap(String text) {
        return tap(ShellTest.waitFor("a view showing \"" + text + "\"", () -> {
            for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
                Dialog dialog = ShadowDialog.getShownDialogs().get(i);
                View view = dialog.isShowing() ? find(dialog.getWindow().getDecorView(), text.toLowerCase()) : null;
                if (view != null) return view;
            }
            return find(main.getWindow().getDecorView(), text.toLowerCase());
        }));
    }

    /** Taps the view of the id, in the latest dialog shown or on the screen, once it is there. */
    @Override
    PlayFromStart tap(int id) {
        return tap(ShellTest.waitFor("the view " + main.getResources().getResourceEntryName(id), () -> {
            for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
                Dialog dialog = ShadowDialog.getShownDialogs().get(i);
                if (dialog.isShowing() && dialog.findViewById(id) != null) return dialog.findViewById(id);
            }
            return main.findViewById(id);
        }));
    }

    PlayFromStart tap(View view) {
        while (!view.isClickable() && view.getParent() instanceof View && !(view.getParent() instanceof AdapterView)) view = (View) view.getParent();
        if (view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            list.performItemClick(view, list.getPositionForView(view), 0);
        } else view.performClick();
        idle();
        return this;
    }

    private static View find(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().toLowerCase().startsWith(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The game screen, through the image screen's picture if it shows one. */
    <T extends View> T board(String picture) {
        ShellTest.waitFor("the board or the picture " + picture, () -> main.findViewById(R.id.board) != null || find(main.getWindow().getDecorView(), picture.toLowerCase()) != null);
        if (main.findViewById(R.id.board) == null) tap(picture);
        return board();
    }

    /** The game screen once its board is loaded, with the tutorial (shown the first time) closed. */
    <T extends View> T board() {
        ShellTest.waitFor("the board, loaded", () -> main.findViewById(R.id.board) != null && !main.findViewById(R.id.progress).isShown());
        if (main.findViewById(R.id.tutorial).isShown()) tap(main.findViewById(R.id.tutorial_close));
        settle(); // the game hides the toolbar: the board takes its full height before it is first drawn
        T board = main.findViewById(R.id.board);
        draw(board);
        return board;
    }

    /** Whether the game menu shows the item. */
    boolean shows(int id) {
        android.view.MenuItem item = ToolbarViews.getInstance().getToolbar().getMenu().findItem(id);
        return item != null && item.isVisible();
    }

    /** Taps the game menu's item, if the menu shows it. */
    boolean menu(int id) {
        if (!shows(id)) return false;
        android.view.MenuItem item = ToolbarViews.getInstance().getToolbar().getMenu().findItem(id);
        main.onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL, item);
        idle();
        return true;
    }

    void touch(View board, float x, float y) {
        long now = SystemClock.uptimeMillis();
        board.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** The board as it draws itself now (Robolectric draws no frames by itself). */
    static Bitmap draw(View board) {
        Bitmap screen = Bitmap.createBitmap(board.getWidth(), board.getHeight(), Bitmap.Config.ARGB_8888);
        board.draw(new Canvas(screen));
        idle();
        return screen;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
