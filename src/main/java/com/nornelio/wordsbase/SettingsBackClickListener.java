/*
 * Closes the Settings screen when the back view is clicked. It then sets a slide-right transition,
 * placed right after finish as Android expects.
 */
package com.nornelio.wordsbase;

import android.view.View;

class SettingsBackClickListener implements View.OnClickListener {
    final Settings settings;

    SettingsBackClickListener(Settings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View view) {
        settings.finish();
        settings.overridePendingTransition(AnimationIds.slide_in_right, AnimationIds.slide_out_right);
    }
}
