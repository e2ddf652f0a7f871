/*
 * Configures the ColorPipes game by filling inherited Settings fields in its constructor: names,
 * ad settings, feature flags, difficulty and level labels, store items, settings-screen strings
 * and notification resources. Java runs the Settings constructor before this body, so each
 * assignment here replaces what Settings set, and any field left out keeps the Settings value.
 * Most values are literals or resource ids; isMicOn and queueCount come from calls made while the
 * object is built.
 */
package com.nornelio.wordsbase.games;

import com.nornelio.wordsbase.DrawableIds;
import com.nornelio.wordsbase.LayoutRes;
import com.nornelio.wordsbase.IconIds;
import com.nornelio.wordsbase.CreditStrings;
import com.nornelio.wordsbase.StringIds;
import com.nornelio.wordsbase.AnimationIds;
import com.nornelio.wordsbase.app.ServerKeys;
import com.nornelio.wordsbase.app.Settings;
import com.nornelio.wordsbase.common.AppConfig;
import com.nornelio.wordsbase.grid.StringLookup;

public class ColorPipesGame extends Settings {

    /**
     * Static, so callers can read the animation id from the class alone, without building a
     * ColorPipesGame.
     */
    public static final int animationRes = AnimationIds.anim_flow;

    public ColorPipesGame() {

        appPackageName = "com.example.pipeflow";
        notificationLabel = "ColorPipes1";
        // The four ServerKeys strings are joined in this order, so changing the order or any piece
        // changes the resulting language string.
        language = ServerKeys.keyString121 + ServerKeys.keyString019 + ServerKeys.keyString060
                + ServerKeys.keyString106;

        appNameRes = StringIds.app_flow;
        iconRes = IconIds.icon_flow;
        gameId = 27;

        adMobAppId = "ADMOB_APP_ID";
        bannerAdUnitId = "ADMOB_AD_UNIT_ID_1";
        // The this. prefix names the same inherited field that the plain assignments around it
        // set.
        this.interstitialAdUnitId = "ADMOB_AD_UNIT_ID_2";
        // 5 here, where the other games that set interstitialFrequency use 1.
        interstitialFrequency = 5;
        avatarUrl = "flow_ads";
        coverUrl = "flow_ads";
        coverText = "flow_ads";
        footerText = "flow_ads";
        headerText = "flow_ads";

        localePlayTextRes = StringIds.play;

        isTimerOn = true;
        isHinted = true;
        isAnimated = true;
        isShowTimer = true;
        isSyncOn = true;

        easyTextRes = StringIds.easy;
        mediumTextRes = StringIds.medium;
        hardTextRes = StringIds.hard;
        englishTextRes = StringIds.evil;

        isBonusOn = true;
        countLabelId = StringIds.cf_item_status;
        isFooterShown = true;
        isSafeMode = true;
        isHeaderShown = true;

        // This is the same string id that countLabelId holds above.
        lockedLabelRes = StringIds.cf_item_status;
        levelTitle = StringIds.cf_level_title;
        levelName = StringIds.cf_level_name;

        // AppConfig is asked once, while the object is built, and the field keeps that answer; a
        // later change in AppConfig does not reach it.
        isMicOn = AppConfig.isEnabled("STORE_SUPPORT");
        isWeeklyOn = true;
        isMonthlyOn = true;
        isEventOn = true;
        isBetaOn = true;

        buttonTextRes = StringIds.cf_next;
        tutorialTitleRes = StringIds.cf_tutorial_title;
        // Chained assignment: tutorialTextRes and tutorialAltTextRes both get cf_tutorial_text.
        tutorialTextRes = tutorialAltTextRes = StringIds.cf_tutorial_text;
        layoutResId = LayoutRes.game_flow;
        // Assignment is right-associative: isScoreShared is set to true first, and that value is
        // then stored in isScoreSaved.
        isScoreSaved = isScoreShared = true;
        isScoreRanked = false;
        creditsAvailable = CreditStrings.cf_credits_available;
        // wordList and packList hold five entries each; bestDealId and mostPopularId below repeat
        // the fourth and third wordList entries, and packList holds "50" and "20" at those same
        // positions.
        wordList = new String[] {"flow_hints1", "flow_hints2", "flow_hints3", "flow_hints4", "flow_ads"};
        packList = new String[] {"3", "10", "20", "50", "0"};
        bestDealId = "flow_hints4";
        mostPopularId = "flow_hints3";
        defaultPriceOne = 3;
        defaultPriceTwo = 1;
        spinCount = 1913;
        shakeCount = 1914;
        houseAdDescription = StringIds.hads_cp_description;
        isFriendsOn = true;
        isProgressOn = false;
        isBannerShown = true;
        isDragLocked = true;
        isAppOpenOn = true;
        isNativeAdOn = true;
        vibrateTitle = StringIds.settings_cf_vibrate_title;
        vibrateSummary = StringIds.settings_cf_vibrate_summary;
        colorSelectedTitle = StringIds.settings_cf_letters_title;
        colorSelectedSummary = StringIds.settings_cf_letters_summary;
        colorDirectionTitle = StringIds.settings_cf_finger_title;
        colorDirectionSummary = StringIds.settings_cf_finger_summary;
        reminderSummary = StringIds.settings_reminder_summary_prize;
        isRemindersVibrate = true;
        // StringLookup is called during construction, so queueCount keeps whatever it returned for
        // 1911 at that moment.
        queueCount = StringLookup.get(1911);
        solveCheckTextRes = StringIds.cf_check_errors;
        solveLetterTextRes = StringIds.cf_solve_next;
        defaultSpendRate = 1;
        defaultEarnRate = 1;
        notificationDefault = DrawableIds.notification_flow;
        notificationGeneric = StringIds.cf_notification_text;
        notificationCredits = StringIds.cf_notification_credits;
        isNotificationOn = false;
    }
}
