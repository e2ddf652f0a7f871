/*
 * Builds the difficulty-choice screen of the word game for one language. onCreateView reads the
 * language from saved state or arguments, finds the buy, easy, medium, hard, english and none
 * cards, and decides their visibility and localized text in stages: GameSettings flags and custom
 * levels first, then the alternative-language codes 10001 and 10002, image resources, game-type
 * rules and finally the ads setting, so each later stage can override the earlier ones. When the
 * grid size is selectable, a seek bar maps its progress onto the configured size range, and
 * setGridSize keeps the field, label, bar and stored Settings in step. When progress is shown,
 * LoadProgressTask reads completion totals off the main thread and fills the easy, medium and hard
 * info labels, while each open method replaces the fragment container with a next screen and adds
 * that change to the back stack.
 */
package com.nornelio.wordsbase;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.nornelio.wordsbase.app.GameSettings;
import com.nornelio.wordsbase.common.AppConfig;
import com.nornelio.wordsbase.common.BaseFragment;
import com.nornelio.wordsbase.grid.Difficulty;
import com.nornelio.wordsbase.grid.LanguageInfo;
import com.nornelio.wordsbase.grid.WordGroup;
import com.nornelio.wordsbase.data.LevelLoader;
import com.nornelio.wordsbase.storage.Settings;
import com.nornelio.wordsbase.storage.StatsDatabase;
import com.nornelio.wordsbase.ui.ActionBarTitles;
import com.nornelio.wordsbase.ui.AppIntegrityGuard;
import com.nornelio.wordsbase.ui.AdManager;
import com.nornelio.wordsbase.ui.Analytics;
import com.nornelio.wordsbase.ui.ToolbarViews;

public class DifficultySelectFragment extends BaseFragment {

	/**
	 * Copied from GameSettings at the start of onCreateView; LoadProgressTask uses it for the
	 * stats key, the level loader and its fallback divisor.
	 */
	int gameType = 0;
	/**
	 * Comes from saved state or arguments under the key "language" and stays 0 when neither holds
	 * one. A negative value makes onCreateView pop the back stack and return no view, and 10001
	 * and 10002 select the alternative text sets.
	 */
	int languageCode = 0;
	/**
	 * Starts at the GameSettings default and becomes the stored Settings size when the size is
	 * selectable; openLevelFragment sends it as "size".
	 */
	int gridSize = GameSettings.getInstance().getDefaultGridSize();

	/**
	 * The card, label and image fields below are filled in onCreateView and stay null if it
	 * returns early for a negative language code.
	 */
	private CardView buyCard = null;
	private TextView buyText = null;
	private CardView easyCard = null;
	private TextView easyText = null;
	private TextView easyInfo = null;
	private ImageView easyImage = null;
	private CardView mediumCard = null;
	private TextView mediumText = null;
	private TextView mediumInfo = null;
	private ImageView mediumImage = null;
	private CardView hardCard = null;
	private TextView hardText = null;
	private TextView hardInfo = null;
	private ImageView hardImage = null;
	private CardView englishCard = null;
	private TextView englishText = null;
	private TextView englishInfo = null;
	private ImageView englishImage = null;
	private CardView noneCard = null;
	private TextView noneText = null;
	private TextView noneInfo = null;
	private ImageView noneImage = null;
	/**
	 * onCreateView null-checks these three, but setGridSize uses seekBar and seekBarText directly,
	 * so it is only called when the size is selectable.
	 */
	private LinearLayout seekBarLayout = null;
	private SeekBar seekBar = null;
	private TextView seekBarText = null;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		gameType = GameSettings.getInstance().getGameType();

		View view = inflater.inflate(LayoutRes.difficulty, null, false);

		buyCard = (CardView)view.findViewById(IdRes.buy);

		// Saved state is read before arguments, so a recreated fragment keeps the language it was
		// showing rather than the one it was first opened with.
		if (savedInstanceState != null) {
			languageCode = savedInstanceState.getInt("language", 0);
		} else if (getArguments() != null) {
			languageCode = getArguments().getInt("language", 0);
		}

