/*
 * Builds the main menu screen: it inflates the layout, wires the play, more, resume and like
 * controls to their listeners, and animates the logo when one is configured. On creation and on
 * every resume it re-reads the language index and its locale, which the texts and listeners rely
 * on. onResume also refreshes the card texts, shows the more and resume cards according to game
 * settings and saved progress, and sets the ad placement, toolbar and title. The navigation
 * methods replace the fragment container with a language, difficulty or pack list screen. Each one
 * is pushed on the back stack with the same slide animations.
 */
package com.nornelio.wordsbase;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.nornelio.wordsbase.common.AppConfig;
import com.nornelio.wordsbase.common.BaseFragment;
import com.nornelio.wordsbase.app.GameSettings;
import com.nornelio.wordsbase.storage.Settings;
import com.nornelio.wordsbase.grid.Difficulty;
import com.nornelio.wordsbase.grid.LanguageInfo;
import com.nornelio.wordsbase.ui.ActionBarTitles;
import com.nornelio.wordsbase.ui.AdManager;
import com.nornelio.wordsbase.ui.Analytics;
import com.nornelio.wordsbase.ui.Consent;
import com.nornelio.wordsbase.ui.ThemeStyler;
import com.nornelio.wordsbase.ui.ToolbarViews;

public class MainMenuFragment extends BaseFragment {
    /**
     * Language index for this menu, refreshed from getLanguage on create and on resume. A value of
     * 0 makes onCreateView show the generic play text.
     */
    int language = 0;

    int getDefaultTarget() { return language; }
    private ImageView logo = null;
    private CardView localePlayCard = null;
    private TextView localePlayText = null;
    private CardView morePlayCard = null;
    private TextView morePlayText = null;
    private CardView resumePlayCard = null;
    private TextView resumePlayText = null;
    private ImageView inviteLike = null;
    private TextView inviteText = null;

    /**
     * Shows the language selection screen in the fragment container. Because the transaction goes
     * on the back stack, Back returns here. A failed commit, such as one after the state is saved,
     * is ignored.
     */
    final void openSelectFragment() {
        try {
            LanguageSelectFragment frag = new LanguageSelectFragment();
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.setCustomAnimations(AnimationIds.slide_in_left, AnimationIds.slide_out_left, AnimationIds.slide_in_right, AnimationIds.slide_out_right);
            transaction.replace(IdRes.fragment, frag, "fragment");
            transaction.addToBackStack((String) null);
            transaction.commit();
        } catch (Exception e) {
        }
    }

