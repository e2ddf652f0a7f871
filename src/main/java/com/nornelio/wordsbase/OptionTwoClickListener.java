/*
 * Forwards a tap on this option to the controller as choice 2; the One and Three listeners pass 1
 * and 3.
 */
package com.nornelio.wordsbase;

import android.view.View;

class OptionTwoClickListener implements View.OnClickListener {

    final WordGameController owner;

    OptionTwoClickListener(WordGameController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {

        owner.onChoiceSelected(2);
    }
}
