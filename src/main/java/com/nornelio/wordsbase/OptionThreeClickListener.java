/*
 * Forwards a tap on this option to the controller as choice 3; the One and Two listeners pass 1
 * and 2.
 */
package com.nornelio.wordsbase;

import android.view.View;

class OptionThreeClickListener implements View.OnClickListener {

    final WordGameController owner;

    OptionThreeClickListener(WordGameController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {

        owner.onChoiceSelected(3);
    }
}
