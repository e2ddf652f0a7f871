/*
 * Configures the fifteen-puzzle game by assigning inherited Settings fields in the constructor,
 * after Settings' own constructor has run. Beyond the usual app, ad and text ids, it sets a
 * grid-size range with a default. Its layoutResId is the game_jigsaw layout id.
 */
package com.nornelio.wordsbase.games;

import com.nornelio.wordsbase.AnimationIds;
import com.nornelio.wordsbase.DrawableIds;
import com.nornelio.wordsbase.IconIds;
import com.nornelio.wordsbase.LayoutRes;
import com.nornelio.wordsbase.StringIds;
import com.nornelio.wordsbase.app.ServerKeys;
import com.nornelio.wordsbase.app.Settings;

public class FifteenPuzzleGameConfig extends Settings {
  public static final int animationRes = AnimationIds.anim_fifteen;

  public FifteenPuzzleGameConfig() {
    appPackageName = "com.example.fifteen";
    notificationLabel = "FifteenPuzzle";
    // language joins four ServerKeys parts with +, part 1 first.
    language = ServerKeys.fifteenKeyPart1 + ServerKeys.fifteenKeyPart2 + ServerKeys.fifteenKeyPart3
        + ServerKeys.fifteenKeyPart4;

    gameId = 9;
    adMobAppId = "YOUR_ADMOB_APP_ID";
    bannerAdUnitId = "YOUR_FIRST_ADMOB_UNIT_ID";
    interstitialAdUnitId = "YOUR_SECOND_ADMOB_UNIT_ID";

    appNameRes = StringIds.app_fifteen;
    iconRes = IconIds.icon_fifteen;
    interstitialFrequency = 1;

    avatarUrl = "fifteen_ads";
    avatarUrl = "fifteen_ads";
    coverUrl = "fifteen_ads";
    coverText = "fifteen_ads";
    footerText = "fifteen_ads";
    headerText = "fifteen_ads";

    localePlayTextRes = StringIds.play;
    isMuted = true;
    isHidden = true;
    isHinted = true;
    isAnimated = true;
    isShowTimer = true;
    isRated = true;
    difficultyTitle = StringIds.difficulty_title_mode;
    // easyTextRes reuses the same app-name string id that is assigned to appNameRes.
    easyTextRes = StringIds.app_fifteen;
    // Two mode labels are set, the app-name string for easyTextRes and fp_other_sizes for
    // mediumTextRes; hardTextRes is left to Settings.
    mediumTextRes = StringIds.fp_other_sizes;
    // Grid sizes run from 3 to 8; the default of 4 falls inside that span.
    minGridSize = 3;
    defaultGridSize = 4;
    maxGridSize = 8;
    packTitle = StringIds.pack_title_board;

    isBonusOn = true;
    isContactsOn = false;
    isBetaOn = true;
    isGuestMode = true;
    isOfflineMode = true;
    isSeasonOn = true;
    isSoundOn = true;

    tutorialTitleRes = StringIds.fp_tutorial_title;
    tutorialAltTextRes = StringIds.fp_tutorial_text;
    // This is the same layout id that both jigsaw configs in this package assign.
    layoutResId = LayoutRes.game_jigsaw;
    buttonTextRes = StringIds.fp_next;

    houseAdDescription = StringIds.hads_fp_description;

    isProgressOn = false;
    isBannerShown = true;

    resetMessageRes = StringIds.fp_confirm_reset;

    // notifications
    notificationDefault = DrawableIds.notification_fifteen;
    isNotificationOn = false;
  }
}
