package com.nornelio.wordsbase.security.obfuscation;

import android.content.SharedPreferences;

import java.security.GeneralSecurityException;

/**
 * SharedPreferences whose values are stored encrypted with a KeyMaterial. Writes gather in one
 * editor until commit(). A value that fails to decrypt reads as the default.
 */
public class EncryptedPreferences {

    private final SharedPreferences preferences;
    private final KeyMaterial keyMaterial;
    private SharedPreferences.Editor editor;

    public EncryptedPreferences(SharedPreferences preferences, KeyMaterial keyMaterial) {
        this.preferences = preferences;
        this.keyMaterial = keyMaterial;
        this.editor = null;
    }

    public void putString(String key, String value) {
        if (editor == null) {
            editor = preferences.edit();
        }
        editor.putString(key, keyMaterial.obfuscate(value, key));
    }

    public String getString(String key, String defValue) {
        String value = preferences.getString(key, null);
        if (value == null) {
            return defValue;
        }
        try {
            return keyMaterial.unobfuscate(value, key);
        } catch (GeneralSecurityException e) {
            return defValue;
        }
    }

    public void commit() {
        if (editor != null) {
            editor.commit();
            editor = null;
        }
    }
}
