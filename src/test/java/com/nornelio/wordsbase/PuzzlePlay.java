package com.nornelio.wordsbase;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.Preference;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.nornelio.wordsbase.ui.SystemUiHelper;
import com.nornelio.wordsbase.ui.ToolbarViews;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;

/**
 * Sudoku and Kakuro (games 17 and 34) as a player plays them from the start: the splash refuses, ActivityMain
 * runs behind it; Play, a difficulty, a puzzle of the list, the tutorial closed; then taps on the board's cells and
 * keypad keys where the board draws them, the game's menu and its dialogs. The board is read as it is drawn (the
 * colour at a cell) and as the game saves it (its progress: one entry a cell, "3b" a number, "1b2bD" notes).
 */
class PuzzlePlay {

    ActivityController<ActivityMain> controller;
    ActivityMain main;
    GameViewSudoku board;

    static PuzzlePlay start(int difficultyText, String puzzle) throws Exception {
        // A new process: the preferences that storage.Settings keeps open are this test's application's, and the
        // screen that SystemUiHelper measures once is this test's.
        Field cached = com.nornelio.wordsbase.storage.Settings.class.getDeclaredField("settings");
        cached.setAccessible(true);
        cached.set(com.nornelio.wordsbase.storage.Settings.getInstance(), null);
        ReflectionHelpers.setField(SystemUiHelper.getInstance(), "screenWidth", 0);
        ShellTest.endLastGame();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] { new Signature("3082") };
        Robolectric.buildActivity(NorneLio.class).setup();
        PuzzlePlay play = new PuzzlePlay();
        play.controller = Robolectric.buildActivity(ActivityMain.class).setup();
        play.main = play.controller.get();
        idle();
        play.main.findViewById(R.id.locale_play).performClick();
        idle();
        click(play.main.findViewById(difficultyText));
        if (puzzle != null) play.open(puzzle);
        return play;
    }

    /** Taps the puzzle of the list and waits until its board is drawn, the tutorial closed. */
    void open(String puzzle) throws Exception {
        load(puzzle);
        if (main.findViewById(R.id.tutorial).isShown()) click(main.findViewById(R.id.tutorial_close));
        frames();
    }

    /** Taps the puzzle of the list and waits until its board is loaded (at the first play, under the tutorial). */
    void load(String puzzle) {
        click(waitFor(puzzle));
        board = ShellTest.waitFor("the puzzle's board, loaded", () -> {
            GameViewSudoku shown = main.findViewById(R.id.board);
            return shown != null && shown.getBoard() != null && !shown.getBoard().getProgress().isEmpty() ? shown : null;
        });
    }

    /** Waits for a text to be shown (lists and boards load in the background) and returns its view. */
    View waitFor(String text) {
        return ShellTest.waitFor("a view showing " + text, () -> find(main.getWindow().getDecorView(), text));
    }

    void tapCell(int x, int y) throws Exception {
        touch(get("boardLeft") + x * get("cellWidth") + get("cellWidth") / 2f, get("boardTop") + y * get("cellHeightUnit") + get("cellHeightUnit") / 2f);
    }

    /** Key n of the keypad, counted along its rows (on the default keypad: 0-8 the numbers 1-9, 9 pencil, 10 colour, 11 clear). */
    void tapKey(int n) throws Exception {
        int size = get("cellSize"), columns = get("hintCols");
        float y = get("gridTop") + n / columns * size + size / 2f;
        assertTrue("a finger lands on key " + n + " only where the board's view shows it", y < board.getHeight());
        touch(get("gridLeft") + n % columns * size + size / 2f, y);
    }

    /** Writes the number into the cell: the cell, then its key. */
    void enter(int x, int y, int number) throws Exception {
        tapCell(x, y);
        tapKey(number - 1);
    }

    private void touch(float x, float y) {
        long now = SystemClock.uptimeMillis();
        board.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        frames();
    }

    /** The colour the board shows near the top left corner of cell (x, y), clear of its number. */
    int colour(int x, int y) {
        return draw().getPixel(get("boardLeft") + x * get("cellWidth") + 3, get("boardTop") + y * get("cellHeightUnit") + 3);
    }

    /** What the game saves of cell (x, y): "" empty, "3b" the number 3, "1b2bD" notes. */
    String saved(int x, int y) {
        String[] rows = board.getBoard().getProgress().split("@");
        String[] row = rows[y + 1].split("#", -1);
        return row[x];
    }

    /** Picks the menu item of the game's toolbar. */
    void menu(int id) {
        ToolbarViews.getInstance().getToolbar().getMenu().performIdentifierAction(id, 0);
        frames();
    }

    /** Taps the dialog's choice that starts with the text. */
    void choose(String text) {
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog");
        click(find(dialog.getDialog().getWindow().getDecorView(), text));
        frames();
    }

    /**
     * The game menu's quick settings: the Settings screen that it starts, where the rows named by their keys
     * are tapped (a list row opens its choices: the next name is the choice to tap); back to the game after.
     */
    void settings(String... taps) throws Exception {
        menu(R.id.settings);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertTrue(intent.getBooleanExtra("quick_settings", false));
        controller.pause();
        ActivityController<Settings> screen = Robolectric.buildActivity(Settings.class, intent).setup();
        Dialog shown = ShadowDialog.getLatestDialog();
        ListView rows = screen.get().getListView();
        rows.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 320, 2000);
        for (String tap : taps) {
            Dialog choices = ShadowDialog.getLatestDialog();
            if (choices != shown && choices.isShowing()) {
                click(find(choices.getWindow().getDecorView(), tap));
                continue;
            }
            for (int i = 0; i < rows.getCount(); i++) {
                if (tap.equals(((Preference) rows.getItemAtPosition(i)).getKey())) rows.performItemClick(rows.getChildAt(i), i, 0);
            }
            idle();
        }
        screen.pause().stop().destroy();
        controller.resume();
        loaded();
    }

    /** Waits while the game screen shows that it loads the board (on resume it reloads it, with the saved progress). */
    void loaded() {
        settle();
        frames();
    }

    /** Lets the loads and saves end and the game's ticker see what they left (ShellTest.settle). */
    void settle() {
        ShellTest.settle(main);
    }

    String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    boolean menuShows(int id) {
        return ToolbarViews.getInstance().getToolbar().getMenu().findItem(id).isVisible();
    }

    /** A layout value of the board: where it draws its cells and keys. */
    int get(String name) {
        try {
            Field field = GameViewSudoku.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.getInt(board);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    Bitmap draw() {
        Bitmap screen = Bitmap.createBitmap(board.getWidth(), board.getHeight(), Bitmap.Config.ARGB_8888);
        board.draw(new Canvas(screen));
        return screen;
    }

    /** A few drawn frames: the board lays itself out over two frames. */
    void frames() {
        for (int i = 0; i < 3; i++) {
            draw();
            idle();
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View view) {
        while (!view.isClickable() && !(view.getParent() instanceof AdapterView)) view = (View) view.getParent();
        if (view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            list.performItemClick(view, list.getPositionForView(view), 0);
        } else view.performClick();
        idle();
    }

    static View find(View view, String text) {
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
