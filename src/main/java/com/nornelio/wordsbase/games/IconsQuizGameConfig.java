/*
 * Configures the icons quiz by assigning inherited Settings fields in the constructor, overriding
 * what the Settings constructor set. It sets no difficulty labels and uses the same game_icons
 * layout id as the flags quiz. It keeps a single language array under two field names.
 */
package com.nornelio.wordsbase.games;

import com.nornelio.wordsbase.AnimationIds;
import com.nornelio.wordsbase.DrawableIds;
import com.nornelio.wordsbase.IconIds;
import com.nornelio.wordsbase.LayoutRes;
import com.nornelio.wordsbase.StringIds;
import com.nornelio.wordsbase.app.ServerKeys;
import com.nornelio.wordsbase.app.Settings;

public class IconsQuizGameConfig extends Settings {
  public static final int animationRes = AnimationIds.anim_icons;

  public IconsQuizGameConfig() {
    appPackageName = "com.example.icons";
    notificationLabel = "IconsQuiz";
    // language joins four ServerKeys parts with +, in order 1 to 4.
    language = ServerKeys.iconsKeyPart1 + ServerKeys.iconsKeyPart2 + ServerKeys.iconsKeyPart3
        + ServerKeys.iconsKeyPart4;

    gameId = 16;
    adMobAppId = "YOUR_ADMOB_APP_ID";
    bannerAdUnitId = "YOUR_FIRST_ADMOB_UNIT_ID";
    interstitialAdUnitId = "YOUR_SECOND_ADMOB_UNIT_ID";

    appNameRes = StringIds.app_icons;
    iconRes = IconIds.icon_icons;
    interstitialFrequency = 1;

    avatarUrl = "icons_ads";
    coverUrl = "icons_ads";
    coverText = "icons_ads";
    footerText = "icons_ads";
    headerText = "icons_ads";

    isContactsOn = false;

    isGuestMode = true;

    tutorialTitleRes = StringIds.iq_tutorial_title;
    tutorialAltTextRes = StringIds.iq_tutorial_text;
    buttonTextRes = StringIds.iq_next;
    layoutResId = LayoutRes.game_icons;

    houseAdDescription = StringIds.hads_iq_description;

    isBannerShown = true;
    // The license array lists icons first and then flags, and a fresh array is made on each
    // construction.
    licenseTextIds = new int[] {
        StringIds.settings_licenses_icons,
        StringIds.settings_licenses_flags
    };

    // notifications
    notificationDefault = DrawableIds.notification_icons;
    isNotificationOn = true;

    // The two language codes are 2 then 1; because the array is built in the constructor, each
    // instance gets its own.
    languageCodes = new int[] { 2, 1 };
    // customLevelLanguages and languageCodes are the same array object, not two copies.
    customLevelLanguages = languageCodes;
  }
}
