/*
 * Checks EncryptedPreferences over one raw SharedPreferences file: a value that is put and
 * committed is stored in some form other than its plain text. It reads back through a new wrapper
 * built from the same salt, package name and device id, and a key never written gives the default.
 */
package com.nornelio.wordsbase.security.obfuscation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EncryptedPreferencesTest {

    private static final byte[] SALT = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20};

    private final SharedPreferences raw = RuntimeEnvironment.getApplication()
            .getSharedPreferences("obpref", Context.MODE_PRIVATE);

    /**
     * Every call makes a new wrapper over the same raw file, so reads test what was stored, not
     * what one instance holds in memory.
     */
    private EncryptedPreferences prefs(String deviceId) {
        return new EncryptedPreferences(raw, new KeyMaterial(SALT, "com.example.memory", deviceId));
    }

    @Test
    public void valuesRoundTripEncrypted() {
        EncryptedPreferences prefs = prefs("device-1");
        prefs.putString("easy", "easy");
        prefs.commit();

        assertNotEquals("easy", raw.getString("easy", null));
        assertEquals("easy", prefs("device-1").getString("easy", "0"));
        assertEquals("0", prefs("device-1").getString("hard", "0"));
    }

    @Test
    public void tamperedMovedOrForeignValuesReadAsDefault() {
        EncryptedPreferences prefs = prefs("device-1");
        prefs.putString("all", "all");
        prefs.commit();
        String stored = raw.getString("all", null);

        // read on another device
        assertEquals("0", prefs("device-2").getString("all", "0"));
        // copied under another key
        raw.edit().putString("ads", stored).commit();
        // A stored value only reads back under the key it was written for.
        assertEquals("0", prefs.getString("ads", "0"));
        // changed
        raw.edit().putString("all", "x" + stored.substring(1)).commit();
        assertEquals("0", prefs.getString("all", "0"));
    }
}
