package com.nornelio.wordsbase.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornelio.wordsbase.IdRes;
import com.nornelio.wordsbase.LayoutRes;
import com.nornelio.wordsbase.StringIds;
import com.nornelio.wordsbase.app.GameIds;
import com.nornelio.wordsbase.common.BaseDialogFragment;
import com.nornelio.wordsbase.ui.AdManager;
import com.nornelio.wordsbase.ui.Analytics;
import com.nornelio.wordsbase.ui.ThemeStyler;

/**
 * Implements an ad using the cross-promotion strategy, that is, advertising one
 * of the other apps.
 */
public class HouseAdDialog extends BaseDialogFragment {
	/**
	 * The screenshot of the promoted app.
	 */
	private ImageView screenshot = null;
	/**
	 * The title of the ad.
	 */
	private TextView title = null;
	/**
	 * The ad's description.
	 */
	private TextView description = null;
	/**
	 * The button that takes us to the market's download page.
	 */
	private Button downloadButton = null;
	/**
	 * The ID of the advertised product.
	 */
	static int adId;


	/**
	 * Logs the cancellation of the ad.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancelling is logged as its own event, apart from the download click.
		super.onCancel(dialog);
		Analytics.getInstance().trackEventWithLabel("house_ad", "cancel", GameIds.nameFromId(adId));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		adId = getArguments().getInt("adId");
		View basicLayout = inflater.inflate(LayoutRes.dialog_ad, container, false);
		ThemeStyler.getInstance().applyDownloadItemTheme(basicLayout);
		
		getDialog();

		screenshot = (ImageView) basicLayout.findViewById(IdRes.screenshot);
		// A screenshot resource of 0 means none is available, and the layout's own image stays.
		if (screenshot != null && AdManager.getInstance().getScreenshotRes(adId) != 0) {
			screenshot.setImageResource(AdManager.getInstance().getScreenshotRes(adId));
		}
		title = (TextView) basicLayout.findViewById(IdRes.title);
		if (defaultTypeface != null) title.setTypeface(defaultTypeface);

		description = (TextView) basicLayout.findViewById(IdRes.description);
		if (defaultTypeface != null) description.setTypeface(titleTypeface);
		downloadButton = (Button) basicLayout.findViewById(IdRes.button_download);
		downloadButton.setOnClickListener(new HouseAdDownloadListener(this));
		if (defaultTypeface != null) downloadButton.setTypeface(defaultTypeface);
		
		// Title and description texts are filled in by AdManager for this adId, after their
		// typefaces are set.
		AdManager.getInstance().setHouseAdText(this, adId, title, description);

		// Uses the locale field from the base class; this class never assigns it.
		setTextResourceLocalized(locale, downloadButton, StringIds.hads_download, true);
		return basicLayout;
	}

	/**
	 * Creates a new instance for the given ad ID.
	 * @param adId The ad's ID.
	 * @return The fragment for the ad dialog.
	 */
	public static HouseAdDialog newInstance(int adId) {
		// adId is static, and also travels in the arguments bundle, so a dialog restored after
		// the process was killed shows the same ad.
		HouseAdDialog.adId = adId;
		Bundle args = new Bundle();
		args.putInt("adId", adId);
		HouseAdDialog result = new HouseAdDialog();
		result.setArguments(args);
		return result;
	}

}
