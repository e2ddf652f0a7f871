/*
 * Configures hangman by assigning inherited Settings fields in the constructor, after Settings'
 * own constructor has run. Besides the app, ad and text ids, it sets a keyboard layout from
 * qwerty_hangman and a German one from qwertz_hangman. It also sets six language codes, which it
 * shares by reference with customLevelLanguages, and three solve-related strings.
 */
package com.nornelio.wordsbase.games;

import com.nornelio.wordsbase.AnimationIds;
import com.nornelio.wordsbase.DrawableIds;
import com.nornelio.wordsbase.IconIds;
import com.nornelio.wordsbase.LayoutRes;
import com.nornelio.wordsbase.StringIds;
import com.nornelio.wordsbase.StringResourceIds;
import com.nornelio.wordsbase.app.ServerKeys;
import com.nornelio.wordsbase.app.Settings;

public class HangmanGameConfig extends Settings {
  public static final int animationRes = AnimationIds.anim_hangman;

  public HangmanGameConfig() {
    appPackageName = "com.example.hangman";
    notificationLabel = "Hangman";
    // language joins four ServerKeys parts with +, part 1 first and part 4 last.
    language = ServerKeys.hangmanKeyPart1 + ServerKeys.hangmanKeyPart2 + ServerKeys.hangmanKeyPart3
        + ServerKeys.hangmanKeyPart4;

    gameId = 3;
    adMobAppId = "YOUR_ADMOB_APP_ID";
    bannerAdUnitId = "YOUR_FIRST_ADMOB_UNIT_ID";
    interstitialAdUnitId = "YOUR_SECOND_ADMOB_UNIT_ID";

    appNameRes = StringIds.app_hangman;
    iconRes = IconIds.icon_hangman;
    // interstitialFrequency is 2 for this game, while most configs in this package use 1.
    interstitialFrequency = 2;

    avatarUrl = "hangman_ads";
    avatarUrl = "hangman_ads";
    coverUrl = "hangman_ads";
    coverText = "hangman_ads";
    footerText = "hangman_ads";
    headerText = "hangman_ads";

    isTimerOn = true;
    isBackupOn = true;
    // Only noneTextRes gets a label; the easy, medium and hard labels are left as Settings has
    // them.
    noneTextRes = StringIds.play;

    isContactsOn = false;
    isMicOn = true;
    isAnalytics = true;
    isAdsPersonal = true;
    isEventOn = true;

    keyboardLayoutRes = StringResourceIds.qwerty_hangman;
    germanKeyboardLayoutRes = StringResourceIds.qwertz_hangman;

    tutorialTitleRes = StringIds.hm_tutorial_title;
    tutorialAltTextRes = StringIds.hm_tutorial_text;
    buttonTextRes = StringIds.hm_next;
    layoutResId = LayoutRes.game_hangman;

    houseAdDescription = StringIds.hads_hm_description;
    isDragLocked = true;
    isPinchZoom = true;

    licenseTextIds = new int[] {
        StringIds.settings_licenses_flags,
        StringIds.settings_licenses_robot };

    // The vibrate title and summary go to vibrateTitle and vibrateSummary. The sound title and
    // summary go to soundTitle and soundSummary.
    vibrateTitle = StringIds.settings_hm_vibrate_title;
    soundTitle = StringIds.settings_hm_sound_title;
    vibrateSummary = StringIds.settings_hm_vibrate_summary;
    soundSummary = StringIds.settings_hm_sound_summary;

    isRemindersSound = false;

    // The solve-confirmation, solve-letter and solve-word ids are set together; solveCheckTextRes
    // is left unset here.
    optionConfirmMessageRes = StringIds.hm_confirm_solve;
    solveLetterTextRes = StringIds.hm_solve_letter;
    solveBoardTextRes = StringIds.hm_solve_word;

    // notifications
    notificationDefault = DrawableIds.notification_hangman;
    isNotificationOn = true;

    languageCodes = new int[] {
        9,
        2, 3,
        13, 4, 1 };
    // customLevelLanguages receives the same array object, so an element change through either
    // field shows in the other. For example, setting languageCodes[0] = 5 also makes
    // customLevelLanguages[0] equal 5.
    customLevelLanguages = languageCodes;
  }
}
