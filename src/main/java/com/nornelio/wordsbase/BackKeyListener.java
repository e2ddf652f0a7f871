package com.nornelio.wordsbase;

import android.view.KeyEvent;
import android.view.View;

// Handles the back key on the promo screen.
class BackKeyListener implements View.OnKeyListener {
    // Outer class reference
    final PromoFragment owner;

    // Constructor sets owner reference
    BackKeyListener(PromoFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(View v, int action, KeyEvent event) {
        // Only handled when not showing all entries
        if (owner.showAll)
            return false;

        // Despite its name, the second parameter holds the key code, as in the OnKeyListener
        // signature.
        if (action == KeyEvent.KEYCODE_BACK) {
            // While the logo is hidden, back is consumed on both down and up, but controls are
            // reset only on up, so one press acts once.
            if (owner.logo.getVisibility() != View.VISIBLE) {
                if (event.getAction() == KeyEvent.ACTION_UP)
                    owner.setControlsVisible(false);
                return true;
            }
        }
        return false;
    }
}
