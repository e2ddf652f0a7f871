/*
 * Configures the five-dice game by assigning inherited Settings fields in the constructor,
 * overriding whatever the Settings constructor set. Many of its text ids are ttt_ strings, and its
 * layout and notification drawable are the tictactoe ones. queueCount is the one value obtained
 * through a method call.
 */
package com.nornelio.wordsbase.games;

import com.nornelio.wordsbase.AnimationIds;
import com.nornelio.wordsbase.DrawableIds;
import com.nornelio.wordsbase.IconIds;
import com.nornelio.wordsbase.LayoutRes;
import com.nornelio.wordsbase.StringIds;
import com.nornelio.wordsbase.app.ServerKeys;
import com.nornelio.wordsbase.app.Settings;
import com.nornelio.wordsbase.grid.StringLookup;

public class FiveDiceGameConfig extends Settings {
  public static final int animationRes = AnimationIds.anim_dice;

  public FiveDiceGameConfig() {
    appPackageName = "com.example.dice";
    notificationLabel = "FiveDice";
    // language joins four ServerKeys parts with +, in order 1 to 4.
    language = ServerKeys.diceKeyPart1 + ServerKeys.diceKeyPart2 + ServerKeys.diceKeyPart3
        + ServerKeys.diceKeyPart4;

    gameId = 32;
    adMobAppId = "";
    bannerAdUnitId = "";
    interstitialAdUnitId = "";

    appNameRes = StringIds.app_dice;
    iconRes = IconIds.icon_dice;
    interstitialFrequency = 1;

    avatarUrl = "dice_ads";
    coverUrl = "dice_ads";
    coverText = "dice_ads";
    footerText = "dice_ads";
    headerText = "dice_ads";

    // localePlayTextRes and wins hold two ttt_ labels, classic and special.
    localePlayTextRes = StringIds.ttt_classic;
    wins = StringIds.ttt_special;
    isHidden = true;
    isPaused = true;
    isHinted = true;
    isAnimated = true;
    isShowTimer = true;

    isSyncOn = true;
    isBackupOn = true;
    isAutoplay = true;

    easyTextRes = StringIds.easy;
    mediumTextRes = StringIds.medium;
    hardTextRes = StringIds.hard;
    // The online and offline two-player labels are stored in xpCount and noneAltTextRes, alongside
    // the three difficulty labels above.
    xpCount = StringIds.ttt_two_players_online;
    noneAltTextRes = StringIds.ttt_two_players_offline;
    levelTitle = StringIds.ttt_level_title;

    isCloudSync = false;
    isSoundOn = false;
    isContactsOn = false;

    isOfflineMode = true;

    buttonTextRes = StringIds.ttt_next;
    layoutResId = LayoutRes.game_tictactoe;

    isProgressOn = false;

    isRemindersVibrate = true;

    // StringLookup.lookup(306) runs each time this constructor runs, rather than being a fixed
    // literal like the surrounding values.
    queueCount = StringLookup.lookup(306);

    // notifications
    notificationDefault = DrawableIds.notification_tictactoe;
    isNotificationOn = false;
  }
}
