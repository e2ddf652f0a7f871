/*
 * Handles a tap on a language row: it finds the language from the row's adapter position, logs it,
 * stores it as the last locale, pops the back stack and refreshes the options menu. It then sets
 * LanguageSelectFragment.clickLocked so that later taps are ignored until the fragment resumes; if
 * any of these steps throws, the lock is cleared again.
 */
package com.nornelio.wordsbase;

import android.view.View;

import com.nornelio.wordsbase.common.AppConfig;
import com.nornelio.wordsbase.storage.Settings;
import com.nornelio.wordsbase.grid.LanguageInfo;
import com.nornelio.wordsbase.ui.Analytics;

class LanguageItemClickListener implements LanguageSelectFragment.LanguageItemViewHolder.OnLanguageClickListener {

	private LanguageInfo language;
	final LanguageSelectFragment.LanguageAdapter owner;

	LanguageItemClickListener(LanguageSelectFragment.LanguageAdapter owner) {
		this.owner = owner;
		language = null;
	}

	@Override
	public void onClick(View v) {
		// find language
		int position = owner.fragment.recyclerView.getChildAdapterPosition(v) + (AppConfig.hasHeader ? -1 : 0);
		language = owner.fragment.languages.get(position);
		// track
		Analytics.getInstance().trackEventWithLabel("menu", "language",
			LanguageInfo.getCode(language.getId()));
		try {
			if (owner.fragment.getActivity() != null) {
				Settings.getInstance().setLastLocale(language.getId());
				// Clear fragment backstack
				try {
					owner.fragment.getActivity().getSupportFragmentManager().popBackStack();
				} catch (Exception ignored) {
				}
				// Refresh menu
				owner.fragment.getActivity().invalidateOptionsMenu();
				// Clicked
				LanguageSelectFragment.clickLocked = true;
			}
		} catch (Exception ignored) {
			LanguageSelectFragment.clickLocked = false;
		}
	}
}
