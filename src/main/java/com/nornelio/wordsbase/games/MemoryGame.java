/*
 * Configures the memory game by assigning inherited Settings fields in its constructor. This runs
 * after the Settings constructor, so each field it leaves out keeps its Settings value. It uses mg
 * strings for the three difficulty labels, the play-again button and the vibrate setting, along
 * with the memory layout and notification icon.
 */
package com.nornelio.wordsbase.games;

import com.nornelio.wordsbase.DrawableIds;
import com.nornelio.wordsbase.LayoutRes;
import com.nornelio.wordsbase.IconIds;
import com.nornelio.wordsbase.StringIds;
import com.nornelio.wordsbase.AnimationIds;
import com.nornelio.wordsbase.app.ServerKeys;
import com.nornelio.wordsbase.app.Settings;

public class MemoryGame extends Settings {

    public static final int animationRes = AnimationIds.anim_memory;

    public MemoryGame() {

        appPackageName = "com.example.memory";
        notificationLabel = "MemoryGame";
        // Four ServerKeys strings are joined in this order to form language.
        language = ServerKeys.keyString043 + ServerKeys.keyString113 + ServerKeys.keyString065
                + ServerKeys.keyString119;

        appNameRes = StringIds.app_memory;
        iconRes = IconIds.icon_memory;
        gameId = 8;

        adMobAppId = "ADMOB_APP_ID";
        bannerAdUnitId = "ADMOB_AD_UNIT_ID_1";
        interstitialAdUnitId = "ADMOB_AD_UNIT_ID_2";
        interstitialFrequency = 1;
        avatarUrl = "memory_ads";
        coverUrl = "memory_ads";
        coverText = "memory_ads";
        footerText = "memory_ads";
        headerText = "memory_ads";

        localePlayTextRes = StringIds.play;

        isHidden = true;
        isHinted = true;
        isAnimated = true;
        isShowTimer = true;

        easyTextRes = StringIds.mg_difficulty_easy;
        mediumTextRes = StringIds.mg_difficulty_medium;
        hardTextRes = StringIds.mg_difficulty_hard;

        // isLevelsShown is assigned only here among these games, and it is set to false.
        isLevelsShown = false;

        isContactsOn = false;
        isBetaOn = true;
        isGuestMode = true;
        buttonTextRes = StringIds.mg_play_again;

        layoutResId = LayoutRes.game_memory;
        houseAdDescription = StringIds.hads_mg_description;
        isDragLocked = true;
        isProgressOn = false;
        // The vibrate title and summary are the only settings-screen strings this class assigns.
        vibrateTitle = StringIds.settings_mg_vibrate_title;
        vibrateSummary = StringIds.settings_mg_vibrate_summary;
        notificationDefault = DrawableIds.notification_memory;
        isNotificationOn = false;
    }
}
