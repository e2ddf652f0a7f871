/*
 * Wraps the app's private SharedPreferences file in a single, eagerly created instance, with typed
 * getters that carry built-in defaults and setters for game options, the last-played position,
 * tutorial flags and per-game progress slots. Every read and write goes through getPreferences,
 * which opens the file on first use, so the GameSettings context must be available before any
 * accessor runs. Writes call apply, so a later read sees the value at once while the disk write
 * happens in the background.
 */
package com.nornelio.wordsbase.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.nornelio.wordsbase.app.GameSettings;

public class Settings {

    private static volatile Settings instance = new Settings();
    private SharedPreferences settings = null;

    private Settings() {
    }

    public static Settings getInstance() {
        return instance;
    }

    /**
     * Each put helper opens its own editor for one key, so several setters called in a row cause
     * several separate apply calls.
     */
    private void putBoolean(String key, boolean value) {
        SharedPreferences.Editor ed = getPreferences().edit();
        ed.putBoolean(key, value);
        ed.apply();
    }

    public boolean isPermanentAutofill() {
        return getBoolean("permanent_autofill", false);
    }

    public boolean isSelectFirst() {
        // Only the exact string "select", which is also the default, counts as true; any other
        // stored string gives false.
        return getString("select_first", "select").equals("select");
    }

    public boolean isSound() {
        return getBoolean("sound", true);
    }

    public boolean isTimer() {
        return getBoolean("timer", true);
    }

    public boolean isVibrate() {
        return getBoolean("vibrate", true);
    }

    public String getPreferencesName() {
        // The package name with "_preferences" appended matches the name Android gives the default
        // shared preferences file.
        return GameSettings.getInstance().getPackageName() + "_preferences";
    }

    public int getErrorCount() {
        return getInt("error_count", 0);
    }

    public String getInstallation() {
        return getString("installation", "");
    }

    private void putString(String key, String value) {
        SharedPreferences.Editor ed = getPreferences().edit();
        ed.putString(key, value);
        ed.apply();
    }

    public void setErrorCount(int value) {
        putInt("error_count", value);
    }

    public void setInstallation(String value) {
        putString("installation", value);
    }

    public void setShopping(boolean value) {
        putBoolean("shopping", value);
    }

    public int getLastLocale() {
        // -1 means no locale has been stored yet; getLastPack, getLastLevel and getLastDifficulty
        // use the same sentinel.
        return getInt("last_locale", -1);
    }

    public int getKeyboardConfiguration() {
        // Maps the stored layout name to a code from 0 to 5: automatic 0, three_rows 1, two_rows
        // 2, two_rows_special 3, one_row 4, one_row_special 5; an unknown string falls back to 0,
        // the same as automatic.
        String value = getString("keyboard_configuration", "automatic");
        if(value.equals("automatic")) {
            return 0;
        }
        if(value.equals("three_rows")) {
            return 1;
        }
        if(value.equals("two_rows")) {
            return 2;
        }
        if(value.equals("two_rows_special")) {
            return 3;
        }
        if(value.equals("one_row")) {
            return 4;
        }
        if(value.equals("one_row_special")) {
            return 5;
        }
        return 0;
    }

    public int getLastPack() {
        return getInt("last_pack", -1);
    }

    public boolean isTutorial(int game) {
        // The game number is appended to the key so each game keeps its own flag, e.g. game 5
        // reads "tutorial5".
        return getBoolean("tutorial" + game, false);
    }

    public boolean isConsent() {
        return getBoolean("consent", false);
    }

    public boolean isRememberToRate() {
        return getBoolean("remember_to_rate", true);
    }

    public boolean isShopping() {
        return getBoolean("shopping", false);
    }

    public boolean isBiggerNumbers() {
        return getBoolean("bigger_numbers", false);
    }

    public boolean isCheck() {
        return getBoolean("check", false);
    }

    public boolean isColorCompleted() {
        return getBoolean("color_completed", true);
    }

    public boolean isColorDirection() {
        return getBoolean("color_direction", true);
    }

    public boolean isColorError() {
        return getBoolean("color_error", true);
    }

    public boolean isColorOptions() {
        return getBoolean("color_options", true);
    }

    public boolean isColorSelected() {
        return getBoolean("color_selected", true);
    }

    public boolean isGrid() {
        return getBoolean("grid", true);
    }

    public boolean isJump() {
        return getBoolean("jump", false);
    }

    public boolean isNightMode() {
        return getBoolean("night_mode", false);
    }

    public boolean isNumberCount() {
        return getBoolean("number_count", true);
    }

    private boolean getBoolean(String key, boolean defaultValue) {
        return getPreferences().getBoolean(key, defaultValue);
    }

    public boolean isPencilModeAutomatic() {
        // True for the default "automatic" value and false for any other stored string.
        return getString("pencil_mode", "automatic").equals("automatic");
    }

    public void setRememberToRate(boolean value) {
        putBoolean("remember_to_rate", value);
    }

    private String getString(String key, String defaultValue) {
        return getPreferences().getString(key, defaultValue);
    }

    public void setLastLocale(int value) {
        putInt("last_locale", value);
    }

    public void setSize(int value) {
        putInt("size", value);
    }

    public int getLastLevel() {
        return getInt("last_level", -1);
    }

    public void setLastPack(int value) {
        putInt("last_pack", value);
    }

    public void setTutorial(int game, boolean value) {
        putBoolean("tutorial" + game, value);
    }

    public void setLastLevel(int value) {
        putInt("last_level", value);
    }

    private int getInt(String key, int defaultValue) {
        return getPreferences().getInt(key, defaultValue);
    }

    public void setConsent(boolean value) {
        putBoolean("consent", value);
    }

    private void putInt(String key, int value) {
        SharedPreferences.Editor ed = getPreferences().edit();
        ed.putInt(key, value);
        ed.apply();
    }

    public void setNightMode(boolean value) {
        putBoolean("night_mode", value);
    }

    public int getProgressSlot(int game, int number) {
        // The key joins the game and slot numbers with underscores, e.g. game 3, slot 7 reads
        // "progress_slot_3_7"; a slot that was never set returns 0.
        return getInt("progress_slot_" + game + "_" + number, 0);
    }

    public void setProgressSlot(int game, int number, int value) {
        putInt("progress_slot_" + game + "_" + number, value);
    }

    public int getLastDifficulty() { return getInt("last_difficulty", -1); }

    public void setLastDifficulty(int value) { putInt("last_difficulty", value); }

    public int getSize() { return getInt("size", 4); }

    public SharedPreferences getPreferences() {
        // Opened on the first call and cached in the field, so the context is needed only once;
        // later calls reuse the cached instance.
        if(settings == null) {
            settings = GameSettings.getInstance().getContext().getSharedPreferences(getPreferencesName(), Context.MODE_PRIVATE);
        }
        return settings;
    }
}