		// A negative code pops this screen off the back stack; any exception from the fragment
		// manager is ignored, and returning null gives the fragment no view.
		if (languageCode < 0) {
			try {
				getFragmentManager().popBackStack();
			} catch (Exception ignored){}
			return null;
		}

		// This locale is passed to every setTextResourceLocalized call below.
		locale = LanguageInfo.getLocale(languageCode);

		// With ads disabled the scroll view starts at the top of its parent; the cast assumes that
		// parent is a RelativeLayout.
		if (!AppConfig.adsEnabled) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)((ScrollView)view.findViewById(IdRes.scrollview)).getLayoutParams();
			params.topMargin = 0;
		}

		adContainer = (RelativeLayout)view.findViewById(IdRes.layout);

		easyText = (TextView)view.findViewById(IdRes.easy_text);
		applyDefaultTypeface(easyText);
		easyInfo = (TextView)view.findViewById(IdRes.easy_info);
		applyDefaultTypeface(easyInfo);
		easyImage = (ImageView)view.findViewById(IdRes.easy_image);

		mediumText = (TextView)view.findViewById(IdRes.medium_text);
		applyDefaultTypeface(mediumText);
		mediumInfo = (TextView)view.findViewById(IdRes.medium_info);
		applyDefaultTypeface(mediumInfo);
		mediumImage = (ImageView)view.findViewById(IdRes.medium_image);

		hardText = (TextView)view.findViewById(IdRes.hard_text);
		applyDefaultTypeface(hardText);
		hardInfo = (TextView)view.findViewById(IdRes.hard_info);
		applyDefaultTypeface(hardInfo);
		hardImage = (ImageView)view.findViewById(IdRes.hard_image);

		englishText = (TextView)view.findViewById(IdRes.english_text);
		applyDefaultTypeface(englishText);
		englishInfo = (TextView)view.findViewById(IdRes.english_info);
		applyDefaultTypeface(englishInfo);
		englishImage = (ImageView)view.findViewById(IdRes.english_image);

		noneText = (TextView)view.findViewById(IdRes.none_text);
		applyDefaultTypeface(noneText);
		noneInfo = (TextView)view.findViewById(IdRes.none_info);
		applyDefaultTypeface(noneInfo);
		noneImage = (ImageView)view.findViewById(IdRes.none_image);

		// The card starts hidden and carries tag 5; the setViewVisible call below decides whether
		// it is shown.
		buyCard = (CardView)view.findViewById(IdRes.buy);
		buyCard.setVisibility(View.GONE);
		buyCard.setTag(5);
		buyCard.setOnClickListener(new BuyDifficultyClickListener(this));

		buyText = (TextView)view.findViewById(IdRes.buy_text);
		applyTitleTypeface(buyText);

		easyCard = (CardView)view.findViewById(IdRes.easy);
		easyCard.setOnClickListener(new EasyDifficultyClickListener(this));

		mediumCard = (CardView)view.findViewById(IdRes.medium);
		mediumCard.setOnClickListener(new MediumDifficultyClickListener(this));

		hardCard = (CardView)view.findViewById(IdRes.hard);
		hardCard.setOnClickListener(new HardDifficultyClickListener(this));

		englishCard = (CardView)view.findViewById(IdRes.english);
		englishCard.setOnClickListener(new EnglishDifficultyClickListener(this));

		noneCard = (CardView)view.findViewById(IdRes.none);
		noneCard.setOnClickListener(new NoneDifficultyClickListener(this));

		seekBarLayout = (LinearLayout)view.findViewById(IdRes.seekbar);
		seekBar = (SeekBar)view.findViewById(IdRes.seekbar_value);
		seekBarText = (TextView)view.findViewById(IdRes.seekbar_text);

		// The bar's maximum is max minus min, so progress 0 stands for the minimum size: with a
		// minimum of 8, a maximum of 15 and a stored size of 10, the maximum is 7 and the progress
		// is 2.
		if (GameSettings.getInstance().isGridSizeSelectable()) {
			gridSize = Settings.getInstance().getSize();
			setGridSize(gridSize);

			if (seekBarLayout != null) {
				seekBarLayout.setVisibility(View.VISIBLE);
			}

			if (seekBarText != null) {
				seekBarText.setText(String.format(getText(StringIds.difficulty_select_size).toString(), gridSize));
			}

			if (seekBar != null) {
				seekBar.setMax(GameSettings.getInstance().getMaxGridSize() - GameSettings.getInstance().getMinGridSize());
				seekBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));
			}
		}

		// With custom levels, the easy, medium, hard and english cards and their info labels are
		// hidden, and the none card is shown with the play text instead of its configured title.
		boolean hasCustomLevels = GameSettings.getInstance().hasCustomLevels(languageCode);

		// The buy card needs all four conditions at once: buying enabled, not purchased, ads on,
		// and detectPublisherApp returning 0.
		setViewVisible(buyCard, GameSettings.getInstance().isBuyEnabled() && !AppConfig.isPurchased() && AppConfig.adsEnabled && AppIntegrityGuard.getInstance().detectPublisherApp() == 0);
		// The promo text takes precedence whenever at least one promo item exists; otherwise the
		// configured buy text is used.
		setTextResourceLocalized(locale, buyText, GameSettings.getInstance().getPromoItems().length > 0 ? StringIds.promo : GameSettings.getInstance().getBuyTextRes(), true);

		setViewVisible(easyCard, GameSettings.getInstance().isEasyEnabled() && !hasCustomLevels);
		setViewVisible(mediumCard, GameSettings.getInstance().isMediumEnabled() && !hasCustomLevels);
		setViewVisible(hardCard, GameSettings.getInstance().isHardEnabled() && !hasCustomLevels);
		setViewVisible(englishCard, GameSettings.getInstance().isEnglishEnabled() && !hasCustomLevels);
		setViewVisible(noneCard, hasCustomLevels || GameSettings.getInstance().isNoneEnabled());

		// Title labels depend only on a configured text resource, unlike the info labels below,
		// which custom levels also hide except for the none card's.
		setViewVisible(easyText, GameSettings.getInstance().getEasyTextRes() != 0);
		setViewVisible(mediumText, GameSettings.getInstance().getMediumTextRes() != 0);
		setViewVisible(hardText, GameSettings.getInstance().getHardTextRes() != 0);
		setViewVisible(englishText, GameSettings.getInstance().getEnglishTextRes() != 0);
		setViewVisible(noneText, GameSettings.getInstance().getNoneTextRes() != 0);

		setViewVisible(easyInfo, GameSettings.getInstance().getEasyInfoRes() != 0 && !hasCustomLevels);
		setViewVisible(mediumInfo, GameSettings.getInstance().getMediumInfoRes() != 0 && !hasCustomLevels);
		setViewVisible(hardInfo, GameSettings.getInstance().getHardInfoRes() != 0 && !hasCustomLevels);
		setViewVisible(englishInfo, GameSettings.getInstance().getEnglishInfoRes() != 0 && !hasCustomLevels);
		setViewVisible(noneInfo, GameSettings.getInstance().getNoneInfoRes() != 0);

		// These default texts are set first; the 10002 branch below overwrites titles and infos
		// with the alternative resources.
		setTextResourceLocalized(locale, easyText, GameSettings.getInstance().getEasyTextRes(), true);
		setTextResourceLocalized(locale, easyInfo, GameSettings.getInstance().getEasyInfoRes(), true);
		setTextResourceLocalized(locale, mediumText, GameSettings.getInstance().getMediumTextRes(), true);
		setTextResourceLocalized(locale, mediumInfo, GameSettings.getInstance().getMediumInfoRes(), true);
		setTextResourceLocalized(locale, hardText, GameSettings.getInstance().getHardTextRes(), true);
		setTextResourceLocalized(locale, hardInfo, GameSettings.getInstance().getHardInfoRes(), true);
		setTextResourceLocalized(locale, englishText, GameSettings.getInstance().getEnglishTextRes(), true);
		setTextResourceLocalized(locale, englishInfo, GameSettings.getInstance().getEnglishInfoRes(), true);
		setTextResourceLocalized(locale, noneText, hasCustomLevels ? StringIds.play : GameSettings.getInstance().getNoneTextRes(), true);
		setTextResourceLocalized(locale, noneInfo, GameSettings.getInstance().getNoneInfoRes(), true);

		// For 10001, cards reappear whenever a title resource exists, which overrides the
		// custom-level hiding above, and the default texts stay. For 10002, both visibility and
		// text switch to the alternative resources.
		if (GameSettings.getInstance().getFirstAltLanguage() != 0 && languageCode == 10001) {
			setViewVisible(easyCard, GameSettings.getInstance().getEasyTextRes() != 0);
			setViewVisible(mediumCard, GameSettings.getInstance().getMediumTextRes() != 0);
			setViewVisible(hardCard, GameSettings.getInstance().getHardTextRes() != 0);
			setViewVisible(englishCard, GameSettings.getInstance().getEnglishTextRes() != 0);
			setViewVisible(noneCard, GameSettings.getInstance().getNoneTextRes() != 0);

			setViewVisible(easyText, GameSettings.getInstance().getEasyTextRes() != 0);
			setViewVisible(mediumText, GameSettings.getInstance().getMediumTextRes() != 0);
			setViewVisible(hardText, GameSettings.getInstance().getHardTextRes() != 0);
			setViewVisible(englishText, GameSettings.getInstance().getEnglishTextRes() != 0);
			setViewVisible(noneText, GameSettings.getInstance().getNoneTextRes() != 0);
		} else if (GameSettings.getInstance().getSecondAltLanguage() != 0 && languageCode == 10002) {
			setViewVisible(easyCard, GameSettings.getInstance().getEasyAltTextRes() != 0);
			setViewVisible(mediumCard, GameSettings.getInstance().getMediumAltTextRes() != 0);
			setViewVisible(hardCard, GameSettings.getInstance().getHardAltTextRes() != 0);
			setViewVisible(englishCard, GameSettings.getInstance().getEnglishAltTextRes() != 0);
			setViewVisible(noneCard, GameSettings.getInstance().getNoneAltTextRes() != 0);

			setViewVisible(easyText, GameSettings.getInstance().getEasyAltTextRes() != 0);
			setViewVisible(mediumText, GameSettings.getInstance().getMediumAltTextRes() != 0);
			setViewVisible(hardText, GameSettings.getInstance().getHardAltTextRes() != 0);
			setViewVisible(englishText, GameSettings.getInstance().getEnglishAltTextRes() != 0);
			setViewVisible(noneText, GameSettings.getInstance().getNoneAltTextRes() != 0);

			setTextResourceLocalized(locale, easyText, GameSettings.getInstance().getEasyAltTextRes(), true);
			setTextResourceLocalized(locale, easyInfo, GameSettings.getInstance().getEasyAltInfoRes(), true);
			setTextResourceLocalized(locale, mediumText, GameSettings.getInstance().getMediumAltTextRes(), true);
			setTextResourceLocalized(locale, mediumInfo, GameSettings.getInstance().getMediumAltInfoRes(), true);
			setTextResourceLocalized(locale, hardText, GameSettings.getInstance().getHardAltTextRes(), true);
			setTextResourceLocalized(locale, hardInfo, GameSettings.getInstance().getHardAltInfoRes(), true);
			setTextResourceLocalized(locale, englishText, GameSettings.getInstance().getEnglishAltTextRes(), true);
			setTextResourceLocalized(locale, englishInfo, GameSettings.getInstance().getEnglishAltInfoRes(), true);
			setTextResourceLocalized(locale, noneText, GameSettings.getInstance().getNoneAltTextRes(), true);
			setTextResourceLocalized(locale, noneInfo, GameSettings.getInstance().getNoneAltInfoRes(), true);
		}

		// A configured image forces its card visible after the language steps, so an image can
		// show a card that custom levels or a missing title had hidden.
		if (GameSettings.getInstance().getEasyImageRes() != 0) {
			easyImage.setImageResource(GameSettings.getInstance().getEasyImageRes());
			setViewVisible(easyCard, true);
			setViewVisible(easyImage, true);
		}

		if (GameSettings.getInstance().getMediumImageRes() != 0) {
			mediumImage.setImageResource(GameSettings.getInstance().getMediumImageRes());
			setViewVisible(mediumCard, true);
			setViewVisible(mediumImage, true);
		}
		if (GameSettings.getInstance().getHardImageRes() != 0) {
			hardImage.setImageResource(GameSettings.getInstance().getHardImageRes());
			setViewVisible(hardCard, true);
			setViewVisible(hardImage, true);
		}
		if (GameSettings.getInstance().getEnglishImageRes() != 0) {
			englishImage.setImageResource(GameSettings.getInstance().getEnglishImageRes());
			setViewVisible(englishCard, true);
			setViewVisible(englishImage, true);
		}
		if (GameSettings.getInstance().getNoneImageRes() != 0) {
			noneImage.setImageResource(GameSettings.getInstance().getNoneImageRes());
			setViewVisible(noneCard, true);
			setViewVisible(noneImage, true);
		}

		// These game-type rules run after the image step and therefore win over it: type 2 keeps
		// the hard card only for languages 1 to 3, and types 6 and 10 hide easy and medium for
		// language 23.
		switch (GameSettings.getInstance().getGameType()) {
			case 2:
				setViewVisible(hardCard, languageCode == 1 || languageCode == 2 || languageCode == 3);
				break;
			case 6:
			case 10:
				setViewVisible(easyCard, languageCode != 23);
				setViewVisible(mediumCard, languageCode != 23);
		}

		// Labels with an info resource become INVISIBLE rather than GONE, so they keep their space
		// until onPostExecute fills them; if anything here throws, the task is not started and
		// they stay invisible.
		if (GameSettings.getInstance().isProgressShown()) {
			try {
				easyInfo.setVisibility(GameSettings.getInstance().getEasyInfoRes() == 0 || hasCustomLevels ? View.GONE : View.INVISIBLE);
				mediumInfo.setVisibility(GameSettings.getInstance().getMediumInfoRes() == 0 || hasCustomLevels ? View.GONE : View.INVISIBLE);
				hardInfo.setVisibility(GameSettings.getInstance().getHardInfoRes() == 0 || hasCustomLevels ? View.GONE : View.INVISIBLE);
				englishInfo.setVisibility(GameSettings.getInstance().getEnglishInfoRes() == 0 || hasCustomLevels ? View.GONE : View.INVISIBLE);
				noneInfo.setVisibility(GameSettings.getInstance().getNoneInfoRes() == 0 ? View.GONE : View.INVISIBLE);
				new LoadProgressTask().execute();
			} catch (Exception ignored){}
		}

		// Without ads, locked or hidden difficulties are removed last, overriding every earlier
		// step that made a card visible.
		if (!AppConfig.adsEnabled) {
			if (GameSettings.getInstance().isEasyLocked() || GameSettings.getInstance().isEasyHidden()) {
				easyCard.setVisibility(View.GONE);
			}
			if (GameSettings.getInstance().isMediumLocked() || GameSettings.getInstance().isMediumHidden()) {
				mediumCard.setVisibility(View.GONE);
			}
			if (GameSettings.getInstance().isHardLocked() || GameSettings.getInstance().isHardHidden()) {
				hardCard.setVisibility(View.GONE);
			}
			if (GameSettings.getInstance().isEnglishLocked() || GameSettings.getInstance().isEnglishHidden()) {
				englishCard.setVisibility(View.GONE);
			}
			if (GameSettings.getInstance().isNoneLocked() || GameSettings.getInstance().isNoneHidden()) {
				noneCard.setVisibility(View.GONE);
			}
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics, ad placement, toolbar and title are refreshed on every resume, including a
		// return from a screen opened below.
		Analytics.getInstance().trackScreen(getActivity(), "SelectDifficulty");
		AdManager.getInstance().setPlacement("/SelectDifficulty", true, true, false);
		ToolbarViews.getInstance().updateVisibility(true, false, true);
		ActionBarTitles.getInstance().setDifficultyTitle(getContext(), getActionBarCompat(), languageCode);
		// Reapplying the field moves the bar and label to gridSize and stores it in Settings
		// again.
		if (GameSettings.getInstance().isGridSizeSelectable()) {
			setGridSize(gridSize);
		}
		setDrawerEnabled(false);
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);

		// Stored under the same key that onCreateView reads first when the fragment is recreated.
		savedInstanceState.putInt("language", languageCode);
	}

	/**
	 * Matches the condition of the 10002 branch in onCreateView, so callers can tell when the
	 * alternative texts are in use.
	 */
	final boolean isSpecialMode() {
		return GameSettings.getInstance().getSecondAltLanguage() != 0 && languageCode == 10002;
	}

	/**
	 * A locked difficulty offers the purchase that the buy card offers.
	 */
	final void showPurchaseDialog() {
		new BuyDifficultyClickListener(this).onClick(buyCard);
	}

	/**
	 * Opens PackListFragment with the language and difficulty; the back-stack entry lets Back
	 * return here, and a failed transaction is ignored, leaving this screen in place.
	 */
	final void openWordFragment(int language, int difficulty) {
		Bundle bundle = new Bundle();
		bundle.putInt("language", language);
		bundle.putInt("difficulty", difficulty);

		Fragment frag = new PackListFragment();
		frag.setArguments(bundle);
		try {
			FragmentTransaction fragTrans = getFragmentManager().beginTransaction();
			fragTrans.setCustomAnimations(AnimationIds.slide_in_left, AnimationIds.slide_out_left, AnimationIds.slide_in_right, AnimationIds.slide_out_right);
			fragTrans.replace(IdRes.fragment, frag, "fragment");
			fragTrans.addToBackStack(null);
			fragTrans.commit();
		} catch (Exception ignored) {
		}
	}

	/**
	 * Same transaction pattern as openWordFragment, but the target is LevelSelectFragment.
	 */
	final void openPackFragment(int language, int difficulty) {
		Bundle bundle = new Bundle();
		bundle.putInt("language", language);
		bundle.putInt("difficulty", difficulty);

		Fragment frag = new LevelSelectFragment();
		frag.setArguments(bundle);
		try {
			FragmentTransaction fragTrans = getFragmentManager().beginTransaction();
			fragTrans.setCustomAnimations(AnimationIds.slide_in_left, AnimationIds.slide_out_left, AnimationIds.slide_in_right, AnimationIds.slide_out_right);
			fragTrans.replace(IdRes.fragment, frag, "fragment");
			fragTrans.addToBackStack(null);
			fragTrans.commit();

		} catch (Exception ignored) {
		}
	}

	/**
	 * The packId parameter is stored under the key "size" for ImageSelectFragment.
	 */
	final void openSizeFragment(int language, int difficulty, int packId) {
		Bundle bundle = new Bundle();
		bundle.putInt("language", language);
		bundle.putInt("difficulty", difficulty);
		bundle.putInt("size", packId);

		Fragment frag = new ImageSelectFragment();
		frag.setArguments(bundle);
		try {
			FragmentTransaction fragTrans = getFragmentManager().beginTransaction();
			fragTrans.setCustomAnimations(AnimationIds.slide_in_left, AnimationIds.slide_out_left, AnimationIds.slide_in_right, AnimationIds.slide_out_right);
			fragTrans.replace(IdRes.fragment, frag, "fragment");
			fragTrans.addToBackStack(null);
			fragTrans.commit();
		} catch (Exception ignored) {
		}
	}

	/**
	 * Here "size" carries the current gridSize, and packId goes under "pack"; the Bundle is built
	 * inside the try, so any failure anywhere is ignored.
	 */
	final void openLevelFragment(int language, int difficulty, int packId, int level) {
		try {
			Bundle bundle = new Bundle();
			bundle.putInt("language", language);
			bundle.putInt("difficulty", difficulty);
			bundle.putInt("size", gridSize);
			bundle.putInt("pack", packId);
			bundle.putInt("level", level);

			Fragment frag = new WordGameFragment();
			frag.setArguments(bundle);

			FragmentTransaction fragTrans = getFragmentManager().beginTransaction();
			fragTrans.setCustomAnimations(AnimationIds.slide_in_left, AnimationIds.slide_out_left, AnimationIds.slide_in_right, AnimationIds.slide_out_right);
			fragTrans.replace(IdRes.fragment, frag, "fragment");
			fragTrans.addToBackStack(null);
			fragTrans.commit();

		} catch (Exception ignored) {
		}
	}

	/**
	 * Type 9 labels the size as "N x N", and other types use the localized format string. Progress
	 * is the value minus the minimum, so with a minimum of 5 a value of 12 gives progress 7, and
	 * each call also writes the size to Settings at once.
	 */
	final void setGridSize(int value) {
		gridSize = value;
		if (GameSettings.getInstance().getGameType() == 9) {
			seekBarText.setText(gridSize + " x " + gridSize);
		} else {
			seekBarText.setText(String.format(getText(StringIds.difficulty_select_size).toString(), gridSize));
		}
		seekBar.setProgress(gridSize - GameSettings.getInstance().getMinGridSize());
		Settings.getInstance().setSize(gridSize);
	}

	// Computes the completion percentage of the easy, medium and hard levels
	@SuppressWarnings("deprecation")
	private class LoadProgressTask extends AsyncTask<Void, Void, Void> {

		/**
		 * lastCount holds the completion total for the difficulty being read in the current loop
		 * pass.
		 */
		int lastCount = 0;
		int totalCount = 0;

		/**
		 * Indexes 0, 1 and 2 feed the easy, medium and hard info labels in onPostExecute.
		 */
		float[] progressPercents = new float[3];

		@Override
		protected Void doInBackground(Void... params) {
			// i is the difficulty index passed to the stats query, while the level loader takes i
			// + 1 for the same difficulty.
			for (int i = 0; i < progressPercents.length; i++) {
				try {
					lastCount = StatsDatabase.getTotalCompletion(getActivity(), Difficulty.getStatsKey(gameType, languageCode), i);
					WordGroup group = LevelLoader.load(getActivity(), gameType, i + 1, 0);
					if (group != null && group.getItems() != null) {
						// The items' completions (0 to 100 each) over the group's size: the average
						// percent. For example, 100 and 50 over 3 items gives 50.0.
						progressPercents[i] = lastCount / (group.getItems().size() * (1.0f));
					} else {
						// Without a loaded group the divisor is fixed at 166 for game type 6 and
						// 167 otherwise; a total of 8350 with divisor 167 gives 50.0.
						progressPercents[i] = lastCount / (gameType == 6 ? 166.0f : 167.0f);
					}
					totalCount += lastCount;
				} catch (Exception ignored) {
				}
			}
			// Closed once after all three reads; a failed pass is skipped and leaves its
			// percentage at 0.
			StatsDatabase.close();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// Only a positive percentage replaces the label, so 0 keeps the configured info text.
			// "%.2f" follows the default locale, so 50.0 shows as "50.00%".
			if (progressPercents[0] > 0.0f) {
				easyInfo.setText(String.format("%.2f", progressPercents[0]) + "%");
			}
			if (progressPercents[1] > 0.0f) {
				mediumInfo.setText(String.format("%.2f", progressPercents[1]) + "%");
			}
			if (progressPercents[2] > 0.0f) {
				hardInfo.setText(String.format("%.2f", progressPercents[2]) + "%");
			}

			// Makes the easy, medium and hard labels visible, whatever visibility onCreateView had
			// given them.
			easyInfo.setVisibility(View.VISIBLE);
			mediumInfo.setVisibility(View.VISIBLE);
			hardInfo.setVisibility(View.VISIBLE);
		}
	}
}
