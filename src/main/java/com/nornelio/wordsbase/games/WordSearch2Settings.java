/*
 * Fills the inherited Settings fields for the second word search game and exposes the shared word
 * search animation as a static constant. Compared with WordSearch1Settings, it uses the ws2
 * difficulty labels, adds per-difficulty info labels and loading and saving progress strings, and
 * turns on isHidden and isSubscribed. It leaves the level, count, caption, reminder summary and
 * economy fields at their Settings values.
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
 * Settings for the second word search game. It differs from WordSearch3Settings only in
 * appPackageName, notificationLabel, language, appNameRes, iconRes, gameId, the five ad names and
 * the StringLookup argument.
 */
public class WordSearch2Settings extends Settings {

    /**
     * Runs after the Settings constructor, so each line overrides the inherited value. Apart from
     * the StringLookup call and the two new arrays, every line stores a constant.
     */
    public WordSearch2Settings() {
        appPackageName = "com.nornelio.wordsearch2";
        notificationLabel = "WordSearch2";
        language = ServerKeys.keyString018 + ServerKeys.keyString050 + ServerKeys.keyString023 + ServerKeys.keyString061;
        appNameRes = StringIds.app_wordsearch2;
        iconRes = IconIds.icon_wordsearch2;
        gameId = 6;
        adMobAppId = "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX";
        bannerAdUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
        interstitialAdUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
        // Frequency 3, shared with WordSearch3Settings. WordSearch1Settings and
        // WordSearchSnakeSettings use 5.
        interstitialFrequency = 3;
        avatarUrl = "wordsearch2_ads";
        coverUrl = "wordsearch2_ads";
        coverText = "wordsearch2_ads";
        footerText = "wordsearch2_ads";
        headerText = "wordsearch2_ads";
        isRemindersVibrate = true;
        // StringLookup.lookup runs once for each instance. The argument 509 is this game's own,
        // against 15, 809 and 2509 in the other word search classes.
        queueCount = StringLookup.lookup(509);
        isHidden = true;
        isHinted = true;
        isAnimated = true;
        isShowTimer = true;
        isSubscribed = true;
        easyTextRes = StringIds.ws2_difficulty_easy;
        mediumTextRes = StringIds.ws2_difficulty_medium;
        hardTextRes = StringIds.ws2_difficulty_hard;
        // All three difficulties get the same ws_item_status id, the one WordSearch1Settings uses
        // for lockedLabelRes.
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
        // WordSearch3Settings uses this same ws2 house ad description and the ws2 tutorial text.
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
        // 42 ids: WordSearch1Settings' 37 plus 38, 39, 40, 41 and 42, inserted at fixed places.
        // WordSearch3Settings holds the identical list, so an edit here must be repeated there to
        // keep them equal.
        languageCodes = new int[]{6, 7, 34, 35, 36, 8, 9, 10, 11, 2, 3, 38, 13, 37, 42, 15, 17, 18, 4, 32, 39, 33, 19, 20, 21, 16, 22, 23, 41, 24, 1, 25, 26, 5, 27, 28, 29, 12, 30, 40, 31, 14};
    }

    /**
     * Same animation id as WordSearch1Settings and WordSearch3Settings.
     */
    public static final int animationId = AnimationIds.anim_wordsearch;
}
