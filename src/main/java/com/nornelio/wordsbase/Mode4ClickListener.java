package com.nornelio.wordsbase;

import android.view.View;

/**
 * Sends the fourth choice to the round controller.
 */
class Mode4ClickListener implements View.OnClickListener {
    final RoundController target;

Mode4ClickListener(RoundController owner) {
    target = owner;
}

    @Override
    public void onClick(View view) {
        target.onChoice(4);
    }
}
