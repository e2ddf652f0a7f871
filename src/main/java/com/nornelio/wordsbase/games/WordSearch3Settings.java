/*
 * Builds the settings for the third word search game by assigning inherited Settings fields in its
 * constructor, with gameId 10 and its own package name, label, language, icon and ad names. Its
 * labels, layout, switches and 42-entry language list repeat the values in WordSearch2Settings
 * line for line. A change meant for both games must therefore be made in both classes.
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
 * Settings for the third word search game. Apart from its names, gameId, ad names and
 * StringLookup argument, it matches WordSearch2Settings.
 */
public class WordSearch3Settings extends Settings {

    /**
     * Runs after the Settings constructor, so each line overrides the inherited value. Only the
     * StringLookup call computes anything; the other lines store constants or new arrays.
     */
    public WordSearch3Settings() {
        appPackageName = "com.nornelio.wordsearch3";
        notificationLabel = "WordSearch3";
        language = ServerKeys.keyString102 + ServerKeys.keyString079 + ServerKeys.keyString059 + ServerKeys.keyString015;
        appNameRes = StringIds.app_wordsearch3;
        iconRes = IconIds.icon_wordsearch3;
        gameId = 10;
        adMobAppId = "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX";
        bannerAdUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
        interstitialAdUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
        // Frequency 3, as in WordSearch2Settings. WordSearch1Settings and WordSearchSnakeSettings
        // use 5.
        interstitialFrequency = 3;
        avatarUrl = "wordsearch3_ads";
        coverUrl = "wordsearch3_ads";
        coverText = "wordsearch3_ads";
        footerText = "wordsearch3_ads";
        headerText = "wordsearch3_ads";
        isRemindersVibrate = true;
        // StringLookup.lookup runs once for each instance. The argument 809 is this game's own,
        // against 15, 509 and 2509 in the other word search classes.
        queueCount = StringLookup.lookup(809);
        isHidden = true;
        isHinted = true;
        isAnimated = true;
        isShowTimer = true;
        isSubscribed = true;
        easyTextRes = StringIds.ws2_difficulty_easy;
        mediumTextRes = StringIds.ws2_difficulty_medium;
        hardTextRes = StringIds.ws2_difficulty_hard;
        // The three difficulties share one info label id.
        easyInfoRes = StringIds.ws_item_status;
        mediumInfoRes = StringIds.ws_item_status;
        hardInfoRes = StringIds.ws_item_status;
        isMicOn = true;
        isEventOn = true;
        isBetaOn = true;
        isExperimental = true;
        isOfflineMode = true;
        tutorialTitleRes = StringIds.ws_tutorial_title;
        tutorialAltTextRes = StringIds.ws2_tutorial_text;
        finishedTextRes = StringIds.ws_finished;
        buttonTextRes = StringIds.ws_next;
        progressLoadingRes = StringIds.ws_loading;
        progressSavingRes = StringIds.ws_saving;
        layoutResId = LayoutRes.game_wordsearch;
        // Reuses the ws2 house ad description, just as tutorialAltTextRes above reuses the ws2
        // tutorial text.
        houseAdDescription = StringIds.hads_ws2_description;
        isFriendsOn = true;
        isDragLocked = true;
        isFlipAnim = true;
        isBannerShown = true;
        vibrateTitle = StringIds.settings_ws_vibrate_title;
        gridTitle = StringIds.settings_ws_grid_title;
        vibrateSummary = StringIds.settings_ws_vibrate_summary;
        gridSummary = StringIds.settings_ws_grid_summary;
        licenseTextIds = new int[]{StringIds.settings_licenses_flags};
        optionConfirmMessageRes = StringIds.ws_confirm_solve;
        solveLetterTextRes = StringIds.ws_solve_letter;
        solveBoardTextRes = StringIds.ws_solve_board;
        notificationDefault = DrawableIds.notification_wordsearch;
        isNotificationOn = true;
        // Same 42 ids, in the same order, as WordSearch2Settings.
        languageCodes = new int[]{6, 7, 34, 35, 36, 8, 9, 10, 11, 2, 3, 38, 13, 37, 42, 15, 17, 18, 4, 32, 39, 33, 19, 20, 21, 16, 22, 23, 41, 24, 1, 25, 26, 5, 27, 28, 29, 12, 30, 40, 31, 14};
    }

    /**
     * Shared with WordSearch1Settings and WordSearch2Settings.
     */
    public static final int animationId = AnimationIds.anim_wordsearch;
}
