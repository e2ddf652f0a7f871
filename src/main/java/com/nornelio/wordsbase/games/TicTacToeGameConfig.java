/*
 * Gives one game its Settings values: the constructor overwrites the inherited fields it names,
 * and any field left out keeps its Settings value. It supplies the package, language, ad ids and
 * frequency, ad text keys, ttt_ string ids, gameplay and sync flags, the tictactoe layout and a
 * queueCount read from AppConfig. SeaBattleGameConfig assigns much of the same body, so shared ids
 * affect both games.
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

public class TicTacToeGameConfig extends Settings {
    /** Animation resource for this game. */
    public static final int animationRes = AnimationIds.anim_tictactoe;

    public TicTacToeGameConfig() {
        // Game Configuration
        appPackageName = "com.nornelio.tictactoe";
        notificationLabel = "TicTacToe";
        // language is one value built with + from four ServerKeys constants.
        language = ServerKeys.tz_au + ServerKeys.country_za +
                ServerKeys.currency_aud + ServerKeys.region_oceania;
        appNameRes = StringIds.app_tictactoe;
        iconRes = IconIds.icon_tictactoe;

        // Ads Config
        gameId = 4;
        adMobAppId = "ca-app-pub-0000000000000000~0000000000";
        bannerAdUnitId = "ca-app-pub-0000000000000000/0000000000";
        interstitialAdUnitId = "ca-app-pub-0000000000000000/0000000000";

        // At 10, this is the highest interstitialFrequency among these configs; the others use 1,
        // 3 or 5, or keep the inherited value.
        interstitialFrequency = 10;

        avatarUrl = "tictactoe_ads";
        coverUrl = "tictactoe_ads";
        coverText = "tictactoe_ads";
        footerText = "tictactoe_ads";
        headerText = "tictactoe_ads";

        localePlayTextRes = StringIds.ttt_classic;
        morePlayTextRes = StringIds.ttt_special;

        isHidden = true;
        // isHidden and isPaused start true, matching SeaBattleGameConfig; TrucoGameConfig and
        // WheelOfLuckGameConfig also set isHidden.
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
        // xpCount receives a string id, ttt_two_players_online, rather than a number computed
        // here.
        xpCount = StringIds.ttt_two_players_online;
        noneAltTextRes = StringIds.ttt_two_players_offline;
        levelTitle = StringIds.ttt_level_title;

        isCloudSync = false;
        isSoundOn = false;
        isContactsOn = false;
        isOfflineMode = true;

        buttonTextRes = StringIds.ttt_next;
        layoutResId = LayoutRes.game_tictactoe;
        // houseAdDescription uses the hads_ttt_ id.
        houseAdDescription = StringIds.hads_ttt_description;

        isProgressOn = false;
        isRemindersVibrate = true;

        // Called once for each construction, so queueCount keeps whatever getValue returned when
        // this object was built.
        queueCount = AppConfig.getValue(306);

        // Notification Config
        notificationDefault = DrawableIds.notification_tictactoe;
        // Notifications start off although the tictactoe drawable is assigned above.
        isNotificationOn = false;
    }
}
