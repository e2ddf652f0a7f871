/*
 * Refreshes the select-first preference summary when its value changes. The value "select" picks
 * the select-first text, and any other value picks the default text.
 */
package com.nornelio.wordsbase;

import android.preference.Preference;

import com.nornelio.wordsbase.app.GameSettings;

class PreferenceLayoutChangeListener implements Preference.OnPreferenceChangeListener {
    final Settings settings;

    PreferenceLayoutChangeListener(Settings settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceChange(Preference preference,
            final Object newValue) {
        int title;

        if(newValue.toString().equals("select")) {
            title = GameSettings.getInstance().getSelectFirstValue();
        }
        else {
            title = GameSettings.getInstance().getDefaultFirstValue();
        }

        settings.applySummary(Settings.selectFirstPref, title);
        // Returning true accepts the change so the preference saves it.
        return true;
    }
}
