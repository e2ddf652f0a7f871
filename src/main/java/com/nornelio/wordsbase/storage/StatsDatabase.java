/*
 * Stores per-level game results in a SQLite table named stats, one row per difficulty, pack and
 * level, through static methods that share one open database. Each public method first calls
 * openDatabase, which opens the file through the nested helper when needed; if that fails, the
 * method returns -1 or null, or writes nothing. Saved rows carry a hash built from their values in
 * the upload column, and the aggregate methods sum time or completion over a pack. SQLite
 * exceptions are caught and dropped, so callers see only these fallback values.
 */
package com.nornelio.wordsbase.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nornelio.wordsbase.app.GameSettings;
import com.nornelio.wordsbase.common.AppSignature;

public class StatsDatabase {

    private static SQLiteDatabase database;
    private static StatsDbHelper helper;
    private static int openAttempts;

    /**
     * Closing is skipped while a transaction is in progress, and any exception from the checks or
     * the close is swallowed; the next public call reopens the database.
     */
    public static void close() {
        if (database != null) {
            try {
                if (database.isOpen()) {
                    if (!database.inTransaction()) {
                        database.close();
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    private static boolean openDatabase() {
        if (database == null || !database.isOpen()) {
            helper = new StatsDbHelper(GameSettings.getInstance().getContext());
            // The attempt counter is static and never reset, so at most ten failed opens are tried
            // over the whole process; after that every call returns false without trying again.
            while (openAttempts < 10) {
                try {
                    database = helper.getWritableDatabase();
                } catch (Exception ignored) {
                    database = null;
                }
                if (database != null) {
                    return true;
                } else {
                    openAttempts++;
                }
            }
        } else {
            return true;
        }
        return false;
    }

    public static void saveStats(Context context, int difficulty, int pack, int level,
                                 long time, int status, int completion, String progress) {
        if (openDatabase()) {
            // Checksum stored alongside the row to detect tampering
            String upload = "" + pack + level + time + completion + "CWDFMXQCW";
            upsertStats(difficulty, pack, level, time, status, completion, progress, AppSignature.hash(upload));
        }
    }

    private static void upsertStats(int difficulty, int pack, int level, long time, int status,
                                    int completion, String progress, String upload) {
        try {
            // This select only tests whether a row for this difficulty, pack and level exists, so
            // saving the same level again updates its row instead of adding a second one.
            Cursor cursor = database.rawQuery("SELECT time, status, completion, progress, upload FROM stats WHERE difficulty = ? AND pack = ? AND level = ?",
                    new String[] {"" + difficulty, "" + pack, "" + level});

            ContentValues values = new ContentValues();
            values.put("difficulty", difficulty);
            values.put("pack", pack);
            values.put("level", level);
            values.put("time", time);
            values.put("status", status);
            values.put("completion", completion);
            values.put("progress", progress);
            values.put("upload", upload);

            // If the query returns no cursor, nothing is written.
            if (cursor != null) {
                if (cursor.getCount() != 0) {
                    database.update("stats", values, "difficulty = " + difficulty + " AND pack = " + pack + " AND level = " + level, null);
                } else {
                    database.insert("stats", null, values);
                }
                cursor.close();
            }
        } catch (Exception ignored) {
        }
    }

    public static int getTotalTime(Context context, int difficulty, int pack) {
        if (openDatabase()) {
            return queryTotalTime(difficulty, pack);
        }
        return -1;
    }

    private static int queryTotalTime(int difficulty, int pack) {
        int count = -1;
        try {
            // Only rows with a positive time count; the aggregate yields a single row, and getInt
            // reads the sum as an int although time is stored as long.
            Cursor cursor = database.rawQuery("SELECT SUM(time) FROM stats WHERE  difficulty = ? AND pack = ? AND time > 0", new String[] {"" + difficulty, "" + pack});
            if (cursor != null) {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    count = cursor.getInt(0);
                }
                cursor.close();
            }
        } catch (Exception ignored) {
        }
        return count;
    }

    /**
     * Returns the open cursor for one level's row, which the caller must close; gives null when
     * the database could not be opened or the query threw.
     */
    public static Cursor getStatsCursor(Context context, int difficulty, int pack, int level) {
        if (openDatabase()) {
            return queryStatsCursor(difficulty, pack, level);
        }
        return null;
    }

    private static Cursor queryStatsCursor(int difficulty, int pack, int level) {
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT time, status, completion, progress, upload FROM stats WHERE difficulty = ? AND pack = ? AND level = ?",
                    new String[] {"" + difficulty, "" + pack, "" + level});
        } catch (Exception ignored) {
        }
        return cursor;
    }

    public static int getTotalCompletion(Context context, int difficulty, int pack) {
        if (openDatabase()) {
            return queryTotalCompletion(difficulty, pack);
        }
        return -1;
    }

    private static int queryTotalCompletion(int difficulty, int pack) {
        int count = -1;
        try {
            // Sums completion using the same positive-time filter as queryTotalTime.
            Cursor cursor = database.rawQuery("SELECT SUM(completion) FROM stats WHERE difficulty = ? AND pack = ? AND time > 0", new String[] {"" + difficulty, "" + pack});
            if (cursor != null) {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    count = cursor.getInt(0);
                }
                cursor.close();
            }
        } catch (Exception ignored) {}
        return count;
    }

    private static class StatsDbHelper extends SQLiteOpenHelper {

        StatsDbHelper(Context context) {
            // Schema version 2; onCreate builds the stats table only when the database file is
            // first created.
            super(context, "database.db", null, 2);
        }

        @Override
        public void onCreate(SQLiteDatabase database) {
            String CREATE_STATS_TABLE = "CREATE TABLE stats (_id integer primary key, difficulty integer not null, pack integer not null, level integer not null, time long not null, status integer not null, completion integer not null, progress text not null, upload text not null)";
            try {
                database.execSQL(CREATE_STATS_TABLE);
            } catch (Exception ignored) {
            }
        }

        /**
         * A version change keeps the existing table as it is, with no migration.
         */
        @Override
        public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
            // DO NOTHING!
        }
    }
}
