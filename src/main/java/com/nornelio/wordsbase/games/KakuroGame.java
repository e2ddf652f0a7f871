/*
 * Configures Kakuro by assigning inherited Settings fields in its constructor. The Settings
 * constructor runs first, so each assignment overrides it and each field left out keeps its
 * Settings value. It reuses the sudoku layout and the sg strings for level, locked, confirm, check
 * and solve text. kk strings give the tutorial and the grid and color settings, and sgkk strings
 * give the remaining settings-screen entries. Most lines switch feature flags on; isProgressOn,
 * isRemindersSound and isNotificationOn are the only ones set false.
 */
package com.nornelio.wordsbase.games;

import com.nornelio.wordsbase.DrawableIds;
import com.nornelio.wordsbase.LayoutRes;
import com.nornelio.wordsbase.IconIds;
import com.nornelio.wordsbase.StringIds;
import com.nornelio.wordsbase.AnimationIds;
import com.nornelio.wordsbase.app.ServerKeys;
import com.nornelio.wordsbase.app.Settings;

public class KakuroGame extends Settings {

    public static final int animationRes = AnimationIds.anim_kakuro;

    public KakuroGame() {

        appPackageName = "com.example.kakuro";
        notificationLabel = "Kakuro";
        language = ServerKeys.keyString075 + ServerKeys.keyString069 + ServerKeys.keyString103
                + ServerKeys.keyString042;

        appNameRes = StringIds.app_kakuro;
        iconRes = IconIds.icon_kakuro;
        // 34 is the highest gameId among the game classes here.
        gameId = 34;

        adMobAppId = "ADMOB_APP_ID";
        bannerAdUnitId = "ADMOB_AD_UNIT_ID_1";
        interstitialAdUnitId = "ADMOB_AD_UNIT_ID_2";
        interstitialFrequency = 1;
        avatarUrl = "kakuro_ads";
        coverUrl = "kakuro_ads";
        coverText = "kakuro_ads";
        footerText = "kakuro_ads";
        headerText = "kakuro_ads";

        localePlayTextRes = StringIds.play;

        // isPremium is assigned only in this class among these games.
        isPremium = true;
        isTimerOn = true;
        isHinted = true;
        isAnimated = true;
        isShowTimer = true;
        isSyncOn = true;
        isBackupOn = true;

        // Five difficulty labels, easiest first, stored as string ids from easyTextRes through
        // noneTextRes. KillerSudokuGame has no very_hard, so there englishTextRes holds evil
        // instead.
        easyTextRes = StringIds.easy;
        mediumTextRes = StringIds.medium;
        hardTextRes = StringIds.hard;
        englishTextRes = StringIds.very_hard;
        noneTextRes = StringIds.evil;

        isFooterShown = true;
        isSafeMode = true;
        // The locked label, level title and level name use sg ids, the same ones KillerSudokuGame
        // assigns.
        lockedLabelRes = StringIds.sg_item_status;
        levelTitle = StringIds.sg_level_title;
        levelName = StringIds.sg_level_name;
        isMicOn = true;
        isRemindLater = true;
        isDailyOn = true;
        isSeasonOn = true;
        isEventOn = true;
        isBetaOn = true;
        isExperimental = true;
        isHardMode = true;
        isRatingShown = true;

        // tutorialMessageRes is set only here among these game classes, alongside the usual
        // tutorial title and alternate text.
        tutorialMessageRes = StringIds.kk_tutorial_toast;
        tutorialTitleRes = StringIds.kk_tutorial_title;
        tutorialAltTextRes = StringIds.kk_tutorial_text;
        // Kakuro loads LayoutRes.game_sudoku, the same layout id as KillerSudokuGame; no separate
        // Kakuro layout id is used.
        layoutResId = LayoutRes.game_sudoku;
        houseAdDescription = StringIds.hads_kk_description;
        isProgressOn = false;
        isBannerShown = true;
        isFlipAnim = true;
        isRewardedOn = true;
        isAppOpenOn = true;
        isNativeAdOn = true;
        isVideoAdOn = true;
        isOfferOn = true;
        isShakeEnabled = true;
        isPromoOn = true;
        isCouponOn = true;
        isGiftOn = true;
        isInviteOn = true;
        isFriendsOn = true;
        // Settings-screen title and summary pairs follow: kk ids for grid, error, selected and
        // completed colors, and sgkk ids for direction, options, error check, bigger numbers,
        // pencil mode and select first.
        gridTitle = StringIds.settings_kk_grid_title;
        gridSummary = StringIds.settings_kk_grid_summary;
        colorErrorTitle = StringIds.settings_kk_color_error_title;
        colorErrorSummary = StringIds.settings_kk_color_error_summary;
        colorSelectedTitle = StringIds.settings_kk_color_selected_title;
        colorSelectedSummary = StringIds.settings_kk_color_selected_summary;
        colorDirectionTitle = StringIds.settings_sgkk_color_direction_title;
        colorDirectionSummary = StringIds.settings_sgkk_color_direction_summary;
        colorCompletedTitle = StringIds.settings_kk_color_completed_title;
        colorCompletedSummary = StringIds.settings_kk_color_completed_summary;
        colorOptionsTitle = StringIds.settings_sgkk_color_options_title;
        colorOptionsSummary = StringIds.settings_sgkk_color_options_summary;
        checkTitle = StringIds.settings_sgkk_error_check_title;
        checkSummary = StringIds.settings_sgkk_error_check_summary;
        colorOptionsTitle = StringIds.settings_sgkk_color_options_title;
        colorOptionsSummary = StringIds.settings_sgkk_color_options_summary;
        biggerNumbersTitle = StringIds.settings_sgkk_bigger_numbers_title;
        biggerNumbersSummary = StringIds.settings_sgkk_bigger_numbers_summary;
        pencilModeTitle = StringIds.settings_sgkk_pencil_mode_title;
        // Pencil mode has one title and two summaries, automatic first and manual second; select
        // first below has the same shape, with the on summary before the off summary.
        pencilModeAutomaticSummary = StringIds.settings_sgkk_pencil_mode_summary1;
        pencilModeManualSummary = StringIds.settings_sgkk_pencil_mode_summary2;
        selectFirstTitle = StringIds.settings_sgkk_select_first_title;
        selectFirstOnSummary = StringIds.settings_sgkk_select_first_summary1;
        selectFirstOffSummary = StringIds.settings_sgkk_select_first_summary2;
        // Keyboard configuration has one title and six summaries spread over seven fields,
        // keyboardConfigurationTitle through keyboardConfiguration5Summary.
        keyboardConfigurationTitle = StringIds.settings_sgkk_keyboard_configuration_title;
        keyboardConfiguration0Summary = StringIds.settings_sgkk_keyboard_configuration_summary1;
        keyboardConfiguration1Summary = StringIds.settings_sgkk_keyboard_configuration_summary2;
        keyboardConfiguration2Summary = StringIds.settings_sgkk_keyboard_configuration_summary3;
        keyboardConfiguration3Summary = StringIds.settings_sgkk_keyboard_configuration_summary4;
        keyboardConfiguration4Summary = StringIds.settings_sgkk_keyboard_configuration_summary5;
        keyboardConfiguration5Summary = StringIds.settings_sgkk_keyboard_configuration_summary6;
        isRemindersSound = false;
        // Action strings. Kakuro assigns no sg_solve_clue, so sg_solve_next sits in
        // solveLetterTextRes here, while KillerSudokuGame puts it in solveWordTextRes.
        optionConfirmMessageRes = StringIds.sg_confirm_solve;
        resetMessageRes = StringIds.sg_confirm_reset;
        solveCheckTextRes = StringIds.sg_check_errors;
        solveLetterTextRes = StringIds.sg_solve_next;
        solveBoardTextRes = StringIds.sg_solve_puzzle;
        notificationDefault = DrawableIds.notification_kakuro;
        isNotificationOn = false;
    }
}
