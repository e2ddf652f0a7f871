/*
 * Walks the selection screens with Selection: tapping play and then hard shows PackListFragment
 * with six packs in its list, and clicking a pack row opens WordGameFragment, whose arguments
 * carry the hard difficulty, that pack's index and level 0.
 */
package com.nornelio.wordsbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.nornelio.wordsbase.grid.Difficulty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rock paper scissors: a difficulty opens the pack list (the weapon sets), a pack opens the game. */
@RunWith(RobolectricTestRunner.class)
public class Game29SelectionTest {

    @Test
    public void aDifficultyOpensThePacksAndAPackTheGame() {
        Selection s = new Selection();
        s.tap(R.id.locale_play).tap(R.id.hard);
        assertTrue(s.screen() instanceof PackListFragment);
        RecyclerView list = s.main.findViewById(R.id.list);
        assertEquals(6, list.getAdapter().getItemCount());

        // getChildAt(4) is the fifth row shown, so pack 4 is expected; the screen is read only
        // after settle, once the click has had its effect.
        list.getChildAt(4).performClick();
        s.settle();
        assertTrue(s.screen() instanceof WordGameFragment);
        assertEquals(Difficulty.hard(0), s.screen().getArguments().getInt("difficulty"));
        assertEquals(4, s.screen().getArguments().getInt("pack"));
        assertEquals(0, s.screen().getArguments().getInt("level"));
    }
}
