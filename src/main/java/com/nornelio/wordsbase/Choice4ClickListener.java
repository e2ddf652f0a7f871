/*
 * Forwards a click on its view to the shared round controller as choice number 4.
 */
package com.nornelio.wordsbase;

import android.view.View;

class Choice4ClickListener implements View.OnClickListener {
    final RoundController target;

Choice4ClickListener(RoundController owner) {
    target = owner;
}

    @Override
    public void onClick(View view) {
        target.onChoice(4);
    }
}
