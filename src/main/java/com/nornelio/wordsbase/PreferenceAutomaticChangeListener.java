/*
 * Refreshes the pencil-mode preference summary when its value changes. The value "automatic" picks
 * the automatic text, and any other value picks the manual text.
 */
package com.nornelio.wordsbase;

import android.preference.Preference;

import com.nornelio.wordsbase.app.GameSettings;

class PreferenceAutomaticChangeListener implements Preference.OnPreferenceChangeListener {
    final Settings settings;

    PreferenceAutomaticChangeListener(Settings settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceChange(Preference preference,
            final Object newValue) {
        int title;

        if(newValue.toString().equals("automatic")) {
            title = GameSettings.getInstance().getAutomaticValue();
        }
        else {
            title = GameSettings.getInstance().getManualValue();
        }

        settings.applySummary(Settings.pencilModePref, title);
        // Returning true lets the preference keep and store the new value.
        return true;
    }
}
