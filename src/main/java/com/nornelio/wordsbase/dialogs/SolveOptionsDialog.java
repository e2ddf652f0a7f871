/*
 * Offers up to four solve actions (check, letter, word, board). When the credit store allows
 * shopping, it also shows the credit balance, each action's price and ways to earn or buy credits.
 * The factory stores enable flags and game state in static fields and the language in the
 * arguments. onCreateView binds the views, sets labels and decides which actions are visible.
 * onResume runs every time the dialog returns to the foreground and recomputes everything
 * credit-related from CreditStore, GameSettings and the network state.
 */
package com.nornelio.wordsbase.dialogs;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornelio.wordsbase.CreditStrings;
import com.nornelio.wordsbase.IdRes;
import com.nornelio.wordsbase.LayoutRes;
import com.nornelio.wordsbase.app.GameSettings;
import com.nornelio.wordsbase.common.AppConfig;
import com.nornelio.wordsbase.common.BaseDialogFragment;
import com.nornelio.wordsbase.grid.LanguageInfo;
import com.nornelio.wordsbase.ui.AdManager;
import com.nornelio.wordsbase.ui.AppIntegrityGuard;
import com.nornelio.wordsbase.ui.CreditStore;
import com.nornelio.wordsbase.ui.Network;
import com.nornelio.wordsbase.ui.ThemeStyler;

public class SolveOptionsDialog extends BaseDialogFragment {
    /**
     * These flags are static, so every newInstance call replaces them for all instances. They are
     * not kept in the arguments, so a recreated dialog reads whatever values were stored last.
     */
    private static boolean gameActive = false;
    private static boolean checkEnabled = true;
    private static boolean letterEnabled = true;
    private static boolean wordEnabled = true;
    private static boolean boardEnabled = true;

    private TextView infoText = null;

    private LinearLayout creditsContainer = null;
    private LinearLayout creditsVideo = null;
    private LinearLayout creditsPurchase = null;
    private LinearLayout creditsSeparator = null;

    private TextView creditsVideoValue = null;

    private LinearLayout solveCheckButton = null;
    private TextView solveCheckText = null;
    private TextView solveCheckInfo = null;
    private ImageView solveCheckImage = null;

    private LinearLayout solveLetterButton = null;
    private TextView solveLetterText = null;
    private TextView solveLetterInfo = null;
    private ImageView solveLetterImage = null;

    private LinearLayout solveWordButton = null;
    private TextView solveWordText = null;
    private TextView solveWordInfo = null;
    private ImageView solveWordImage = null;

    private LinearLayout solveBoardButton = null;
    private TextView solveBoardText = null;
    private TextView solveBoardInfo = null;
    private ImageView solveBoardImage = null;

