/*
 * Base fragment for the app's screens. It forwards text, typeface, language and drawer requests to
 * the hosting ActivityMain and keeps an ActivityCallbacks reference to it. On each resume it
 * reapplies the system UI, themes the toolbar and ad container, refreshes the options menu, may
 * offer the feedback prompt and installs a BillingListener. Helpers return null, an empty string
 * or language 2 when detached. Dialogs go through showDialogFragment, which replaces any fragment
 * already under the "dialog" tag.
 */
package com.nornelio.wordsbase.common;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.nornelio.wordsbase.ActivityMain;
import com.nornelio.wordsbase.WordGameFragment;
import com.nornelio.wordsbase.dialogs.EnjoyFeedbackDialog;
import com.nornelio.wordsbase.storage.Settings;
import com.nornelio.wordsbase.ui.AdManager;
import com.nornelio.wordsbase.ui.Billing;
import com.nornelio.wordsbase.ui.Network;
import com.nornelio.wordsbase.ui.SetupFlag;
import com.nornelio.wordsbase.ui.ThemeStyler;
import com.nornelio.wordsbase.ui.ToolbarViews;
import com.nornelio.wordsbase.ui.Analytics;
import com.nornelio.wordsbase.ui.SystemUiHelper;

import java.util.Locale;

public abstract class BaseFragment extends Fragment {
	protected Locale locale = null;
	protected ActivityCallbacks callbacks = null;

	/**
	 * Game-service operations the host activity provides; onAttach casts the activity to this
	 * interface.
	 */
	public interface ActivityCallbacks {
		boolean isConnected();

		void sendMessage(String message);

		void leaveGameRoom();

		void unlockAchievement(int achievementResource);

		void incrementEvent(int eventId, int incrementValue);

		void loadPlayerScore(int leaderboardResource, long turnTime) ;

		void submitScore(int leaderboardResource, long score) ;

		void incrementAchievement(int achievementResource, int increment) ;
	}

	/**
	 * Per-instance flag, so the enjoy dialog is offered at most once per fragment instance across
	 * repeated resumes.
	 */
	private boolean promptShown = false;

	public void showMessage(String message, String actionLabel, int id, int duration) {
		if (getActivity() != null) {
			((ActivityMain) getActivity()).showStore(message, actionLabel, id, duration);
		}
	}

	/**
	 * Any exception during theming is swallowed, so a failure leaves the screen partly themed
	 * instead of crashing onResume.
	 */
	protected void setupAds() {
		try {
			ThemeStyler.getInstance().applyToolbarTheme();
			ThemeStyler.getInstance().applyDropShadowDown(ToolbarViews.getInstance().getToolbarShadow());
			ThemeStyler.getInstance().applyDropShadowUp(AdManager.getInstance().getBannerOverlay());

			ThemeStyler.getInstance().applyBackground(adContainer);
			ThemeStyler.getInstance().applyCardThemeRecursively(adContainer);

			if (getActivity() != null) {
				((ActivityMain) getActivity()).refreshViewVisibility();
			}
		} catch (Exception ignored) {
		}
	}

	protected RelativeLayout adContainer = null;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// If the activity does not implement ActivityCallbacks, the cast fails, the trace is
			// printed and callbacks stays null.
			callbacks = (ActivityCallbacks) activity;
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Applied here and again in onResume, so the flags are restored each time the fragment
		// comes back.
		SystemUiHelper.getInstance().applySystemUiToActivity(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();

		SystemUiHelper.getInstance().applySystemUiToActivity(getActivity());

		setupAds();

		try {
			if (getActivity() != null) {
				getActivity().invalidateOptionsMenu();
			}
		} catch (Exception ignored) {
		}

		//Check for feedback prompts
		if (SetupFlag.getInstance().getFlag()) {
			maybeShowFeedbackPrompt();
		}

		// A new listener is installed on every resume, so the Billing singleton reports to the
		// most recently resumed fragment.
		Billing.getInstance().setListener(new BillingListener(this));
	}

	public void applyDefaultTypeface(TextView textView) {
		if (getActivity() != null) {
			((ActivityMain) getActivity()).applyDefaultTypeface(textView);
		}
	}

	public Typeface getTitleTypeface() {
		if (getActivity() != null) {
			return ((ActivityMain) getActivity()).getTitleTypeface();
		}
		return null;
	}

	public Typeface getDefaultTypeface() {
		if (getActivity() != null) {
			return ((ActivityMain) getActivity()).getDefaultTypeface();
		}
		return null;
	}

	public androidx.appcompat.app.ActionBar getActionBarCompat() {
		if (getActivity() != null) {
			return ((ActivityMain) getActivity()).getSupportActionBar();
		}
		return null;
	}

