/*
 * Opens jigsaw from the start: Play, then the medium card. It checks that an image list appears
 * whose length matches the level file for game 11, medium, pack 0. It then taps one image and
 * checks the arguments the game screen receives.
 */
package com.nornelio.wordsbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.nornelio.wordsbase.app.GameSettings;
import com.nornelio.wordsbase.data.LevelLoader;
import com.nornelio.wordsbase.grid.Difficulty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jigsaw: a mode card opens the image screen (not the game), and an image opens the game on that picture. */
@RunWith(RobolectricTestRunner.class)
public class Game11SelectionTest {

    @Test
    public void aModeOpensTheImagesAndAnImageTheGame() {
        Selection s = new Selection();
        s.tap(R.id.locale_play).tap(R.id.medium);
        assertTrue(s.screen() instanceof ImageSelectFragment);
        RecyclerView list = s.main.findViewById(R.id.list);
        // The adapter count must equal the item count LevelLoader reads for game 11 at medium
        // difficulty, pack 0.
        assertEquals(LevelLoader.load(s.main, 11, Difficulty.medium(0), 0).getItems().size(), list.getAdapter().getItemCount());

        // The fourth child is tapped, so the game's level argument is expected to be 3.
        list.getChildAt(3).performClick();
        s.settle();
        assertTrue(s.screen() instanceof WordGameFragment);
        assertEquals(Difficulty.medium(0), s.screen().getArguments().getInt("difficulty"));
        assertEquals(3, s.screen().getArguments().getInt("level"));
        assertEquals(GameSettings.getInstance().getDefaultGridSize(), s.screen().getArguments().getInt("size"));
    }
}
