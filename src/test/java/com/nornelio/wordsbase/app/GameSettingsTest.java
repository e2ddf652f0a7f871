/*
 * Checks the GameSettings singleton against the game chosen by the "game" system property, which
 * is 8 when unset. One test expects every id getter to return that number and the package name to
 * match the application's. The other runs only for game 8 and checks its name resource, store
 * product name, layout, logo animation value and level-opening flag.
 */
package com.nornelio.wordsbase.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import com.nornelio.wordsbase.LayoutRes;
import com.nornelio.wordsbase.StringIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** GameSettings holds the game the "game" setting chooses (default 8). */
@RunWith(RobolectricTestRunner.class)
public class GameSettingsTest {
    private final GameSettings game = GameSettings.getInstance();
    /**
     * Integer.getInteger reads a JVM system property, so a run started with -Dgame=17 makes every
     * assertion expect 17 instead.
     */
    private final int chosen = Integer.getInteger("game", 8);

    @Test
    public void theChosenGameIsTheAppAndItsIdGettersGiveItsId() {
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), game.getPackageName());
        int[] ids = { game.getGameId(), game.getGameType(), game.getGameMode(), game.loadGameType(), game.getAppType() };
        for (int id : ids) assertEquals(chosen, id);
    }

    @Test
    public void theMemoryConfigIsReadInTheCommonFieldLayout() {
        // assumeTrue skips this test, rather than failing it, when another game is chosen.
        assumeTrue(chosen == 8);
        assertEquals(StringIds.app_memory, game.getAppNameResource());
        assertEquals("memory_ads", game.getEnglishSku());
        assertEquals(LayoutRes.game_memory, game.getLayoutResId());
        assertEquals(0, game.getLogoAnimation());
        assertTrue(game.canOpenLevelNormal());
    }
}
