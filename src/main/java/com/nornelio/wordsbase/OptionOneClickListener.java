/*
 * Forwards a tap on this option to the controller as choice 1; the Two and Three listeners pass 2
 * and 3.
 */
package com.nornelio.wordsbase;

import android.view.View;

class OptionOneClickListener implements View.OnClickListener {

    final WordGameController owner;

    OptionOneClickListener(WordGameController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {

        owner.onChoiceSelected(1);
    }
}
