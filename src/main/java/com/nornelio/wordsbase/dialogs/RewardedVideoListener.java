package com.nornelio.wordsbase.dialogs;

import android.view.View;

import com.nornelio.wordsbase.ui.CreditStore;
import com.nornelio.wordsbase.ui.Analytics;

/**
 * The listener for the rewarded video button.
 */
class RewardedVideoListener implements View.OnClickListener {

	/** The fragment of which this listener is part. */
	final SolveOptionsDialog dialog;

	/**
	 * Creates a new instance, saving the fragment.
	 * @param dialog The fragment of which this listener is part.
	 */
	RewardedVideoListener(SolveOptionsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Any exception is swallowed. A failure in tracking also skips the counter reset.
		try {
			Analytics.getInstance().trackEventWithLabel("menu", "game", "rewarded_video");
			// This listener never dismisses the dialog.
			CreditStore.getInstance().resetAdCounter();
		} catch (Exception e) {
		}
	}
}
