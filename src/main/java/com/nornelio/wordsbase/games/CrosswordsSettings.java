package com.nornelio.wordsbase.games;

import com.nornelio.wordsbase.AnimationIds;
import com.nornelio.wordsbase.DrawableIds;
import com.nornelio.wordsbase.IconIds;
import com.nornelio.wordsbase.LayoutRes;
import com.nornelio.wordsbase.StringIds;
import com.nornelio.wordsbase.StringResourceIds;
import com.nornelio.wordsbase.app.ServerKeys;
import com.nornelio.wordsbase.app.Settings;

/**
 * Settings for crosswords, the most fully configured class here. It has separate badge and reward
 * lists and copies germanKeyboardLayoutRes into keyboardLayoutRes.
 */
public class CrosswordsSettings extends Settings {

    public CrosswordsSettings() {
        appPackageName = "com.nornelio.crosswords";
        notificationLabel = "Crosswords";
        language = ServerKeys.keyString055 + ServerKeys.keyString081 + ServerKeys.keyString109 + ServerKeys.keyString080;
        appNameRes = StringIds.app_crosswords;
        iconRes = IconIds.icon_crosswords;
        gameId = 1;
        adMobAppId = "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX";
        bannerAdUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
        interstitialAdUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
        interstitialFrequency = 1;
        hintsEnabled = true;
        // The suffixes all, easy, medium, hard and english line up with the labels assigned below
        // to buyTextRes, easyTextRes, mediumTextRes, hardTextRes and englishTextRes.
        avatarUrl = "crosswords_all";
        coverUrl = "crosswords_easy";
        coverText = "crosswords_medium";
        footerText = "crosswords_hard";
        headerText = "crosswords_english";
        gridWidth = 15;
        gridHeight = 1;
        rowSpacing = 2;
        columnSpacing = 4;
        cellPadding = 8;
        buyTextRes = StringIds.buy_all;
        firstRun = false;
        isTimerOn = true;
        isHinted = true;
        isAnimated = true;
        isShowTimer = true;
        isSyncOn = true;
        easyTextRes = StringIds.easy;
        mediumTextRes = StringIds.medium;
        hardTextRes = StringIds.hard;
        englishTextRes = StringIds.english;
        isBonusOn = true;
        countLabelId = StringIds.cw_item_name;
        isFooterShown = true;
        isSafeMode = true;
        isHeaderShown = true;
        // levelIndex takes the free label.
        levelIndex = StringIds.free;
        lockedLabelRes = StringIds.cw_item_status;
        levelName = StringIds.cw_level_name;
        isMicOn = true;
        isAnalytics = true;
        // Set explicitly to false, so the result does not depend on the Settings starting value.
        isAdsPersonal = false;
        isLocationOn = true;
        isEventOn = true;
        isBetaOn = true;
        germanKeyboardLayoutRes = StringResourceIds.qwerty_crosswords;
        // Copies germanKeyboardLayoutRes, so it must come after that assignment. Moved above it,
        // this line would copy the earlier value instead.
        keyboardLayoutRes = germanKeyboardLayoutRes;
        tutorialTitleRes = StringIds.cw_tutorial_title;
        tutorialAltTextRes = StringIds.cw_tutorial_text;
        finishedTextRes = StringIds.cw_finished;
        buttonTextRes = StringIds.cw_next;
        progressLoadingRes = StringIds.cw_loading;
        progressSavingRes = StringIds.cw_saving;
        layoutResId = LayoutRes.game_crosswords;
        houseAdDescription = StringIds.hads_cw_description;
        isSwipeHaptic = true;
        isDragLocked = true;
        isSpinEnabled = true;
        isShakeEnabled = true;
        isBannerShown = true;
        vibrateTitle = StringIds.settings_cw_vibrate_title;
        // The jump and check title and summary labels fill jumpTitle, checkTitle, jumpSummary and
        // checkSummary.
        jumpTitle = StringIds.settings_cw_jump_title;
        checkTitle = StringIds.settings_cw_check_title;
        vibrateSummary = StringIds.settings_cw_vibrate_summary;
        jumpSummary = StringIds.settings_cw_jump_summary;
        checkSummary = StringIds.settings_cw_check_summary;
        licenseTextIds = new int[]{StringIds.settings_licenses_flags};
        isRemindersSound = false;
        optionConfirmMessageRes = StringIds.cw_confirm_solve;
        solveCheckTextRes = StringIds.cw_check_board;
        solveLetterTextRes = StringIds.cw_solve_letter;
        solveWordTextRes = StringIds.cw_solve_word;
        solveBoardTextRes = StringIds.cw_solve_board;
        notificationDefault = DrawableIds.notification_crosswords;
        isNotificationOn = true;
        // Six ids. customLevelLanguages below repeats the first five without the trailing 1.
        languageCodes = new int[]{9, 2, 3, 13, 4, 1};
        // A separate array, unlike in AnagramSettings, so languageCodes and customLevelLanguages
        // can change independently.
        customLevelLanguages = new int[]{9, 2, 3, 13, 4};
    }

    public static final int animationId = AnimationIds.anim_crossword;
}
