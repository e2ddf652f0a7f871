/*
 * Click handler that passes choice number 4 to the host's onChoiceSelected, whatever view was
 * clicked.
 */
package com.nornelio.wordsbase;

import android.view.View;

class OptionFourClickListener implements View.OnClickListener {
    final WordGameController host;

    OptionFourClickListener(WordGameController host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        host.onChoiceSelected(4);
    }
}
