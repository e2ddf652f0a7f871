/*
 * Configures killer sudoku by assigning inherited Settings fields in its constructor. The Settings
 * constructor has already run, so each assignment overrides it and each field left out keeps its
 * Settings value. It shares the sudoku layout and the sg level, confirm, check and solve strings
 * with KakuroGame. It uses app_sudoku, icon_sudoku, and sg tutorial and settings strings of its
 * own.
 */
package com.nornelio.wordsbase.games;

import com.nornelio.wordsbase.DrawableIds;
import com.nornelio.wordsbase.LayoutRes;
import com.nornelio.wordsbase.IconIds;
import com.nornelio.wordsbase.StringIds;
import com.nornelio.wordsbase.AnimationIds;
import com.nornelio.wordsbase.app.ServerKeys;
import com.nornelio.wordsbase.app.Settings;

public class KillerSudokuGame extends Settings {

    /**
     * The animation id is the sudoku one, in line with the app name, icon and notification ids
     * below.
     */
    public static final int animationRes = AnimationIds.anim_sudoku;

    public KillerSudokuGame() {

        appPackageName = "com.example.killersudoku";
        notificationLabel = "KillerSudoku";
        // Four ServerKeys strings are joined in this fixed order into language.
        language = ServerKeys.keyString005 + ServerKeys.keyString105 + ServerKeys.keyString039
                + ServerKeys.keyString020;

        appNameRes = StringIds.app_sudoku;
        iconRes = IconIds.icon_sudoku;
        gameId = 17;

        // adMobAppId, bannerAdUnitId, interstitialAdUnitId and interstitialFrequency are not
        // assigned here, so they keep their Settings values.
        avatarUrl = "killersudoku_ads";
        coverUrl = "killersudoku_ads";
        coverText = "killersudoku_ads";
        footerText = "killersudoku_ads";
        headerText = "killersudoku_ads";

        localePlayTextRes = StringIds.play;

        isTimerOn = true;
        isHinted = true;
        isAnimated = true;
        isShowTimer = true;
        isSyncOn = true;

        // Four difficulty labels with no very_hard, so evil lands in englishTextRes, where Kakuro
        // keeps very_hard.
        easyTextRes = StringIds.easy;
        mediumTextRes = StringIds.medium;
        hardTextRes = StringIds.hard;
        englishTextRes = StringIds.evil;

        isFooterShown = true;
        isSafeMode = true;
        lockedLabelRes = StringIds.sg_item_status;
        levelTitle = StringIds.sg_level_title;
        levelName = StringIds.sg_level_name;
        isMicOn = true;
        isRemindLater = true;
        isDailyOn = true;
        isSeasonOn = true;
        isEventOn = true;
        isBetaOn = true;
        // The flags up to here match KakuroGame's, but this class does not set isHardMode or
        // isRatingShown.
        isExperimental = true;

        // Only tutorialAltTextRes carries the tutorial body, so tutorialTextRes keeps its Settings
        // value.
        tutorialTitleRes = StringIds.sg_tutorial_title;
        tutorialAltTextRes = StringIds.sg_tutorial_text;
        layoutResId = LayoutRes.game_sudoku;
        houseAdDescription = StringIds.hads_sg_description;
        // isProgressOn, isRemindersSound and isNotificationOn are the only flags this constructor
        // sets false.
        isProgressOn = false;
        isBannerShown = true;
        isRewardedOn = true;
        isAppOpenOn = true;
        isNativeAdOn = true;
        isVideoAdOn = true;
        isFriendsOn = true;
        // Settings-screen title and summary pairs; the direction pair in colorDirectionTitle and
        // colorDirectionSummary is the same one Kakuro uses.
        colorErrorTitle = StringIds.settings_sg_color_error_title;
        colorErrorSummary = StringIds.settings_sg_color_error_summary;
        colorSelectedTitle = StringIds.settings_sg_color_selected_title;
        colorSelectedSummary = StringIds.settings_sg_color_selected_summary;
        colorDirectionTitle = StringIds.settings_sgkk_color_direction_title;
        colorDirectionSummary = StringIds.settings_sgkk_color_direction_summary;
        colorCompletedTitle = StringIds.settings_sg_color_completed_title;
        colorCompletedSummary = StringIds.settings_sg_color_completed_summary;
        isRemindersSound = false;
        // The confirm, reset and check strings are the same sg ids that KakuroGame assigns.
        optionConfirmMessageRes = StringIds.sg_confirm_solve;
        resetMessageRes = StringIds.sg_confirm_reset;
        solveCheckTextRes = StringIds.sg_check_errors;
        // Three solve actions: clue in solveLetterTextRes, next in solveWordTextRes, whole puzzle
        // in solveBoardTextRes.
        solveLetterTextRes = StringIds.sg_solve_clue;
        solveWordTextRes = StringIds.sg_solve_next;
        solveBoardTextRes = StringIds.sg_solve_puzzle;
        notificationDefault = DrawableIds.notification_sudoku;
        isNotificationOn = false;
    }
}
