package com.nornelio.wordsbase;

import android.view.View;

/**
 * Sends the second choice to the round controller.
 */
class Mode2ClickListener implements View.OnClickListener {
    final RoundController target;

Mode2ClickListener(RoundController owner) {
    target = owner;
}

    @Override
    public void onClick(View view) {
        target.onChoice(2);
    }
}
