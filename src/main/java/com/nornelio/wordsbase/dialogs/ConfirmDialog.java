package com.nornelio.wordsbase.dialogs;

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
import com.nornelio.wordsbase.ui.ThemeStyler;

/** Confirm dialog is used to ask YES or NO questions from the player. */
public class ConfirmDialog extends BaseDialogFragment {

	/** The confirmation question. */
	private TextView message = null;
	/** The YES button. */
	private Button yesButton = null;
	/** The NO button. */
	private Button noButton = null;
	
	/**
	 * Creates a new instance.
	 * @param titleTypeface The font for title texts.
	 * @param defaultTypeface The font for all other texts. 
	 * @param language The selected language.
	 * @param messageRes The resource ID of the confirmation question.
	 * @return The request fragment.
	 */
	public static ConfirmDialog newInstance(Typeface titleTypeface, Typeface defaultTypeface,
			int language, int messageRes) {
		// Typefaces go into static fields, so they apply to whichever ConfirmDialog builds its
		// view next. The language and the message resource travel in the arguments bundle.
		BaseDialogFragment.titleTypeface = titleTypeface;
		BaseDialogFragment.defaultTypeface = defaultTypeface;
		
		Bundle args = new Bundle();
		args.putInt("language", language);
		args.putInt("messageRes", messageRes);
		ConfirmDialog fragment = new ConfirmDialog();
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View basicLayout = inflater.inflate(LayoutRes.dialog_confirm, container, false);
		ThemeStyler.getInstance().applyThemeRecursively(basicLayout);
		
		// The locale must be set from the language before any text below is localized.
		int language = getArguments().getInt("language");
		locale = LanguageInfo.getLocale(language);
		
		message = (TextView) basicLayout.findViewById(IdRes.confirm);
		if (defaultTypeface != null) message.setTypeface(defaultTypeface);
		
		yesButton = (Button) basicLayout.findViewById(IdRes.button_confirm_yes);
		yesButton.setOnClickListener(new YesClickListener());
		if (defaultTypeface != null) yesButton.setTypeface(defaultTypeface);
		
		noButton = (Button) basicLayout.findViewById(IdRes.button_confirm_no);
		noButton.setOnClickListener(new NoClickListener());
		if (defaultTypeface != null) noButton.setTypeface(defaultTypeface);
		
		setTextResourceLocalized(locale, yesButton, StringIds.yes, true);
		setTextResourceLocalized(locale, noButton, StringIds.no, true);
		// The message resource comes from this dialog's arguments. The buttons pass true
		// as the last argument and the message passes false.
		setTextResourceLocalized(locale, message, getArguments().getInt("messageRes"), false);
		
		return basicLayout;
	}

}