    /**
     * The four enable flags and boardActive feed the visibility rules in onCreateView; the
     * typefaces go into class-wide fields used for the labels set there.
     */
    public static SolveOptionsDialog newInstance(Typeface titleTypeface, Typeface defaultTypeface, int argLanguage, boolean boardActive, int argYOffset, boolean argCheckEnabled, boolean argLetterEnabled, boolean argWordEnabled, boolean argBoardEnabled) {
        SolveOptionsDialog.titleTypeface = titleTypeface;
        SolveOptionsDialog.defaultTypeface = defaultTypeface;

        gameActive = boardActive;
        checkEnabled = argCheckEnabled;
        letterEnabled = argLetterEnabled;
        wordEnabled = argWordEnabled;
        boardEnabled = argBoardEnabled;

        Bundle args = new Bundle();
        args.putInt("language", argLanguage);

        SolveOptionsDialog fragment = new SolveOptionsDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view  = inflater.inflate(LayoutRes.dialog_menu, container, false);

        ThemeStyler themeStyler = ThemeStyler.getInstance();
        themeStyler.applyThemeRecursively(view);

        // onResume reuses this locale for every credit string, so it relies on onCreateView having
        // run first.
        locale = LanguageInfo.getLocale(getArguments().getInt("language"));

        infoText = view.findViewById(IdRes.info);

        creditsContainer = view.findViewById(IdRes.container_credits);
        creditsVideo = view.findViewById(IdRes.credits_video);
        creditsPurchase = view.findViewById(IdRes.credits_purchase);
        creditsSeparator = view.findViewById(IdRes.credits_separator);

        creditsVideoValue = view.findViewById(IdRes.credits_video_value);

        solveCheckButton = view.findViewById(IdRes.solve_check_button);
        solveCheckText = view.findViewById(IdRes.solve_check_text);
        solveCheckInfo = view.findViewById(IdRes.solve_check_info);
        solveCheckImage = view.findViewById(IdRes.solve_check_image);

        solveLetterButton = view.findViewById(IdRes.solve_letter_button);
        solveLetterText = view.findViewById(IdRes.solve_letter_text);
        solveLetterInfo = view.findViewById(IdRes.solve_letter_info);
        solveLetterImage = view.findViewById(IdRes.solve_letter_image);

        solveWordButton = view.findViewById(IdRes.solve_word_button);
        solveWordText = view.findViewById(IdRes.solve_word_text);
        solveWordInfo = view.findViewById(IdRes.solve_word_info);
        solveWordImage = view.findViewById(IdRes.solve_word_image);

        solveBoardButton = view.findViewById(IdRes.solve_board_button);
        solveBoardText = view.findViewById(IdRes.solve_board_text);
        solveBoardInfo = view.findViewById(IdRes.solve_board_info);
        solveBoardImage = view.findViewById(IdRes.solve_board_image);

        // Each action gets a different base-class listener (check dismiss, letter yes, word no,
        // board later), so changing a mapping changes which outcome that button reports.
        solveCheckButton.setOnClickListener(new DismissClickListener());
        solveLetterButton.setOnClickListener(new YesClickListener());
        solveWordButton.setOnClickListener(new NoClickListener());
        solveBoardButton.setOnClickListener(new LaterClickListener());

        // Only the action labels and price texts get the typeface; the balance text and video
        // value keep the themed default.
        if (defaultTypeface != null) {
            solveCheckText.setTypeface(defaultTypeface);
            solveCheckInfo.setTypeface(defaultTypeface);

            solveLetterText.setTypeface(defaultTypeface);
            solveLetterInfo.setTypeface(defaultTypeface);

            solveWordText.setTypeface(defaultTypeface);
            solveWordInfo.setTypeface(defaultTypeface);

            solveBoardText.setTypeface(defaultTypeface);
            solveBoardInfo.setTypeface(defaultTypeface);
        }

        // Visibility rules differ per action. Check needs its flag and a nonzero check cost.
        // Letter needs its flag and an active game but ignores cost. Word needs its flag, an
        // active game and a nonzero cost. Board needs its flag and a nonzero cost but no active
        // game. With no active game, only check and board can appear.
        setTextResourceLocalized(locale, solveCheckText, GameSettings.getInstance().getCheckCost(), true);
        setViewVisible(solveCheckButton, (checkEnabled && GameSettings.getInstance().getCheckCost() != 0));

        setTextResourceLocalized(locale, solveLetterText, GameSettings.getInstance().getLetterCost(), true);
        setViewVisible(solveLetterButton, (letterEnabled && gameActive));

        setTextResourceLocalized(locale, solveWordText, GameSettings.getInstance().getWordCost(), true);
        setViewVisible(solveWordButton, (wordEnabled && gameActive && GameSettings.getInstance().getWordCost() != 0));

        setTextResourceLocalized(locale, solveBoardText, GameSettings.getInstance().getBoardCost(), true);
        setViewVisible(solveBoardButton, (boardEnabled && GameSettings.getInstance().getBoardCost() != 0));

        // Layout variants 27 and 28 drop the bottom margin below the solve buttons
        int layoutVariant = GameSettings.getInstance().getLayoutVariant();
        if (layoutVariant == 27 || layoutVariant == 28) {
            // The cast assumes the button sits in a LinearLayout. Writing the params back with
            // setLayoutParams makes the change take effect in the next layout pass.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) solveLetterButton.getLayoutParams();
            params.bottomMargin = 0;
            solveLetterButton.setLayoutParams(params);

            // When the letter button was hidden above (letters disabled or no active game), the
            // check button drops its bottom margin too.
            if (!letterEnabled || !gameActive) {
                params = (LinearLayout.LayoutParams) solveCheckButton.getLayoutParams();
                params.bottomMargin = 0;
                solveCheckButton.setLayoutParams(params);
            }
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The shop flag is read once and drives every row below, although the ad branch queries
        // canShop again.
        boolean shopEnabled = CreditStore.getInstance().canShop();

        infoText.setVisibility((shopEnabled) ? View.VISIBLE : View.GONE);

        creditsContainer.setVisibility((shopEnabled) ? View.VISIBLE : View.GONE);

        // Price labels need both shopping and GameSettings' info flag. The action images are set
        // to the inverse of shopEnabled.
        solveCheckInfo.setVisibility((shopEnabled && GameSettings.getInstance().isInfoEnabled()) ? View.VISIBLE : View.GONE);
        solveLetterInfo.setVisibility((shopEnabled && GameSettings.getInstance().isInfoEnabled()) ? View.VISIBLE : View.GONE);
        solveWordInfo.setVisibility((shopEnabled && GameSettings.getInstance().isInfoEnabled()) ? View.VISIBLE : View.GONE);
        solveBoardInfo.setVisibility((shopEnabled && GameSettings.getInstance().isInfoEnabled()) ? View.VISIBLE : View.GONE);

        creditsVideo.setVisibility((shopEnabled) ? View.VISIBLE : View.GONE);
        creditsSeparator.setVisibility((shopEnabled) ? View.VISIBLE : View.GONE);
        // The purchase row also requires detectPublisherApp to return 0 and purchases to be
        // enabled in GameSettings.
        creditsPurchase.setVisibility((shopEnabled && AppIntegrityGuard.getInstance().detectPublisherApp() == 0 && GameSettings.getInstance().isPurchaseEnabled()) ? View.VISIBLE : View.GONE);

        solveCheckImage.setVisibility((shopEnabled) ? View.GONE : View.VISIBLE);
        solveLetterImage.setVisibility((shopEnabled) ? View.GONE : View.VISIBLE);
        solveWordImage.setVisibility((shopEnabled) ? View.GONE : View.VISIBLE);
        solveBoardImage.setVisibility((shopEnabled) ? View.GONE : View.VISIBLE);

        if (shopEnabled) {
            // The balance is read once, so the shown amount and every enabled state below come
            // from the same value.
            int credits = CreditStore.getInstance().ensureBalance();
            // The balance text keeps its HTML through setHtmlText. The labels below go through
            // Html.fromHtml(...).toString(), which drops the markup and passes plain text to
            // setTextWithCase.
            setHtmlText(locale, infoText, getPluralString(locale, GameSettings.getInstance().getCreditCount(), credits), false);

            // Price indices 1 to 4 stand for check, letter, word and board throughout this method.
            setTextWithCase(locale, solveCheckInfo, Html.fromHtml(getPluralString(locale, CreditStrings.shopping_credits_cost, CreditStore.getInstance().getPrice(1))).toString(), false);
            setTextWithCase(locale, solveLetterInfo, Html.fromHtml(getPluralString(locale, CreditStrings.shopping_credits_cost, CreditStore.getInstance().getPrice(2))).toString(), false);
            setTextWithCase(locale, solveWordInfo, Html.fromHtml(getPluralString(locale, CreditStrings.shopping_credits_cost, CreditStore.getInstance().getPrice(3))).toString(), false);
            setTextWithCase(locale, solveBoardInfo, Html.fromHtml(getPluralString(locale, CreditStrings.shopping_credits_cost, CreditStore.getInstance().getPrice(4))).toString(), false);

            setTextWithCase(locale, creditsVideoValue, Html.fromHtml(getPluralString(locale, CreditStrings.shopping_credits_value, CreditStore.getInstance().getEarnRate())).toString(), false);

            // An action is enabled only when the balance covers its price. With 3 credits and a
            // price of 5, the button, info and text are all disabled; a price of 3 keeps them
            // enabled because the test is >=. All three views get the same value so their enabled
            // look matches.
            solveCheckButton.setEnabled(credits >= CreditStore.getInstance().getPrice(1));
            solveCheckInfo.setEnabled(credits >= CreditStore.getInstance().getPrice(1));
            solveCheckText.setEnabled(credits >= CreditStore.getInstance().getPrice(1));

            solveLetterButton.setEnabled(credits >= CreditStore.getInstance().getPrice(2));
            solveLetterInfo.setEnabled(credits >= CreditStore.getInstance().getPrice(2));
            solveLetterText.setEnabled(credits >= CreditStore.getInstance().getPrice(2));

            solveWordButton.setEnabled(credits >= CreditStore.getInstance().getPrice(3));
            solveWordInfo.setEnabled(credits >= CreditStore.getInstance().getPrice(3));
            solveWordText.setEnabled(credits >= CreditStore.getInstance().getPrice(3));

            solveBoardButton.setEnabled(credits >= CreditStore.getInstance().getPrice(4));
            solveBoardInfo.setEnabled(credits >= CreditStore.getInstance().getPrice(4));
            solveBoardText.setEnabled(credits >= CreditStore.getInstance().getPrice(4));

            // The video row needs a network connection and CreditStore's ad check. The separator
            // also requires canShop and the publisher check returning 0, so it can be hidden while
            // the video row shows.
            if (Network.isConnected(GameSettings.getInstance().getContext()) && CreditStore.getInstance().shouldShowAd()) {
                creditsVideo.setVisibility(View.VISIBLE);
                creditsSeparator.setVisibility((CreditStore.getInstance().canShop() && AppIntegrityGuard.getInstance().detectPublisherApp() == 0) ? View.VISIBLE : View.GONE);
                creditsVideo.setOnClickListener(new RewardedVideoListener(this));
            } else {
                creditsVideo.setVisibility(View.GONE);
                creditsSeparator.setVisibility(View.GONE);

                // With the video row hidden, AdManager is asked to load ads. The last argument is
                // true only when it reports no rewarded ad loaded.
                AdManager.getInstance().loadAds(false, false, false, !AdManager.getInstance().isRewardedLoaded());
            }

            // New listener instances holding this fragment are attached on every resume.
            creditsPurchase.setOnClickListener(new ShoppingListListener(this));
        }

        // && binds tighter than ||, so this means (test mode and store disabled) or shopping off.
        // In either case every credit view and all four action images end hidden, overriding the
        // settings above. For example, with shopping off, the images set visible earlier are
        // hidden again here.
        if (AppConfig.isTestMode() && !GameSettings.getInstance().isStoreEnabled() || !shopEnabled) {
            infoText.setVisibility(View.GONE);
            creditsContainer.setVisibility(View.GONE);
            solveCheckInfo.setVisibility(View.GONE);
            solveLetterInfo.setVisibility(View.GONE);
            solveWordInfo.setVisibility(View.GONE);
            solveBoardInfo.setVisibility(View.GONE);
            creditsVideo.setVisibility(View.GONE);
            creditsSeparator.setVisibility(View.GONE);
            creditsPurchase.setVisibility(View.GONE);
            solveCheckImage.setVisibility(View.GONE);
            solveLetterImage.setVisibility(View.GONE);
            solveWordImage.setVisibility(View.GONE);
            solveBoardImage.setVisibility(View.GONE);
        }
    }
}
