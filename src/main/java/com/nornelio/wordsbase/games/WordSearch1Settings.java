/*
 * Configures the first word search game. Its constructor fills inherited Settings fields with its
 * identity, gameId 2, ad ids and names, difficulty and level labels, settings screen strings,
 * economy defaults and a 37-entry language list. Unlike the other word search classes, it also
 * sets caption, tutorialTextRes, notificationGeneric, defaultEarnRate and defaultPurchaseCost.
 * queueCount is the only value computed while the object is built, through StringLookup; every
 * other line stores a constant or a new array.
 */
package com.nornelio.wordsbase.games;

import com.nornelio.wordsbase.AnimationIds;
import com.nornelio.wordsbase.DrawableIds;
import com.nornelio.wordsbase.IconIds;
import com.nornelio.wordsbase.LayoutRes;
import com.nornelio.wordsbase.StringIds;
import com.nornelio.wordsbase.app.ServerKeys;
import com.nornelio.wordsbase.app.Settings;
import com.nornelio.wordsbase.grid.StringLookup;

public class WordSearch1Settings extends Settings {

    public WordSearch1Settings() {
        appPackageName = "com.nornelio.wordsearch";
        notificationLabel = "WordSearch1";
        language = ServerKeys.keyString118 + ServerKeys.keyString057 + ServerKeys.keyString092 + ServerKeys.keyString070;
        appNameRes = StringIds.app_wordsearch1;
        iconRes = IconIds.icon_wordsearch1;
        gameId = 2;
        adMobAppId = "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX";
        bannerAdUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
        interstitialAdUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
        // Frequency 5, shared with WordSearchSnakeSettings. WordSearch2Settings and
        // WordSearch3Settings use 3.
        interstitialFrequency = 5;
        avatarUrl = "wordsearch_ads";
        coverUrl = "wordsearch_ads";
        coverText = "wordsearch_ads";
        footerText = "wordsearch_ads";
        headerText = "wordsearch_ads";
        // Among the shown classes, only this one sets caption.
        caption = "ads";
        isTimerOn = true;
        isHinted = true;
        isAnimated = true;
        isShowTimer = true;
        easyTextRes = StringIds.easy;
        mediumTextRes = StringIds.medium;
        hardTextRes = StringIds.hard;
        isBonusOn = true;
        countLabelId = StringIds.ws_item_name;
        isFooterShown = true;
        isSafeMode = true;
        isHeaderShown = true;
        lockedLabelRes = StringIds.ws_item_status;
        levelTitle = StringIds.ws_level_title;
        levelName = StringIds.ws_level_name;
        isMicOn = true;
        isEventOn = true;
        isBetaOn = true;
        isExperimental = true;
        isOfflineMode = true;
        tutorialTitleRes = StringIds.ws_tutorial_title;
        tutorialAltTextRes = StringIds.ws_tutorial_text;
        tutorialTextRes = StringIds.ws_tutorial_text_credits;
        finishedTextRes = StringIds.ws_finished;
        buttonTextRes = StringIds.ws_next;
        layoutResId = LayoutRes.game_wordsearch;
        houseAdDescription = StringIds.hads_ws_description;
        isFriendsOn = true;
        isDragLocked = true;
        isFlipAnim = true;
        isBannerShown = true;
        vibrateTitle = StringIds.settings_ws_vibrate_title;
        gridTitle = StringIds.settings_ws_grid_title;
        vibrateSummary = StringIds.settings_ws_vibrate_summary;
        gridSummary = StringIds.settings_ws_grid_summary;
        reminderSummary = StringIds.settings_reminder_summary_prize;
        licenseTextIds = new int[]{StringIds.settings_licenses_flags};
        isRemindersVibrate = true;
        // StringLookup.lookup runs once for each instance built. The argument 15 is this game's
        // own; the other word search classes pass 509, 809 and 2509.
        queueCount = StringLookup.lookup(15);
        optionConfirmMessageRes = StringIds.ws_confirm_solve;
        solveLetterTextRes = StringIds.ws_solve_letter;
        solveBoardTextRes = StringIds.ws_solve_board;
        // The purchase cost of 500 is five times this earn rate of 100, so changing one alone
        // changes that ratio.
        defaultEarnRate = 100;
        defaultPurchaseCost = 500;
        notificationDefault = DrawableIds.notification_wordsearch;
        notificationGeneric = StringIds.notification_tips;
        isNotificationOn = true;
        // 37 ids in a fixed, unsorted order. WordSearch2Settings and WordSearch3Settings insert
        // 38, 39, 40, 41 and 42 into this same sequence, giving 42 entries.
        languageCodes = new int[]{6, 7, 34, 35, 36, 8, 9, 10, 11, 2, 3, 13, 37, 15, 17, 18, 4, 32, 33, 19, 20, 21, 16, 22, 23, 24, 1, 25, 26, 5, 27, 28, 29, 12, 30, 31, 14};
    }

    public static final int animationId = AnimationIds.anim_wordsearch;
}
