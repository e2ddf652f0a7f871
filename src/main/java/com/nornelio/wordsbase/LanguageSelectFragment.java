/*
 * Lists the available languages, marks the current one and lets a tap pick a new language through
 * LanguageItemClickListener. onCreateView builds a vertical list backed by LanguageAdapter and
 * takes the current language from the stored last locale. When the stored value is negative, the
 * device's default locale is used instead. onResume sets up analytics, ads, toolbar and title,
 * clears the shared clickLocked flag and asks GameSettings to fill the languages list that the
 * adapter and the click listener both index into.
 */
package com.nornelio.wordsbase;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornelio.wordsbase.app.GameSettings;
import com.nornelio.wordsbase.common.AppConfig;
import com.nornelio.wordsbase.common.BaseFragment;
import com.nornelio.wordsbase.storage.Settings;
import com.nornelio.wordsbase.grid.LanguageInfo;
import com.nornelio.wordsbase.ui.ActionBarTitles;
import com.nornelio.wordsbase.ui.AdManager;
import com.nornelio.wordsbase.ui.Analytics;
import com.nornelio.wordsbase.ui.ThemeStyler;
import com.nornelio.wordsbase.ui.ToolbarViews;

import java.util.ArrayList;
import java.util.Locale;

public class LanguageSelectFragment extends BaseFragment {

	/**
	 * Filled by GameSettings on each resume; the click listener indexes it with the adapter
	 * position minus the header.
	 */
	ArrayList<LanguageInfo> languages = new ArrayList<>();
	/**
	 * Language id whose row gets the selected background.
	 */
	private int selectedLanguage = 0;
	RecyclerView recyclerView = null;
	private LanguageAdapter adapter = null;
	// properties
	static boolean clickLocked = false;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init ui
		View view = inflater.inflate(LayoutRes.language, null, false);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		adapter = new LanguageAdapter();
		adContainer = (RelativeLayout)view.findViewById(IdRes.layout);
		recyclerView = (RecyclerView)view.findViewById(IdRes.list);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		// find selected locale
		selectedLanguage = Settings.getInstance().getLastLocale();
		// A negative stored value means no language was chosen yet, so the id is derived from the
		// device's default locale.
		if (selectedLanguage < 0) selectedLanguage = LanguageInfo.getIdFromLocale(Locale.getDefault());
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// analytics
		Analytics.getInstance().trackScreen(getActivity(), "SelectLanguage");
		// ads
		AdManager.getInstance().setPlacement("/SelectLanguage", true, true, false);
		// update toolbar
		ToolbarViews.getInstance().updateVisibility(true, false, true);
		// update action bar title
		ActionBarTitles.getInstance().setLanguageTitle(getContext(), getActionBarCompat());
		// Reset here so that taps work again after the click listener locked them before leaving
		// this screen.
		clickLocked = false;
		// fill languages
		GameSettings.getInstance().fillGames(languages);
		// disable drawer
		setDrawerEnabled(false);
	}

	/**
	 * Adapter over the languages list with an optional header at position 0 when
	 * AppConfig.hasHeader is set, which moves every language down one position.
	 */
	public class LanguageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		// outer fragment, used by the item click listener
		final LanguageSelectFragment fragment = LanguageSelectFragment.this;

		private LanguageInfo boundLanguage = null;

		@Override
		public int getItemViewType(int position) {
			// Type 0 is the header and type 1 a language row; only position 0 can ever be a
			// header.
			if (position == 0) {
				return AppConfig.hasHeader ? 0 : 1;
			} else {
				return 1;
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			if (viewType == 1) {
				View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.language_item, parent, false);
				return LanguageItemViewHolder.create(view, new LanguageItemClickListener(this));
			} else if (viewType == 0) {
				View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.language_header, parent, false);
				return LanguageHeaderViewHolder.create(view);
			}
			// Reached only for types other than 0 and 1, which getItemViewType never returns.
			return null;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			// With a header, position 0 and any position past the last language are skipped; 4
			// languages give rows at positions 1 to 4.
			if ((position == 0 || position > languages.size()) && AppConfig.hasHeader) return;
			boundLanguage = languages.get(AppConfig.hasHeader ? position - 1 : position);
			LanguageItemViewHolder item = (LanguageItemViewHolder)holder;
			// divider
			ThemeStyler.getInstance().applyDividerBackground(item.getDivider());
			// text
			ThemeStyler.getInstance().applyTextTheme(item.getName());
			// selected
			if (getActivity() != null) {
				// Only the row matching the current language gets the solid selector color; every
				// other row gets the list_item drawable back, which a recycled view needs if it
				// showed the selected row before.
				if (boundLanguage.getId() == selectedLanguage) {
					item.getLayout().setBackgroundColor(
						getActivity().getResources().getColor(ColorRes.theme_list_selector));
				} else {
					item.getLayout().setBackgroundResource(DrawableIds.list_item);
				}
			}
			// separators
			if (getItemCount() - 1 == position) {
				// The last row hides its divider.
				item.getDivider().setVisibility(View.GONE);
			} else {
				// Shown again for other rows because a recycled view may come from the last
				// position, where it was hidden.
				item.getDivider().setVisibility(View.VISIBLE);
			}
			// name
			item.getName().setText(boundLanguage.getName());
			// flag
			item.getFlag().setImageResource(LanguageInfo.getFlagResource(boundLanguage.getId()));
		}

		@Override
		public int getItemCount() {
			if (languages != null) {
				// Adds one slot for the header; 4 languages with a header give 5 rows, so position
				// 4 is the last one.
				return AppConfig.hasHeader ? languages.size() + 1 : languages.size();
			} else {
				return 0;
			}
		}
	}

	/**
	 * Holds the views of one language row and passes taps to the listener unless the static
	 * clickLocked is set.
	 */
	public static class LanguageItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		private RelativeLayout layout = null;
		private ImageView flag = null;
		private TextView name = null;
		private View divider = null;
		public OnLanguageClickListener listener;

		public LanguageItemViewHolder(View itemView, OnLanguageClickListener listener,
			RelativeLayout layout, ImageView flag, TextView name, View divider) {
			super(itemView);
			itemView.setOnClickListener(this);
			this.listener = listener;
			this.layout = layout;
			this.flag = flag;
			this.name = name;
			this.divider = divider;
		}

		public static LanguageItemViewHolder create(View itemView, OnLanguageClickListener listener) {
			RelativeLayout layout = (RelativeLayout)itemView.findViewById(IdRes.layout);
			ImageView flag = (ImageView)itemView.findViewById(IdRes.flag);
			TextView name = (TextView)itemView.findViewById(IdRes.name);
			View divider = itemView.findViewById(IdRes.divider);
			return new LanguageItemViewHolder(itemView, listener, layout, flag, name, divider);
		}

		public View getDivider() {
			return divider;
		}

		public ImageView getFlag() {
			return flag;
		}

		public TextView getName() {
			return name;
		}

		@Override
		public void onClick(View view) {
			if (listener != null && !clickLocked) listener.onClick(view);
		}

		public RelativeLayout getLayout() {
			return layout;
		}

		/**
		 * Implemented by LanguageItemClickListener, which gets the tapped row view.
		 */
		public interface OnLanguageClickListener {

			void onClick(View view);
		}
	}

	/**
	 * Header row holder with nothing to bind.
	 */
	public static class LanguageHeaderViewHolder extends RecyclerView.ViewHolder {

		public LanguageHeaderViewHolder(View itemView) {
			super(itemView);
		}

		public static LanguageHeaderViewHolder create(View itemView) {
			return new LanguageHeaderViewHolder(itemView);
		}
	}
}
