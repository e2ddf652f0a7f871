/*
 * Configures the eight-queens game by assigning inherited Settings fields in the constructor,
 * which runs after Settings' own constructor and so overrides its values. Only easyTextRes
 * receives a mode label, so just one difficulty choice is configured. Reminder sound and
 * notifications are switched off here. The vibrate, colour-error and colour-direction settings
 * each get their own title and summary strings.
 */
package com.nornelio.wordsbase.games;

import com.nornelio.wordsbase.AnimationIds;
import com.nornelio.wordsbase.DrawableIds;
import com.nornelio.wordsbase.IconIds;
import com.nornelio.wordsbase.LayoutRes;
import com.nornelio.wordsbase.StringIds;
import com.nornelio.wordsbase.app.ServerKeys;
import com.nornelio.wordsbase.app.Settings;

public class EightQueensGameConfig extends Settings {
  public static final int animationRes = AnimationIds.anim_queens;

  public EightQueensGameConfig() {
    appPackageName = "com.example.queens";
    notificationLabel = "EightQueens";
    // language joins four ServerKeys parts with +, part 1 first and part 4 last.
    language = ServerKeys.queensKeyPart1 + ServerKeys.queensKeyPart2 + ServerKeys.queensKeyPart3
        + ServerKeys.queensKeyPart4;

    gameId = 25;
    adMobAppId = "YOUR_ADMOB_APP_ID";
    bannerAdUnitId = "YOUR_FIRST_ADMOB_UNIT_ID";
    interstitialAdUnitId = "YOUR_SECOND_ADMOB_UNIT_ID";

    appNameRes = StringIds.app_queens;
    iconRes = IconIds.icon_queens;
    interstitialFrequency = 1;

    avatarUrl = "queens_ads";
    coverUrl = "queens_ads";
    coverText = "queens_ads";
    footerText = "queens_ads";
    headerText = "queens_ads";

    // localePlayTextRes and easyTextRes both take StringIds.play, so changing the play text means
    // changing both assignments.
    localePlayTextRes = StringIds.play;
    isMuted = true;
    // One difficulty card, "Play", that opens the pack list of pieces (PackListFragment's case 25).
    isHinted = true;
    easyTextRes = StringIds.play;
    isTimerOn = true;
    packTitle = StringIds.pack_title_puzzle;

    isBonusOn = true;
    isContactsOn = false;
    isSeasonOn = true;
    isStorageOn = true;

    tutorialTitleRes = StringIds.eq_tutorial_title;
    tutorialAltTextRes = StringIds.eq_tutorial_text;
    layoutResId = LayoutRes.game_queens;

    houseAdDescription = StringIds.hads_eq_description;

    isProgressOn = false;
    isDragLocked = true;
    isRewardedOn = true;
    isNativeAdOn = true;

    // Three settings each get a title id and a summary id, paired by name: vibrate, colour error
    // and colour direction.
    vibrateTitle = StringIds.settings_eq_vibrate_title;
    vibrateSummary = StringIds.settings_eq_vibrate_summary;
    colorErrorTitle = StringIds.settings_eq_color_error_title;
    colorErrorSummary = StringIds.settings_eq_color_error_summary;
    colorDirectionTitle = StringIds.settings_eq_color_direction_title;
    colorDirectionSummary = StringIds.settings_eq_color_direction_summary;
    isRemindersSound = false;
    resetMessageRes = StringIds.sg_confirm_reset;

    // notifications
    notificationDefault = DrawableIds.notification_queens;
    isNotificationOn = false;
  }
}
