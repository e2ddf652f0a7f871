/*
 * Forwards a click on its view to the shared round controller as choice number 2.
 */
package com.nornelio.wordsbase;

import android.view.View;

class Choice2ClickListener implements View.OnClickListener {
    final RoundController target;

Choice2ClickListener(RoundController owner) {
    target = owner;
}

    @Override
    public void onClick(View view) {
        target.onChoice(2);
    }
}
