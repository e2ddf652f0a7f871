package com.nornelio.wordsbase.dialogs;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import com.nornelio.wordsbase.app.GameIds;
import com.nornelio.wordsbase.ui.AdManager;
import com.nornelio.wordsbase.ui.Analytics;

/**
 * The listener for the house ad's button that takes us to the store page
 * of the advertised app.
 */
class HouseAdDownloadListener implements View.OnClickListener {

	/** The fragment of which this listener is part. */
	final HouseAdDialog dialog;

	/**
	 * Creates a new instance, saving the fragment.
	 * @param dialog The fragment of which this listener is part.
	 */
	HouseAdDownloadListener(HouseAdDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The click is tracked before the store is opened, so it is counted even when no market
		// intent exists.
		Analytics.getInstance().trackEventWithLabel("house_ad", "download", GameIds.nameFromId(HouseAdDialog.adId));
		Intent marketIntent = AdManager.getInstance().getMarketIntent(HouseAdDialog.adId, "floating", "in_app");
		// A null intent skips the store, but the dialog is still dismissed.
		if (marketIntent != null) {
			try {
				v.getContext().startActivity(marketIntent);
			} catch (ActivityNotFoundException e) {
				// No app on this device can open the store page.
			}
		}
		if (dialog.getDialog() != null) dialog.getDialog().dismiss();
	}
}
