/*
 * Saves four rows through the static StatsDatabase calls and reads them back, with GameSettings
 * given the application context first.
 */
package com.nornelio.wordsbase.storage;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;

import com.nornelio.wordsbase.app.GameSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatsDatabaseTest {

    @Test
    public void savedStatsReadBackWithOneRowPerLevel() {
        Context context = RuntimeEnvironment.getApplication();
        GameSettings.getInstance().setContext(context);

        StatsDatabase.saveStats(context, 1, 0, 0, 30000, 5, 40, "AB..");
        // This has the same three leading ids as the save above, so it replaces that row, and the
        // cursor below finds one row holding these values.
        StatsDatabase.saveStats(context, 1, 0, 0, 45000, 7, 100, "ABCD");
        StatsDatabase.saveStats(context, 1, 0, 1, 15000, 2, 50, "");
        StatsDatabase.saveStats(context, 2, 0, 0, 99000, 1, 10, "");

        Cursor cursor = StatsDatabase.getStatsCursor(context, 1, 0, 0);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals(45000, cursor.getLong(cursor.getColumnIndexOrThrow("time")));
        assertEquals(7, cursor.getInt(cursor.getColumnIndexOrThrow("status")));
        assertEquals(100, cursor.getInt(cursor.getColumnIndexOrThrow("completion")));
        assertEquals("ABCD", cursor.getString(cursor.getColumnIndexOrThrow("progress")));
        cursor.close();

        // The totals cover every third id under (1, 0): time 45000 + 15000 = 60000 and completion
        // 100 + 50 = 150. The replaced 30000 and the row for (2, 0) are left out.
        assertEquals(60000, StatsDatabase.getTotalTime(context, 1, 0));
        assertEquals(150, StatsDatabase.getTotalCompletion(context, 1, 0));
        StatsDatabase.close();
    }
}