    /**
     * Only records an analytics event. It logs a failed sign-in when an activity is attached and
     * Play services report status 0, and logs unavailable otherwise.
     */
    public void maybeShowFeedbackPrompt() {
        if (getActivity() != null && GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity()) == 0) {
            Analytics.getInstance().trackEventWithLabel("account", "sign_in", "failed");
        } else {
            Analytics.getInstance().trackEventWithLabel("account", "sign_in", "unavailable");
        }
    }

    public void reportSignInSuccess() {
        Analytics.getInstance().trackEventWithLabel("account", "sign_in", "success");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(LayoutRes.main, container, false);
        Consent.getInstance().requestConsentInfo(getActivity());
        // Saved state takes precedence over the fragment arguments. With neither, the global
        // multiplayer flag keeps the value it already had.
        if (savedInstanceState != null) {
            AppConfig.setMultiplayer(savedInstanceState.getBoolean("multiplayer", false));
        } else if (getArguments() != null) {
            AppConfig.setMultiplayer(getArguments().getBoolean("multiplayer", false));
        }
        language = getLanguage();
        locale = LanguageInfo.getLocale(language);
        // In single-player mode the scroll view's top margin is cleared, so it sits at the top of
        // its parent.
        if (!AppConfig.multiplayer) {
            ((RelativeLayout.LayoutParams) ((ScrollView) view.findViewById(IdRes.scrollview)).getLayoutParams()).topMargin = 0;
        }
        adContainer = (RelativeLayout) view.findViewById(IdRes.layout);
        localePlayCard = (CardView) view.findViewById(IdRes.locale_play);
        // Each listener keeps this fragment as its owner. ResumeClickListener, for example, reads
        // language from it and uses its fragment manager.
        localePlayCard.setOnClickListener(new PlayClickListener(this));
        localePlayText = (TextView) view.findViewById(IdRes.locale_play_text);
        applyDefaultTypeface(localePlayText);
        morePlayCard = (CardView) view.findViewById(IdRes.more_play);
        morePlayCard.setOnClickListener(new MoreClickListener(this));
        morePlayText = (TextView) view.findViewById(IdRes.more_play_text);
        applyDefaultTypeface(morePlayText);
        resumePlayCard = (CardView) view.findViewById(IdRes.resume_play);
        resumePlayCard.setOnClickListener(new ResumeClickListener(this));
        resumePlayText = (TextView) view.findViewById(IdRes.resume_play_text);
        applyDefaultTypeface(resumePlayText);
        try {
            // Sign-in state is reported only when an activity is attached, Play services return
            // status 0 and callbacks are set. Any exception from these checks is swallowed, so
            // view creation continues.
            if (!(getActivity() == null || GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity()) != 0 || this.callbacks == null)) {
                if (callbacks.isConnected()) {
                    reportSignInSuccess();
                } else {
                    maybeShowFeedbackPrompt();
                }
            }
        } catch (Exception e) {
        }
        logo = (ImageView) view.findViewById(IdRes.logo);
        // A logo animation resource id of 0 means the logo stays still.
        if (GameSettings.getInstance().getLogoAnimation() != 0) {
            if (Build.VERSION.SDK_INT >= 11) {
                // Layer type 1 is View.LAYER_TYPE_SOFTWARE, so the animated logo is drawn in
                // software. The method exists only from API 11, hence the version check.
                logo.setLayerType(1, null);
            }
            Animation animation = AnimationUtils.loadAnimation(getActivity(), GameSettings.getInstance().getLogoAnimation());
            animation.setRepeatCount(Animation.INFINITE);
            logo.startAnimation(animation);
        }
        inviteLike = (ImageView) view.findViewById(IdRes.invite_like);
        inviteLike.setOnClickListener(new LikeClickListener(this));
        inviteText = (TextView) view.findViewById(IdRes.invite_text);
        // Language 0 or an unsupported language gets the generic play text. Otherwise the card
        // shows the language's display name, unless game settings supply a fixed text resource.
        if (language == 0 || !LanguageInfo.isSupported(language)) {
            setTextFromResource(localePlayText, StringIds.play);
        } else if (GameSettings.getInstance().getLocalePlayTextRes() == 0) {
            setText(localePlayText, LanguageInfo.getDisplayName(language, true));
        } else {
            setTextFromResource(localePlayText, GameSettings.getInstance().getLocalePlayTextRes());
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.getInstance().trackScreen(getActivity(), "SelectMain");
        AdManager.getInstance().setPlacement("/SelectMain", true, true, false);
        ToolbarViews.getInstance().updateVisibility(true, false, true);
        ActionBarTitles.getInstance().setDefaultTitle(getContext(), getActionBarCompat());
        ThemeStyler.getInstance().applyTintColor(inviteLike, 1073741824);
        ThemeStyler.getInstance().applySubtextColor(inviteText);
        // Language and locale are re-read on every resume, so changes made on other screens take
        // effect when the user comes back here.
        language = getLanguage();
        locale = LanguageInfo.getLocale(language);
        // Overwrites whatever text onCreateView chose with the settings' locale play text
        // resource.
        setTextFromResource(localePlayText, GameSettings.getInstance().getLocalePlayTextRes());
        if (GameSettings.getInstance().getMorePlayTextRes() != 0) {
            setTextFromResource(morePlayText, GameSettings.getInstance().getMorePlayTextRes());
        } else {
            // With no configured resource, the more-play text is looked up for the current locale.
            setText(morePlayText, getStringResource(locale, StringIds.more_play).toString());
        }
        // The more card shows when the feature is enabled or a text resource is configured.
        setViewVisible(morePlayCard, GameSettings.getInstance().isMorePlayEnabled() || GameSettings.getInstance().getMorePlayTextRes() != 0);
        // The resume card shows only when resume is available and a last difficulty, pack and
        // level are all saved, where -1 means none. For example, a last level of -1 hides the card
        // even when difficulty and pack are stored.
        setViewVisible(resumePlayCard, (!GameSettings.getInstance().isResumeAvailable() || Settings.getInstance().getLastDifficulty() == -1 || Settings.getInstance().getLastPack() == -1 || Settings.getInstance().getLastLevel() == -1) ? false : true);
        setDrawerEnabled(true);
        refreshConnectionState();
    }

    /**
     * Picks the next screen for a chosen language. If settings contain the field language, it
     * opens the pack list with languageIndex and its default difficulty. If settings are
     * online-ready, it opens the pack list with language 10003. Otherwise it opens the difficulty
     * selection for languageIndex. Errors are ignored.
     */
    void openSelectFragment(int languageIndex) {
        try {
            if (GameSettings.getInstance().containsId(language)) {
                openDifficulty(languageIndex, Difficulty.getDefaultDifficulty(languageIndex));
            } else if (GameSettings.getInstance().isOnlineReady()) {
                openDifficulty(10003, Difficulty.getDefaultDifficulty(languageIndex));
            } else {
                Bundle data = new Bundle();
                data.putInt("language", languageIndex);
                Fragment frag = new DifficultySelectFragment();
                frag.setArguments(data);
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.setCustomAnimations(AnimationIds.slide_in_left, AnimationIds.slide_out_left, AnimationIds.slide_in_right, AnimationIds.slide_out_right);
                transaction.replace(IdRes.fragment, frag, "fragment");
                transaction.addToBackStack((String) null);
                transaction.commit();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Pushes the pack list for the given language and difficulty onto the back stack. A commit
     * error is ignored and leaves the current screen in place.
     */
    private void openDifficulty(int languageIndex, int difficultyIndex) {
        Bundle data = new Bundle();
        data.putInt("language", languageIndex);
        data.putInt("difficulty", difficultyIndex);
        Fragment frag = new PackListFragment();
        frag.setArguments(data);
        try {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.setCustomAnimations(AnimationIds.slide_in_left, AnimationIds.slide_out_left, AnimationIds.slide_in_right, AnimationIds.slide_out_right);
            transaction.replace(IdRes.fragment, frag, "fragment");
            transaction.addToBackStack((String) null);
            transaction.commit();
        } catch (Exception e) {
        }
    }
}
