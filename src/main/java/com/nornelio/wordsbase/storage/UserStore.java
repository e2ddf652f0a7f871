/*
 * Keeps a balance value in one of two EncryptedPreferences stores: a per-player store when
 * PlayerStatsTracker reports a non-empty player id, and a device-local store otherwise. getPrefs
 * chooses and lazily builds the store, and records the matching shared_prefs XML file so its
 * modification time can be checked. saveUserBalance writes the value together with a hash of it,
 * and getUserTimestamp returns "0" instead of the value when that hash no longer matches.
 */
package com.nornelio.wordsbase.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.nornelio.wordsbase.app.GameSettings;
import com.nornelio.wordsbase.common.AppSignature;
import com.nornelio.wordsbase.security.obfuscation.EncryptedPreferences;
import com.nornelio.wordsbase.security.obfuscation.KeyMaterial;
import com.nornelio.wordsbase.ui.PlayerStatsTracker;

import java.io.File;

public class UserStore {

    private static volatile UserStore instance = new UserStore();

    // Placeholder obfuscation salts
    private static final byte[] userKey = {
            0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 1
    };
    private static final byte[] localKey = {
            0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 2
    };

    private EncryptedPreferences userPrefs;
    private EncryptedPreferences localPrefs;
    private String userPrefsPlayerId;
    private File userPrefsFile;
    private File localPrefsFile;

    private UserStore() {
        userPrefs = null;
        localPrefs = null;

        userPrefsFile = null;
        localPrefsFile = null;
    }

    public static UserStore getInstance() {
        return instance;
    }

    public String getUserTimestamp() {
        // -1 means nothing is stored and is returned without any check; getPref runs before
        // getPrefsFile so that getPrefs has already set the file field.
        String value = getPref("user_timestamp", "-1");
        if(!value.equals("-1")) {
            long lastTime = 0;
            if(getPrefsFile() != null) {
                lastTime = getPrefsFile().lastModified();
            }
            // The stored checksum must match the timestamp, otherwise it is discarded
            String check = getPref("user_location", "0");
            // The check is skipped when lastModified is 0, which File returns for a missing file;
            // otherwise, if the stored hash does not match the hash of the value, the method
            // returns "0".
            if(lastTime != 0 && !check.equals(AppSignature.hash("APR" + value))) {
                value = "0";
            }
        }
        return value;
    }

    private String getPref(String key, String defaultValue) {
        return getPrefs().getString(key, defaultValue);
    }

    public void saveUserBalance(int balance) {
        // Each key is committed on its own, so the balance and its hash are written in separate
        // commits; user_sha1 receives the current time in milliseconds.
        writeUserPref("user_balance", "" + balance);
        writePref("user_timestamp", "" + balance);
        writePref("user_location", AppSignature.hash("APR" + balance));
        writePref("user_sha1", "" + System.currentTimeMillis());
    }

    private void writePref(String keyName, String value) {
        getPrefs().putString(keyName, value);
        getPrefs().commit();
    }

    private void writeUserPref(String keyName, String value) {
        getPrefs().putString(keyName, value);
        getPrefs().commit();
    }

    public String getUserPrefsFileName() {
        return "obprefgpg";
    }

    public String getLocalPrefsFileName() {
        return "obprefngpg";
    }

    public File getPrefsFile() {
        // userPrefsFile stays null until getPrefs has built the per-player store, so calling this
        // first can return null.
        if(!TextUtils.isEmpty(PlayerStatsTracker.getInstance().getPlayerId())) {
            return userPrefsFile;
        }
        return localPrefsFile;
    }

    public EncryptedPreferences getPrefs() {
        if(!TextUtils.isEmpty(PlayerStatsTracker.getInstance().getPlayerId())) {
            // The per-player store is rebuilt whenever the player id differs from the one it was
            // built for, so switching players changes the key material while keeping the same file
            // name.
            if(userPrefs == null || !PlayerStatsTracker.getInstance().getPlayerId().equals(userPrefsPlayerId)) {
                SharedPreferences sharedPrefs = GameSettings.getInstance().getContext().getSharedPreferences(getUserPrefsFileName(), Context.MODE_PRIVATE);
                userPrefsPlayerId = PlayerStatsTracker.getInstance().getPlayerId();
                userPrefs = new EncryptedPreferences(sharedPrefs, new KeyMaterial(userKey, GameSettings.getInstance().getContext().getPackageName(), userPrefsPlayerId));
                userPrefsFile = new File(GameSettings.getInstance().getContext().getFilesDir() + "/../shared_prefs/" + getUserPrefsFileName() + ".xml");
            }
            return userPrefs;
        }
        if(localPrefs == null) {
            SharedPreferences sharedPrefs = GameSettings.getInstance().getContext().getSharedPreferences(getLocalPrefsFileName(), Context.MODE_PRIVATE);
            // The local store's key material uses the device id from AppSignature, while the
            // per-player store uses the player id.
            localPrefs = new EncryptedPreferences(sharedPrefs, new KeyMaterial(localKey, GameSettings.getInstance().getContext().getPackageName(), AppSignature.getDeviceId(GameSettings.getInstance().getContext())));
            localPrefsFile = new File(GameSettings.getInstance().getContext().getFilesDir() + "/../shared_prefs/" + getLocalPrefsFileName() + ".xml");
        }
        return localPrefs;
    }
}
