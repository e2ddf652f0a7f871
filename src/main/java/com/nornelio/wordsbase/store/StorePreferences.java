/*
 * Keeps store values (all, easy, medium, hard, english, ads) as strings in a shared preferences
 * file named obpref, read and written through an EncryptedPreferences wrapper on a single eagerly
 * created instance. The wrapper is built on first use from the context held by GameSettings, a
 * fixed key byte array, the package name and the app signature. Each getter falls back to "0", and
 * each setter is one put followed by one commit.
 */
package com.nornelio.wordsbase.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.nornelio.wordsbase.security.obfuscation.EncryptedPreferences;
import com.nornelio.wordsbase.security.obfuscation.KeyMaterial;
import com.nornelio.wordsbase.app.GameSettings;
import com.nornelio.wordsbase.common.AppSignature;

public class StorePreferences {

    private static volatile StorePreferences instance = new StorePreferences();
    private static final byte[] key = new byte[]{
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00
    };
    private EncryptedPreferences prefs = null;

    private StorePreferences() {
    }

    public static StorePreferences getInstance() {
        return instance;
    }

    /**
     * Both calls go through getPreferences, so the first save also builds the wrapper if no read
     * has yet.
     */
    private void saveValue(String key, String value) {
        getPreferences().putString(key, value);
        getPreferences().commit();
    }

    public String getAll() {
        return getValue("all", "0");
    }

    public String getEasy() {
        return getValue("easy", "0");
    }

    public void setHard(String value) {
        saveValue("hard", value);
    }

    public void setMedium(String value) {
        saveValue("medium", value);
    }

    public String getHard() {
        return getValue("hard", "0");
    }

    public String getMedium() {
        return getValue("medium", "0");
    }

    /**
     * GameSettings must already hold a context on the first call; later calls reuse the cached
     * wrapper, so a context change after that has no effect here.
     */
    public EncryptedPreferences getPreferences() {
        if (prefs == null) {
            SharedPreferences preferences = GameSettings.getInstance().getContext().getSharedPreferences(getPreferencesName(), Context.MODE_PRIVATE);
            prefs = new EncryptedPreferences(preferences, new KeyMaterial(key, GameSettings.getInstance().getContext().getPackageName(), AppSignature.getSignature(GameSettings.getInstance().getContext())));
        }
        return prefs;
    }

    private String getValue(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public void setEasy(String value) {
        saveValue("easy", value);
    }

    public void setEnglish(String value) {
        saveValue("english", value);
    }

    public String getEnglish() {
        return getValue("english", "0");
    }

    public void setAds(String value) {
        saveValue("ads", value);
    }

    public void setAll(String value) {
        saveValue("all", value);
    }

    public String getAds() {
        return getValue("ads", "0");
    }

    /**
     * getPreferences opens the file by this name, so changing it points every getter and setter at
     * a different preferences file.
     */
    public String getPreferencesName() {
        return "obpref";
    }
}
