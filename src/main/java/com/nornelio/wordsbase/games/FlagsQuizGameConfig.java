/*
 * Configures the flags quiz by assigning inherited Settings fields in the constructor, which runs
 * after Settings' own constructor and overrides its values. It uses the same game_icons layout id
 * as the icons quiz config. It lists two license texts.
 */
package com.nornelio.wordsbase.games;

import com.nornelio.wordsbase.AnimationIds;
import com.nornelio.wordsbase.DrawableIds;
import com.nornelio.wordsbase.IconIds;
import com.nornelio.wordsbase.LayoutRes;
import com.nornelio.wordsbase.StringIds;
import com.nornelio.wordsbase.app.ServerKeys;
import com.nornelio.wordsbase.app.Settings;

public class FlagsQuizGameConfig extends Settings {
  public static final int animationRes = AnimationIds.anim_flags;

  public FlagsQuizGameConfig() {
    appPackageName = "com.example.flags";
    notificationLabel = "FlagsQuiz";
    // language joins four ServerKeys parts with +, part 1 first.
    language = ServerKeys.flagsKeyPart1 + ServerKeys.flagsKeyPart2 + ServerKeys.flagsKeyPart3
        + ServerKeys.flagsKeyPart4;

    gameId = 26;
    adMobAppId = "YOUR_ADMOB_APP_ID";
    bannerAdUnitId = "YOUR_FIRST_ADMOB_UNIT_ID";
    interstitialAdUnitId = "YOUR_SECOND_ADMOB_UNIT_ID";

    appNameRes = StringIds.app_flags;
    iconRes = IconIds.icon_flags;
    interstitialFrequency = 1;

    avatarUrl = "flags_ads";
    coverUrl = "flags_ads";
    coverText = "flags_ads";
    footerText = "flags_ads";
    headerText = "flags_ads";

    localePlayTextRes = StringIds.play;
    difficultyTitle = StringIds.difficulty_title_mode;
    isTimerOn = true;
    isHinted = true;
    isAnimated = true;
    // The two mode labels go in easyTextRes and mediumTextRes: flags first, then globes.
    easyTextRes = StringIds.fq_mode_flags;
    mediumTextRes = StringIds.fq_mode_globes;
    packTitle = StringIds.pack_title_region;

    isContactsOn = false;

    isGuestMode = true;

    tutorialTitleRes = StringIds.fq_tutorial_title;
    tutorialAltTextRes = StringIds.fq_tutorial_text;
    buttonTextRes = StringIds.fq_next;
    layoutResId = LayoutRes.game_icons;

    houseAdDescription = StringIds.hads_fq_description;

    isBannerShown = true;
    // Each construction creates a new two-entry license array, with flags first and then
    // wikimedia.
    licenseTextIds = new int[] {
        StringIds.settings_licenses_flags,
        StringIds.settings_licenses_wikimedia
    };

    // notifications
    notificationDefault = DrawableIds.notification_flags;
    // Notifications are switched off for this game even though a default notification drawable is
    // still set above.
    isNotificationOn = false;
  }
}
