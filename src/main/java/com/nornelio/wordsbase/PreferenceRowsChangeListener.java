/*
 * Maps the keyboard rows preference value to a mode number, then shows that mode's text from
 * GameSettings as the keyboard preference summary.
 */
package com.nornelio.wordsbase;

import android.preference.Preference;

import com.nornelio.wordsbase.app.GameSettings;

class PreferenceRowsChangeListener implements Preference.OnPreferenceChangeListener {
    final Settings settings;

    PreferenceRowsChangeListener(Settings settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceChange(Preference preference,
            final Object newValue) {
        // Mode 0 covers "automatic" and every value not listed below, so both fall through to the
        // default rows text.
        int mode = 0;

        // Each recognised value sets its own mode from 1 to 5. For example, "two_rows" sets mode
        // 2, which then selects getTwoRowsValue.
        if(!newValue.equals("automatic")) {
            if(newValue.equals("three_rows")) {
                mode = 1;
            }
            else if(newValue.equals("two_rows")) {
                mode = 2;
            }
            else if(newValue.equals("two_rows_special")) {
                mode = 3;
            }
            else if(newValue.equals("one_row")) {
                mode = 4;
            }
            else if(newValue.equals("one_row_special")) {
                mode = 5;
            }
        }

        int title;

        // Each mode picks exactly one summary text. A new rows value needs both a branch above and
        // a case here, or it silently shows the default text.
        switch(mode) {
            case 1:
                title = GameSettings.getInstance().getThreeRowsValue();
                break;
            case 2:
                title = GameSettings.getInstance().getTwoRowsValue();
                break;
            case 3:
                title = GameSettings.getInstance().getTwoRowsSpecialValue();
                break;
            case 4:
                title = GameSettings.getInstance().getOneRowValue();
                break;
            case 5:
                title = GameSettings.getInstance().getOneRowSpecialValue();
                break;
            default:
                title = GameSettings.getInstance().getDefaultRowsValue();
                break;
        }

        settings.applySummary(Settings.keyboardPref, title);
        // Returning true accepts the new value so the preference stores it.
        return true;
    }
}
