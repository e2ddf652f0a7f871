/*
 * Checks that UserStore's balance, read through getUserTimestamp, is "-1" before any save and
 * reads back after saveUserBalance. Once it is overwritten without its check hash, it reads as
 * "0".
 */
package com.nornelio.wordsbase.storage;

import static org.junit.Assert.assertEquals;

import com.nornelio.wordsbase.app.GameSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserStoreTest {

    @Test
    public void balanceReadsBackOnlyWhileItsCheckMatches() {
        GameSettings.getInstance().setContext(RuntimeEnvironment.getApplication());
        UserStore store = UserStore.getInstance();
        assertEquals("-1", store.getUserTimestamp());

        store.saveUserBalance(250);
        assertEquals("250", store.getUserTimestamp());

        // a balance written without its check hash is not trusted
        store.getPrefs().putString("user_timestamp", "9999");
        store.getPrefs().commit();
        assertEquals("0", store.getUserTimestamp());
    }
}
