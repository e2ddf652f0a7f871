package com.nornelio.wordsbase;

import android.view.View;

import androidx.fragment.app.Fragment;


/**
 * The start as ShellTest.start makes it (signing certificate, the launcher's refusal, ActivityMain behind it), then
 * taps on the selection screens; each tap waits until the screen's background loading has finished.
 */
class Selection {

    final ActivityMain main;

    Selection() {
        main = ShellTest.start(false);
    }

    /** The fragment the screen shows. */
    Fragment screen() {
        return main.getSupportFragmentManager().findFragmentByTag("fragment");
    }

    /** Taps the view with this id on the screen shown (the first one, for list rows). */
    Selection tap(int id) {
        View view = ShellTest.waitFor("the view " + main.getResources().getResourceEntryName(id), () -> main.findViewById(id));
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
        settle();
        return this;
    }

    /** Lets the main looper and the background tasks (list loading) run to their end. */
    void settle() {
        ShellTest.settle(main);
    }
}
