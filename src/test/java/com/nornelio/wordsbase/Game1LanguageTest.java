package com.nornelio.wordsbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Crosswords (game 1) offers several languages from the main menu's toolbar: the chosen one is stored and the menu plays it. */
@RunWith(RobolectricTestRunner.class)
public class Game1LanguageTest {

    @Test
    public void theChosenLanguageIsStoredAndTheMenuFollowsIt() {
        ActivityMain main = ShellTest.start(false);
        assertEquals("ENGLISH", ((TextView) main.findViewById(IdRes.locale_play_text)).getText().toString());

        main.findViewById(IdRes.language).performClick();   // the toolbar's language item (the current flag)
        ShellTest.idle();
        RecyclerView list = ((LanguageSelectFragment) ShellTest.shown(main, "fragment")).recyclerView;
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        list.getChildAt(0).performClick();
        ShellTest.idle();

        assertEquals(9, com.nornelio.wordsbase.storage.Settings.getInstance().getLastLocale());
        assertTrue(ShellTest.shown(main, "fragment") instanceof MainMenuFragment);
        assertEquals("DEUTSCH", ((TextView) main.findViewById(IdRes.locale_play_text)).getText().toString());
    }
}
