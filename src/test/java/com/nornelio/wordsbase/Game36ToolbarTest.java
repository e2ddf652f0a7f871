/*
 * Starts the app, checks that the toolbar's shopping list button is visible, clicks it so
 * ShoppingFragment shows, then presses back and expects MainMenuFragment again.
 */
package com.nornelio.wordsbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Traffic (game 36) sells credits: its toolbar shows the shopping list button, which opens the shop. */
@RunWith(RobolectricTestRunner.class)
public class Game36ToolbarTest {

    @Test
    public void theShoppingListButtonOpensTheShop() {
        ActivityMain main = ShellTest.start(false);
        View button = main.findViewById(IdRes.shopping_list);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        // Idling lets the click's fragment change run before the shown fragment is read.
        ShellTest.idle();
        assertTrue(ShellTest.shown(main, "fragment") instanceof ShoppingFragment);
        main.onBackPressed();
        ShellTest.idle();
        assertTrue(ShellTest.shown(main, "fragment") instanceof MainMenuFragment);
    }
}
