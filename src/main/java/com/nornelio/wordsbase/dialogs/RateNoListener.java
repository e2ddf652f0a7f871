package com.nornelio.wordsbase.dialogs;

import android.view.View;

import com.nornelio.wordsbase.storage.Settings;
import com.nornelio.wordsbase.ui.Analytics;

/**
 * Handler for pressing "no" in the rate feedback dialog.
 */
class RateNoListener implements View.OnClickListener {

	/**
	 * The dialog that's showing the feedback.
	 */
	final RateFeedbackDialog dialog;
	
	/**
	 * Creates a new instance.
	 * @param dialog The dialog whose button we handle the presses for.
	 */
	RateNoListener(RateFeedbackDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		// Logged with value 0, the same as cancelling. The reminder is cleared here as it is for
		// yes.
		Analytics.getInstance().trackTransaction("feedback", "rate", "no", 0.0);
		Settings.getInstance().setRememberToRate(false);
		if (dialog.getDialog() != null) dialog.getDialog().dismiss();
	}
}
