/*
 * Configures the 2048 game, which reuses the flow ids for its name, icon, animation, layout,
 * strings and notification drawable. The constructor overrides Settings' values with ad ids, four
 * mode labels, tutorial and settings strings, and two five-entry string lists. bestDealId and
 * mostPopularId refer back to names in wordList. queueCount is the only value computed by a method
 * call; everything else is a literal or a constant id.
 */
package com.nornelio.wordsbase.games;

import com.nornelio.wordsbase.AnimationIds;
import com.nornelio.wordsbase.DrawableIds;
import com.nornelio.wordsbase.IconIds;
import com.nornelio.wordsbase.LayoutRes;
import com.nornelio.wordsbase.StringIds;
import com.nornelio.wordsbase.CreditStrings;
import com.nornelio.wordsbase.app.ServerKeys;
import com.nornelio.wordsbase.app.Settings;
import com.nornelio.wordsbase.grid.StringLookup;

public class Game2048Config extends Settings {
  public static final int animationRes = AnimationIds.anim_flow;

  public Game2048Config() {
    appPackageName = "com.example.2048";
    notificationLabel = "Game2048";
    language = ServerKeys.game2048KeyPart1 + ServerKeys.game2048KeyPart2 + ServerKeys.game2048KeyPart3
        + ServerKeys.game2048KeyPart4;

    gameId = 27;
    adMobAppId = "";
    bannerAdUnitId = "";
    interstitialAdUnitId = "";

    appNameRes = StringIds.app_flow;
    iconRes = IconIds.icon_flow;
    // interstitialFrequency is 5 here, while the other game configs in this package use 1 or 2.
    interstitialFrequency = 5;

    avatarUrl = "2048_ads";
    coverUrl = "2048_ads";
    coverText = "2048_ads";
    footerText = "2048_ads";
    headerText = "2048_ads";

    localePlayTextRes = StringIds.play;
    isTimerOn = true;
    isHinted = true;
    isAnimated = true;
    isShowTimer = true;
    isSyncOn = true;
    easyTextRes = StringIds.easy;
    mediumTextRes = StringIds.medium;
    hardTextRes = StringIds.hard;
    // A fourth label goes into englishTextRes, after the easy, medium and hard labels.
    englishTextRes = StringIds.evil;

    isBonusOn = true;
    // countLabelId and lockedLabelRes both get the same status string id.
    countLabelId = StringIds.cf_item_status;
    isFooterShown = true;
    isSafeMode = true;
    isHeaderShown = true;
    lockedLabelRes = StringIds.cf_item_status;

    levelTitle = StringIds.cf_level_title;
    levelName = StringIds.cf_level_name;

    isMicOn = true;
    isWeeklyOn = true;
    isMonthlyOn = true;
    isEventOn = true;
    isBetaOn = true;

    buttonTextRes = StringIds.cf_next;
    tutorialTitleRes = StringIds.cf_tutorial_title;
    // Chained assignment: tutorialTextRes and tutorialAltTextRes both receive the tutorial text id.
    tutorialTextRes = tutorialAltTextRes = StringIds.cf_tutorial_text;
    layoutResId = LayoutRes.game_flow;
    isScoreSaved = true;
    isScoreShared = true;
    isScoreRanked = false;

    creditsAvailable = CreditStrings.cf_credits_available;
    // Both lists have five entries. By position, flow_hints1 sits beside "3", flow_hints2 beside
    // "10", flow_hints3 beside "20", flow_hints4 beside "50" and flow_ads beside "0". Keeping the
    // two lists the same length preserves that positional match.
    wordList = new String[] {
        "flow_hints1", "flow_hints2",
        "flow_hints3", "flow_hints4", "flow_ads" };
    packList = new String[] {
        "3", "10", "20",
        "50", "0" };
    // bestDealId and mostPopularId reuse the fourth and third wordList names. Renaming either list
    // entry means updating these too.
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
    // The letters title goes to colorSelectedTitle and the letters summary to soundSummary. The
    // finger title and summary go to the colour-direction pair. soundTitle and
    // colorSelectedSummary are not set here.
    colorSelectedTitle = StringIds.settings_cf_letters_title;
    soundSummary = StringIds.settings_cf_letters_summary;
    colorDirectionTitle = StringIds.settings_cf_finger_title;
    colorDirectionSummary = StringIds.settings_cf_finger_summary;

    reminderSummary = StringIds.settings_reminder_summary_prize;
    isRemindersVibrate = true;

    // StringLookup.lookup(1911) is evaluated each time this constructor runs, unlike the literal
    // values around it.
    queueCount = StringLookup.lookup(1911);
    // Spend and earn rates both start at 1.
    defaultSpendRate = 1;
    defaultEarnRate = 1;
    solveCheckTextRes = StringIds.cf_check_errors;
    solveLetterTextRes = StringIds.cf_solve_next;

    // notifications
    notificationDefault = DrawableIds.notification_flow;
    // Besides the default drawable, a generic notification text and a credits notification text
    // are set, yet isNotificationOn stays false.
    notificationGeneric = StringIds.cf_notification_text;
    notificationCredits = StringIds.cf_notification_credits;
    isNotificationOn = false;
  }
}
