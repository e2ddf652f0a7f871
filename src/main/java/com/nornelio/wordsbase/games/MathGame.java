/*
 * Configures the math game by assigning inherited Settings fields in its constructor. The Settings
 * constructor runs first, so every field left out keeps its Settings value. It sets three
 * difficulty labels under the difficulty_title heading, the math layout and tutorial, and dg
 * strings for the finished, next, loading and saving texts.
 */
package com.nornelio.wordsbase.games;

import com.nornelio.wordsbase.DrawableIds;
import com.nornelio.wordsbase.LayoutRes;
import com.nornelio.wordsbase.IconIds;
import com.nornelio.wordsbase.StringIds;
import com.nornelio.wordsbase.AnimationIds;
import com.nornelio.wordsbase.app.ServerKeys;
import com.nornelio.wordsbase.app.Settings;

public class MathGame extends Settings {

    public static final int animationRes = AnimationIds.anim_math;

    public MathGame() {

        appPackageName = "com.example.math";
        notificationLabel = "MathGame";
        // The four ServerKeys strings are concatenated in this order to make language.
        language = ServerKeys.keyString110 + ServerKeys.keyString048 + ServerKeys.keyString081
                + ServerKeys.keyString096;

        appNameRes = StringIds.app_math;
        iconRes = IconIds.icon_math;
        gameId = 15;

        adMobAppId = "ADMOB_APP_ID";
        bannerAdUnitId = "ADMOB_AD_UNIT_ID_1";
        interstitialAdUnitId = "ADMOB_AD_UNIT_ID_2";
        interstitialFrequency = 1;
        avatarUrl = "math_ads";
        coverUrl = "math_ads";
        coverText = "math_ads";
        footerText = "math_ads";
        headerText = "math_ads";

        localePlayTextRes = StringIds.play;

        isHidden = true;
        isHinted = true;
        isAnimated = true;
        isShowTimer = true;

        difficultyTitle = StringIds.difficulty_title;
        easyTextRes = StringIds.easy;
        mediumTextRes = StringIds.medium;
        hardTextRes = StringIds.hard;
        levelTitle = StringIds.ma_level_title;

        // isCloudSync and isContactsOn are set false, as are isProgressOn and isNotificationOn
        // further down, while isGuestMode is switched on.
        isCloudSync = false;
        isContactsOn = false;
        isGuestMode = true;

        tutorialTitleRes = StringIds.ma_tutorial_title;
        tutorialAltTextRes = StringIds.ma_tutorial_text;
        finishedTextRes = StringIds.dg_finished;
        buttonTextRes = StringIds.dg_next;
        progressLoadingRes = StringIds.dg_loading;
        progressSavingRes = StringIds.dg_saving;
        layoutResId = LayoutRes.game_math;
        houseAdDescription = StringIds.hads_ma_description;
        isBannerShown = true;
        isProgressOn = false;
        notificationDefault = DrawableIds.notification_math;
        isNotificationOn = false;
    }
}
