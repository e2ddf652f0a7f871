/*
 * Fills a Settings object with this game's values. The constructor runs after the Settings
 * constructor and overwrites only the fields it names, leaving every other field at its inherited
 * value. It sets more fields than any other of these configs: package, language and ad settings,
 * difficulty and level strings, a long run of feature flags, title and summary id pairs for each
 * preference, keyboard configuration summaries, and solve-menu texts. Most sg_ ids match
 * Sudoku2GameConfig, so a change made to one Sudoku variant should be checked against the other.
 */
package com.nornelio.wordsbase.games;

import com.nornelio.wordsbase.AnimationIds;
import com.nornelio.wordsbase.DrawableIds;
import com.nornelio.wordsbase.IconIds;
import com.nornelio.wordsbase.LayoutRes;
import com.nornelio.wordsbase.StringIds;
import com.nornelio.wordsbase.app.ServerKeys;
import com.nornelio.wordsbase.app.Settings;

public class SudokuGameConfig extends Settings {
    /** Animation resource for this game. */
    public static final int animationRes = AnimationIds.anim_sudoku;

    public SudokuGameConfig() {
        // Game Configuration
        appPackageName = "com.nornelio.sudoku";
        notificationLabel = "Sudoku";
        // language is one value built with + from four ServerKeys constants, so the order and
        // choice of parts decide the stored value.
        language = ServerKeys.tz_am + ServerKeys.country_ca +
                ServerKeys.currency_cad + ServerKeys.region_canada;
        appNameRes = StringIds.app_sudoku;
        iconRes = IconIds.icon_sudoku;

        // Ads Config
        gameId = 17;
        adMobAppId = "ca-app-pub-0000000000000000~0000000000";
        bannerAdUnitId = "ca-app-pub-0000000000000000/0000000000";
        interstitialAdUnitId = "ca-app-pub-0000000000000000/0000000000";

        // Set to 1, as in Sudoku2GameConfig and WheelOfLuckGameConfig.
        interstitialFrequency = 1;

        avatarUrl = "sudoku_ads";
        coverUrl = "sudoku_ads";
        coverText = "sudoku_ads";
        footerText = "sudoku_ads";
        headerText = "sudoku_ads";

        localePlayTextRes = StringIds.play;

        // Among these game configs, isPremium is assigned only here; all the others keep the value
        // inherited from Settings.
        isPremium = true;

        isTimerOn = true;
        isHinted = true;
        isAnimated = true;
        isShowTimer = true;

        isSyncOn = true;
        isBackupOn = true;

        // Difficulty Config
        easyTextRes = StringIds.easy;
        mediumTextRes = StringIds.medium;
        hardTextRes = StringIds.hard;
        // englishTextRes holds a fourth difficulty label, the evil string, after easy, medium and
        // hard.
        englishTextRes = StringIds.evil;

        isFooterShown = true;
        isSafeMode = true;

        // Level Config
        lockedLabelRes = StringIds.sg_item_status;
        // These level ids and lockedLabelRes above match Sudoku2GameConfig exactly.
        levelTitle = StringIds.sg_level_title;
        levelName = StringIds.sg_level_name;

        isMicOn = true;

        isRemindLater = true;
        isDailyOn = true;
        isSeasonOn = true;
        isEventOn = true;
        isBetaOn = true;
        isExperimental = true;

        // isDebugOn, isHardMode and isRatingShown are set only in this config; the other game
        // configs keep the Settings values.
        isDebugOn = true;
        isHardMode = true;
        isRatingShown = true;

        // tutorialMessageRes is set here but not in Sudoku2GameConfig, which otherwise uses the same
        // tutorial strings.
        tutorialMessageRes = StringIds.sg_tutorial_toast;
        tutorialTitleRes = StringIds.sg_tutorial_title;
        tutorialAltTextRes = StringIds.sg_tutorial_text;
        layoutResId = LayoutRes.game_sudoku;
        houseAdDescription = StringIds.hads_sg_description;

        isProgressOn = false;

        // The same five ad-type flags as Sudoku2GameConfig are turned on here.
        isBannerShown = true;
        isRewardedOn = true;
        isAppOpenOn = true;
        isNativeAdOn = true;
        isVideoAdOn = true;

        // This group of offer and gift flags, and the referral, invite and social flags below,
        // appear only in this config; isFriendsOn is also set by Sudoku2GameConfig and
        // TrafficGameConfig.
        isOfferOn = true;
        isShakeEnabled = true;
        isPromoOn = true;
        isCouponOn = true;
        isGiftOn = true;

        isReferralOn = true;
        isInviteOn = true;
        isSocialOn = true;
        isFriendsOn = true;

        // Each preference below is wired through a title field and a summary field holding string
        // ids; a pair only stays consistent if both ids are changed together.
        colorErrorTitle = StringIds.settings_sg_color_error_title;
        colorErrorSummary = StringIds.settings_sg_color_error_summary;

        colorSelectedTitle = StringIds.settings_sg_color_selected_title;
        colorSelectedSummary = StringIds.settings_sg_color_selected_summary;

        colorDirectionTitle = StringIds.settings_sgkk_color_direction_title;
        colorDirectionSummary = StringIds.settings_sgkk_color_direction_summary;

        colorCompletedTitle = StringIds.settings_sg_color_completed_title;
        colorCompletedSummary = StringIds.settings_sg_color_completed_summary;

        colorOptionsTitle = StringIds.settings_sgkk_color_options_title;
        colorOptionsSummary = StringIds.settings_sgkk_color_options_summary;

        // The number-count pair is set here and nowhere else among these configs.
        numberCountTitle = StringIds.settings_sg_number_count_title;
        numberCountSummary = StringIds.settings_sg_number_count_summary;

        // The check pair uses an settings_sgkk_ id, the same prefix the keyboard and pencil-mode
        // preferences below use.
        checkTitle = StringIds.settings_sgkk_error_check_title;
        checkSummary = StringIds.settings_sgkk_error_check_summary;

        colorOptionsTitle = StringIds.settings_sgkk_color_options_title;
        colorOptionsSummary = StringIds.settings_sgkk_color_options_summary;

        biggerNumbersTitle = StringIds.settings_sgkk_bigger_numbers_title;
        biggerNumbersSummary = StringIds.settings_sgkk_bigger_numbers_summary;

        // Pencil mode has one title and two summaries: summary1 goes into the automatic field and
        // summary2 into the manual field, so swapping the ids swaps which text belongs to which
        // mode.
        pencilModeTitle = StringIds.settings_sgkk_pencil_mode_title;
        pencilModeAutomaticSummary = StringIds.settings_sgkk_pencil_mode_summary1;
        pencilModeManualSummary = StringIds.settings_sgkk_pencil_mode_summary2;

        // summary1 maps to the on state and summary2 to the off state, following the same
        // numbering pattern as pencil mode above.
        selectFirstTitle = StringIds.settings_sgkk_select_first_title;
        selectFirstOnSummary = StringIds.settings_sgkk_select_first_summary1;
        selectFirstOffSummary = StringIds.settings_sgkk_select_first_summary2;

        // One title followed by six summaries in keyboardConfigurationTitle and
        // keyboardConfiguration0Summary..5Summary, the fields KakuroGame uses for the same setting.
        keyboardConfigurationTitle = StringIds.settings_sgkk_keyboard_configuration_title;
        keyboardConfiguration0Summary = StringIds.settings_sgkk_keyboard_configuration_summary1;
        keyboardConfiguration1Summary = StringIds.settings_sgkk_keyboard_configuration_summary2;
        keyboardConfiguration2Summary = StringIds.settings_sgkk_keyboard_configuration_summary3;
        keyboardConfiguration3Summary = StringIds.settings_sgkk_keyboard_configuration_summary4;
        keyboardConfiguration4Summary = StringIds.settings_sgkk_keyboard_configuration_summary5;
        keyboardConfiguration5Summary = StringIds.settings_sgkk_keyboard_configuration_summary6;

        // The permanent autofill pair is set only in this config.
        permanentAutofillTitle = StringIds.settings_sg_permanent_autofill_title;
        permanentAutofillSummary = StringIds.settings_sg_permanent_autofill_summary;

        isRemindersSound = false;

        // These six ids match Sudoku2GameConfig, so both variants share their confirm, reset and
        // solve texts.
        optionConfirmMessageRes = StringIds.sg_confirm_solve;
        resetMessageRes = StringIds.sg_confirm_reset;
        solveCheckTextRes = StringIds.sg_check_errors;
        solveLetterTextRes = StringIds.sg_solve_clue;
        solveWordTextRes = StringIds.sg_solve_next;
        solveBoardTextRes = StringIds.sg_solve_puzzle;

        // Notification Config
        notificationDefault = DrawableIds.notification_sudoku;
        // Notifications start off, while notificationDefault above still holds the sudoku
        // drawable.
        isNotificationOn = false;
    }
}
