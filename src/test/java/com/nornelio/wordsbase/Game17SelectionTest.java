package com.nornelio.wordsbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornelio.wordsbase.common.DeviceInfo;
import com.nornelio.wordsbase.data.LevelLoader;
import com.nornelio.wordsbase.grid.Difficulty;
import com.nornelio.wordsbase.storage.Settings;
import com.nornelio.wordsbase.storage.StatsDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sudoku: difficulty, a one-pack list that opens its pack, the levels with their stats, a level opening the game. */
@RunWith(RobolectricTestRunner.class)
public class Game17SelectionTest {

    @Test
    public void aDifficultyLeadsThroughItsOnlyPackToTheLevelsAndALevelToTheGame() {
        Selection s = new Selection();
        s.tap(R.id.locale_play);
        assertTrue(s.screen() instanceof DifficultySelectFragment);
        int easy = Difficulty.easy(0);
        // the second level of the easy pack was finished before
        StatsDatabase.saveStats(s.main, easy, 0, 1, 65000, 12, 100, "");

        s.tap(R.id.easy);
        // the easy difficulty has one pack: its list opened it, so its levels show
        assertTrue(s.screen() instanceof LevelSelectFragment);
        RecyclerView list = s.main.findViewById(R.id.list);
        assertEquals(LevelLoader.load(s.main, 17, easy, 0).getItems().size(), list.getAdapter().getItemCount());
        // the finished level shows its completion and time, the others are new
        assertEquals(100, ((ProgressBar) list.getChildAt(1).findViewById(R.id.progress_bar)).getProgress());
        assertEquals(DeviceInfo.formatTime(65000L), ((TextView) list.getChildAt(1).findViewById(R.id.time)).getText().toString());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.progress).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.progress).getVisibility());

        list.getChildAt(2).performClick();
        s.settle();
        assertTrue(s.screen() instanceof WordGameFragment);
        assertEquals(2, s.screen().getArguments().getInt("level"));
        // the resume triple is stored
        assertEquals(easy, Settings.getInstance().getLastDifficulty());
        assertEquals(0, Settings.getInstance().getLastPack());
        assertEquals(2, Settings.getInstance().getLastLevel());
    }
}
