package com.nornelio.wordsbase.dialogs;

import android.view.View;

import com.nornelio.wordsbase.storage.Settings;
import com.nornelio.wordsbase.ui.Analytics;

/**
 * Handler for pressing "no" in the enjoy feedback dialog.
 */
class EnjoyNoListener implements View.OnClickListener {

	/**
	 * The dialog that's showing the feedback.
	 */
	final EnjoyFeedbackDialog dialog;
	
	/**
	 * Creates a new instance.
	 * @param dialog The dialog whose button we handle the presses for.
	 */
	EnjoyNoListener(EnjoyFeedbackDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		// Answering no turns the rating reminder off, the same as cancelling. It is logged with
		// value 0.
		Settings.getInstance().setRememberToRate(false);
		Analytics.getInstance().trackTransaction("feedback", "enjoy", "no", 0.0);
		if (dialog.getDialog() != null) dialog.getDialog().dismiss();
	}
}
