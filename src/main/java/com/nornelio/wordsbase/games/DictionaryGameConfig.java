/*
 * Configures the dictionary game by assigning inherited Settings fields in its constructor. Java
 * runs the Settings constructor first, so each value set here replaces whatever Settings assigned,
 * and any field left untouched keeps its Settings value. The static animationRes belongs to the
 * class rather than to a Settings instance, so it can be read without constructing the config.
 */
package com.nornelio.wordsbase.games;

import com.nornelio.wordsbase.AnimationIds;
import com.nornelio.wordsbase.DrawableIds;
import com.nornelio.wordsbase.IconIds;
import com.nornelio.wordsbase.LayoutRes;
import com.nornelio.wordsbase.StringIds;
import com.nornelio.wordsbase.app.ServerKeys;
import com.nornelio.wordsbase.app.Settings;

public class DictionaryGameConfig extends Settings {
  public static final int animationRes = AnimationIds.anim_dictionary;

  public DictionaryGameConfig() {
    appPackageName = "com.example.dictionary";
    notificationLabel = "DictionaryGame";
    // language is assembled from four ServerKeys parts joined with + in the order part 1 through
    // part 4.
    language = ServerKeys.dictionaryKeyPart1 + ServerKeys.dictionaryKeyPart2 + ServerKeys.dictionaryKeyPart3
        + ServerKeys.dictionaryKeyPart4;

    gameId = 5;
    adMobAppId = "YOUR_ADMOB_APP_ID";
    bannerAdUnitId = "YOUR_FIRST_ADMOB_UNIT_ID";
    interstitialAdUnitId = "YOUR_SECOND_ADMOB_UNIT_ID";

    appNameRes = StringIds.app_dictionary;
    iconRes = IconIds.icon_dictionary;
    interstitialFrequency = 1;

    avatarUrl = "dictionary_ads";
    coverUrl = "dictionary_ads";
    coverText = "dictionary_ads";
    footerText = "dictionary_ads";
    headerText = "dictionary_ads";

    isHidden = true;
    isHinted = true;
    isAnimated = true;
    difficultyTitle = StringIds.difficulty_title_mode;
    // Only two mode labels are given, in easyTextRes and mediumTextRes; hardTextRes is left as
    // Settings has it.
    easyTextRes = StringIds.dg_guess_definition;
    mediumTextRes = StringIds.dg_guess_word;
    isContactsOn = false;

    isGuestMode = true;

    tutorialTitleRes = StringIds.dg_tutorial_title;
    tutorialAltTextRes = StringIds.dg_tutorial_text;
    finishedTextRes = StringIds.dg_finished;
    buttonTextRes = StringIds.dg_next;
    progressLoadingRes = StringIds.dg_loading;
    progressSavingRes = StringIds.dg_saving;
    layoutResId = LayoutRes.game_dictionary;

    houseAdDescription = StringIds.hads_dg_description;

    isBannerShown = true;
    licenseTextIds = new int[] { StringIds.settings_licenses_flags };

    // notifications
    notificationDefault = DrawableIds.notification_dictionary;
    isNotificationOn = true;

    // The array is created inside the constructor, so each config instance gets its own copy of
    // the codes 2, 3, 1, and changing one instance's array leaves another's alone.
    languageCodes = new int[] { 2, 3, 1 };
  }
}
