/*
 * Builds the Settings activity with the quick_settings extra, as the game opens it. It checks that
 * the general and other categories are absent. It then picks the two-row keyboard and checks both
 * the summary shown and the stored configuration.
 */
package com.nornelio.wordsbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.preference.ListPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Sudoku (game 17) has the gameplay rows; its game opens them alone as quick settings. */
@RunWith(RobolectricTestRunner.class)
public class Game17SettingsTest {

    @Test
    public void aListRowShowsAndStoresTheChoice() {
        ActivityMain main = ShellTest.start(false);
        // as WordGameFragment's settings item opens it
        Settings quick = Robolectric.buildActivity(Settings.class,
                new Intent(main, Settings.class).putExtra("quick_settings", true)).setup().get();
        // In quick mode only the gameplay rows remain, so both category keys look up null.
        assertNull(quick.getPreferenceScreen().findPreference("general"));
        assertNull(quick.getPreferenceScreen().findPreference("other"));

        ListPreference keyboard = (ListPreference) quick.getPreferenceScreen().findPreference("keyboard_configuration");
        // The change listener runs as a user pick would, and the value is stored only if the
        // listener accepts it.
        if (keyboard.getOnPreferenceChangeListener().onPreferenceChange(keyboard, "two_rows")) keyboard.setValue("two_rows");
        assertEquals(main.getString(StringIds.settings_sgkk_keyboard_configuration_summary3), keyboard.getSummary().toString());
        // Choosing "two_rows" must be stored as keyboard configuration 2.
        assertEquals(2, com.nornelio.wordsbase.storage.Settings.getInstance().getKeyboardConfiguration());
    }
}
