/*
 * Gives one game its Settings values by overwriting, in the constructor, only the inherited fields
 * it names; all others keep their Settings values. Much of the body matches TicTacToeGameConfig:
 * the ttt_ strings, the tictactoe layout and notification drawable, most flags and the AppConfig
 * read for queueCount. A change to the shared ids therefore affects both games' behaviour in the
 * same way.
 */
package com.nornelio.wordsbase.games;

import com.nornelio.wordsbase.AnimationIds;
import com.nornelio.wordsbase.DrawableIds;
import com.nornelio.wordsbase.IconIds;
import com.nornelio.wordsbase.LayoutRes;
import com.nornelio.wordsbase.StringIds;
import com.nornelio.wordsbase.app.ServerKeys;
import com.nornelio.wordsbase.app.Settings;
import com.nornelio.wordsbase.common.AppConfig;

public class SeaBattleGameConfig extends Settings {
    /** Animation resource for this game. */
    public static final int animationRes = AnimationIds.anim_seabattle;

    public SeaBattleGameConfig() {
        // Game Configuration
        appPackageName = "com.nornelio.seabattle";
        notificationLabel = "SeaBattle";
        // language is one value built with + from four ServerKeys constants, so each constant
        // contributes to the stored result.
        language = ServerKeys.tz_eu + ServerKeys.country_ie +
                ServerKeys.currency_eur + ServerKeys.region_europe;
        appNameRes = StringIds.app_seabattle;
        iconRes = IconIds.icon_seabattle;

        // Ads Config
        gameId = 24;
        adMobAppId = "";
        bannerAdUnitId = "";
        interstitialAdUnitId = "";

        // Same value as RpsGameConfig; the Sudoku configs use 1 and TicTacToeGameConfig 10.
        interstitialFrequency = 3;

        avatarUrl = "seabattle_ads";
        coverUrl = "seabattle_ads";
        coverText = "seabattle_ads";
        footerText = "seabattle_ads";
        headerText = "seabattle_ads";

        localePlayTextRes = StringIds.ttt_classic;
        morePlayTextRes = StringIds.ttt_special;

        isHidden = true;
        isPaused = true;
        isHinted = true;
        isAnimated = true;
        isShowTimer = true;

        isSyncOn = true;
        isBackupOn = true;
        isAutoplay = true;

        easyTextRes = StringIds.easy;
        mediumTextRes = StringIds.medium;
        hardTextRes = StringIds.hard;
        // xpCount receives a string id here, the same ttt_two_players_online id that
        // TicTacToeGameConfig assigns, not a computed count.
        xpCount = StringIds.ttt_two_players_online;
        noneAltTextRes = StringIds.ttt_two_players_offline;
        levelTitle = StringIds.ttt_level_title;

        isCloudSync = false;
        isSoundOn = false;
        isContactsOn = false;
        // isOfflineMode starts true while isCloudSync, isSoundOn and isContactsOn above start
        // false.
        isOfflineMode = true;

        buttonTextRes = StringIds.ttt_next;
        layoutResId = LayoutRes.game_tictactoe;

        isProgressOn = false;
        isRemindersVibrate = true;

        // getValue is called once for each construction, so the value stored in queueCount is the
        // one AppConfig returns at that moment rather than on each later use.
        queueCount = AppConfig.getValue(306);

        // Notification Config
        notificationDefault = DrawableIds.notification_tictactoe;
        // Notifications start off although notificationDefault above is given the tictactoe
        // drawable.
        isNotificationOn = false;
    }
}
