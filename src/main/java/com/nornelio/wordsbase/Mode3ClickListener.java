package com.nornelio.wordsbase;

import android.view.View;

/**
 * Sends the third choice to the round controller.
 */
class Mode3ClickListener implements View.OnClickListener {
    final RoundController target;

Mode3ClickListener(RoundController owner) {
    target = owner;
}

    @Override
    public void onClick(View view) {
        target.onChoice(3);
    }
}
