/*
 * Forwards a click on its view to the shared round controller as choice number 1.
 */
package com.nornelio.wordsbase;

import android.view.View;

class Choice1ClickListener implements View.OnClickListener {
    final RoundController target;

Choice1ClickListener(RoundController owner) {
    target = owner;
}

    @Override
    public void onClick(View view) {
        target.onChoice(1);
    }
}
