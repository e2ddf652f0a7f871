/*
 * Click listener bound to an AdManager whose onClick does nothing, so a view given it reacts to
 * clicks with no action.
 */
package com.nornelio.wordsbase.ui;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final AdManager owner;

    EmptyClickListener(AdManager manager) {
        this.owner = manager;
    }

    @Override
    public void onClick(View v) {
    }
}
