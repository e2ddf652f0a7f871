package com.nornelio.wordsbase.dialogs;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.nornelio.wordsbase.IdRes;
import com.nornelio.wordsbase.LayoutRes;
import com.nornelio.wordsbase.StringIds;
import com.nornelio.wordsbase.common.BaseDialogFragment;
import com.nornelio.wordsbase.grid.LanguageInfo;
import com.nornelio.wordsbase.storage.Settings;
import com.nornelio.wordsbase.ui.Analytics;
import com.nornelio.wordsbase.ui.ThemeStyler;

/**
 * Dialog to ask the player if the game is enjoyable.
 */
public class EnjoyFeedbackDialog extends BaseDialogFragment {

	/**
	 * The question "do you like the game?".
	 */
	private TextView message = null;
	/**
	 * The "no" button.
	 */
	private Button noButton = null;
	/**
	 * The "yes" button.
	 */
	private Button yesButton = null;
	
	
	/**
	 * Creates a new instance.
	 * @param titleTypeface The font for title texts.
	 * @param defaultTypeface The font for all other texts. 
	 * @param language The selected language.
	 * @return The request fragment.
	 */
	public static EnjoyFeedbackDialog newInstance(Typeface titleTypeface, Typeface defaultTypeface,
			int language) {
		// Typefaces are static in the base class, so they affect every dialog created afterwards.
		// Only the language is kept in the arguments.
		BaseDialogFragment.titleTypeface = titleTypeface;
		BaseDialogFragment.defaultTypeface = defaultTypeface;
		
		Bundle args = new Bundle();
		args.putInt("language", language);
		EnjoyFeedbackDialog fragment = new EnjoyFeedbackDialog();
		fragment.setArguments(args);
		return fragment;
	}


	/**
	 * When the user cancels the dialog, the rating reminder is turned off
	 * and the answer is logged as "no".
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		// Settings is changed only while attached to an activity. The "no" event is tracked either
		// way.
		if (getActivity() != null) {
			Settings.getInstance().setRememberToRate(false);
		}
		Analytics.getInstance().trackTransaction("feedback", "enjoy", "no", 0.0);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View basicLayout = inflater.inflate(LayoutRes.dialog_feedback, container, false);
		ThemeStyler.getInstance().applyThemeRecursively(basicLayout);
		
		// The language comes from the arguments, and the locale must be set before the texts are
		// localized.
		int language = getArguments().getInt("language");
		locale = LanguageInfo.getLocale(language);
		
		message = (TextView) basicLayout.findViewById(IdRes.message);
		if (defaultTypeface != null) message.setTypeface(defaultTypeface);

		noButton = (Button) basicLayout.findViewById(IdRes.no);
		// No has its own listener, which clears the reminder. Yes uses the shared
		// YesClickListener.
		noButton.setOnClickListener(new EnjoyNoListener(this));
		if (defaultTypeface != null) noButton.setTypeface(defaultTypeface);
		yesButton = (Button) basicLayout.findViewById(IdRes.yes);
		yesButton.setOnClickListener(new YesClickListener());
		if (defaultTypeface != null) yesButton.setTypeface(defaultTypeface);
		
		// The layout is shared with RateFeedbackDialog, and only this message string differs.
		setTextResourceLocalized(locale, message, StringIds.feedback_enjoy, false);
		setTextResourceLocalized(locale, yesButton, StringIds.yes, true);
		setTextResourceLocalized(locale, noButton, StringIds.no, true);
		
		return basicLayout;
	}
}
