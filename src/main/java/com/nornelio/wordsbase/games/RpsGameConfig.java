/*
 * Gives one game its Settings values: the constructor runs after the Settings constructor and
 * overwrites a chosen set of inherited fields. Those fields cover the package name, language,
 * resource ids, ad and interstitial settings, feature flags, license strings and notification
 * defaults. Any field it never assigns keeps the value Settings gives it. The static animationRes
 * is kept outside the instance fields, so a caller can read the animation id without constructing
 * the config.
 */
package com.nornelio.wordsbase.games;

import com.nornelio.wordsbase.AnimationIds;
import com.nornelio.wordsbase.DrawableIds;
import com.nornelio.wordsbase.IconIds;
import com.nornelio.wordsbase.LayoutRes;
import com.nornelio.wordsbase.StringIds;
import com.nornelio.wordsbase.app.ServerKeys;
import com.nornelio.wordsbase.app.Settings;

public class RpsGameConfig extends Settings {
    /** Animation resource for this game. */
    public static final int animationRes = AnimationIds.anim_rps;

    /**
     * Only plain assignments run here and none of them reads another field, so their order does
     * not change the result.
     */
    public RpsGameConfig() {
        // Game Configuration
        appPackageName = "com.nornelio.rps";
        notificationLabel = "RockPaperScissors";
        // language is one value built with + from four ServerKeys constants; editing any one of
        // them changes the stored value.
        language = ServerKeys.tz_en + ServerKeys.country_us +
                ServerKeys.currency_usd + ServerKeys.region_america;
        appNameRes = StringIds.app_rps;
        iconRes = IconIds.icon_rps;

        // Ads Config
        gameId = 29;
        adMobAppId = "ca-app-pub-0000000000000000~0000000000";
        bannerAdUnitId = "ca-app-pub-0000000000000000/0000000000";
        interstitialAdUnitId = "ca-app-pub-0000000000000000/0000000000";

        // Set to 3 here, as in SeaBattleGameConfig; both Sudoku configs use 1 and
        // TicTacToeGameConfig uses 10.
        interstitialFrequency = 3;

        // One key string fills all five ad image and text fields.
        avatarUrl = "rps_ads";
        coverUrl = "rps_ads";
        coverText = "rps_ads";
        footerText = "rps_ads";
        headerText = "rps_ads";

        localePlayTextRes = StringIds.play;

        isTimerOn = true;
        isHinted = true;
        isAnimated = true;
        isShowTimer = true;

        // Difficulty Config
        easyTextRes = StringIds.easy;
        mediumTextRes = StringIds.medium;
        hardTextRes = StringIds.hard;

        packTitle = StringIds.pack_title_game;
        isContactsOn = false;
        isMusicOn = false;
        isFeedbackSent = true;
        isCrashReport = true;

        isMicOn = true;
        isCameraOn = true;

        tutorialTitleRes = StringIds.rps_tutorial_title;
        layoutResId = LayoutRes.game_rps;
        houseAdDescription = StringIds.hads_rps_description;

        isDragLocked = true;

        vibrateTitle = StringIds.settings_rps_vibrate_title;
        vibrateSummary = StringIds.settings_rps_vibrate_summary;

        // License Config
        licenseTextIds = new int[] {
                StringIds.settings_licenses_rps_images,
                StringIds.settings_licenses_rps_credits
        };

        isRemindersSound = false;

        // Notification Config
        notificationDefault = DrawableIds.notification_rps;
        // Notifications start off, but notificationDefault above still gets this game's drawable,
        // so the flag and the drawable are set independently.
        isNotificationOn = false;
    }
}
