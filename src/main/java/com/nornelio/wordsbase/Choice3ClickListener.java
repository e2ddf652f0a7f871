/*
 * Forwards a click on its view to the shared round controller as choice number 3.
 */
package com.nornelio.wordsbase;

import android.view.View;

class Choice3ClickListener implements View.OnClickListener {
    final RoundController target;

Choice3ClickListener(RoundController owner) {
    target = owner;
}

    @Override
    public void onClick(View view) {
        target.onChoice(3);
    }
}
