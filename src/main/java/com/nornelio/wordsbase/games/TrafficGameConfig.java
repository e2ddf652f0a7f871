/*
 * Gives one game its Settings values. The constructor overwrites the named inherited fields and
 * leaves all others at their Settings values. Besides the usual package, language, ad, difficulty
 * and level fields, it sets up in-game purchases: parallel word and pack arrays, best-deal and
 * most-popular ids, default prices and a credits string. It also sets score flags, vibrate and
 * grid preference pairs, and generic and credits notification texts. It is the only one of these
 * configs whose isMicOn comes from an AppConfig lookup rather than a literal.
 */
package com.nornelio.wordsbase.games;

import com.nornelio.wordsbase.AnimationIds;
import com.nornelio.wordsbase.CreditStrings;
import com.nornelio.wordsbase.DrawableIds;
import com.nornelio.wordsbase.IconIds;
import com.nornelio.wordsbase.LayoutRes;
import com.nornelio.wordsbase.StringIds;
import com.nornelio.wordsbase.common.AppConfig;
import com.nornelio.wordsbase.app.ServerKeys;
import com.nornelio.wordsbase.app.Settings;

public class TrafficGameConfig extends Settings {
    /** Animation resource for this game. */
    public static final int animationRes = AnimationIds.anim_traffic;

    public TrafficGameConfig() {
        // Game Configuration
        appPackageName = "com.nornelio.unblock";
        notificationLabel = "Traffic";
        // language is one value built with + from four ServerKeys constants.
        language = ServerKeys.tz_af + ServerKeys.country_ng +
                ServerKeys.currency_zar + ServerKeys.region_africa;
        appNameRes = StringIds.app_traffic;
        iconRes = IconIds.icon_traffic;

        // Ads Config
        gameId = 36;
        adMobAppId = "ca-app-pub-0000000000000000~0000000000";
        bannerAdUnitId = "ca-app-pub-0000000000000000/0000000000";
        interstitialAdUnitId = "ca-app-pub-0000000000000000/0000000000";

        // Set to 5, between the 3 of RpsGameConfig and the 10 of TicTacToeGameConfig.
        interstitialFrequency = 5;

        avatarUrl = "traffic_ads";
        coverUrl = "traffic_ads";
        coverText = "traffic_ads";
        footerText = "traffic_ads";
        headerText = "traffic_ads";

        localePlayTextRes = StringIds.play;

        isTimerOn = true;
        isHinted = true;
        isAnimated = true;
        isShowTimer = true;

        // Difficulty Config
        easyTextRes = StringIds.easy;
        mediumTextRes = StringIds.medium;
        hardTextRes = StringIds.hard;

        // countLabelId and lockedLabelRes below both receive cf_item_status, so changing that one
        // id changes both labels.
        countLabelId = StringIds.cf_item_status;
        isFooterShown = true;
        isSafeMode = true;
        isHeaderShown = true;

        // Level Config
        lockedLabelRes = StringIds.cf_item_status;
        // Level strings use the cf_ prefix, the same prefix as the labels above, not tr_.
        levelTitle = StringIds.cf_level_title;
        levelName = StringIds.cf_level_name;

        // isEnabled is evaluated once, at construction, so isMicOn stores the state of
        // STORE_SUPPORT at that moment instead of a fixed true like the other configs.
        isMicOn = AppConfig.isEnabled("STORE_SUPPORT");

        isWeeklyOn = true;
        isMonthlyOn = true;
        isSeasonOn = true;
        isStorageOn = true;

        isContactsOn = false;

        // The tutorial ids use tr_, unlike the cf_ ids used for labels and levels.
        tutorialTitleRes = StringIds.tr_tutorial_title;
        // Chained assignment: tutorialAltTextRes is set first, then tutorialTextRes receives the
        // same id.
        tutorialTextRes = tutorialAltTextRes = StringIds.tr_tutorial_text;
        layoutResId = LayoutRes.game_traffic;
        // Scores are saved and shared but not ranked.
        isScoreSaved = true;
        isScoreShared = true;
        isScoreRanked = false;

        // creditsAvailable comes from CreditStrings, not StringIds.
        creditsAvailable = CreditStrings.cf_credits_available;

        // Both arrays have five entries in matching order, so entry i of wordList lines up with
        // entry i of packList. For example, index 3 pairs traffic_hints4 with "50", and index 4
        // pairs traffic_ads with "0".
        wordList = new String[] { "traffic_hints1", "traffic_hints2",
                "traffic_hints3", "traffic_hints4", "traffic_ads" };
        packList = new String[] { "3", "10", "20", "50", "0" };
        // bestDealId and mostPopularId must equal entries of wordList: traffic_hints4 is index 3
        // and traffic_hints3 is index 2. Renaming an entry without updating these leaves them
        // matching nothing.
        bestDealId = "traffic_hints4";
        mostPopularId = "traffic_hints3";
        defaultPriceOne = 3;
        defaultPriceTwo = 1;
        spinCount = 2713;
        shakeCount = 2714;

        houseAdDescription = StringIds.hads_tr_description;

        isFriendsOn = true;
        isDragLocked = true;
        isFlipAnim = true;

        isProgressOn = false;

        // Vibrate and grid preferences each take a title and summary pair with tr_ ids.
        vibrateTitle = StringIds.settings_tr_vibrate_title;
        vibrateSummary = StringIds.settings_tr_vibrate_summary;
        gridTitle = StringIds.settings_tr_grid_title;
        gridSummary = StringIds.settings_tr_grid_summary;
        // reminderSummary uses the prize variant of the reminder string, set only here among these
        // configs.
        reminderSummary = StringIds.settings_reminder_summary_prize;

        optionConfirmMessageRes = StringIds.tr_confirm_solve;
        resetMessageRes = StringIds.tr_confirm_reset;
        // Plain integer here, unlike optionConfirmMessageRes, resetMessageRes and
        // solveBoardTextRes, which hold string ids.
        defaultPurchaseCost = 1;
        solveBoardTextRes = StringIds.tr_solve_puzzle;

        // Notification Config
        notificationDefault = DrawableIds.notification_traffic;
        // notificationGeneric and notificationCredits are set only in this config; both use cf_
        // ids.
        notificationGeneric = StringIds.cf_notification_text;
        notificationCredits = StringIds.cf_notification_credits;
        // Notifications start off, even though three notification fields above are filled.
        isNotificationOn = false;
    }
}
