/*
 * Configures the snake word search game. Its constructor assigns the game's identity, gameId 38,
 * ad ids and names, WordSearch1-style difficulty, level and settings screen labels, reminder
 * settings and a 43-entry language list. It has its own tutorial text, house ad text, notification
 * drawable and animation id, while the layout and the vibrate and grid strings are the shared ws
 * ones. Like the ws2-style classes, it leaves caption at its Settings value.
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

/**
 * Settings for the snake word search game. It follows WordSearch1Settings' layout, but does not
 * set tutorialTextRes, notificationGeneric, defaultEarnRate or defaultPurchaseCost.
 */
public class WordSearchSnakeSettings extends Settings {

    public WordSearchSnakeSettings() {
        appPackageName = "com.nornelio.wordsearchsnake";
        notificationLabel = "WordSearchSnake";
        language = ServerKeys.keyString107 + ServerKeys.keyString053 + ServerKeys.keyString120 + ServerKeys.keyString099;
        appNameRes = StringIds.app_wordsearchsnake;
        iconRes = IconIds.icon_wordsearchsnake;
        gameId = 38;
        adMobAppId = "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX";
        bannerAdUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
        interstitialAdUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
        // Frequency 5, matching WordSearch1Settings.
        interstitialFrequency = 5;
        avatarUrl = "wordsearchsnake_ads";
        coverUrl = "wordsearchsnake_ads";
        coverText = "wordsearchsnake_ads";
        footerText = "wordsearchsnake_ads";
        headerText = "wordsearchsnake_ads";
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
        // The wss tutorial text is used only here. The title, finished and next labels around it
        // are the shared ws ones.
        tutorialAltTextRes = StringIds.wss_tutorial_text;
        finishedTextRes = StringIds.ws_finished;
        buttonTextRes = StringIds.ws_next;
        layoutResId = LayoutRes.game_wordsearch;
        houseAdDescription = StringIds.hads_wss_description;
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
        // StringLookup.lookup runs once for each instance. The argument 2509 is this game's own,
        // against 15, 509 and 809 elsewhere.
        queueCount = StringLookup.lookup(2509);
        optionConfirmMessageRes = StringIds.ws_confirm_solve;
        solveLetterTextRes = StringIds.ws_solve_letter;
        solveBoardTextRes = StringIds.ws_solve_board;
        // The other three word search classes share notification_wordsearch; this game has its own
        // drawable.
        notificationDefault = DrawableIds.notification_wordsearchsnake;
        isNotificationOn = true;
        // 43 ids: the WordSearch2Settings list plus 43, with 42 moved from after 37 to after 41
        // and 43. The order is stored as written, so keep it when editing.
        languageCodes = new int[]{6, 7, 34, 35, 36, 8, 9, 10, 11, 2, 3, 38, 13, 37, 15, 17, 18, 4, 32, 39, 33, 19, 20, 21, 16, 22, 23, 41, 43, 42, 24, 1, 25, 26, 5, 27, 28, 29, 12, 30, 40, 31, 14};
    }

    /**
     * Its own animation id, where the other three word search classes share anim_wordsearch.
     */
    public static final int animationId = AnimationIds.anim_wordsearchsnake;
}
