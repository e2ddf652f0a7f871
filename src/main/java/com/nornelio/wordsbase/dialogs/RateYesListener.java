package com.nornelio.wordsbase.dialogs;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.nornelio.wordsbase.app.GameSettings;
import com.nornelio.wordsbase.storage.Settings;
import com.nornelio.wordsbase.ui.Analytics;

/**
 * Handler for pressing "yes" in the rate feedback dialog, taking the user to
 * the play store.
 */
class RateYesListener implements View.OnClickListener {
	
	/**
	 * The dialog that's showing the feedback.
	 */
	final RateFeedbackDialog dialog;
	
	/**
	 * Creates a new instance.
	 * @param dialog The dialog whose button we handle the presses for.
	 */
	RateYesListener(RateFeedbackDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		// Yes is logged with value 100 against 0 for no. Both answers turn the reminder off.
		Analytics.getInstance().trackTransaction("feedback", "rate", "yes", 100.0);
		Settings.getInstance().setRememberToRate(false);
		// The market: URI opens the store page for this app's own package name.
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
				+ GameSettings.getInstance().getAppPackageName()));
		try {
			v.getContext().startActivity(i);
		} catch (ActivityNotFoundException e) {
			// No app on this device can open the store page.
		}
		if (dialog.getDialog() != null) dialog.getDialog().dismiss();
	}
}
