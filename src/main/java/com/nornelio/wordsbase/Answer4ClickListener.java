/*
 * Forwards any click on its view to the held WordGameController2 as onAnswerChosen(4), passing no
 * view details.
 */
package com.nornelio.wordsbase;

import android.view.View;

class Answer4ClickListener implements android.view.View.OnClickListener {

    final WordGameController2 menu;

    Answer4ClickListener(WordGameController2 menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {

        this.menu.onAnswerChosen(4);

    }
}