	public void setTextResourceLocalized(Locale locale, TextView textView, int stringId, boolean upper) {
		if (getActivity() != null) {
			((ActivityMain) getActivity()).setTextFromResource(textView, stringId, upper);
		}
	}

	public void setTextWithCase(Locale locale, TextView textView, String sValue, boolean upper) {
		if (getActivity() != null) {
			((ActivityMain) getActivity()).setTextWithCase(textView, sValue, upper);
		}
	}

	public String getStringResource(Locale locale, int id) {
		if (getActivity() != null) {
			return ((ActivityMain) getActivity()).getStringResource(locale, id);
		}
		return "";
	}

	public Resources getLocalizedResources(Locale locale) {
		if (getActivity() != null) {
			return ((ActivityMain) getActivity()).getLocalizedResources(locale);
		}
		return null;
	}

	public void setViewVisible(View v, boolean visible) {
		if (v != null) {
			v.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	public void setTextFromResource(TextView textView, int id) {
		// A resource id of 0 counts as no text and leaves the view unchanged.
		if ((textView != null) && (id != 0)) {
			textView.setText(id);
		};
	}

	public void setText(TextView textView, String value) {
		if ((textView != null) ){
			textView.setText(value);
		};
	}

	public void applyTitleTypeface(TextView textView) {
		if (getActivity() != null) {
			((ActivityMain) getActivity()).applyTitleTypeface(textView);
		}
	}

	public int getLanguage() {
		if (getActivity() != null) {
			return ((ActivityMain) getActivity()).getLanguage();
		}
		// Fallback index when detached. It matches the default that BaseWordsActivity.getLanguage
		// uses when no valid language is found.
		return 2;
	}

	public void setDrawerEnabled(boolean enabled) {
		if (getActivity() != null) {
			((ActivityMain) getActivity()).setDrawerEnabled(enabled);
		}
	}

	/**
	 * Rebuilds the drawer so the sign-out entry matches the current connection state.
	 */
	public void refreshConnectionState() {
		if (getActivity() != null) {
			((ActivityMain) getActivity()).rebuildDrawer(((ActivityMain) getActivity()).isConnected());
		}
	}

	public void refreshState() {
		if (getActivity() != null) {
			((ActivityMain) getActivity()).showChallengesDialog();
		}
	}

	/**
	 * Checks run in order: skip while a WordGameFragment game is showing, then require network,
	 * the remember-to-rate setting, rating availability and store support. If rating is
	 * unavailable, the setting is switched off and an analytics event is logged, so later resumes
	 * stop at that setting check. Exceptions, including a null fragment manager, are swallowed.
	 */
	private void maybeShowFeedbackPrompt() {
		try {
			//Check if we're in the game
			if ((getFragmentManager().findFragmentByTag("fragment") instanceof WordGameFragment)) {
				return;
			}

			if ((getActivity()!=null) && Network.isConnected(getActivity())) {
				//Check if enabled in preferences
				if (Settings.getInstance().isRememberToRate()) {
					//Show enjoy box which may then show feedback survey
					if (AppSignature.isRatingAvailable(getActivity()) && AppConfig.storeSupport) {
						//Show
						if (!promptShown) {
							//Now show the enjoy this application? dialog
							BaseDialogFragment enjoyDialog = EnjoyFeedbackDialog.newInstance(getDefaultTypeface(), getTitleTypeface(), 0);
							// A yes on the enjoy dialog goes to FeedbackPromptListener, which
							// opens the rate feedback dialog.
							enjoyDialog.setYesCallback(new FeedbackPromptListener(this));
							showDialogFragment(enjoyDialog);
							// Set even if showDialogFragment swallowed a failure, because that
							// method reports none.
							promptShown = true;
						}
					} else {
						//Not enabled
						Analytics.getInstance().trackEventWithLabel("feedback", "unavailable", "n/a");
						Settings.getInstance().setRememberToRate(false);
					}
				}
			}
		} catch (Exception ignored) {
		}
	}

	protected void showDialogFragment(androidx.fragment.app.DialogFragment dialogFragment) {
		// Remove any currently showing dialog before showing the new one
		try {
			// The removal and the show share one transaction, so the old dialog is gone when the
			// new one appears under the same tag.
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			Fragment prev = getFragmentManager().findFragmentByTag("dialog");
			if (prev != null) {
				ft.remove(prev);
			}
			dialogFragment.show(ft, "dialog");
		} catch (Exception ignored) {
		}
	}

	/**
	 * By default no key is consumed and false is returned; subclasses override this to handle
	 * keys.
	 */
	public boolean handleKeyEvent(int keyCode, KeyEvent event) {
		return false;
	}
}
