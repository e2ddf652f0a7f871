/*
 * Backup agent with four helpers: the game database file and three shared-preference files whose
 * names come from Settings and UserStore.
 */
package com.nornelio.wordsbase.common;

import android.app.backup.BackupAgentHelper;
import android.app.backup.FileBackupHelper;
import android.app.backup.SharedPreferencesBackupHelper;

import com.nornelio.wordsbase.storage.Settings;
import com.nornelio.wordsbase.storage.UserStore;

//Back up the database and the preference files
public class GameBackup extends BackupAgentHelper {
    @Override
    public void onCreate() {
        // FileBackupHelper paths are relative to the app's files directory, so ../databases
        // reaches the app's database folder.
        FileBackupHelper helper = new FileBackupHelper(this,
                "../databases/database.db");
        // Each key names its helper's data in the backup set, so renaming a key leaves data saved
        // under the old key unrestored.
        addHelper("history", helper);
        SharedPreferencesBackupHelper helper2 = new SharedPreferencesBackupHelper(this,
                Settings.getInstance().getPreferencesName());
        addHelper("preferences", helper2);
        SharedPreferencesBackupHelper helper3 = new SharedPreferencesBackupHelper(this,
                UserStore.getInstance().getUserPrefsFileName());
        addHelper("obfuscatedgpg", helper3);

        SharedPreferencesBackupHelper helper4 = new SharedPreferencesBackupHelper(this,
                UserStore.getInstance().getLocalPrefsFileName());
        addHelper("obfuscatedngpg", helper4);
    }
}
