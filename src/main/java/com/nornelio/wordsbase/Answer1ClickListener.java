/*
 * Forwards a tap on its view to the held WordGameController2 by calling onAnswerChosen with 1.
 */
package com.nornelio.wordsbase;

import android.view.View;

class Answer1ClickListener implements View.OnClickListener {

	final WordGameController2 activity;

	Answer1ClickListener(WordGameController2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.onAnswerChosen(1);
	}
}
